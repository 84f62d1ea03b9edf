/*
 * Drives the live screen's Compose drawer by its labels, as a user would. It binds and connects a
 * camera, opens its live screen, and checks that six panel entries can be clicked. It then opens
 * the privacy panel and closes it, and opens the zoom panel and presses zoom-in. It reuses
 * LiveViewTest's shared cloud and its bind and open helpers, and LiveDrawerTest's semantics search
 * and click. So the cloud must be started in @BeforeClass before the test runs.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.live;

import static net.jalvinex.wansviewplus.main.device.kSeriesCamera.live.LiveDrawerTest.click;
import static net.jalvinex.wansviewplus.main.device.kSeriesCamera.live.LiveDrawerTest.clickable;
import static net.jalvinex.wansviewplus.main.device.kSeriesCamera.live.LiveDrawerTest.find;
import static net.jalvinex.wansviewplus.main.device.kSeriesCamera.live.LiveViewTest.bindAndConnect;
import static net.jalvinex.wansviewplus.main.device.kSeriesCamera.live.LiveViewTest.openLive;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import net.jalvinex.wansviewplus.support.core.device.Camera;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.jalvinex.tscloud.R;

import start.StartHelper;

/**
 * The live screen's own drawer, tapped as a user would. In a JVM of its own: run after LiveDrawerTest's voice-changer
 * test in one JVM, the screen did not redraw after the tap and the panel never showed.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveDrawerEntriesTest {
    @BeforeClass
    public static void startCloud() throws Exception {
        // Reuses LiveViewTest's static CloudServer, so the helpers imported from that class work
        // against the same cloud as this one.
        LiveViewTest.startCloud();
    }

    @Test
    public void drawerListsTheCameraPanelsOpensPrivacyAndItsZoomZoomsTheCamera() throws Exception {
        bindAndConnect("zoe@example.com", "K1ZOOM0001", Camera.CAMERA_TYPE_IPC);
        LiveVerticalViewModel model = openLive("K1ZOOM0001");
        // Searching from the window's decor view covers every view the live activity has attached,
        // not only the player and its parents.
        android.view.View screen = ((android.app.Activity) model.getPlayer().get().getContext()).getWindow().getDecorView();
        Application app = ApplicationProvider.getApplicationContext();
        for (int panel : new int[]{R.string.play_tab_View, R.string.play_light_control, R.string.play_alarm_whistle,
                R.string.set_privacy_mode, R.string.play_zoom, R.string.play_talk_mode}) {
            // Each label is read from resources and polled for up to five seconds, since an entry
            // may only appear after later frames.
            assertNotNull(app.getString(panel) + " in the drawer", StartHelper.waitFor(5_000, () -> clickable(screen, app.getString(panel))));
        }
        // Invokes the matching node's onClick action directly instead of dispatching touch events.
        click(clickable(screen, app.getString(R.string.set_privacy_mode)));
        net.jalvinex.wansviewplus.main.device.function.controlView.PrivacyModeControlView privacy = StartHelper.waitFor(10_000,
                () -> find(screen, net.jalvinex.wansviewplus.main.device.function.controlView.PrivacyModeControlView.class));
        // isShown also needs every ancestor to be visible, so a panel that exists but stays hidden
        // fails here.
        assertTrue("the privacy panel opens", privacy != null && privacy.isShown());
        privacy.findViewById(R.id.iv_close).performClick();
        // The lambda returns null while the panel is still attached, which keeps waitFor polling
        // until the close button has detached it.
        assertNotNull("its close closes it", StartHelper.waitFor(5_000, () -> privacy.isAttachedToWindow() ? null : true));
        click(clickable(screen, app.getString(R.string.play_zoom)));
        net.jalvinex.wansviewplus.main.device.function.controlView.ZoomControlView zoom = StartHelper.waitFor(10_000,
                () -> find(screen, net.jalvinex.wansviewplus.main.device.function.controlView.ZoomControlView.class));
        assertNotNull("the zoom panel opens", zoom);
        android.view.View in = zoom.findViewById(R.id.iv_zoom_add);
        assertTrue(in.isShown());
        // The zoom-in button is driven with raw touch events: a down at time 0 and an up 10 ms
        // later, both at the view's local point 0,0.
        in.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        in.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        // Passes once the camera's reported zoom exceeds 1; the cast expects the state map to hold
        // an Integer under zoom.
        assertNotNull("the camera zooms in", StartHelper.waitFor(5_000,
                () -> (Integer) com.p2p.AppAPI.standInState("K1ZOOM0001").get("zoom") > 1 ? true : null));
    }

}
