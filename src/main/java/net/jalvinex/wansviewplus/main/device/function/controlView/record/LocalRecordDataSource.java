/*
 * Serves recordings stored on a camera's memory card by calling the camera over HTTP, either
 * directly at its LAN address on port 80 or through an AP service address that proxies to it.
 * loadUiMode picks the mode and, by probing the LAN, sets isLocal. The calendar, group and edit
 * calls then read isLocal to build their URLs, so they follow the latest probe; before any probe
 * they use the direct address. The probe runs on a private OkHttpClient, which cancel clears
 * together with the tagged OkGo requests. maxCycleDays is never assigned here, so getMaxCycleDays
 * returns 0.
 */
package net.jalvinex.wansviewplus.main.device.function.controlView.record;

import android.content.Context;
import android.text.TextUtils;

import app.util.LogUtil;
import app.util.TimeUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit;
import net.jalvinex.wansviewplus.support.core.api.LocalApiUnit;
import net.jalvinex.wansviewplus.support.core.api.ApiCallback;
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig;
import net.jalvinex.wansviewplus.support.core.bean.GroupListBean;
import net.jalvinex.wansviewplus.support.core.bean.LanProbeBean;
import net.jalvinex.wansviewplus.support.core.bean.TfcardConfigBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.core.okgo.OkGo;

import okhttp3.OkHttpClient;

public class LocalRecordDataSource implements RecordDataSource {

    private final LocalApiUnit localApi;

    private final DeviceApiUnit deviceApi;

    private int maxCycleDays = 0;

    /**
     * Client used only for the LAN probe.
     */
    private final OkHttpClient okHttpClient;

    /**
     * True sends requests straight to the LAN IP. Starts true and is rewritten by each probe
     * result.
     */
    private boolean isLocal = true;

    public LocalRecordDataSource(Context context) {
        localApi = new LocalApiUnit(context, "RECORD_REQUEST_TAG");
        deviceApi = new DeviceApiUnit(context);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // A 3 s connect timeout with no retry makes an unreachable LAN address fail fast, so
        // loadUiMode reaches its fallback decision quickly.
        builder.connectTimeout(3000, TimeUnit.MILLISECONDS);
        builder.retryOnConnectionFailure(false);
        okHttpClient = builder.build();
    }

    public boolean isLocal() {
        return isLocal;
    }

    /**
     * Stamp from loadRecordDates that loadRecordGroups logs on success.
     */
    private long requestTime;

    @Override
    public void loadRecordDates(String apServiceUrl, Camera camera, ApiCallback<List<String>> callback) {
        requestTime = System.currentTimeMillis();
        String url = null;
        if (!TextUtils.isEmpty(apServiceUrl) && !isLocal) {
            LogUtil.logInfo("localstory_r_render_start " + camera.deviceId + " " + requestTime);
            url = "http://" + apServiceUrl + "/api" + ServiceConfig.groupCalendarPath + "?proxy=" + apServiceUrl;
        } else {
            LogUtil.logInfo("localstory_l_render_start " + camera.deviceId + " " + requestTime);
            url = "http://" + camera.networkConfig.localIp + ":80/api" + ServiceConfig.groupCalendarPath;
        }

        localApi.getAlarmCalendar(url, camera.deviceId, camera.accessKey,
                camera.getTimeConfig().getTzValue(),
                new ApiCallback<List<String>>() {
                    @Override
                    public void onFail(int errcode, String reason) {
                        callback.onFail(errcode, reason);
                    }

                    @Override
                    public void onSuccess(List<String> bean) {
                        callback.onSuccess(bean);
                    }
                });
    }

