/*
 * Robolectric tests that walk AddDeviceNavigationActivity's add flow page by page against a fake
 * CloudServer shared by the class, together with the device-type, scanner, guide-video, settings
 * and Home screens around that flow. startFlow opens the flow at its device-model page and option
 * picks a connection mode there. waitForDestination polls the navigation controller until a page
 * is current and its view is built, and current returns that page's fragment so the test can tap
 * its views. The test plays the camera's side: it claims the phone's bind token on the cloud,
 * answers packets on a simulated GATT link, or runs a CameraPeer on the LAN. After each test,
 * stopPairingSessions ends any pairing session still running, so one test's polling does not carry
 * into the next.
 */
package net.jalvinex.wansviewplus.main.device.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import app.ble.BleGattManager;
import app.ble.BleUuids;

import cloud.CloudServer;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.device.AddDeviceSelectActivity;
import net.jalvinex.wansviewplus.main.device.add.bluetooth.MyBluetoothDevice;
import net.jalvinex.wansviewplus.main.device.add.config.DeviceLightConfig;
import net.jalvinex.wansviewplus.main.device.add.config.PairDeviceRequest;
import net.jalvinex.wansviewplus.main.device.add.fragment.DeviceSuccessFragment;
import net.jalvinex.wansviewplus.main.device.add.fragment.wifi.DeviceScanQRFragment;
import net.jalvinex.wansviewplus.main.device.add.model.PairDeviceModel;
import net.jalvinex.wansviewplus.main.device.add.view.PairRequestStageView;
import net.jalvinex.wansviewplus.main.device.guideVideo.ExoPlayerFragment;
import net.jalvinex.wansviewplus.main.device.guideVideo.GuideVideoActivity;
import net.jalvinex.wansviewplus.main.device.DeviceListTest;
import net.jalvinex.wansviewplus.main.home.HomeActivity;
import net.jalvinex.wansviewplus.main.device.addDevice.AddDeviceQrScanActivity;
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig;
import net.jalvinex.wansviewplus.support.core.device.DeviceInfoDictionary;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pairing.DevicePairing;
import start.StartHelper;

