package net.jalvinex.wansviewplus.main.device.add;

import static net.jalvinex.wansviewplus.main.device.add.AddDeviceFlowTest.current;
import static net.jalvinex.wansviewplus.main.device.add.AddDeviceFlowTest.joinWifi;
import static net.jalvinex.wansviewplus.main.device.add.AddDeviceFlowTest.option;
import static net.jalvinex.wansviewplus.main.device.add.AddDeviceFlowTest.startFlow;
import static net.jalvinex.wansviewplus.main.device.add.AddDeviceFlowTest.waitForDestination;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import cloud.CloudServer;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.device.GSeriesGateway.addDevice.AddGControlActivity;
import net.jalvinex.wansviewplus.main.device.GSeriesGateway.fragment.AddGWifiSetFragment;
import net.jalvinex.wansviewplus.main.device.addDevice.AddBWaitConnectionActivity;
import net.jalvinex.wansviewplus.main.device.addDevice.AddDeviceModeActivity;
import net.jalvinex.wansviewplus.main.device.addDevice.cable.AddDeviceCableConfirmActivity;
import net.jalvinex.wansviewplus.main.device.addDevice.soft.AddDeviceControlActivity;
import net.jalvinex.wansviewplus.main.device.add.model.PairDeviceModel;
import net.jalvinex.wansviewplus.main.device.addDevice.wifi.AddDeviceCameraSettingActivity;
import net.jalvinex.wansviewplus.main.device.addDevice.wifi.AddDeviceFailActivity;
import net.jalvinex.wansviewplus.main.device.addDevice.wifi.AddDeviceWifiSettingActivity;
import net.jalvinex.wansviewplus.main.device.bSeriesCamera.addDevice.AddSuccessfullyActivity;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.core.device.DeviceInfoDictionary;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import start.StartHelper;

/** Adding a camera over its own access point (soft-AP) and socket; a gateway the same way; the older add screens a failure page leads to. */
@RunWith(RobolectricTestRunner.class)
public class SoftApAndOlderScreensTest {
    private static final CloudServer cloud = new CloudServer();
    /** The older gateway wait page, closed after its test: closing stops its pairing session. */
    private ActivityController<AddBWaitConnectionActivity> waitPage;

    @BeforeClass
    public static void startCloud() throws Exception {
        cloud.useAsCloud();
    }

    @After
    public void stopPairing() {
        AddDeviceFlowTest.stopPairingSessions();
        if (waitPage != null) waitPage.pause().stop().destroy();
    }

    @Test
    public void cameraAccessPointGetsTheHomeWifiAndTheTokenAndTheCameraEndsBound() throws Exception {
        softApPairing("softap@example.com", "TSCAP00001", DeviceInfoDictionary.ADD_IP, 100, false);
    }

    /** A gateway is set up the same way over its access point, in its framed, hex-coded protocol. */
    @Test
    public void gatewayAccessPointTakesTheWifiInItsFramedProtocolAndTheGatewayEndsBound() throws Exception {
        softApPairing("gateway@example.com", "TSCGW00001", DeviceInfoDictionary.ADD_T1, Camera.CAMERA_TYPE_GATEWAY, true);
        assertEquals(Camera.CAMERA_TYPE_GATEWAY, cloud.device("TSCGW00001").get("deviceType").getAsInt());
    }

