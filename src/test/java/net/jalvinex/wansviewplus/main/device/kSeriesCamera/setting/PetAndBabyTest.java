/*
 * Robolectric tests that drive the pet feeder, baby monitor and siren screens and panels against
 * one in-process CloudServer, then read the cloud's stored device JSON to check what the app sent.
 * Each test follows the same order: sign in, add a device and attach its config objects to the
 * returned record, open it with openDevice, then build the panel or start the activity under test.
 * StartHelper.waitFor polls a lambda until it returns non-null, and a null result is treated as a
 * timeout, which is why the conditions return true or null. Several tests edit the cached Camera
 * beans directly to set up a case, such as a one-off schedule from yesterday, before the UI acts
 * on it.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting;

import static net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.CameraSettingsIITest.json;
import static net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.CameraSettingsIITest.next;
import static net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.CameraSettingsIITest.openDevice;
import static net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.CameraSettingsIITest.start;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import cloud.CloudServer;
import cloud.SharePaths;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.device.function.FunctionViewController;
import net.jalvinex.wansviewplus.main.device.function.controlView.FeedControlView;
import net.jalvinex.wansviewplus.main.device.function.controlView.LullabyMusicView;
import net.jalvinex.wansviewplus.main.device.function.controlView.NightLampView;
import net.jalvinex.wansviewplus.main.device.function.controlView.timingFeed.TimingFeedControlView;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.baby.TimingFeedActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.baby.TimingListActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.baby.TimingNightLampActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.cry.SoothingSoundActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.feedRecord.FeedingRecordsActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.feedTone.FeedToneActivity;
import net.jalvinex.wansviewplus.support.core.bean.FunctionBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.whistle.WhistleSetActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.whistle.fragment.WhistleRecordFragment;
import net.jalvinex.wansviewplus.support.utils.AudioPlayUtil;
import net.jalvinex.wansviewplus.support.customview.slider.FeedSlider;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.StartHelper;

/** Pet feeder, baby monitor and custom siren sounds. */
@RunWith(RobolectricTestRunner.class)
public class PetAndBabyTest {
    private static final CloudServer cloud = new CloudServer();

    @BeforeClass
    public static void startCloud() throws Exception {
        // Runs once, before any test signs in, so that every later sign-in and device call reaches
        // this server.
        cloud.useAsCloud();
    }

