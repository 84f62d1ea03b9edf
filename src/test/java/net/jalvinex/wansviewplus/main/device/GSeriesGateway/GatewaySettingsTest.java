/*
 * Robolectric tests that drive a gateway's settings screens against a fake CloudServer. One static
 * server serves every test and is switched on once before the class runs. Each test first calls
 * gatewayWithChildren, which signs in, seeds the cloud with a gateway and two child cameras, and
 * loads them into the app's device cache in the same three steps the device list uses. The test
 * then builds each screen from the intent the previous screen started, taps its views, and polls
 * the cloud's JSON and the cache until the expected change shows. The cloud's JSON objects are
 * live, so a test edits them to change what the cloud serves, and reads them to see what the app's
 * calls changed.
 */
package net.jalvinex.wansviewplus.main.device.GSeriesGateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import cloud.CloudServer;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.device.GSeriesGateway.setting.AddChildDeviceSelectActivity;
import net.jalvinex.wansviewplus.main.device.GSeriesGateway.setting.GatewaySettingActivity;
import net.jalvinex.wansviewplus.main.device.GSeriesGateway.setting.SettingChildDevicesActivity;
import net.jalvinex.wansviewplus.main.device.GSeriesGateway.setting.TFGatewayCardActivity;
import net.jalvinex.wansviewplus.main.device.addDevice.AddBCameraActivity;
import net.jalvinex.wansviewplus.main.device.addDevice.AddBWaitConnectionActivity;
import net.jalvinex.wansviewplus.main.device.addDevice.wifi.AddDeviceFailActivity;
import net.jalvinex.wansviewplus.main.device.bSeriesCamera.addDevice.AddSuccessfullyActivity;
import net.jalvinex.wansviewplus.main.device.addDevice.soft.AddDeviceControlActivity;
import net.jalvinex.wansviewplus.main.device.addDevice.soft.fragment.AddSoftSecondFragment;
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit;
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig;
import net.jalvinex.wansviewplus.support.core.bean.DeviceUrlBean;
import net.jalvinex.wansviewplus.support.core.bean.DevicesInfosBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import start.StartHelper;

/** A gateway's settings, its child cameras and its SD card. */
@RunWith(RobolectricTestRunner.class)
public class GatewaySettingsTest {
    /**
     * One server for the whole class; each test signs in with its own account, so the devices of
     * one test never show in another.
     */
    private static final CloudServer cloud = new CloudServer();
    /**
     * GATEWAY is also the deviceId extra that open puts on each settings intent.
     */
    private static final String GATEWAY = "TSCG2GW001", CHILD1 = "TSCB1CAM01", CHILD2 = "TSCB1CAM02", CHILD3 = "TSCB1CAM03";

    /**
     * Runs once for the class, because the server is static and shared by every test.
     */
    @BeforeClass
    public static void startCloud() throws Exception {
        cloud.useAsCloud();
    }