    /** The camera's list of HomeNet and Garden is a JSON of a length divisible by 3: Base64 with no padding unless the camera adds it. */
    private void softApPairing(String user, String deviceId, int addType, int deviceType, boolean gateway) throws Exception {
        StartHelper.signIn(cloud, user, "Camera2024");
        joinWifi("HomeNet");
        try (CameraPeer camera = new CameraPeer(cloud, deviceId, deviceType).onSoftAp(gateway, "HomeNet", "Garden")) {
            AddDeviceNavigationActivity activity = startFlow(addType);
            option(activity, R.string.add_softap_connection).performClick();
            waitForDestination(activity, R.id.softApSet, 5_000);
            current(activity).getView().findViewById(R.id.btn_flash).performClick();

            // The phone leaves for the system Wi-Fi settings and joins the camera's access point (gateway on loopback).
            waitForDestination(activity, R.id.softApManually, 10_000);
            current(activity).getView().findViewById(R.id.btn_into_wifi_set).performClick();
            Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(Settings.ACTION_WIFI_SETTINGS, settings.getAction());
            WifiManager wifi = (WifiManager) ApplicationProvider.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            ScanResult ap = new ScanResult();
            ap.SSID = deviceId;
            shadowOf(wifi).setScanResults(List.of(ap));
            DhcpInfo dhcp = new DhcpInfo();
            dhcp.gateway = 0x0100007F; // 127.0.0.1, little-endian as Android keeps it
            shadowOf(wifi).setDhcpInfo(dhcp);
            joinWifi(deviceId);
            shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);

            waitForDestination(activity, R.id.softApConnect, 10_000);
            // A later scan result no longer reaches the page left behind.
            ApplicationProvider.getApplicationContext().sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(R.id.softApConnect, AddDeviceFlowTest.destination(activity));
            View first = pickFirstNetwork("the camera's network list");
            assertEquals("HomeNet", ((TextView) first.findViewById(R.id.tv_wifi_name)).getText().toString());

            View page = current(activity).getView();
            ((EditText) page.findViewById(R.id.met_wifi_key)).setText("secret-42");
            page.findViewById(R.id.btn_wifi_setting_join).performClick();

            waitForDestination(activity, R.id.pairWait, 10_000);
            assertEquals("HomeNet", camera.wifiConfig.getString("ssid"));
            assertEquals("secret-42", camera.wifiConfig.getString("password"));
            waitForDestination(activity, R.id.pairSuccess, 40_000);
            assertTrue(cloud.account(user).devices.contains(cloud.device(deviceId)));
        }
    }

    /** The access point's framed socket hands on each reply whole however the reads cut or join them; sends made while the link is down go out on one new link. */
    @Test
    public void softApSocketHandsOnWholeFramedRepliesAndSendsAfterALostLink() throws Exception {
        BlockingQueue<String> replies = new LinkedBlockingQueue<>();
        CountDownLatch lost = new CountDownLatch(1);
        socket.SocketClient client = new socket.SocketClient(new socket.SocketClient.Listener() {
            @Override public void onReceive(String data) { replies.add(data); }
            @Override public void onFail() { }
            @Override public void onConnected() { }
            @Override public void onDisconnected() { lost.countDown(); }
        });
        try (ServerSocket gateway = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            gateway.setSoTimeout(5_000);
            client.connect("127.0.0.1", gateway.getLocalPort(), true);
            try (Socket link = gateway.accept()) {
                OutputStream out = link.getOutputStream();
                // A reply cut just after a space; then its end and two more replies in one write.
                out.write("JALVINEX00000011{\"a\":\"b ".getBytes(StandardCharsets.UTF_8));
                out.flush();
                Thread.sleep(2_000); // the client's reader starts after 1 s and takes the first part alone
                out.write("c\"}JALVINEX00000007{\"b\":1}JALVINEX00000007{\"c\":2}".getBytes(StandardCharsets.UTF_8));
                out.flush();
                for (String reply : new String[]{"{\"a\":\"b c\"}", "{\"b\":1}", "{\"c\":2}"}) {
                    assertEquals(reply, replies.poll(5, TimeUnit.SECONDS));
                }
                link.setSoLinger(true, 0); // the gateway resets the link
            }
            assertTrue("the lost link is reported", lost.await(5, TimeUnit.SECONDS));

            client.send("x");
            client.send("y");
            try (Socket link = gateway.accept()) {
                link.setSoTimeout(5_000);
                byte[] sent = new byte[2];
                new DataInputStream(link.getInputStream()).readFully(sent);
                String text = new String(sent, StandardCharsets.UTF_8);
                assertTrue(text, text.equals("xy") || text.equals("yx"));
                gateway.setSoTimeout(1_000);
                assertThrows("a second link", SocketTimeoutException.class, gateway::accept);
            }
        } finally {
            client.close();
        }
    }

    /** Waits for the device's list of two networks and picks the first (the strongest). */
    private static View pickFirstNetwork(String whose) throws InterruptedException {
        PopupWindow networks = StartHelper.waitFor(10_000, () -> {
            PopupWindow p = shadowOf((android.app.Application) ApplicationProvider.getApplicationContext()).getLatestPopupWindow();
            RecyclerView list = p == null ? null : p.getContentView().findViewById(R.id.rv_wifi_list_g);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == 2 ? p : null;
        });
        assertNotNull(whose, networks);
        RecyclerView list = networks.getContentView().findViewById(R.id.rv_wifi_list_g);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        first.findViewById(R.id.item_wifi_name_root).performClick();
        return first;
    }

    /** The older soft-AP pages (reached by a failure page's mode choice) send the Wi-Fi and token; the flow waits for that token's bind. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the unticked Next draws its grey
    public void olderSoftApPagesSendTheWifiAndTheFlowWaitsForTheTokensBind() throws Exception {
        StartHelper.signIn(cloud, "oldap@example.com", "Camera2024");
        String id = "TSCAP00003";
        joinWifi("HomeNet");
        android.app.Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        android.location.LocationManager location = (android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        Intent failIntent = new Intent(app, AddDeviceFailActivity.class)
                .putExtra("deviceId", id).putExtra("type", DeviceInfoDictionary.ADD_Q).putExtra("isBind", true);
        AddDeviceFailActivity fail = Robolectric.buildActivity(AddDeviceFailActivity.class, failIntent).setup().get();
        fail.findViewById(R.id.btn_reconnect).performClick();
        AddDeviceModeActivity modes = Robolectric.buildActivity(AddDeviceModeActivity.class, shadowOf(fail).getNextStartedActivity()).setup().get();
        modes.findViewById(R.id.btn_soft_select).performClick();
        AddDeviceControlActivity control = Robolectric.buildActivity(AddDeviceControlActivity.class, shadowOf(modes).getNextStartedActivity()).setup().get();

        try (CameraPeer camera = new CameraPeer(cloud, id, 100).onSoftAp(false, "HomeNet", "Garden")) {
            AddDeviceFlowTest.assertGreyAndReadable(control.findViewById(R.id.btn_flash));
            ((android.widget.CompoundButton) control.findViewById(R.id.cb_check)).setChecked(true);
            control.findViewById(R.id.btn_flash).performClick();
            // With a bind token the page sends the phone to the system Wi-Fi settings, where it joins the camera's access point.
            View hotspot = StartHelper.waitFor(10_000, () -> control.findViewById(R.id.btn_into_wifi_set));
            assertNotNull("the hotspot page", hotspot);
            hotspot.performClick();
            Intent settings = shadowOf(control).getNextStartedActivityForResult().intent;
            WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
            DhcpInfo dhcp = new DhcpInfo();
            dhcp.gateway = 0x0100007F;
            shadowOf(wifi).setDhcpInfo(dhcp);
            joinWifi(id);
            shadowOf(control).receiveResult(settings, Activity.RESULT_OK, null);

            pickFirstNetwork("the camera's network list");
            ((EditText) control.findViewById(R.id.me_wifi_setting_wifi_key)).setText("secret-42");
            control.findViewById(R.id.btn_wifi_setting_join).performClick();
            // Screens of earlier tests may still start theirs: the hand-on is the one carrying this page's token.
            Intent flow = StartHelper.waitFor(20_000, () -> {
                Intent next = shadowOf(control).getNextStartedActivity();
                return next != null && control.preBindToken != null && control.preBindToken.equals(next.getStringExtra("token")) ? next : null;
            });
            assertNotNull("the hand-on to the add flow", flow);
            assertEquals("HomeNet", camera.wifiConfig.getString("ssid"));

            AddDeviceNavigationActivity activity = Robolectric.buildActivity(AddDeviceNavigationActivity.class, flow).setup().get();
            waitForDestination(activity, R.id.pairWait, 5_000);
            waitForDestination(activity, R.id.pairSuccess, 40_000);
            assertTrue(cloud.account("oldap@example.com").devices.contains(cloud.device(id)));
        }
    }

    /** The older gateway pages (reached by a gateway's failure page): its Wi-Fi step takes the password and hands on to the wait. */
    @Test
    public void olderGatewayPagesSendTheWifiToTheGatewayAndWaitForIt() throws Exception {
        StartHelper.signIn(cloud, "hub@example.com", "Camera2024");
        String id = "TSCGW00002";
        Intent failIntent = new Intent(ApplicationProvider.getApplicationContext(), AddDeviceFailActivity.class)
                .putExtra("deviceId", id).putExtra("type", 14).putExtra("isBind", true);
        AddDeviceFailActivity fail = Robolectric.buildActivity(AddDeviceFailActivity.class, failIntent).setup().get();
        fail.findViewById(R.id.btn_reconnect).performClick();
        Intent control = shadowOf(fail).getNextStartedActivity();
        assertEquals(AddGControlActivity.class.getName(), control.getComponent().getClassName());

        // The phone has location on and is on the gateway's network (the gateway on loopback).
        android.location.LocationManager location = (android.location.LocationManager) ApplicationProvider.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        WifiManager wifi = (WifiManager) ApplicationProvider.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 0x0100007F;
        shadowOf(wifi).setDhcpInfo(dhcp);
        joinWifi(id);
        try (CameraPeer gateway = new CameraPeer(cloud, id, Camera.CAMERA_TYPE_GATEWAY).onSoftAp(false, "HomeNet", "Neighbours")) {
            AddGControlActivity activity = Robolectric.buildActivity(AddGControlActivity.class, control).setup().get();
            assertNotNull(StartHelper.waitFor(10_000, () -> activity.preBindToken == null || activity.preBindToken.isEmpty() ? null : true));
            activity.findViewById(R.id.btn_wifi_mode_heard_voice).performClick();
            androidx.fragment.app.Fragment step = activity.getSupportFragmentManager().findFragmentById(R.id.fl_root_fragment);
            assertTrue(step instanceof AddGWifiSetFragment);

            pickFirstNetwork("the gateway's network list");
            ((EditText) step.getView().findViewById(R.id.me_wifi_setting_wifi_key)).setText("secret-42");
            step.getView().findViewById(R.id.btn_wifi_setting_join).performClick();

            Intent wait = StartHelper.waitFor(10_000, () -> shadowOf(activity).getNextStartedActivity());
            assertEquals(AddBWaitConnectionActivity.class.getName(), wait.getComponent().getClassName());
            assertEquals("HomeNet", gateway.wifiConfig.getString("ssid"));
            assertEquals("secret-42", gateway.wifiConfig.getString("password"));
            assertTrue(cloud.account("hub@example.com").devices.contains(cloud.device(id)));

            // The wait page waits for the bind of the token it was handed and ends at the gateway's success page.
            waitPage = Robolectric.buildActivity(AddBWaitConnectionActivity.class, wait).setup();
            AddBWaitConnectionActivity waiting = waitPage.get();
            // The pairing's steps run 3 s apart in real time and the page's 60 s limit on the looper's clock, so the clock
            // here moves at real pace.
            Intent success = null;
            for (long end = System.currentTimeMillis() + 40_000; success == null && System.currentTimeMillis() < end; ) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Intent next = shadowOf(waiting).getNextStartedActivity();
                if (next != null && AddSuccessfullyActivity.class.getName().equals(next.getComponent().getClassName())) success = next;
            }
            assertNotNull("the success page", success);
            assertEquals(id, success.getStringExtra("deviceId"));
        }
    }

    /** The older Wi-Fi page hands the typed Wi-Fi and the bind token on to the flow's QR code, whose bind the flow waits for. */
    @Test
    public void olderWifiPageHandsTheWifiAndTokenOnToTheFlow() throws Exception {
        StartHelper.signIn(cloud, "older@example.com", "Camera2024");
        Intent open = new Intent(ApplicationProvider.getApplicationContext(), AddDeviceWifiSettingActivity.class)
                .putExtra("deviceId", "").putExtra("type", DeviceInfoDictionary.ADD_Q).putExtra("isBind", true);
        AddDeviceWifiSettingActivity wifi = Robolectric.buildActivity(AddDeviceWifiSettingActivity.class, open).setup().get();
        ((EditText) wifi.findViewById(R.id.et_wifi_name)).setText("HomeNet");
        ((EditText) wifi.findViewById(R.id.et_password)).setText("secret-42");
        wifi.findViewById(R.id.btn_join).performClick();
        Intent flow = StartHelper.waitFor(10_000, () -> shadowOf(wifi).getNextStartedActivity());
        assertEquals(AddDeviceNavigationActivity.class.getName(), flow.getComponent().getClassName());

        AddDeviceNavigationActivity activity = Robolectric.buildActivity(AddDeviceNavigationActivity.class, flow).setup().get();
        waitForDestination(activity, R.id.scanQr, 5_000);
        PairDeviceModel model = new ViewModelProvider(activity).get(PairDeviceModel.class);
        assertEquals("HomeNet", model.pairName());
        assertEquals("secret-42", model.pairId());
        String token = model.getTokenLiveData().getValue();
        assertNotNull(token);
        cloud.claimBindToken(token, "TSCQR00001", 100, "HomeNet");
        View qrPage = current(activity).getView();
        ((android.widget.CheckBox) qrPage.findViewById(R.id.cb_check)).setChecked(true);
        qrPage.findViewById(R.id.btn_sure).performClick();
        waitForDestination(activity, R.id.pairSuccess, 40_000);
        assertTrue(cloud.account("older@example.com").devices.contains(cloud.device("TSCQR00001")));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the Next draws its grey
    public void olderFailurePageLeadsThroughTheModeChoiceBackToTheCableFlow() throws Exception {
        StartHelper.signIn(cloud, "legacy@example.com", "Camera2024");
        Intent failIntent = new Intent(ApplicationProvider.getApplicationContext(), AddDeviceFailActivity.class)
                .putExtra("deviceId", "").putExtra("type", DeviceInfoDictionary.ADD_Q).putExtra("isBind", true);
        AddDeviceFailActivity fail = Robolectric.buildActivity(AddDeviceFailActivity.class, failIntent).setup().get();
        fail.findViewById(R.id.btn_reconnect).performClick();
        Intent mode = shadowOf(fail).getNextStartedActivity();
        assertEquals(AddDeviceModeActivity.class.getName(), mode.getComponent().getClassName());

        AddDeviceModeActivity modes = Robolectric.buildActivity(AddDeviceModeActivity.class, mode).setup().get();
        modes.findViewById(R.id.btn_cable_select).performClick();
        Intent confirm = shadowOf(modes).getNextStartedActivity();
        assertEquals(AddDeviceCableConfirmActivity.class.getName(), confirm.getComponent().getClassName());

        AddDeviceCableConfirmActivity cable = Robolectric.buildActivity(AddDeviceCableConfirmActivity.class, confirm).setup().get();
        Intent flow = assertNoBoxAndNextGoesOn(cable, R.id.btn_next);
        assertEquals(AddDeviceNavigationActivity.class.getName(), flow.getComponent().getClassName());
        assertEquals("cable", flow.getStringExtra("pairWay"));
        assertTrue(flow.getBooleanExtra("isBind", false));
        // The cable was confirmed here: the flow opens at the discovery list, not at the mode choice again.
        waitForDestination(Robolectric.buildActivity(AddDeviceNavigationActivity.class, flow).setup().get(), R.id.cableDiscovery, 5_000);

        // The Wi-Fi choice (on a new mode page: one page takes no second tap this soon) leads to the camera-setting page.
        AddDeviceModeActivity wifiModes = Robolectric.buildActivity(AddDeviceModeActivity.class, mode).setup().get();
        wifiModes.findViewById(R.id.btn_wifi_select).performClick();
        Activity setting = Robolectric.buildActivity(AddDeviceCameraSettingActivity.class, shadowOf(wifiModes).getNextStartedActivity()).setup().get();
        assertEquals(AddDeviceWifiSettingActivity.class.getName(), assertNoBoxAndNextGoesOn(setting, R.id.btn_flash).getComponent().getClassName());
    }

    /** This brand asks for no tick: the page shows no box, and its Next reads on its plain light grey and a finger's tap on it goes on (the page it starts). */
    private static Intent assertNoBoxAndNextGoesOn(Activity page, int next) throws Exception {
        assertFalse("the box shows", page.findViewById(R.id.cb_check).isShown());
        TextView button = page.findViewById(next);
        AddDeviceFlowTest.assertReadableOn(0xFFD6D7D7, button);
        net.jalvinex.wansviewplus.main.device.kSeriesCamera.FeederPanelTest.tap(button);
        return StartHelper.waitFor(5_000, () -> shadowOf(page).getNextStartedActivity());
    }
}
