/*
 * A Robolectric test of camera commands over the device link against the local cloud server. It
 * signs in and registers a camera, and checks that a focus command fails before any link exists.
 * It then hosts DeviceFragment so the camera connects, and checks the cached camera and an
 * immediate answer to a second connect request. Last, it sets up a PrivateMedia player, writes
 * focus 2 and reads it back. The value read back arrives as an LsFocusEvent on the default
 * EventBus, collected by FocusWatcher, not as a return value.
 */
package net.jalvinex.wansviewplus.support.core.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;

import cloud.CloudServer;

import event.LsFocusEvent;

import java.util.concurrent.atomic.AtomicInteger;

import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.device.DeviceFragment;
import net.jalvinex.wansviewplus.support.core.bean.LinkInfo;
import net.jalvinex.wansviewplus.support.core.device.Camera;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import start.StartHelper;

@RunWith(RobolectricTestRunner.class)
public class CameraCmdTest {
    private static final CloudServer cloud = new CloudServer();

    @BeforeClass
    public static void startCloud() throws Exception {
        cloud.useAsCloud();
    }

    /** Collects the focus the camera reports back. */
    public static class FocusWatcher {
        /**
         * Starts at -1, so a reported focus of 0 or more can be told apart from no event yet.
         */
        final AtomicInteger focus = new AtomicInteger(-1);

        @Subscribe
        public void onFocus(LsFocusEvent event) {
            focus.set(event.focus);
        }
    }

    @Test
    public void commandsNeedTheLinkAndAFocusWrittenIsReadBack() throws Exception {
        StartHelper.signIn(cloud, "omar@example.com", "Camera2024");
        cloud.addDevice("omar@example.com", "K1CMD00001", Camera.CAMERA_TYPE_IPC, "Hall");
        // Before any link is up, getFocus returns a negative value instead of sending the command.
        assertTrue("no command before the link is up", CameraCmdUtil.INSTANCE.getFocus("K1CMD00001", null) < 0);

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment at once, so it starts before the wait below begins.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DeviceFragment()).commitNow();
        assertNotNull("the devices tab connects the camera", StartHelper.waitFor(20_000,
                () -> MainApplication.getInstance().getServiceHelper().isConnected("K1CMD00001") ? true : null));
        Camera camera = MainApplication.getInstance().getDeviceCache().get("K1CMD00001");
        // The camera cache entry holds the three qualities the camera reported while connecting.
        assertEquals("qualities the camera reported on connect", 3, camera.getQualities().size());

        String[] answered = new String[1];
        MainApplication.getInstance().getServiceHelper().connect("K1CMD00001", new LinkInfo.MessageCallback() {
            @Override
            public void onConnectFail(String deviceId, int code) {
                answered[0] = "fail " + code;
            }

            @Override
            public void onConnectSuccess(LinkInfo linkInfo) {
                answered[0] = linkInfo.getDeviceId();
            }
        });
        // Read right after connect with no wait, so the callback must have run before connect
        // returned.
        assertEquals("a link already up answers a new screen at once", "K1CMD00001", answered[0]);

        FocusWatcher watcher = new FocusWatcher();
        // Registered before any command is sent, so the focus event cannot arrive unseen.
        EventBus.getDefault().register(watcher);
        net.jalvinex.wansviewplus.support.core.video.player.PrivateMedia media =
                new net.jalvinex.wansviewplus.support.core.video.player.PrivateMedia(host);
        media.init(0, "K1CMD00001", null, 1080, 1920);
        assertEquals(0, CameraCmdUtil.INSTANCE.changeFocus("K1CMD00001", null, 2));
        // Both calls return 0 and not the focus itself; the focus value comes back later in the
        // event.
        assertEquals(0, CameraCmdUtil.INSTANCE.getFocus("K1CMD00001", null));
        // Polls for up to 5 s until the watcher has seen focus 2.
        assertNotNull("focus 2 read back", StartHelper.waitFor(5_000, () -> watcher.focus.get() == 2 ? true : null));
        EventBus.getDefault().unregister(watcher);
    }
}
