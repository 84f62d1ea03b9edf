/*
 * Serves a camera's cloud recordings to the record view: the calendar of days with alarms, the
 * record groups of one day, edits to a group's time range, and a UI mode. The UI mode is chosen
 * from the calendar, the account's cloud orders and a stored account flag. Every request goes
 * through one CloudStorageApi built with the tag that cancel later clears. The field maxCycleDays
 * is shared: loadRecordDates sets it from the oldest calendar day, and loadUiMode can only raise
 * it from a matching order, so its value depends on which of the two ran last.
 */
package net.jalvinex.wansviewplus.main.device.function.controlView.record;

import android.content.Context;
import android.text.TextUtils;

import app.util.LogUtil;
import app.util.TimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.api.ApiCallback;
import net.jalvinex.wansviewplus.support.core.api.CloudStorageApi;
import net.jalvinex.wansviewplus.support.core.bean.GroupListBean;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStorageDeviceBean;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStorageOrderBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.core.okgo.OkGo;
import net.jalvinex.wansviewplus.support.utils.preference.SPUtil;

import app.cache.SigninManager;
import order.OrderManager;

public class CloudRecordDataSource implements RecordDataSource {

    /**
     * Retention days reported to the view; stays 0 until a calendar or an order supplies a value.
     */
    private int maxCycleDays = 0;

    private final Context context;

    private final CloudStorageApi cloudApi;

    public CloudRecordDataSource(Context ctx) {
        context = ctx;
        // The tag given here is the same string cancel passes to OkGo, which ties these requests
        // to cancel.
        cloudApi = new CloudStorageApi(ctx, "RECORD_REQUEST_TAG");
    }

    /**
     * Start stamp set by loadRecordDates and logged again when a day's groups arrive, so the two
     * log lines pair up only when dates are loaded before groups.
     */
    private long requestTime;

    @Override
    public void loadRecordDates(String apServiceUrl, Camera camera, ApiCallback<List<String>> callback) {
        requestTime = System.currentTimeMillis();
        LogUtil.logInfo("cloudstory_render_start " + camera.deviceId + " " + requestTime);
        cloudApi.getAlarmCalendar(camera.getCloudStorUrl(), camera.deviceId, camera.accessKey, camera.getTimeConfig().getTzValue(), new ApiCallback<List<String>>() {
            @Override
            public void onFail(int errcode, String reason) {
                callback.onFail(errcode, reason);
            }

            @Override
            public void onSuccess(List<String> bean) {
                if (bean != null && bean.size() > 0) {
                    // Sorts the caller's own list in place by string order, so the list handed on
                    // to the callback is sorted too and index 0 is the lexically smallest date.
                    Collections.sort(bean, String::compareTo);

                    // Days from that first calendar entry up to now, truncated to int.
                    maxCycleDays = (int) TimeUtils.daysSince(bean.get(0));

                    // A calendar holding only today gives 0, and raising it to 1 keeps at least
                    // one day of range. An empty or null calendar leaves the field untouched and
                    // is still passed on.
                    if (maxCycleDays == 0) {
                        maxCycleDays = 1;
                    }
                }
                callback.onSuccess(bean);
            }
        });
    }

    @Override
    public void loadRecordGroups(String apServiceUrl, Camera camera, long startTime, long stopTime, long fileId, ApiCallback<GroupListBean> callback) {
        // The queried range is the start and end of the day holding startTime in the camera's time
        // zone name, while the zone offset value is sent separately; the range comes from
        // startTime alone.
        cloudApi.getRecordGroups(camera.getCloudStorUrl(), camera.deviceId, camera.accessKey, camera.getTimeConfig().getTzValue(),
                TimeUtils.getDayStart(startTime, camera.getTimeConfig().getTzName()),
                TimeUtils.getDayEnd(startTime, camera.getTimeConfig().getTzName()),
                new ApiCallback<GroupListBean>() {
                    @Override
                    public void onFail(int errcode, String reason) {
                        callback.onFail(errcode, reason);
                    }

                    @Override
                    public void onSuccess(GroupListBean bean) {
                        LogUtil.logInfo("cloudstory_render_end " + camera.deviceId + " " + requestTime);

                        callback.onSuccess(bean);
                    }
                });

    }

