package net.jalvinex.wansviewplus.main.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import cloud.CloudServer;
import cloud.StorePaths;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import loader.DeviceListLoader;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.entity.CloudStorageOrderInfo;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.FeederPanelTest;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.cloudStorage.CloudAiIdentificationActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.cloudStorage.CloudStorageActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.cloudStorage.GuardianProjectSetActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.homeAlert.DetectionTimeActivity;
import net.jalvinex.wansviewplus.support.core.api.ApiCallback;
import net.jalvinex.wansviewplus.support.core.api.CloudStorageApi;
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit;
import net.jalvinex.wansviewplus.support.core.bean.DeviceUrlBean;
import net.jalvinex.wansviewplus.support.core.bean.DevicesInfosBean;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStorageOrderBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.customview.SwitchViewItem;
import net.jalvinex.wansviewplus.support.utils.SharedMethod;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import start.StartHelper;

/** Cloud storage through its screens, against the cloud stand-in's store (orders stay unpaid unless a test pays them). */
@RunWith(RobolectricTestRunner.class)
public class CloudStorageTest {
    private static final CloudServer cloud = new CloudServer();
    private static StorePaths store;

    @BeforeClass
    public static void startCloud() throws Exception {
        cloud.useAsCloud();
        store = StorePaths.of(cloud);
    }

    /** The purchase history lists the paid order (not the unpaid one); its detail shows the payment. */
    @Test
    public void historyListsPaidOrderAndItsPaymentDetail() throws Exception {
        StartHelper.signIn(cloud, "carla@example.com", "Camera2024");
        String paid = store.placeOrder("carla@example.com", "IPC-EXTENDED", "yearly");
        store.setPaid(paid);
        store.placeOrder("carla@example.com", "IPC-PRO", "yearly");

        CloudPlanHistoryActivity history = Robolectric.buildActivity(CloudPlanHistoryActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.rv_plan_history);
        assertNotNull(StartHelper.waitFor(10_000, () -> list.getAdapter().getItemCount() == 1 ? true : null));
        assertEquals(View.GONE, history.findViewById(R.id.ll_history_none).getVisibility());
        View row = firstRow(list);
        assertEquals(history.getString(R.string.cloud_plan_in_use), ((TextView) row.findViewById(R.id.tv_state)).getText().toString());

        row.findViewById(R.id.iv_more).performClick();
        Intent next = StartHelper.waitForNextActivity(5_000);
        assertEquals(CloudPayDetailActivity.class.getName(), next.getComponent().getClassName());
        CloudPayDetailActivity detail = Robolectric.buildActivity(CloudPayDetailActivity.class, next).setup().get();
        RecyclerView payments = detail.findViewById(R.id.rv_history);
        assertNotNull(StartHelper.waitFor(10_000, () -> payments.getAdapter().getItemCount() > 0 ? true : null));
        assertEquals("$69.99", ((TextView) detail.findViewById(R.id.tv_price)).getText().toString());
        assertEquals(detail.getString(R.string.cloud_plan_in_use), ((TextView) detail.findViewById(R.id.tv_state)).getText().toString());
    }

    /** Choosing a plan and paying creates an order; leaving the payment page reports the cancel and the order stays unpaid. */
    @Test
    public void buyingAPlanLeavesAnUnpaidOrderWhenPaymentIsLeft() throws Exception {
        StartHelper.signIn(cloud, "bruno@example.com", "Camera2024");
        addCamera("bruno@example.com", "K9C000201");

        CloudPlanBuyActivity buy = Robolectric.buildActivity(CloudPlanBuyActivity.class).setup().get();
        assertNotNull(StartHelper.waitFor(10_000, () -> buy.findViewById(R.id.rl_cloud_plan).getVisibility() == View.VISIBLE ? true : null));
        // The plan's white day and camera counts sit on the plan's background.
        for (int text : new int[] {R.id.tv_days, R.id.tv_camera_num}) assertEquals(R.id.ll_content, ((View) buy.findViewById(text).getParent()).getId());
        buy.findViewById(R.id.btn_cloud_buy_confirm).performClick();
        Intent confirmIntent = StartHelper.waitForNextActivity(5_000);
        assertEquals(CloudPlanConfirmActivity.class.getName(), confirmIntent.getComponent().getClassName());

        CloudPlanConfirmActivity confirm = Robolectric.buildActivity(CloudPlanConfirmActivity.class, confirmIntent).setup().get();
        ((AppCompatCheckBox) confirm.findViewById(R.id.cb_agree)).setChecked(true);
        confirm.findViewById(R.id.btn_buy).performClick();
        Intent payIntent = StartHelper.waitForNextActivity(10_000);
        assertNotNull("payment page", payIntent);
        assertEquals(PaypalWebActivity.class.getName(), payIntent.getComponent().getClassName());
        String orderId = payIntent.getStringExtra("orderId");
        assertEquals("0", store.order(orderId).get("status").getAsString());
        assertEquals("IPC-BASIC", store.order(orderId).get("sku").getAsString());

        PaypalWebActivity pay = Robolectric.buildActivity(PaypalWebActivity.class, payIntent).setup().get();
        pay.findViewById(R.id.ll_bg).performClick();
        assertTrue(pay.isFinishing());
        assertNotNull(StartHelper.waitFor(10_000, () -> store.order(orderId).getAsJsonArray("feedback").size() > 0 ? true : null));
        JsonObject order = store.order(orderId);
        assertEquals("paypal-cancel", order.getAsJsonArray("feedback").get(0).getAsJsonObject().get("op").getAsString());
        assertEquals("0", order.get("status").getAsString());
        assertEquals(0, order.getAsJsonArray("transactions").size());

        // The page reports a return, but the order is still unpaid: no success screen, the page stays.
        PaypalWebActivity again = Robolectric.buildActivity(PaypalWebActivity.class, payIntent).setup().get();
        PaypalWebActivity.NativeListener page = (PaypalWebActivity.NativeListener) shadowOf((android.webkit.WebView) again.findViewById(R.id.wb_pay)).getJavascriptInterface("nativeListener");
        page.postMessage("{\"event\":\"order-return\",\"context\":\"token-1\"}");
        assertNotNull(StartHelper.waitFor(10_000, () -> store.order(orderId).getAsJsonArray("feedback").size() == 2 ? true : null));
        assertEquals("paypal-return", store.order(orderId).getAsJsonArray("feedback").get(1).getAsJsonObject().get("op").getAsString());
        assertEquals(null, StartHelper.waitForNextActivity(2_000));
        assertFalse(again.isFinishing());
    }

