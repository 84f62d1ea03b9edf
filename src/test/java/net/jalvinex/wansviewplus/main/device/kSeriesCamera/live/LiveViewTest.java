/*
 * Shared set-up and end-to-end tests for live video under Robolectric. One static CloudServer,
 * made the app's cloud in @BeforeClass, backs every test. bindAndConnect signs in, registers a
 * camera and hosts DeviceFragment until the cache holds it online. openLive starts
 * LiveVerticalActivity and waits for decoded frames, and playerField reads the player's private
 * fields by reflection. Tests drive the view model, drawer controls, detail screen, timeline and a
 * doorbell call worker, then check the cloud's device JSON, the camera state from AppAPI or the
 * player. The other live test classes import these helpers and call them in the same order: start
 * the cloud, bind, then open live.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.test.core.app.ApplicationProvider;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;

import com.p2p.AppAPI;

import cloud.CloudServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.UUID;

import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.device.DeviceFragment;
import net.jalvinex.wansviewplus.main.device.function.FunctionViewController;
import net.jalvinex.wansviewplus.main.device.function.controlView.AbstractControlView;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.DeviceDetailNewActivity;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.core.video.player.PrivateMedia;
import net.jalvinex.wansviewplus.support.customview.timeline.AITimeline;
import net.jalvinex.wansviewplus.support.customview.timeline.ReplayStyle;
import net.jalvinex.wansviewplus.support.customview.timeline.TimelineModel;
import net.jalvinex.wansviewplus.support.customview.video.VVideoPlayView;
import net.jalvinex.wansviewplus.support.workmanager.StartVisitorWorker;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import net.jalvinex.tscloud.R;

import start.StartHelper;

@RunWith(RobolectricTestRunner.class)
public class LiveViewTest {
    /**
     * Static so the other live test classes and every test here share one server; each test in
     * this class uses its own user and device id.
     */
    static final CloudServer cloud = new CloudServer();

    @BeforeClass
    public static void startCloud() throws Exception {
        cloud.useAsCloud();
    }

    /** Signs in, binds a camera and lets the devices tab load it (URLs, info) and link it. */
    static Camera bindAndConnect(String user, String deviceId, int type) throws Exception {
        StartHelper.signIn(cloud, user, "Camera2024");
        // Registers the device for the user on the cloud before any screen loads, so the
        // fragment's loading finds it.
        cloud.addDevice(user, deviceId, type, "Porch");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow adds DeviceFragment synchronously, so its loading has started before the wait
        // below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DeviceFragment()).commitNow();
        // Battery cameras sleep: they are linked only when a screen plays them.
        Camera camera = StartHelper.waitFor(20_000, () -> {
            Camera c = MainApplication.getInstance().getDeviceCache().get(deviceId);
            // c != null covers the time before the cache is filled. Returning null keeps waitFor
            // polling for up to 20 seconds, and a mains camera must also be reported connected by
            // the service helper.
            return c != null && c.isOnline() && (c.isBatteryCamera() || MainApplication.getInstance().getServiceHelper().isConnected(deviceId)) ? c : null;
        });
        assertNotNull("camera connected", camera);
        return camera;
    }

    /** A field of the player behind the view's PrivateMedia. */
    static Object playerField(VVideoPlayView view, String name) {
        try {
            // Only works when the view's media is a PrivateMedia. The named field is then looked
            // up on the player's runtime class, and getDeclaredField finds only fields that class
            // declares itself, not inherited ones.
            Field f = PrivateMedia.class.getDeclaredField("privateMediaPlayer");
            f.setAccessible(true);
            Object player = f.get(view.getCustomMedia());
            Field w = player.getClass().getDeclaredField(name);
            w.setAccessible(true);
            return w.get(player);
        } catch (ReflectiveOperationException e) {
            // Reflection failures become AssertionErrors, so a missing field fails the test at
            // once instead of needing a checked-exception clause at each caller.
            throw new AssertionError(e);
        }
    }

    /** Width of the frames the player's decoder last reported. */
    static int frameWidth(VVideoPlayView view) {
        // The unboxing cast throws if the field is null or not an Integer; callers treat a width
        // above 0 as frames having been decoded.
        return (Integer) playerField(view, "m_nWidthVideo");
    }

    /** Opens the live screen of deviceId and waits until the camera's frames reach its player. */
    static LiveVerticalViewModel openLive(String deviceId) throws Exception {
        // Frames come only as the clock moves, so the screen's endless animations cannot hold the looper.
        ShadowChoreographer.setPaused(true);
        // With the choreographer paused, each frame waits for the clock to move 16 ms.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), LiveVerticalActivity.class)
                .putExtra(LiveVerticalActivity.DEVICE_ID, deviceId);
        // setup takes the activity through create, start, resume and visible before the wait.
        LiveVerticalActivity activity = Robolectric.buildActivity(LiveVerticalActivity.class, intent).setup().get();
        // Taken from the activity's own ViewModelProvider, so this is the model instance the
        // screen itself uses.
        LiveVerticalViewModel model = new ViewModelProvider(activity).get(LiveVerticalViewModel.class);
        assertNotNull("frames reach the player", StartHelper.waitFor(20_000, () -> {
            // getPlayer may be null until the screen sets it up, so it is checked before the view
            // is read.
            VVideoPlayView v = model.getPlayer() == null ? null : model.getPlayer().get();
            return v != null && v.isVideoOut() && frameWidth(v) > 0 ? v : null;
        }));
        return model;
    }

    static Object camera(String deviceId, String key) {
        // Returns the value stored under key in the camera's state map from AppAPI, unconverted,
        // so callers cast it.
        return AppAPI.standInState(deviceId).get(key);
    }

    @Test
    public void liveScreenPlaysTheCameraAndChangesQuality() throws Exception {
        bindAndConnect("lena@example.com", "K1LIVE0001", Camera.CAMERA_TYPE_IPC);
        LiveVerticalViewModel model = openLive("K1LIVE0001");
        VVideoPlayView view = model.getPlayer().get();
        assertTrue(view.getCustomMedia() instanceof PrivateMedia);
        assertEquals("the online camera's video, not the offline view", 2, model.getUiState().getValue().getStatus());
        // The starting stream is checked by decoded frame width, 320 here, and the switch below by
        // a change to 640.
        assertEquals(320, frameWidth(view));

        // The quality button reads the current quality; its dialog lists the camera's qualities, best on top.
        android.view.View screen = ((android.app.Activity) view.getContext()).getWindow().getDecorView();
        // The quality button is found by its text, so it must read exactly 360P.
        androidx.compose.ui.semantics.SemanticsNode label = StartHelper.waitFor(5_000, () -> LiveDrawerTest.clickable(screen, "360P"));
        assertNotNull("the quality button reads 360P", label);
        LiveDrawerTest.click(label);
        // The quality dialog is its own window, so its decor view is searched instead of the
        // activity's.
        android.view.View dialog = StartHelper.waitForDialog(5_000).getWindow().getDecorView();
        // Waiting for 720P shows the list has been composed before 1080P is clicked.
        assertNotNull(StartHelper.waitFor(5_000, () -> LiveDrawerTest.clickable(dialog, "720P")));
        LiveDrawerTest.click(LiveDrawerTest.clickable(dialog, "1080P"));
        assertNotNull("the camera sends the new quality", StartHelper.waitFor(10_000, () -> frameWidth(view) == 640 ? view : null));
        // After the switch, both the UI state and the camera must hold quality code 2.
        assertEquals(2, model.getUiState().getValue().getCurrentQuality());
        assertEquals(2, camera("K1LIVE0001", "quality"));
    }

    /** A camera set to its lowest quality (code 0) while it lists its best first: live asks for and shows the lowest. */
    @Test
    public void liveStartsAtTheCamerasCurrentQualityEvenTheLowest() throws Exception {
        Camera camera = bindAndConnect("olga@example.com", "K1LIVE0002", Camera.CAMERA_TYPE_IPC);
        // Lists the qualities best first and sets the current one to the lowest, code 0, before
        // the screen opens. The screen must therefore start from the current value rather than the
        // first listed.
        camera.setVideoQualities(new int[]{2, 1, 0});
        camera.currentQuality = 0;
        LiveVerticalViewModel model = openLive("K1LIVE0002");
        assertEquals(0, model.getUiState().getValue().getCurrentQuality());
        assertEquals(0, camera("K1LIVE0002", "quality"));
        // At the lowest quality the frames are 320 wide, the width the previous test also sees at
        // its start.
        assertEquals(320, frameWidth(model.getPlayer().get()));
    }

    /** With the live timeline scrolled back to its first record, going to now puts the cursor halfway into the last record. */
    @Test
    public void timelineScrolledBackGoesToNowInTheLastRecord() {
        MainApplication.getInstance().initCaches(); // a screen of an earlier test may still post to them
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        AITimeline timeline = new AITimeline(host);
        host.setContentView(timeline);
        // Rounds now down to a whole second, then goes back one hour, so six ten-minute records
        // run from an hour ago up to now.
        long t0 = System.currentTimeMillis() / 1000 * 1000 - 3_600_000L;
        java.util.List<TimelineModel> records = new java.util.ArrayList<>();
        for (int i = 0; i < 6; i++) {
            // Record i starts i ten-minute steps after t0; for example, record 5 spans t0 + 50 min
            // to t0 + 60 min.
            long start = t0 + i * 600_000L;
            records.add(new TimelineModel(true, 1, "r" + i, "K1LINE0001", start, start + 600_000L, 600_000L, 0, null, null, null, null, null,
                    "2", new java.util.ArrayList<>(), false, new java.util.ArrayList<>(), ReplayStyle.NORMAL, null));
        }
        timeline.initDataToEnd("2024-01-01", records);
        androidx.recyclerview.widget.RecyclerView list = timeline.findViewById(R.id.rv_timeline);
        // Each run advances the main looper by 100 ms, so posted layout and scroll work finishes
        // between steps.
        Runnable layout = () -> shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        layout.run();
        // Moves the timeline to the first record at its start time.
        timeline.synchronizeData(t0, records.get(0), 0);
        layout.run();
        // Targets 300000 ms into record 5, the middle of its ten minutes.
        timeline.scrollTimeNow(t0 + 5 * 600_000L + 300_000L);
        layout.run();
        View last = list.getLayoutManager().findViewByPosition(5);
        assertNotNull("the last record shows", last);
        // The last record's centre must sit at the list's horizontal centre, which is where a time
        // halfway through that record is expected to land.
        assertEquals(list.getWidth() / 2, last.getLeft() + last.getWidth() / 2);
    }

    @Test
    public void ptzMovesTheCameraWhileHeldAndStopsOnRelease() throws Exception {
        bindAndConnect("piet@example.com", "K1PTZ00001", Camera.CAMERA_TYPE_IPC);
        LiveVerticalViewModel model = openLive("K1PTZ00001");
        // Pan and tilt are read first so movement is judged relative to these starting values.
        int y0 = (Integer) camera("K1PTZ00001", "ptzY"), x0 = (Integer) camera("K1PTZ00001", "ptzX");
        model.onTopTouch();
        assertNotNull("tilts up", StartHelper.waitFor(5_000, () -> (Integer) camera("K1PTZ00001", "ptzY") > y0 ? true : null));
        model.onTouchLeave();
        // A lambda that always returns null makes waitFor a plain 500 ms pause, letting any
        // command already sent settle before y1 is read.
        StartHelper.waitFor(500, () -> null);
        int y1 = (Integer) camera("K1PTZ00001", "ptzY");
        // After another 800 ms pause, an unchanged ptzY shows the camera stopped when the touch
        // was released.
        StartHelper.waitFor(800, () -> null);
        assertEquals("stopped on release", y1, camera("K1PTZ00001", "ptzY"));
        model.onLeftTouch();
        assertNotNull("pans left", StartHelper.waitFor(5_000, () -> (Integer) camera("K1PTZ00001", "ptzX") < x0 ? true : null));
        // Releases so the camera is not left panning.
        model.onTouchLeave();
    }

    @Test
    public void talkIsAnsweredByTheCameraAndEnds() throws Exception {
        bindAndConnect("tara@example.com", "K1TALK0001", Camera.CAMERA_TYPE_IPC);
        LiveVerticalViewModel model = openLive("K1TALK0001");
        VVideoPlayView view = model.getPlayer().get();
        model.setTalking(true);
        // The camera's talking flag turns true once it accepts the talk request.
        assertNotNull("the camera takes the talk", StartHelper.waitFor(5_000, () -> Boolean.TRUE.equals(camera("K1TALK0001", "talking")) ? true : null));
        // waitFor returns the player's talk thread as soon as that field is non-null.
        assertNotNull("the answer starts the talk thread", StartHelper.waitFor(5_000, () -> playerField(view, "m_threadTalk")));
        assertTrue(model.getUiState().getValue().getStartTalk());
        model.setTalking(false);
        // Ending talk must turn the camera's talking flag back to false.
        assertNotNull("talk ends on the camera", StartHelper.waitFor(5_000, () -> Boolean.FALSE.equals(camera("K1TALK0001", "talking")) ? true : null));
    }

    @Test
    public void lightAndSirenPanelsSwitchTheCamera() throws Exception {
        bindAndConnect("ivan@example.com", "K1LGHT0001", Camera.CAMERA_TYPE_IPC);
        LiveVerticalViewModel model = openLive("K1LGHT0001");
        VVideoPlayView view = model.getPlayer().get();
        // Builds the drawer controller the same way LiveDrawerTest.drawer does.
        FunctionViewController controller = new FunctionViewController((androidx.activity.ComponentActivity) view.getContext());
        controller.init(MainApplication.getInstance().getDeviceCache().get("K1LGHT0001"), view.getCustomMedia(),
                ((androidx.activity.ComponentActivity) view.getContext()).getLifecycle(), null);
        // LIGHT_CONTROL must be offered for this camera before its control view is used.
        assertTrue(controller.hasFunction("LIGHT_CONTROL"));

        AbstractControlView light = controller.findControlView("LIGHT_CONTROL");
        light.findViewById(R.id.func_light_image).performClick();
        // The floodlight toggle is stored on the cloud as the string on inside floodlightConfig;
        // the siren below uses sirenConfig the same way.
        assertNotNull("floodlight on", StartHelper.waitFor(5_000, () -> "on".equals(cloud.device("K1LGHT0001")
                .getAsJsonObject("floodlightConfig").get("toggle").getAsString()) ? true : null));

        AbstractControlView siren = controller.findControlView("ALARM_WHISTLE");
        siren.findViewById(R.id.iv_whistle_image).performClick();
        assertNotNull("siren on", StartHelper.waitFor(5_000, () -> "on".equals(cloud.device("K1LGHT0001")
                .getAsJsonObject("sirenConfig").get("toggle").getAsString()) ? true : null));
        // Besides the cloud, the device cache's sirenConfig must also read on.
        assertNotNull("the app keeps the siren on", StartHelper.waitFor(5_000, () -> "on".equals(MainApplication.getInstance().getDeviceCache()
                .get("K1LGHT0001").sirenConfig.getToggle()) ? true : null));
    }

    @Test
    public void detailScreenPlaysABatteryCamera() throws Exception {
        bindAndConnect("bea@example.com", "B5LIVE0001", Camera.CAMERA_TYPE_BPC_SINGLE);
        Application app = ApplicationProvider.getApplicationContext();
        // RECORD_AUDIO is granted up front so the detail screen is not held at a permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Intent intent = new Intent(app, DeviceDetailNewActivity.class).putExtra("deviceId", "B5LIVE0001").putExtra("type", 0);
        DeviceDetailNewActivity activity = Robolectric.buildActivity(DeviceDetailNewActivity.class, intent).setup().get();
        assertNotNull("frames reach the player", StartHelper.waitFor(20_000,
                () -> activity.player.isVideoOut() && frameWidth(activity.player) > 0 ? true : null));
        // Opening the detail screen alone must not start talk on the camera.
        assertEquals(false, camera("B5LIVE0001", "talking"));
        View timeline = activity.findViewById(R.id.layout_live_timeline);
        // Passes when the live timeline is absent or not visible.
        assertTrue("no plan: no live timeline over the grid", timeline == null || timeline.getVisibility() != View.VISIBLE);
    }

    /** The microphone is refused once (it may be asked again): live video still plays, as talk alone needs it. */
    @Test
    public void detailScreenPlaysWhenTheMicrophoneIsRefused() throws Exception {
        bindAndConnect("mona@example.com", "K1NOMC0001", Camera.CAMERA_TYPE_IPC);
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        // With a rationale to show, the denial below is not a permanent one.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        Intent intent = new Intent(app, DeviceDetailNewActivity.class).putExtra("deviceId", "K1NOMC0001").putExtra("type", 0);
        DeviceDetailNewActivity activity = Robolectric.buildActivity(DeviceDetailNewActivity.class, intent).setup().get();
        // Fetches the permission request the activity made during setup and answers it with a
        // denial, the way the system would deliver one.
        org.robolectric.shadows.ShadowActivity.PermissionsRequest ask = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        // Only video output is awaited: the point is that playback goes on without the microphone.
        assertNotNull("frames reach the player", StartHelper.waitFor(20_000, () -> activity.player.isVideoOut() ? true : null));
    }

    @Test
    public void doorbellVisitorCallOpensTheCallScreenThatAnswers() throws Exception {
        bindAndConnect("vera@example.com", "D4BELL0001", Camera.CAMERA_TYPE_DOORBELL);
        Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // WorkManager's scheduler does not run under Robolectric: the worker is run as WorkManager would run it.
        Data input = new Data.Builder().putString("did", "D4BELL0001").build();
        // The worker gets the device id under key did. Runnable::run as its executor runs any task
        // handed to it at once on this thread, and the remaining parameters are empty or null.
        StartVisitorWorker worker = new StartVisitorWorker(app, new WorkerParameters(UUID.randomUUID(), input, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, 0, Runnable::run, null, WorkerFactory.getDefaultWorkerFactory(), null, null));
        // doWork is called directly and must report success.
        assertTrue(worker.doWork() instanceof ListenableWorker.Result.Success);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Takes the first notification held by the notification manager once any has been posted.
        Notification call = StartHelper.waitFor(10_000, () -> shadowOf(nm).getAllNotifications().isEmpty() ? null : shadowOf(nm).getAllNotifications().get(0));
        assertNotNull("call notification", call);
        // The notification's full-screen intent must target DeviceDetailNewActivity; that saved
        // intent then launches the screen.
        Intent open = shadowOf(call.fullScreenIntent).getSavedIntents()[0];
        assertEquals(DeviceDetailNewActivity.class.getName(), open.getComponent().getClassName());

        DeviceDetailNewActivity activity = Robolectric.buildActivity(DeviceDetailNewActivity.class, open).setup().get();
        assertNotNull("the doorbell's video plays", StartHelper.waitFor(20_000,
                () -> activity.player.isVideoOut() && frameWidth(activity.player) > 0 ? true : null));
        // The test never turns talk on itself, so the doorbell reporting talking shows that
        // opening from the call answered it.
        assertNotNull("the call is answered: the doorbell takes the talk", StartHelper.waitFor(5_000,
                () -> Boolean.TRUE.equals(camera("D4BELL0001", "talking")) ? true : null));
    }
}