    @Override
    public void loadUiMode(Camera camera, ApiCallback<RECORD_UI_MODE> callback) {
        // Fetches the calendar again rather than reusing loadRecordDates; a failure of this call
        // is the only path here that reports onFail.
        cloudApi.getAlarmCalendar(camera.getCloudStorUrl(), camera.deviceId, camera.accessKey, camera.getTimeConfig().getTzValue(), new ApiCallback<List<String>>() {
            @Override
            public void onFail(int errcode, String reason) {
                callback.onFail(errcode, reason);
            }

            @Override
            public void onSuccess(List<String> bean) {
                // Orders with statuses 1 and 2 are requested; a shared camera asks for its
                // master's orders, while an owned one passes null.
                List<Integer> statusList = new ArrayList();
                statusList.add(1);
                statusList.add(2);
                MainApplication.getInstance().getAnalyticsHelper().getCloudStorageOrders(camera.isShare() ? camera.masterUid : null, statusList, false, new OrderManager.OrderCallback() {
                    @Override
                    public void onSuccess(CloudStorageOrderBean orderBean) {
                        List<CloudStorageOrderBean.CloudStorageOrder> orders = orderBean.orders;
                        if (orders != null) {
                            // Any exception inside the loop, such as a non-numeric cycleDays, ends
                            // the search and leaves maxCycleDays as it was.
                            try {
                                // stops at the first order that covers this camera
                                orderLoop:
                                for (CloudStorageOrderBean.CloudStorageOrder cloudStorageOrder : orders) {
                                    List<CloudStorageDeviceBean> devices = cloudStorageOrder.devices;
                                    if (devices == null || devices.size() <= 0) {
                                        continue;
                                    }
                                    for (CloudStorageDeviceBean cloudStorageDeviceBean : cloudStorageOrder.devices) {
                                        if (TextUtils.equals(cloudStorageDeviceBean.did, camera.deviceId)) {
                                            // Math.max keeps a longer span already taken from the
                                            // calendar: calendar 3 days and order cycleDays "7"
                                            // give 7, while calendar 10 and order "7" keep 10.
                                            maxCycleDays = Math.max(maxCycleDays, Integer.parseInt(cloudStorageOrder.cycleDays));
                                            break orderLoop;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // With days in the calendar the mode is NORMAL. With none, a shared camera
                        // gets NORMAL; an owner whose stored flag for the logged-in user is true
                        // gets NORMAL if the camera is in cloud service, otherwise NOT_JOIN; any
                        // other owner gets NO_CLOUD.
                        if (bean == null || bean.size() == 0) {
                            if (camera.isShare()) {
                                callback.onSuccess(RECORD_UI_MODE.NORMAL);
                            } else if ((Boolean) SPUtil.getInstance(context, "ACCOUNT").get("ACCOUNT_HAS_CLOUD_" + SigninManager.getInstance().getLoginUsername(), Boolean.FALSE)) {
                                if (camera.isCloudInService()) {
                                    callback.onSuccess(RECORD_UI_MODE.NORMAL);
                                } else {
                                    callback.onSuccess(RECORD_UI_MODE.NOT_JOIN);
                                }
                            } else {
                                callback.onSuccess(RECORD_UI_MODE.NO_CLOUD);
                            }
                        } else {
                            callback.onSuccess(RECORD_UI_MODE.NORMAL);
                        }
                    }

                    @Override
                    public void onFail(int errcode, String reason) {
                        // A failed order query still yields NORMAL, whether or not the calendar
                        // had days.
                        callback.onSuccess(RECORD_UI_MODE.NORMAL);
                    }
                });
            }
        });
    }

    @Override
    public void cancel() {
        // Clears by tag on the shared OkGo instance, so any other request carrying the same tag is
        // cancelled as well.
        OkGo.getInstance().cancelTag("RECORD_REQUEST_TAG");
    }

    @Override
    public int getMaxCycleDays() {
        return maxCycleDays;
    }

    @Override
    public void editRecordGroup(String apServiceUrl, Camera camera, GroupListBean.GroupInfo oldGroup, GroupListBean.GroupInfo newTimeGroup, ApiCallback<Object> callback) {
        // Sends both the zone name and the zone offset with the old and new group; the reply is
        // passed straight through.
        cloudApi.updateGroupTime(camera.getCloudStorUrl(), camera.deviceId,
                camera.accessKey,
                camera.getTimeConfig().getTzName(),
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
