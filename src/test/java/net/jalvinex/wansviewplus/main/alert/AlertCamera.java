/*
 * Sets up a signed-in account on the CloudServer with one camera, so the alert and replay tests
 * can open their screens for it. bind makes three API calls in order (device list, device URLs,
 * device infos); each reports through a Callback into a shared one-slot array that the test thread
 * polls with StartHelper.waitFor, and check turns a missing or failed result into an
 * AssertionError. onPlan pays for an order on the server and attaches the camera to it through
 * CloudStorageApi. clickButton and tap help tests press dialog buttons and views guarded against
 * double taps.
 */
package net.jalvinex.wansviewplus.main.alert;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import cloud.CloudServer;
import cloud.StorePaths;

import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.api.ApiCallback;
import net.jalvinex.wansviewplus.support.core.api.CloudStorageApi;
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit;
import net.jalvinex.wansviewplus.support.core.bean.DeviceUrlBean;
import net.jalvinex.wansviewplus.support.core.bean.DevicesInfosBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;

import start.StartHelper;

/** Test set-up for the replay and alert screens: a signed-in account with one camera, loaded into the app's caches as the device list loads it. */
public final class AlertCamera {
    /**
     * Holds only static helpers and is never instantiated.
     */
    private AlertCamera() {
    }

    /** What the camera reports of itself: its time zone (the JVM's, as the stand-in's days) and a card. */
    static String state() {
        String tz = TimeZone.getDefault().getID();
        // tzValue is the raw offset in seconds, without daylight saving: a zone one hour ahead has
        // 3,600,000 ms, which gives "3600". The same zone ID fills both tzName and tzDistrict.
        return "{\"timeConfig\": {\"tzName\": \"" + tz + "\", \"tzValue\": \"" + TimeZone.getDefault().getRawOffset() / 1000 + "\", \"tzDistrict\": \"" + tz + "\"},"
                + "\"tfcardConfig\": {\"status\": 1, \"capacityBytes\": 32000000000, \"freespaceBytes\": 1000000}}";
    }

    /** Signs username in, binds a camera of deviceType to it, then loads the device list, URLs and info through the app's API. */
    public static Camera bind(CloudServer cloud, String username, String deviceId, int deviceType) throws InterruptedException {
        StartHelper.signIn(cloud, username, "Camera2024");
        JsonObject d = cloud.addDevice(username, deviceId, deviceType, "Porch");
        // Copies each top-level field of state() into the JsonObject that addDevice returned;
        // JsonObject.add replaces any field of the same name.
        for (Map.Entry<String, com.google.gson.JsonElement> e : JsonParser.parseString(state()).getAsJsonObject().entrySet()) d.add(e.getKey(), e.getValue());
        DeviceApiUnit api = new DeviceApiUnit(ApplicationProvider.getApplicationContext());
        // One-slot mailbox shared with the callbacks. Null means still waiting; otherwise it holds
        // the step's label on success or a "fail …" string. It is reset to null before each next
        // call, so an earlier result is not taken as the new one.
        Object[] done = new Object[1];
        // The URL callback below dereferences the cached Camera for each returned id, so it
        // depends on the camera being in the device cache by then.
        api.getDeviceList(new Callback<>(done, "list"));
        check("device list", StartHelper.waitFor(10_000, () -> done[0]));
        done[0] = null;
        List<String> ids = Collections.singletonList(deviceId);
        api.getDeviceUrls(ids, new Callback<List<DeviceUrlBean.UrlInfo>>(done, "urls") {
            @Override
            public void onSuccess(List<DeviceUrlBean.UrlInfo> urls) {
                // Copies the three URLs onto the cached Camera and registers it again with
                // setDeviceUrlTable before signalling, so the infos call can read gatewayUrl.
                for (DeviceUrlBean.UrlInfo u : urls) {
                    Camera c = MainApplication.getInstance().getDeviceCache().get(u.deviceId);
                    c.gatewayUrl = u.gatewayUrl;
                    c.cloudStorUrl = u.cloudStorUrl;
                    c.emcUrl = u.emcUrl;
                    MainApplication.getInstance().getDeviceCache().setDeviceUrlTable(c);
                }
                // super.onSuccess fills the slot last, so the waiting thread goes on only after
                // the cache is updated.
                super.onSuccess(urls);
            }
        });
        check("device urls", StartHelper.waitFor(10_000, () -> done[0]));
        done[0] = null;
        // Reads the gatewayUrl that the URL step stored on the cached camera.
        api.getDevicesInfos(MainApplication.getInstance().getDeviceCache().get(deviceId).gatewayUrl, ids, new Callback<DevicesInfosBean>(done, "infos") {
            @Override
            public void onSuccess(DevicesInfosBean bean) {
                // Adds every returned info to the device cache before signalling completion.
                for (DevicesInfosBean.DeviceInfoBean i : bean.infos) MainApplication.getInstance().getDeviceCache().add(i.info);
                super.onSuccess(bean);
            }
        });
        check("device infos", StartHelper.waitFor(10_000, () -> done[0]));
        // Returns the Camera instance held in the cache once all three steps have succeeded.
        return MainApplication.getInstance().getDeviceCache().get(deviceId);
    }

