package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsPropertyKey;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.InviteSuccessDialog;
import app.dialog.ShareConfirmDialog2;
import app.dialog.SimsSwitchDialog;

import com.google.android.material.tabs.TabLayout;

import androidx.test.core.app.ApplicationProvider;

import cloud.CloudServer;
import cloud.StorePaths;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import helper.AppHelper;

import kotlin.jvm.functions.Function0;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.device.DeviceFragment;
import net.jalvinex.wansviewplus.main.device.bSeriesCamera.setting.BatteryCameraSettingActivity;
import net.jalvinex.wansviewplus.main.device.bSeriesCamera.setting.BatterySettingAlertActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.share.ShareDeviceActivity;
import net.jalvinex.wansviewplus.main.mine.RechargeActivity;
import net.jalvinex.wansviewplus.main.device.bSeriesCamera.setting.MotionDetectActivity;
import net.jalvinex.wansviewplus.main.device.bSeriesCamera.setting.MotionDetectCustomActivity;
import net.jalvinex.wansviewplus.main.device.bSeriesCamera.setting.MotionDetectiveActivity;
import net.jalvinex.wansviewplus.support.core.api.ApiCallback;
import net.jalvinex.wansviewplus.support.core.api.CloudStorageApi;
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit;
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit;
import net.jalvinex.wansviewplus.support.core.bean.device.ShareDeviceBean;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStorageOrderBean;
import net.jalvinex.wansviewplus.support.core.bean.DeviceUrlBean;
import net.jalvinex.wansviewplus.support.core.bean.DevicesInfosBean;
import net.jalvinex.wansviewplus.support.core.bean.MotionDetectConfig;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.ui.CameraSettingActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import start.StartHelper;

