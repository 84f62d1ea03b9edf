/*
 * Robolectric tests of CameraSettingActivity, the camera's settings hub, run against one
 * CloudServer that all three tests share. Each test registers a camera on that server through
 * SettingCamera, opens the hub with the camera's id as the "deviceId" extra, and polls the
 * rendered Compose texts with StartHelper.waitFor, because the screen fills in asynchronously.
 * Rows are tapped with Compose.click. Each test then checks which activity started next, and with
 * what extra, or what the server recorded. Cloud state and the app's device cache carry over from
 * test to test, which is why the offline test clears the cache before it reloads.
 */
package net.jalvinex.wansviewplus.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;


import java.util.List;

import cloud.CloudServer;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.CameraSettingsIITest.Compose;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.SettingCamera;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.homeAlert.PrivacyModeActivity;
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import start.StartHelper;

/** The settings hub of a bound camera. */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingActivityTest {
    /**
     * Static, so every test in the class uses one server and each test uses its own account and
     * camera id to stay apart.
     */
    private static final CloudServer cloud = new CloudServer();

    @BeforeClass
    public static void startCloud() throws Exception {
        // Runs once, before any test launches the activity, so the app talks to this server from
        // the first request on.
        cloud.useAsCloud();
    }

    @Test
    public void hubListsTheCameraRowsAndOpensPrivacyMode() throws Exception {
        SettingCamera.bind(cloud, "hub@example.com", "K3C00001", "Hall", SettingCamera.WIRED);
        // A device list pulled again keeps the capability the camera's info reported.
        Object[] listed = new Object[1];
        // Pulls the device list through the app's own API. The callback puts the list, or the
        // failure message, into the single slot, so the slot's type tells success from failure.
        new net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit(org.robolectric.RuntimeEnvironment.getApplication()).getDeviceList(
                new net.jalvinex.wansviewplus.support.core.api.ApiCallback<List<net.jalvinex.wansviewplus.support.core.device.Camera>>() {
                    @Override
                    public void onSuccess(List<net.jalvinex.wansviewplus.support.core.device.Camera> list) {
                        listed[0] = list;
                    }

                    @Override
                    public void onFail(int code, String message) {
                        listed[0] = message;
                    }
                });
        // waitFor returns null on timeout, so the assertion's message shows either "null" or the
        // server's failure text.
        assertTrue(String.valueOf(StartHelper.waitFor(10_000, () -> listed[0])), listed[0] instanceof List);
        // Reads the capability from the app's device cache, which the refresh above filled.
        assertTrue(MainApplication.getInstance().getDeviceCache().get("K3C00001").capability.isSupportManualNight());
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CameraSettingActivity.class).putExtra("deviceId", "K3C00001");
        // setup() drives the activity through create, start, resume and visible before the test
        // reads its texts.
        Activity activity = Robolectric.buildActivity(CameraSettingActivity.class, intent).setup().get();

        // Returning null keeps waitFor polling, so the loop ends only once "Hall" is rendered or
        // after 10 seconds.
        List<String> texts = StartHelper.waitFor(10_000, () -> {
            List<String> t = Compose.texts(activity);
            return t.contains("Hall") ? t : null;
        });
        assertNotNull("hub shows the camera's name: " + Compose.texts(activity), texts);
        // Each of the eight row labels, resolved from resources, must appear among the rendered
        // texts.
        for (int row : new int[]{R.string.set_invite_family_member, R.string.set_image_and_audio, R.string.set_local_application,
                R.string.set_privacy_mode, R.string.set_movement_detection, R.string.set_auto_light, R.string.set_network, R.string.set_device_maintenance}) {
            assertTrue(activity.getString(row) + " in " + texts, texts.contains(activity.getString(row)));
        }
        // The network row names the Wi-Fi the camera reports.
        assertEquals("home", texts.get(texts.indexOf(activity.getString(R.string.set_network)) + 1));

        // Compose.click returns false when no node carries the label. The message then dumps the
        // current texts.
        assertTrue(Compose.texts(activity).toString(), Compose.click(activity, activity.getString(R.string.set_privacy_mode)));
        // The tap must start PrivacyModeActivity within 5 seconds, and it must pass on the same
        // deviceId.
        Intent next = StartHelper.waitForNextActivity(5_000);
        assertNotNull(next);
        assertEquals(PrivacyModeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("K3C00001", next.getStringExtra("deviceId"));
    }

    /** The offline camera's capability was never reported: the hub opens all the same. */
    @Test
    public void offlineCameraKeepsOnlyNetworkAndMaintenanceOpen() throws Exception {
        // The regex escapes the brace. The first "{" of WIRED becomes "{\"onlineStatus\": 0,", so
        // the camera is reported offline.
        SettingCamera.bind(cloud, "offline@example.com", "K3C00007", "Attic", SettingCamera.WIRED.replaceFirst("\\{", "{\"onlineStatus\": 0,"));
        // Drops the capability from the server's record, so no capability is ever reported for
        // this camera.
        cloud.device("K3C00007").remove("capability");
        // Clears the cache so that capability data kept from earlier tests cannot reach this
        // camera.
        MainApplication.getInstance().getDeviceCache().clear();
        SettingCamera.reload("K3C00007");
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CameraSettingActivity.class).putExtra("deviceId", "K3C00007");
        Activity activity = Robolectric.buildActivity(CameraSettingActivity.class, intent).setup().get();
        // Waits for the offline label, so the clicks below hit a loaded screen.
        assertNotNull(StartHelper.waitFor(10_000, () -> Compose.texts(activity).contains(activity.getString(R.string.home_offline)) ? true : null));

        assertTrue(Compose.texts(activity).toString(), Compose.click(activity, activity.getString(R.string.set_movement_detection)));
        // Clicking motion detection must start nothing within one second while the camera is
        // offline.
        assertEquals(null, StartHelper.waitForNextActivity(1_000));
        assertTrue(Compose.texts(activity).toString(), Compose.click(activity, activity.getString(R.string.set_device_maintenance)));
        Intent next = StartHelper.waitForNextActivity(5_000);
        // Device maintenance still opens, even offline and without a capability.
        assertEquals(net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.MaintenanceActivity.class.getName(), next.getComponent().getClassName());
    }

    /** A camera shared with me: the hub's Delete, confirmed, takes it off my account and goes home. */
    @Test
    public void sharedCameraDeletedFromTheHubLeavesTheReceiversList() throws Exception {
        // The receiving account must exist before the share names it.
        cloud.addAccount("getter@example.com", "Camera2024");
        SettingCamera.bind(cloud, "giver@example.com", "K3C00011", "Porch", SettingCamera.WIRED);
        Object[] sent = new Object[1];
        // Done writes "ok", or the code and message, into sent[0].
        new UserApiUnit(org.robolectric.RuntimeEnvironment.getApplication()).shareDevice("K3C00011", "getter@example.com", "email", "CAM", "TSC", null, new StartHelper.Done<>(sent));
        assertEquals("ok", StartHelper.waitFor(10_000, () -> sent[0]));
        // Signs in as the receiver, so acceptShare and the deletion below run on getter's account.
        StartHelper.signIn(cloud, "getter@example.com", "Camera2024");
        Object[] taken = new Object[1];
        // The share is accepted by naming the giver's uid together with the camera id.
        new UserApiUnit(org.robolectric.RuntimeEnvironment.getApplication()).acceptShare(cloud.account("giver@example.com").uid, "K3C00011", new StartHelper.Done<>(taken));
        assertEquals("ok", StartHelper.waitFor(10_000, () -> taken[0]));
        // Reloads the camera so that the hub finds the shared camera for the receiver.
        SettingCamera.reload("K3C00011");
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CameraSettingActivity.class).putExtra("deviceId", "K3C00011");
        Activity activity = Robolectric.buildActivity(CameraSettingActivity.class, intent).setup().get();

        // Retries the click until the Delete node exists, since the hub renders asynchronously.
        assertNotNull(StartHelper.waitFor(10_000, () -> Compose.click(activity, "Delete") ? true : null));
        // Confirms the dialog that Delete opens.
        assertNotNull(StartHelper.waitFor(5_000, () -> Compose.click(activity, activity.getString(R.string.common_ok)) ? true : null));
        Intent next = StartHelper.waitForNextActivity(10_000);
        assertNotNull(next);
        assertEquals(net.jalvinex.wansviewplus.main.home.HomeActivity.class.getName(), next.getComponent().getClassName());
        // The camera must leave only the receiver's account, while the owner keeps it, as the next
        // check asserts.
        assertTrue("camera left the receiver", !cloud.account("getter@example.com").devices.contains(cloud.device("K3C00011")));
        assertTrue("owner keeps it", cloud.account("giver@example.com").devices.contains(cloud.device("K3C00011")));
    }
}