    /** Puts the camera on a paid plan of username's, attached as the cloud tab's add screen attaches it. */
    public static void onPlan(CloudServer cloud, String username, String deviceId) throws InterruptedException {
        // The order is marked paid on the server itself, before the device is attached to it.
        String order = StorePaths.of(cloud).placeOrder(username, "IPC-BASIC", "monthly");
        StorePaths.of(cloud).setPaid(order);
        Object[] done = new Object[1];
        new CloudStorageApi(ApplicationProvider.getApplicationContext()).uploadOrderDevices(order, Collections.singletonList(deviceId), new Callback<>(done, "attached"));
        check("plan", StartHelper.waitFor(10_000, () -> done[0]));
    }

    /**
     * Records one API call's outcome in the shared slot: the label on success, or "fail <code>
     * <message>" on failure. bind's anonymous subclasses update the cache first and then call
     * super.
     */
    private static class Callback<T> implements ApiCallback<T> {
        private final Object[] done;
        private final String what;

        Callback(Object[] done, String what) {
            this.done = done;
            this.what = what;
        }

        @Override
        public void onSuccess(T t) {
            done[0] = what;
        }

        @Override
        public void onFail(int code, String message) {
            done[0] = "fail " + code + " " + message;
        }
    }

    /**
     * Null means no callback ran within the wait, and a string starting with "fail" came from
     * onFail. Either case throws an AssertionError that names the step.
     */
    private static void check(String what, Object result) {
        if (result == null || String.valueOf(result).startsWith("fail")) throw new AssertionError(what + ": " + result);
    }

    /** Clicks the dialog's button showing text. */
    public static void clickButton(Dialog dialog, String text) {
        if (dialog == null) throw new AssertionError("no dialog");
        // Searches the whole window from its decor view, so the button can sit anywhere in the
        // dialog's layout.
        Button b = find(dialog.getWindow().getDecorView(), text);
        if (b == null) throw new AssertionError("no button " + text);
        b.performClick();
    }

    /**
     * Depth-first search that returns the first Button whose text matches exactly. contentEquals
     * compares characters, so styled text still matches. Returns null when nothing matches.
     */
    private static Button find(View v, String text) {
        if (v instanceof Button && text.contentEquals(((Button) v).getText())) return (Button) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = find(((ViewGroup) v).getChildAt(i), text);
                if (b != null) return b;
            }
        }
        return null;
    }

    /** Clicks v after the screens' double-tap guard (500 ms) has passed. */
    public static void tap(View v) {
        // Moves the main looper's clock on by 600 ms and runs whatever falls due, so the click
        // lands after the 500 ms guard window.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        v.performClick();
    }
}