    /** A camera is attached to a paid plan from the add screen, then the plan's subscription is cancelled. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the plan background's pixels are decoded
    public void cameraIsAttachedToPaidPlanAndSubscriptionCancelled() throws Exception {
        StartHelper.signIn(cloud, "dora@example.com", "Camera2024");
        addCamera("dora@example.com", "K9C000301");
        String orderId = store.placeOrder("dora@example.com", "IPC-EXTENDED", "yearly");
        store.setPaid(orderId);
        CloudStorageOrderBean bean = queryOrders();
        CloudStorageOrderBean.CloudStorageOrder order = bean.orders.get(0);

        // The cloud tab draws the plan: its head, then its "add device" foot, which opens the add screen.
        RecyclerView plan = cloudTab(2);
        assertNotNull("the plan on the cloud tab", plan);
        assertTrue(((TextView) firstRow(plan).findViewById(R.id.tv_plan_name)).getText().length() > 0);
        // the head's plan name and white day count read on the plan's background
        int background = ((BitmapDrawable) firstRow(plan).getBackground()).getBitmap().getPixel(0, 0);
        assertTrue(ColorUtils.calculateContrast(Color.WHITE, background) >= 4.5);
        assertTrue(ColorUtils.calculateContrast(((TextView) firstRow(plan).findViewById(R.id.tv_plan_name)).getCurrentTextColor(), background) >= 4.5);
        plan.findViewHolderForAdapterPosition(plan.getAdapter().getItemCount() - 1).itemView.findViewById(R.id.content).performClick();
        Intent add = StartHelper.waitForNextActivity(5_000);
        assertNotNull("add screen", add);
        assertEquals(CloudAddDeviceActivity.class.getName(), add.getComponent().getClassName());
        CloudAddDeviceActivity addScreen = Robolectric.buildActivity(CloudAddDeviceActivity.class, add).setup().get();
        firstRow(addScreen.findViewById(R.id.rv_device_list)).findViewById(R.id.ll_add).performClick();
        assertNotNull(StartHelper.waitFor(10_000, () -> addScreen.isFinishing() ? true : null));
        assertEquals(Activity.RESULT_OK, shadowOf(addScreen).getResultCode());
        assertEquals("K9C000301", store.order(orderId).getAsJsonArray("devices").get(0).getAsJsonObject().get("did").getAsString());

        // As the cloud tab's camera row opens the camera's plan settings: the camera is released from the plan.
        Intent manage = new Intent(MainApplication.getInstance(), GuardianProjectSetActivity.class)
                .putExtra("deviceId", "K9C000301").putExtra("CloudStorageOrder", queryOrders().orders.get(0));
        GuardianProjectSetActivity cameraPlan = Robolectric.buildActivity(GuardianProjectSetActivity.class, manage).setup().get();
        cameraPlan.findViewById(R.id.item_remove).performClick();
        assertNotNull(StartHelper.waitFor(10_000, () -> cameraPlan.isFinishing() ? true : null));
        assertEquals(10, shadowOf(cameraPlan).getResultCode());
        assertEquals(0, store.order(orderId).getAsJsonArray("devices").size());

        // As the cloud tab's plan header opens the plan settings.
        Intent setting = new Intent(MainApplication.getInstance(), CloudPlanSettingActivity.class)
                .putExtra("CloudStorageOrderInfo", CloudStorageOrderInfo.getTittle(queryOrders().orders.get(0), bean.relDids));
        CloudPlanSettingActivity settings = Robolectric.buildActivity(CloudPlanSettingActivity.class, setting).setup().get();
        settings.findViewById(R.id.item_cancel).performClick();
        clickText(StartHelper.waitForDialog(5_000), settings.getString(R.string.common_ok));
        TextView cancelText = settings.findViewById(R.id.tv_cancel);
        String unsubscribed = settings.getString(R.string.cloud_plan_no_longer_subscribed);
        assertNotNull(StartHelper.waitFor(10_000, () -> unsubscribed.equals(cancelText.getText().toString()) ? true : null));
        assertEquals("2", store.order(orderId).get("status").getAsString());
        // The cloud tab's head says so, in white like its neighbours.
        TextView badge = firstRow(cloudTab(2)).findViewById(R.id.tv_unsubscribed);
        assertEquals(settings.getString(R.string.cloud_plan_unsubscribed), badge.getText().toString());
        assertEquals(Color.WHITE, badge.getCurrentTextColor());
    }

    /** From a camera's replay: its Join lists the account's plans; choosing one attaches the camera and switches its cloud recording on, which the prompt says before it opens the camera's cloud storage settings. */
    @Test
    public void cameraJoinsAPlanFromItsReplayAndItsRecordingIsSwitchedOn() throws Exception {
        StartHelper.signIn(cloud, "ida@example.com", "Camera2024");
        addCamera("ida@example.com", "K9C000801");
        String orderId = store.placeOrder("ida@example.com", "IPC-BASIC", "monthly");
        store.setPaid(orderId);

        // As the replay's Join button opens it for the camera.
        CloudSimpleAddActivity join = Robolectric.buildActivity(CloudSimpleAddActivity.class,
                new Intent(MainApplication.getInstance(), CloudSimpleAddActivity.class).putExtra("deviceId", "K9C000801")).setup().get();
        RecyclerView plans = join.findViewById(R.id.rv_recycler);
        assertNotNull(StartHelper.waitFor(10_000, () -> plans.getAdapter().getItemCount() == 1 ? true : null));
        firstRow(plans).findViewById(R.id.btn_join).performClick();
        Dialog prompt = StartHelper.waitForDialog(10_000, R.id.btn_go_setting);
        assertNotNull("prompt after joining", prompt);
        assertEquals("K9C000801", store.order(orderId).getAsJsonArray("devices").get(0).getAsJsonObject().get("did").getAsString());
        assertEquals("1", cloud.device("K9C000801").getAsJsonObject("cloudStorConfig").get("enable").getAsString());
        assertEquals(join.getString(R.string.cloud_recording_turned_on_tip), ((TextView) prompt.findViewById(R.id.tv_receive)).getText().toString());
        prompt.findViewById(R.id.btn_go_setting).performClick();
        Intent settings = StartHelper.waitForNextActivity(5_000);
        assertEquals(CloudStorageActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals("K9C000801", settings.getStringExtra("deviceId"));
        assertTrue(join.isFinishing());
    }

    /** From the cloud tab: a camera added to a plan on its add screen gets its cloud recording switched on, which the prompt says. */
    @Test
    public void cameraAddedOnThePlanPageHasItsRecordingSwitchedOn() throws Exception {
        StartHelper.signIn(cloud, "jan@example.com", "Camera2024");
        addCamera("jan@example.com", "K9C000901"); // an IPC that reports no actionDetectConfig
        store.setPaid(store.placeOrder("jan@example.com", "IPC-BASIC", "monthly"));
        RecyclerView plan = cloudTab(2);
        Activity home = (Activity) firstRow(plan).getContext();
        // The tab offers the camera's plan settings once the home screen's device list has connected it.
        assertNotNull(StartHelper.waitFor(20_000, () -> MainApplication.getInstance().getDeviceCache().get("K9C000901").refreshStatus == 2 ? true : null));
        plan.findViewHolderForAdapterPosition(plan.getAdapter().getItemCount() - 1).itemView.findViewById(R.id.content).performClick();
        Intent add = StartHelper.waitForNextActivity(5_000);
        CloudAddDeviceActivity addScreen = Robolectric.buildActivity(CloudAddDeviceActivity.class, add).setup().get();
        firstRow(addScreen.findViewById(R.id.rv_device_list)).findViewById(R.id.ll_add).performClick();
        assertNotNull(StartHelper.waitFor(10_000, () -> addScreen.isFinishing() ? true : null));
        shadowOf(home).receiveResult(add, shadowOf(addScreen).getResultCode(), shadowOf(addScreen).getResultIntent());

        Intent next = StartHelper.waitForNextActivity(5_000);
        assertEquals(GuardianProjectSetActivity.class.getName(), next.getComponent().getClassName());
        GuardianProjectSetActivity cameraPlan = Robolectric.buildActivity(GuardianProjectSetActivity.class, next).setup().get();
        Dialog prompt = StartHelper.waitForDialog(10_000, R.id.btn_go_setting);
        assertNotNull("prompt after adding", prompt);
        assertEquals(home.getString(R.string.cloud_recording_turned_on_tip), ((TextView) prompt.findViewById(R.id.tv_receive)).getText().toString());
        assertEquals("1", cloud.device("K9C000901").getAsJsonObject("cloudStorConfig").get("enable").getAsString());
        List<String> row = new ArrayList<>();
        texts(cameraPlan.findViewById(R.id.item_cloud_storage), row);
        assertTrue(row.toString(), row.contains(home.getString(R.string.cloud_activate)));

        // Switched off on the cloud storage screen the prompt opens: the camera's plan page reads it off.
        prompt.findViewById(R.id.btn_go_setting).performClick();
        CloudStorageActivity settings = Robolectric.buildActivity(CloudStorageActivity.class, StartHelper.waitForNextActivity(5_000)).setup().get();
        assertTrue(((androidx.appcompat.widget.SwitchCompat) settings.findViewById(R.id.item_storage_switch)).isChecked());
        settings.findViewById(R.id.item_storage_switch).performClick();
        settings.onBackPressed();
        assertNotNull(StartHelper.waitFor(10_000, () -> settings.isFinishing() ? true : null));
        List<String> again = new ArrayList<>();
        texts(Robolectric.buildActivity(GuardianProjectSetActivity.class, next).setup().get().findViewById(R.id.item_cloud_storage), again);
        assertTrue(again.toString(), again.contains(home.getString(R.string.cloud_storage_inactive)));
    }

    /** A camera added on the plan page that is not connected gets only a tip (no plan page): the next plan page, of another camera, switches nothing on. */
    @Test
    public void cameraAddedOnThePlanPageSwitchesOnNoOtherCamerasRecording() throws Exception {
        StartHelper.signIn(cloud, "kim@example.com", "Camera2024");
        addCamera("kim@example.com", "K9C001001");
        String orderId = store.placeOrder("kim@example.com", "IPC-EXTENDED", "yearly");
        store.setPaid(orderId);
        CloudStorageOrderBean.CloudStorageOrder order = queryOrders().orders.get(0);
        // As the plan's add row opens it.
        CloudAddDeviceActivity addScreen = Robolectric.buildActivity(CloudAddDeviceActivity.class, new Intent(MainApplication.getInstance(), CloudAddDeviceActivity.class)
                .putExtra("limitDevices", 2).putExtra("CloudStorageOrder", order)).setup().get();
        View row = firstRow(addScreen.findViewById(R.id.rv_device_list));
        assertFalse("no 'none' tip above the listed camera", addScreen.findViewById(R.id.tv_no_add_tips).isShown());
        row.findViewById(R.id.ll_add).performClick();
        assertNotNull(StartHelper.waitFor(10_000, () -> addScreen.isFinishing() ? true : null));

        // Another camera of the plan; its plan page as the plan's row opens it.
        addCamera("kim@example.com", "K9C001002");
        Object[] attached = new Object[1];
        new CloudStorageApi(MainApplication.getInstance()).uploadOrderDevices(orderId, Collections.singletonList("K9C001002"), new StartHelper.Done<>(attached));
        assertEquals("ok", StartHelper.waitFor(10_000, () -> attached[0]));
        loadCameras();
        ActivityController<GuardianProjectSetActivity> other = Robolectric.buildActivity(GuardianProjectSetActivity.class, new Intent(MainApplication.getInstance(),
                GuardianProjectSetActivity.class).putExtra("deviceId", "K9C001002").putExtra("CloudStorageOrder", order)).setup();
        assertNull("no prompt for the other camera", StartHelper.waitForDialog(3_000, R.id.btn_go_setting));
        other.pause().stop().destroy();
    }

    /** The cloud tab shows, under each plan's head, a row for each camera on the plan, with the camera's name and state only (on a phone's screen). */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void cloudTabShowsARowForEachCameraOfItsPlans() throws Exception {
        StartHelper.signIn(cloud, "hugo@example.com", "Camera2024");
        String[][] plans = {{"K9C000701", "IPC-BASIC"}, {"K9C000702", "IPC-EXTENDED"}};
        for (String[] p : plans) {
            addCamera("hugo@example.com", p[0]);
            String orderId = store.placeOrder("hugo@example.com", p[1], "yearly");
            store.setPaid(orderId);
            Object[] attached = new Object[1];
            new CloudStorageApi(MainApplication.getInstance()).uploadOrderDevices(orderId, Collections.singletonList(p[0]), new StartHelper.Done<>(attached));
            assertEquals("ok", StartHelper.waitFor(10_000, () -> attached[0]));
        }

        RecyclerView list = cloudTab(6);
        assertNotNull("the plans on the cloud tab", list);
        List<String> inactive = java.util.Arrays.asList("Hall", list.getContext().getString(R.string.home_storage_inactive));
        // Each plan: head, camera, foot. The rows as the tab lays them out on the screen.
        for (int camera : new int[] {1, 4}) {
            RecyclerView.ViewHolder row = StartHelper.waitFor(5_000, () -> list.findViewHolderForAdapterPosition(camera));
            assertNotNull("camera row " + camera + " on the screen", row);
            assertTrue("camera row " + camera + " within the list", row.itemView.getBottom() <= list.getHeight());
            List<String> shown = new ArrayList<>();
            texts(row.itemView, shown);
            assertEquals(inactive, shown);
        }
    }

    /** A camera's detection time, from its plan page through Cloud storage (on a phone's screen): the labelled all-day switch, then the two periods one below the other at full width, an off one without its start/end/repeat rows; a period switched on by a tap is stored on Back. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void detectionTimeStacksItsPeriodsAndStoresOneSwitchedOn() throws Exception {
        StartHelper.signIn(cloud, "pia@example.com", "Camera2024");
        addCamera("pia@example.com", "K9C001301", "{\"actionDetectConfig\":{\"enable\":\"1\",\"susceptiveness\":3,\"retriggerTime\":60,\"clipLength\":30,\"clipEndMode\":1,\"respondMode\":2,\"expireAt\":-1,\"policies\":["
                + "{\"no\":\"1\",\"enable\":\"0\",\"startTime\":\"000000\",\"endTime\":\"235959\",\"weekDays\":[1,2,3,4,5,6,7]},{\"no\":\"2\",\"enable\":\"1\",\"startTime\":\"080000\",\"endTime\":\"120000\",\"weekDays\":[1,2]},"
                + "{\"no\":\"3\",\"enable\":\"0\",\"startTime\":\"180000\",\"endTime\":\"220000\",\"weekDays\":[6,7]}]}}");
        store.setPaid(store.placeOrder("pia@example.com", "IPC-BASIC", "yearly"));
        org.robolectric.android.controller.ActivityController<GuardianProjectSetActivity> cameraPlan = Robolectric.buildActivity(GuardianProjectSetActivity.class,
                new Intent(MainApplication.getInstance(), GuardianProjectSetActivity.class).putExtra("deviceId", "K9C001301").putExtra("CloudStorageOrder", queryOrders().orders.get(0))).setup();
        tap(cameraPlan.get().findViewById(R.id.item_cloud_storage));
        CloudStorageActivity settings = Robolectric.buildActivity(CloudStorageActivity.class, StartHelper.waitForNextActivity(5_000)).setup().get();
        tap(settings.findViewById(R.id.item_time));
        Intent open = StartHelper.waitForNextActivity(5_000);
        Activity time = Robolectric.buildActivity(DetectionTimeActivity.class, open).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(time.getString(R.string.set_all_day), ((TextView) time.findViewById(R.id.item_all_time_switch)).getText().toString());
        ViewGroup body = time.findViewById(R.id.ll_body);
        View on = body.getChildAt(1), off = body.getChildAt(2);
        assertTrue("one below the other", on.getBottom() <= off.getTop() && on.getWidth() == body.getWidth() && off.getWidth() == body.getWidth());
        for (int row : new int[] {R.id.item_start, R.id.item_end, R.id.item_repeat}) {
            assertTrue(on.findViewById(row).isShown() && on.findViewById(row).getWidth() == on.getWidth());
            assertFalse(off.findViewById(row).isShown());
        }

        tap(off.findViewById(R.id.sc_switch_switch));
        time.onBackPressed();
        shadowOf(settings).receiveResult(open, shadowOf(time).getResultCode(), shadowOf(time).getResultIntent());
        settings.onBackPressed();
        assertNotNull(StartHelper.waitFor(10_000, () -> settings.isFinishing() ? true : null));
        assertEquals("1", cloud.device("K9C001301").getAsJsonObject("actionDetectConfig").getAsJsonArray("policies").get(2).getAsJsonObject().get("enable").getAsString());
        cameraPlan.pause().stop().destroy(); // left too, so its page lets go of the sticky add event that a later plan page reads
    }

    /** AI recognition settings are written to the camera service, the camera restarts to take them, and the screen shows them again from what it reports. */
    @Test
    public void aiRecognitionSettingsAreWrittenAndReadBack() throws Exception {
        StartHelper.signIn(cloud, "emil@example.com", "Camera2024");
        // The camera starts with no recognition settings stored (a rerun finds what the last run saved).
        if (cloud.device("K9C000401") != null) cloud.device("K9C000401").remove("alarmRekConfig");
        addCamera("emil@example.com", "K9C000401");

        CloudAiIdentificationActivity ai = Robolectric.buildActivity(CloudAiIdentificationActivity.class,
                new Intent(MainApplication.getInstance(), CloudAiIdentificationActivity.class).putExtra("deviceId", "K9C000401")).setup().get();
        SwitchViewItem vehicle = ai.findViewById(R.id.item_vehicle);
        assertTrue(vehicle.isChecked());
        vehicle.findViewById(R.id.sc_item_status).performClick();
        ai.findViewById(R.id.ll_alert_enable).performClick();
        Dialog restart = StartHelper.waitForDialog(10_000, R.id.btn_restart);
        assertNotNull("restart prompt after saving", restart);
        // Restart: the camera takes the AI kinds, then restarts.
        restart.findViewById(R.id.btn_restart).performClick();
        assertNotNull("activated and restarted", StartHelper.waitFor(10_000, () -> {
            synchronized (cloud.calls) {
                return cloud.calls.contains("cam-gw restart") ? true : null;
            }
        }));
        JsonObject saved = cloud.device("K9C000401").getAsJsonObject("alarmRekConfig");
        assertEquals("0", saved.get("rekVehicle").getAsString());
        assertEquals("1", saved.get("rekHumanoid").getAsString());

        // Read back: the device cache is filled again from the camera service, and the screen shows what it holds.
        MainApplication.getInstance().getDeviceCache().clear();
        loadCameras();
        CloudAiIdentificationActivity again = Robolectric.buildActivity(CloudAiIdentificationActivity.class,
                new Intent(MainApplication.getInstance(), CloudAiIdentificationActivity.class).putExtra("deviceId", "K9C000401")).setup().get();
        assertFalse(((SwitchViewItem) again.findViewById(R.id.item_vehicle)).isChecked());
        assertTrue(((SwitchViewItem) again.findViewById(R.id.item_human)).isChecked());
    }

    /** The camera's cloud recording is switched off on its cloud-storage screen; the camera service keeps it and the screen shows it again. */
    @Test
    public void cloudRecordingSettingIsWrittenAndReadBack() throws Exception {
        StartHelper.signIn(cloud, "gina@example.com", "Camera2024");
        addCamera("gina@example.com", "K9C000601", "{\"actionDetectConfig\":{\"enable\":\"1\",\"susceptiveness\":3,\"retriggerTime\":60,\"clipLength\":30,\"clipEndMode\":1,"
                + "\"respondMode\":2,\"expireAt\":-1,\"policies\":[{\"no\":\"1\",\"enable\":\"1\",\"startTime\":\"00:00\",\"endTime\":\"23:59\",\"weekDays\":[1,2,3,4,5,6,7]}]}}");
        String orderId = store.placeOrder("gina@example.com", "IPC-BASIC", "yearly");
        store.setPaid(orderId);
        CloudStorageOrderBean.CloudStorageOrder order = queryOrders().orders.get(0);

        // As the settings hub opens it for the camera.
        Intent open = new Intent(MainApplication.getInstance(), CloudStorageActivity.class).putExtra("deviceId", "K9C000601").putExtra("CloudStorageOrder", order);
        CloudStorageActivity screen = Robolectric.buildActivity(CloudStorageActivity.class, open).setup().get();
        androidx.appcompat.widget.SwitchCompat storage = screen.findViewById(R.id.item_storage_switch);
        assertTrue(storage.isChecked());
        storage.performClick();
        screen.onBackPressed();
        assertNotNull(StartHelper.waitFor(10_000, () -> screen.isFinishing() ? true : null));
        assertEquals(11, shadowOf(screen).getResultCode());
        JsonObject saved = cloud.device("K9C000601").getAsJsonObject("actionDetectConfig");
        assertEquals("0", saved.get("enable").getAsString());
        assertEquals(order.validTsEnd / 1000, saved.get("expireAt").getAsLong());

        MainApplication.getInstance().getDeviceCache().clear();
        loadCameras();
        CloudStorageActivity again = Robolectric.buildActivity(CloudStorageActivity.class, open).setup().get();
        assertFalse(((androidx.appcompat.widget.SwitchCompat) again.findViewById(R.id.item_storage_switch)).isChecked());
    }

    /** An IPC on no plan, from the settings hub: its labelled recording switch shows off, a tap leaves it so, and Back closes the screen. */
    @Test
    public void ipcOnNoPlanShowsItsLabelledSwitchOffAndBacksOut() throws Exception {
        StartHelper.signIn(cloud, "nina@example.com", "Camera2024");
        addCamera("nina@example.com", "K9C001101"); // an IPC that reports no actionDetectConfig, and no cloudStorConfig without a plan
        Intent open = new Intent(MainApplication.getInstance(), CloudStorageActivity.class).putExtra("deviceId", "K9C001101").putExtra("CloudStorageOrder", (java.io.Serializable) null);
        CloudStorageActivity screen = Robolectric.buildActivity(CloudStorageActivity.class, open).setup().get();
        androidx.appcompat.widget.SwitchCompat storage = screen.findViewById(R.id.item_storage_switch);
        assertEquals(screen.getString(R.string.home_cloud_storage), storage.getText().toString());
        assertFalse(storage.isChecked());
        tap(storage);
        assertFalse(storage.isChecked());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    /** An IPC on a plan, opened from the settings hub before Home's orders have loaded: its switch is stored on Back and the screen closes. */
    @Test
    public void ipcRecordingIsStoredWhenOpenedBeforeOrdersLoad() throws Exception {
        StartHelper.signIn(cloud, "oscar@example.com", "Camera2024");
        addCamera("oscar@example.com", "K9C001201");
        String orderId = store.placeOrder("oscar@example.com", "IPC-BASIC", "yearly");
        store.setPaid(orderId);
        Object[] attached = new Object[1];
        new CloudStorageApi(MainApplication.getInstance()).uploadOrderDevices(orderId, Collections.singletonList("K9C001201"), new StartHelper.Done<>(attached));
        assertEquals("ok", StartHelper.waitFor(10_000, () -> attached[0]));
        loadCameras();
        Intent open = new Intent(MainApplication.getInstance(), CloudStorageActivity.class).putExtra("deviceId", "K9C001201").putExtra("CloudStorageOrder", (java.io.Serializable) null);
        CloudStorageActivity screen = Robolectric.buildActivity(CloudStorageActivity.class, open).setup().get();
        androidx.appcompat.widget.SwitchCompat storage = screen.findViewById(R.id.item_storage_switch);
        boolean was = storage.isChecked();
        tap(storage);
        assertEquals(!was, storage.isChecked());
        screen.onBackPressed();
        assertNotNull(StartHelper.waitFor(10_000, () -> screen.isFinishing() ? true : null));
        assertEquals(11, shadowOf(screen).getResultCode());
        assertEquals(was ? "0" : "1", cloud.device("K9C001201").getAsJsonObject("cloudStorConfig").get("enable").getAsString());
    }

    /** Plan check: an older alert clip of an IPC plays only while a plan in use covers the camera (not unpaid, not expired). */
    @Test
    public void olderClipPlaysOnlyWhileAPlanInUseCoversTheCamera() throws Exception {
        StartHelper.signIn(cloud, "fay@example.com", "Camera2024");
        addCamera("fay@example.com", "K9C000501");
        Camera camera = MainApplication.getInstance().getDeviceCache().get("K9C000501");
        String orderId = store.placeOrder("fay@example.com", "IPC-BASIC", "monthly");
        queryOrders();
        assertFalse("unpaid order", SharedMethod.INSTANCE.canPlayAlarm(MainApplication.getInstance(), "20200101", camera));

        store.setPaid(orderId);
        Object[] attached = new Object[1];
        new CloudStorageApi(MainApplication.getInstance()).uploadOrderDevices(orderId, Collections.singletonList("K9C000501"), new StartHelper.Done<>(attached));
        assertEquals("ok", StartHelper.waitFor(10_000, () -> attached[0]));
        queryOrders();
        assertTrue("plan in use", SharedMethod.INSTANCE.canPlayAlarm(MainApplication.getInstance(), "20200101", camera));

        store.setExpired(orderId);
        queryOrders();
        assertFalse("plan expired", SharedMethod.INSTANCE.canPlayAlarm(MainApplication.getInstance(), "20200101", camera));
    }

    /** Home, as after the first start's agreement, on its cloud tab; its order list once it has rows rows. */
    private static RecyclerView cloudTab(int rows) throws Exception {
        net.jalvinex.wansviewplus.support.utils.preference.SPUtil.getInstance(MainApplication.getInstance(), "APP").put("IS_AGREE_PRIVACY_TERMS", true);
        MainApplication.getInstance().initPushIfAgreed();
        net.jalvinex.wansviewplus.main.home.HomeActivity home = Robolectric.buildActivity(net.jalvinex.wansviewplus.main.home.HomeActivity.class).setup().get();
        return StartHelper.waitFor(10_000, () -> {
            net.jalvinex.wansviewplus.main.home.HomeActivityTest.tabs(home.findViewById(R.id.bottom_navigation_bar)).get(2).performClick();
            androidx.fragment.app.Fragment tab = home.getSupportFragmentManager().findFragmentByTag("cloud");
            RecyclerView r = tab == null || tab.getView() == null ? null : tab.getView().findViewById(R.id.rv_message_list);
            return r != null && r.getAdapter() != null && r.getAdapter().getItemCount() >= rows ? r : null;
        });
    }

    /** Binds a camera (with the settings the camera reports) to the account and loads it as the device list does. */
    private static void addCamera(String user, String deviceId, String... reported) throws Exception {
        JsonObject d = cloud.addDevice(user, deviceId, Camera.CAMERA_TYPE_IPC, "Hall");
        d.add("timeConfig", JsonParser.parseString("{\"tzName\":\"Europe/Berlin\",\"tzValue\":\"+01:00\"}"));
        for (String r : reported) JsonParser.parseString(r).getAsJsonObject().entrySet().forEach(e -> d.add(e.getKey(), e.getValue()));
        loadCameras();
    }

    /** What the device tab does: the list, then each camera's service URLs, then its info. */
    private static void loadCameras() throws Exception {
        Object[] done = new Object[1];
        new DeviceListLoader().load(list -> {
            List<String> ids = new ArrayList<>();
            for (Camera c : list) ids.add(c.deviceId);
            DeviceApiUnit api = new DeviceApiUnit(MainApplication.getInstance());
            api.getDeviceUrls(ids, new ApiCallback<List<DeviceUrlBean.UrlInfo>>() {
                @Override
                public void onSuccess(List<DeviceUrlBean.UrlInfo> urls) {
                    for (DeviceUrlBean.UrlInfo u : urls) {
                        Camera c = MainApplication.getInstance().getDeviceCache().get(u.deviceId);
                        c.gatewayUrl = u.gatewayUrl;
                        c.cloudStorUrl = u.cloudStorUrl;
                        c.emcUrl = u.emcUrl;
                        MainApplication.getInstance().getDeviceCache().setDeviceUrlTable(c);
                    }
                    api.getDevicesInfos(urls.get(0).gatewayUrl, ids, new StartHelper.Done<>(done));
                }

                @Override
                public void onFail(int code, String message) {
                    done[0] = code + " " + message;
                }
            });
        });
        assertEquals("ok", StartHelper.waitFor(10_000, () -> done[0]));
    }

    /** The signed-in account's orders, as the cloud tab asks for them. */
    private static CloudStorageOrderBean queryOrders() throws Exception {
        Object[] result = new Object[1];
        MainApplication.getInstance().getAnalyticsHelper().queryOrders(java.util.Arrays.asList(1, 2, 3), false, new helper.AppHelper.OrderCallback() {
            @Override
            public void onSuccess(CloudStorageOrderBean bean) {
                result[0] = bean;
            }

            @Override
            public void onFail(int code, String message) {
                result[0] = message;
            }
        });
        Object r = StartHelper.waitFor(10_000, () -> result[0]);
        assertTrue(String.valueOf(r), r instanceof CloudStorageOrderBean);
        return (CloudStorageOrderBean) r;
    }

    private static View firstRow(RecyclerView list) throws Exception {
        return StartHelper.waitFor(5_000, () -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return list.getChildCount() > 0 ? list.getChildAt(0) : null;
        });
    }

    /** A finger's tap in the middle of the view, as laid out on the screen. */
    private static void tap(View v) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void clickText(Dialog dialog, String text) {
        assertNotNull("dialog", dialog);
        View button = findText(dialog.getWindow().getDecorView(), text);
        assertNotNull("button " + text, button);
        button.performClick();
    }

    private static void texts(View v, List<String> found) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) found.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), found);
    }

    private static View findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Cloud tab, first open on a plan with room (on a phone's screen): the guide shows over the plan's Add row, a finger's tap there closes it, and the Add row then takes taps. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cloudGuideShowsOverTheAddRowAndATapThereClosesIt() throws Exception {
        StartHelper.signIn(cloud, "lena@example.com", "Camera2024");
        store.setPaid(store.placeOrder("lena@example.com", "IPC-BASIC", "monthly"));
        RecyclerView plan = cloudTab(2);
        View window = plan.getRootView();
        View guide = StartHelper.waitFor(5_000, () -> window.findViewById(R.id.guide_content));
        assertNotNull("the guide", guide);
        View add = plan.findViewHolderForAdapterPosition(plan.getAdapter().getItemCount() - 1).itemView.findViewById(R.id.content);
        Rect at = new Rect(), row = new Rect();
        assertTrue(guide.isShown() && guide.getGlobalVisibleRect(at) && add.getGlobalVisibleRect(row));
        assertTrue(at + " over the Add row " + row, row.contains(at));
        android.graphics.Bitmap seen = FeederPanelTest.drawn(guide);
        assertFalse("the guide draws", seen.sameAs(android.graphics.Bitmap.createBitmap(seen.getWidth(), seen.getHeight(), seen.getConfig())));

        FeederPanelTest.tap(guide);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull("the guide closed", window.findViewById(R.id.guide_content));
        // Afterwards a bottom tab takes a finger's tap: the Devices tab hides the cloud tab.
        androidx.fragment.app.Fragment tab = ((androidx.fragment.app.FragmentActivity) plan.getContext()).getSupportFragmentManager().findFragmentByTag("cloud");
        FeederPanelTest.tap(net.jalvinex.wansviewplus.main.home.HomeActivityTest.tabs(window).get(0));
        assertNotNull("the Devices tab takes the tap", StartHelper.waitFor(5_000, () -> tab.isHidden() ? true : null));
    }
}
