/*
 * Fetches the device list. loadInfos then requests the service URLs for all ids in one call,
 * followed by one device-info request per distinct gateway URL. The URLs are stored on the cameras
 * in the application's device cache rather than on the passed list, and ids missing from the cache
 * or lacking a gateway URL are dropped. One Callback serves every stage, and a null argument marks
 * a failure or the end.
 */
package loader;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.api.ApiCallback;
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit;
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig;
import net.jalvinex.wansviewplus.support.core.bean.DeviceUrlBean;
import net.jalvinex.wansviewplus.support.core.bean.DevicesInfosBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;

/** Fetches the signed-in account's devices from the cloud (a failure gives null), and their service URLs and info. */
public class DeviceListLoader {

    public interface Callback {
        void onLoaded(List<Camera> list);
    }

    public void load(Callback callback) {
        new DeviceApiUnit(MainApplication.getInstance()).getDeviceList(new ApiCallback<List<Camera>>() {
            @Override
            public void onSuccess(List<Camera> list) {
                callback.onLoaded(list);
            }

            @Override
            public void onFail(int code, String msg) {
                // The error code and message are dropped, so null is the only failure signal.
                callback.onLoaded(null);
            }
        });
    }

    /**
     * Each camera's service URLs, then its info (online state, access key); then the cameras connect.
     * The callback hears the cached cameras after each gateway's info, and once more (with null) when
     * no more will come.
     */
    public void loadInfos(List<Camera> list, Callback callback) {
        List<String> ids = new ArrayList<>();
        // The list must not be null; an empty list answers null at once, with no request made.
        for (Camera c : list) ids.add(c.deviceId);
        if (ids.isEmpty()) {
            callback.onLoaded(null);
            return;
        }
        DeviceApiUnit api = new DeviceApiUnit(MainApplication.getInstance());
        api.getDeviceUrls(ids, new ApiCallback<List<DeviceUrlBean.UrlInfo>>() {
            @Override
            public void onSuccess(List<DeviceUrlBean.UrlInfo> urls) {
                Map<String, List<String>> byGateway = new HashMap<>();
                for (DeviceUrlBean.UrlInfo u : urls) {
                    Camera c = MainApplication.getInstance().getDeviceCache().get(u.deviceId);
                    if (c == null || TextUtils.isEmpty(u.gatewayUrl)) continue;
                    c.gatewayUrl = u.gatewayUrl;
                    c.cloudStorUrl = u.cloudStorUrl;
                    c.emcUrl = u.emcUrl;
                    // The config service that gave them, as "<base>/api" (its readers append "/v1/dev-config").
                    c.devConfigUrl = ServiceConfig.devConfigUrl.replace("/v1/dev-config", "");
                    MainApplication.getInstance().getDeviceCache().setDeviceUrlTable(c);
                    // Groups ids by gateway: for example, A and B on G1 plus C on G2 give two info
                    // requests.
                    if (!byGateway.containsKey(u.gatewayUrl)) byGateway.put(u.gatewayUrl, new ArrayList<>());
                    byGateway.get(u.gatewayUrl).add(u.deviceId);
                }
                // A one-element array lets the anonymous callbacks share and decrement the count
                // of gateways still pending.
                int[] left = {byGateway.size()};
                // With no usable URL, the loop below makes no request, so the closing null is sent
                // here.
                if (left[0] == 0) callback.onLoaded(null);
                for (Map.Entry<String, List<String>> e : byGateway.entrySet()) {
                    api.getDevicesInfos(e.getKey(), e.getValue(), new ApiCallback<DevicesInfosBean>() {
                        @Override
                        public void onSuccess(DevicesInfosBean bean) {
                            // Each reply reports a copy of every cached device, not just the
                            // devices on this gateway.
                            List<Camera> cameras = new ArrayList<>(MainApplication.getInstance().getDeviceCache().getAllDevices());
                            if (MainApplication.getInstance().getServiceHelper() != null) {
                                MainApplication.getInstance().getServiceHelper().updateDevices(cameras);
                            }
                            // Sent before answered(), so two successful gateways give list, list,
                            // null, and one success plus one failure gives list, null.
                            callback.onLoaded(cameras);
                            answered();
                        }

                        @Override
                        public void onFail(int code, String msg) {
                            // A failed gateway still counts down, so the closing null still
                            // arrives.
                            answered();
                        }

                        private void answered() {
                            if (--left[0] == 0) callback.onLoaded(null);
                        }
                    });
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // With no URLs, no info request is made and the callback hears a single null.
                callback.onLoaded(null);
            }
        });
    }
}