    /** An account with a gateway (card inserted, a quarter used) and two child cameras, loaded as the device list loads them. */
    private static JsonObject gatewayWithChildren(String user) throws Exception {
        StartHelper.signIn(cloud, user, "Camera2024");
        JsonObject g = cloud.addDevice(user, GATEWAY, Camera.CAMERA_TYPE_GATEWAY, "Hub");
        g.getAsJsonObject("capability").addProperty("networkConfig", "wifi");
        // The card holds 32000000000 bytes, of which 24000000000 are free, so 8000000000 are used:
        // a quarter, which the card screen shows as progress 25.
        g.add("tfcardConfig", JsonParser.parseString("{\"status\": 2, \"label\": \"sd0\", \"capacityBytes\": 32000000000, \"freespaceBytes\": 24000000000}"));
        JsonArray slaves = new JsonArray();
        // Each child is added as a device of type 2 with product name B1 and listed in the
        // gateway's slaves array, so the settings screen counts two.
        for (String id : new String[]{CHILD1, CHILD2}) {
            cloud.addDevice(user, id, 2, id).addProperty("prodName", "B1");
            slaves.add(id);
        }
        g.add("slaves", slaves);
        List<String> ids = new ArrayList<>(List.of(GATEWAY, CHILD1, CHILD2));
        // The data loads in a fixed order: the device list, then each device's URLs, then the
        // device infos fetched from the gateway's URL, which only the second step stores.
        DeviceApiUnit api = new DeviceApiUnit(ApplicationProvider.getApplicationContext());
        Object[] done = new Object[1];
        api.getDeviceList(new StartHelper.Done<>(done));
        assertEquals("ok", StartHelper.waitFor(10_000, () -> done[0]));
        // Cleared so that the next waitFor sees only the next call's result, not the "ok" this
        // call left.
        done[0] = null;
        api.getDeviceUrls(ids, new StartHelper.Done<List<DeviceUrlBean.UrlInfo>>(done) {
            @Override
            public void onSuccess(List<DeviceUrlBean.UrlInfo> urls) {
                // Copies each gatewayUrl into the cached camera before calling super, so the
                // getDevicesInfos call below can read the gateway's URL from the cache.
                for (DeviceUrlBean.UrlInfo u : urls) MainApplication.getInstance().getDeviceCache().get(u.deviceId).gatewayUrl = u.gatewayUrl;
                super.onSuccess(urls);
            }
        });
        assertEquals("ok", StartHelper.waitFor(10_000, () -> done[0]));
        done[0] = null;
        api.getDevicesInfos(MainApplication.getInstance().getDeviceCache().get(GATEWAY).gatewayUrl, ids, new StartHelper.Done<DevicesInfosBean>(done) {
            @Override
            public void onSuccess(DevicesInfosBean bean) {
                // Puts each returned info into the cache; the tests later read slaves and
                // tfcardConfig from these cached entries.
                for (DevicesInfosBean.DeviceInfoBean i : bean.infos) MainApplication.getInstance().getDeviceCache().add(i.info);
                super.onSuccess(bean);
            }
        });
        assertEquals("ok", StartHelper.waitFor(10_000, () -> done[0]));
        // Returns the live gateway JSON, so tests can watch the app's calls change it or edit it
        // themselves.
        return g;
    }

    /** The button of the showing dialog that reads text. */
    private static void clickDialogButton(String text) throws InterruptedException {
        // Fails if no dialog shows within 5 seconds.
        Dialog dialog = StartHelper.waitForDialog(5_000);
        assertNotNull(dialog);
        // Searches the dialog's whole window, so a button nested at any depth is found.
        View b = find(dialog.getWindow().getDecorView(), text);
        assertNotNull("no button " + text, b);
        b.performClick();
    }