    @Override
    public void loadRecordGroups(String apServiceUrl, Camera camera, long startTime, long stopTime, long fileId, ApiCallback<GroupListBean> callback) {

        String url = null;
        // Same routing rule as loadRecordDates, here with the group list path.
        if (!TextUtils.isEmpty(apServiceUrl) && !isLocal) {
            url = "http://" + apServiceUrl + "/api" + ServiceConfig.groupListPath + "?proxy=" + apServiceUrl;
        } else {
            url = "http://" + camera.networkConfig.localIp + ":80/api" + ServiceConfig.groupListPath;
        }

        // The day range comes from startTime in the camera's zone name, as in the cloud source.
        localApi.getRecordGroups(url, camera.deviceId,
                camera.accessKey, camera.getTimeConfig().getTzValue(),
                TimeUtils.getDayStart(startTime, camera.getTimeConfig().getTzName()),
                TimeUtils.getDayEnd(startTime, camera.getTimeConfig().getTzName()),
                new ApiCallback<GroupListBean>() {
                    @Override
                    public void onFail(int errcode, String reason) {
                        callback.onFail(errcode, reason);
                    }

                    @Override
                    public void onSuccess(GroupListBean bean) {
                        // The log tag follows isLocal at the time the reply arrives, not the route
                        // used to send the request.
                        if (checkLocal()) {
                            LogUtil.logInfo("localstory_l_render_end " + camera.deviceId + " " + requestTime);
                        } else {
                            LogUtil.logInfo("localstory_r_render_end " + camera.deviceId + " " + requestTime);
                        }

                        callback.onSuccess(bean);
                    }
                });
    }

    @Override
    public void loadUiMode(Camera camera, ApiCallback<RECORD_UI_MODE> callback) {
        // A null camera skips both checks and ends in NO_TF.
        if (camera != null && (camera.isOffline() || camera.isOff())) {
            callback.onSuccess(RECORD_UI_MODE.OFFLINE);
            return;
        }
        if (camera != null) {
            TfcardConfigBean tfcard = camera.tfcardConfig;
            if (tfcard != null) {
                // Only status 2 starts the probe; any other status, or a missing card config,
                // yields NO_TF without a network call.
                if (tfcard.status == 2) {
                    // probe the LAN to decide between direct and proxied access
                    deviceApi.probeLan("RECORD_REQUEST_TAG", camera.networkConfig.localDirectProbeUrl, camera.deviceId, okHttpClient, new ApiCallback<LanProbeBean>() {
                        @Override
                        public void onFail(int errcode, String reason) {
                            // Failure switches later calls to the proxy route; the view stays
                            // NORMAL only if the camera supports remote card access.
                            isLocal = false;
                            if (camera.isSupportRemoteTf()) {
                                callback.onSuccess(RECORD_UI_MODE.NORMAL);
                            } else {
                                callback.onSuccess(RECORD_UI_MODE.NOT_IN_LAN);
                            }
                        }

                        @Override
                        public void onSuccess(LanProbeBean bean) {
                            isLocal = true;

                            callback.onSuccess(RECORD_UI_MODE.NORMAL);
                        }
                    });
                    // Returns at once; the mode arrives later from the probe callback.
                    return;
                } else {
                    callback.onSuccess(RECORD_UI_MODE.NO_TF);
                    return;
                }
            }
        }
        callback.onSuccess(RECORD_UI_MODE.NO_TF);
    }

    private boolean checkLocal() {
        return isLocal;
    }

    @Override
    public void cancel() {
        OkGo.getInstance().cancelTag("RECORD_REQUEST_TAG");
        // The probe runs on the private client, so it is also cancelled there by the same tag.
        OkGo.cancelTag(okHttpClient, "RECORD_REQUEST_TAG");
    }

    @Override
    public int getMaxCycleDays() {
        return maxCycleDays;
    }

    @Override
    public void editRecordGroup(String apServiceUrl, Camera camera, GroupListBean.GroupInfo oldGroup, GroupListBean.GroupInfo newTimeGroup, ApiCallback<Object> callback) {
        String url = null;
        // Same routing rule again, with the group removal path used for the edit request.
        if (!TextUtils.isEmpty(apServiceUrl) && !isLocal) {
            url = "http://" + apServiceUrl + "/api" + ServiceConfig.removeGroupsPath + "?proxy=" + apServiceUrl;
        } else {
            url = "http://" + camera.networkConfig.localIp + ":80/api" + ServiceConfig.removeGroupsPath;
        }

        localApi.updateGroupTime(url, camera.deviceId, camera.accessKey, camera.getTimeConfig().getTzName(),
                camera.getTimeConfig().getTzValue(), oldGroup, newTimeGroup, new ApiCallback<Object>() {
                    @Override
                    public void onFail(int errcode, String reason) {
                        callback.onFail(errcode, reason);
                    }

                    @Override
                    public void onSuccess(Object bean) {
                        callback.onSuccess(bean);
                    }
                });
    }
}
