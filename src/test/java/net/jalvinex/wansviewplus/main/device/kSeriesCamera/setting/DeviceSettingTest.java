/*
 * Drives the camera setting screens end to end under Robolectric, against one in-process
 * CloudServer that all tests share and that stands in for the cloud. Each test binds a fresh
 * account and camera through SettingCamera, opens a screen with a deviceId extra, changes a
 * setting through its widgets and waits until the cloud's stored device JSON or its call log shows
 * the change. Most tests then clear the app's device cache, reload the camera and reopen the
 * screen, so the value read back comes from the cloud rather than from memory. Screens that chain
 * to another screen are built by hand from the Intent that StartHelper captures, and results are
 * passed back with receiveResult.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import cloud.CloudServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.FeederPanelTest;
import net.jalvinex.wansviewplus.main.home.HomeActivity;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.ui.CameraSettingActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import start.StartHelper;

/** Device info, name, time zone, restart, power, IP; light settings; local services and Pelco. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingTest {
    /**
     * One fake cloud for the whole class. Its device records and its calls log build up across
     * tests, which is why every test binds under its own account email and reads the log only from
     * a size it recorded earlier.
     */
    private static final CloudServer cloud = new CloudServer();

    /**
     * Runs once before any test, so every screen in this class talks to the fake cloud from its
     * first request.
     */
    @BeforeClass
    public static void startCloud() throws Exception {
        cloud.useAsCloud();
    }

    /**
     * The name, time zone and restart flows all use one camera, in order. The restart check looks
     * at the cloud's call log, which the rename and time zone steps have already added to.
     */
    @Test
    public void deviceInfoRenameTimeZoneAndRestart() throws Exception {
        SettingCamera.bind(cloud, "info@example.com", "K3C00002", "Porch", SettingCamera.WIRED);
        Activity info = open(DeviceSettingInfoActivity.class, "K3C00002");
        assertEquals("Porch", text(info, R.id.item_name_name));
        assertEquals("192.168.1.20", text(info, R.id.item_ip_ip));

        // Rename: the name screen saves to the account, and the device list answers the new name.
        info.findViewById(R.id.item_name).performClick();
        // Clicking a row only records the start request under Robolectric. The next screen has to
        // be built from the captured Intent, so that it gets the same extras the app put in.
        Intent next = StartHelper.waitForNextActivity(5_000);
        assertEquals(DeviceSettingNameActivity.class.getName(), next.getComponent().getClassName());
        Activity name = Robolectric.buildActivity(DeviceSettingNameActivity.class, next).setup().visible().get();
        find(name.findViewById(android.R.id.content), EditText.class).setText("Front door");
        find(name.findViewById(android.R.id.content), Button.class).performClick();
        // The name screen finishing is the sign that its save call returned. The polled lambda
        // yields null until then, and null keeps StartHelper waiting.
        assertNotNull("name saved", StartHelper.waitFor(10_000, () -> name.isFinishing() ? true : null));
        // Clearing the cache before the reload makes the alias come from the cloud's record and
        // not from the name the screen just typed.
        MainApplication.getInstance().getDeviceCache().clear();
        SettingCamera.reload("K3C00002");
        assertEquals("Front door", MainApplication.getInstance().getDeviceCache().get("K3C00002").aliasName);

        // Time zone: search a district, pick it, confirm; the camera reports it on the next load.
        Activity tz = open(TimeZoneActivity.class, "K3C00002");
        RecyclerView list = tz.findViewById(R.id.rv_timezone);
        // The district list loads asynchronously. Waiting for more than 300 rows makes sure the
        // full list is in place before the search filters it. Filtering a half-loaded list could
        // miss Tokyo or match it twice.
        assertNotNull("districts listed", StartHelper.waitFor(20_000, () -> list.getAdapter().getItemCount() > 300 ? true : null));
        // The supplier never yields a value, so this call only pauses for up to 500 ms. That gives
        // the list time to settle before the search text changes.
        StartHelper.waitFor(500, () -> null);
        ((EditText) tz.findViewById(R.id.et_search)).setText("Tokyo");
        // Each poll measures and lays out the RecyclerView by hand at 480 by 800 px, so the
        // adapter's filtered item becomes a real child view. The poll succeeds only when exactly
        // one row is both in the adapter and shown, so a search that matches several districts
        // would time out.
        View row = StartHelper.waitFor(10_000, () -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            return list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1 ? list.getChildAt(0) : null;
        });
        // The failure message reports both counts, so it shows whether the filter or the layout
        // fell short.
        assertNotNull("Tokyo found: " + list.getAdapter().getItemCount() + " rows, " + list.getChildCount() + " shown", row);
        row.performClick();
        Dialog confirm = StartHelper.waitForDialog(5_000);
        // The confirm dialog's positive button has the id btn_formatting. Only that click sends
        // the time zone, and the screen finishes after the save.
        confirm.findViewById(R.id.btn_formatting).performClick();
        assertNotNull("time zone saved", StartHelper.waitFor(10_000, () -> tz.isFinishing() ? true : null));
        SettingCamera.reload("K3C00002");
        Camera camera = MainApplication.getInstance().getDeviceCache().get("K3C00002");
        // Both the zone name and the district must come back from the cloud after the reload. This
        // proves the row sent the IANA name as well as the label the user searched for.
        assertEquals("Asia/Tokyo", camera.timeConfig.getTzName());
        assertEquals("Tokyo", camera.timeConfig.getTzDistrict());

        // Restart from maintenance, confirmed in its dialog.
        Activity maintenance = open(MaintenanceActivity.class, "K3C00002");
        // Clearing the recorded dialogs makes waitForDialog return the restart confirmation, not a
        // dialog left over from the earlier steps.
        ShadowDialog.reset();
        maintenance.findViewById(R.id.item_restart).performClick();
        StartHelper.waitForDialog(5_000).findViewById(R.id.btn_confirm).performClick();
        // Passes only once a restart call is logged and a later fetch-infos follows it. If no
        // fetch-infos comes after, lastIndexOf returns -1, or an index below the restart's, and
        // polling goes on. The log is read under its own lock because the fake cloud appends to it
        // from its serving thread.
        assertNotNull("restart sent", StartHelper.waitFor(10_000, () -> {
            synchronized (cloud.calls) {
                return cloud.calls.contains("cam-gw restart") && cloud.calls.lastIndexOf("cam-gw fetch-infos") > cloud.calls.indexOf("cam-gw restart") ? true : null;
            }
        }));
        // Runs after the restart so that this camera's later requests do not spill into the next
        // test.
        SettingCamera.settle();
    }

    /** Maintenance -> Delete, confirmed: the camera leaves the account and the app goes home. */
    @Test
    public void deleteFromMaintenanceTakesTheCameraOffTheAccount() throws Exception {
        // This account holds only this camera, so after the delete its device list must be empty.
        SettingCamera.bind(cloud, "remove@example.com", "K3C00021", "Shed", SettingCamera.WIRED);
        Activity maintenance = open(MaintenanceActivity.class, "K3C00021");
        ShadowDialog.reset();
        maintenance.findViewById(R.id.item_delete).performClick();
        Dialog confirm = StartHelper.waitForDialog(5_000);
        // The confirm button is found by its visible text inside the dialog's decor view rather
        // than by id, so the check is whatever button reads common_confirm.
        CameraSettingsIITest.findText(confirm.getWindow().getDecorView(), maintenance.getString(R.string.common_confirm)).performClick();
        Intent next = StartHelper.waitForNextActivity(10_000);
        assertNotNull("went home", next);
        // The delete flow's next screen must be HomeActivity. A timeout would leave next null and
        // fail the assertNotNull first.
        assertEquals(net.jalvinex.wansviewplus.main.home.HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue("camera off the account", cloud.account("remove@example.com").devices.isEmpty());
    }

    @Test
    public void firmwareRowShowsReleaseNotesAndOkInstallsTheUpdate() throws Exception {
        // A small HTTP server on loopback with port 0, so the system picks a free port. The
        // release-notes URL below is built from the port it actually got.
        HttpServer notes = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Serves a two-line Markdown file. The test expects the bullet "- Faster start" to reach
        // the dialog's WebView as an HTML list item.
        notes.createContext("/notes.md", ex -> {
            byte[] md = "# 1.0.2\n- Faster start\n".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, md.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(md);
            }
        });
        notes.start();
        try {
            // replaceFirst puts the extra fields right after the first opening brace of the WIRED
            // JSON. The camera is then on 1.0.1 and offers 1.0.2, whose notes URL points at the
            // local server.
            SettingCamera.bind(cloud, "firmware@example.com", "K3C00015", "Shed", SettingCamera.WIRED.replaceFirst("\\{", "{\"fwVersion\": \"1.0.1\", \"newVersionBean\": {\"version\": \"1.0.2\", "
                    + "\"releaseNoteUrl\": \"http://127.0.0.1:" + notes.getAddress().getPort() + "/notes.md\"},"));
            Activity info = open(DeviceSettingInfoActivity.class, "K3C00015");
            ShadowDialog.reset();
            info.findViewById(R.id.item_firmware).performClick();
            // Waits for a dialog that contains the mk_content view, so an unrelated dialog cannot
            // satisfy the wait.
            Dialog update = StartHelper.waitForDialog(5_000, R.id.mk_content);
            WebView view = update.findViewById(R.id.mk_content);
            // The WebView shadow records the last loadDataWithBaseURL call. Polling until it is
            // non-null waits for the notes to be fetched and rendered, and then hands back the
            // HTML.
            String html = StartHelper.waitFor(10_000, () -> shadowOf(view).getLastLoadDataWithBaseURL() == null ? null : shadowOf(view).getLastLoadDataWithBaseURL().data);
            assertNotNull("release notes shown", html);
            assertTrue(html, html.contains("<li>Faster start</li>"));

            // the dialog's buttons say what they do: one leaves, the other starts the update
            assertEquals(info.getString(R.string.common_cancel), ((TextView) ((ViewGroup) update.findViewById(R.id.fl_cancel)).getChildAt(0)).getText().toString());
            Button start = update.findViewById(R.id.btn_ok);
            assertEquals(info.getString(R.string.set_fw_update_start), start.getText().toString());
            start.performClick();
            // The update counts as installed when the fake cloud's record of the camera reports
            // fwVersion 1.0.2.
            assertNotNull("update installed", StartHelper.waitFor(10_000, () -> cloud.device("K3C00015").get("fwVersion").getAsString().equals("1.0.2") ? true : null));
            // the camera restarts into the update while the app goes back Home
            assertEquals(HomeActivity.class.getName(), StartHelper.waitForNextActivity(5_000).getComponent().getClassName());
            // After the update the cached camera must carry onlineStatus 4.
            assertEquals(4, MainApplication.getInstance().getDeviceCache().get("K3C00015").onlineStatus);
        } finally {
            // Stopped in finally, with no delay, so the port is freed even when an assertion above
            // fails.
            notes.stop(0);
        }
    }

    @Test
    public void pictureFlipIsSavedAndReadBack() throws Exception {
        SettingCamera.bind(cloud, "flip@example.com", "K3C00014", "Stairs", SettingCamera.WIRED);
        // The flip switch lives in a Compose view. The helper reads the ToggleableState semantics
        // property, which is "Off" for the fixture's default.
        Activity image = open(ImageAndAudioActivity.class, "K3C00014");
        assertEquals("Off", CameraSettingsIITest.Compose.property(image, "ToggleableState"));
        assertTrue(CameraSettingsIITest.Compose.click(image, "ToggleableState"));
        // Polls until the device record gains a swap key, then checks that its value is true, so a
        // missing key and a false value fail differently.
        assertNotNull("flip sent", StartHelper.waitFor(10_000, () -> cloud.device("K3C00014").has("swap") ? true : null));
        assertTrue(cloud.device("K3C00014").get("swap").getAsBoolean());

        // Cleared and reloaded so the reopened screen reads swap from the cloud. A fresh screen
        // that simply remembered the click would not pass.
        MainApplication.getInstance().getDeviceCache().clear();
        SettingCamera.reload("K3C00014");
        assertEquals("On", CameraSettingsIITest.Compose.property(open(ImageAndAudioActivity.class, "K3C00014"), "ToggleableState"));
    }

    @Test
    public void autoLightChoiceIsSavedAndReadBack() throws Exception {
        SettingCamera.bind(cloud, "light@example.com", "K3C00005", "Yard", SettingCamera.WIRED);
        Activity light = open(AutoLightOnlyInfraredSettingActivity.class, "K3C00005");
        // The WIRED fixture starts with infrared night vision selected.
        assertTrue(((CompoundButton) light.findViewById(R.id.check_infrared)).isChecked());
        ((CompoundButton) light.findViewById(R.id.check_off)).setChecked(true);
        // This screen saves when the user goes back, not with a button, and finishes once the save
        // is done.
        light.onBackPressed();
        assertNotNull("saved", StartHelper.waitFor(10_000, () -> light.isFinishing() ? true : null));
        JsonObject night = cloud.device("K3C00005").getAsJsonObject("nightVision2Config");
        // The off choice must reach the cloud as nightMode "2" and ledMode "1", both as strings.
        assertEquals("2", night.get("nightMode").getAsString());
        assertEquals("1", night.get("ledMode").getAsString());

        MainApplication.getInstance().getDeviceCache().clear();
        SettingCamera.reload("K3C00005");
        Activity again = open(AutoLightOnlyInfraredSettingActivity.class, "K3C00005");
        assertTrue(((CompoundButton) again.findViewById(R.id.check_off)).isChecked());
        // After the reload, off must be the only one of the two radios checked.
        assertTrue(!((CompoundButton) again.findViewById(R.id.check_infrared)).isChecked());
    }

    /** A camera without the infrared-off mode: its row is hidden, radio and all, so it cannot be chosen. */
    @Test
    public void autoLightOffersOnlyTheModesTheCameraHas() throws Exception {
        // The only change from WIRED is nightVision2 set from "1" to "0". The infrared-off row's
        // visibility therefore follows that one capability flag.
        SettingCamera.bind(cloud, "ir@example.com", "K3C00031", "Lane", SettingCamera.WIRED.replace("\"nightVision2\": \"1\"", "\"nightVision2\": \"0\""));
        Activity light = open(AutoLightOnlyInfraredSettingActivity.class, "K3C00031");
        // isShown needs the view and all its parents to be visible on an attached window. open
        // makes the activity visible so that this check means something.
        assertTrue(light.findViewById(R.id.check_off).isShown());
        assertTrue("infrared-off offered", !light.findViewById(R.id.check_infrared_off).isShown());
    }

    @Test
    public void onvifAndRtspPortAreSavedAndReadBack() throws Exception {
        SettingCamera.bind(cloud, "local@example.com", "K3C00006", "Shop", SettingCamera.WIRED);
        Activity local = open(LocalServiceActivity.class, "K3C00006");
        // With the WIRED fixture, ONVIF starts off, and the local service screen's summary shows
        // the set_off string.
        assertEquals(local.getString(R.string.set_off), text(local, R.id.tv_on_if_name));

        // ONVIF on, port 8090.
        local.findViewById(R.id.item_on_if).performClick();
        Intent next = StartHelper.waitForNextActivity(5_000);
        assertEquals(OnIfSettingActivity.class.getName(), next.getComponent().getClassName());
        // Built from the captured Intent so that the ONVIF screen gets the deviceId and mode
        // extras the local service screen put in.
        Activity onvif = Robolectric.buildActivity(OnIfSettingActivity.class, next).setup().visible().get();
        ((CompoundButton) onvif.findViewById(R.id.sc_on_if_status)).setChecked(true);
        ((EditText) onvif.findViewById(R.id.met_on_if_port)).setText("8090");
        onvif.findViewById(R.id.btn_right).performClick();
        assertNotNull("onvif saved", StartHelper.waitFor(10_000, () -> onvif.isFinishing() ? true : null));
        JsonObject sent = cloud.device("K3C00006").getAsJsonObject("onvifConfig");
        // enable goes as a number and port as a string. The checks use getAsInt and getAsString to
        // match.
        assertEquals(1, sent.get("enable").getAsInt());
        assertEquals("8090", sent.get("port").getAsString());

        // RTSP port 1000: the camera's local stream URLs follow it.
        local.findViewById(R.id.item_rtsp).performClick();
        next = StartHelper.waitForNextActivity(5_000);
        assertEquals(RTSPServiceSetActivity.class.getName(), next.getComponent().getClassName());
        Activity rtsp = Robolectric.buildActivity(RTSPServiceSetActivity.class, next).setup().visible().get();
        ((EditText) rtsp.findViewById(R.id.met_rtsp_port)).setText("1000");
        rtsp.findViewById(R.id.rl_right).performClick();
        // The RTSP screen is not checked for finishing. The test waits on the cloud's stored port
        // instead.
        assertNotNull("rtsp saved", StartHelper.waitFor(10_000, () -> cloud.device("K3C00006").getAsJsonObject("rtspConfig").get("port").getAsString().equals("1000") ? true : null));

        MainApplication.getInstance().getDeviceCache().clear();
        SettingCamera.reload("K3C00006");
        Activity localAgain = open(LocalServiceActivity.class, "K3C00006");
        assertEquals(local.getString(R.string.set_on), text(localAgain, R.id.tv_on_if_name));
        Activity rtspAgain = open(RTSPServiceSetActivity.class, "K3C00006");
        assertTrue(text(rtspAgain, R.id.tv_play_url_1), text(rtspAgain, R.id.tv_play_url_1).contains("@192.168.1.20:1000/live/ch0"));
    }

    @Test
    public void savingWithOnvifLeftOffSendsItOff() throws Exception {
        SettingCamera.bind(cloud, "onvifoff@example.com", "K3C00033", "Loft", SettingCamera.WIRED);
        // Goes through the Compose hub rather than opening the local service screen directly, so
        // the deviceId reaches the ONVIF screen along the app's own path.
        CameraSettingActivity hub = Robolectric.buildActivity(CameraSettingActivity.class, new Intent(RuntimeEnvironment.getApplication(), CameraSettingActivity.class).putExtra("deviceId", "K3C00033")).setup().get();
        // The hub's rows may not be composed yet. The click is retried until the row with that
        // label exists and takes it.
        assertNotNull(StartHelper.waitFor(10_000, () -> CameraSettingsIITest.Compose.click(hub, hub.getString(R.string.set_local_application)) ? true : null));
        Activity local = Robolectric.buildActivity(LocalServiceActivity.class, StartHelper.waitForNextActivity(5_000)).setup().visible().get();
        local.findViewById(R.id.item_on_if).performClick();
        Activity onvif = Robolectric.buildActivity(OnIfSettingActivity.class, StartHelper.waitForNextActivity(5_000)).setup().visible().get();
        assertTrue("switch off", !((CompoundButton) onvif.findViewById(R.id.sc_on_if_status)).isChecked());
        // Records the log's size before saving, so only calls made by this save are checked, not
        // calls from binding or from earlier tests.
        int seen;
        synchronized (cloud.calls) {
            seen = cloud.calls.size();
        }
        onvif.findViewById(R.id.btn_right).performClick();
        assertNotNull("onvif saved", StartHelper.waitFor(10_000, () -> onvif.isFinishing() ? true : null));
        synchronized (cloud.calls) {
            // A save with the switch left off must still send onvif-config, and the failure
            // message prints the whole log.
            assertTrue(cloud.calls.toString(), cloud.calls.subList(seen, cloud.calls.size()).contains("cam-gw onvif-config"));
        }
        // The stored config must then hold enable 0.
        assertEquals(0, cloud.device("K3C00033").getAsJsonObject("onvifConfig").get("enable").getAsInt());
    }

    @Test
    public void portsOutsideTheirRangesAreNotSent() throws Exception {
        SettingCamera.bind(cloud, "ports@example.com", "K3C00010", "Barn", SettingCamera.WIRED);
        int seen;
        synchronized (cloud.calls) {
            seen = cloud.calls.size();
        }
        // Opened directly with the onvifMode "from" extra that the local service screen would
        // otherwise supply.
        Activity onvif = Robolectric.buildActivity(OnIfSettingActivity.class, new Intent(RuntimeEnvironment.getApplication(), OnIfSettingActivity.class)
                .putExtra("deviceId", "K3C00010").putExtra("from", OnIfSettingActivity.onvifMode)).setup().visible().get();
        ((CompoundButton) onvif.findViewById(R.id.sc_on_if_status)).setChecked(true);
        // One port below and one above what the screen accepts. Each tap of save must be refused
        // without a call.
        for (String port : new String[]{"7999", "9001"}) {
            ((EditText) onvif.findViewById(R.id.met_on_if_port)).setText(port);
            onvif.findViewById(R.id.btn_right).performClick();
        }
        Activity rtsp = open(RTSPServiceSetActivity.class, "K3C00010");
        for (String port : new String[]{"553", "1555"}) {
            ((EditText) rtsp.findViewById(R.id.met_rtsp_port)).setText(port);
            // Pauses between setting the text and tapping save, so that the text change is handled
            // before the tap.
            StartHelper.waitFor(600, () -> null);
            rtsp.findViewById(R.id.rl_right).performClick();
        }
        StartHelper.waitFor(1_000, () -> null);
        // A refused save keeps the ONVIF screen open. The RTSP screen is checked only through the
        // call log.
        assertTrue(!onvif.isFinishing());
        synchronized (cloud.calls) {
            java.util.List<String> since = cloud.calls.subList(seen, cloud.calls.size());
            // Neither config call may appear since the recorded size. The log is printed when one
            // does.
            assertTrue(since.toString(), !since.contains("cam-gw onvif-config") && !since.contains("cam-gw rtsp-config"));
        }
        // The stored ONVIF port is still the fixture's 8080, so nothing out of range was written.
        assertEquals("8080", cloud.device("K3C00010").getAsJsonObject("onvifConfig").get("port").getAsString());
    }

    @Test
    public void powerOffAndManualIpAreSavedAndReadBack() throws Exception {
        SettingCamera.bind(cloud, "power@example.com", "K3C00011", "Lobby", SettingCamera.WIRED);

        // Power: switching the camera off puts it into hibernation.
        Activity onOff = open(CameraOnOffActivity.class, "K3C00011");
        CompoundButton power = onOff.findViewById(R.id.sc_on_off_status);
        // With the WIRED fixture the camera is on, so the power switch starts checked.
        assertTrue(power.isChecked());
        // The switch is inverted against the stored flag: turning power off must save
        // hibernateConfig.enable as 1.
        power.setChecked(false);
        assertNotNull("hibernation saved", StartHelper.waitFor(10_000, () -> {
            JsonObject h = cloud.device("K3C00011").getAsJsonObject("hibernateConfig");
            return h.get("enable").getAsInt() == 1 ? true : null;
        }));

        // Network: from the info screen to the IP screen; a malformed address stops the save, a manual one is sent once confirmed.
        Activity info = open(DeviceSettingInfoActivity.class, "K3C00011");
        info.findViewById(R.id.iv_ip).performClick();
        Intent next = StartHelper.waitForNextActivity(5_000);
        assertEquals(IpAddressConfigActivity.class.getName(), next.getComponent().getClassName());
        Activity ip = Robolectric.buildActivity(IpAddressConfigActivity.class, next).setup().visible().get();
        ip.findViewById(R.id.act_manual).performClick();
        EditText address = ip.findViewById(R.id.met_ip);
        // The last octet, 300, is above 255, so the address is malformed.
        address.setText("192.168.1.300");
        ShadowDialog.reset();
        ip.findViewById(R.id.rl_right).performClick();
        // A malformed address shows a field error. Clearing the dialogs beforehand lets the test
        // check that no confirm dialog was opened either.
        assertEquals(ip.getString(R.string.set_wrong_format), String.valueOf(address.getError()));
        assertEquals(null, ShadowDialog.getLatestDialog());
        address.setText("192.168.1.50");
        // Pauses so the corrected text is in place before save is tapped again.
        StartHelper.waitFor(600, () -> null);
        ip.findViewById(R.id.rl_right).performClick();
        Dialog confirm = StartHelper.waitForDialog(5_000);
        assertNotNull("asked to confirm", confirm);
        // The dialog's buttons are gathered from its whole view tree. Only the one whose text
        // equals set_save is clicked, whatever its id or position.
        for (Button b : buttons(confirm.getWindow().getDecorView())) {
            if (b.getText().toString().equals(ip.getString(R.string.set_save))) b.performClick();
        }
        assertNotNull("ip saved", StartHelper.waitFor(10_000, () -> ip.isFinishing() ? true : null));
        JsonObject net = cloud.device("K3C00011").getAsJsonObject("networkConfig");
        assertEquals("manual", net.get("ipConfigMode").getAsString());
        assertEquals("192.168.1.50", net.get("localIp").getAsString());
        assertEquals("192.168.1.1", net.get("gatewayIp").getAsString());

        MainApplication.getInstance().getDeviceCache().clear();
        SettingCamera.reload("K3C00011");
        // After the reload, power reads as off again, which is the inverse of the hibernation flag
        // saved above.
        assertTrue(!((CompoundButton) open(CameraOnOffActivity.class, "K3C00011").findViewById(R.id.sc_on_off_status)).isChecked());
        assertEquals("192.168.1.50", text(open(DeviceSettingInfoActivity.class, "K3C00011"), R.id.item_ip_ip));
        Activity ipAgain = open(IpAddressConfigActivity.class, "K3C00011");
        // act_manual is read through Checkable, because only its checked state matters here.
        assertTrue(((android.widget.Checkable) ipAgain.findViewById(R.id.act_manual)).isChecked());
        assertEquals("192.168.1.50", text(ipAgain, R.id.met_ip));
    }

    @Test
    public void detectionAndTimedLightAreSavedAndReadBack() throws Exception {
        // The only change from WIRED is floodlight set from "0" to "1", so the light screens have
        // a floodlight to set.
        SettingCamera.bind(cloud, "lamp@example.com", "K3C00013", "Drive", SettingCamera.WIRED.replace("\"floodlight\": \"0\"", "\"floodlight\": \"1\""));

        // Detection-triggered light: on, lit 2 s longer than the 15 s the camera reports.
        Activity detective = open(DetectiveLightSettingActivity.class, "K3C00013");
        CompoundButton delay = detective.findViewById(R.id.sc_light_delay_enable);
        assertTrue(!delay.isChecked());
        delay.setChecked(true);
        // The delay display starts at 15 s, and each plus tap adds one second: 15 becomes 16, then
        // 17.
        detective.findViewById(R.id.iv_plus).performClick();
        detective.findViewById(R.id.iv_plus).performClick();
        assertEquals("17s", text(detective, R.id.tv_light_delay));
        detective.onBackPressed();
        assertNotNull("detection light saved", StartHelper.waitFor(10_000, () -> detective.isFinishing() ? true : null));
        JsonObject auto = cloud.device("K3C00013").getAsJsonObject("floodlightConfig").getAsJsonObject("autoPolicy");
        assertEquals(1, auto.get("enable").getAsInt());
        // The shown "17s" must be sent as the number 17 in autoPolicy.lightingDur, next to enable
        // 1.
        assertEquals(17, auto.get("lightingDur").getAsInt());

        // Timed light: period one on with no day ticked is not sent; Monday to Friday is.
        Activity timing = open(TimingLightSettingActivity.class, "K3C00013");
        ((CompoundButton) timing.findViewById(R.id.sc_time_period_one)).setChecked(true);
        // The seven day rows, Monday first. The picker opens with every day ticked, so a tap on a
        // row clears that day.
        int[] rows = {R.id.ll_1, R.id.ll_2, R.id.ll_3, R.id.ll_4, R.id.ll_5, R.id.ll_6, R.id.ll_7};
        timing.findViewById(R.id.item_repeat_one).performClick();
        Dialog days = StartHelper.waitForDialog(5_000);
        // Tapping all seven rows clears every day, which leaves period one on with no repeat day.
        for (int row : rows) days.findViewById(row).performClick();
        days.findViewById(R.id.tv_confirm).performClick();
        int seen;
        synchronized (cloud.calls) {
            seen = cloud.calls.size();
        }
        // A save with no day ticked is refused. The screen stays open and no floodlight-config
        // call appears after the recorded size.
        timing.onBackPressed();
        StartHelper.waitFor(600, () -> null);
        assertTrue(!timing.isFinishing());
        synchronized (cloud.calls) {
            assertTrue(!cloud.calls.subList(seen, cloud.calls.size()).contains("cam-gw floodlight-config"));
        }
        timing.findViewById(R.id.item_repeat_one).performClick();
        Dialog again = StartHelper.waitForDialog(5_000);
        // The days are all cleared at this point, so tapping the first five ticks Monday to Friday
        // only.
        for (int i = 0; i < 5; i++) again.findViewById(rows[i]).performClick();
        again.findViewById(R.id.tv_confirm).performClick();
        timing.onBackPressed();
        assertNotNull("timed light saved", StartHelper.waitFor(10_000, () -> timing.isFinishing() ? true : null));
        // timePolicies index 0 is period one, and its no field must be 1.
        JsonObject one = cloud.device("K3C00013").getAsJsonObject("floodlightConfig").getAsJsonArray("timePolicies").get(0).getAsJsonObject();
        assertEquals(1, one.get("no").getAsInt());
        assertEquals(1, one.get("enable").getAsInt());
        // The days are sent as the numbers 1 to 5, Monday being 1. They are compared as the JSON
        // array's text.
        assertEquals("[1,2,3,4,5]", one.get("weekDays").toString());

        MainApplication.getInstance().getDeviceCache().clear();
        SettingCamera.reload("K3C00013");
        Activity detectiveAgain = open(DetectiveLightSettingActivity.class, "K3C00013");
        assertTrue(((CompoundButton) detectiveAgain.findViewById(R.id.sc_light_delay_enable)).isChecked());
        assertEquals("17s", text(detectiveAgain, R.id.tv_light_delay));
        Activity timingAgain = open(TimingLightSettingActivity.class, "K3C00013");
        assertTrue(((CompoundButton) timingAgain.findViewById(R.id.sc_time_period_one)).isChecked());
        // The start time shown after the reload is 18:00, which this test never set.
        assertEquals("18:00", text(timingAgain, R.id.tv_start_time_one));
        // Five days must not read as the everyday label. The actual text is printed on failure.
        assertTrue(text(timingAgain, R.id.tv_repeat_time_one), !text(timingAgain, R.id.tv_repeat_time_one).equals(timingAgain.getString(R.string.set_everyday)));
    }

    @Test
    public void autoLightOnTimingNeedsAPeriodAndSavesIt() throws Exception {
        SettingCamera.bind(cloud, "auto@example.com", "K3C00015", "Porch", SettingCamera.WIRED.replace("\"floodlight\": \"0\"", "\"floodlight\": \"1\""));
        Activity auto = open(AutoLightSettingActivity.class, "K3C00015");
        // The auto light screen opens on off for this fixture, with both detail sections hidden.
        assertTrue(((CompoundButton) auto.findViewById(R.id.check_off)).isChecked());
        // Off shows neither the detection delay nor the timing periods.
        assertEquals(View.GONE, auto.findViewById(R.id.layout_detection_delay).getVisibility());
        assertEquals(View.GONE, auto.findViewById(R.id.layout_timing_detail).getVisibility());
        ((CompoundButton) auto.findViewById(R.id.check_timing)).setChecked(true);
        // Picking timing shows only the timing detail. The detection delay section is not checked
        // here.
        assertEquals(View.VISIBLE, auto.findViewById(R.id.layout_timing_detail).getVisibility());

        // Timing with no period on is not sent.
        int seen;
        // Snapshot of the log size, so that only calls from the back press below are checked.
        synchronized (cloud.calls) {
            seen = cloud.calls.size();
        }
        auto.onBackPressed();
        StartHelper.waitFor(600, () -> null);
        // With no period on, going back neither finishes the screen nor sends floodlight-config.
        assertTrue(!auto.isFinishing());
        synchronized (cloud.calls) {
            assertTrue(!cloud.calls.subList(seen, cloud.calls.size()).contains("cam-gw floodlight-config"));
        }

        // Period two switched on in the timing screen comes back to the auto light screen, which then saves.
        auto.findViewById(R.id.layout_timing_detail).performClick();
        Intent next = StartHelper.waitForNextActivity(5_000);
        assertEquals(AutoLightTimingSettingActivity.class.getName(), next.getComponent().getClassName());
        Activity timing = Robolectric.buildActivity(AutoLightTimingSettingActivity.class, next).setup().visible().get();
        ((CompoundButton) timing.findViewById(R.id.sc_time_period_two)).setChecked(true);
        timing.onBackPressed();
        // Robolectric does not return results on its own, so the timing screen's result code and
        // Intent are handed to the auto light screen here, as if it had just come back.
        shadowOf(auto).receiveResult(next, shadowOf(timing).getResultCode(), shadowOf(timing).getResultIntent());
        auto.onBackPressed();
        assertNotNull("auto light saved", StartHelper.waitFor(10_000, () -> auto.isFinishing() ? true : null));
        JsonObject light = cloud.device("K3C00015").getAsJsonObject("floodlightConfig");
        // Saving with timing sends "timing" as the first trigger, with the auto policy enabled.
        assertEquals("timing", light.getAsJsonObject("autoPolicy").getAsJsonArray("triggersOn").get(0).getAsString());
        assertEquals(1, light.getAsJsonObject("autoPolicy").get("enable").getAsInt());
        // Index 1 of timePolicies is period two, the one switched on, and it must be enabled.
        assertEquals(1, light.getAsJsonArray("timePolicies").get(1).getAsJsonObject().get("enable").getAsInt());

        MainApplication.getInstance().getDeviceCache().clear();
        SettingCamera.reload("K3C00015");
        Activity again = open(AutoLightSettingActivity.class, "K3C00015");
        assertTrue(((CompoundButton) again.findViewById(R.id.check_timing)).isChecked());
        // After the reload the timing row's summary names period two. It is trimmed because the
        // label may carry padding.
        assertEquals(again.getString(R.string.set_time_period_2), text(again, R.id.text_timing).trim());
    }

    /** From the hub on a phone: Timing with no period on shows a labelled row with its arrow, its screen's switches are labelled, period 1's rows sit above period 2's switch, the day picker is plain behind its days with each box in its day's row, and Mon-Fri reads M T W T F; Scheduled lighting's rows are labelled; the delay's - and + differ on both light screens, whose switch is labelled. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void lightScreensShowTheTimingRowAndTellMinusFromPlus() throws Exception {
        // Adds floodlightDual alongside floodlight, so that the hub offers auto, detection and
        // timed light entries for this camera.
        SettingCamera.bind(cloud, "rows@example.com", "K3C00016", "Porch", SettingCamera.WIRED.replace("\"floodlight\": \"0\"", "\"floodlight\": \"1\", \"floodlightDual\": \"1\""));
        CameraSettingActivity hub = Robolectric.buildActivity(CameraSettingActivity.class, new Intent(RuntimeEnvironment.getApplication(), CameraSettingActivity.class).putExtra("deviceId", "K3C00016")).setup().get();
        assertNotNull(StartHelper.waitFor(10_000, () -> CameraSettingsIITest.Compose.click(hub, hub.getString(R.string.set_auto_light)) ? true : null));
        Activity auto = Robolectric.buildActivity(AutoLightSettingActivity.class, StartHelper.waitForNextActivity(5_000)).setup().visible().get();
        auto.findViewById(R.id.check_detection).performClick();
        // Idling the main looper runs the work posted by the click before the delay buttons are
        // drawn.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The minus and plus icons are drawn to bitmaps and compared pixel for pixel. Identical
        // images would mean the user could not tell them apart.
        assertTrue("- and + differ", !FeederPanelTest.drawn(auto.findViewById(R.id.image_minus)).sameAs(FeederPanelTest.drawn(auto.findViewById(R.id.image_plus))));
        auto.findViewById(R.id.check_timing).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TextView name = auto.findViewById(R.id.text_timing_name);
        // getGlobalVisibleRect returns false when no part of the view is on screen, so each check
        // needs both text or a drawable and real on-screen space.
        assertTrue("timing row labelled", name.getText().length() > 0 && name.getGlobalVisibleRect(new android.graphics.Rect()));
        assertTrue("timing row arrow", ((ImageView) auto.findViewById(R.id.image_right)).getDrawable() != null && auto.findViewById(R.id.image_right).getGlobalVisibleRect(new android.graphics.Rect()));
        auto.findViewById(R.id.layout_timing_detail).performClick();
        Activity timing = Robolectric.buildActivity(AutoLightTimingSettingActivity.class, StartHelper.waitForNextActivity(5_000)).setup().visible().get();
        labelled(timing, R.id.sc_time_period_one, R.string.set_time_period_1);
        labelled(timing, R.id.sc_time_period_two, R.string.set_time_period_2);
        timing.findViewById(R.id.sc_time_period_one).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Period one's repeat row must end at or above the top of period two's switch, in screen
        // coordinates.
        assertTrue("period 1's rows above period 2", top(timing.findViewById(R.id.item_repeat_one)) + timing.findViewById(R.id.item_repeat_one).getHeight() <= top(timing.findViewById(R.id.sc_time_period_two)));
        timing.findViewById(R.id.item_repeat_one).performClick();
        // Waits for the dialog that holds cb_7, which is the day picker.
        Dialog days = StartHelper.waitForDialog(5_000, R.id.cb_7);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        int[] rows = {R.id.ll_1, R.id.ll_2, R.id.ll_3, R.id.ll_4, R.id.ll_5, R.id.ll_6, R.id.ll_7}, boxes = {R.id.cb_1, R.id.cb_2, R.id.cb_3, R.id.cb_4, R.id.cb_5, R.id.cb_6, R.id.cb_7};
        for (int i = 0; i < 7; i++) {
            View row = days.findViewById(rows[i]), box = days.findViewById(boxes[i]);
            // Each box's vertical midpoint must fall within its row's top and bottom. Monday's box
            // must sit beside Monday and not beside a neighbouring day.
            assertTrue("box beside day " + (i + 1), top(row) <= top(box) + box.getHeight() / 2 && top(box) + box.getHeight() / 2 < top(row) + row.getHeight());
        }
        int[] monday = new int[2];
        days.findViewById(R.id.ll_1).getLocationInWindow(monday);
        // Samples the drawn decor view one pixel inside Monday's row corner. The pixel must be
        // plain white.
        assertEquals("plain behind the days", android.graphics.Color.WHITE, FeederPanelTest.drawn(days.getWindow().getDecorView()).getPixel(monday[0] + 1, monday[1] + 1));
        for (int row : new int[]{R.id.ll_6, R.id.ll_7, R.id.tv_confirm}) days.findViewById(row).performClick(); // all seven were on: Mon-Fri stay
        assertEquals("M T W T F", text(timing, R.id.tv_repeat_time_one).trim());

        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // the hub ignores a tap right after another
        assertTrue(CameraSettingsIITest.Compose.click(hub, hub.getString(R.string.set_detective_light)));
        Activity detective = Robolectric.buildActivity(DetectiveLightSettingActivity.class, StartHelper.waitForNextActivity(5_000)).setup().visible().get();
        detective.findViewById(R.id.sc_light_delay_enable).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue("- and + differ", !FeederPanelTest.drawn(detective.findViewById(R.id.iv_minus)).sameAs(FeederPanelTest.drawn(detective.findViewById(R.id.iv_plus))));
        labelled(detective, R.id.sc_light_delay_enable, R.string.set_detective_light);

        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(CameraSettingsIITest.Compose.click(hub, hub.getString(R.string.set_timing_light)));
        Activity scheduled = Robolectric.buildActivity(TimingLightSettingActivity.class, StartHelper.waitForNextActivity(5_000)).setup().visible().get();
        ((CompoundButton) scheduled.findViewById(R.id.sc_time_period_one)).setChecked(true);
        for (int[] item : new int[][]{{R.id.item_start_one, R.string.set_start_time}, {R.id.item_end_one, R.string.set_end_time}, {R.id.item_repeat_one, R.string.set_repeat}}) {
            // Each start, end and repeat label is searched for inside its own row. The wait
            // retries until the first match is visible, because the rows appear after the switch
            // is turned on.
            assertNotNull(scheduled.getString(item[1]), StartHelper.waitFor(5_000, () -> {
                java.util.ArrayList<View> label = new java.util.ArrayList<>();
                scheduled.findViewById(item[0]).findViewsWithText(label, scheduled.getString(item[1]), View.FIND_VIEWS_WITH_TEXT);
                return !label.isEmpty() && label.get(0).getGlobalVisibleRect(new android.graphics.Rect()) ? true : null;
            }));
        }
    }

    /**
     * Returns the view's top edge in screen pixels, the y half of getLocationOnScreen. It is used
     * to compare the rows of different views on one screen.
     */
    private static int top(View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        return at[1];
    }

    /** The switch shows its label and is on the screen. */
    private static void labelled(Activity a, int id, int label) {
        // The resource label is the failure message, so a missing or hidden label names the switch
        // it belongs to.
        CompoundButton sw = a.findViewById(id);
        assertTrue(a.getString(label), sw.getText().toString().equals(a.getString(label)) && sw.getGlobalVisibleRect(new android.graphics.Rect()));
    }

    @Test
    public void pelcoProtocolAndBaudRateAreSavedAndReadBack() throws Exception {
        SettingCamera.bind(cloud, "pelco@example.com", "K3C00014", "Gate", SettingCamera.WIRED);
        Activity pelco = open(PelcoSettingActivity.class, "K3C00014");
        assertEquals("d", text(pelco, R.id.tv_protocol));
        assertEquals("2400", text(pelco, R.id.et_baudRate));

        // The protocol screen opens on the current protocol and hands back the one chosen.
        pelco.findViewById(R.id.item_protocol).performClick();
        Intent next = StartHelper.waitForNextActivity(5_000);
        assertEquals(ProtocolSettingActivity.class.getName(), next.getComponent().getClassName());
        Activity protocol = Robolectric.buildActivity(ProtocolSettingActivity.class, next).setup().visible().get();
        assertEquals(View.VISIBLE, protocol.findViewById(R.id.iv_d_choose).getVisibility());
        protocol.findViewById(R.id.item_p).performClick();
        protocol.onBackPressed();
        shadowOf(pelco).receiveResult(next, shadowOf(protocol).getResultCode(), shadowOf(protocol).getResultIntent());
        assertEquals("p", text(pelco, R.id.tv_protocol));
        ((EditText) pelco.findViewById(R.id.et_baudRate)).setText("9600");
        pelco.onBackPressed();
        assertNotNull("pelco saved", StartHelper.waitFor(10_000, () -> pelco.isFinishing() ? true : null));
        JsonObject sent = cloud.device("K3C00014").getAsJsonObject("pelcoConfig");
        assertEquals("p", sent.get("protocol").getAsString());
        assertEquals("9600", sent.get("baudRate").getAsString());

        MainApplication.getInstance().getDeviceCache().clear();
        SettingCamera.reload("K3C00014");
        Activity pelcoAgain = open(PelcoSettingActivity.class, "K3C00014");
        assertEquals("p", text(pelcoAgain, R.id.tv_protocol));
        assertEquals("9600", text(pelcoAgain, R.id.et_baudRate));
    }

    /**
     * Collects the Buttons in a view tree depth first, the root included, and looks inside nested
     * groups. The IP test picks its save button from this list by text.
     */
    private static java.util.List<Button> buttons(View v) {
        java.util.List<Button> out = new java.util.ArrayList<>();
        if (v instanceof Button) out.add((Button) v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(buttons(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    /**
     * Builds the screen with only a deviceId extra and runs it through setup and visible. Visible
     * attaches it to a window, so clicks, isShown and layout positions work. Screens that need
     * more extras are built from the app's own Intent instead.
     */
    static <T extends Activity> T open(Class<T> screen, String deviceId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("deviceId", deviceId);
        return Robolectric.buildActivity(screen, intent).setup().visible().get();
    }

    /**
     * Casts to TextView, so it also reads EditText fields such as the baud rate and the IP. A view
     * of another type would throw ClassCastException.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first preorder search. The root is tested first, then each child subtree in order, and
     * the first view of the requested type is returned. The name screen relies on this to reach
     * its only EditText and its first Button.
     */
    static <V extends View> V find(View v, Class<V> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                V found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        // Null when no view in the tree has the type. A caller that uses the result straight away
        // would then fail with a NullPointerException.
        return null;
    }
}