    @Test
    public void feedNowIsLoggedScheduleIsSavedAndTheFeedLogListsIt() throws Exception {
        // The configs are added to the record that addDevice returns before openDevice is called,
        // so the device cache is filled with them when the device opens.
        StartHelper.signIn(cloud, "pet@example.com", "Camera2024");
        JsonObject d = cloud.addDevice("pet@example.com", "PF100001", 1, "Bowl");
        d.add("timeConfig", json("{\"tzName\":\"UTC\"}"));
        d.add("feedTimingConfig", json("{\"timings\":[]}"));
        openDevice("PF100001");

        // A bare activity only hosts the panel views, and setContentView swaps in each panel in
        // turn.
        Activity live = Robolectric.buildActivity(Activity.class).setup().get();
        FeedControlView feed = new FeedControlView(live);
        // The Camera comes from the device cache that openDevice filled, not from the JSON record.
        feed.setCamera(MainApplication.getInstance().getDeviceCache().get("PF100001"));
        feed.setupContent();
        live.setContentView(feed);
        feed.findViewById(R.id.image_add).performClick();
        // The amount is read after the add tap, so the log entry is compared with the value the
        // slider shows when feeding.
        int amount = (int) ((FeedSlider) feed.findViewById(R.id.slider_feed_amount)).getValue();
        feed.findViewById(R.id.btn_feed).performClick();
        // The feed animation turning visible marks the end of the feed request, and the log is
        // read only after that.
        assertNotNull(StartHelper.waitFor(10_000, () -> feed.findViewById(R.id.anim_feed).getVisibility() == View.VISIBLE ? true : null));
        List<JsonObject> logs = SharePaths.of(cloud).feedLogs("PF100001");
        assertEquals(1, logs.size());
        assertEquals(amount, logs.get(0).get("feedQuantity").getAsInt());

        TimingFeedControlView timing = new TimingFeedControlView(live);
        timing.setCamera(MainApplication.getInstance().getDeviceCache().get("PF100001"));
        timing.setupContent();
        live.setContentView(timing);
        timing.findViewById(R.id.add_button).performClick();
        FeedTimeSettingActivity schedule = next(FeedTimeSettingActivity.class);
        for (int id : new int[]{R.id.layout_feed_amount, R.id.layout_feed_repeat, R.id.layout_feed_time}) {
            ViewGroup row = schedule.findViewById(id);
            // Each of the three rows must hold exactly two children, a label and a value, and both
            // texts must be non-empty.
            assertTrue("the tapped row holds its label and value", row.getChildCount() == 2 && ((TextView) row.getChildAt(0)).length() > 0 && ((TextView) row.getChildAt(1)).length() > 0);
        }
        // Days ticked and then cancelled are not taken by a later confirm.
        String days = ((TextView) schedule.findViewById(R.id.tv_feed_repeat)).getText().toString();
        schedule.findViewById(R.id.layout_feed_repeat).performClick();
        android.app.Dialog week = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        week.findViewById(R.id.ll_1).performClick();
        week.findViewById(R.id.tv_cancel).performClick();
        schedule.findViewById(R.id.layout_feed_repeat).performClick();
        // The second opening is confirmed through the same week reference, so the test relies on
        // the screen reusing that dialog rather than building a new one.
        week.findViewById(R.id.tv_confirm).performClick();
        assertEquals(days, ((TextView) schedule.findViewById(R.id.tv_feed_repeat)).getText().toString());
        schedule.findViewById(R.id.switch_feed).performClick();
        // Going back saves the schedule, and the screen finishing shows that the save has
        // completed.
        schedule.onBackPressed();
        assertNotNull(StartHelper.waitFor(10_000, () -> schedule.isFinishing() ? true : null));
        JsonArray timings = cloud.device("PF100001").getAsJsonObject("feedTimingConfig").getAsJsonArray("timings");
        assertEquals(1, timings.size());
        // A single switch tap on a new schedule must leave it stored as enabled, with enable equal
        // to 1.
        assertEquals(1, timings.get(0).getAsJsonObject().get("enable").getAsInt());
        // Switched on in the panel, a one-off feed from yesterday at an hour still ahead today is moved to today.
        long yesterday = System.currentTimeMillis() / 1000 - 86_400 + 3_600;
        net.jalvinex.wansviewplus.support.core.bean.FeedTiming once = MainApplication.getInstance().getDeviceCache().get("PF100001").feedTimingConfig.getTimings().get(0);
        once.setType("once");
        // Stored as disabled, so the later switch tap turns it on, which is the case that moves
        // the date.
        once.setEnable(0);
        once.setOnceTimestamp(yesterday);
        // The bean was edited in the cache only, so the panel is rebound to show the one-off row.
        timing.refreshCamera();
        RecyclerView feeds = timing.findViewById(R.id.recycler_view);
        // waitFor returns the row's switch itself once exactly one row is bound.
        CompoundButton feedSwitch = StartHelper.waitFor(5_000, () -> feeds.getChildCount() == 1 ? (CompoundButton) feeds.getChildAt(0).findViewById(R.id.switch_feed_time_active) : null);
        feedSwitch.performClick();
        assertNotNull(StartHelper.waitFor(10_000, () -> cloud.device("PF100001").getAsJsonObject("feedTimingConfig").getAsJsonArray("timings")
                .get(0).getAsJsonObject().get("onceTimestamp").getAsLong() == yesterday + 86_400 ? true : null));

        Thread.sleep(1100); // log times and the list's "before" cursor are to the second
        // The list is opened after the one feed-now log, so it must show exactly one row.
        FeedingRecordsActivity records = start(FeedingRecordsActivity.class,
                new Intent(live, FeedingRecordsActivity.class).putExtra("DEVICE_ID", "PF100001"));
        RecyclerView list = records.findViewById(R.id.recycler_view);
        // The server's call log is the failure message, so a timeout shows which requests were
        // made.
        assertNotNull(cloud.calls.toString(), StartHelper.waitFor(10_000, () -> list.getChildCount() == 1 ? true : null));
    }

