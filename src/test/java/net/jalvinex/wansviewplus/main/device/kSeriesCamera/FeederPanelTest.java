package net.jalvinex.wansviewplus.main.device.kSeriesCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.annotation.GraphicsMode.Mode.NATIVE;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.device.function.controlView.record.RecordControlWebView;
import net.jalvinex.wansviewplus.support.core.video.player.PrivateMedia;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import start.StartHelper;

/** The card's panels (feeder, record, position, light, pan/tilt) at a phone's size, with texts at their real sizes: in a JVM of their own, as native drawing after DeviceDetailTest's many screens runs out of memory. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "org.videolan")
public class FeederPanelTest {
    @BeforeClass
    public static void startCloud() throws Exception {
        DeviceDetailTest.startCloud();
    }

    @After
    public void closeScreens() {
        new DeviceDetailTest().closeScreens();
    }

    /** On a phone the feeder's Scheduled feeding panel, holding four schedules, shows its add button whole, and a finger's tap on it opens a new schedule. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    @GraphicsMode(NATIVE) // texts have their real sizes
    public void feederSchedulePanelsAddButtonShowsAndOpensANewSchedule() throws Exception {
        DeviceDetailNewActivity activity = DeviceDetailTest.openFromCard("fay@example.com", "PF1DTF0001", () -> {
            DeviceDetailTest.cloud.device("PF1DTF0001").add("feedTonesConfig", JsonParser.parseString("{\"curToneGroup\":\"customs\",\"curToneName\":\"\",\"autoplay\":0,\"customs\":[]}"));
            com.google.gson.JsonArray timings = new com.google.gson.JsonArray();
            for (int no = 1; no <= 4; no++) timings.add(JsonParser.parseString("{\"no\":" + no
                    + ",\"enable\":1,\"type\":\"repeat\",\"startTime\":\"0" + no + "0000\",\"repeatWeeks\":\"1,2,3,4,5,6,7\",\"onceTimestamp\":0,\"feedQuantity\":1,\"feedUnit\":\"piece\"}"));
            JsonObject config = new JsonObject();
            config.add("timings", timings);
            DeviceDetailTest.cloud.device("PF1DTF0001").add("feedTimingConfig", config);
        });
        View panel = DeviceDetailTest.openPanel(activity, "TIMING_FEED");
        assertNotNull("the schedule panel opens", panel);
        View add = panel.findViewById(R.id.add_button);
        RecyclerView list = panel.findViewById(R.id.recycler_view);
        Rect seen = new Rect();
        assertNotNull("schedules listed, add wholly on the screen", StartHelper.waitFor(5_000, () -> list.getChildCount() > 0 && add.getGlobalVisibleRect(seen) && seen.height() == add.getHeight()
                && seen.height() > 0 && seen.bottom <= panel.getRootView().getHeight() && ((android.widget.ImageView) add).getDrawable() != null ? true : null));
        shadowOf(ApplicationProvider.<Application>getApplicationContext()).clearNextStartedActivities();
        long t = android.os.SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            panel.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, action, seen.exactCenterX(), seen.exactCenterY(), 0));
        }
        Intent next = StartHelper.waitForNextActivity(5_000);
        assertNotNull("a tap opens the new schedule", next);
        assertEquals(net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.FeedTimeSettingActivity.class.getName(), next.getComponent().getClassName());
    }

    /** A finger's tap on the middle of view, once it shows wholly on the screen (its panel scrolled to it, as a swipe would). */
    public static void tap(View view) throws Exception {
        Rect seen = new Rect();
        assertNotNull("wholly on the screen: " + view, StartHelper.waitFor(5_000, () -> {
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            return whole(view, seen) ? true : null;
        }));
        long t = android.os.SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, action, seen.exactCenterX(), seen.exactCenterY(), 0));
        }
    }

    /** Wholly on the screen as it stands, not scrolled to; seen takes its place there. */
    public static boolean whole(View view, Rect seen) {
        return view.isShown() && view.getGlobalVisibleRect(seen) && seen.height() == view.getHeight() && seen.width() == view.getWidth() && seen.height() > 0;
    }

    /** What view draws. */
    public static Bitmap drawn(View view) {
        assertTrue(view.getWidth() > 0 && view.getHeight() > 0);
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(b));
        return b;
    }

    /** Whether view draws a dark pixel, one that reads on the white page. */
    public static boolean dark(View view) {
        Bitmap b = drawn(view);
        for (int x = 0; x < b.getWidth(); x++) for (int y = 0; y < b.getHeight(); y++) {
            int c = b.getPixel(x, y);
            if (android.graphics.Color.alpha(c) > 128 && android.graphics.Color.luminance(c) < 0.5f) return true;
        }
        return false;
    }

    /** On a phone the Feed panel's + and - look different, and a finger's tap on its Feed button feeds. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    @GraphicsMode(NATIVE)
    public void feedPanelsButtonShowsAndFeeds() throws Exception {
        View panel = DeviceDetailTest.openPanel(DeviceDetailTest.openFromCard("finn@example.com", "PF1DFD0001", () -> DeviceDetailTest.cloud.device("PF1DFD0001")
                .add("feedTonesConfig", JsonParser.parseString("{\"curToneGroup\":\"customs\",\"curToneName\":\"\",\"autoplay\":0,\"customs\":[]}"))), "FEED");
        assertNotNull("the Feed button shows whole", StartHelper.waitFor(2_000, () -> whole(panel.findViewById(R.id.btn_feed), new Rect()) ? true : null));
        tap(panel.findViewById(R.id.btn_feed));
        assertNotNull("fed", StartHelper.waitFor(10_000, () -> cloud.SharePaths.of(DeviceDetailTest.cloud).feedLogs("PF1DFD0001").size() == 1 ? true : null));
        assertFalse("+ and - told apart", drawn(panel.findViewById(R.id.image_add)).sameAs(drawn(panel.findViewById(R.id.image_minus))));
    }

    /** On a phone taps on the record panel's SD card source and download button list the card's record and download it. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    @GraphicsMode(NATIVE)
    public void recordPanelsCardSourceAndDownloadAreTapped() throws Exception {
        long b = System.currentTimeMillis() / 86_400_000L * 86_400_000L - 50_400_000L; // 10:00 UTC yesterday
        com.p2p.CardService.addRecord("K1DPSD0001", b, b + 20_000);
        DeviceDetailNewActivity activity = DeviceDetailTest.openFromCard("pia@example.com", "K1DPSD0001", () -> DeviceDetailTest.cloud.device("K1DPSD0001")
                .add("tfcardConfig", JsonParser.parseString("{\"status\": 2, \"capacityBytes\": 32000000000}")));
        assertTrue("the full-screen button reads on the white page", dark(activity.findViewById(R.id.iv_fullscreen)));
        assertFalse("no close square without its no-Wi-Fi strip", activity.findViewById(R.id.iv_no_wifi_close).isShown() && !activity.findViewById(R.id.ll_no_wifi).isShown());
        tap(activity.findViewById(R.id.image_go_replay));
        ViewGroup sheet = activity.findViewById(R.id.layout_control_content);
        RecordControlWebView panel = StartHelper.waitFor(5_000,
                () -> sheet.getChildCount() > 0 ? (RecordControlWebView) sheet.getChildAt(0) : null);
        assertTrue("so does replay's", dark(activity.findViewById(R.id.iv_fullscreen_replay)));
        tap(((TabLayout) panel.findViewById(R.id.tl_timeline_accuracy)).getTabAt(5).view); // 12 s
        tap(panel.findViewById(R.id.action_page_local));
        assertNotNull("the card's record", StartHelper.waitFor(20_000, () -> panel.getRecordData().isEmpty() ? null : true));
        panel.getReplayTimeAxisView().setMidTimeStamp(b + 5_000);
        assertFalse("download and delete told apart", drawn(panel.findViewById(R.id.iv_download)).sameAs(drawn(panel.findViewById(R.id.iv_delete))));
        tap(panel.findViewById(R.id.iv_download));
        tap(panel.findViewById(R.id.btn_download));
        StartHelper.waitForDialog(5_000).findViewById(R.id.btn_detail).performClick(); // off Wi-Fi: download anyway
        File videos = new File(MainApplication.fileUtil.getVideoDirForId(app.cache.SigninManager.getInstance().getLoginUsername()));
        assertNotNull("the record is downloaded", StartHelper.waitFor(20_000, () -> {
            File[] f = videos.listFiles((d, n) -> n.endsWith(".mp4"));
            return f != null && f.length == 1 ? true : null;
        }));
    }

    /** The camera's card opened with its video playing and a frame that a snapshot can copy. */
    private static DeviceDetailNewActivity openWithAFrame(String user, String deviceId) throws Exception {
        DeviceDetailNewActivity activity = DeviceDetailTest.openFromCard(user, deviceId, () -> { });
        assertNotNull("the video plays", StartHelper.waitFor(20_000, () -> activity.player.isVideoOut() ? true : null));
        frameToCopy((PrivateMedia) activity.player.getCustomMedia());
        return activity;
    }

    /** No GL surface comes up under Robolectric: the player's renderer is told of one as the GL thread tells it on a device, and holds a frame that a snapshot copies. */
    public static void frameToCopy(PrivateMedia player) throws InterruptedException {
        net.jalvinex.wansviewplus.support.core.video.opengl.AjcRender render = player.getMyRender();
        render.onSurfaceCreated((javax.microedition.khronos.opengles.GL10) java.lang.reflect.Proxy.newProxyInstance(
                FeederPanelTest.class.getClassLoader(), new Class<?>[]{javax.microedition.khronos.opengles.GL10.class}, (p, m, a) -> null), new javax.microedition.khronos.egl.EGLConfig() { });
        assertNotNull("a frame to copy", StartHelper.waitFor(5_000, () -> render.getSnapshot(new byte[render.getWidth() * render.getHeight() * 3 / 2]) > 0 ? true : null));
    }

    /** Whether the cloud's view-angle slot 1 of the camera holds a picture. */
    private static Boolean slot1Saved(String deviceId) {
        return DeviceDetailTest.cloud.device(deviceId).getAsJsonObject("viewAnglesConfig")
                .getAsJsonArray("viewAngles").get(0).getAsJsonObject().get("url").getAsString().isEmpty() ? null : true;
    }

    /** On a phone the Position panel shows its add control, and a finger's tap on it saves the playing view in a free slot, which it lists at once; a view deleted through edit stays gone when the panel is reopened, and Add saves again. */
    @Test
    @Config(qualifiers = "w411dp-h891dp", shadows = start.ShadowYuvImage.class)
    @GraphicsMode(NATIVE)
    public void positionPanelsAddSavesTheView() throws Exception {
        DeviceDetailNewActivity activity = openWithAFrame("pete@example.com", "K1DPOS0001");
        View panel = DeviceDetailTest.openPanel(activity, "POSITION");
        tap(panel.findViewById(R.id.add_angle));
        assertNotNull("slot 1 holds the view", StartHelper.waitFor(20_000, () -> slot1Saved("K1DPOS0001")));
        // The panel lists it at once (1/4), with no refresh.
        RecyclerView list = panel.findViewById(R.id.rv_angle);
        android.widget.TextView count = panel.findViewById(R.id.tv_angles_count);
        assertNotNull("the saved view is listed", StartHelper.waitFor(20_000, () -> list.isShown() && list.getChildCount() == 1 ? true : null));
        assertEquals(activity.getString(R.string.play_position_count, "1"), count.getText().toString());
        tap(panel.findViewById(R.id.edit_angle));
        View row = StartHelper.waitFor(5_000, () -> list.getChildAt(0).findViewById(R.id.iv_delete).isShown() ? list.getChildAt(0) : null);
        assertTrue("delete and edit read on the white panel", dark(row.findViewById(R.id.iv_delete)) && dark(row.findViewById(R.id.iv_edit)));
        assertFalse("delete and edit told apart", drawn(row.findViewById(R.id.iv_delete)).sameAs(drawn(row.findViewById(R.id.iv_edit))));
        tap(row.findViewById(R.id.iv_edit));
        View name = StartHelper.waitForDialog(5_000, R.id.et_name).findViewById(R.id.et_name);
        assertEquals("the rename dialog is white behind its Name field", android.graphics.Color.WHITE,
                drawn((View) name.getParent()).getPixel(name.getLeft() + name.getWidth() * 3 / 4, name.getTop() + name.getHeight() / 2));
        // Typed in and focused, its floating label (drawn above the text) reads on the white: its darkest pixel at least 4.5:1.
        ((android.widget.EditText) name).setText("Bowl");
        name.requestFocus();
        android.graphics.Bitmap shown = drawn((View) name.getParent());
        float label = 1;
        for (int x = name.getLeft(); x < name.getRight(); x++) for (int y = name.getTop(); y < name.getTop() + name.getPaddingTop(); y++) label = Math.min(label, android.graphics.Color.luminance(shown.getPixel(x, y)));
        assertTrue("the focused Name label reads on the white: " + label, name.hasFocus() && 1.05f / (label + 0.05f) >= 4.5f);
        tap(((View) name.getParent()).findViewById(R.id.iv_close));
        tap(row.findViewById(R.id.iv_delete));
        assertNotNull("slot 1 freed", StartHelper.waitFor(10_000, () -> slot1Saved("K1DPOS0001") == null && !list.isShown() ? true : null));
        tap(panel.findViewById(R.id.iv_close));
        StartHelper.waitFor(5_000, () -> panel.isAttachedToWindow() ? null : true);
        DeviceDetailTest.openPanel(activity, "POSITION");
        assertEquals("still gone when reopened", activity.getString(R.string.play_position_count, "0"), count.getText().toString());
        tap(panel.findViewById(R.id.add_angle));
        assertNotNull("Add saves again", StartHelper.waitFor(20_000, () -> slot1Saved("K1DPOS0001")));
    }

    /** On a phone the card's talk and record buttons look different, taps on the Motion-activated and Scheduled lighting entries of a garden light with brightness control, each scrolled to under its slider, open their settings, and the pan/tilt panel shows its pad whole. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    @GraphicsMode(NATIVE)
    public void cameraPanelsShowTheirControls() throws Exception {
        DeviceDetailNewActivity activity = DeviceDetailTest.openFromCard("gil@example.com", "K1DGLP0001",
                () -> DeviceDetailTest.cloud.device("K1DGLP0001").getAsJsonObject("capability").addProperty("floodlightBrightCtrl", "1"));
        android.widget.ImageView talk = activity.findViewById(R.id.iv_middle_speak), record = activity.findViewById(R.id.iv_middle_video);
        assertFalse("talk and record told apart", drawn(talk).sameAs(drawn(record)));
        talk.setSelected(true);
        record.setSelected(true);
        assertFalse("talking and recording told apart", drawn(talk).sameAs(drawn(record)));
        View light = DeviceDetailTest.openPanel(activity, "LIGHT_CONTROL");
        shadowOf(ApplicationProvider.<Application>getApplicationContext()).clearNextStartedActivities();
        tap(light.findViewById(R.id.func_pir_image));
        assertEquals(net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.DetectiveLightSettingActivity.class.getName(), StartHelper.waitForNextActivity(5_000).getComponent().getClassName());
        tap(light.findViewById(R.id.func_timing_image));
        assertEquals(net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.TimingLightSettingActivity.class.getName(), StartHelper.waitForNextActivity(5_000).getComponent().getClassName());
        tap(light.findViewById(R.id.iv_close));
        StartHelper.waitFor(5_000, () -> light.isAttachedToWindow() ? null : true);
        DeviceDetailTest.openPanel(activity, "PTZ");
        assertNotNull("the pad shows whole", StartHelper.waitFor(5_000, () -> activity.findViewById(R.id.ptz_direction_control) != null && whole(activity.findViewById(R.id.ptz_direction_control), new Rect()) ? true : null));
    }

    /** On a phone a finger's tap on the pan/tilt panel's collect saves the playing view in a free slot. */
    @Test
    @Config(qualifiers = "w411dp-h891dp", shadows = start.ShadowYuvImage.class)
    @GraphicsMode(NATIVE)
    public void panTiltPanelsCollectSavesTheView() throws Exception {
        View panel = DeviceDetailTest.openPanel(openWithAFrame("cole@example.com", "K1DPTC0001"), "PTZ");
        tap(panel.findViewById(R.id.image_collect));
        assertNotNull("slot 1 holds the view", StartHelper.waitFor(20_000, () -> slot1Saved("K1DPTC0001")));
        // Closing the screen ends the panel's worker thread.
        java.lang.reflect.Field worker = panel.getClass().getDeclaredField("workerThread");
        worker.setAccessible(true);
        Thread thread = (Thread) worker.get(panel);
        closeScreens();
        thread.join(5_000);
        assertFalse("worker thread ended", thread.isAlive());
    }
}
