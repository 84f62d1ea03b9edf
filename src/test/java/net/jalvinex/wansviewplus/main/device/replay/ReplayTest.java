package net.jalvinex.wansviewplus.main.device.replay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import app.cache.SigninManager;
import app.download.DownloadRepository;

import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.p2p.CardService;
import com.p2p.MSG_SD_MPEGTS_START_RESP;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import cloud.CloudServer;

import net.jalvinex.wansviewplus.R;
import net.jalvinex.wansviewplus.main.alert.AlertCamera;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.device.replay.edit.AIReplayEditActivity;
import net.jalvinex.wansviewplus.main.device.function.controlView.record.RECORD_UI_MODE;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.DeviceDetailTest;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.FeederPanelTest;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.core.video.CallbackService;
import net.jalvinex.wansviewplus.support.core.video.player.PrivateReplayMedia;
import net.jalvinex.wansviewplus.support.core.video.player.VideoChangeLitener;
import net.jalvinex.wansviewplus.support.customview.timeline.TimelineModel;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowChoreographer;

import record.RecordDataFactory;
import start.StartHelper;

/**
 * AI timeline replay: records the cameras stored on the cloud stand-in, the cloud/card switch, and the no-cloud path
 * without a plan. libVLC is instrumented so its native loader and calls are no-ops here (its loader ends the JVM otherwise).
 * Graphics are native: the legacy shadow's Path.op takes seconds for each outline of the switch's rounded buttons.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"org.videolan"})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReplayTest {
    private static final CloudServer cloud = new CloudServer();

    @BeforeClass
    public static void startCloud() throws Exception {
        cloud.useAsCloud();
    }

    private final List<Throwable> crashes = new CopyOnWriteArrayList<>();
    private Thread.UncaughtExceptionHandler handler;

    /** An exception in the screen's coroutines on the main looper is only printed here; the test records it instead. */
    @Before
    public void recordCrashes() {
        handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
    }

    @After
    public void noCrashes() {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.setDefaultUncaughtExceptionHandler(handler);
        assertEquals("crashes", List.of(), crashes);
    }

    /**
     * Opens the replay screen for a camera and day (yyyy-MM-dd) on its cloud records, as
     * startWithRecordType does, and returns the screen's model.
     */
    private static AIReplayViewModel replay(String deviceId, String day) {
        return new ViewModelProvider(open(deviceId, day)).get(AIReplayViewModel.class);
    }

    private static AIReplayActivity open(String deviceId, String day) {
        return start(deviceId, day).get();
    }

    private static ActivityController<AIReplayActivity> start(String deviceId, String day) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), AIReplayActivity.class)
                .putExtra(AIReplayActivity.P_DEVICE_ID, deviceId).putExtra(AIReplayActivity.P_DATE, day)
                .putExtra(AIReplayActivity.P_RECORD_TYPE, RecordDataFactory.CLOUD);
        // Frames come only as the clock moves, so the screen's endless animations cannot hold the looper.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(16));
        return Robolectric.buildActivity(AIReplayActivity.class, intent).setup();
    }

    /** A finger's tap on v: down, then up (the switch reacts only to a pressed button). */
    private static void press(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0));
    }

    private static RecordListState mode(AIReplayViewModel model, RECORD_UI_MODE mode) throws InterruptedException {
        return StartHelper.waitFor(15_000, () -> model.getRecordList().getValue().getMode() == mode ? model.getRecordList().getValue() : null);
    }

    @Test
    public void timelineShowsTheDaysCloudRecords() throws Exception {
        String id = "K5R00011";
        AlertCamera.bind(cloud, "ines@example.com", id, Camera.CAMERA_TYPE_IPC);
        AlertCamera.onPlan(cloud, "ines@example.com", id);
        long t0 = System.currentTimeMillis() / 1000 * 1000 - 4 * 3_600_000L;
        JsonObject first = cloud.alerts().addRecord(id, t0, t0 + 20_000);
        JsonObject second = cloud.alerts().addRecord(id, t0 + 600_000, t0 + 610_000);
        AIReplayActivity screen = open(id, new SimpleDateFormat("yyyy-MM-dd").format(new Date(t0)));
        AIReplayViewModel model = model(screen);
        RecordListState state = StartHelper.waitFor(15_000, () -> {
            RecordListState s = model.getRecordList().getValue();
            return s.getMode() == RECORD_UI_MODE.NORMAL && s.getRecords().stream().filter(TimelineModel::isData).count() == 2 ? s : null;
        });
        assertNotNull("timeline " + model.getRecordList().getValue(), state);
        List<TimelineModel> data = state.getRecords().stream().filter(TimelineModel::isData).collect(Collectors.toList());
        assertEquals(first.get("tsStart").getAsLong(), data.get(0).getStartTime());
        assertEquals(second.get("tsEnd").getAsLong(), data.get(1).getEndTime());
        assertEquals(first.get("m3u8Url").getAsString(), data.get(0).getVideoUrl1());
        // the shown record is downloaded from the download button
        screen.findViewById(R.id.image_download).performClick();
        StartHelper.waitForDialog(5_000).findViewById(R.id.text_download_single).performClick();
        StartHelper.waitForDialog(5_000).findViewById(R.id.btn_detail).performClick(); // goes on without Wi-Fi
        assertNotNull("a download task", StartHelper.waitFor(5_000, () -> data.stream()
                .map(m -> DownloadRepository.getInstance().getTaskById(m.getStartTime() + "" + m.getEndTime())).filter(t -> t != null).findFirst().orElse(null)));
    }

    @Test
    public void withoutPlanTheCloudTabShowsNoCloudThoughRecordsWereKept() throws Exception {
        String id = "K5R00012";
        AlertCamera.bind(cloud, "jon@example.com", id, Camera.CAMERA_TYPE_IPC);
        long t0 = System.currentTimeMillis() / 1000 * 1000 - 4 * 3_600_000L;
        cloud.alerts().addRecord(id, t0, t0 + 20_000);
        AIReplayViewModel model = replay(id, new SimpleDateFormat("yyyy-MM-dd").format(new Date(t0)));
        assertNotNull("no-cloud state " + model.getRecordList().getValue(),
                StartHelper.waitFor(15_000, () -> model.getRecordList().getValue().getMode() == RECORD_UI_MODE.NO_CLOUD ? "" : null));
    }

    /** Opens the replay screen of a camera whose card is ready (with a cloud record a minute after time), on the day of time, and presses the card button. */
    private static AIReplayActivity openCard(String user, String deviceId, long time) throws Exception {
        AlertCamera.bind(cloud, user, deviceId, Camera.CAMERA_TYPE_IPC).tfcardConfig.status = 2;
        AlertCamera.onPlan(cloud, user, deviceId);
        cloud.alerts().addRecord(deviceId, time + 60_000, time + 80_000);
        AIReplayActivity screen = open(deviceId, new SimpleDateFormat("yyyy-MM-dd").format(new Date(time)));
        assertNotNull("cloud", mode(model(screen), RECORD_UI_MODE.NORMAL));
        press(screen.findViewById(R.id.btn_card));
        return screen;
    }

    private static AIReplayViewModel model(AIReplayActivity screen) {
        return new ViewModelProvider(screen).get(AIReplayViewModel.class);
    }

    /** The start times of the records a state shows. */
    private static List<Long> starts(RecordListState state) {
        return state.getRecords().stream().filter(TimelineModel::isData).map(TimelineModel::getStartTime).collect(Collectors.toList());
    }

    /** Records on the camera's card on two days: the card button lists both days, and each day shows its records. */
    @Test
    public void cardButtonShowsTheCardsDaysAndTheirRecords() throws Exception {
        long b = System.currentTimeMillis() / 1000 * 1000 - 4 * 3_600_000L, a = b - 86_400_000L;
        CardService.addRecord("K5R00014", a, a + 20_000);
        CardService.addRecord("K5R00014", b, b + 20_000);
        AIReplayViewModel model = model(openCard("lena@example.com", "K5R00014", a));
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        assertNotNull("the day's card record " + model.getRecordList().getValue(), StartHelper.waitFor(20_000, () ->
                model.getRecordType().getValue() == RecordDataFactory.CARD && starts(model.getRecordList().getValue()).equals(List.of(a)) ? true : null));
        assertEquals(List.of(day.format(new Date(a)), day.format(new Date(b))), model.getRecordDateList());
        Calendar other = Calendar.getInstance();
        other.setTimeInMillis(b);
        model.changeDate(other.get(Calendar.YEAR), other.get(Calendar.MONTH), other.get(Calendar.DAY_OF_MONTH));
        assertNotNull("the other day's card record", StartHelper.waitFor(10_000, () -> starts(model.getRecordList().getValue()).equals(List.of(b)) ? true : null));
    }

    @Test
    public void cardButtonOnAnEmptyCardShowsTheEmptyTimeline() throws Exception {
        AIReplayActivity screen = openCard("mats@example.com", "K5R00015", System.currentTimeMillis());
        AIReplayViewModel model = model(screen);
        assertNotNull("the card is read", StartHelper.waitFor(20_000, () -> model.getRecordType().getValue() == RecordDataFactory.CARD && !model.isLoading().getValue()
                && model.getRecordList().getValue().getMode() == RECORD_UI_MODE.NORMAL && model.getRecordList().getValue().getRecords().isEmpty() ? true : null));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_empty).getVisibility());
        assertTrue("the card was asked", CardService.CALLS.containsAll(List.of("K5R00015 group-calendar", "K5R00015 group-list")));
    }

    /** The camera refuses to start a card replay: the player reports an error, not a loaded video, and is not left playing. */
    @Test
    public void cardReplayTheCameraRefusesReportsAnError() throws Exception {
        String id = "K5R00016";
        AlertCamera.bind(cloud, "lisa@example.com", id, Camera.CAMERA_TYPE_IPC);
        PrivateReplayMedia media = new PrivateReplayMedia(Robolectric.buildActivity(android.app.Activity.class).setup().get());
        media.init(0, 0, id, null, 0, 0);
        List<String> heard = new CopyOnWriteArrayList<>();
        media.setOnVideoChangeListener(new VideoChangeLitener() {
            public void onSurfaceChange() {}
            public void onLoadComplet() { heard.add("loaded"); }
            public void onFirstBufferChanged(float buffering) {}
            public void onBufferChanged(float buffering) {}
            public void onError() { heard.add("error"); }
            public void onVideoStop() {}
            public void onTimeChange(long time) {}
            public void onEnd() {}
        });
        int group = (int) (System.currentTimeMillis() / 1000) - 3600;
        media.initPlayer(String.valueOf(group));
        media.play(0, true);
        byte[] refused = MSG_SD_MPEGTS_START_RESP.getBytes("20240101", group, 1, 0, 1);
        CallbackService.onMsg(id, 344, refused, refused.length, "", 0, 127);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("error"), heard);
        assertFalse("not shown as playing", media.isPlaying() || media.isVideoOut());
        media.destroy();
    }

    /** The camera reports a card that is not ready: the card button shows the card's state, whose cloud button switches back. */
    @Test
    public void cardAndCloudButtonsSwitchTheRecordSource() throws Exception {
        String id = "K5R00013";
        AlertCamera.bind(cloud, "kai@example.com", id, Camera.CAMERA_TYPE_IPC);
        AlertCamera.onPlan(cloud, "kai@example.com", id);
        long t0 = System.currentTimeMillis() / 1000 * 1000 - 4 * 3_600_000L;
        cloud.alerts().addRecord(id, t0, t0 + 20_000);
        AIReplayActivity screen = open(id, new SimpleDateFormat("yyyy-MM-dd").format(new Date(t0)));
        AIReplayViewModel model = new ViewModelProvider(screen).get(AIReplayViewModel.class);
        assertNotNull("cloud records " + model.getRecordList().getValue(), mode(model, RECORD_UI_MODE.NORMAL));
        MaterialButtonToggleGroup types = screen.findViewById(R.id.group_type);
        assertEquals(View.VISIBLE, types.getVisibility());
        assertEquals(R.id.btn_cloud, types.getCheckedButtonId());
        assertNotEquals("the chosen button reads apart", ((TextView) types.findViewById(R.id.btn_cloud)).getCurrentTextColor(),
                ((TextView) types.findViewById(R.id.btn_card)).getCurrentTextColor());

        press(types.findViewById(R.id.btn_card));
        assertNotNull("card state " + model.getRecordList().getValue(), mode(model, RECORD_UI_MODE.NO_TF));
        assertEquals(RecordDataFactory.CARD, (int) model.getRecordType().getValue());
        View noCard = screen.findViewById(R.id.layout_no_tf);
        assertEquals(View.VISIBLE, noCard.getVisibility());
        MaterialButtonToggleGroup noCardTypes = noCard.findViewById(R.id.group_type_no_tf);
        assertEquals(R.id.btn_card, noCardTypes.getCheckedButtonId());

        press(noCardTypes.findViewById(R.id.btn_cloud));
        RecordListState back = mode(model, RECORD_UI_MODE.NORMAL);
        assertNotNull("cloud again " + model.getRecordList().getValue(), back);
        assertEquals(1, back.getRecords().stream().filter(TimelineModel::isData).count());
        assertEquals(R.id.btn_cloud, types.getCheckedButtonId());
    }

    /**
     * Upright the page's rows show under the video and neither the full-screen date strip nor a feedback card (shown only
     * on a pause) lies over it. In full screen only the player is left, from the screen's top, with every control it
     * shows on screen unscrolled, also once a finger turns replay on, the date and speed texts light on the black, the date strip
     * reading the day and the snapshot button saving a picture; a finger's tap on the date opens the calendar
     * dialog, whose weekday letters stand over its grid's columns, and one on the small-screen button leaves full screen
     * (tap finds each whole in the player's frame).
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp", shadows = ShadowPlayingTrack.class)
    public void fullScreenDateOpensTheCalendarWithItsWeekdayLetters() throws Exception {
        String id = "K5R00024";
        AlertCamera.bind(cloud, "vera@example.com", id, Camera.CAMERA_TYPE_IPC);
        AlertCamera.onPlan(cloud, "vera@example.com", id);
        long t0 = System.currentTimeMillis() / 1000 * 1000 - 4 * 3_600_000L;
        cloud.alerts().addRecord(id, t0, t0 + 20_000);
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(t0));
        ActivityController<AIReplayActivity> turned = start(id, day);
        AIReplayActivity upright = turned.get();
        assertNotNull("cloud records", mode(model(upright), RECORD_UI_MODE.NORMAL));
        assertTrue("page rows upright", upright.findViewById(R.id.card_date).isShown());
        assertFalse("date strip upright", upright.findViewById(R.id.layout_date_full).isShown());
        assertFalse("feedback card before a pause", upright.findViewById(R.id.layout_ai_tag_accurate).isShown());
        assertFalse("small feedback card before a pause", upright.findViewById(R.id.layout_ai_tag_accurate_small).isShown());
        assertFalse("small feedback marks before a pause", upright.findViewById(R.id.image_accurate_small).isShown());
        TextView speed = upright.findViewById(R.id.text_speed);
        android.graphics.Rect speedAt = new android.graphics.Rect();
        assertTrue("1X on screen upright", FeederPanelTest.whole(speed, speedAt));
        int behind = FeederPanelTest.drawn(upright.getWindow().getDecorView()).getPixel(speedAt.left + 1, speedAt.top + 1);
        double speedContrast = androidx.core.graphics.ColorUtils.calculateContrast(speed.getCurrentTextColor(), behind);
        assertTrue("1X upright before the video, on " + Integer.toHexString(behind) + ": contrast " + speedContrast, speedContrast >= 4.5);
        AIReplayActivity screen = fullScreen(turned);
        View date = screen.findViewById(R.id.layout_date_full), small = screen.findViewById(R.id.image_full);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500)); // the new screen lays out
        int[] at = new int[2];
        screen.findViewById(R.id.layout_player).getLocationOnScreen(at);
        assertEquals("player's top in full screen", 0, at[1]);
        assertFalse("page rows in full screen", screen.findViewById(R.id.card_date).isShown());
        assertTrue("date on screen", FeederPanelTest.whole(date, new android.graphics.Rect()));
        assertTrue("small-screen button on screen", FeederPanelTest.whole(small, new android.graphics.Rect()));
        TextView dateText = date.findViewById(R.id.text_date);
        assertNotNull("the date strip's text", dateText);
        assertEquals(app.util.TimeUtils.formatDisplayDate(day), dateText.getText().toString());
        assertTrue("date text on screen", FeederPanelTest.whole(dateText, new android.graphics.Rect()));
        android.view.ViewGroup controls = (android.view.ViewGroup) small.getParent();
        onScreen(controls);
        for (int text : new int[]{R.id.text_date, R.id.text_speed}) {
            double contrast = androidx.core.graphics.ColorUtils.calculateContrast(((TextView) screen.findViewById(text)).getCurrentTextColor(), android.graphics.Color.BLACK);
            assertTrue(screen.getResources().getResourceEntryName(text) + " on the black: contrast " + contrast, contrast >= 4.5);
        }
        FeederPanelTest.tap(screen.findViewById(R.id.image_replay_landscape));
        assertNotNull("replay on", StartHelper.waitFor(2_000, () -> Boolean.TRUE.equals(model(screen).isShowReplay().getValue()) ? true : null));
        assertTrue("replay timeline shown", screen.findViewById(R.id.timeline_full).isShown());
        onScreen(controls);
        File[] pictures = snap(screen, R.id.image_play_landscape, R.id.image_snapshot_landscape);
        assertTrue("full-screen picture saved", pictures != null && pictures.length == 1);
        FeederPanelTest.tap(date);
        android.app.Dialog calendar = StartHelper.waitForDialog(5_000, R.id.week_layout);
        DeviceDetailTest.weekLettersOverTheGrid(calendar.getWindow().getDecorView());
        FeederPanelTest.tap(screen.findViewById(R.id.image_full));
        assertNotNull("full screen left", StartHelper.waitFor(2_000, () -> model(screen).isFull().getValue() ? null : true));
    }

    /** Each shown child of controls (helpers aside) is wholly on the screen. */
    private static void onScreen(android.view.ViewGroup controls) {
        for (int i = 0; i < controls.getChildCount(); i++) {
            View control = controls.getChildAt(i);
            if (control.isShown() && !(control instanceof androidx.constraintlayout.widget.ConstraintHelper)) {
                assertTrue(controls.getResources().getResourceEntryName(control.getId()) + " on screen", FeederPanelTest.whole(control, new android.graphics.Rect()));
            }
        }
    }

    /** The video a download task saved, once the task is done (its row goes after the camera is released). */
    public static byte[] saved(String taskId) throws Exception {
        File dir = new File(MainApplication.fileUtil.getVideoDirForId(SigninManager.getInstance().getLoginUsername()));
        File mp4 = StartHelper.waitFor(20_000, () -> {
            File[] f = dir.listFiles((d, name) -> name.endsWith("__" + taskId + ".mp4"));
            return f == null || f.length == 0 || DownloadRepository.getInstance().getTaskById(taskId) != null ? null : f[0];
        });
        assertNotNull("saved video " + taskId, mp4);
        return Files.readAllBytes(mp4.toPath());
    }

    private static boolean endsWith(byte[] file, byte[] tail) {
        return file.length >= tail.length && Arrays.equals(Arrays.copyOfRange(file, file.length - tail.length, file.length), tail);
    }

    /** An alert no record covers (its record was deleted) is an entry of its own: its download saves the alert's clip. */
    @Test
    public void downloadOfAnAlertsOwnEntrySavesTheAlertsClip() throws Exception {
        String id = "K5R00016";
        AlertCamera.bind(cloud, "olga@example.com", id, Camera.CAMERA_TYPE_IPC);
        AlertCamera.onPlan(cloud, "olga@example.com", id);
        long t0 = System.currentTimeMillis() / 1000 * 1000 - 4 * 3_600_000L;
        cloud.alerts().addRecord(id, t0 - 600_000, t0 - 590_000);
        JsonObject alert = cloud.alerts().raiseAlert(id, t0, 2);
        AIReplayActivity screen = open(id, new SimpleDateFormat("yyyy-MM-dd").format(new Date(t0)));
        assertNotNull("the alert's entry", StartHelper.waitFor(15_000, () -> starts(model(screen).getRecordList().getValue()).equals(List.of(t0 - 600_000, t0)) ? true : null));
        screen.findViewById(R.id.image_download).performClick();
        StartHelper.waitForDialog(5_000).findViewById(R.id.text_download_single).performClick();
        StartHelper.waitForDialog(5_000).findViewById(R.id.btn_detail).performClick(); // goes on without Wi-Fi
        assertTrue(endsWith(saved(t0 + "" + alert.get("tsEnd").getAsLong()), cloud.alerts().clipBytes(alert)));
    }

    /** The batch download page the screen's download button opens. */
    private static AIReplayEditActivity batchDownload(AIReplayActivity screen) throws Exception {
        screen.findViewById(R.id.image_download).performClick();
        StartHelper.waitForDialog(5_000).findViewById(R.id.text_download_multi).performClick();
        Intent next = StartHelper.waitForNextActivity(5_000);
        assertEquals(AIReplayEditActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(AIReplayEditActivity.class, next).setup().get();
    }

    /** An alert no record covers, deleted from its own entry, is gone from the cloud: the day reopens without it. */
    @Test
    public void deletingAnAlertsOwnEntryDeletesTheAlert() throws Exception {
        String id = "K5R00019";
        AlertCamera.bind(cloud, "rosa@example.com", id, Camera.CAMERA_TYPE_IPC);
        AlertCamera.onPlan(cloud, "rosa@example.com", id);
        long t0 = System.currentTimeMillis() / 1000 * 1000 - 4 * 3_600_000L;
        cloud.alerts().addRecord(id, t0 - 600_000, t0 - 590_000);
        cloud.alerts().raiseAlert(id, t0, 2);
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(t0));
        AIReplayActivity screen = open(id, day);
        assertNotNull("the alert's entry", StartHelper.waitFor(15_000, () -> starts(model(screen).getRecordList().getValue()).equals(List.of(t0 - 600_000, t0)) ? true : null));
        assertEquals(t0, model(screen).getCurrentModel().getStartTime());
        screen.findViewById(R.id.image_delete).performClick();
        StartHelper.waitForDialog(5_000).findViewById(R.id.text_delete_single).performClick();
        AlertCamera.clickButton(StartHelper.waitForDialog(5_000), screen.getString(R.string.common_confirm));
        assertNotNull("the alert deleted", StartHelper.waitFor(10_000, () -> cloud.alerts().alerts(id).isEmpty() ? true : null));
        AIReplayViewModel again = replay(id, day);
        assertNotNull("reopened without it", StartHelper.waitFor(15_000, () -> starts(again.getRecordList().getValue()).equals(List.of(t0 - 600_000)) ? true : null));
    }

    /** "Delete several", all picked: the record and the alert no record covers are both gone from the cloud. */
    @Test
    public void deletingSeveralDeletesAnAlertsOwnEntryToo() throws Exception {
        String id = "K5R00022";
        openOnARecordAndAnAlert("ugo@example.com", id);
        StartHelper.waitForDialog(5_000).findViewById(R.id.text_delete_multi).performClick();
        AIReplayEditActivity edit = Robolectric.buildActivity(AIReplayEditActivity.class, StartHelper.waitForNextActivity(5_000)).setup().get();
        edit.findViewById(R.id.text_select).performClick();
        edit.findViewById(R.id.button_action).performClick();
        AlertCamera.clickButton(StartHelper.waitForDialog(5_000), edit.getString(R.string.common_confirm));
        assertNotNull("the alert deleted", StartHelper.waitFor(10_000, () -> cloud.alerts().alerts(id).isEmpty() ? true : null));
        edit.finish();
    }

    /** "Delete whole" (this day): the alert no record covers goes with the day's records. */
    @Test
    public void deletingTheWholeDayDeletesAnAlertsOwnEntryToo() throws Exception {
        String id = "K5R00023";
        AIReplayActivity screen = openOnARecordAndAnAlert("wim@example.com", id);
        StartHelper.waitForDialog(5_000).findViewById(R.id.text_delete_whole).performClick();
        AlertCamera.clickButton(StartHelper.waitForDialog(5_000), screen.getString(R.string.common_confirm));
        assertNotNull("the alert deleted", StartHelper.waitFor(10_000, () -> cloud.alerts().alerts(id).isEmpty() ? true : null));
    }

    /** Opens the day of a record and of an alert that no record covers, both listed, and taps delete. */
    private AIReplayActivity openOnARecordAndAnAlert(String user, String id) throws Exception {
        AlertCamera.bind(cloud, user, id, Camera.CAMERA_TYPE_IPC);
        AlertCamera.onPlan(cloud, user, id);
        long t0 = System.currentTimeMillis() / 1000 * 1000 - 4 * 3_600_000L;
        cloud.alerts().addRecord(id, t0 - 600_000, t0 - 590_000);
        cloud.alerts().raiseAlert(id, t0, 2);
        AIReplayActivity screen = open(id, new SimpleDateFormat("yyyy-MM-dd").format(new Date(t0)));
        assertNotNull("both entries", StartHelper.waitFor(15_000, () -> starts(model(screen).getRecordList().getValue()).size() == 2 ? true : null));
        screen.findViewById(R.id.image_delete).performClick();
        return screen;
    }

    /** The batch download page lists each entry at its own time, with its AI marks shown. */
    @Test
    public void batchDownloadRowsShowEachEntrysTimeAndMarks() throws Exception {
        String id = "K5R00020";
        AlertCamera.bind(cloud, "sami@example.com", id, Camera.CAMERA_TYPE_IPC);
        AlertCamera.onPlan(cloud, "sami@example.com", id);
        long t0 = System.currentTimeMillis() / 1000 * 1000 - 4 * 3_600_000L;
        cloud.alerts().addRecord(id, t0, t0 + 10_000);
        JsonArray marks = cloud.alerts().addRecord(id, t0 + 600_000, t0 + 610_000).getAsJsonArray("cognitives");
        marks.add(JsonParser.parseString("{\"type\":\"humanoid\"}"));
        marks.add(JsonParser.parseString("{\"type\":\"vehicle\"}"));
        AIReplayActivity screen = open(id, new SimpleDateFormat("yyyy-MM-dd").format(new Date(t0)));
        assertNotNull("two entries", StartHelper.waitFor(15_000, () -> starts(model(screen).getRecordList().getValue()).size() == 2 ? true : null));
        RecyclerView rows = batchDownload(screen).findViewById(R.id.list_replay);
        assertNotNull("both listed", StartHelper.waitFor(5_000, () -> rows.getChildCount() == 2 ? true : null));
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        assertEquals(time.format(new Date(t0)), ((TextView) rows.getChildAt(0).findViewById(R.id.text_date)).getText().toString());
        assertEquals(time.format(new Date(t0 + 600_000)), ((TextView) rows.getChildAt(1).findViewById(R.id.text_date)).getText().toString());
        for (int mark : new int[]{R.id.image_type_human, R.id.image_type_vehicle}) {
            ImageView icon = rows.getChildAt(1).findViewById(mark);
            assertEquals(View.VISIBLE, icon.getVisibility());
            assertNotNull("a mark's image", icon.getDrawable());
        }
    }

    /** Back-to-back records show as one entry: the batch download saves every record of it, in order. */
    @Test
    public void batchDownloadOfAJoinedEntrySavesEachOfItsRecords() throws Exception {
        String id = "K5R00017";
        AlertCamera.bind(cloud, "pia@example.com", id, Camera.CAMERA_TYPE_IPC);
        AlertCamera.onPlan(cloud, "pia@example.com", id);
        long t0 = System.currentTimeMillis() / 1000 * 1000 - 4 * 3_600_000L;
        JsonObject first = cloud.alerts().addRecord(id, t0, t0 + 10_000), second = cloud.alerts().addRecord(id, t0 + 10_000, t0 + 20_000);
        AIReplayActivity screen = open(id, new SimpleDateFormat("yyyy-MM-dd").format(new Date(t0)));
        assertNotNull("one joined entry", StartHelper.waitFor(15_000, () -> starts(model(screen).getRecordList().getValue()).equals(List.of(t0)) ? true : null));
        AIReplayEditActivity batch = batchDownload(screen);
        RecyclerView rows = batch.findViewById(R.id.list_replay);
        assertNotNull("the entry listed", StartHelper.waitFor(5_000, () -> rows.getChildCount() == 1 ? true : null));
        AlertCamera.tap(rows.getChildAt(0));
        AlertCamera.tap(batch.findViewById(R.id.button_action));
        StartHelper.waitForDialog(5_000, R.id.btn_detail).findViewById(R.id.btn_detail).performClick(); // goes on without Wi-Fi
        byte[] a = cloud.alerts().clipBytes(first), b = cloud.alerts().clipBytes(second), both = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, both, a.length, b.length);
        assertTrue(endsWith(saved(t0 + "" + (t0 + 20_000)), both));
    }

    /** The card's alarm records are offered by the batch download; its continuous ones are not. */
    @Test
    public void cardBatchDownloadOffersTheCardsAlarmRecords() throws Exception {
        long a = System.currentTimeMillis() / 1000 * 1000 - 4 * 3_600_000L;
        CardService.addRecord("K5R00021", a, a + 20_000, "2");
        CardService.addRecord("K5R00021", a + 600_000, a + 620_000, "1");
        AIReplayActivity screen = openCard("tova@example.com", "K5R00021", a);
        AIReplayViewModel model = model(screen);
        assertNotNull("the card's records", StartHelper.waitFor(20_000, () ->
                model.getRecordType().getValue() == RecordDataFactory.CARD && starts(model.getRecordList().getValue()).equals(List.of(a, a + 600_000)) ? true : null));
        RecyclerView rows = batchDownload(screen).findViewById(R.id.list_replay);
        assertNotNull("the alarm record listed", StartHelper.waitFor(5_000, () -> rows.getChildCount() == 1 ? true : null));
        assertEquals(List.of(a + 600_000), AIReplayEditActivity.Companion.getEditDataList().stream().map(m -> m.getStartTime()).collect(Collectors.toList()));
    }

    /** A card record downloaded from the screen; the card is still reached after it: another day's record is listed. */
    @Test
    public void afterACardDownloadAnotherDayOfTheCardIsListed() throws Exception {
        long b = System.currentTimeMillis() / 1000 * 1000 - 4 * 3_600_000L, a = b - 86_400_000L;
        byte[] clip = CardService.addRecord("K5R00018", a, a + 20_000);
        CardService.addRecord("K5R00018", b, b + 20_000);
        AIReplayActivity screen = openCard("quinn@example.com", "K5R00018", a);
        AIReplayViewModel model = model(screen);
        assertNotNull("the day's card record", StartHelper.waitFor(20_000, () ->
                model.getRecordType().getValue() == RecordDataFactory.CARD && starts(model.getRecordList().getValue()).equals(List.of(a)) ? true : null));
        screen.findViewById(R.id.image_download).performClick();
        StartHelper.waitForDialog(5_000).findViewById(R.id.text_download_single).performClick();
        AlertCamera.clickButton(StartHelper.waitForDialog(5_000), screen.getString(R.string.common_confirm)); // the length tip
        StartHelper.waitForDialog(5_000, R.id.btn_detail).findViewById(R.id.btn_detail).performClick(); // goes on without Wi-Fi
        assertTrue(endsWith(saved(a + "" + (a + 20_000)), clip));
        Calendar other = Calendar.getInstance();
        other.setTimeInMillis(b);
        model.changeDate(other.get(Calendar.YEAR), other.get(Calendar.MONTH), other.get(Calendar.DAY_OF_MONTH));
        assertNotNull("the other day's card record", StartHelper.waitFor(10_000, () -> starts(model.getRecordList().getValue()).equals(List.of(b)) ? true : null));
    }

    /** Full screen from the upright screen: the phone turns as full screen asks, and the screen is made anew in landscape (it names no configChanges). */
    private static AIReplayActivity fullScreen(ActivityController<AIReplayActivity> turned) throws InterruptedException {
        turned.get().findViewById(R.id.image_full).performClick();
        assertNotNull("full screen", StartHelper.waitFor(2_000, () -> model(turned.get()).isFull().getValue() ? true : null));
        RuntimeEnvironment.setQualifiers("+land");
        return turned.configurationChange().visible().get();
    }

    /** A finger plays the record with play, then taps snapshot; the files in the user's image folder once there are any. */
    private static File[] snap(AIReplayActivity screen, int play, int snapshot) throws Exception {
        FeederPanelTest.tap(screen.findViewById(play));
        assertNotNull("playing", StartHelper.waitFor(2_000, () -> model(screen).isPlay().getValue() ? true : null));
        File folder = new File(MainApplication.fileIO.getImageFileDirectory(account.AccountManager.getInstance().getUserId()));
        FeederPanelTest.tap(screen.findViewById(snapshot));
        return StartHelper.waitFor(2_000, () -> folder.listFiles(File::isFile).length > 0 ? folder.listFiles(File::isFile) : null);
    }

    /** libVLC does nothing here: its player reports the video track a playing record has on a phone. */
    @Implements(org.videolan.libvlc.MediaPlayer.class)
    public static class ShadowPlayingTrack {
        @Implementation
        protected org.videolan.libvlc.interfaces.IMedia.VideoTrack getCurrentVideoTrack() {
            return new org.videolan.libvlc.interfaces.IMedia.VideoTrack("h264", "h264", 0, 0, 0, 0, 0, null, null, 180, 320, 1, 1, 15, 1, 0, 0);
        }
    }

    /** With a record playing, a finger's tap on the page's snapshot button saves one picture in the user's image folder and shows it over the video. */
    @Test
    @Config(qualifiers = "w411dp-h891dp", shadows = ShadowPlayingTrack.class)
    public void snapshotOfAPlayingRecordSavesAndShowsThePicture() throws Exception {
        String id = "K5R00031";
        AlertCamera.bind(cloud, "ulla@example.com", id, Camera.CAMERA_TYPE_IPC);
        AlertCamera.onPlan(cloud, "ulla@example.com", id);
        long t0 = System.currentTimeMillis() / 1000 * 1000 - 4 * 3_600_000L;
        cloud.alerts().addRecord(id, t0, t0 + 20_000);
        AIReplayActivity screen = open(id, new SimpleDateFormat("yyyy-MM-dd").format(new Date(t0)));
        AIReplayViewModel model = model(screen);
        assertNotNull("cloud records", mode(model, RECORD_UI_MODE.NORMAL));
        File[] saved = snap(screen, R.id.image_play, R.id.image_snapshot);
        assertTrue("one picture saved: " + Arrays.toString(saved), saved != null && saved.length == 1 && saved[0].length() > 0);
        android.view.ViewGroup player = screen.findViewById(R.id.layout_player);
        assertTrue("the picture shows", java.util.stream.IntStream.range(0, player.getChildCount()).mapToObj(player::getChildAt)
                .anyMatch(v -> v instanceof ImageView && ((ImageView) v).getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                        && ((android.graphics.drawable.BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap() != null));
    }

    /**
     * A record with AI tags on a camera with cloud AI: its first pause shows the large feedback card, and a finger on
     * Inaccurate sends that record and the answer to the cloud, then thanks; a later pause that day shows the small card.
     * The large card's words read on what lies behind them, upright and in full screen.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp", shadows = ShadowPlayingTrack.class)
    public void pausingATaggedRecordAsksWhetherItsTagsWereRight() throws Exception {
        String id = "K5R00032", user = "yann@example.com";
        StartHelper.signIn(cloud, user, "Camera2024");
        cloud.addDevice(user, id, Camera.CAMERA_TYPE_IPC, "Porch").add("alarmRekConfig", JsonParser.parseString("{\"rekHumanoid\": \"1\"}"));
        AlertCamera.bind(cloud, user, id, Camera.CAMERA_TYPE_IPC);
        AlertCamera.onPlan(cloud, user, id);
        long t0 = System.currentTimeMillis() / 1000 * 1000 - 4 * 3_600_000L;
        JsonObject record = cloud.alerts().addRecord(id, t0, t0 + 20_000);
        record.getAsJsonArray("cognitives").add(JsonParser.parseString("{\"type\": \"humanoid\"}"));
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(t0));
        AIReplayActivity screen = playAndPause(open(id, day), R.id.image_play);
        assertTrue("large feedback card on the pause", screen.findViewById(R.id.layout_ai_tag_accurate).isShown());
        // Each of the card's words reads on every pixel that lies behind it (the screen drawn without the word).
        java.util.function.Consumer<AIReplayActivity> readable = s -> {
            for (int word : new int[]{R.id.text_accurate, R.id.text_inaccurate}) {
                TextView text = s.findViewById(word);
                android.graphics.Rect at = new android.graphics.Rect();
                assertTrue("the word on screen", text.getGlobalVisibleRect(at));
                text.setAlpha(0f);
                android.graphics.Bitmap behind = FeederPanelTest.drawn(text.getRootView());
                text.setAlpha(1f);
                for (int x = at.left; x < at.right; x++) for (int y = at.top; y < at.bottom; y++) {
                    double contrast = androidx.core.graphics.ColorUtils.calculateContrast(text.getCurrentTextColor(), behind.getPixel(x, y));
                    assertTrue(text.getText() + " on #" + Integer.toHexString(behind.getPixel(x, y)) + ": contrast " + contrast, contrast >= 4.5);
                }
            }
        };
        readable.accept(screen);
        FeederPanelTest.tap(screen.findViewById(R.id.layer_inaccurate));
        assertEquals("the cloud holds the record's answer", Boolean.FALSE,
                StartHelper.waitFor(5_000, () -> cloud.alerts().tagFeedback.get(record.get("groupId").getAsString())));
        String thanks = screen.getString(R.string.tags_feedback_success);
        assertNotNull("thanks shows", StartHelper.waitFor(5_000, () -> thanks.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()) ? true : null));
        AIReplayActivity later = playAndPause(open(id, day), R.id.image_play);
        assertTrue("small feedback card on a later pause", later.findViewById(R.id.layout_ai_tag_accurate_small).isShown());
        assertFalse("no large card on a later pause", later.findViewById(R.id.layout_ai_tag_accurate).isShown());
        // Asked last on another day, a pause in full screen (turned, over the black player) shows the large card again.
        net.jalvinex.wansviewplus.support.utils.preference.PreferenceHelper.getInstance(later, "ACCOUNT").put("SHOW_AI_TAG_FEEDBACK", "0");
        ActivityController<AIReplayActivity> turned = start(id, day);
        assertNotNull("cloud records", mode(model(turned.get()), RECORD_UI_MODE.NORMAL));
        AIReplayActivity full = playAndPause(fullScreen(turned), R.id.image_play_landscape);
        assertTrue("large feedback card in full screen", full.findViewById(R.id.layout_ai_tag_accurate).isShown());
        readable.accept(full);
    }

    /** Once the day's records are listed, a finger plays the shown record and pauses it with the given play button. */
    private static AIReplayActivity playAndPause(AIReplayActivity screen, int play) throws Exception {
        assertNotNull("cloud records", mode(model(screen), RECORD_UI_MODE.NORMAL));
        for (boolean playing : new boolean[]{true, false}) {
            FeederPanelTest.tap(screen.findViewById(play));
            assertNotNull(playing ? "playing" : "paused", StartHelper.waitFor(2_000, () -> model(screen).isPlay().getValue() == playing ? true : null));
        }
        return screen;
    }
}