    /** With a track playing, a tap on the lullaby panel's loop mode sends the new mode and keeps the track playing. */
    @Test
    public void lullabyLoopModeKeepsTheTrackPlaying() throws Exception {
        StartHelper.signIn(cloud, "lulu@example.com", "Camera2024");
        JsonObject d = cloud.addDevice("lulu@example.com", "BB200001", 1, "Crib");
        d.add("lullabyConfig", json("{\"builtinCount\":\"3\",\"builtinIndexStart\":\"1\"}"));
        d.add("audioConfig", json("{\"speakerVolume\":\"50\"}"));
        openDevice("BB200001");
        Activity live = Robolectric.buildActivity(Activity.class).setup().get();
        LullabyMusicView lullaby = new LullabyMusicView(live);
        lullaby.setCamera(MainApplication.getInstance().getDeviceCache().get("BB200001"));
        lullaby.setupContent();
        live.setContentView(lullaby);
        // Hands the panel a message directly, as if it came from the camera. Idling the main
        // looper then runs any work that the message posted before the loop tap.
        lullaby.onMsg("BB200001", 540, new byte[]{2, 0, 0, 0}, 4, "", 0, 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        lullaby.findViewById(R.id.iv_loop).performClick();
        // waitFor returns the soundPlay object the cloud stored, or null if none arrives in time.
        JsonObject sent = StartHelper.waitFor(10_000, () -> cloud.device("BB200001").has("soundPlay") ? cloud.device("BB200001").getAsJsonObject("soundPlay") : null);
        // Called before the assertions so the panel is torn down even when they fail.
        lullaby.onDestroy();
        assertNotNull(cloud.calls.toString(), sent);
        assertEquals("random-loop", sent.get("playMode").getAsString());
        assertEquals("play", sent.get("state").getAsString());
    }

    /** The feeder's live drawer lists the feed tone beside the other feed entries, and it opens the feed tone screen. */
    @Test
    public void feederDrawerOpensTheFeedTone() throws Exception {
        StartHelper.signIn(cloud, "tone@example.com", "Camera2024");
        JsonObject d = cloud.addDevice("tone@example.com", "PF200001", 1, "Bowl");
        d.add("feedTonesConfig", json("{\"curToneGroup\":\"customs\",\"curToneName\":\"\",\"autoplay\":0,\"customs\":[]}"));
        openDevice("PF200001");

        // A ComponentActivity is used because the drawer's init takes the activity's Lifecycle.
        androidx.activity.ComponentActivity live = Robolectric.buildActivity(androidx.activity.ComponentActivity.class).setup().get();
        FunctionViewController drawer = new FunctionViewController(live);
        drawer.init(MainApplication.getInstance().getDeviceCache().get("PF200001"), null, live.getLifecycle(), null);
        List<String> tags = new java.util.ArrayList<>();
        // Only enabled entries are kept, in the order the drawer lists them.
        for (FunctionBean entry : drawer.getFunctionViewList()) if (entry.isEnable()) tags.add(entry.getTag());
        // VOICE_RECORDER must come directly after FEED_RECORD. The tag list is the message, so a
        // failure shows the actual order.
        assertTrue(tags.toString(), tags.contains("FEED_RECORD") && tags.indexOf("VOICE_RECORDER") == tags.indexOf("FEED_RECORD") + 1);
        View entry = new View(live);
        entry.setTag("VOICE_RECORDER");
        // A bare view carrying only the tag stands in for the drawer entry, so the test relies on
        // onClick choosing its action by tag.
        drawer.onClick(entry);
        FeedToneActivity tone = next(FeedToneActivity.class);
        assertTrue(!tone.isFinishing());
    }

    @Test
    public void soothingAutoplayAndNightLampScheduleReachTheBabyCamera() throws Exception {
        StartHelper.signIn(cloud, "mia@example.com", "Camera2024");
        JsonObject d = cloud.addDevice("mia@example.com", "BB100001", 1, "Nursery");
        d.add("timeConfig", json("{\"tzName\":\"UTC\"}"));
        // The single custom tone is the current one, and its url points at the test server.
        d.add("soothingToneConfig", json("{\"curToneGroup\":\"customs\",\"curToneName\":\"hush\",\"autoplay\":0,\"customs\":"
                + "[{\"name\":\"hush\",\"autype\":\"g711\",\"url\":\"" + cloud.baseUrl() + "/web/hush.g711\",\"rects\":\"1\",\"lang\":\"\",\"memo\":\"\"}]}"));
        openDevice("BB100001");

        SoothingSoundActivity soothing = start(SoothingSoundActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), SoothingSoundActivity.class).putExtra("deviceId", "BB100001"));
        CompoundButton autoplay = StartHelper.waitFor(5_000, () -> {
            View item = soothing.findViewById(R.id.svi_sound);
            return item == null ? null : (CompoundButton) item.findViewById(R.id.sc_item_status);
        });
        assertNotNull(autoplay);
        // Marked pressed before the click, as a real touch would leave it.
        autoplay.setPressed(true);
        autoplay.performClick();
        // Checks both that the config exists and that autoplay has become 1, so the wait does not
        // fail on a missing object.
        assertNotNull(StartHelper.waitFor(10_000, () -> cloud.device("BB100001").has("soothingToneConfig")
                && cloud.device("BB100001").getAsJsonObject("soothingToneConfig").get("autoplay").getAsInt() == 1 ? true : null));