    private static View find(View v, String text) {
        // The search is depth-first: a Button whose text matches is returned at once, and
        // contentEquals compares the text as a CharSequence. Otherwise the children are searched
        // in order and the first hit wins; null means no match under v.
        if (v instanceof Button && text.contentEquals(((Button) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static Intent open(Class<?> c) {
        // Every gateway screen here takes the gateway's id through the deviceId extra.
        return new Intent(ApplicationProvider.getApplicationContext(), c).putExtra("deviceId", GATEWAY);
    }

    @Test
    public void removingAChildCameraUnbindsItFromTheGateway() throws Exception {
        JsonObject gateway = gatewayWithChildren("hub@example.com");
        GatewaySettingActivity settings = Robolectric.buildActivity(GatewaySettingActivity.class, open(GatewaySettingActivity.class)).setup().get();
        // Two, because the gateway's slaves array lists CHILD1 and CHILD2.
        assertEquals("2", ((TextView) settings.findViewById(R.id.tv_child_device_num)).getText().toString());
        settings.findViewById(R.id.item_child_device).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(SettingChildDevicesActivity.class.getName(), next.getComponent().getClassName());

        SettingChildDevicesActivity children = Robolectric.buildActivity(SettingChildDevicesActivity.class, next).setup().get();
        String title = ((TextView) children.getToolbar().findViewById(R.id.tv_title)).getText().toString();
        // The title must be set and must not still hold a format placeholder.
        assertFalse("a plain label, no placeholder: " + title, title.isEmpty() || title.contains("%"));
        // rl_right switches the list into edit mode, where each camera row shows the delete image
        // checked below.
        children.findViewById(R.id.rl_right).performClick();
        RecyclerView list = children.findViewById(R.id.rv_gateway_child_setting);
        // RecyclerView creates view holders only after layout: measure(0, 0) passes an unspecified
        // size, then layout gives the list a 1080 by 1920 box.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Three rows: the two child cameras and the card for adding another.
        assertEquals(3, list.getAdapter().getItemCount());
        android.widget.ImageView delete = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_device_select);
        // Checks which resource the image was made from, then compares the raw bytes of both
        // images, because the same picture stored under two names would pass the first check.
        assertEquals(R.mipmap.ic_delete_mid, shadowOf(delete.getDrawable()).getCreatedFromResId());
        assertFalse("edit mode's delete image is not the arrow", java.util.Arrays.equals(children.getResources().openRawResource(R.mipmap.ic_delete_mid).readAllBytes(),
                children.getResources().openRawResource(R.mipmap.ic_direction_right_mid).readAllBytes()));
        delete.performClick();
        clickDialogButton(children.getString(R.string.common_confirm));

        // The removal reaches the cloud asynchronously, so the test polls until the child's device
        // record is gone; the gateway's slaves array then holds only CHILD2.
        assertNotNull(StartHelper.waitFor(10_000, () -> cloud.device(CHILD1) == null ? true : null));
        assertEquals(1, gateway.getAsJsonArray("slaves").size());
        assertEquals(CHILD2, gateway.getAsJsonArray("slaves").get(0).getAsString());
        // The app takes the answer on its main thread: the gateway no longer lists the camera, and the list
        // holds the remaining camera and the add card.
        assertNotNull(StartHelper.waitFor(5_000, () -> !MainApplication.getInstance().getDeviceCache().get(GATEWAY).slaves.contains(CHILD1)
                && list.getAdapter().getItemCount() == 2 ? true : null));
    }

    @Test
    public void gatewayCardIsFormattedThenUnmounted() throws Exception {
        JsonObject gateway = gatewayWithChildren("card@example.com");
        // The controller is kept so that the settings screen can be paused and resumed at the end
        // of the test.
        org.robolectric.android.controller.ActivityController<GatewaySettingActivity> screen = Robolectric.buildActivity(GatewaySettingActivity.class, open(GatewaySettingActivity.class)).setup();
        GatewaySettingActivity settings = screen.get();
        settings.findViewById(R.id.item_tf_storage).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(TFGatewayCardActivity.class.getName(), next.getComponent().getClassName());

        TFGatewayCardActivity card = Robolectric.buildActivity(TFGatewayCardActivity.class, next).setup().get();
        // 8000000000 of 32000000000 bytes used gives 25.
        assertEquals(25, ((android.widget.ProgressBar) card.findViewById(R.id.pb_space_bar)).getProgress());
        card.findViewById(R.id.btn_format).performClick();
        Dialog confirm = StartHelper.waitForDialog(5_000);
        confirm.findViewById(R.id.btn_confirm).performClick();
        JsonObject tf = gateway.getAsJsonObject("tfcardConfig");
        // Formatting makes the cloud report all 32000000000 bytes free, and the bar then follows
        // to 0 used.
        assertNotNull(StartHelper.waitFor(10_000, () -> tf.get("freespaceBytes").getAsLong() == 32000000000L ? true : null));
        assertNotNull(StartHelper.waitFor(5_000, () -> ((android.widget.ProgressBar) card.findViewById(R.id.pb_space_bar)).getProgress() == 0 ? true : null));

        card.findViewById(R.id.item_tf_unmount).performClick();
        // Unmounting ends the card screen; the gateway's JSON loses tfcardConfig and the cached
        // gateway's field becomes null.
        assertNotNull(StartHelper.waitFor(10_000, () -> card.isFinishing() ? true : null));
        assertFalse(gateway.has("tfcardConfig"));
        assertEquals(null, MainApplication.getInstance().getDeviceCache().get(GATEWAY).tfcardConfig);
        // Back on the settings, the card row reads that no card is in.
        screen.pause().resume();
        // Pausing and then resuming runs the settings screen's resume path, which is where the
        // card row is read again.
        assertEquals(settings.getString(R.string.set_tfcard_no), ((TextView) settings.findViewById(R.id.tv_storage_state)).getText().toString());
    }

    /** Child cameras: from the gateway's child list, a new child camera is added once the gateway accepts one, and ends under the gateway. */
    @Test
    public void addingAChildCameraStartsFromTheGatewaysChildList() throws Exception {
        JsonObject gateway = gatewayWithChildren("kids@example.com");
        // The account's devices were set up a while ago; only the new camera is new.
        for (String id : new String[]{GATEWAY, CHILD1, CHILD2}) cloud.device(id).addProperty("activeTime", System.currentTimeMillis() - 3_600_000);
        // The child list is opened straight from an intent, not through the settings screen; the
        // activeTime values set just above are 3_600_000 ms, one hour, old.
        SettingChildDevicesActivity children = Robolectric.buildActivity(SettingChildDevicesActivity.class, open(SettingChildDevicesActivity.class)).setup().get();
        RecyclerView list = children.findViewById(R.id.rv_gateway_child_setting);
        list.measure(0, 0);
        // Laid out so that position 2, the add card after the two cameras, has a view holder.
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.card_g_add).performClick();
        Intent select = shadowOf(children).getNextStartedActivity();
        assertEquals(AddChildDeviceSelectActivity.class.getName(), select.getComponent().getClassName());

        AddChildDeviceSelectActivity types = Robolectric.buildActivity(AddChildDeviceSelectActivity.class, select).setup().get();
        types.findViewById(R.id.cv_b1).performClick();
        // The next screen starts only after the app's check-bind call answers, so the started
        // intent is polled for; the cloud's call log serves as the failure message.
        Intent add = StartHelper.waitFor(10_000, () -> shadowOf(types).getNextStartedActivity());
        assertNotNull(cloud.calls.toString(), add);
        assertEquals(AddBCameraActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(GATEWAY, add.getStringExtra("master"));
        assertTrue(add.getBooleanExtra("isGateway", false));
        assertTrue(cloud.calls.contains("uac check-bind"));

        // The camera flashes; the user goes on to wait while the gateway takes the camera and reports it to the cloud.
        ActivityController<AddBCameraActivity> pairing = Robolectric.buildActivity(AddBCameraActivity.class, add).setup();
        pairing.get().findViewById(R.id.btn_add_b_camera_next).performClick();
        Intent wait = shadowOf(pairing.get()).getNextStartedActivity();
        assertEquals(AddBWaitConnectionActivity.class.getName(), wait.getComponent().getClassName());
        // The pairing screen goes through pause, stop and destroy before the wait screen is built,
        // so only one add screen is alive.
        pairing.pause().stop().destroy();
        AddBWaitConnectionActivity waiting = Robolectric.buildActivity(AddBWaitConnectionActivity.class, wait).setup().get();
        // A new device on the account, also listed in the gateway's slaves, is what the wait
        // screen's polling has to find.
        cloud.addDevice("kids@example.com", CHILD3, 2, CHILD3);
        gateway.getAsJsonArray("slaves").add(CHILD3);
        Intent done = StartHelper.waitFor(40_000, () -> shadowOf(waiting).getNextStartedActivity());
        assertNotNull(cloud.calls.toString(), done);
        assertEquals(AddSuccessfullyActivity.class.getName(), done.getComponent().getClassName());
        assertEquals(CHILD3, done.getStringExtra("deviceId"));
        assertEquals(GATEWAY, done.getStringExtra("master"));
        // The device list the wait screen loaded holds the camera as the gateway's child.
        assertEquals(GATEWAY, MainApplication.getInstance().getDeviceCache().get(CHILD3).master);
    }

    /** The wait screen handed a camera: a failed gateway lookup is tried again; a camera that never comes online ends at the fail page when the time is up. */
    @Test
    public void waitScreenRetriesAFailedLookupAndGivesUpWhenTheTimeIsUp() throws Exception {
        gatewayWithChildren("waits@example.com");
        // Backdates the seeded devices by one hour, as the child-list test does.
        for (String id : new String[]{GATEWAY, CHILD1, CHILD2}) cloud.device(id).addProperty("activeTime", System.currentTimeMillis() - 3_600_000);
        String lookup = ServiceConfig.devConfigUrl;
        ServiceConfig.devConfigUrl = "http://127.0.0.1:1/api/v1/dev-config"; // no server: the first lookup fails
        // The log is cleared under its own lock, which every read of it here also takes, so the
        // poll below sees only calls made after the wait screen starts.
        synchronized (cloud.calls) { cloud.calls.clear(); }
        ActivityController<AddBWaitConnectionActivity> first = Robolectric.buildActivity(AddBWaitConnectionActivity.class, waitIntent(CHILD1)).setup();
        try {
            // Once the cloud has logged a call, the finally block puts the lookup URL back, so the
            // wait screen's retry uses the working address.
            assertNotNull(StartHelper.waitFor(10_000, () -> { synchronized (cloud.calls) { return cloud.calls.isEmpty() ? null : true; } }));
        } finally {
            ServiceConfig.devConfigUrl = lookup;
        }
        // Allows up to 20 seconds for the retried lookup to lead to the success page for CHILD1.
        Intent done = StartHelper.waitFor(20_000, () -> shadowOf(first.get()).getNextStartedActivity());
        assertEquals(AddSuccessfullyActivity.class.getName(), done.getComponent().getClassName());
        assertEquals(CHILD1, done.getStringExtra("deviceId"));
        first.pause().stop().destroy();

        // onlineStatus 0 keeps CHILD2 from coming online during the wait.
        cloud.device(CHILD2).addProperty("onlineStatus", 0);
        AddBWaitConnectionActivity second = Robolectric.buildActivity(AddBWaitConnectionActivity.class, waitIntent(CHILD2)).setup().get();
        // Advances the main looper's clock by 61 seconds at once and runs every task posted for
        // that span, so the wait screen's time runs out without real waiting.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
        Intent fail = shadowOf(second).getNextStartedActivity();
        assertNotNull(fail);
        assertEquals(AddDeviceFailActivity.class.getName(), fail.getComponent().getClassName());
    }

    private static Intent waitIntent(String child) {
        // These are the extras a wait screen receives for a child of GATEWAY: the child's id, type
        // 22 and isBind.
        return new Intent(ApplicationProvider.getApplicationContext(), AddBWaitConnectionActivity.class)
                .putExtra("master", GATEWAY).putExtra("deviceId", child).putExtra("type", 22).putExtra("isBind", true);
    }

    /** The network item opens the older soft-AP screen; its first Next fetches a bind token (typed through a ResultCallback) and shows the hotspot step. */
    @Test
    public void networkItemOpensTheSoftApScreenWhoseNextFetchesABindToken() throws Exception {
        gatewayWithChildren("network@example.com");
        GatewaySettingActivity settings = Robolectric.buildActivity(GatewaySettingActivity.class, open(GatewaySettingActivity.class)).setup().get();
        settings.findViewById(R.id.item_network).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(AddDeviceControlActivity.class.getName(), next.getComponent().getClassName());

        AddDeviceControlActivity softAp = Robolectric.buildActivity(AddDeviceControlActivity.class, next).setup().get();
        ((android.widget.CompoundButton) softAp.findViewById(R.id.cb_check)).setChecked(true);
        // The box was ticked just before, so this tap goes on to the token request.
        softAp.findViewById(R.id.btn_flash).performClick();
        // Allows up to 10 seconds, since the hotspot step appears only after the token request
        // answers; the cloud's calls serve as the failure message.
        assertNotNull(cloud.calls.toString(), StartHelper.waitFor(10_000, () -> softAp.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof AddSoftSecondFragment) ? true : null));
    }
}
