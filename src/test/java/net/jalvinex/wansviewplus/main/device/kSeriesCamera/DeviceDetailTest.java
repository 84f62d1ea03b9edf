/*
 * Runs Robolectric tests on DeviceDetailNewActivity, reached the way a user reaches it: sign in,
 * the device added on the cloud, DeviceFragment hosted, the camera's card tapped, and the captured
 * intent built into the screen. The helpers openFromCard, openPlaying, openCard and openPanel
 * chain these steps and hand back the screen or panel. Cloud records come from the cloud's alerts,
 * and card records from CardService. Assertions poll StartHelper.waitFor with lambdas that return
 * null for "not yet". They read per-camera state from AppAPI.standInState and private player
 * fields by reflection. Every activity built goes into opened, which closeScreens tears down after
 * each test.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;
import com.p2p.AppAPI;
import com.p2p.CardService;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.locks.LockSupport;

import cloud.CloudServer;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.alert.AlertCamera;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.device.DeviceFragment;
import net.jalvinex.wansviewplus.main.device.function.controlView.LightControlView;
import net.jalvinex.wansviewplus.main.device.function.controlView.record.RecordControlWebView;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.AutoLightSettingActivity;
import net.jalvinex.wansviewplus.main.mine.local.ImageListFragment;
import net.jalvinex.wansviewplus.main.mine.local.LocalHistoryActivity;
import net.jalvinex.wansviewplus.main.mine.local.VideoListFragment;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.customview.ReplayTimeAxisView;
import net.jalvinex.wansviewplus.support.customview.camera.CloudDirectionLayout;
import net.jalvinex.wansviewplus.support.core.video.player.PrivateMedia;
import net.jalvinex.wansviewplus.support.core.video.player.VlcMedia2;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import start.StartHelper;

/** The device card's screen, opened from the camera's card in the Devices tab. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "org.videolan")
public class DeviceDetailTest {
    /**
     * A single static cloud is shared by every test and installed once by startCloud. Each test
     * here uses its own user and device id, so nothing one test leaves on the cloud is found by
     * another.
     */
    static final CloudServer cloud = new CloudServer();

    /**
     * Holds the controllers of every activity a test builds. Screens are inserted at index 0 and
     * hosts appended, so get(0) is the screen opened last, and closeScreens stops screens before
     * the hosts beneath them.
     */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    @BeforeClass
    public static void startCloud() throws Exception {
        cloud.useAsCloud();
    }

    /** Screens opened by a test are closed after it, so no camera keeps playing into the next. */
    @After
    public void closeScreens() {
        // Each controller goes through pause, stop and destroy in list order. The list is then
        // cleared so the next test starts with none.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        opened.clear();
    }

    /** Lays the list out and returns its child whose view (or a descendant) shows text, or whose tag is tag. */
    private static View child(RecyclerView list, String text, String tag) {
        // A RecyclerView creates no child views until it is measured and laid out. The 1080 by
        // 1920 area bounds how many rows exist, so an item beyond it is never found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            View c = list.getChildAt(i);
            TextView title = c.findViewById(R.id.tv_tittle);
            // With a tag, only the child's own tag is compared and text is ignored. Without a tag,
            // the child needs a tv_tittle view whose text equals text, and a child lacking that
            // view never matches. The first match in child order wins.
            if (tag != null ? tag.equals(c.getTag()) : title != null && text.contentEquals(title.getText())) return c;
        }
        return null;
    }

    /** Signs in, binds a camera (changed on the cloud first by before), and opens its screen by tapping its card. */
    static DeviceDetailNewActivity openFromCard(String user, String deviceId, Runnable before) throws Exception {
        // The device is added after signing in, and before runs after that. This order lets before
        // edit cloud.device(deviceId) or add devices of its own.
        StartHelper.signIn(cloud, user, "Camera2024");
        cloud.addDevice(user, deviceId, Camera.CAMERA_TYPE_IPC, "Porch");
        before.run();
        Application app = ApplicationProvider.getApplicationContext();
        // RECORD_AUDIO is granted before any screen opens, so the talk tests find the permission
        // already held.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The host activity is appended to opened, so it is closed after the detail screen, which
        // goes in at index 0.
        ActivityController<AppCompatActivity> hostController = Robolectric.buildActivity(AppCompatActivity.class).setup();
        opened.add(hostController);
        AppCompatActivity host = hostController.get();
        DeviceFragment fragment = new DeviceFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(R.id.rv_device_list);
        // Polls for up to 20 s until the list shows a card whose title is Porch, the name
        // addDevice gave the camera.
        View card = StartHelper.waitFor(20_000, () -> child(list, "Porch", null));
        assertNotNull("the camera's card", card);
        // The lambda always returns null, so this is a plain one-second pause before the tap.
        StartHelper.waitFor(1_000, () -> null);
        // Intents started earlier are dropped, so that waitForNextActivity returns the one this
        // tap starts.
        shadowOf(app).clearNextStartedActivities();
        // A battery camera's card takes the tap on its inner card.
        (card.findViewById(R.id.cd_root_view) != null ? card.findViewById(R.id.cd_root_view) : card).performClick();
        Intent open = StartHelper.waitForNextActivity(5_000);
        assertEquals(DeviceDetailNewActivity.class.getName(), open.getComponent().getClassName());
        // The screen is built from the captured intent and inserted at index 0, which makes it
        // opened.get(0).
        ActivityController<DeviceDetailNewActivity> screen = Robolectric.buildActivity(DeviceDetailNewActivity.class, open).setup();
        opened.add(0, screen);
        return screen.get();
    }

    private static DeviceDetailNewActivity openPlaying(String user, String deviceId) throws Exception {
        DeviceDetailNewActivity activity = openFromCard(user, deviceId, () -> { });
        // Polls the screen's player for up to 20 s until isVideoOut reports video.
        assertNotNull("the camera's video plays", StartHelper.waitFor(20_000, () -> activity.player.isVideoOut() ? true : null));
        return activity;
    }

    private static Object camera(String deviceId, String key) {
        // Reads one key, such as audio, talking or ptzX, from the state AppAPI.standInState keeps
        // for the device. Callers wrap it in Boolean.TRUE.equals or Boolean.FALSE.equals, so a
        // missing value counts as "not yet".
        return AppAPI.standInState(deviceId).get(key);
    }

    @Test
    public void liveVideoPlaysAndTalkWhileHeldMutesTheSpeaker() throws Exception {
        DeviceDetailNewActivity activity = openPlaying("dana@example.com", "K1DTAL0001");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_middle_action).getVisibility());
        assertNotNull("audio comes", StartHelper.waitFor(5_000, () -> Boolean.TRUE.equals(camera("K1DTAL0001", "audio")) ? true : null));
        // Talk mode 0 (the first): hold to talk, half duplex.
        View speak = activity.findViewById(R.id.iv_middle_speak);
        // A down event with no up: the button is held until the up event further on.
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertNotNull("the camera takes the talk", StartHelper.waitFor(5_000, () -> Boolean.TRUE.equals(camera("K1DTAL0001", "talking")) ? true : null));
        assertNotNull("the speaker is muted while talking", StartHelper.waitFor(5_000, () -> Boolean.FALSE.equals(camera("K1DTAL0001", "audio")) ? true : null));
        // The microphone loop starts on the camera's answer.
        assertNotNull("the talk loop runs", StartHelper.waitFor(5_000, () -> Boolean.TRUE.equals(field(player(activity), "m_isTalkStart")) ? true : null));
        // The up event comes 900 ms after the down, so this is a hold. The test then waits for
        // talking to clear and for audio to come back.
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 900, MotionEvent.ACTION_UP, 5, 5, 0));
        assertNotNull("talk ends on release", StartHelper.waitFor(5_000, () -> Boolean.FALSE.equals(camera("K1DTAL0001", "talking")) ? true : null));
        assertNotNull("the speaker is back", StartHelper.waitFor(5_000, () -> Boolean.TRUE.equals(camera("K1DTAL0001", "audio")) ? true : null));
    }

    @Test
    public void talkReleasedBeforeTheMicrophoneLoopRunsEndsIt() throws Exception {
        DeviceDetailNewActivity activity = openPlaying("hugo@example.com", "K1DTQK0001");
        // The PrivateMedia's private player object, whose talk fields are read and replaced below.
        Object player = player(activity);
        // The camera's answer starts the talk thread; it is held in its set-up until talk is released.
        field(player, "m_objTalkStartResp", new com.p2p.MSG_TALK_START_RESP() {
            @Override
            public int getSampleRate() {
                // Only the thread whose class's simple name is ThreadTalk is held. It parks in 10
                // ms steps while m_isSpeaking is true, then 100 ms more, so the release below
                // happens while the thread is still in its set-up. Calls from any other thread
                // return at once.
                if (Thread.currentThread().getClass().getSimpleName().equals("ThreadTalk")) {
                    while (Boolean.TRUE.equals(field(player, "m_isSpeaking"))) LockSupport.parkNanos(10_000_000L);
                    LockSupport.parkNanos(100_000_000L);
                }
                return super.getSampleRate();
            }
        });
        View speak = activity.findViewById(R.id.iv_middle_speak);
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Polls the player's m_threadTalk field until the down event has started the talk thread.
        Thread talk = StartHelper.waitFor(5_000, () -> (Thread) field(player, "m_threadTalk"));
        assertNotNull("the talk thread starts", talk);
        // A release that leaves the thread running waits on it for ever: after 5 s the thread is stopped from here.
        boolean[] stuck = {false};
        // stuck is a one-element array so that the lambda can write it. After 5 s the watchdog
        // records whether the talk thread is still alive and, only then, clears bSpeaking on the
        // player.
        new Thread(() -> { LockSupport.parkNanos(5_000_000_000L); if (stuck[0] = talk.isAlive()) field(player, "bSpeaking", false); }).start();
        // This dispatch runs on the test thread and returns only when the release handling does.
        // The assertion fails if the watchdog had to step in, or if the thread is still alive
        // afterwards.
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 5, 5, 0));
        assertFalse("the release returns with the talk thread ended", stuck[0] || talk.isAlive());
    }

    @Test
    public void cloudCalendarTakesTheOldestRecordDayWhileTheCardStopsAndLastClipSteps() throws Exception {
        // 86_400_000 ms is one day, so dividing and multiplying floors now to UTC midnight.
        // Subtracting 50_400_000 (14 h) then gives 10:00 UTC yesterday. t0 is now cut to whole
        // seconds, minus one minute: 14:05:42.318 gives 14:04:42.000.
        long a = System.currentTimeMillis() / 86_400_000L * 86_400_000L - 50_400_000L, t0 = System.currentTimeMillis() / 1000 * 1000 - 60_000; // 10:00 UTC yesterday, a minute ago
        // An array, so the lambda passed as before can fill it and the test can read it
        // afterwards.
        JsonObject[] records = new JsonObject[4];
        DeviceDetailNewActivity activity = openFromCard("cleo@example.com", "K1DCAL0001", () -> {
            onPlan("cleo@example.com", "K1DCAL0001");
            // records[0] and records[1] lie yesterday at 10:00 and 11:00 UTC. records[2] spans t0
            // to t0+20 s, and records[3] spans t0-60 s to t0-40 s: it is older than records[2] but
            // added after it.
            records[0] = cloud.alerts().addRecord("K1DCAL0001", a, a + 20_000);
            records[1] = cloud.alerts().addRecord("K1DCAL0001", a + 3_600_000L, a + 3_620_000L);
            records[2] = cloud.alerts().addRecord("K1DCAL0001", t0, t0 + 20_000);
            records[3] = cloud.alerts().addRecord("K1DCAL0001", t0 - 60_000, t0 - 40_000);
        });
        // Replay opens on today's latest record, records[2].
        activity.findViewById(R.id.image_go_replay).performClick();
        assertNotNull("today's record plays", plays(activity, records[2]));
        ((ViewGroup) activity.findViewById(R.id.layout_control_content)).getChildAt(0).findViewById(R.id.tv_date).performClick();
        // The tv_date tap on the sheet's first child starts the calendar. Its intent is captured
        // here and built by hand below.
        Intent open = StartHelper.waitForNextActivity(5_000);
        // The calendar covers the card, which stops, and starts again when a day is picked.
        ActivityController<?> card = opened.get(0);
        // opened.get(0) is the detail screen's controller, put there by openFromCard.
        card.pause().stop();
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class, open).setup().get();
        // The calendar's header layout is checked before a day is picked.
        weekLettersOverTheGrid(calendar.getWindow().getDecorView());
        RecyclerView month = calendar.findViewById(R.id.rv_calendar);
        month.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        month.layout(0, 0, 1080, 1920);
        // The day of month of a is taken in UTC and matched as text against each cell. If that
        // number shows in more than one cell, the last one in child order is clicked.
        String day = String.valueOf(java.time.Instant.ofEpochMilli(a).atZone(java.time.ZoneOffset.UTC).getDayOfMonth());
        View cell = null;
        for (int i = 0; i < month.getChildCount(); i++) {
            TextView c = month.getChildAt(i).findViewById(R.id.calendar);
            if (c != null && day.contentEquals(c.getText())) cell = c;
        }
        cell.performClick();
        // Picking a day finishes the calendar, and its result intent is passed on below.
        assertTrue("the oldest record day is picked", calendar.isFinishing());
        // The steps run in the order Android uses for a covered activity: restart, then the
        // result, then resume. The result is delivered before onResume.
        card.restart();
        shadowOf(activity).receiveResult(open, android.app.Activity.RESULT_OK, shadowOf(calendar).getResultIntent());
        card.resume();
        // The picked day's last record is records[1], at 11:00 UTC. Last clip then steps back to
        // records[0], at 10:00 UTC.
        assertNotNull("the picked day's last record plays", plays(activity, records[1]));
        activity.findViewById(R.id.iv_middle_last_clip).performClick();
        assertNotNull("last clip plays the one before", plays(activity, records[0]));
        // Sliding the live timeline onto today's older record, while the panel shows the day before, plays that record.
        activity.findViewById(R.id.image_go_live).performClick();
        // t0-50 s falls inside records[3], which spans t0-60 s to t0-40 s, and before records[2],
        // which starts at t0.
        slideLiveTimeline(activity, t0 - 50_000);
        assertNotNull("the record slid onto plays", plays(activity, records[3]));
    }

    /** A gateway's battery camera plays on its card, over its gateway's link. */
    @Test
    public void gatewaysChildCameraPlaysOnItsCard() throws Exception {
        DeviceDetailNewActivity activity = openFromCard("gil@example.com", "B3DCHD0001", () -> {
            // openFromCard has already added the camera as an IPC, so before changes its type to a
            // battery camera. It then adds a gateway whose slaves array names the camera.
            cloud.device("B3DCHD0001").addProperty("deviceType", Camera.CAMERA_TYPE_BPC);
            cloud.addDevice("gil@example.com", "G8DGTW0001", Camera.CAMERA_TYPE_GATEWAY, "Hub").add("slaves", com.google.gson.JsonParser.parseString("[\"B3DCHD0001\"]"));
        });
        assertNotNull("the camera's video plays", StartHelper.waitFor(20_000, () -> activity.player.isVideoOut() ? true : null));
    }

    @Test
    public void soundButtonMutesTheCamerasAudio() throws Exception {
        DeviceDetailNewActivity activity = openPlaying("sven@example.com", "K1DSND0001");
        assertNotNull("audio comes", StartHelper.waitFor(5_000, () -> Boolean.TRUE.equals(camera("K1DSND0001", "audio")) ? true : null));
        // The sound button on the card's middle bar; the camera state must report audio off.
        activity.findViewById(R.id.iv_middle_voice).performClick();
        assertNotNull("muted: the camera stops its audio", StartHelper.waitFor(5_000, () -> Boolean.FALSE.equals(camera("K1DSND0001", "audio")) ? true : null));
    }

    /** Two recordings and two snapshots taken on the card are saved and listed in the Me tab's Album, on its Videos and Photos pages. */
    @Test
    @Config(shadows = start.ShadowYuvImage.class)
    public void recordingsAndSnapshotsTakenOnTheCardAreListedInTheGallery() throws Exception {
        DeviceDetailNewActivity activity = openPlaying("saul@example.com", "K1DREC0001");
        FeederPanelTest.frameToCopy((PrivateMedia) activity.player.getCustomMedia());
        // Each pass records for about 1.5 s, stops, takes a snapshot and waits a second. Two
        // passes give two recordings and two snapshots under names a second apart.
        for (int i = 0; i < 2; i++) {
            activity.findViewById(R.id.iv_middle_video).performClick();
            // The video button's selected state is what shows a recording in progress.
            assertTrue("recording", activity.findViewById(R.id.iv_middle_video).isSelected());
            StartHelper.waitFor(1_500, () -> null);
            activity.findViewById(R.id.iv_middle_video).performClick();
            activity.findViewById(R.id.iv_middle_snapshot).performClick();
            StartHelper.waitFor(1_000, () -> null); // files are named by the second
        }
        // Recordings are looked for in the signed-in user's record directory. listFiles returns
        // null when that directory is missing, and the assertion covers that case.
        File[] mp4 = new File(MainApplication.fileIO.recordDir(app.cache.SigninManager.getInstance().getLoginUsername())).listFiles((d, n) -> n.endsWith(".mp4"));
        assertTrue("the recordings are saved", mp4 != null && mp4.length == 2 && mp4[0].length() > 0 && mp4[1].length() > 0);
        Application app = ApplicationProvider.getApplicationContext();
        // The gallery reads images and videos, so both media permissions are granted before it
        // opens.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        opened.add(host);
        net.jalvinex.wansviewplus.main.mine.MineFragment me = new net.jalvinex.wansviewplus.main.mine.MineFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commitNow();
        shadowOf(app).clearNextStartedActivities();
        // The Album entry of the Me tab starts LocalHistoryActivity. Its intent is captured and
        // built, at index 0 of opened.
        me.getView().findViewById(R.id.ll_photo).performClick();
        ActivityController<LocalHistoryActivity> gallery = Robolectric.buildActivity(LocalHistoryActivity.class, StartHelper.waitForNextActivity(5_000)).setup();
        opened.add(0, gallery);
        assertEquals("two photos", 2, tiles(gallery.get(), ImageListFragment.class));
        ((TabLayout) gallery.get().findViewById(R.id.tab_layout)).getTabAt(0).select();
        assertEquals("two videos", 2, tiles(gallery.get(), VideoListFragment.class));
    }

    /** How many pictures or videos the gallery's page of type lists, once it lists any. */
    private static int tiles(LocalHistoryActivity gallery, Class<?> type) throws Exception {
        // Looks at every fragment of the given type that has a view, and counts adapter rows whose
        // view type equals the item_multimedia_body layout id, leaving out rows of other types. It
        // polls until a count above zero is found and returns 0 on timeout, so assertEquals
        // reports the shortfall.
        Integer n = StartHelper.waitFor(5_000, () -> {
            for (androidx.fragment.app.Fragment f : gallery.getSupportFragmentManager().getFragments()) {
                if (!type.isInstance(f) || f.getView() == null) continue;
                RecyclerView.Adapter<?> list = ((RecyclerView) f.getView().findViewById(R.id.rv_data)).getAdapter();
                int count = 0;
                for (int i = 0; i < list.getItemCount(); i++) if (list.getItemViewType(i) == R.layout.item_multimedia_body) count++;
                if (count > 0) return count;
            }
            return null;
        });
        return n == null ? 0 : n;
    }

    @Test
    public void functionPanelOpensFromTheGridAndSwitchesTheLight() throws Exception {
        DeviceDetailNewActivity activity = openPlaying("lisa@example.com", "K1DLGT0001");
        ViewGroup nav = activity.findViewById(R.id.layout_control_nav);
        // The function grid is the last child of layout_control_nav.
        RecyclerView grid = (RecyclerView) nav.getChildAt(nav.getChildCount() - 1);
        // Entries are found by their tag, here LIGHT_CONTROL.
        child(grid, null, "LIGHT_CONTROL").performClick();
        ViewGroup sheet = activity.findViewById(R.id.layout_control_content);
        // The opened panel is the sheet's first child, once the sheet has one.
        View light = StartHelper.waitFor(5_000, () -> sheet.getChildCount() > 0 ? sheet.getChildAt(0) : null);
        assertNotNull("the light panel opens", light);
        light.findViewById(R.id.func_light_image).performClick();
        // The tap must set floodlightConfig.toggle to "on" on the cloud's copy of the device.
        assertNotNull("floodlight on", StartHelper.waitFor(5_000, () -> "on".equals(cloud.device("K1DLGT0001")
                .getAsJsonObject("floodlightConfig").get("toggle").getAsString()) ? true : null));
        // The camera has no brightness control: the panel shows neither the slider nor its reading.
        assertTrue(!light.findViewById(R.id.slider_brightness).isShown() && !light.findViewById(R.id.text_brightness).isShown());
    }

    /** A dual floodlight without brightness control gets the wall-light panel, with its Light settings entry. */
    @Test
    public void wallLightPanelOpensFromTheGridWithItsLightSettings() throws Exception {
        DeviceDetailNewActivity activity = openFromCard("walt@example.com", "K1DWLL0001",
                () -> cloud.device("K1DWLL0001").getAsJsonObject("capability").addProperty("floodlightDual", "1"));
        ViewGroup nav = activity.findViewById(R.id.layout_control_nav);
        child((RecyclerView) nav.getChildAt(nav.getChildCount() - 1), null, "LIGHT_CONTROL").performClick();
        ViewGroup sheet = activity.findViewById(R.id.layout_control_content);
        View light = StartHelper.waitFor(5_000, () -> sheet.getChildCount() > 0 ? sheet.getChildAt(0) : null);
        // The panel must be a LightControlView.
        assertTrue("the wall-light panel opens", light instanceof LightControlView);
        assertTrue("its Light settings entry shows", light.findViewById(R.id.func_setting_image).isShown() && light.findViewById(R.id.func_setting_text).isShown());
        light.findViewById(R.id.func_setting_image).performClick();
        // The settings tap must start AutoLightSettingActivity, read from the next started intent.
        assertEquals(AutoLightSettingActivity.class.getName(), shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void alertPanelListsTheDaysAlertAndDeletesIt() throws Exception {
        long at = System.currentTimeMillis() - 60_000;
        // The alert is raised a minute ago, so it falls on today's list.
        DeviceDetailNewActivity activity = openFromCard("alma@example.com", "K1DALR0001",
                () -> cloud.alerts().raiseAlert("K1DALR0001", at, 2));
        ViewGroup nav = activity.findViewById(R.id.layout_control_nav);
        RecyclerView grid = (RecyclerView) nav.getChildAt(nav.getChildCount() - 1);
        // The alert panel's grid entry has the tag ACTIVE.
        child(grid, null, "ACTIVE").performClick();
        ViewGroup sheet = activity.findViewById(R.id.layout_control_content);
        View panel = StartHelper.waitFor(5_000, () -> sheet.getChildCount() > 0 ? sheet.getChildAt(0) : null);
        RecyclerView alarms = panel.findViewById(R.id.rv_alarm_list);
        // child also lays the list out. Called with no tag and text "", it returns null once no
        // row has an empty title. So the wait ends when rows exist and their titles are filled.
        View row = StartHelper.waitFor(10_000, () -> child(alarms, "", null) == null && alarms.getChildCount() > 0 ? alarms.getChildAt(0) : null);
        assertNotNull("today's alert is listed", row);
        assertTrue(row.isShown());
        assertFalse(panel.findViewById(R.id.ll_empty).isShown());
        // The delete goes through two dialogs: the row's more menu with tv_delete, then a
        // confirmation. In the confirmation, the last child of the content's root holds the
        // buttons, and the last button is tapped. This depends on that layout order.
        row.findViewById(R.id.iv_more).performClick();
        StartHelper.waitForDialog(5_000).findViewById(R.id.tv_delete).performClick();
        ViewGroup confirm = (ViewGroup) ((ViewGroup) StartHelper.waitForDialog(5_000).findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup buttons = (ViewGroup) confirm.getChildAt(confirm.getChildCount() - 1);
        buttons.getChildAt(buttons.getChildCount() - 1).performClick();
        // The test waits for the cloud's alert list for the device to become empty.
        assertNotNull("removed on the cloud", StartHelper.waitFor(10_000, () -> cloud.alerts().alerts("K1DALR0001").isEmpty() ? true : null));
    }

    @Test
    public void replayPlaysTheCameraCloudRecord() throws Exception {
        // A minute ago, cut to whole seconds, so the 20 s record ends before now.
        long t0 = System.currentTimeMillis() / 1000 * 1000 - 60_000;
        JsonObject[] record = new JsonObject[1];
        DeviceDetailNewActivity activity = openFromCard("rita@example.com", "K1DRPL0001",
                () -> {
                    onPlan("rita@example.com", "K1DRPL0001");
                    record[0] = cloud.alerts().addRecord("K1DRPL0001", t0, t0 + 20_000);
                });
        activity.findViewById(R.id.image_go_replay).performClick();
        // The replay action bar shows as soon as replay is tapped.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_middle_action_replay).getVisibility());
        // The replay player's uri, read by reflection, must become the record's m3u8Url.
        assertNotNull("the record plays", StartHelper.waitFor(15_000, () -> {
            Object uri = uri(activity);
            return uri != null && uri.toString().equals(record[0].get("m3u8Url").getAsString()) ? true : null;
        }));
        // With a record to play, the cloud empty view stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.layout_cloud_empty).getVisibility());
    }

    @Test
    public void liveTimelineHoldsTheDaysCloudRecordAndASlideOntoItPlaysIt() throws Exception {
        long t0 = System.currentTimeMillis() / 1000 * 1000 - 60_000;
        JsonObject[] record = new JsonObject[1];
        DeviceDetailNewActivity activity = openFromCard("tara@example.com", "K1DTML0001", () -> {
            onPlan("tara@example.com", "K1DTML0001");
            record[0] = cloud.alerts().addRecord("K1DTML0001", t0, t0 + 20_000);
        });
        ReplayTimeAxisView timeline = activity.findViewById(R.id.live_replay_timeline);
        // The live timeline shows only on a plan; compare the test without a plan, where the view
        // is absent.
        assertEquals("on a plan the live timeline shows", View.VISIBLE, activity.findViewById(R.id.layout_live_timeline).getVisibility());
        // The axis holds seconds, so the single record must start at t0/1000.
        assertNotNull("the timeline holds the record", StartHelper.waitFor(20_000, () -> timeline.getRecordList() != null
                && timeline.getRecordList().size() == 1 && timeline.getRecordList().get(0).getStartTime() == t0 / 1000 ? true : null));
        // The mid timestamp is set 10 s into the 20 s record. A down and an up at the same point,
        // 10 ms apart, then end the slide there.
        timeline.setMidTimeStamp(t0 + 10_000);
        timeline.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        timeline.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10, 0));
        assertNotNull("the record plays", StartHelper.waitFor(15_000, () -> {
            Object uri = uri(activity);
            return uri != null && uri.toString().equals(record[0].get("m3u8Url").getAsString()) ? true : null;
        }));
    }

    @Test
    public void replayWithoutPlanOrRecordsShowsTheCloudOffer() throws Exception {
        DeviceDetailNewActivity activity = openFromCard("nora@example.com", "K1DNPL0001", () -> { });
        // Without a plan, the live timeline is not in the view tree at all, so findViewById
        // returns null.
        assertNull("no plan: no live timeline", activity.findViewById(R.id.live_replay_timeline));
        activity.findViewById(R.id.image_go_replay).performClick();
        assertNotNull("no plan: the cloud offer shows", StartHelper.waitFor(15_000,
                () -> activity.findViewById(R.id.layout_cloud_empty).getVisibility() == View.VISIBLE ? true : null));
        // uri returns null unless the media is a VlcMedia2, so null here means no replay was
        // started.
        assertEquals(null, uri(activity));
        // The empty view's first child must show the play_cloud_no_plan string.
        assertEquals("it says why nothing plays", activity.getString(R.string.play_cloud_no_plan),
                ((TextView) ((ViewGroup) activity.findViewById(R.id.layout_cloud_empty)).getChildAt(0)).getText().toString());
    }

    @Test
    public void switchedOffCameraIsSwitchedOnFromTheScreenAndPlays() throws Exception {
        DeviceDetailNewActivity activity = openFromCard("otto@example.com", "K1DOFF0001",
                () -> cloud.device("K1DOFF0001").getAsJsonObject("hibernateConfig").addProperty("enable", 1));
        View hibernate = activity.findViewById(R.id.layout_camera_hibernate);
        assertEquals(View.VISIBLE, hibernate.getVisibility());
        hibernate.findViewById(R.id.btn_hibernate).performClick();
        assertNotNull("switched on on the cloud", StartHelper.waitFor(10_000,
                () -> cloud.device("K1DOFF0001").getAsJsonObject("hibernateConfig").get("enable").getAsInt() == 0 ? true : null));
        assertNotNull("the video plays", StartHelper.waitFor(20_000, () -> activity.player.isVideoOut() ? true : null));
        assertEquals(View.GONE, hibernate.getVisibility());
    }

    @Test
    public void offlineCameraShowsOfflineUntilARefreshFindsItOnline() throws Exception {
        DeviceDetailNewActivity activity = openFromCard("olga@example.com", "K1DOFL0001",
                () -> cloud.device("K1DOFL0001").addProperty("onlineStatus", 0));
        View offline = activity.findViewById(R.id.layout_camera_offline);
        assertEquals(View.VISIBLE, offline.getVisibility());
        cloud.device("K1DOFL0001").addProperty("onlineStatus", 1);
        offline.findViewById(R.id.fl_refresh).performClick();
        assertNotNull("the video plays", StartHelper.waitFor(20_000, () -> activity.player.isVideoOut() ? true : null));
        assertEquals(View.GONE, offline.getVisibility());
    }

    /** Taps the grid entry of tag and returns the panel the sheet then shows, or null when none shows. */
    static View openPanel(DeviceDetailNewActivity activity, String tag) throws Exception {
        // Returns null when the sheet stays empty for 2 s. The test of a disabled entry relies on
        // this.
        ViewGroup nav = activity.findViewById(R.id.layout_control_nav);
        child((RecyclerView) nav.getChildAt(nav.getChildCount() - 1), null, tag).performClick();
        ViewGroup sheet = activity.findViewById(R.id.layout_control_content);
        return StartHelper.waitFor(2_000, () -> sheet.getChildCount() > 0 ? sheet.getChildAt(0) : null);
    }

    /** A calendar's seven weekday letters stand above its grid, Sunday's first, over the grid's first column. */
    public static void weekLettersOverTheGrid(View calendar) {
        // Takes the root view of a calendar, either an activity's decor view or a sheet, and
        // checks its header against its grid.
        ViewGroup week = calendar.findViewById(R.id.week_layout);
        RecyclerView grid = calendar.findViewById(R.id.rv_calendar);
        assertEquals("seven weekday letters", 7, week.getChildCount());
        TextView sunday = (TextView) week.getChildAt(0);
        assertEquals("Sunday's letter first", calendar.getContext().getString(R.string.set_sunday_first), sunday.getText().toString());
        // The letters' bottom must not reach below the grid's top.
        assertTrue("the letters above the grid", week.getBottom() <= grid.getTop());
        View first = null;
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Keeps the last child whose span index is 0. Every cell of the first column shares
            // its x, so any one of them will do.
            if (((androidx.recyclerview.widget.GridLayoutManager.LayoutParams) grid.getChildAt(i).getLayoutParams()).getSpanIndex() == 0) first = grid.getChildAt(i);
        }
        int[] letter = new int[2], cell = new int[2];
        sunday.getLocationInWindow(letter);
        first.getLocationInWindow(cell);
        // Window x positions are compared, so the letters and the grid can sit in different
        // parents.
        assertEquals("Sunday's letter starts over the first column", cell[0], letter[0]);
        // Widths may differ by up to one pixel, the delta of assertEquals.
        assertEquals("and is as wide", first.getWidth(), sunday.getWidth(), 1);
    }

    @Test
    public void talkModePanelSwitchesToTap() throws Exception {
        DeviceDetailNewActivity activity = openFromCard("tess@example.com", "K1DTKM0001", () -> { });
        View panel = openPanel(activity, "TALK_MODE");
        assertNotNull("the talk mode panel opens", panel);
        panel.findViewById(R.id.tv_talk_tap).performClick(); // the choice's label picks it
        // After the tap the camera's talk mode is 1. Hold to talk is 0.
        assertEquals(1, activity.getCamera().getCurrentTalkMode());
        // The grid entry tagged TALK_MODE must switch its image to the tap-mode selector.
        assertEquals(R.drawable.selector_entrance_talk_mode_tap, activity.functionViewController.getFunctionViewList().stream()
                .filter(f -> "TALK_MODE".equals(f.getTag())).findFirst().get().getFunctionSrc());
    }

    @Test
    public void disabledEntryDoesNotOpenItsPanel() throws Exception {
        // A plug-in camera has no voice changer: its entry is greyed.
        DeviceDetailNewActivity activity = openFromCard("vada@example.com", "K1DDIS0001", () -> { });
        // A greyed entry leaves the sheet empty, so openPanel returns null after its 2 s wait.
        assertNull("no voice changer panel", openPanel(activity, "VOICE_CHANGE"));
    }

    @Test
    public void panTiltPadTurnsTheCameraThePressedWay() throws Exception {
        DeviceDetailNewActivity activity = openPlaying("pavel@example.com", "K1DPTZ0001");
        View panel = openPanel(activity, "PTZ");
        // The reset button shows, meaning it has a drawable.
        assertNotNull("the reset shows", ((android.widget.ImageView) panel.findViewById(R.id.image_reset)).getDrawable());
        CloudDirectionLayout pad = panel.findViewById(R.id.ptz_direction_control);
        // The pan position before the press. The pan must move it lower.
        int x0 = (Integer) camera("K1DPTZ0001", "ptzX");
        // Left of the pad's middle.
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, -1, pad.getHeight() / 2f, 0));
        assertNotNull("pans left", StartHelper.waitFor(5_000, () -> (Integer) camera("K1DPTZ0001", "ptzX") < x0 ? true : null));
        // The up event releases the pad.
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, -1, pad.getHeight() / 2f, 0));
    }

    /** Opens the record panel of a camera with a card (changed on the cloud first by before), at the 12-second scale, and switches it to the card. */
    private static RecordControlWebView openCard(String user, String deviceId, Runnable before) throws Exception {
        DeviceDetailNewActivity activity = openFromCard(user, deviceId, () -> {
            // before runs first, then the card config is written. A card setting made by before is
            // therefore replaced by this one.
            before.run();
            cloud.device(deviceId).add("tfcardConfig", com.google.gson.JsonParser.parseString("{\"status\": 2, \"capacityBytes\": 32000000000}"));
        });
        activity.findViewById(R.id.image_go_replay).performClick();
        ViewGroup sheet = activity.findViewById(R.id.layout_control_content);
        // Waits for the sheet's first child and casts it to RecordControlWebView.
        RecordControlWebView panel = StartHelper.waitFor(5_000, () -> sheet.getChildCount() > 0 ? (RecordControlWebView) sheet.getChildAt(0) : null);
        assertNotNull("the record panel opens", panel);
        TabLayout scale = panel.findViewById(R.id.tl_timeline_accuracy);
        // Scale tab 5 gives a 12-second unit, as the assertion checks.
        scale.getTabAt(5).select();
        assertEquals(12, panel.getReplayTimeAxisView().getCurrentUnitSeconds());
        BottomNavigationView source = panel.findViewById(R.id.bnv_mode);
        assertEquals(View.VISIBLE, source.getVisibility());
        // Selecting action_page_local switches the panel's source to the card.
        source.setSelectedItemId(R.id.action_page_local);
        return panel;
    }

    @Test
    public void recordPanelOffersTheCardAndItsTimelineScales() throws Exception {
        // A camera that cannot be reached for its card away from its own network.
        RecordControlWebView panel = openCard("carl@example.com", "K1DCRD0001", () -> cloud.device("K1DCRD0001").getAsJsonObject("capability").addProperty("newStorage", "0"));
        // The panel's context is the detail screen, where layout_local_not_lan must show.
        assertNotNull("the card's state shows", StartHelper.waitFor(10_000,
                () -> ((DeviceDetailNewActivity) panel.getContext()).findViewById(R.id.layout_local_not_lan).getVisibility() == View.VISIBLE ? true : null));
    }

    /** Downloads the panel's record from..to off Wi-Fi (confirmed in the dialog) and returns the saved file's bytes. */
    private static byte[] download(RecordControlWebView panel, long from, long to) throws Exception {
        // The mid timestamp is set 5 s past from, so it lies inside the record to download.
        panel.getReplayTimeAxisView().setMidTimeStamp(from + 5_000);
        panel.findViewById(R.id.iv_download).performClick();
        panel.findViewById(R.id.btn_download).performClick();
        StartHelper.waitForDialog(5_000).findViewById(R.id.btn_detail).performClick();
        File videos = new File(MainApplication.fileUtil.getVideoDirForId(app.cache.SigninManager.getInstance().getLoginUsername()));
        // The file name ends with "__", then from and to written together with no separator, then
        // ".mp4"; the task id is the same two numbers. For from 1000 and to 21000, the name ends
        // "__100021000.mp4" and the task id is "100021000". The wait ends when exactly one such
        // file exists and DownloadRepository no longer has that task.
        File mp4 = StartHelper.waitFor(20_000, () -> {
            File[] f = videos.listFiles((d, n) -> n.endsWith("__" + from + to + ".mp4"));
            return f != null && f.length == 1 && app.download.DownloadRepository.getInstance().getTaskById("" + from + to) == null ? f[0] : null; // its row goes once the copy is done
        });
        assertNotNull("the record is downloaded", mp4);
        // Returns the whole file so callers can compare its tail with the record.
        return java.nio.file.Files.readAllBytes(mp4.toPath());
    }

    /** Records on the camera's card on two days: the card lists both days and each day's records, and removes and downloads a record. */
    @Test
    public void cardSourceShowsTheCardsDaysAndRecordsRemovesAndDownloads() throws Exception {
        // a is one day before b. If b is 10:00 UTC yesterday, a is 10:00 UTC the day before.
        long b = System.currentTimeMillis() / 86_400_000L * 86_400_000L - 50_400_000L, a = b - 86_400_000L; // 10:00 UTC yesterday, the day before
        // The card holds a (20 s), b (20 s) and b+1 h (10 s). The bytes of a are kept to compare
        // with its download.
        byte[] record = CardService.addRecord("K1DSDC0001", a, a + 20_000);
        CardService.addRecord("K1DSDC0001", b, b + 20_000);
        CardService.addRecord("K1DSDC0001", b + 3_600_000L, b + 3_610_000L);
        RecordControlWebView panel = openCard("sara@example.com", "K1DSDC0001", () -> { });
        ReplayTimeAxisView timeline = panel.getReplayTimeAxisView();
        // Opens on the latest day: start seconds b/1000 and b/1000 + 3600.
        assertNotNull("the latest day's records", StartHelper.waitFor(20_000, () -> starts(timeline).equals(List.of(b / 1000, b / 1000 + 3_600)) ? true : null));
                // The latest record plays; libVLC (no-ops here) is given its playlist on the card.
        assertTrue(String.valueOf(uri((DeviceDetailNewActivity) panel.getContext())).endsWith("/K1DSDC0001/" + (b + 3_600_000L) + "/index.m3u8"));
        panel.findViewById(R.id.tv_date).performClick();
        // The formatter is set to UTC, matching how a and b were built.
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        day.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The date tap's calendar intent is captured; the calendar itself is never built.
        android.content.Intent calendar = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
        // Both record days are listed, oldest first.
        assertEquals("the calendar's record days", List.of(day.format(a), day.format(b)), calendar.getStringArrayListExtra("recordDates"));

        // b+5 s lies in the first record of the latest day.
        timeline.setMidTimeStamp(b + 5_000);
        panel.findViewById(R.id.iv_delete).performClick();
        panel.findViewById(R.id.btn_delete).performClick();
        // Card records are compared by start milliseconds: only a and b+1 h remain.
        assertNotNull("the record under the line is removed from the card", StartHelper.waitFor(10_000,
                () -> CardService.records("K1DSDC0001").equals(List.of(a, b + 3_600_000L)) ? true : null));

        // Picking the day before in the calendar loads its records.
        java.util.Calendar picked = java.util.Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        picked.setTimeInMillis(a);
        // The result is handed to the screen directly, with year, Calendar.MONTH (zero-based) and
        // day of month, as the calendar's result would carry them.
        shadowOf((DeviceDetailNewActivity) panel.getContext()).receiveResult(calendar, android.app.Activity.RESULT_OK, new android.content.Intent()
                .putExtra("year", picked.get(java.util.Calendar.YEAR)).putExtra("month", picked.get(java.util.Calendar.MONTH)).putExtra("day", picked.get(java.util.Calendar.DAY_OF_MONTH)));
        assertNotNull("the day before's record", StartHelper.waitFor(10_000, () -> starts(timeline).contains(a / 1000) ? true : null));
        byte[] bytes = download(panel, a, a + 20_000);
        // The record's bytes must form the end of the downloaded file. Anything before them is not
        // checked.
        assertTrue("its bytes are the record's", bytes.length >= record.length
                && java.util.Arrays.equals(java.util.Arrays.copyOfRange(bytes, bytes.length - record.length, bytes.length), record));
        // The open card keeps its relay after the download: a record of the latest day downloads too.
        StartHelper.waitFor(1_000, () -> null);
        // The latest day is picked again, with the same result extras.
        picked.setTimeInMillis(b);
        shadowOf((DeviceDetailNewActivity) panel.getContext()).receiveResult(calendar, android.app.Activity.RESULT_OK, new android.content.Intent()
                .putExtra("year", picked.get(java.util.Calendar.YEAR)).putExtra("month", picked.get(java.util.Calendar.MONTH)).putExtra("day", picked.get(java.util.Calendar.DAY_OF_MONTH)));
        assertNotNull("the latest day's record", StartHelper.waitFor(10_000, () -> starts(timeline).contains(b / 1000 + 3_600) ? true : null));
        // A second download over the same open card. It must also end with a saved file.
        download(panel, b + 3_600_000L, b + 3_610_000L);
    }

    @Test
    public void emptyCardShowsNoRecords() throws Exception {
        RecordControlWebView panel = openCard("emil@example.com", "K1DSDE0001", () -> { });
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout refresh = panel.findViewById(R.id.layout_refresh);
        // The card is idle once refreshing has stopped and CardService.CALLS holds both the
        // group-calendar and group-list calls for this device.
        assertNotNull("the card is asked and read", StartHelper.waitFor(20_000, () -> !refresh.isRefreshing()
                && CardService.CALLS.containsAll(List.of("K1DSDE0001 group-calendar", "K1DSDE0001 group-list")) ? true : null));
        assertEquals(List.of(), starts(panel.getReplayTimeAxisView()));
        // With no records, content_record still shows.
        assertEquals(View.VISIBLE, panel.findViewById(R.id.content_record).getVisibility());
    }

    /** The start times (s) of the records on a timeline. */
    private static List<Long> starts(ReplayTimeAxisView timeline) {
        List<Long> starts = new ArrayList<>();
        // A null record list yields an empty list, so comparisons such as List.of() still work.
        if (timeline.getRecordList() != null) timeline.getRecordList().forEach(r -> starts.add(r.getStartTime()));
        return starts;
    }

    /** Waits until the live timeline holds the day's two records, and slides it to time. */
    private static void slideLiveTimeline(DeviceDetailNewActivity activity, long time) throws Exception {
        ReplayTimeAxisView timeline = activity.findViewById(R.id.live_replay_timeline);
        // Waits for exactly two records, so the slide lands on a timeline that has loaded.
        assertNotNull(StartHelper.waitFor(20_000, () -> starts(timeline).size() == 2 ? true : null));
        timeline.setMidTimeStamp(time);
        // A down and an up at the same point, 10 ms apart, end the slide at the mid timestamp.
        timeline.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        timeline.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void fullScreenShowsTheOverlaysOfLiveAndReplayAndBackLeavesIt() throws Exception {
        DeviceDetailNewActivity activity = openFromCard("fion@example.com", "K1DFUL0001", () -> { });
        activity.findViewById(R.id.iv_fullscreen).performClick();
        // Full screen asks for landscape, shows the live full-screen layout and hides the portrait
        // parts.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_camera_live_fullscreen).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_camera_live).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.fl_content_middle).getVisibility());
        // The first Back leaves full screen; the screen stays open.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_camera_live).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_camera_live_fullscreen).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_content_middle).getVisibility());

        activity.findViewById(R.id.image_go_replay).performClick();
        // The main looper is idled so that the work posted by the replay switch runs before the
        // full-screen replay button is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.iv_fullscreen_replay).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_camera_replay_fullscreen).getVisibility());
        assertEquals("the full-screen timeline", View.VISIBLE, activity.findViewById(R.id.layout_camera_replay_fullscreen_unique).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_camera_replay).getVisibility());
        activity.getOnBackPressedDispatcher().onBackPressed();
        // Leaving full-screen replay asks for portrait again.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_camera_replay).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_camera_replay_fullscreen_unique).getVisibility());
        assertTrue("still open", !activity.isFinishing());
        // Only this third Back, with no full screen left, finishes the screen.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue("Back then leaves the screen", activity.isFinishing());
    }

    @Test
    public void fullScreenOverlayButtonsDoWhatTheirPortraitTwinsDo() throws Exception {
        DeviceDetailNewActivity activity = openPlaying("finn@example.com", "K1DFSB0001");
        // Audio must be on first, so that the FALSE awaited after the tap is a change.
        assertNotNull("audio comes", StartHelper.waitFor(5_000, () -> Boolean.TRUE.equals(camera("K1DFSB0001", "audio")) ? true : null));
        activity.findViewById(R.id.iv_fullscreen).performClick();
        assertEquals("pan/tilt as the grid offers it", View.VISIBLE, activity.findViewById(R.id.iv_inside_fullscreen_ptz).getVisibility());
        activity.findViewById(R.id.iv_inside_fullscreen_voice).performClick();
        assertNotNull("muted: the camera stops its audio", StartHelper.waitFor(5_000, () -> Boolean.FALSE.equals(camera("K1DFSB0001", "audio")) ? true : null));
        activity.findViewById(R.id.iv_inside_fullscreen_replay).performClick();
        assertEquals("replay, still full screen", View.VISIBLE, activity.findViewById(R.id.layout_camera_replay_fullscreen).getVisibility());
        activity.findViewById(R.id.iv_fullscreen_replay_replay).performClick();
        assertEquals("back to live", View.VISIBLE, activity.findViewById(R.id.layout_camera_live_fullscreen).getVisibility());
    }

    @Test
    public void fullScreenTimelineHoldsThePanelsRecordsAndPlaysTheOneSlidOnto() throws Exception {
        long t0 = System.currentTimeMillis() / 1000 * 1000 - 60_000;
        JsonObject[] records = new JsonObject[2];
        // twoRecords runs as openFromCard's before, filling records: records[0] from t0-60 s to
        // t0-40 s, records[1] from t0 to t0+20 s.
        DeviceDetailNewActivity activity = openFromCard("lena@example.com", "K1DFTL0001", twoRecords("lena@example.com", "K1DFTL0001", t0, records));
        activity.findViewById(R.id.image_go_replay).performClick();
        // Replay opens on the later record, records[1].
        assertNotNull("the panel plays its last record", StartHelper.waitFor(15_000, () -> {
            Object uri = uri(activity);
            return uri != null && uri.toString().equals(records[1].get("m3u8Url").getAsString()) ? true : null;
        }));
        activity.findViewById(R.id.iv_fullscreen_replay).performClick();
        ReplayTimeAxisView timeline = activity.findViewById(R.id.replay_time_fullscreen);
        // The full-screen timeline carries the panel's two records, and its date text matches
        // tv_date.
        assertEquals("the panel's records", 2, timeline.getRecordList().size());
        assertEquals("the day shown", ((android.widget.TextView) activity.findViewById(R.id.tv_date)).getText().toString(),
                ((android.widget.TextView) activity.findViewById(R.id.text_replay_fullscreen_date)).getText().toString());
        // t0-50 s lies inside records[0].
        timeline.setMidTimeStamp(t0 - 50_000);
        timeline.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        timeline.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10, 0));
        assertNotNull("the record slid onto plays", StartHelper.waitFor(15_000, () -> {
            Object uri = uri(activity);
            return uri != null && uri.toString().equals(records[0].get("m3u8Url").getAsString()) ? true : null;
        }));
    }

    /** Puts the camera on a plan (as onPlan) with two cloud records into records: 20 s from a minute before t0, and 20 s from t0. */
    private static Runnable twoRecords(String user, String deviceId, long t0, JsonObject[] records) {
        // Returns a Runnable so the plan and records are set up as openFromCard's before, after
        // the device exists. The records are written into the caller's array.
        return () -> {
            onPlan(user, deviceId);
            records[0] = cloud.alerts().addRecord(deviceId, t0 - 60_000, t0 - 40_000);
            records[1] = cloud.alerts().addRecord(deviceId, t0, t0 + 20_000);
        };
    }

    /** Puts the camera on a plan, attached as the cloud tab attaches it to the camera the app has loaded. */
    private static void onPlan(String user, String deviceId) {
        // The InterruptedException is turned into an AssertionError, so onPlan can be called from
        // a Runnable lambda.
        try {
            AlertCamera.bind(cloud, user, deviceId, Camera.CAMERA_TYPE_IPC);
            AlertCamera.onPlan(cloud, user, deviceId);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The live player behind the screen's media. */
    private static Object player(DeviceDetailNewActivity activity) {
        try {
            // privateMediaPlayer is a private field of PrivateMedia, read from the screen's
            // current custom media.
            Field f = PrivateMedia.class.getDeclaredField("privateMediaPlayer");
            f.setAccessible(true);
            return f.get(activity.player.getCustomMedia());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The field name of the player, set to value first when one is given. */
    private static Object field(Object player, String name, Object... value) {
        try {
            // Only fields declared on the runtime class itself are found. With no value, the field
            // is only read. With one, it is set and then read back.
            Field f = player.getClass().getDeclaredField(name);
            f.setAccessible(true);
            if (value.length > 0) f.set(player, value[0]);
            return f.get(player);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until the replay player is given the record's address. */
    private static Object plays(DeviceDetailNewActivity activity, JsonObject record) throws Exception {
        // A null uri becomes "null", which never equals an address, so the wait continues. The
        // result is null on timeout.
        return StartHelper.waitFor(15_000, () -> String.valueOf(uri(activity)).equals(record.get("m3u8Url").getAsString()) ? true : null);
    }

    /** The address the replay player was given. */
    private static Object uri(DeviceDetailNewActivity activity) {
        // Returns null whenever the media is not a VlcMedia2.
        if (!(activity.player.getCustomMedia() instanceof VlcMedia2)) return null;
        try {
            Field f = VlcMedia2.class.getDeclaredField("uri");
            f.setAccessible(true);
            return f.get(activity.player.getCustomMedia());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Sliding the live timeline onto the older of two records: replay keeps it, with the record panel, whose next clip plays the newer. */
    @Test
    public void replayFromTheLiveTimelineKeepsTheRecordSlidOntoAndMovesToTheNextClip() throws Exception {
        long t0 = System.currentTimeMillis() / 1000 * 1000 - 60_000;
        JsonObject[] records = new JsonObject[2];
        DeviceDetailNewActivity activity = openFromCard("lina@example.com", "K1DTNX0001", twoRecords("lina@example.com", "K1DTNX0001", t0, records));
        // A slide on the live timeline switches to replay and opens the record panel in the sheet.
        slideLiveTimeline(activity, t0 - 50_000);
        ViewGroup sheet = activity.findViewById(R.id.layout_control_content);
        RecordControlWebView panel = StartHelper.waitFor(5_000, () -> sheet.getChildCount() > 0 ? (RecordControlWebView) sheet.getChildAt(0) : null);
        assertNotNull("the record panel opens", panel);
        // Both conditions must hold at once: the panel holds the day's two records, and the player
        // has the slid-onto record's address.
        assertNotNull("the record slid onto plays, the panel holding the day", StartHelper.waitFor(15_000, () -> starts(panel.getReplayTimeAxisView()).size() == 2
                && records[0].get("m3u8Url").getAsString().equals(String.valueOf(uri(activity))) ? true : null));
        // The next clip after records[0] is records[1].
        activity.findViewById(R.id.iv_middle_next_clip).performClick();
        assertNotNull("the next clip plays", StartHelper.waitFor(10_000, () -> records[1].get("m3u8Url").getAsString().equals(String.valueOf(uri(activity))) ? true : null));
    }

    /** A record made after the record panel loaded its day: the live timeline, pulled, holds it (and each older record once), and a slide onto it reloads the panel's day and plays it. */
    @Test
    public void liveTimelineSlideOntoARecordMadeSinceThePanelLoadedPlaysIt() throws Exception {
        long t0 = System.currentTimeMillis() / 1000 * 1000 - 60_000;
        JsonObject[] records = new JsonObject[2];
        DeviceDetailNewActivity activity = openFromCard("nils@example.com", "K1DNEW0001", () -> {
            onPlan("nils@example.com", "K1DNEW0001");
            // At open the cloud has only records[0]; records[1] is added after replay has loaded
            // the day.
            records[0] = cloud.alerts().addRecord("K1DNEW0001", t0 - 60_000, t0 - 40_000);
        });
        activity.findViewById(R.id.image_go_replay).performClick();
        assertNotNull("the day's record plays", plays(activity, records[0]));
        activity.findViewById(R.id.image_go_live).performClick();
        // Added while the screen is back on live, after the panel loaded the day with one record.
        records[1] = cloud.alerts().addRecord("K1DNEW0001", t0, t0 + 20_000);
        pullLiveTimeline(activity);
        ReplayTimeAxisView timeline = activity.findViewById(R.id.live_replay_timeline);
        // The exact list checks that the pull added the new record and did not add the older one a
        // second time.
        assertNotNull("the live timeline holds the new record, and the older one once", StartHelper.waitFor(10_000, () -> starts(timeline).equals(List.of((t0 - 60_000) / 1000, t0 / 1000)) ? true : null));
        // t0+5 s lies inside the new record.
        timeline.setMidTimeStamp(t0 + 5_000);
        timeline.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        timeline.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10, 0));
        assertNotNull("the new record plays", plays(activity, records[1]));
    }

    /** As above, when the panel loaded no record that day (the day not in its day list): the slid record is asked for and plays. */
    @Test
    public void liveTimelineSlideOntoARecordOfADayThePanelLoadedEmptyPlaysIt() throws Exception {
        long t0 = System.currentTimeMillis() / 1000 * 1000 - 60_000;
        DeviceDetailNewActivity activity = openFromCard("noel@example.com", "K1DNEW0002", () -> onPlan("noel@example.com", "K1DNEW0002"));
        activity.findViewById(R.id.image_go_replay).performClick();
        ViewGroup sheet = activity.findViewById(R.id.layout_control_content);
        RecordControlWebView panel = StartHelper.waitFor(5_000, () -> sheet.getChildCount() > 0 ? (RecordControlWebView) sheet.getChildAt(0) : null);
        // isRefreshing turns false once the panel's load is done; until then the lambda returns
        // null.
        assertNotNull("the panel has loaded", StartHelper.waitFor(15_000, () -> ((SwipeRefreshLayout) panel.findViewById(R.id.layout_refresh)).isRefreshing() ? null : true));
        activity.findViewById(R.id.image_go_live).performClick();
        // Added after the panel loaded a day with no records.
        JsonObject record = cloud.alerts().addRecord("K1DNEW0002", t0, t0 + 20_000);
        pullLiveTimeline(activity);
        ReplayTimeAxisView timeline = activity.findViewById(R.id.live_replay_timeline);
        assertNotNull("the live timeline holds the new record", StartHelper.waitFor(10_000, () -> starts(timeline).equals(List.of(t0 / 1000)) ? true : null));
        timeline.setMidTimeStamp(t0 + 5_000);
        timeline.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        timeline.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10, 0));
        assertNotNull("the new record plays", plays(activity, record));
    }

    /** Pulls the live timeline down, which reloads its day's records. */
    private static void pullLiveTimeline(DeviceDetailNewActivity activity) throws Exception {
        View pull = activity.findViewById(R.id.srl_live_timeline);
        // Sends 21 events: a down at y 0, moves every 30 px up to 570, and an up at 600. Each
        // event's time in ms equals its offset, at x 100 and event y 10 plus the offset.
        for (int y = 0; y <= 600; y += 30) pull.dispatchTouchEvent(MotionEvent.obtain(0, y, y == 0 ? MotionEvent.ACTION_DOWN : y == 600 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 100, 10 + y, 0));
        // Robolectric draws no frames: the pull's spinner, whose settling starts the reload, is drawn as frames would draw it.
        java.lang.reflect.Method drawChild = ViewGroup.class.getDeclaredMethod("drawChild", android.graphics.Canvas.class, View.class, long.class);
        drawChild.setAccessible(true);
        // Child 1 of the pull layout is drawn three times, 300 ms apart, onto a throwaway bitmap
        // canvas, using the current uptime as the drawing time.
        for (int i = 0; i < 3; i++, StartHelper.waitFor(300, () -> null)) drawChild.invoke(pull, new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(320, 84,
                android.graphics.Bitmap.Config.ARGB_8888)), ((ViewGroup) pull).getChildAt(1), android.os.SystemClock.uptimeMillis());
    }

    @Test
    public void recordPanelDownloadsTheChosenCloudRange() throws Exception {
        long t0 = System.currentTimeMillis() / 1000 * 1000 - 60_000;
        JsonObject[] record = new JsonObject[1];
        DeviceDetailNewActivity activity = openFromCard("cora@example.com", "K1DCDL0001", () -> {
            onPlan("cora@example.com", "K1DCDL0001");
            record[0] = cloud.alerts().addRecord("K1DCDL0001", t0, t0 + 20_000);
        });
        activity.findViewById(R.id.image_go_replay).performClick();
        ViewGroup sheet = activity.findViewById(R.id.layout_control_content);
        RecordControlWebView panel = StartHelper.waitFor(5_000, () -> sheet.getChildCount() > 0 ? (RecordControlWebView) sheet.getChildAt(0) : null);
        // Waits until the panel holds the one record before downloading.
        assertNotNull("the panel holds the record", StartHelper.waitFor(15_000, () -> starts(panel.getReplayTimeAxisView()).size() == 1 ? true : null));
        // clipBytes gives the cloud clip's bytes, which must form the downloaded file's tail.
        byte[] bytes = download(panel, t0, t0 + 20_000), clip = cloud.alerts().clipBytes(record[0]);
        assertTrue("its bytes are the record's", bytes.length >= clip.length
                && java.util.Arrays.equals(java.util.Arrays.copyOfRange(bytes, bytes.length - clip.length, bytes.length), clip));
    }

    /** The card tab, after going live and back to replay, still reads the card: a picked day loads; a cloud record slid onto on the live timeline then plays. */
    @Test
    public void cardTabAfterLiveAndBackLoadsAPickedDay() throws Exception {
        // b is 10:00 UTC yesterday, a is a day earlier, and t0 is a minute ago, as in the other
        // card and cloud tests.
        long b = System.currentTimeMillis() / 86_400_000L * 86_400_000L - 50_400_000L, a = b - 86_400_000L, t0 = System.currentTimeMillis() / 1000 * 1000 - 60_000;
        CardService.addRecord("K1DSDL0001", a, a + 20_000);
        CardService.addRecord("K1DSDL0001", b, b + 20_000);
        JsonObject[] records = new JsonObject[2];
        // The card holds records on days a and b; twoRecords adds two cloud records around t0.
        RecordControlWebView panel = openCard("lou@example.com", "K1DSDL0001", twoRecords("lou@example.com", "K1DSDL0001", t0, records));
        DeviceDetailNewActivity activity = (DeviceDetailNewActivity) panel.getContext();
        // The card tab opens on the latest day, holding only the record at b.
        assertNotNull("the latest day", StartHelper.waitFor(20_000, () -> starts(panel.getReplayTimeAxisView()).equals(List.of(b / 1000)) ? true : null));
        activity.findViewById(R.id.image_go_live).performClick();
        // Going live and back to replay must keep the panel on the card.
        activity.findViewById(R.id.image_go_replay).performClick();
        panel.findViewById(R.id.tv_date).performClick();
        Intent calendar = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
        java.util.Calendar picked = java.util.Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        picked.setTimeInMillis(a);
        shadowOf(activity).receiveResult(calendar, android.app.Activity.RESULT_OK, new Intent().putExtra("year", picked.get(java.util.Calendar.YEAR))
                .putExtra("month", picked.get(java.util.Calendar.MONTH)).putExtra("day", picked.get(java.util.Calendar.DAY_OF_MONTH)));
        // The picked day a now shows its single record.
        assertNotNull("the picked day's record", StartHelper.waitFor(10_000, () -> starts(panel.getReplayTimeAxisView()).equals(List.of(a / 1000)) ? true : null));
        activity.findViewById(R.id.image_go_live).performClick();
        // t0-50 s lies inside the cloud record records[0].
        slideLiveTimeline(activity, t0 - 50_000);
        assertNotNull("the cloud record slid onto plays", plays(activity, records[0]));
    }

    /** Full screen on a camera without pan/tilt: no pan/tilt or focus; its buttons show and follow their twins; the player fills the screen. */
    @Test
    public void fullScreenOffersWhatTheCameraHasAndFillsTheScreen() throws Exception {
        // Removing pelcoConfig before opening leaves the camera without pan/tilt.
        DeviceDetailNewActivity activity = openFromCard("fay@example.com", "K1DFNP0001", () -> cloud.device("K1DFNP0001").remove("pelcoConfig"));
        assertNotNull("the full-screen button shows", ((android.widget.ImageView) activity.findViewById(R.id.iv_fullscreen)).getDrawable());
        // Talk, sound and record, on the card and full screen, look otherwise when selected (talking, muted, recording).
        for (int id : new int[]{R.id.iv_middle_speak, R.id.iv_middle_video, R.id.iv_middle_voice, R.id.iv_middle_voice_replay,
                R.id.iv_inside_fullscreen_speak, R.id.iv_inside_fullscreen_video, R.id.iv_inside_fullscreen_voice, R.id.iv_fullscreen_voice_replay}) {
            android.widget.ImageView button = activity.findViewById(id);
            // Talk and record lay their mark over the state image.
            java.util.function.Supplier<android.graphics.drawable.Drawable> state = () -> button.getDrawable() instanceof android.graphics.drawable.LayerDrawable
                    ? ((android.graphics.drawable.LayerDrawable) button.getDrawable()).getDrawable(0).getCurrent() : button.getDrawable().getCurrent();
            android.graphics.drawable.Drawable off = state.get();
            button.setSelected(true);
            // The resource entry name of the failing button goes into the message.
            assertTrue(activity.getResources().getResourceEntryName(id) + " shows its state", state.get() != off);
            button.setSelected(false);
        }
        activity.findViewById(R.id.iv_fullscreen).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.iv_inside_fullscreen_ptz).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.image_focus_add).getVisibility());
        // The digital zoom choice must not be shown.
        assertFalse("no zoom choice that does nothing", activity.findViewById(R.id.rg_digital_zoom_full).isShown());
        android.widget.ImageView voice = activity.findViewById(R.id.iv_inside_fullscreen_voice);
        voice.performClick();
        // The full-screen sound button has a drawable and is selected after the tap, as its
        // portrait twin would be.
        assertTrue("shown, and muted as its twin", voice.getDrawable() != null && voice.isSelected());
        View content = activity.findViewById(R.id.layout_content);
        // Laid out at 1920 by 1080, as in landscape, so that the player's height can be compared
        // with the full height.
        content.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 1920, 1080);
        assertEquals("the player fills the screen", 1080, activity.player.getHeight());
    }

    /** The doorbell rings over its link with Home open: the call screen answers it, and the visitor is heard. */
    @Test
    public void visitorCallIsAnsweredWithTheSpeakerOn() throws Exception {
        StartHelper.signIn(cloud, "vito@example.com", "Camera2024");
        cloud.addDevice("vito@example.com", "K1DVIS0001", Camera.CAMERA_TYPE_IPC, "Door");
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Home is appended to opened and is closed last.
        opened.add(Robolectric.buildActivity(net.jalvinex.wansviewplus.main.home.HomeActivity.class).setup());
        // Waits until Home has loaded the device into the device cache, so the ring below can find
        // it.
        assertNotNull(StartHelper.waitFor(20_000, () -> MainApplication.getInstance().getDeviceCache().get("K1DVIS0001")));
        shadowOf(app).clearNextStartedActivities();
        // The ring is posted on the default EventBus; the screen it starts is captured next.
        org.greenrobot.eventbus.EventBus.getDefault().post(new event.VisitorCallEvent("K1DVIS0001", null));
        Intent call = StartHelper.waitForNextActivity(5_000);
        // Inserted at index 0, so opened.get(0) below is this screen.
        opened.add(0, Robolectric.buildActivity(DeviceDetailNewActivity.class, call).setup());
        assertNotNull("answered", StartHelper.waitFor(20_000, () -> Boolean.TRUE.equals(camera("K1DVIS0001", "talking")) ? true : null));
        // A one-second pause; the speaker must still be on afterwards.
        StartHelper.waitFor(1_000, () -> null);
        assertEquals("the visitor is heard", Boolean.TRUE, camera("K1DVIS0001", "audio"));
        // A tap on talk hangs up; holding it afterwards talks in half duplex again, muting the speaker.
        View speak = ((android.app.Activity) opened.get(0).get()).findViewById(R.id.iv_middle_speak);
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // A down and an up 100 ms apart make a tap, which hangs up the answered call.
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 5, 5, 0));
        assertNotNull("hung up", StartHelper.waitFor(5_000, () -> Boolean.FALSE.equals(camera("K1DVIS0001", "talking")) ? true : null));
        // A down with no up is a hold, which starts half-duplex talk and mutes the speaker.
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 1_000, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertNotNull("the speaker is muted while talking", StartHelper.waitFor(5_000, () -> Boolean.FALSE.equals(camera("K1DVIS0001", "audio")) ? true : null));
    }
}