/** Adding a camera through the new flow: device type, QR code, Wi-Fi, BLE, cable, result pages. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceFlowTest {
    /**
     * One server for the class; each test signs in with its own account, so devices bound in one
     * test never appear in another.
     */
    private static final CloudServer cloud = new CloudServer();

    @BeforeClass
    public static void startCloud() throws Exception {
        cloud.useAsCloud();
    }

    @After
    public void stopPairing() {
        stopPairingSessions();
    }

    /** Stops the pairing session of each add flow the test opened: one left for Home stays paused and polls on. */
    static void stopPairingSessions() {
        // Iterates over a copy of the activity stack, so the loop is unaffected if the stack
        // changes while it runs.
        for (android.app.Activity a : new java.util.ArrayList<>(MainApplication.getInstance().getActivityStack())) {
            // Only flow activities own a PairDeviceModel here; any other activity yields null and
            // is skipped.
            DevicePairing session = a instanceof AddDeviceNavigationActivity
                    ? new androidx.lifecycle.ViewModelProvider((AddDeviceNavigationActivity) a).get(PairDeviceModel.class).pairFlow() : null;
            if (session == null) continue;
            session.setPaused(false);
            session.reset();
            session.cancelWifiJob();
        }
    }

    /** The fragment the add flow shows now. */
    static Fragment current(AddDeviceNavigationActivity activity) {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_add_fragment);
        // The shown page is the NavHostFragment's primary navigation fragment in its child
        // fragment manager.
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    static int destination(AddDeviceNavigationActivity activity) {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_add_fragment);
        // This is the nav graph's destination id, which can change before the page's fragment and
        // view exist.
        return host.getNavController().getCurrentDestination().getId();
    }

    static void waitForDestination(AddDeviceNavigationActivity activity, int id, long ms) throws InterruptedException {
        // Requires both the destination id and a current fragment with a built view, so callers
        // can call findViewById as soon as the wait returns.
        Object found = StartHelper.waitFor(ms, () -> destination(activity) == id && current(activity) != null
                && current(activity).getView() != null ? Boolean.TRUE : null);
        // On a timeout, the message names both the wanted and the actual destination by resource
        // entry name.
        assertNotNull("did not reach " + activity.getResources().getResourceEntryName(id) + ", at "
                + activity.getResources().getResourceEntryName(destination(activity)), found);
    }

    /** The button of the connection option titled title on the device-model page. */
    static View option(AddDeviceNavigationActivity activity, int title) {
        // Each child of ll_group is one mode card, with a tv_title and a btn_select.
        ViewGroup group = current(activity).getView().findViewById(R.id.ll_group);
        for (int i = 0; i < group.getChildCount(); i++) {
            View o = group.getChildAt(i);
            // Compares the card's title with the string resource, so the match follows whatever
            // text the current locale gives.
            if (activity.getString(title).contentEquals(((TextView) o.findViewById(R.id.tv_title)).getText())) {
                return o.findViewById(R.id.btn_select);
            }
        }
        throw new AssertionError("no option " + activity.getString(title));
    }

    /** The phone is on the Wi-Fi network ssid. */
    static void joinWifi(String ssid) {
        WifiManager wifi = (WifiManager) ApplicationProvider.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The shadow WifiManager reports this SSID as the current connection; the Wi-Fi page fills
        // its name field from it, which the tests wait for.
        shadowOf(wifi).setConnectionInfo(new WifiInfo.Builder().setSsid(ssid.getBytes()).build());
    }

    /** On a phone's screen the mode page, titled so, shows every connection mode, each takes a tap, and the page fills the screen. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // texts have their real sizes
    public void everyConnectionModeShowsAndTakesATap() throws Exception {
        StartHelper.signIn(cloud, "modes@example.com", "Camera2024");
        // Each pair holds a mode's title and the destination its tap should reach; fast and Wi-Fi
        // connection both lead to cameraSet.
        int[][] modes = {{R.string.add_fast_connection, R.id.cameraSet}, {R.string.add_wifi_connection, R.id.cameraSet},
                {R.string.add_cable_connection, R.id.cableConfirm}, {R.string.add_softap_connection, R.id.softApSet}, {R.string.add_bluetooth_connection, R.id.bluetoothSet}};
        for (int[] mode : modes) {
            // Each mode gets a fresh flow, which is finished at the end of its round.
            AddDeviceNavigationActivity activity = startFlow(100);
            assertEquals(activity.getString(R.string.add_select_connect_mode_nav), ((TextView) activity.getToolbar().findViewById(R.id.tv_title)).getText().toString());
            View page = current(activity).getView();
            int[] at = new int[2];
            page.getLocationInWindow(at);
            // The page's bottom in window coordinates must equal the root view's height, so the
            // page reaches the bottom edge of the screen.
            assertEquals("page bottom", page.getRootView().getHeight(), at[1] + page.getHeight());
            View button = option(activity, mode[0]);
            android.graphics.Rect seen = new android.graphics.Rect();
            // getGlobalVisibleRect returns only the visible part, so matching the button's full
            // size with a positive height means nothing clips it.
            assertTrue("wholly on the screen", button.getGlobalVisibleRect(seen) && seen.width() == button.getWidth() && seen.height() == button.getHeight() && seen.height() > 0);
            // A finger's tap at its middle lands on what is drawn there.
            long t = android.os.SystemClock.uptimeMillis();
            for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
                // Dispatched at the root, the events pass through normal hit testing, so a view
                // drawn over the button would take the tap instead.
                page.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, action, seen.exactCenterX(), seen.exactCenterY(), 0));
            }
            waitForDestination(activity, mode[1], 5_000);
            activity.finish();
        }
    }

    /** A model that must tick the box first: each mode's Next starts grey and turns blue once ticked, its text reading on both. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aGreyedNextReadsInEveryMode() throws Exception {
        StartHelper.signIn(cloud, "greyed@example.com", "Camera2024");
        // Each row holds a mode's title, the destination it opens and the id of that page's Next
        // button; cable uses btn_next and the others use btn_flash.
        int[][] modes = {{R.string.add_wifi_connection, R.id.cameraSet, R.id.btn_flash}, {R.string.add_cable_connection, R.id.cableConfirm, R.id.btn_next},
                {R.string.add_softap_connection, R.id.softApSet, R.id.btn_flash}, {R.string.add_bluetooth_connection, R.id.bluetoothSet, R.id.btn_flash}};
        for (int[] mode : modes) {
            // ADD_B5 is the model whose pages carry the tick box that gates Next.
            AddDeviceNavigationActivity activity = startFlow(DeviceInfoDictionary.ADD_B5);
            option(activity, mode[0]).performClick();
            waitForDestination(activity, mode[1], 5_000);
            View page = current(activity).getView();
            assertGreyAndReadable(page.findViewById(mode[2]));
            // Ticking cb_check is what turns Next from the grey fill to 0xFF1976D2.
            page.findViewById(R.id.cb_check).performClick();
            assertReadableOn(0xFF1976D2, page.findViewById(mode[2]));
            activity.finish();
        }
    }

    /** next draws the grey fill, and its text has at least 4.5:1 contrast on it. */
    static void assertGreyAndReadable(TextView next) {
        // 0xFF6B6B6B is the grey a disabled Next must draw.
        assertReadableOn(0xFF6B6B6B, next);
    }

    /** next draws fill, and its text has at least 4.5:1 contrast on it. */
    static void assertReadableOn(int fill, TextView next) {
        // Draws the button into a bitmap and samples the pixel at x = 8, half way down, near the
        // left edge where the fill shows and the text does not; callers run in NATIVE graphics
        // mode, so this is a real drawing.
        int drawn = net.jalvinex.wansviewplus.main.device.kSeriesCamera.FeederPanelTest.drawn(next).getPixel(8, next.getHeight() / 2);
        assertEquals(Integer.toHexString(drawn), fill, drawn);
        // The ratio compares the text colour with the sampled fill. For example, white text on
        // 0xFF6B6B6B gives about 5.3 and passes, and white text on 0xFF1976D2 gives about 4.7 and
        // passes.
        double contrast = androidx.core.graphics.ColorUtils.calculateContrast(next.getCurrentTextColor(), drawn);
        assertTrue("contrast " + contrast, contrast >= 4.5);
    }

    /** On a phone the type list fills the page. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp")
    public void choosingADeviceTypeOpensItsAddFlow() throws Exception {
        StartHelper.signIn(cloud, "pick@example.com", "Camera2024");
        AddDeviceSelectActivity select = Robolectric.buildActivity(AddDeviceSelectActivity.class).setup().get();
        RecyclerView list = select.findViewById(R.id.rv_devices);
        // The list must be taller than a third of the screen, so it does not sit as a short strip
        // at the top.
        assertTrue("list " + list.getHeight() + " px high", list.getHeight() > list.getRootView().getHeight() / 3);
        ViewGroup first = (ViewGroup) list.findViewHolderForAdapterPosition(0).itemView;
        // The click goes to the first row's first child, which is the view that takes the tap.
        first.getChildAt(0).performClick();
        Intent next = shadowOf(select).getNextStartedActivity();
        assertEquals(AddDeviceNavigationActivity.class.getName(), next.getComponent().getClassName());
        // The first row starts the flow for device type 100, the type the other tests pass to
        // startFlow.
        assertEquals(100, next.getIntExtra("deviceType", 0));
    }

    /** The phone's zone is no Region/City id (UTC): naming the camera skips the time zone and moves on; the Home stopped under the flow lists the named camera with the picture the signal step takes, and shows a later rename. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp", shadows = start.ShadowYuvImage.class)
    public void wifiSetupHandsTheCameraATokenAndEndsBound() throws Exception {
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        // The default time zone is global to the JVM, so the finally block puts the old one back
        // for later tests.
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("UTC"));
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        java.util.List<Throwable> crashes = new java.util.concurrent.CopyOnWriteArrayList<>();
        // This default handler receives exceptions from any thread without a handler of its own. A
        // copy-on-write list lets those threads add to it while the test runs, and it must be
        // empty at the end.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        try {
            wifiSetup();
        } finally {
            java.util.TimeZone.setDefault(zone);
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        assertEquals("crashes", java.util.List.of(), crashes);
    }

    private void wifiSetup() throws Exception {
        StartHelper.signIn(cloud, "wifi@example.com", "Camera2024");
        joinWifi("HomeNet");
        // Home is built and stopped before the flow starts, so it sits under the flow as it would
        // on a phone.
        org.robolectric.android.controller.ActivityController<HomeActivity> home = stoppedHome();
        AddDeviceNavigationActivity activity = startFlow(100);
        option(activity, R.string.add_wifi_connection).performClick();

        waitForDestination(activity, R.id.cameraSet, 5_000);
        current(activity).getView().findViewById(R.id.btn_flash).performClick();

        waitForDestination(activity, R.id.wifiSet, 5_000);
        View wifiPage = current(activity).getView();
        // Waits up to 3 seconds for the name field to fill from the SSID that joinWifi set; the
        // assertion after it checks the value.
        StartHelper.waitFor(3_000, () -> ((EditText) wifiPage.findViewById(R.id.et_wifi_name)).getText().length() > 0 ? true : null);
        assertEquals("HomeNet", ((EditText) wifiPage.findViewById(R.id.et_wifi_name)).getText().toString());
        ((EditText) wifiPage.findViewById(R.id.et_password)).setText("secret-42");
        wifiPage.findViewById(R.id.btn_join).performClick();

        // The QR code the phone shows carries the Wi-Fi and the bind token; the camera reads it and claims the token.
        waitForDestination(activity, R.id.scanQr, 10_000);
        DeviceScanQRFragment qrPage = (DeviceScanQRFragment) current(activity);
        // The token the QR page encodes sits in the flow's PairDeviceModel, which is read through
        // the activity's ViewModelProvider.
        String token = new androidx.lifecycle.ViewModelProvider(activity).get(PairDeviceModel.class).getTokenLiveData().getValue();
        assertNotNull(token);
        // Playing the camera: claiming the token on the cloud binds IPC00A1B2 to the signed-in
        // account.
        cloud.claimBindToken(token, "IPC00A1B2", net.jalvinex.wansviewplus.support.core.device.Camera.CAMERA_TYPE_IPC, "HomeNet");
        // The page shows no tick box here, and Confirm goes on without one.
        assertEquals(View.GONE, qrPage.getView().findViewById(R.id.cb_check).getVisibility());
        qrPage.getView().findViewById(R.id.btn_sure).performClick();

        waitForDestination(activity, R.id.pairWait, 5_000);
        // The success page can take up to 40 seconds while the flow polls the cloud.
        waitForDestination(activity, R.id.pairSuccess, 40_000);
        assertTrue(current(activity) instanceof DeviceSuccessFragment);
        JsonObject bound = cloud.device("IPC00A1B2");
        assertNotNull(bound);
        assertTrue(cloud.account("wifi@example.com").devices.contains(bound));

        // The success page names the new camera.
        View success = current(activity).getView();
        ((EditText) success.findViewById(R.id.et_name)).setText("Porch");
        success.findViewById(R.id.btn_ok).performClick();
        // The rename reaches the cloud asynchronously, so aliasName is polled.
        Object named = StartHelper.waitFor(10_000, () -> "Porch".equals(bound.get("aliasName").getAsString()) ? true : null);
        assertNotNull(named);
        // The next step shows the new camera's Wi-Fi signal (80, as the cloud holds it) and its picture.
        waitForDestination(activity, R.id.wifiSignal, 15_000);
        View signal = current(activity).getView();
        assertEquals(activity.getString(R.string.add_wifi_signal_good), ((TextView) signal.findViewById(R.id.tv_wifi_signal_title)).getText().toString());
        // The default image hides once the player has a picture to show.
        assertNotNull("picture", StartHelper.waitFor(10_000, () -> signal.findViewById(R.id.iv_device_default).getVisibility() == View.GONE ? true : null));

        net.jalvinex.wansviewplus.main.device.kSeriesCamera.FeederPanelTest.frameToCopy(signal.findViewById(R.id.view_player));
        // OK returns to Home; the step, paused while playing, snaps the camera, and that picture is the new card's.
        signal.findViewById(R.id.btn_ok).performClick();
        // Home is started only after OK is handled, so the started intent is polled for.
        Intent back = StartHelper.waitFor(5_000, () -> shadowOf(activity).getNextStartedActivity());
        // Pausing the flow activity by hand is the step that writes the snapshot.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        java.io.File dir = new java.io.File(MainApplication.fileUtil.getDeviceDir("IPC00A1B2")), picture = new java.io.File(dir, "realtime_picture.jpg");
        // Polls until realtime_picture.jpg exists, then lists the vlcsnap- files in the same
        // device directory.
        java.io.File[] shots = StartHelper.waitFor(5_000, () -> picture.exists() ? dir.listFiles((d, n) -> n.startsWith("vlcsnap-")) : null);
        assertNotNull("realtime_picture.jpg written", shots);
        assertEquals("one snapshot", 1, shots.length);
        // The saved picture must hold the snapshot's exact bytes.
        assertTrue("the snapshot's bytes", java.util.Arrays.equals(java.nio.file.Files.readAllBytes(shots[0].toPath()), java.nio.file.Files.readAllBytes(picture.toPath())));
        assertEquals(HomeActivity.class.getName(), back.getComponent().getClassName());
        // Delivers the returned intent to the stopped Home, then restarts and resumes it.
        home.newIntent(back).restart().resume();
        RecyclerView list = home.get().findViewById(R.id.rv_device_list);
        java.util.function.Supplier<View> card = () -> DeviceListTest.child(list, 0);
        Object loaded = StartHelper.waitFor(10_000, () -> {
            android.widget.ImageView thumb = card.get() == null ? null : card.get().findViewById(R.id.iv_thumbnail);
            // Waits until the thumbnail's drawable is no longer made from a resource
            // (getCreatedFromResId gives -1), then reads the card's title and Glide's target tag,
            // whose text names the request's model.
            return thumb == null || thumb.getDrawable() == null || shadowOf(thumb.getDrawable()).getCreatedFromResId() != -1 ? null
                    : ((TextView) card.get().findViewById(R.id.tv_tittle)).getText() + " " + thumb.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        });
        // The returned Home's card, with no pull, bears the flow's name; Glide's request names its source: the camera's picture file.
        assertTrue("the card shows " + loaded, String.valueOf(loaded).startsWith("Porch ") && String.valueOf(loaded).contains("model=" + picture.getPath() + ","));

        // A rename from the camera's settings, with Home stopped under them, shows on the returned Home.
        home.pause().stop();
        // Opens the camera's info settings for IPC00A1B2 while Home stays stopped.
        Intent toInfo = new Intent(activity, net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.DeviceSettingInfoActivity.class).putExtra("deviceId", "IPC00A1B2");
        Robolectric.buildActivity(net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.DeviceSettingInfoActivity.class, toInfo).setup().get().findViewById(R.id.item_name).performClick();
        android.app.Activity rename = Robolectric.buildActivity(net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.DeviceSettingNameActivity.class, StartHelper.waitForNextActivity(5_000)).setup().get();
        // The name form is found by position: the content's first child holds the text field at
        // index 0 and the save button at index 1.
        ViewGroup form = (ViewGroup) ((ViewGroup) rename.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("Front Porch");
        form.getChildAt(1).performClick();
        assertNotNull("name saved", StartHelper.waitFor(10_000, () -> rename.isFinishing() ? true : null));
        // Home comes back only after the rename screen has finished.
        home.restart().resume();
        // Waits for the new name first, so that a failure reports the text actually shown.
        StartHelper.waitFor(5_000, () -> "Front Porch".contentEquals(((TextView) card.get().findViewById(R.id.tv_tittle)).getText()) ? true : null);
        assertEquals("Front Porch", ((TextView) card.get().findViewById(R.id.tv_tittle)).getText().toString());
    }

    /** Fast connection for a camera picked from the type list: the camera reads the phone's code and claims its token; the flow names it. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp")
    public void fastConnectionBindsTheCameraThatReadTheCode() throws Exception {
        StartHelper.signIn(cloud, "fast@example.com", "Camera2024");
        joinWifi("HomeNet");
        AddDeviceNavigationActivity activity = startFlow(100);
        option(activity, R.string.add_fast_connection).performClick();
        waitForDestination(activity, R.id.cameraSet, 5_000);
        current(activity).getView().findViewById(R.id.btn_flash).performClick();
        waitForDestination(activity, R.id.wifiSet, 5_000);
        View wifiPage = current(activity).getView();
        StartHelper.waitFor(3_000, () -> ((EditText) wifiPage.findViewById(R.id.et_wifi_name)).getText().length() > 0 ? true : null);
        ((EditText) wifiPage.findViewById(R.id.et_password)).setText("secret-42");
        wifiPage.findViewById(R.id.btn_join).performClick();
        waitForDestination(activity, R.id.scanQr, 10_000);
        // The code is drawn large enough for the camera to read it 10 cm away; a double tap shows it across the screen.
        View qr = current(activity).getView().findViewById(R.id.iv_qr_code);
        // density converts dp to pixels; at a density of 2, for example, the code must be at least
        // 500 px wide.
        float dp = activity.getResources().getDisplayMetrics().density;
        StartHelper.waitFor(3_000, () -> qr.getWidth() > 0 ? true : null);
        assertTrue("code " + qr.getWidth() / dp + " dp wide", qr.getWidth() >= 250 * dp && qr.getHeight() == qr.getWidth());
        long t = android.os.SystemClock.uptimeMillis();
        // Two taps 100 ms apart, each lasting 50 ms, at point (10, 10) form a double tap.
        for (long at : new long[]{t, t + 100}) {
            qr.dispatchTouchEvent(android.view.MotionEvent.obtain(at, at, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
            qr.dispatchTouchEvent(android.view.MotionEvent.obtain(at, at + 50, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        }
        // The double tap starts AddDeviceQRcodeActivity, which is built from that started intent.
        android.app.Activity full = Robolectric.buildActivity(net.jalvinex.wansviewplus.main.device.addDevice.AddDeviceQRcodeActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        View fullQr = full.findViewById(R.id.iv_qr_code);
        // Shown across the screen: the code is as wide as the root view and square.
        assertEquals(fullQr.getRootView().getWidth(), fullQr.getWidth());
        assertEquals(fullQr.getWidth(), fullQr.getHeight());
        full.finish();
        // Plays the camera: claims the token the QR page encodes, as device TSCFAST001 of type 100
        // on HomeNet.
        cloud.claimBindToken(new androidx.lifecycle.ViewModelProvider(activity).get(PairDeviceModel.class).getTokenLiveData().getValue(), "TSCFAST001", 100, "HomeNet");
        current(activity).getView().findViewById(R.id.btn_sure).performClick();

        waitForDestination(activity, R.id.pairSuccess, 40_000);
        View success = current(activity).getView();
        ((EditText) success.findViewById(R.id.et_name)).setText("Shed");
        success.findViewById(R.id.btn_ok).performClick();
        waitForDestination(activity, R.id.wifiSignal, 15_000);
        // The name must reach both the cloud and the app's device cache.
        assertEquals("Shed", cloud.device("TSCFAST001").get("aliasName").getAsString());
        assertEquals("Shed", MainApplication.getInstance().getDeviceCache().get("TSCFAST001").aliasName);
    }

    /** The device-type screen shows its scan button, which opens the code scanner. */
    @Test
    public void aScannedCameraCodeOpensTheFlowForThatCamera() throws Exception {
        StartHelper.signIn(cloud, "qr@example.com", "Camera2024");
        AddDeviceSelectActivity select = Robolectric.buildActivity(AddDeviceSelectActivity.class).setup().get();
        View scanButton = select.findViewById(R.id.rl_right);
        assertEquals(View.VISIBLE, scanButton.getVisibility());
        assertNotNull(((android.widget.ImageView) select.findViewById(R.id.iv_right)).getDrawable());
        // The camera permission is granted so that the scan button goes on to start the scanner;
        // it starts asynchronously, hence the poll.
        shadowOf((android.app.Application) ApplicationProvider.getApplicationContext()).grantPermissions(android.Manifest.permission.CAMERA);
        scanButton.performClick();
        Intent scanner = StartHelper.waitFor(5_000, () -> shadowOf(select).getNextStartedActivity());
        assertEquals(AddDeviceQrScanActivity.class.getName(), scanner.getComponent().getClassName());
        AddDeviceQrScanActivity scan = Robolectric.buildActivity(AddDeviceQrScanActivity.class, scanner).setup().get();
        // The torch, tapped before the camera has opened, does nothing and the screen stays.
        scan.findViewById(R.id.ll_light).performClick();
        // Feeds a decoded QR result straight to the scanner, with no camera frames; the Result
        // carries only its text and format.
        scan.handleDecode(new Result("did=TSCQ5A1B2\nM=Q5\nV=TSC", null, null, BarcodeFormat.QR_CODE), null);
        Intent next = shadowOf(scan).getNextStartedActivity();
        assertEquals(AddDeviceNavigationActivity.class.getName(), next.getComponent().getClassName());
        // The flow receives the id from the code's did line and the Q5 add type.
        assertEquals("TSCQ5A1B2", next.getStringExtra("deviceId"));
        assertEquals(DeviceInfoDictionary.ADD_Q5, next.getIntExtra("deviceType", 0));
        // The scanner finishes itself after handing on.
        assertTrue(scan.isFinishing());
    }

    /** A second camera is added right after the first, each flow with its own pairing session. */
    @Test
    public void cableDiscoveryFindsTheCameraOnTheLanAndBindsIt() throws Exception {
        StartHelper.signIn(cloud, "cable@example.com", "Camera2024");
        joinWifi("HomeNet");
        // The Home returned to lists both cameras by name.
        org.robolectric.android.controller.ActivityController<HomeActivity> home = stoppedHome();
        // The first camera is named without waiting; the second waits for its session to end.
        cablePairing("cable@example.com", "TSCC0FFEE1", net.jalvinex.wansviewplus.support.core.device.Camera.CAMERA_TYPE_IPC, "Garage", false);
        // The second is named only after its pairing session has found it online and ended (the user waited on the success page).
        cablePairing("cable@example.com", "TSCC0FFEE2", net.jalvinex.wansviewplus.support.core.device.Camera.CAMERA_TYPE_IPC, "Attic", true);
        home.restart().resume();
        RecyclerView list = home.get().findViewById(R.id.rv_device_list);
        // Titles go into a sorted set, so the card order does not matter and duplicates collapse.
        java.util.function.Supplier<java.util.Set<String>> titles = () -> {
            java.util.Set<String> shown = new java.util.TreeSet<>();
            for (int i = 0; DeviceListTest.child(list, i) != null; i++) shown.add(DeviceListTest.title(list.getChildAt(i)));
            return shown;
        };
        StartHelper.waitFor(10_000, () -> titles.get().equals(java.util.Set.of("Attic", "Garage")) ? true : null);
        assertEquals(java.util.Set.of("Attic", "Garage"), titles.get());
        // Home is destroyed at the end, since this test built it.
        home.pause().stop().destroy();
    }

    /** Home, its list read ("no cameras yet"), then stopped as Android stops it under the add flow's full-screen screens. */
    private static org.robolectric.android.controller.ActivityController<HomeActivity> stoppedHome() throws InterruptedException {
        org.robolectric.android.controller.ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // The tip shows once Home has loaded an empty list, so the later checks start from a known
        // state.
        assertNotNull("no cameras yet", StartHelper.waitFor(10_000, () -> home.get().findViewById(R.id.tv_no_add_tips).isShown() ? true : null));
        return home.pause().stop();
    }

    /** A cable add to the success page, where the camera is named (once its pairing session has ended, if the user waits) and the flow hands on to Home. */
    private void cablePairing(String user, String deviceId, int deviceType, String name, boolean waits) throws Exception {
        // The peer is closed when the block ends, including when an assertion fails.
        try (CameraPeer camera = new CameraPeer(cloud, deviceId, deviceType).onLan()) {
            AddDeviceNavigationActivity activity = startFlow(100);
            option(activity, R.string.add_cable_connection).performClick();
            waitForDestination(activity, R.id.cableConfirm, 5_000);
            current(activity).getView().findViewById(R.id.btn_next).performClick();

            waitForDestination(activity, R.id.cableDiscovery, 5_000);
            RecyclerView list = current(activity).getView().findViewById(R.id.rv_device_list);
            // Discovery can take up to 8 seconds to list the camera.
            assertNotNull(StartHelper.waitFor(8_000, () -> list.getAdapter().getItemCount() > 0 ? true : null));
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            View row = list.findViewHolderForAdapterPosition(0).itemView;
            // The row's text may carry a prefix before the id, so only its end is compared.
            assertTrue(((TextView) row.findViewById(R.id.tv_device_id)).getText().toString().endsWith(deviceId));
            row.findViewById(R.id.btn_select).performClick();

            waitForDestination(activity, R.id.cableWait, 5_000);
            // The flow passes through the cable wait page to success within 40 seconds.
            waitForDestination(activity, R.id.pairSuccess, 40_000);
            assertTrue(cloud.account(user).devices.contains(cloud.device(deviceId)));

            // Named, the camera is in the device list and the flow hands on to Home.
            View success = current(activity).getView();
            DevicePairing session = new androidx.lifecycle.ViewModelProvider(activity).get(PairDeviceModel.class).pairFlow();
            // With waits set, blocks up to 30 seconds until the session reports pairing complete
            // and has no step listener.
            if (waits) assertNotNull(StartHelper.waitFor(30_000, () -> session.isPairComplete() && session.getStepListener() == null ? true : null));
            assertEquals(View.VISIBLE, success.findViewById(R.id.btn_ok).getVisibility());
            ((EditText) success.findViewById(R.id.et_name)).setText(name);
            success.findViewById(R.id.btn_ok).performClick();
            // Home is started after OK is handled, so the intent is polled for.
            Intent home = StartHelper.waitFor(15_000, () -> shadowOf(activity).getNextStartedActivity());
            assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
            assertEquals(name, cloud.device(deviceId).get("aliasName").getAsString());
            assertEquals(name, MainApplication.getInstance().getDeviceCache().get(deviceId).aliasName);
        }
    }

    @Test
    public void guideVideoPlaysAndACableFailurePageLeadsBackToTheCableSteps() throws Exception {
        StartHelper.signIn(cloud, "fail@example.com", "Camera2024");
        AddDeviceSelectActivity select = Robolectric.buildActivity(AddDeviceSelectActivity.class).setup().get();
        assertNotNull("the guide button draws", ((android.widget.ImageView) select.findViewById(R.id.fab_guide)).getDrawable());
        select.findViewById(R.id.fab_guide).performClick();
        Intent guide = shadowOf(select).getNextStartedActivity();
        assertEquals(GuideVideoActivity.class.getName(), guide.getComponent().getClassName());
        GuideVideoActivity video = Robolectric.buildActivity(GuideVideoActivity.class, guide).setup().get();
        // Runs pending main-thread work, such as the fragment transaction that adds the player.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(video.getSupportFragmentManager().findFragmentById(R.id.layout_content) instanceof ExoPlayerFragment);
        // The player's full-screen button turns the guide to landscape.
        video.findViewById(R.id.exo_fullscreen).performClick();
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, video.getRequestedOrientation());

        joinWifi("HomeNet");
        try (CameraPeer camera = new CameraPeer(cloud, "TSCBAD0001", 100).onLan()) {
            // refuseBind makes the camera turn the bind down, so the flow ends at cableFail and
            // the cloud holds no device.
            camera.refuseBind = true;
            AddDeviceNavigationActivity activity = startFlow(100);
            option(activity, R.string.add_cable_connection).performClick();
            waitForDestination(activity, R.id.cableConfirm, 5_000);
            current(activity).getView().findViewById(R.id.btn_next).performClick();
            waitForDestination(activity, R.id.cableDiscovery, 5_000);
            RecyclerView list = current(activity).getView().findViewById(R.id.rv_device_list);
            assertNotNull(StartHelper.waitFor(8_000, () -> list.getAdapter().getItemCount() > 0 ? true : null));
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_select).performClick();

            waitForDestination(activity, R.id.cableFail, 10_000);
            TextView title = activity.getToolbar().findViewById(R.id.tv_title);
            // The toolbar title changes after the page shows, so it is polled for up to 2 seconds.
            assertNotNull(StartHelper.waitFor(2_000, () -> activity.getString(R.string.add_bind_fail_nav).contentEquals(title.getText()) ? true : null));
            assertEquals(null, cloud.device("TSCBAD0001"));
            // Reconnect leads back to the first cable step.
            current(activity).getView().findViewById(R.id.btn_reconnect).performClick();
            waitForDestination(activity, R.id.cableConfirm, 5_000);
        }
    }

    @Test
    public void bluetoothPairingSendsTheWifiAndTokenInTheCameraCommandsAndEndsBound() throws Exception {
        StartHelper.signIn(cloud, "ble@example.com", "Camera2024");
        joinWifi("HomeNet");
        android.app.Application app = ApplicationProvider.getApplicationContext();
        // Both permissions are granted before the GATT connect that follows.
        shadowOf(app).grantPermissions(android.Manifest.permission.BLUETOOTH_CONNECT, android.Manifest.permission.BLUETOOTH_SCAN);
        android.bluetooth.BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        // The shadow adapter returns a remote device for this address, which the shadow GATT calls
        // below act on.
        BluetoothDevice device = adapter.getRemoteDevice("AA:BB:CC:DD:EE:01");
        // The camera's GATT service: commands are written to one characteristic, answers notified on another.
        BluetoothGattService service = new BluetoothGattService(BleUuids.INSTANCE.getServiceUuid(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(BleUuids.INSTANCE.getWriteUuid(), BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(BleUuids.INSTANCE.getNotifyUuid(), BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        service.addCharacteristic(write);
        service.addCharacteristic(notify);

        MyBluetoothDevice found = new MyBluetoothDevice();
        found.setDevice(device);
        found.setDeviceId("TSCBLE0001");
        found.setProdName("IPC");
        // connect opens a GATT client on the device; the shadow records it, and get(0) is that
        // client.
        BleGattManager.INSTANCE.connect(app, found);
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        // The service is made discoverable before the connection change, so service discovery
        // finds it.
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        // Runs the connection callbacks on the main looper before the flow starts.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // Connected: the device-type screen opens the flow in Bluetooth mode.
        AddDeviceSelectActivity select = Robolectric.buildActivity(AddDeviceSelectActivity.class).setup().get();
        // Opens the flow in Bluetooth mode with an empty device id and type 100, so it starts at
        // the Wi-Fi page.
        AddDeviceNavigationActivity.Launcher.startWithMode(select, "", 100, "bluetooth", true, false);
        Intent start = shadowOf(select).getNextStartedActivity();
        AddDeviceNavigationActivity activity = Robolectric.buildActivity(AddDeviceNavigationActivity.class, start).setup().get();
        waitForDestination(activity, R.id.wifiSet, 5_000);
        View wifiPage = current(activity).getView();
        StartHelper.waitFor(3_000, () -> ((EditText) wifiPage.findViewById(R.id.et_wifi_name)).getText().length() > 0 ? true : null);
        ((EditText) wifiPage.findViewById(R.id.et_password)).setText("secret-42");
        wifiPage.findViewById(R.id.btn_join).performClick();

        // The camera reads each packet (seq at [1], command at [3]) and acknowledges it, joining the fields.
        java.util.Map<Integer, java.io.ByteArrayOutputStream> fields = new java.util.HashMap<>();
        int[] lastSeq = {0};
        // Each poll reads the last packet written; a sequence byte equal to the last one seen
        // means nothing new has been written yet.
        Object done = StartHelper.waitFor(30_000, () -> {
            byte[] p = shadowOf(gatt).getLatestWrittenBytes();
            if (p == null || p[1] == lastSeq[0]) return null;
            lastSeq[0] = p[1];
            int cmd = p[3] & 0xff;
            // Payloads start after a header whose length depends on the command. For example, a
            // 13-byte packet with command 0x01 yields bytes 6 to 12, seven bytes, "HomeNet".
            int from = cmd == 0x01 || cmd == 0x02 ? 6 : cmd == 0x04 || cmd == 0x05 ? 5 : 4;
            fields.computeIfAbsent(cmd, k -> new java.io.ByteArrayOutputStream()).write(p, from, Math.max(0, p.length - from));
            // The acknowledgement echoes the sequence and command bytes at the same positions, and
            // it is delivered through the GATT callback as a notification.
            notify.setValue(new byte[]{0, p[1], 0, p[3], 0});
            shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify);
            // The loop stops at command 0xEE and returns null for every other command, so polling
            // goes on.
            return cmd == 0xEE ? true : null;
        });
        assertNotNull("the camera got every command", done);
        assertEquals("HomeNet", fields.get(0x01).toString());
        assertEquals("secret-42", fields.get(0x02).toString());
        // Field 0x03 carries the bind token, which is claimed with the SSID sent in field 0x01.
        cloud.claimBindToken(fields.get(0x03).toString(), "TSCBLE0001", 100, fields.get(0x01).toString());

        waitForDestination(activity, R.id.pairWait, 10_000);
        waitForDestination(activity, R.id.pairSuccess, 40_000);
        assertTrue(cloud.account("ble@example.com").devices.contains(cloud.device("TSCBLE0001")));
    }

    /** From the mode page: Bluetooth, the flashing camera is confirmed, and the find page lists the advertising camera and connects to it. */
    @Test
    public void theBluetoothModeFindsTheAdvertisingCameraAndConnectsToIt() throws Exception {
        StartHelper.signIn(cloud, "blefind@example.com", "Camera2024");
        android.app.Application app = ApplicationProvider.getApplicationContext();
        shadowOf(app).grantPermissions(android.Manifest.permission.BLUETOOTH_CONNECT, android.Manifest.permission.BLUETOOTH_SCAN,
                android.Manifest.permission.BLUETOOTH_ADVERTISE, android.Manifest.permission.BLUETOOTH, android.Manifest.permission.BLUETOOTH_ADMIN,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION);
        // LE support and an enabled GPS provider are set together with the permissions, so none of
        // these stops the scan.
        shadowOf(app.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf((android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        android.bluetooth.BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);

        // The flashing camera advertises the pairing service and, under maker id 0xFACD, a version byte and its product name.
        BluetoothDevice device = adapter.getRemoteDevice("AA:BB:CC:DD:EE:02");
        shadowOf(device).setName("TSCBLE0002");
        java.util.UUID uuid = BleUuids.INSTANCE.getServiceUuid();
        // The record is built by hand. Its first structure has length 17, the type byte 0x07 plus
        // 16 UUID bytes with the low 64 bits first in little-endian order. Its second has length
        // 7: type 0xFF, the two-byte id, version 1 and the three bytes of "IPC". Only the 26 bytes
        // written are parsed.
        java.nio.ByteBuffer adv = java.nio.ByteBuffer.allocate(31).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        adv.put((byte) 17).put((byte) 0x07).putLong(uuid.getLeastSignificantBits()).putLong(uuid.getMostSignificantBits());
        adv.put((byte) 7).put((byte) 0xFF).putShort((short) 0xFACD).put((byte) 1).put("IPC".getBytes());
        android.bluetooth.le.ScanRecord record = android.bluetooth.le.ScanRecord.parseFromBytes(java.util.Arrays.copyOf(adv.array(), adv.position()));
        // The shadow scanner hands this result, with RSSI -50, to whatever scan the find page
        // starts.
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new android.bluetooth.le.ScanResult(device, record, -50, 0));

        AddDeviceNavigationActivity activity = startFlow(100);
        option(activity, R.string.add_bluetooth_connection).performClick();
        waitForDestination(activity, R.id.bluetoothSet, 5_000);
        current(activity).getView().findViewById(R.id.btn_flash).performClick();
        waitForDestination(activity, R.id.bluetoothFind, 5_000);
        RecyclerView list = current(activity).getView().findViewById(R.id.rv_recycler);
        assertNotNull(StartHelper.waitFor(5_000, () -> list.getAdapter().getItemCount() > 0 ? true : null));
        View findPage = current(activity).getView();
        assertTrue("no 'not found' beside the found camera", !findPage.findViewById(R.id.tv_title).isShown() && !findPage.findViewById(R.id.tv_tips).isShown());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // The pair tap opens the GATT client that the next lines fetch.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_pair).performClick();

        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        // A service with the pairing UUID and no characteristics is enough for the flow to reach
        // the Wi-Fi page.
        shadowOf(gatt).addDiscoverableService(new BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY));
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        waitForDestination(activity, R.id.wifiSet, 5_000);
        // Stops the shared BleGattManager, so its connection does not carry into other tests.
        BleGattManager.INSTANCE.stop();
    }

    /** A child camera is added to a gateway on the account, from the master-select step (which nothing opens: started as its test entry starts it). */
    @Test
    public void childCameraChosenForAGatewayEndsUnderIt() throws Exception {
        String user = "child@example.com", gatewayId = "TSCGW00007", childId = "TSCB1CAM07";
        cloud.addAccount(user, "Camera2024");
        JsonObject gateway = cloud.addDevice(user, gatewayId, net.jalvinex.wansviewplus.support.core.device.Camera.CAMERA_TYPE_GATEWAY, "Hub");
        // The gateway starts with an empty slaves array, and the test adds the child to it later.
        gateway.add("slaves", new com.google.gson.JsonArray());
        StartHelper.signIn(cloud, user, "Camera2024");
        net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit api = new net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit(ApplicationProvider.getApplicationContext());
        Object[] done = new Object[1];
        api.getDeviceList(new StartHelper.Done<>(done));
        assertEquals("ok", StartHelper.waitFor(10_000, () -> done[0]));
        done[0] = null;
        // The infos come from the cloud's gateway API path directly, since no URL step runs here.
        api.getDevicesInfos(cloud.baseUrl() + "/cam-gw/api", java.util.List.of(gatewayId), new StartHelper.Done<>(done));
        assertEquals("ok", StartHelper.waitFor(10_000, () -> done[0]));
        // The gateway is linked, as Home links it.
        MainApplication.getInstance().getServiceHelper().connect(gatewayId);
        // The connection is made asynchronously, so it is polled for.
        assertNotNull(StartHelper.waitFor(10_000, () -> MainApplication.getInstance().getServiceHelper().isConnected(gatewayId) ? true : null));

        // isTest with startId opens the flow directly at masterSelect, with pairWay set to wifi.
        Intent start = new Intent(ApplicationProvider.getApplicationContext(), AddDeviceNavigationActivity.class)
                .putExtra("deviceId", "").putExtra("deviceType", 100).putExtra("isBind", true)
                .putExtra("isTest", true).putExtra("startId", R.id.masterSelect).putExtra("pairWay", "wifi");
        AddDeviceNavigationActivity activity = Robolectric.buildActivity(AddDeviceNavigationActivity.class, start).setup().get();
        waitForDestination(activity, R.id.masterSelect, 5_000);
        // Waits until the Compose list shows the gateway's alias, "Hub".
        StartHelper.waitFor(5_000, () -> net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.CameraSettingsIITest.Compose.texts(activity).contains("Hub") ? true : null);
        assertTrue(net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.CameraSettingsIITest.Compose.click(activity, activity.getString(R.string.add_select)));

        // The chosen gateway's token goes to the camera in the QR code; the camera claims it and the gateway reports it as its child.
        waitForDestination(activity, R.id.scanQr, 10_000);
        String token = new androidx.lifecycle.ViewModelProvider(activity).get(PairDeviceModel.class).getTokenLiveData().getValue();
        assertNotNull(token);
        // Plays the child camera: claims the token with type 2 and no SSID.
        cloud.claimBindToken(token, childId, 2);
        // The gateway lists the child, which is what the flow looks for.
        gateway.getAsJsonArray("slaves").add(childId);
        current(activity).getView().findViewById(R.id.btn_sure).performClick();
        waitForDestination(activity, R.id.pairSuccess, 40_000);
        assertTrue(cloud.account(user).devices.contains(cloud.device(childId)));
        View success = current(activity).getView();
        ((EditText) success.findViewById(R.id.et_name)).setText("Garden");
        success.findViewById(R.id.btn_ok).performClick();
        waitForDestination(activity, R.id.wifiSignal, 15_000);
        // Polls until the cache holds the child with its master set.
        assertEquals(gatewayId, StartHelper.waitFor(10_000, () -> {
            net.jalvinex.wansviewplus.support.core.device.Camera c = net.jalvinex.wansviewplus.main.application.MainApplication.getInstance().getDeviceCache().get(childId);
            return c == null ? null : c.master;
        }));
        // The signal step shows the child's picture through the gateway, which stays linked.
        View signal = current(activity).getView();
        assertNotNull("picture", StartHelper.waitFor(10_000, () -> signal.findViewById(R.id.iv_device_default).getVisibility() == View.GONE ? true : null));
        assertTrue("gateway linked", MainApplication.getInstance().getServiceHelper().isConnected(gatewayId));
    }

    /** The light-mode step (which nothing opens: started as its test entry starts it) shows its picture; the model and camera lists show the rows last given, a shorter list too. */
    @Test
    public void lightStepShowsItsPictureAndAddListsTheirRows() throws Exception {
        StartHelper.signIn(cloud, "light@example.com", "Camera2024");
        Intent start = new Intent(ApplicationProvider.getApplicationContext(), AddDeviceNavigationActivity.class)
                .putExtra("deviceId", "").putExtra("deviceType", 100).putExtra("isBind", true)
                .putExtra("isTest", true).putExtra("startId", R.id.selectLight);
        AddDeviceNavigationActivity activity = Robolectric.buildActivity(AddDeviceNavigationActivity.class, start).setup().get();
        waitForDestination(activity, R.id.selectLight, 5_000);
        assertNotNull(((android.widget.ImageView) current(activity).getView().findViewById(R.id.iv_light)).getDrawable());

        // The list is never attached. lay measures it at exactly 1000 by 2000 and lays it out, so
        // every row of these short lists gets a child view.
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(activity));
        Runnable lay = () -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1000, 2000);
        };
        net.jalvinex.wansviewplus.main.device.adapter.AddDeviceNewAdapter models = new net.jalvinex.wansviewplus.main.device.adapter.AddDeviceNewAdapter();
        list.setAdapter(models);
        java.util.ArrayList<net.jalvinex.wansviewplus.main.device.add.config.AddDeviceEntry> rows = new java.util.ArrayList<>();
        for (String name : new String[] {"A1", "A2", "A3"}) rows.add(new net.jalvinex.wansviewplus.main.device.add.config.AddDeviceEntry(0, 0, "TSC", name, false));
        for (int n : new int[] {3, 1}) {
            // Each round gets its own copy of a prefix of rows: 3 rows, then 1, so the child count
            // must shrink to the latest list.
            models.setMData(new java.util.ArrayList<>(rows.subList(0, n)));
            lay.run();
            assertEquals(n, list.getChildCount());
        }
        net.jalvinex.wansviewplus.support.core.device.Camera camera = new net.jalvinex.wansviewplus.support.core.device.Camera();
        camera.deviceId = "TSCFOUR001";
        list.setAdapter(new net.jalvinex.wansviewplus.main.device.adapter.DeviceFourAddAdapter(activity, java.util.List.of(camera)));
        lay.run();
        // The four-add adapter shows the id with an "ID:" prefix.
        assertEquals("ID:TSCFOUR001", ((TextView) list.getChildAt(0).findViewById(R.id.tv_device_id)).getText().toString());
    }

    /** A camera bound by cable, online, shows its cable in its settings and is moved to Wi-Fi from there: a wrong password ends on the fail page, the retry with the right one (ending in a space, sent as typed) on the success page. */
    @Test
    public void anOnlineWiredCameraJoinsTheWifiChosenFromItsSettings() throws Exception {
        // The cloud accepts only this password, which ends in a space.
        cloud.wifiNetworks.put("Office", "office-42 ");
        StartHelper.signIn(cloud, "wlan@example.com", "Camera2024");
        joinWifi("Office");
        cablePairing("wlan@example.com", "TSCWLAN001", net.jalvinex.wansviewplus.support.core.device.Camera.CAMERA_TYPE_IPC, "Desk", false);
        // Home's device list loads it.
        net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.SettingCamera.reload("TSCWLAN001");
        Intent open = new Intent(ApplicationProvider.getApplicationContext(), net.jalvinex.wansviewplus.ui.CameraSettingActivity.class).putExtra("deviceId", "TSCWLAN001");
        android.app.Activity settings = Robolectric.buildActivity(net.jalvinex.wansviewplus.ui.CameraSettingActivity.class, open).setup().get();
        java.util.List<String> texts = StartHelper.waitFor(10_000, () -> {
            java.util.List<String> t = net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.CameraSettingsIITest.Compose.texts(settings);
            return t.contains("Desk") ? t : null;
        });
        // The text right after the network label must read set_wire.
        assertEquals(settings.getString(R.string.set_wire), texts.get(texts.indexOf(settings.getString(R.string.set_network)) + 1));
        assertTrue(net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.CameraSettingsIITest.Compose.click(settings, settings.getString(R.string.set_network)));
        // Tapping the network row starts the add flow, which is built from that started intent.
        AddDeviceNavigationActivity activity = Robolectric.buildActivity(AddDeviceNavigationActivity.class, StartHelper.waitForNextActivity(5_000)).setup().get();

        // The wrong password ends on onlineFail, and reconnect returns to the Wi-Fi page.
        joinFromWifiPage(activity, "wrong-42");
        waitForDestination(activity, R.id.onlineFail, 30_000);
        current(activity).getView().findViewById(R.id.btn_reconnect).performClick();
        joinFromWifiPage(activity, "office-42 ");
        waitForDestination(activity, R.id.onlineSuccess, 30_000);
        // The camera's network config now names the office Wi-Fi.
        assertEquals("Office", cloud.device("TSCWLAN001").getAsJsonObject("networkConfig").get("ssid").getAsString());
    }

    /** Every light guide step of the feeder model reads with its values filled in. */
    @Test
    public void feederLightGuideFillsItsTitles() {
        for (DeviceLightConfig.LightGuideStep step : new DeviceLightConfig()
                .buildGuideSteps(ApplicationProvider.getApplicationContext(), DeviceLightConfig.DeviceLightModel.MODEL8)) {
            // A "%" left in a title would be an unfilled format placeholder.
            assertTrue(step.getTitle(), !step.getTitle().contains("%"));
        }
    }

    /** A pairing stage set while the stage indicator is hidden shows its slots once the indicator is shown. */
    @Test
    public void aStageSetWhileHiddenShowsOnceTheIndicatorIs() {
        PairRequestStageView stage = new PairRequestStageView(ApplicationProvider.getApplicationContext());
        stage.setVisibility(View.GONE);
        // showStage(2) is called while the view is GONE, and is checked after it becomes VISIBLE.
        stage.showStage(2);
        stage.setVisibility(View.VISIBLE);
        assertEquals(View.VISIBLE, stage.findViewById(R.id.iv_status_1).getVisibility());
    }

    /** The pairing request: an account with no cameras lists no gateway children; a device list that fails ends the account check, so a new run starts; a device not yet online is asked again only after a pause. */
    @Test
    public void pairRequestEndsAFailedAccountCheckAndPacesItsOnlineCheck() throws Exception {
        StartHelper.signIn(cloud, "pairreq@example.com", "Camera2024");
        Context context = ApplicationProvider.getApplicationContext();
        // asked(from, op) counts the calls logged from index from onward whose text ends in a
        // space and op, counting under the log's lock.
        java.util.function.BiFunction<Integer, String, Long> asked = (from, op) -> {
            synchronized (cloud.calls) {
                return cloud.calls.subList(from, cloud.calls.size()).stream().filter(c -> c.endsWith(" " + op)).count();
            }
        };
        PairDeviceModel model = new PairDeviceModel();
        // Index of the first call this step can add.
        int lists = cloud.calls.size();
        model.pairForGateway(context, "TSCGW00045");
        assertNotNull(StartHelper.waitFor(10_000, () -> asked.apply(lists, "device-list") > 0 ? true : null));
        // A supplier that always returns null makes waitFor run its full second, a pause that
        // gives late answers time to arrive.
        StartHelper.waitFor(1_000, () -> null);
        assertTrue(model.getChildDevices().isEmpty());

        PairDeviceRequest request = new PairDeviceRequest(context);
        String deviceList = ServiceConfig.sharedDeviceListUrl;
        // The device-list URL now points to a path the cloud lacks, so the account check fails.
        ServiceConfig.sharedDeviceListUrl = deviceList.replace("device-list", "no-such-list");
        try {
            request.startPollingWithToken("T0KEN");
            // isPairComplete turning true shows that the failed check ended the run; the finally
            // block restores the URL.
            assertNotNull(StartHelper.waitFor(10_000, () -> request.isPairComplete() ? true : null));
        } finally {
            ServiceConfig.sharedDeviceListUrl = deviceList;
        }
        int before = cloud.calls.size();
        request.startPollingWithDevice("TSCNEW0041");
        try {
            assertNotNull(StartHelper.waitFor(10_000, () -> asked.apply(before, "online-status") > 0 ? true : null));
            // After a 2-second pause there must still be exactly one online-status call, so the
            // next ask comes later than that.
            StartHelper.waitFor(2_000, () -> null);
            assertEquals(1L, (long) asked.apply(before, "online-status"));
        } finally {
            // reset stops the polling, including when an assertion fails.
            request.reset();
        }
    }

    private static void joinFromWifiPage(AddDeviceNavigationActivity activity, String password) throws InterruptedException {
        waitForDestination(activity, R.id.wifiSet, 5_000);
        View wifiPage = current(activity).getView();
        StartHelper.waitFor(3_000, () -> ((EditText) wifiPage.findViewById(R.id.et_wifi_name)).getText().length() > 0 ? true : null);
        ((EditText) wifiPage.findViewById(R.id.et_password)).setText(password);
        wifiPage.findViewById(R.id.btn_join).performClick();
        // A password with a space asks first; Next goes on with it.
        if (password.contains(" ")) StartHelper.waitForDialog(5_000, android.R.id.button1).findViewById(android.R.id.button1).performClick();
        // Every join ends on the pair-wait page.
        waitForDestination(activity, R.id.pairWait, 5_000);
    }

    static AddDeviceNavigationActivity startFlow(int deviceType) throws InterruptedException {
        // An empty deviceId with isBind set opens the flow at its device-model page, which the
        // wait below checks.
        Intent start = new Intent(ApplicationProvider.getApplicationContext(), AddDeviceNavigationActivity.class)
                .putExtra("deviceId", "").putExtra("deviceType", deviceType).putExtra("isBind", true);
        AddDeviceNavigationActivity activity = Robolectric.buildActivity(AddDeviceNavigationActivity.class, start).setup().get();
        waitForDestination(activity, R.id.deviceModel, 5_000);
        return activity;
    }
}