        TimingNightLampActivity lamp = start(TimingNightLampActivity.class,
                new Intent(soothing, TimingNightLampActivity.class).putExtra("P_DEVICE_ID", "BB100001"));
        // Saving the new schedule unchanged stores exactly one timing whose state is on.
        lamp.findViewById(R.id.text_save).performClick();
        assertNotNull(StartHelper.waitFor(10_000, () -> lamp.isFinishing() ? true : null));
        JsonArray timings = cloud.device("BB100001").getAsJsonObject("nightlightConfig").getAsJsonArray("timings");
        assertEquals(1, timings.size());
        assertEquals("on", timings.get(0).getAsJsonObject().get("state").getAsString());
        // Switched on, a one-off lamp time from yesterday at an hour still ahead today is moved to today.
        long yesterday = System.currentTimeMillis() / 1000 - 86_400 + 3_600;
        net.jalvinex.wansviewplus.support.core.bean.Timings once = MainApplication.getInstance().getDeviceCache().get("BB100001").nightlightConfig.getTimings().get(0);
        once.setType("once");
        once.setEnable(0);
        once.setOnceTimestamp(String.valueOf(yesterday));
        TimingListActivity schedules = start(TimingListActivity.class, new Intent(lamp, TimingListActivity.class).putExtra("P_DEVICE_ID", "BB100001"));
        RecyclerView rows = schedules.findViewById(R.id.timing_list);
        // The list must bind the one edited schedule before its switch can be found.
        assertNotNull("the schedule's row", StartHelper.waitFor(5_000, () -> rows.getChildCount() == 1 ? true : null));
        CompoundButton lampSwitch = rows.getChildAt(0).findViewById(R.id.switch_baby_timing);
        lampSwitch.setPressed(true);
        lampSwitch.performClick();
        assertNotNull(StartHelper.waitFor(10_000, () -> cloud.device("BB100001").getAsJsonObject("nightlightConfig").getAsJsonArray("timings")
                .get(0).getAsJsonObject().get("enable").getAsInt() == 1 ? true : null));
        // Enabling alone is not enough; the one-off time must also have moved forward by exactly
        // 86400 seconds.
        assertEquals(yesterday + 86_400, cloud.device("BB100001").getAsJsonObject("nightlightConfig").getAsJsonArray("timings")
                .get(0).getAsJsonObject().get("onceTimestamp").getAsLong());
        assertEquals("the add card says what it does", schedules.getString(R.string.cloud_add),
                ((TextView) ((ViewGroup) schedules.findViewById(R.id.card_add)).getChildAt(0)).getText().toString());
        TimingListActivity feeds = start(TimingListActivity.class, new Intent(lamp, TimingListActivity.class)
                .putExtra("P_DEVICE_ID", "BB100001").putExtra("P_TYPE", TimingListActivity.TYPE_FEED_REMINDER));
        feeds.findViewById(R.id.card_add).performClick();
        assertEquals("the note's hint", feeds.getString(R.string.set_remakes),
                ((TextView) next(TimingFeedActivity.class).findViewById(R.id.editText_remarks)).getHint().toString());
    }

    /** The night lamp panel, switched on, still reads on after its poll (every 2 s) of the camera; switched off, off. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void nightLampReadsAsSwitchedAfterAPoll() throws Exception {
        StartHelper.signIn(cloud, "ivy@example.com", "Camera2024");
        JsonObject d = cloud.addDevice("ivy@example.com", "BB100003", 1, "Crib");
        d.add("nightlightConfig", json("{\"state\":\"off\",\"brightness\":50,\"timings\":[]}"));
        openDevice("BB100003");

        Activity live = Robolectric.buildActivity(Activity.class).setup().get();
        Camera camera = MainApplication.getInstance().getDeviceCache().get("BB100003");
        NightLampView lamp = new NightLampView(live);
        lamp.setCamera(camera);
        lamp.setupContent();
        live.setContentView(lamp);
        // The panel is expanded before the checks and collapsed at the end, around the polls the
        // loop waits for.
        lamp.onExpanded();
        TextView text = lamp.findViewById(R.id.func_light_text);
        // The first tap switches the lamp on and the second switches it off. Each pass expects the
        // matching label.
        for (int shows : new int[]{R.string.play_lightmode_open, R.string.play_lightmode_close}) {
            lamp.findViewById(R.id.func_light_image).performClick();
            // contentEquals compares the label's CharSequence without converting it to a String
            // first.
            assertNotNull("the switch's reply", StartHelper.waitFor(10_000, () -> live.getString(shows).contentEquals(text.getText()) ? true : null));
            for (int poll = 0; poll < 2; poll++) { // the second poll asks after the switch is stored
                // A poll is detected by the config object being replaced. The test therefore
                // assumes each poll stores a new object rather than editing the old one.
                Object before = camera.nightlightConfig;
                assertNotNull("a poll", StartHelper.waitFor(10_000, () -> camera.nightlightConfig != before ? true : null));
            }
            // After both polls the label must still match the state the tap chose.
            assertEquals(live.getString(shows), text.getText().toString());
        }
        lamp.onCollapsed();
    }

    /** A camera with no night-light config yet: switching the lamp on, before any poll, reads as on. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void nightLampSwitchesOnBeforeTheCameraHasAConfig() throws Exception {
        StartHelper.signIn(cloud, "ora@example.com", "Camera2024");
        cloud.addDevice("ora@example.com", "BB100004", 1, "Crib");
        openDevice("BB100004");

        Activity live = Robolectric.buildActivity(Activity.class).setup().get();
        Camera camera = MainApplication.getInstance().getDeviceCache().get("BB100004");
        NightLampView lamp = new NightLampView(live);
        lamp.setCamera(camera);
        lamp.setupContent();
        live.setContentView(lamp);
        // Confirms the starting case: the cache holds no night-light config before the tap.
        assertEquals("no config stored yet", null, camera.nightlightConfig);
        TextView text = lamp.findViewById(R.id.func_light_text);
        lamp.findViewById(R.id.func_light_image).performClick();
        // The config turns non-null only once the switch's reply is stored, so the label is
        // checked after that.
        assertNotNull("the switch's reply", StartHelper.waitFor(10_000, () -> camera.nightlightConfig != null ? true : null));
        assertEquals(live.getString(R.string.play_lightmode_open), text.getText().toString());
        assertEquals("on", cloud.device("BB100004").getAsJsonObject("nightlightConfig").get("state").getAsString());
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void recordedSirenSoundIsUploadedAddedAndSelected() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // Granted on the shadow application so that recording and saving run without a permission
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StartHelper.signIn(cloud, "sid@example.com", "Camera2024");
        JsonObject d = cloud.addDevice("sid@example.com", "SR100001", 1, "Yard");
        // The siren starts on its built-in default, so after the upload the list holds two sounds.
        d.add("sirenSoundsConfig", json("{\"curSndGroup\":\"builtins\",\"curSndName\":\"default\","
                + "\"builtins\":[{\"name\":\"default\",\"autype\":\"g711\",\"url\":\"\",\"memo\":\"\"}],\"customs\":[]}"));
        openDevice("SR100001");

        WhistleSetActivity whistle = start(WhistleSetActivity.class, new Intent(app, WhistleSetActivity.class).putExtra("deviceId", "SR100001"));
        View add = StartHelper.waitFor(5_000, () -> whistle.findViewById(R.id.ll_add));
        assertNotNull(add);
        TextView label = whistle.findViewById(R.id.tv_add);
        // The label must sit directly inside the tapped add row, have text, and be at least partly
        // visible on screen.
        assertTrue("the tapped add row holds its text, on screen", label.getParent() == add && label.length() > 0 && label.getGlobalVisibleRect(new Rect()));
        add.performClick();
        View record = StartHelper.waitFor(5_000, () -> whistle.findViewById(R.id.iv_record));
        assertNotNull(record);
        long t = SystemClock.uptimeMillis();
        // Event times come from SystemClock.uptimeMillis, which Robolectric ties to the main
        // looper clock. The 2 s idle below therefore puts the up event about 2 s after the down.
        record.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Thread.sleep(800); // held down for a moment, on the wall clock and the looper clock alike
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        t = SystemClock.uptimeMillis();
        record.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
        // The upload button turning enabled is the sign that a recording exists.
        View upload = StartHelper.waitFor(5_000, () -> {
            View v = whistle.findViewById(R.id.btn_upload);
            return v != null && v.isEnabled() ? v : null;
        });
        assertNotNull("nothing recorded", upload);
        View play = whistle.findViewById(R.id.lav_playing);
        assertNotNull("the recording's play button draws", ((android.widget.ImageView) play).getDrawable());
        play.performClick();
        // Reflection reads the fragment's private player field, which holds the file path that the
        // play button used.
        Field playerField = WhistleRecordFragment.class.getDeclaredField("audioPlayUtil");
        playerField.setAccessible(true);
        String played = ((AudioPlayUtil) playerField.get(FragmentManager.findFragment(play))).getFilePath();
        upload.performClick();
        assertNotNull(StartHelper.waitFor(10_000, () -> cloud.device("SR100001").getAsJsonObject("sirenSoundsConfig").getAsJsonArray("customs").size() == 1 ? true : null));
        JsonObject custom = cloud.device("SR100001").getAsJsonObject("sirenSoundsConfig").getAsJsonArray("customs").get(0).getAsJsonObject();
        // The greedy pattern removes everything up to the last slash. For example, a url ending in
        // /res/abc gives abc, the key in the server's uploads map.
        String resourceId = custom.get("url").getAsString().replaceAll(".*/", "");
        // The local copy is expected at the device's folder, followed by the sound's name and a
        // .g711 extension.
        File recorded = new File(MainApplication.fileIO.getDevicePath(account.AccountManager.getInstance().getUserId(), "SR100001")
                + custom.get("name").getAsString() + ".g711");
        // The uploaded bytes must equal the local file's bytes, byte for byte.
        assertArrayEquals(Files.readAllBytes(recorded.toPath()), SharePaths.of(cloud).uploads.get(resourceId));
        assertEquals("the play button plays the recording", recorded, played == null ? null : new File(played));

        RecyclerView sounds = StartHelper.waitFor(5_000, () -> {
            RecyclerView rv = whistle.findViewById(R.id.rv_list);
            // Waits for two rows, the built-in and the new custom, and for row 1 to have a bound
            // holder so its views can be read.
            return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2 && rv.findViewHolderForAdapterPosition(1) != null ? rv : null;
        });
        RecyclerView shown = whistle.findViewById(R.id.rv_list);
        // The message describes what was found instead: no list, no adapter, or the row, child and
        // height counts.
        assertNotNull(shown == null ? "no list" : shown.getAdapter() == null ? "no adapter" : shown.getAdapter().getItemCount() + " rows, " + shown.getChildCount() + " shown, " + shown.getHeight(), sounds);
        // The built-in row uses the default play button id and custom rows use the other one, and
        // each must have a drawable.
        for (int[] at : new int[][]{{0, R.id.lav_play_default}, {1, R.id.lav_play}}) {
            assertNotNull("the sound's play button draws", ((android.widget.ImageView) sounds.findViewHolderForAdapterPosition(at[0]).itemView.findViewById(at[1])).getDrawable());
        }
        CompoundButton pick = sounds.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rb_radio);
        pick.setPressed(true);
        // Choosing the custom row must switch the current group to customs and the current name to
        // the uploaded sound's name.
        pick.performClick();
        assertNotNull(StartHelper.waitFor(10_000, () -> "customs".equals(cloud.device("SR100001").getAsJsonObject("sirenSoundsConfig").get("curSndGroup").getAsString()) ? true : null));
        assertEquals(custom.get("name").getAsString(), cloud.device("SR100001").getAsJsonObject("sirenSoundsConfig").get("curSndName").getAsString());
    }

    @Test
    public void recordedSoothingSoundIsAddedToTheSoothingSounds() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StartHelper.signIn(cloud, "lea@example.com", "Camera2024");
        JsonObject d = cloud.addDevice("lea@example.com", "BB100002", 1, "Cot");
        d.add("timeConfig", json("{\"tzName\":\"UTC\"}"));
        // The soothing config starts with no customs and no current name.
        d.add("soothingToneConfig", json("{\"curToneGroup\":\"customs\",\"curToneName\":\"\",\"autoplay\":0,\"customs\":[]}"));
        openDevice("BB100002");

        SoothingSoundActivity soothing = start(SoothingSoundActivity.class, new Intent(app, SoothingSoundActivity.class).putExtra("deviceId", "BB100002"));
        View add = StartHelper.waitFor(5_000, () -> soothing.findViewById(R.id.ll_add));
        assertNotNull(add);
        add.performClick();
        View record = StartHelper.waitFor(5_000, () -> soothing.findViewById(R.id.iv_record));
        assertNotNull(record);
        long t = SystemClock.uptimeMillis();
        record.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Thread.sleep(800);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        t = SystemClock.uptimeMillis();
        record.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
        View upload = StartHelper.waitFor(5_000, () -> {
            View v = soothing.findViewById(R.id.btn_upload);
            return v != null && v.isEnabled() ? v : null;
        });
        assertNotNull("nothing recorded", upload);
        upload.performClick();
        // The upload must add exactly one custom to the soothing config, not some other config.
        assertNotNull(cloud.calls.toString(), StartHelper.waitFor(10_000, () -> cloud.device("BB100002").getAsJsonObject("soothingToneConfig").getAsJsonArray("customs").size() == 1 ? true : null));
        JsonObject sound = cloud.device("BB100002").getAsJsonObject("soothingToneConfig");
        // The new recording also becomes the current soothing tone.
        assertEquals(sound.getAsJsonArray("customs").get(0).getAsJsonObject().get("name").getAsString(), sound.get("curToneName").getAsString());
        // The recording must not create a feed tone config on the baby camera.
        assertTrue("not a feed tone", !cloud.device("BB100002").has("feedTonesConfig"));
    }
}