/** Camera settings II: 4G SIM slots, sharing, call settings, battery-camera PIR. */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingsIITest {
    private static final CloudServer cloud = new CloudServer();

    @BeforeClass
    public static void startCloud() throws Exception {
        // Runs once, before the first test, because every test signs in to this same server or
        // binds a camera on it.
        cloud.useAsCloud();
    }

    /**
     * Parses text that must be a single JSON object. Gson throws if the text is malformed, and
     * getAsJsonObject throws if the top level is an array or a primitive.
     */
    static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    /** Loads the account's device list, the device's service URLs and its current info into the device cache, as the home screen does. */
    static Camera openDevice(String deviceId) throws InterruptedException {
        DeviceApiUnit api = new DeviceApiUnit(ApplicationProvider.getApplicationContext());
        // One slot per request, filled in this order: index 0 for the device list, 1 for the URLs,
        // 2 for the info. Each slot ends up holding either the success value or the failure
        // message String, and the instanceof checks below tell the two apart.
        Object[] step = new Object[3];
        // The three requests run strictly one after another. The URL step reads the device back
        // from the cache by id, and the info step needs the gateway URL that the URL step stored
        // on that Camera.
        api.getDeviceList(new ApiCallback<List<Camera>>() {
            @Override
            public void onSuccess(List<Camera> cameras) {
                step[0] = cameras;
            }

            @Override
            public void onFail(int code, String message) {
                step[0] = message;
            }
        });
        // The assertion message is the polled result as text. On failure it shows the server's
        // failure message, or "null" when no callback arrived before the 10 s timeout.
        assertTrue(String.valueOf(StartHelper.waitFor(10_000, () -> step[0])), step[0] instanceof List);
        api.getDeviceUrls(Collections.singletonList(deviceId), new ApiCallback<List<DeviceUrlBean.UrlInfo>>() {
            @Override
            public void onSuccess(List<DeviceUrlBean.UrlInfo> urls) {
                // Only one id was requested, so index 0 of the URL list is this device's entry.
                Camera c = MainApplication.getInstance().getDeviceCache().get(deviceId);
                c.gatewayUrl = urls.get(0).gatewayUrl;
                c.cloudStorUrl = urls.get(0).cloudStorUrl;
                c.emcUrl = urls.get(0).emcUrl;
                // Called only after all three URLs are set on the cached Camera, so the table is
                // built from the new values.
                MainApplication.getInstance().getDeviceCache().setDeviceUrlTable(c);
                step[1] = c;
            }

            @Override
            public void onFail(int code, String message) {
                step[1] = message;
            }
        });
        assertTrue(String.valueOf(StartHelper.waitFor(10_000, () -> step[1])), step[1] instanceof Camera);
        // The cast is safe only because of the assertion above. The gateway URL used here was
        // filled in by the previous step.
        api.getDevicesInfos(((Camera) step[1]).gatewayUrl, Collections.singletonList(deviceId), new ApiCallback<DevicesInfosBean>() {
            @Override
            public void onSuccess(DevicesInfosBean infos) {
                MainApplication.getInstance().getDeviceCache().add(infos.infos.get(0).info);
                // The step returns what the cache holds for the id after the add, not the raw info
                // bean.
                step[2] = MainApplication.getInstance().getDeviceCache().get(deviceId);
            }

            @Override
            public void onFail(int code, String message) {
                step[2] = message;
            }
        });
        assertTrue(String.valueOf(StartHelper.waitFor(10_000, () -> step[2])), step[2] instanceof Camera);
        return (Camera) step[2];
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() drives the activity through create, start, postCreate, resume and visible, so
        // its views are ready when it is returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static <T extends Activity> T next(Class<T> type) throws InterruptedException {
        // Under Robolectric an activity started by the app is only recorded as an Intent. This
        // call takes that Intent, checks that it targets the expected class, and then builds the
        // screen from it.
        Intent next = StartHelper.waitForNextActivity(5_000);
        assertNotNull("no screen opened", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return start(type, next);
    }

    @Test
    public void batteryCameraPirAndAlertSettingsAreWrittenAndReadBack() throws Exception {
        StartHelper.signIn(cloud, "pia@example.com", "Camera2024");
        JsonObject d = cloud.addDevice("pia@example.com", "BC100001", Camera.CAMERA_TYPE_BPC, "Porch");
        // The capability offers three detection ranges, keyed 1 to 3. Choosing High later stores
        // range 3, the highest key in this list.
        d.add("capability", json("{\"pirDetectionRanges\":\"1:2.0,2:3.5,3:5.0\",\"newStorage\":\"0\"}"));
        // Level Normal is what makes the medium radio button checked when the screen opens.
        d.add("pirConfig", json("{\"level\":\"Normal\",\"lingerDuration\":\"5\",\"detectionRange\":\"2\"}"));
        d.add("actionDetectConfig", json("{\"enable\":\"1\",\"susceptiveness\":3,\"retriggerTime\":60,\"backupToLocalStor\":\"0\","
                + "\"policies\":[{\"no\":\"1\",\"enable\":\"1\",\"startTime\":\"00:00\",\"endTime\":\"23:59\",\"weekDays\":[1,2,3,4,5,6,7]}]}"));
        d.addProperty("batteryCapacity", 80);
        d.addProperty("chargeStatus", "0");
        openDevice("BC100001");

        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), BatteryCameraSettingActivity.class).putExtra("deviceId", "BC100001");
        BatteryCameraSettingActivity hub = start(BatteryCameraSettingActivity.class, intent);
        hub.findViewById(R.id.item_detective).performClick();
        MotionDetectiveActivity pir = next(MotionDetectiveActivity.class);
        assertTrue(((RadioButton) pir.findViewById(R.id.rb_medium)).isChecked());
        pir.findViewById(R.id.rb_high).performClick();
        pir.onBackPressed();
        // The check comes after back and waits for the screen to finish, so it reads the cloud
        // only once leaving has sent the settings.
        assertNotNull(StartHelper.waitFor(10_000, () -> pir.isFinishing() ? true : null));
        // Choosing a level also resets the settings that go with it. Normal with linger 5 and
        // range 2 becomes High with linger 3 and range 3.
        assertEquals(json("{\"level\":\"High\",\"lingerDuration\":\"3\",\"detectionRange\":\"3\"}"), cloud.device("BC100001").get("pirConfig"));

        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // the hub ignores a tap right after another
        hub.findViewById(R.id.item_alert).performClick();
        BatterySettingAlertActivity alert = next(BatterySettingAlertActivity.class);
        View detection = alert.findViewById(R.id.item_detection_switch);
        // Starts checked because the seeded actionDetectConfig has enable "1".
        assertTrue(((android.widget.Checkable) detection).isChecked());
        assertEquals(alert.getString(R.string.set_movement_detection), ((TextView) detection).getText().toString());
        detection.performClick();
        alert.onBackPressed();
        assertNotNull(StartHelper.waitFor(10_000, () -> alert.isFinishing() ? true : null));
        // One click on the switch turns the stored enable from "1" to "0".
        assertEquals("0", cloud.device("BC100001").getAsJsonObject("actionDetectConfig").get("enable").getAsString());

        Camera cached = MainApplication.getInstance().getDeviceCache().get("BC100001");
        // Clearing the cached configs makes the reopened screens show what openDevice fetches from
        // the fake cloud, not values left over from the edits above.
        cached.pirConfig = null;
        cached.actionDetectConfig = null;
        openDevice("BC100001"); // the settings as the camera service reports them now
        // new Intent(intent) keeps the deviceId extra, and setClass points the copy at the PIR
        // screen. The old screen serves only as the Context.
        MotionDetectiveActivity again = start(MotionDetectiveActivity.class, new Intent(intent).setClass(pir, MotionDetectiveActivity.class));
        assertTrue(((RadioButton) again.findViewById(R.id.rb_high)).isChecked());
        BatterySettingAlertActivity alertAgain = start(BatterySettingAlertActivity.class, new Intent(intent).setClass(pir, BatterySettingAlertActivity.class));
        // Unchecked now, because the fake cloud holds enable "0".
        assertTrue(!((android.widget.Checkable) alertAgain.findViewById(R.id.item_detection_switch)).isChecked());
    }

    @Test
    public void wiredBatteryCameraMotionPresetIsSavedAndReadBack() throws Exception {
        StartHelper.signIn(cloud, "wes@example.com", "Camera2024");
        JsonObject d = cloud.addDevice("wes@example.com", "BC300001", Camera.CAMERA_TYPE_BPC, "Shed");
        // The seed is level Normal with susceptiveness "3". The screen shows it as the medium
        // radio button.
        d.add("motionDetectConfig", json("{\"level\":\"Normal\",\"pirDetectRange\":\"2\",\"pirLingerDuration\":\"5\",\"susceptiveness\":\"3\",\"retriggerInterval\":\"30\"}"));
        d.add("moveMonitorConfig", json("{\"enable\":1,\"susceptiveness\":\"3\"}"));
        openDevice("BC300001");

        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), BatteryCameraSettingActivity.class).putExtra("deviceId", "BC300001");
        start(BatteryCameraSettingActivity.class, intent).findViewById(R.id.item_detective).performClick();
        MotionDetectActivity motion = next(MotionDetectActivity.class);
        assertTrue(((RadioButton) motion.findViewById(R.id.rb_medium)).isChecked());
        motion.findViewById(R.id.rb_high).performClick();
        // Picking High moves the sensitivity bar to progress 4. In the same state the stored
        // susceptiveness is "5", so the bar and the stored value differ by one.
        assertEquals(4, ((android.widget.SeekBar) motion.findViewById(R.id.sb_sensitivity_seekbar)).getProgress());
        motion.onBackPressed();
        assertNotNull(StartHelper.waitFor(10_000, () -> motion.isFinishing() ? true : null));
        // Linger goes from 5 to 3, range from 2 to 3 and susceptiveness from 3 to 5. The retrigger
        // interval keeps its value of 30.
        assertEquals(json("{\"level\":\"High\",\"pirDetectRange\":\"3\",\"pirLingerDuration\":\"3\",\"susceptiveness\":\"5\",\"retriggerInterval\":\"30\"}"),
                cloud.device("BC300001").get("motionDetectConfig"));

        // Cleared so the screen opened next reads the config that openDevice fetches again.
        MainApplication.getInstance().getDeviceCache().get("BC300001").motionDetectConfig = null;
        openDevice("BC300001");
        MotionDetectActivity again = start(MotionDetectActivity.class, new Intent(intent).setClass(motion, MotionDetectActivity.class));
        assertTrue(((RadioButton) again.findViewById(R.id.rb_high)).isChecked());

        // The custom screen opens for a result with the config and returns it on back.
        MotionDetectCustomActivity.Launcher.launch(again, "BC300001", MainApplication.getInstance().getDeviceCache().get("BC300001").motionDetectConfig);
        // The launcher must use startActivityForResult. The shadow records that call, with its
        // request code and Intent, instead of starting a screen.
        org.robolectric.shadows.ShadowActivity.IntentForResult custom = org.robolectric.Shadows.shadowOf(again).getNextStartedActivityForResult();
        assertEquals(1, custom.requestCode);
        MotionDetectCustomActivity edit = start(MotionDetectCustomActivity.class, custom.intent);
        edit.onBackPressed();
        // The custom screen returns the config it was given, under the "MotionDetectConfig" extra,
        // so its level is the High that was saved above.
        assertEquals("High", ((MotionDetectConfig) org.robolectric.Shadows.shadowOf(edit).getResultIntent().getSerializableExtra("MotionDetectConfig")).getLevel());
    }

    @Test
    public void simSlotSwitchReachesTheCameraAndTheCardRechargePageOpens() throws Exception {
        StartHelper.signIn(cloud, "sam@example.com", "Camera2024");
        JsonObject d = cloud.addDevice("sam@example.com", "G4000001", 1, "Barn");
        d.add("networkConfig", json("{\"netLinkType\":\"cellular\",\"cellularSignal\":3,\"cellularRssi\":-70}"));
        // Slot 1 starts enabled and slot 2 disabled. Each slot has its own web management URL on
        // the fake cloud, and the recharge check below expects slot 2's URL.
        d.add("simsConfig", json("{\"iccid1\":\"89860000000000000011\",\"carrier1\":\"CarrierA\",\"enable1\":1,\"status1\":1,"
                + "\"supplier1\":\"s1\",\"webMgtUrl1\":\"" + cloud.baseUrl() + "/web/sim/11\",\"src1\":\"1p\","
                + "\"iccid2\":\"89860000000000000022\",\"carrier2\":\"CarrierB\",\"enable2\":0,\"status2\":1,"
                + "\"supplier2\":\"s2\",\"webMgtUrl2\":\"" + cloud.baseUrl() + "/web/sim/22\",\"src2\":\"1p\"}"));
        openDevice("G4000001");

        SimsConfigActivity sims = start(SimsConfigActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), SimsConfigActivity.class).putExtra("deviceId", "G4000001"));
        ((TabLayout) sims.findViewById(R.id.tl_title)).getTabAt(1).select();
        // The pager's first child is the RecyclerView that holds its pages, so adapter position 1
        // below is the second slot's page.
        RecyclerView pages = (RecyclerView) ((ViewGroup) sims.findViewById(R.id.view_pager)).getChildAt(0);
        // Polls because the page for the selected tab may not be bound yet. It returns the enable
        // button only once that button is visible.
        View enable = StartHelper.waitFor(5_000, () -> {
            RecyclerView.ViewHolder page = pages.findViewHolderForAdapterPosition(1);
            View v = page == null ? null : page.itemView.findViewById(R.id.tv_enable);
            return v != null && v.getVisibility() == View.VISIBLE ? v : null;
        });
        assertNotNull(enable);
        enable.performClick();
        // The switch shows a SimsSwitchDialog, and the slots on the fake cloud are read only once
        // that dialog is up.
        assertNotNull(StartHelper.waitFor(10_000, () -> ShadowDialog.getLatestDialog() instanceof SimsSwitchDialog && ShadowDialog.getLatestDialog().isShowing() ? true : null));
        JsonObject slots = cloud.device("G4000001").getAsJsonObject("simsConfig");
        // After the switch the enabled slot has moved: slot 1 goes from 1 to 0 and slot 2 from 0
        // to 1.
        assertEquals(0, slots.get("enable1").getAsInt());
        assertEquals(1, slots.get("enable2").getAsInt());

        RechargeActivity recharge = start(RechargeActivity.class, new Intent(sims, RechargeActivity.class));
        ((EditText) recharge.findViewById(R.id.met_iccid)).setText("89860000000000000022");
        recharge.findViewById(R.id.btn_next).performClick();
        Intent web = StartHelper.waitForNextActivity(10_000);
        assertNotNull(web);
        // The web page is expected to receive the URL as the "url" extra of the started Intent.
        assertEquals(cloud.baseUrl() + "/web/sim/22", web.getStringExtra("url"));
    }

    @Test
    public void sharedCameraIsInvitedListedAndAcceptedByTheOtherAccount() throws Exception {
        cloud.addAccount("bo@example.com", "Camera2024");
        SettingCamera.bind(cloud, "al@example.com", "K2000001", "Hall", SettingCamera.WIRED);

        // Device card -> settings hub -> "Invite family members": the list of invitations comes first.
        org.robolectric.android.controller.ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DeviceFragment()).commitNow();
        RecyclerView cards = host.get().findViewById(R.id.rv_device_list);
        // Measures and lays out the list at a fixed 1080x1920 on every poll. This turns rows bound
        // since the last try into children, until the first card shows the camera's name.
        View card = StartHelper.waitFor(20_000, () -> {
            cards.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            cards.layout(0, 0, 1080, 1920);
            return cards.getChildCount() > 0 && findText(cards.getChildAt(0), "Hall") != null ? cards.getChildAt(0) : null;
        });
        assertNotNull("the camera's card", card);
        card.findViewById(R.id.iv_setting).performClick();
        CameraSettingActivity hub = next(CameraSettingActivity.class);
        // The host is taken through pause, stop and destroy once the hub is open. The rest of the
        // test works from the hub and the screens it opens.
        host.pause().stop().destroy();
        String inviteRow = hub.getString(R.string.set_invite_family_member);
        // The hub is a Compose screen, so its row is clicked through the semantics tree. The poll
        // retries until that row exists.
        assertNotNull(StartHelper.waitFor(10_000, () -> Compose.click(hub, inviteRow) ? true : null));
        Intent invitations = StartHelper.waitForNextActivity(5_000);
        assertNotNull(invitations);
        assertEquals(ShareDeviceActivity.class.getName(), invitations.getComponent().getClassName());
        ShareDeviceActivity share = start(ShareDeviceActivity.class, invitations);
        assertNotNull("the list shows first", share.findViewById(R.id.recycler_view));
        assertNotNull("the invite button can be seen", ((ImageView) share.findViewById(R.id.share_button)).getDrawable());
        share.findViewById(R.id.share_button).performClick();
        EditText receiver = StartHelper.waitFor(5_000, () -> share.findViewById(R.id.editText_userName));
        assertNotNull(receiver);
        // Confirm must stay disabled until an address is typed.
        assertTrue("Confirm waits for an address", !share.findViewById(R.id.btn_confirm).isEnabled());
        receiver.setText("bo@example.com");
        share.findViewById(R.id.btn_confirm).performClick();
        View save = StartHelper.waitFor(5_000, () -> share.findViewById(R.id.btn_save));
        assertNotNull(save);
        save.performClick();
        // The progress dialog shows while the invitation is sent; the success dialog follows it.
        Dialog sent = StartHelper.waitFor(10_000, () -> ShadowDialog.getLatestDialog() instanceof InviteSuccessDialog ? ShadowDialog.getLatestDialog() : null);
        // On failure, the message names whatever dialog was showing last.
        assertNotNull(String.valueOf(ShadowDialog.getLatestDialog()), sent);
        sent.findViewById(R.id.btn_ok).performClick();
        // Back on the one list: the invitation waits for the receiver, and back leaves the screen.
        assertEquals(share.getString(R.string.set_waiting_to_receive), shareRowStatus(share, "bo@example.com"));
        share.onBackPressed();
        assertTrue("back leaves the list", StartHelper.waitFor(5_000, () -> share.isFinishing() ? true : null) != null);
        SettingCamera.settle();

        // The other account accepts: the camera is on its device list, and the owner's list reads it received.
        StartHelper.signIn(cloud, "bo@example.com", "Camera2024");
        answerInvitation("K2000001", R.id.btn_confirm);
        // The camera appears on the receiver's account on the fake cloud only after the confirm
        // has been sent.
        assertNotNull(StartHelper.waitFor(10_000, () -> cloud.account("bo@example.com").devices.contains(cloud.device("K2000001")) ? true : null));
        assertTrue("shared with the receiver", deviceList().get("K2000001").isShare());
        SettingCamera.settle();
        StartHelper.signIn(cloud, "al@example.com", "Camera2024");
        // After switching back to the owner, the device is reloaded before the list is opened
        // again.
        SettingCamera.reload("K2000001");
        // A fresh screen is built from the same Intent so that it loads the invitation's current
        // status.
        assertEquals(share.getString(R.string.set_received), shareRowStatus(start(ShareDeviceActivity.class, invitations), "bo@example.com"));

        // The owner deactivates the share: the receiver loses the camera and the list reads the share back as invalid; activating gives it back.
        shareRowAction(start(ShareDeviceActivity.class, invitations), R.id.tv_deactivate);
        // Deactivating must take the camera off the receiver's account, not just change the row's
        // label.
        assertNotNull("receiver lost the camera", StartHelper.waitFor(10_000, () -> !cloud.account("bo@example.com").devices.contains(cloud.device("K2000001")) ? true : null));
        ShareDeviceActivity again = start(ShareDeviceActivity.class, invitations);
        assertEquals(again.getString(R.string.set_invitation_invalid), shareRowStatus(again, "bo@example.com"));
        // Activating hands the same camera back to the receiver, and the row reads received again.
        shareRowAction(again, R.id.tv_activate);
        assertNotNull("receiver has the camera again", StartHelper.waitFor(10_000, () -> cloud.account("bo@example.com").devices.contains(cloud.device("K2000001")) ? true : null));
        assertEquals(again.getString(R.string.set_received), shareRowStatus(start(ShareDeviceActivity.class, invitations), "bo@example.com"));

        // The owner deletes the share: it leaves the list and the receiver's device list.
        ShareDeviceActivity last = start(ShareDeviceActivity.class, invitations);
        shareRowAction(last, R.id.tv_delete);
        RecyclerView rows = last.findViewById(R.id.recycler_view);
        // After the delete the list asks for the device list again; its answer is taken before the account changes.
        assertNotNull("share deleted", StartHelper.waitFor(10_000, () -> {
            // Guarded by the lock on cloud.calls. lastIndexOf returns -1 when a call is absent, so
            // the poll keeps going until a device-list request comes after the delete.
            synchronized (cloud.calls) {
                return rows.getAdapter().getItemCount() == 0 && cloud.calls.lastIndexOf("uac device-list") > cloud.calls.lastIndexOf("uac del-share-entry") ? true : null;
            }
        }));
        SettingCamera.settle();
        StartHelper.signIn(cloud, "bo@example.com", "Camera2024");
        // Checked from the receiver's side. The deleted share must be gone from that account's
        // device list as well.
        assertTrue("receiver's list without the camera", !deviceList().containsKey("K2000001"));
        SettingCamera.settle();
    }

    /** The owner changes a waiting invitation's permissions from the list; the receiver who accepts it has them. */
    @Test
    public void changedSharePermissionsReachTheReceiver() throws Exception {
        cloud.addAccount("cy@example.com", "Camera2024");
        SettingCamera.bind(cloud, "di@example.com", "K2000002", "Gate", SettingCamera.WIRED);
        ShareDeviceActivity share = invited("K2000002", "cy@example.com");
        // The modification action opens the permission page for the waiting invitation.
        shareRowAction(share, R.id.tv_modification);
        View push = StartHelper.waitFor(5_000, () -> share.findViewById(R.id.svi_alert_push));
        assertNotNull(push);
        // One click on the alert-push switch turns that permission off, which the receiver check
        // below confirms.
        push.findViewById(R.id.sc_item_status).performClick();
        share.findViewById(R.id.btn_save).performClick();
        // Saved, the page gives way to the list again.
        assertNotNull(StartHelper.waitFor(10_000, () -> share.findViewById(R.id.btn_save) == null ? share.findViewById(R.id.recycler_view) : null));
        SettingCamera.settle();

        StartHelper.signIn(cloud, "cy@example.com", "Camera2024");
        answerInvitation("K2000002", R.id.btn_confirm);
        assertNotNull(StartHelper.waitFor(10_000, () -> cloud.account("cy@example.com").devices.contains(cloud.device("K2000002")) ? true : null));
        Camera shared = deviceList().get("K2000002");
        // The voice dialogue permission was not touched, so it stays granted after the change.
        assertTrue(shared.sharePermission.getVoiceDialogue());
        assertTrue("alert push taken away", !shared.sharePermission.getAlertPush());
        SettingCamera.settle();
    }

    /** The receiver refuses: the owner's list reads it rejected and offers Re-invite; the receiver is not asked again. */
    @Test
    public void refusedInvitationStaysRejectedForTheOwner() throws Exception {
        cloud.addAccount("eve@example.com", "Camera2024");
        SettingCamera.bind(cloud, "fay@example.com", "K2000003", "Yard", SettingCamera.WIRED);
        invited("K2000003", "eve@example.com");
        SettingCamera.settle();
        StartHelper.signIn(cloud, "eve@example.com", "Camera2024");
        answerInvitation("K2000003", R.id.btn_refuse);
        // The refusal counts as sent once the fake cloud has recorded its delete-sharing call. The
        // list is read under the same lock as the other reads of cloud.calls.
        assertNotNull(StartHelper.waitFor(10_000, () -> {
            synchronized (cloud.calls) {
                return cloud.calls.contains("uac delete-sharing") ? true : null;
            }
        }));
        SettingCamera.settle();
        assertTrue("not asked again", pendingInvitations().isEmpty());

        StartHelper.signIn(cloud, "fay@example.com", "Camera2024");
        ShareDeviceActivity share = start(ShareDeviceActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), ShareDeviceActivity.class).putExtra("deviceId", "K2000003"));
        // The owner's row reads rejected, and its menu then offers Re-invite.
        assertEquals(share.getString(R.string.set_share_be_rejected), shareRowStatus(share, "eve@example.com"));
        shareRowAction(share, R.id.tv_re_invite);
        SettingCamera.settle();
        StartHelper.signIn(cloud, "eve@example.com", "Camera2024");
        // Exactly one invitation is pending again for the receiver after the owner re-invites.
        assertEquals("re-invited", 1, pendingInvitations().size());
    }

    /** The "Share again" tab lists whom the owner shared another camera with; a tap shares this camera with them. */
    @Test
    public void shareAgainTabSharesWithAnEarlierReceiver() throws Exception {
        cloud.addAccount("gus@example.com", "Camera2024");
        SettingCamera.bind(cloud, "hal@example.com", "K2000004", "Loft", SettingCamera.WIRED);
        // The first camera is shared, which gives the owner an earlier receiver. The second
        // camera, bound next, has no invitation yet.
        invited("K2000004", "gus@example.com");
        SettingCamera.bind(cloud, "hal@example.com", "K2000005", "Barn", SettingCamera.WIRED);
        ShareDeviceActivity share = start(ShareDeviceActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), ShareDeviceActivity.class).putExtra("deviceId", "K2000005"));
        share.findViewById(R.id.share_button).performClick();
        assertNotNull(StartHelper.waitFor(5_000, () -> share.findViewById(R.id.editText_userName)));
        ((TabLayout) share.findViewById(R.id.tl_title)).getTabAt(1).select();
        // Measures and lays out the list on each poll so that row 0 gets bound and can be found.
        View row = StartHelper.waitFor(10_000, () -> {
            RecyclerView rows = share.findViewById(R.id.rv_recycler);
            if (rows == null) return null;
            rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 1080, 1920);
            RecyclerView.ViewHolder h = rows.findViewHolderForAdapterPosition(0);
            return h == null ? null : h.itemView;
        });
        assertNotNull("earlier receiver listed", row);
        assertEquals(1, ((RecyclerView) share.findViewById(R.id.rv_recycler)).getAdapter().getItemCount());
        // The name is checked by its ending only, so any text shown before the address does not
        // matter.
        assertTrue(((TextView) row.findViewById(R.id.tv_user_name)).getText().toString().endsWith("gus@example.com"));
        row.performClick();
        View save = StartHelper.waitFor(5_000, () -> share.findViewById(R.id.btn_save));
        assertNotNull(save);
        save.performClick();
        assertNotNull(StartHelper.waitFor(10_000, () -> ShadowDialog.getLatestDialog() instanceof InviteSuccessDialog ? true : null));
        SettingCamera.settle();
        StartHelper.signIn(cloud, "gus@example.com", "Camera2024");
        // Two invitations are pending: one for the first camera and one for this camera.
        assertEquals("invited to both", 2, pendingInvitations().size());
    }

    /** Owner signed in: the camera shared with receiver, then the owner's invitation list. */
    private static ShareDeviceActivity invited(String deviceId, String receiver) throws InterruptedException {
        Object[] sent = new Object[1];
        // StartHelper.Done writes the outcome into sent, and the test expects "ok" there once the
        // request succeeds.
        new UserApiUnit(ApplicationProvider.getApplicationContext()).shareDevice(deviceId, receiver, "email", "CAM", "TSC", null, new StartHelper.Done<>(sent));
        assertEquals("ok", StartHelper.waitFor(10_000, () -> sent[0]));
        return start(ShareDeviceActivity.class, new Intent(ApplicationProvider.getApplicationContext(), ShareDeviceActivity.class).putExtra("deviceId", deviceId));
    }

    /** Invitations waiting for the signed-in account. */
    private static List<ShareDeviceBean> pendingInvitations() throws InterruptedException {
        // One slot holds either the list or the failure message; the instanceof check tells them
        // apart.
        Object[] pending = new Object[1];
        new UserApiUnit(ApplicationProvider.getApplicationContext()).getShareDevices(new ApiCallback<List<ShareDeviceBean>>() {
            @Override
            public void onSuccess(List<ShareDeviceBean> list) {
                pending[0] = list;
            }

            @Override
            public void onFail(int code, String message) {
                pending[0] = message;
            }
        });
        assertTrue(StartHelper.waitFor(10_000, () -> pending[0]) instanceof List);
        // The unchecked cast relies on the instanceof List assertion just above.
        return (List<ShareDeviceBean>) pending[0];
    }

    /** The signed-in receiver's prompt for the invitation of deviceId, answered with button. */
    private static void answerInvitation(String deviceId, int button) throws InterruptedException {
        // Takes the first pending invitation and asserts it belongs to deviceId. Callers must have
        // just one invitation waiting, or the right one first.
        ShareDeviceBean invitation = pendingInvitations().get(0);
        assertEquals(deviceId, invitation.deviceId);
        // The prompt is built over a blank activity, since only its buttons are needed. The button
        // id chooses between accepting and refusing.
        ShareConfirmDialog2 prompt = new ShareConfirmDialog2(Robolectric.buildActivity(Activity.class).setup().get(), invitation);
        prompt.show();
        prompt.findViewById(button).performClick();
    }

    /** The signed-in account's devices, by id, as the app's device list loads them. */
    private static Map<String, Camera> deviceList() throws InterruptedException {
        Object[] listed = new Object[1];
        new DeviceApiUnit(ApplicationProvider.getApplicationContext()).getDeviceList(new ApiCallback<List<Camera>>() {
            @Override
            public void onSuccess(List<Camera> cameras) {
                Map<String, Camera> byId = new java.util.HashMap<>();
                // If two cameras share an id, the later one replaces the earlier one in the map.
                for (Camera c : cameras) byId.put(c.deviceId, c);
                listed[0] = byId;
            }

            @Override
            public void onFail(int code, String message) {
                listed[0] = message;
            }
        });
        assertTrue(String.valueOf(StartHelper.waitFor(10_000, () -> listed[0])), listed[0] instanceof Map);
        return (Map<String, Camera>) listed[0];
    }

    /** The status the invitation list reads for receiver, once its row is listed. */
    private static String shareRowStatus(ShareDeviceActivity share, String receiver) throws InterruptedException {
        // Passing action 0 means no menu action is taken; only the row is returned.
        View row = shareRowAction(share, 0);
        assertEquals(receiver, ((TextView) row.findViewById(R.id.tv_invite_user_name)).getText().toString());
        return ((TextView) row.findViewById(R.id.tv_invite_status)).getText().toString();
    }

    /** The first row of the invitation list; with an action, opens the row's menu and picks it. */
    private static View shareRowAction(ShareDeviceActivity invites, int action) throws InterruptedException {
        // The same poll as the other lists: measure, lay out and take row 0 once it is bound, for
        // up to 10 s.
        View row = StartHelper.waitFor(10_000, () -> {
            RecyclerView rows = invites.findViewById(R.id.recycler_view);
            if (rows == null) return null;
            rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 1080, 1920);
            RecyclerView.ViewHolder h = rows.findViewHolderForAdapterPosition(0);
            return h == null ? null : h.itemView;
        });
        assertNotNull("invite listed", row);
        // Zero is the no-action marker, so a real menu item id must never be 0.
        if (action == 0) return row;
        // Clears Robolectric's record of dialogs, so that earlier dialogs are out of it before the
        // menu opens.
        ShadowDialog.reset();
        row.findViewById(R.id.iv_invite_more).performClick();
        View item = StartHelper.waitForDialog(5_000).findViewById(action);
        // The chosen action must be visible in this row's menu. A hidden item fails here instead
        // of being clicked.
        assertEquals(View.VISIBLE, item.getVisibility());
        item.performClick();
        return row;
    }

    @Test
    public void proactiveCallSwitchIsSavedOnLeaving() throws Exception {
        StartHelper.signIn(cloud, "cal@example.com", "Camera2024");
        cloud.addDevice("cal@example.com", "D5000001", 1, "Door");
        openDevice("D5000001");

        CallingSetActivity calling = start(CallingSetActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), CallingSetActivity.class).putExtra("deviceId", "D5000001"));
        // Clicks the first node that has a ToggleableState property, which is the switch on this
        // Compose screen.
        assertNotNull(StartHelper.waitFor(5_000, () -> Compose.click(calling, "ToggleableState") ? true : null));
        // Back goes through the OnBackPressedDispatcher, and the switch is saved on leaving, so
        // the checks wait for the screen to finish.
        calling.getOnBackPressedDispatcher().onBackPressed();
        assertNotNull(StartHelper.waitFor(10_000, () -> calling.isFinishing() ? true : null));
        // Both the fake cloud and the cached Camera must now show the call switch as enabled.
        assertEquals(1, cloud.device("D5000001").getAsJsonObject("proactiveCallConfig").get("enable").getAsInt());
        assertEquals(1, MainApplication.getInstance().getDeviceCache().get("D5000001").proactiveCallConfig.getEnable());
    }

    /** A card the camera can't use, on a camera a paid plan covers: its hub row asks to format it, Format and Cancel at one height. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void unusableCardAsksToFormatWithButtonsOfOneHeight() throws Exception {
        // Binds the camera with its card status changed from 2 to 3. If WIRED does not contain
        // exactly that text, replace leaves the JSON as it was.
        SettingCamera.bind(cloud, "fmt@example.com", "K3C00031", "Den", SettingCamera.WIRED.replace("\"status\": 2", "\"status\": 3"));
        StorePaths store = StorePaths.of(cloud);
        String order = store.placeOrder("fmt@example.com", "IPC-BASIC", "monthly");
        // A paid order for a basic plan, so the camera counts as covered by a paid plan.
        store.setPaid(order);
        Object[] step = new Object[1];
        // Attaches the camera to the paid order on the fake cloud.
        new CloudStorageApi(MainApplication.getInstance()).uploadOrderDevices(order, Collections.singletonList("K3C00031"), new StartHelper.Done<>(step));
        assertEquals("ok", StartHelper.waitFor(10_000, () -> step[0]));
        SettingCamera.reload("K3C00031");
        // The slot is cleared before it is reused, so the next wait cannot see the "ok" left by
        // the upload.
        step[0] = null;
        MainApplication.getInstance().getAnalyticsHelper().refreshOrders(new AppHelper.OrderCallback() {
            public void onSuccess(CloudStorageOrderBean bean) { step[0] = "ok"; }
            public void onFail(int code, String message) { step[0] = message; }
        });
        assertEquals("ok", StartHelper.waitFor(10_000, () -> step[0]));

        CameraSettingActivity hub = start(CameraSettingActivity.class, new Intent(MainApplication.getInstance(), CameraSettingActivity.class).putExtra("deviceId", "K3C00031"));
        // Opens the card storage row of the Compose hub, which asks to format the unusable card.
        assertNotNull(StartHelper.waitFor(10_000, () -> Compose.click(hub, hub.getString(R.string.set_card_storage)) ? true : null));
        // Height in pixels of the clickable around the Format label, polled until the dialog is
        // laid out. It is compared with Cancel's height as boxed Float values.
        Float format = StartHelper.waitFor(5_000, () -> Compose.height(hub, hub.getString(R.string.set_tfcard_format_confirm)));
        assertEquals(format, Compose.height(hub, hub.getString(R.string.common_cancel)));
    }

    /** Privacy mode from the hub on a phone: the switch row holds its switch (title and switch side by side in the 56 dp row). */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void privacyModeSwitchLiesWithinItsRow() throws Exception {
        SettingCamera.bind(cloud, "row@example.com", "K3C00032", "Hall", SettingCamera.WIRED);
        CameraSettingActivity hub = start(CameraSettingActivity.class, new Intent(MainApplication.getInstance(), CameraSettingActivity.class).putExtra("deviceId", "K3C00032"));
        assertNotNull(StartHelper.waitFor(10_000, () -> Compose.click(hub, hub.getString(R.string.set_privacy_mode)) ? true : null));
        Activity privacy = next(net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.homeAlert.PrivacyModeActivity.class);
        View row = privacy.findViewById(R.id.item_privacy_mode);
        View sw = row.findViewById(R.id.sc_item_status);
        int[] r = new int[2];
        int[] s = new int[2];
        // Each array receives the view's x and y position on screen, at index 0 and index 1.
        row.getLocationOnScreen(r);
        sw.getLocationOnScreen(s);
        assertTrue("switch shown", sw.isShown() && sw.getHeight() > 0);
        // The switch must start at or below the row's top, end at or above the row's bottom, and
        // its right edge must not pass the row's right edge.
        assertTrue("switch " + s[1] + "+" + sw.getHeight() + " within row " + r[1] + "+" + row.getHeight(), s[1] >= r[1] && s[1] + sw.getHeight() <= r[1] + row.getHeight() && s[0] + sw.getWidth() <= r[0] + row.getWidth());
    }

    /** The first view showing text, or null. */
    public static View findText(View v, String text) {
        // The search is depth-first, in pre-order. Only a shown TextView whose whole text equals
        // the given text matches.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Compose screens: their semantics tree, read and clicked as accessibility would. */
    public static final class Compose {
        /** Texts shown, in order. */
        public static List<String> texts(Activity activity) {
            // Uses the pre-order from nodes. Nodes without text are skipped, so the list holds
            // only texts that are shown.
            List<String> out = new ArrayList<>();
            for (SemanticsNode n : nodes(activity)) {
                String t = text(n);
                if (t != null) out.add(t);
            }
            return out;
        }

        /** Clicks the nearest clickable holding the text, or the first clickable node having the property named so; false when none. */
        @SuppressWarnings("unchecked")
        public static boolean click(Activity activity, String textOrProperty) {
            for (SemanticsNode n : nodes(activity)) {
                // A node matches either when its joined text equals the argument or when it has a
                // property key with that name.
                if (!textOrProperty.equals(text(n)) && value(n, textOrProperty) == null) continue;
                // In the unmerged tree the text and the click action sit on different nodes, so
                // the code walks up to the nearest ancestor with OnClick.
                for (SemanticsNode p = n; p != null; p = p.getParent()) {
                    Object action = value(p, "OnClick");
                    if (action != null) {
                        ((Function0<Boolean>) ((AccessibilityAction<?>) action).getAction()).invoke();
                        return true;
                    }
                }
            }
            return false;
        }

        /** The height (px) of the nearest clickable holding the text; null when none. */
        public static Float height(Activity activity, String text) {
            for (SemanticsNode n : nodes(activity)) {
                if (!text.equals(text(n))) continue;
                // Height in pixels of the clickable ancestor's bounds in its root. A match without
                // any clickable ancestor is passed over.
                for (SemanticsNode p = n; p != null; p = p.getParent()) if (value(p, "OnClick") != null) return p.getBoundsInRoot().getHeight();
            }
            return null;
        }

        /** The value of the first node having the property named so, as text; null when none. */
        public static String property(Activity activity, String name) {
            for (SemanticsNode n : nodes(activity)) {
                Object v = value(n, name);
                // Returns the value's toString, so an enum or list property comes back as its
                // printed form.
                if (v != null) return v.toString();
            }
            return null;
        }

        /** Clicks the first clickable node that follows the text (e.g. a row's unlabelled menu icon); false when none. */
        @SuppressWarnings("unchecked")
        public static boolean clickAfter(Activity activity, String text) {
            // Once the text has been seen, seen stays true. The matching node itself is skipped by
            // the continue.
            boolean seen = false;
            for (SemanticsNode n : nodes(activity)) {
                if (!seen) {
                    seen = text.equals(text(n));
                    continue;
                }
                // The first node after the text that has an OnClick action is clicked, even when
                // that node holds no text.
                Object action = value(n, "OnClick");
                if (action != null) {
                    ((Function0<Boolean>) ((AccessibilityAction<?>) action).getAction()).invoke();
                    return true;
                }
            }
            return false;
        }

        /** The nodes of the activity's window and of the dialogs shown over it. */
        private static List<SemanticsNode> nodes(Activity activity) {
            List<View> windows = new ArrayList<>();
            // The activity comes first, so its nodes come before those of the dialogs over it.
            windows.add(activity.getWindow().getDecorView());
            // Only showing dialogs that have a window count, so dismissed dialogs still in the
            // record add nothing.
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.getWindow() != null) windows.add(d.getWindow().getDecorView());
            List<SemanticsNode> out = new ArrayList<>();
            for (View w : windows) {
                RootForTest root = root(w);
                // The unmerged tree keeps child nodes separate, which lets text matching see each
                // label on its own.
                if (root != null) collect(root.getSemanticsOwner().getUnmergedRootSemanticsNode(), out);
            }
            return out;
        }

        private static void collect(SemanticsNode n, List<SemanticsNode> out) {
            out.add(n);
            for (SemanticsNode c : n.getChildren()) collect(c, out);
        }

        private static RootForTest root(View v) {
            // Returns the first Compose root found depth-first under the window. Any later Compose
            // roots in the same window are not searched.
            if (v instanceof RootForTest) return (RootForTest) v;
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    RootForTest r = root(((ViewGroup) v).getChildAt(i));
                    if (r != null) return r;
                }
            }
            return null;
        }

        private static Object value(SemanticsNode n, String key) {
            // A node's configuration is iterated as key and value pairs, and each key is matched
            // by its name.
            for (Map.Entry<? extends SemanticsPropertyKey<?>, ?> e : n.getConfig()) {
                if (e.getKey().getName().equals(key)) return e.getValue();
            }
            return null;
        }

        private static String text(SemanticsNode n) {
            Object v = value(n, "Text");
            // The Text property is a list of text parts that are joined in order. A missing or
            // empty list gives null.
            if (!(v instanceof List) || ((List<?>) v).isEmpty()) return null;
            StringBuilder b = new StringBuilder();
            for (Object s : (List<?>) v) b.append(s);
            return b.toString();
        }
    }
}
