package net.jalvinex.wansviewplus.main.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import android.app.Dialog;

import java.lang.reflect.Field;
import java.util.List;

import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.video.player.PrivateMedia;

import org.robolectric.shadows.ShadowDialog;

import cloud.CloudServer;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.DeviceDetailNewActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.CameraOnOffActivity;
import net.jalvinex.wansviewplus.support.core.device.Camera;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import start.StartHelper;

@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {
    private static final CloudServer cloud = new CloudServer();

    @BeforeClass
    public static void startCloud() throws Exception {
        cloud.useAsCloud();
    }

    /** The card of the list whose title reads name and whose status reads status, or null. */
    private static View card(RecyclerView list, String name, String status) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            View c = list.getChildAt(i);
            TextView title = c.findViewById(R.id.tv_tittle), state = c.findViewById(R.id.tv_device_status);
            if (title != null && name.contentEquals(title.getText()) && status.contentEquals(state.getText())) return c;
        }
        return null;
    }

    @Test
    public void listShowsTheBoundCameraOnlinePinsItAndOpensItsLive() throws Exception {
        StartHelper.signIn(cloud, "dora@example.com", "Camera2024");
        cloud.addDevice("dora@example.com", "K1LIST0001", Camera.CAMERA_TYPE_IPC, "Garden");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DeviceFragment fragment = new DeviceFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = (RecyclerView) ((android.view.ViewGroup) fragment.getView()).getChildAt(0);
        String online = host.getString(R.string.home_online);
        View card = StartHelper.waitFor(20_000, () -> card(list, "Garden", online));
        assertNotNull("the camera's card reads online once its link is up", card);

        card.findViewById(R.id.image_sort).performClick();
        assertNotNull("pinned on the account", StartHelper.waitFor(10_000,
                () -> cloud.device("K1LIST0001").has("pinned") && cloud.device("K1LIST0001").get("pinned").getAsBoolean() ? true : null));

        card.performClick();
        Intent next = StartHelper.waitForNextActivity(5_000);
        assertNotNull(next);
        assertEquals(DeviceDetailNewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("K1LIST0001", next.getStringExtra("deviceId"));
        assertTrue(!next.getBooleanExtra("isCall", false));
    }

    @Test
    public void switchingTheCameraOffShowsItAsOffAndTheCardWakesIt() throws Exception {
        StartHelper.signIn(cloud, "hugo@example.com", "Camera2024");
        cloud.addDevice("hugo@example.com", "K1HIBR0001", Camera.CAMERA_TYPE_IPC, "Attic");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DeviceFragment fragment = new DeviceFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = (RecyclerView) ((android.view.ViewGroup) fragment.getView()).getChildAt(0);
        assertNotNull(StartHelper.waitFor(20_000, () -> card(list, "Attic", host.getString(R.string.home_online))));

        Intent onOff = new Intent(host, CameraOnOffActivity.class).putExtra("deviceId", "K1HIBR0001");
        SwitchCompat power = Robolectric.buildActivity(CameraOnOffActivity.class, onOff).setup().get().findViewById(R.id.sc_on_off_status);
        assertTrue("shows the camera on", power.isChecked());
        power.performClick();
        assertNotNull("switched off on the cloud", StartHelper.waitFor(10_000,
                () -> cloud.device("K1HIBR0001").getAsJsonObject("hibernateConfig").get("enable").getAsInt() == 1 ? true : null));
        View off = StartHelper.waitFor(10_000, () -> card(list, "Attic", host.getString(R.string.set_off)));
        assertNotNull("the card reads off", off);
        assertEquals(View.VISIBLE, off.findViewById(R.id.fl_cover_hibernate).getVisibility());

        off.findViewById(R.id.btn_hibernate).performClick();
        assertNotNull("switched on again", StartHelper.waitFor(10_000,
                () -> cloud.device("K1HIBR0001").getAsJsonObject("hibernateConfig").get("enable").getAsInt() == 0 ? true : null));
        assertNotNull("the card reads online", StartHelper.waitFor(10_000, () -> card(list, "Attic", host.getString(R.string.home_online))));
    }

    @Test
    public void quadGridGroupsTheCameraAndPlaysIt() throws Exception {
        StartHelper.signIn(cloud, "quin@example.com", "Camera2024");
        cloud.addDevice("quin@example.com", "K1QUAD0001", Camera.CAMERA_TYPE_IPC, "Yard");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DeviceFragment()).commitNow();
        assertNotNull("connected", StartHelper.waitFor(20_000,
                () -> MainApplication.getInstance().getServiceHelper().isConnected("K1QUAD0001") ? true : null));

        DeviceQuadActivity quad = Robolectric.buildActivity(DeviceQuadActivity.class).setup().get();
        assertNotNull("a group made on the account", StartHelper.waitFor(10_000,
                () -> cloud.calls.contains("uac group/add") && MainApplication.getInstance().getGroups() != null ? true : null));
        quad.onAddCameraClicked(0);
        Dialog picker = StartHelper.waitForDialog(5_000);
        RecyclerView devices = picker.findViewById(R.id.rv_devices);
        devices.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        devices.layout(0, 0, 1080, 1920);
        devices.getChildAt(0).performClick();
        assertNotNull("slot 0 holds the camera on the account", StartHelper.waitFor(10_000,
                () -> cloud.calls.contains("uac group/add-entry") ? true : null));

        Field f = DeviceQuadActivity.class.getDeclaredField("cameraViews");
        f.setAccessible(true);
        CameraView tile = ((List<CameraView>) f.get(quad)).get(0);
        assertNotNull("the tile plays the camera", StartHelper.waitFor(20_000, () -> {
            Object media = CameraView.getVideoView(tile) == null ? null : CameraView.getVideoView(tile).getCustomMedia();
            return media instanceof PrivateMedia && ((PrivateMedia) media).isVideoOut() ? true : null;
        }));
        assertEquals("K1QUAD0001", MainApplication.getInstance().getGroups().get(0).dids.get(0).did);
    }
}
