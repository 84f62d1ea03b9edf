/*
 * Talks to the cloud-storage service for the app's cameras: the calendar of days with recordings,
 * record groups, storage orders and plans, payment transactions, user tips and purchase requests.
 * Every method follows the same path. It builds an org.json body, wraps it with
 * ServiceConfig.buildRequestJson, posts it through OkGo with the instance's request tag, and turns
 * the ResponseBean into exactly one ApiCallback onSuccess or onFail call. The device cache in
 * MainApplication supplies per-camera URLs, device types and sharing data. When the status filter
 * holds both 1 and 2, the order queries also write has-cloud flags into the "ACCOUNT" preferences.
 * For shared cameras they also post a DeviceCloudEvent.
 */
package net.jalvinex.wansviewplus.support.core.api;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import app.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.entity.LocalInfo;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.bean.AlarmCalendarBean;
import net.jalvinex.wansviewplus.support.core.bean.GroupListBean;
import net.jalvinex.wansviewplus.support.core.bean.RequestBuyBean;
import net.jalvinex.wansviewplus.support.core.bean.RequestBuyCnBean;
import net.jalvinex.wansviewplus.support.core.bean.ResponseBean;
import net.jalvinex.wansviewplus.support.core.bean.UpdateBean;
import net.jalvinex.wansviewplus.support.core.bean.UserTipBean;
import net.jalvinex.wansviewplus.support.core.bean.cloudPaymentHistory.TransactionBean;
import net.jalvinex.wansviewplus.support.core.bean.cloudPaymentHistory.TransactionListBean;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStorageOrderBean;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStoragePlanBean;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.RefBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.core.okgo.OkGo;
import net.jalvinex.wansviewplus.support.core.okgo.callback.JsonCallback;
import net.jalvinex.wansviewplus.support.core.okgo.model.Response;
import net.jalvinex.wansviewplus.support.core.okgo.request.PostRequest;
import net.jalvinex.wansviewplus.support.utils.preference.SPUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.cache.SigninManager;
import org.greenrobot.eventbus.EventBus;
import event.DeviceCloudEvent;

/**
 * Extends BaseApi, and two methods here override base methods. The rest are extra calls, and they
 * share the same context and request tag.
 */
public class CloudStorageApi extends BaseApi {
    /**
     * Used to look up the server-error string resource and to open the "ACCOUNT" SPUtil
     * preferences from inside the network callbacks.
     */
    private Context context;
    /**
     * Every request but one is tagged with this object, so requests started by one instance can be
     * grouped under a single tag. The note request tags with the instance itself instead.
     */
    private Object requestTag;
    private LocalInfo localInfo;

    /**
     * Uses the api object itself as the request tag.
     */
    public CloudStorageApi(Context context) {
        this.context = context;
        this.requestTag = this;
        // The application context must be a MainApplication, or this cast throws
        // ClassCastException while the object is being built.
        this.localInfo = ((MainApplication) context.getApplicationContext()).getLocalInfo();
    }
    /**
     * Lets the caller supply the request tag, for example a screen object, so that requests from
     * several api instances share one tag.
     */
    public CloudStorageApi(Context context,Object reTag) {
        this.context = context;
        this.requestTag = reTag;
        this.localInfo = ((MainApplication) context.getApplicationContext()).getLocalInfo();
    }

    /**
     * Takes the base URL from the caller, unlike getCloudAlarmCalendar, which takes it from the
     * cached camera. The result is the list of day strings the server reports as having
     * recordings.
     */
    @Override
    public void getAlarmCalendar(String url, String deviceId, String accessKey, String tzValue, ApiCallback<List<String>> callback) {
        // The device must be in the cache. If it is missing, the method returns before any request
        // is made, and the callback is never called.
        Camera currentDevice = MainApplication.getInstance().getDeviceCache().get(deviceId);
        if (null == currentDevice) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("deviceId", deviceId);
            // Android's JSONObject.put with a null value removes the key. For a device that is not
            // shared, "masterUid" is therefore left out of the body rather than sent as null.
            jsonObject.put("masterUid", currentDevice.isShare() ? currentDevice.masterUid : null);
            jsonObject.put("accessKey", accessKey);
            jsonObject.put("tzValue", tzValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Devices flagged by isNeedChangeUrl get a path formatted with their deviceType. All
        // others get the fixed calendar path appended to the same base URL.
        String reqUrl = currentDevice.isNeedChangeUrl() ? url + String.format(ServiceConfig.groupCalendarExFormatPath, currentDevice.deviceType) :
                url + ServiceConfig.groupCalendarExPath;
        // The generic type tells JsonCallback to parse the body into a ResponseBean wrapping an
        // AlarmCalendarBean.
        PostRequest<ResponseBean<AlarmCalendarBean>> request = OkGo.<ResponseBean<AlarmCalendarBean>>post(reqUrl).tag(requestTag);

        String jsonbody = ServiceConfig.buildRequestJson(jsonObject, null);
        request.upJson(jsonbody)
        .execute(new JsonCallback<ResponseBean<AlarmCalendarBean>>() {
            @Override
            public void onError(Response<ResponseBean<AlarmCalendarBean>> response) {
                // Transport or parse errors reach the caller as the fixed code -100 with the
                // localized server-error text, not with the HTTP status.
                super.onError(response);
                callback.onFail(-100, context.getResources().getString(R.string.http_server_error));
            }

            @Override
            public void onSuccess(Response<ResponseBean<AlarmCalendarBean>> response) {

                // The parsed body is used without a null check, so these handlers assume the
                // callback always delivers a body.
                ResponseBean<AlarmCalendarBean> result = response.body();
                if (result.isSuccess()) {
                    List<String> dateList = new ArrayList<>();
                    // A successful reply with no result or no cdates list still succeeds, and the
                    // caller gets an empty list.
                    if (null != result.result && null != result.result.cdates) {
                        for (int i = 0; i < result.result.cdates.size(); i++) {
                            String dateStr = result.result.cdates.get(i);
                            try {
                                // Only 8-character entries are kept. Entries of any other length,
                                // and null entries (which throw inside the try), are skipped, and
                                // the loop goes on.
                                if (dateStr.length() == 8) {
                                    // The parse acts as a filter. "12345678" parses on its first
                                    // four characters and is added. "abcd1234" throws
                                    // NumberFormatException, is caught, and never reaches the
                                    // list.
                                    int year = Integer.parseInt(dateStr.substring(0, 4));
                                    dateList.add(dateStr);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // The list keeps the server's order of the entries that passed the filter.
                    callback.onSuccess(dateList);
                } else {
                    // A reply the server marks as failed passes on its own result code and
                    // message, not -100.
                    callback.onFail(result.getResultCode(), result.message);
                }
            }
        });
    }

    /**
     * Returns the record groups for one device between the two given timestamps. The timestamps
     * are sent unchanged as dayStartTs and dayEndTs, and the base URL comes from the caller.
     */
    @Override
    public void getRecordGroups(String url, String deviceId, String accessKey, String tzValue, long startTime, long endTime, ApiCallback<GroupListBean> callback) {
        Camera currentDevice = MainApplication.getInstance().getDeviceCache().get(deviceId);
        if (null == currentDevice) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("masterUid", currentDevice.isShare() ? currentDevice.masterUid : null);
            jsonObject.put("deviceId", deviceId);
            jsonObject.put("accessKey", accessKey);
            jsonObject.put("tzValue", tzValue);
            jsonObject.put("dayStartTs", startTime);
            jsonObject.put("dayEndTs", endTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The path choice matches getAlarmCalendar: a path formatted with the device type when
        // isNeedChangeUrl is true, otherwise the fixed group-list path.
        String reqUrl = currentDevice.isNeedChangeUrl() ? url + String.format(ServiceConfig.groupListExFormatPath, currentDevice.deviceType) :
                url + ServiceConfig.groupListExPath;
        PostRequest<ResponseBean<GroupListBean>> request = OkGo.<ResponseBean<GroupListBean>>post(reqUrl).tag(requestTag);

        // Unlike the calendar request, this one passes the device id as the second argument when
        // the body is wrapped.
        String jsonbody = ServiceConfig.buildRequestJson(jsonObject, deviceId);
        request.upJson(jsonbody)
                .execute(new JsonCallback<ResponseBean<GroupListBean>>() {
            @Override
            public void onError(Response<ResponseBean<GroupListBean>> response) {
                super.onError(response);
                callback.onFail(-100, context.getResources().getString(R.string.http_server_error));
            }
            @Override
            public void onSuccess(Response<ResponseBean<GroupListBean>> response) {
                ResponseBean<GroupListBean> result = response.body();
                if (result.isSuccess()) {
                    // The result may be null on a successful reply, and callers receive it as is.
                    GroupListBean data = result.result;
                    callback.onSuccess(data);
                } else {
                    callback.onFail(result.getResultCode(), result.message);
                }
            }
        });
    }

    /**
     * Sends the start and end record groups with their ids and time bounds, plus the list of days
     * the pair touches. The request goes to the remove-groups endpoint, and the device type
     * decides which path is used. Both group arguments must be non-null, because their fields are
     * read before the try block could catch anything else.
     */
    public void updateGroupTime(String url, String deviceId, String accessKey, String timeZone, String tzValue, GroupListBean.GroupInfo startGroup,
                                GroupListBean.GroupInfo endGroup, final ApiCallback<Object> callback) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("deviceId", deviceId);
            jsonObject.put("accessKey", accessKey);

            // Each group is nested as its own object holding groupId, tsStart and tsEnd, under the
            // keys "start" and "end".
            JSONObject start = new JSONObject();
            start.put("groupId", startGroup.groupId);
            start.put("tsStart", startGroup.tsStart);
            start.put("tsEnd", startGroup.tsEnd);
            jsonObject.put("start", start);

            JSONObject end = new JSONObject();
            end.put("groupId", endGroup.groupId);
            end.put("tsStart", endGroup.tsStart);
            end.put("tsEnd", endGroup.tsEnd);
            jsonObject.put("end", end);
            jsonObject.put("tzValue", tzValue);

            // relDays lists the day ranges, computed in the given timeZone, that the start and end
            // groups fall on. Both group arguments must be non-null.
            JSONArray relDays = new JSONArray();
            // The test compares the start group's tsStart with the end group's tsEnd. If both fall
            // on one day, a single entry from that day's start to its end is sent.
            if (TimeUtils.isSameDay(startGroup.tsStart, endGroup.tsEnd)) {
                JSONObject day = new JSONObject();
                day.put("dayStartTs", TimeUtils.getDayStart(startGroup.tsStart, timeZone));
                day.put("dayEndTs", TimeUtils.getDayEnd(startGroup.tsStart, timeZone));
                relDays.put(day);
            } else {
                // Otherwise two entries are sent. The first runs from the day start of the start
                // group's tsStart to the day end of its tsEnd. The second does the same for the
                // end group. If the two groups lie on the same day as each other, the entries are
                // equal.
                JSONObject startDay = new JSONObject();
                startDay.put("dayStartTs", TimeUtils.getDayStart(startGroup.tsStart, timeZone));
                startDay.put("dayEndTs", TimeUtils.getDayEnd(startGroup.tsEnd, timeZone));
                relDays.put(startDay);

                JSONObject endDay = new JSONObject();
                endDay.put("dayStartTs", TimeUtils.getDayStart(endGroup.tsStart, timeZone));
                endDay.put("dayEndTs", TimeUtils.getDayEnd(endGroup.tsEnd, timeZone));
                relDays.put(endDay);
            }
            jsonObject.put("relDays", relDays);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // No null check here. The device must be in the cache, or reading isNeedChangeUrl below
        // throws.
        Camera cameraInfo = MainApplication.getInstance().getDeviceCache().get(deviceId);

        String reqUrl = cameraInfo.isNeedChangeUrl() ? url + String.format(ServiceConfig.removeGroupsFormatPath, cameraInfo.deviceType) :
                url + ServiceConfig.removeGroupsPath;
        PostRequest<ResponseBean<Object>> request = OkGo.<ResponseBean<Object>>post(reqUrl).tag(requestTag);

        String jsonbody = ServiceConfig.buildRequestJson(jsonObject, deviceId);
        request.upJson(jsonbody)
                .execute(new JsonCallback<ResponseBean<Object>>() {
                    @Override
                    public void onError(Response<ResponseBean<Object>> response) {
                        super.onError(response);
                        callback.onFail(-100, context.getResources().getString(R.string.http_server_error));
                    }

                    @Override
                    public void onSuccess(Response<ResponseBean<Object>> response) {
                        ResponseBean<Object> result = response.body();
                        if (result.isSuccess()) {
                            // The raw result object is passed through and may be null even on
                            // success.
                            callback.onSuccess(result.result);
                        } else {
                            callback.onFail(result.getResultCode(), result.message);
                        }
                    }
                });
    }

    /**
     * Same filtering and reply handling as getAlarmCalendar, but without a URL argument. The
     * request always goes to the camera's own cloud-storage URL.
     */
    public void getCloudAlarmCalendar(String deviceId, String accessKey, String tzValue, ApiCallback<List<String>> callback) {
        Camera currentDevice = MainApplication.getInstance().getDeviceCache().get(deviceId);
        if (null == currentDevice) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("deviceId", deviceId);
            jsonObject.put("masterUid", currentDevice.isShare() ? currentDevice.masterUid : null);
            jsonObject.put("accessKey", accessKey);
            jsonObject.put("tzValue", tzValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The path is always the format filled with the device type. There is no isNeedChangeUrl
        // branch here.
        String reqUrl = currentDevice.getCloudStorUrl() +
                String.format(ServiceConfig.groupCalendarExFormatPath, currentDevice.deviceType);
        PostRequest<ResponseBean<AlarmCalendarBean>> request = OkGo.<ResponseBean<AlarmCalendarBean>>post(reqUrl).tag(requestTag);

        String jsonbody = ServiceConfig.buildRequestJson(jsonObject, null);
        request.upJson(jsonbody)
                .execute(new JsonCallback<ResponseBean<AlarmCalendarBean>>() {
                    @Override
                    public void onError(Response<ResponseBean<AlarmCalendarBean>> response) {
                        super.onError(response);
                        callback.onFail(-100, context.getResources().getString(R.string.http_server_error));
                    }

                    @Override
                    public void onSuccess(Response<ResponseBean<AlarmCalendarBean>> response) {

                        ResponseBean<AlarmCalendarBean> result = response.body();
                        if (result.isSuccess()) {
                            // The same 8-character rule with a numeric first four characters
                            // applies as in getAlarmCalendar.
                            List<String> dateList = new ArrayList<>();
                            if (null != result.result && null != result.result.cdates) {
                                for (int i = 0; i < result.result.cdates.size(); i++) {
                                    String dateStr = result.result.cdates.get(i);
                                    try {
                                        if (dateStr.length() == 8) {
                                            int year = Integer.parseInt(dateStr.substring(0, 4));
                                            dateList.add(dateStr);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            callback.onSuccess(dateList);
                        } else {
                            callback.onFail(result.getResultCode(), result.message);
                        }
                    }
                });
    }

    /**
     * The cloud-URL counterpart of getRecordGroups. The body is the same, and the camera's
     * getCloudStorUrl plus the type-formatted path replaces the caller's base URL.
     */
    public void getCloudRecordGroups(String deviceId, String accessKey, String tzValue, long startTime, long endTime, ApiCallback<GroupListBean> callback) {
        Camera currentDevice = MainApplication.getInstance().getDeviceCache().get(deviceId);
        if (null == currentDevice) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("masterUid", currentDevice.isShare() ? currentDevice.masterUid : null);
            jsonObject.put("deviceId", deviceId);
            jsonObject.put("accessKey", accessKey);
            jsonObject.put("tzValue", tzValue);
            jsonObject.put("dayStartTs", startTime);
            jsonObject.put("dayEndTs", endTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The device type fills the format even for devices where isNeedChangeUrl is false.
        String reqUrl = currentDevice.getCloudStorUrl() +
                String.format(ServiceConfig.groupListExFormatPath, currentDevice.deviceType);
        PostRequest<ResponseBean<GroupListBean>> request = OkGo.<ResponseBean<GroupListBean>>post(reqUrl).tag(requestTag);

        String jsonbody = ServiceConfig.buildRequestJson(jsonObject, deviceId);
        request.upJson(jsonbody)
                .execute(new JsonCallback<ResponseBean<GroupListBean>>() {
                    @Override
                    public void onError(Response<ResponseBean<GroupListBean>> response) {
                        super.onError(response);
                        callback.onFail(-100, context.getResources().getString(R.string.http_server_error));
                    }
                    @Override
                    public void onSuccess(Response<ResponseBean<GroupListBean>> response) {
                        ResponseBean<GroupListBean> result = response.body();
                        if (result.isSuccess()) {
                            GroupListBean data = result.result;
                            callback.onSuccess(data);
                        } else {
                            callback.onFail(result.getResultCode(), result.message);
                        }
                    }
                });
    }

    /**
     * Lists storage orders with the given statuses for one account. An empty masterUid means the
     * signed-in user's own orders. When status holds both 1 and 2, the method also records in
     * preferences whether a still-valid order exists, and refreshes the per-camera flags for
     * cameras shared by that master account.
     */
    public void getCloudStorageOrders(String masterUid, List<Integer> status, int deviceType, ApiCallback<CloudStorageOrderBean> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The status list must be non-null. It is iterated here and checked again inside every
            // callback.
            JSONArray statusJson = new JSONArray();
            for (Integer stat : status) {
                statusJson.put(stat);
            }
            jsonObject.put("masterUid", masterUid);
            jsonObject.put("status", statusJson);
            // A deviceType of 1 sends "IPC". Any other value, including 0, sends "BAT".
            jsonObject.put("supportDevTypeName", deviceType == 1 ? "IPC" : "BAT");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The order-list URL is a fixed ServiceConfig value and does not depend on any device.
        PostRequest<ResponseBean<CloudStorageOrderBean>> request = OkGo.<ResponseBean<CloudStorageOrderBean>>post(ServiceConfig.orderListExUrl).tag(requestTag);
        String jsonbody = ServiceConfig.buildRequestJson(jsonObject, null);
        request.upJson(jsonbody)
                .execute(new JsonCallback<ResponseBean<CloudStorageOrderBean>>() {
                    @Override
                    public void onError(Response<ResponseBean<CloudStorageOrderBean>> response) {
                        super.onError(response);
                        // On a transport error, the has-cloud flag for the account is forced to
                        // false, but only when both statuses 1 and 2 were requested.
                        if(status.contains(1) && status.contains(2)){
                            if(TextUtils.isEmpty(masterUid)){
                                // Own account: the key is "ACCOUNT_HAS_CLOUD_" followed by the
                                // login username. For a master account the key is
                                // "MASTER_ACCOUNT_HAS_CLOUD" followed by masterUid, with no
                                // underscore. Readers must build the keys exactly this way.
                                SPUtil.getInstance(context,"ACCOUNT").put("ACCOUNT_HAS_CLOUD_"+SigninManager.getInstance().getLoginUsername(),false);
                            }else{
                                SPUtil.getInstance(context,"ACCOUNT").put("MASTER_ACCOUNT_HAS_CLOUD"+masterUid,false);
                            }
                        }
                        callback.onFail(-100, context.getResources().getString(R.string.http_server_error));
                    }

                    @Override
                    public void onSuccess(Response<ResponseBean<CloudStorageOrderBean>> response) {
                        ResponseBean<CloudStorageOrderBean> result = response.body();
                        if (result.isSuccess()) {
                            CloudStorageOrderBean data = result.result;
                            // Stays false unless an order with status "1" or "2" ends after the
                            // current time.
                            boolean hasHistoryOrder = false;
                            // The flag bookkeeping runs only for the combined 1 and 2 query. A
                            // query for status 1 alone just hands the data to the callback.
                            if(status.contains(1) && status.contains(2)){
                                if(data != null && data.orders!= null && data.orders.size()>0) {
                                    Out:
                                    for (CloudStorageOrderBean.CloudStorageOrder orderData : data.orders) {
                                        // Worked case, with orders in this sequence: status "3"
                                        // ending in the future, then status "2" that has already
                                        // ended, then status "1" ending in the future. The first
                                        // is skipped on status, the second on time, and the third
                                        // sets the flag and stops the loop.
                                        if (TextUtils.equals(orderData.status, "1") || TextUtils.equals(orderData.status, "2")) {
                                            // validTsEnd is compared with
                                            // System.currentTimeMillis, so it has to be in epoch
                                            // milliseconds.
                                            if (orderData.validTsEnd > System.currentTimeMillis()) {
                                                hasHistoryOrder = true;
                                                 break Out;
                                            }
                                        }
                                    }
                                }
                                // The flag is written even when there are no orders at all, in
                                // which case it is stored as false.
                                if(TextUtils.isEmpty(masterUid)){
                                    SPUtil.getInstance(context,"ACCOUNT").put("ACCOUNT_HAS_CLOUD_"+SigninManager.getInstance().getLoginUsername(),hasHistoryOrder);
                                }else{
                                    SPUtil.getInstance(context,"ACCOUNT").put("MASTER_ACCOUNT_HAS_CLOUD"+masterUid,hasHistoryOrder);
                                }
                                // The per-camera flags are updated only when the reply carries a
                                // relDids list. A missing list leaves the old camera flags
                                // untouched.
                                if(data != null && data.relDids != null) {
                                    // Only cached shared cameras whose masterUid equals the
                                    // requested masterUid are examined. All other devices keep
                                    // their stored flag.
                                    for (Camera camera : MainApplication.getInstance().getDeviceCache().getAllDevices()) {
                                        if (camera.isShare()) {
                                            if (TextUtils.equals(camera.masterUid, masterUid)) {
                                                boolean isFound = false;
                                                for(String did:data.relDids){
                                                    if(TextUtils.equals(did,camera.deviceId)){
                                                        isFound = true;
                                                        break;
                                                    }
                                                }
                                                // "MASTER_CAMERA_HAS_CLOUD" followed by the device
                                                // id is set to whether the id appears in relDids. A
                                                // DeviceCloudEvent is posted in both cases, so
                                                // subscribers re-read the flag even when it did not
                                                // change.
                                                if(isFound){
                                                    SPUtil.getInstance(context,"ACCOUNT").put("MASTER_CAMERA_HAS_CLOUD"+camera.deviceId,true);
                                                    EventBus.getDefault().post(new DeviceCloudEvent(camera.deviceId));
                                                }else{
                                                    SPUtil.getInstance(context,"ACCOUNT").put("MASTER_CAMERA_HAS_CLOUD"+camera.deviceId,false);
                                                    EventBus.getDefault().post(new DeviceCloudEvent(camera.deviceId));
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Preferences and events are written before the callback runs, so code
                            // in onSuccess already sees the updated flags.
                            callback.onSuccess(data);
                        } else {
                            // A reply the server marks as failed also clears the has-cloud flag
                            // for the combined query, just like a transport error.
                            if(status.contains(1) && status.contains(2)){
                                if(TextUtils.isEmpty(masterUid)){
                                    SPUtil.getInstance(context,"ACCOUNT").put("ACCOUNT_HAS_CLOUD_"+SigninManager.getInstance().getLoginUsername(),false);
                                }else{
                                    SPUtil.getInstance(context,"ACCOUNT").put("MASTER_ACCOUNT_HAS_CLOUD"+masterUid,false);
                                }
                            }
                            callback.onFail(result.getResultCode(), result.message);
                        }

                    }
                });
    }
    /**
     * Lists orders by status for a list of device-type codes, with no masterUid. Only the
     * signed-in user's account flag is ever written. Both lists must be non-null.
     */
    public void getStorageOrdersByType(List<Integer> status, List<Integer> supportType, ApiCallback<CloudStorageOrderBean> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray statusJson = new JSONArray();
            for (Integer stat : status) {
                statusJson.put(stat);
            }
            JSONArray typeList = new JSONArray();
            for (Integer supportDevType: supportType){
                typeList.put(supportDevType);
            }
            jsonObject.put("status", statusJson);
            // Type codes are sent as given under "supportDevTypes". There is no mapping to "IPC"
            // or "BAT" as in getCloudStorageOrders.
            jsonObject.put("supportDevTypes", typeList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String reqUrl = ServiceConfig.orderListExUrl ;
        PostRequest<ResponseBean<CloudStorageOrderBean>> request = OkGo.<ResponseBean<CloudStorageOrderBean>>post(reqUrl).tag(requestTag);
        String jsonbody = ServiceConfig.buildRequestJson(jsonObject, null);
        request.upJson(jsonbody)
                .execute(new JsonCallback<ResponseBean<CloudStorageOrderBean>>() {
                    @Override
                    public void onError(Response<ResponseBean<CloudStorageOrderBean>> response) {
                        super.onError(response);
                        if(status.contains(1) && status.contains(2)){
                                // Only the own-account key is used here, because no master account
                                // is involved.
                                SPUtil.getInstance(context,"ACCOUNT").put("ACCOUNT_HAS_CLOUD_"+SigninManager.getInstance().getLoginUsername(),false);
                        }
                        callback.onFail(-100, context.getResources().getString(R.string.http_server_error));
                    }

                    @Override
                    public void onSuccess(Response<ResponseBean<CloudStorageOrderBean>> response) {
                        ResponseBean<CloudStorageOrderBean> result = response.body();
                        // This handler alone checks for a null body. A null body falls into the
                        // failure branch below.
                        if (result != null && result.isSuccess()) {
                            CloudStorageOrderBean data = result.result;
                            boolean hasHistoryOrder = false;
                            if(status.contains(1) && status.contains(2)){
                                if(data != null && data.orders!= null && data.orders.size()>0) {
                                    Out:
                                    for (CloudStorageOrderBean.CloudStorageOrder orderData : data.orders) {
                                        if (TextUtils.equals(orderData.status, "1") || TextUtils.equals(orderData.status, "2")) {
                                            if (orderData.validTsEnd > System.currentTimeMillis()) {
                                                hasHistoryOrder = true;
                                                break Out;
                                            }
                                        }
                                    }
                                }
                                // The same rule for a valid order is applied as in
                                // getCloudStorageOrders. No camera flags are touched and no events
                                // are posted.
                                SPUtil.getInstance(context,"ACCOUNT").put("ACCOUNT_HAS_CLOUD_"+SigninManager.getInstance().getLoginUsername(),hasHistoryOrder);
                            }
                            callback.onSuccess(data);
                        } else {
                            if(status.contains(1) && status.contains(2)){
                                SPUtil.getInstance(context,"ACCOUNT").put("ACCOUNT_HAS_CLOUD_"+SigninManager.getInstance().getLoginUsername(),false);
                            }
                            // A null body is reported with -100 and the server-error text, because
                            // there is no result code to pass on.
                            if (result == null) {
                                callback.onFail(-100, context.getResources().getString(R.string.http_server_error));
                            } else {
                                callback.onFail(result.getResultCode(), result.message);
                            }
                        }

                    }
                });
    }

    /**
     * saleRegion is 2 when isJalvinexCn is true, and 1 otherwise.
     */
    public void getCloudStoragePlans(int deviceType, ApiCallback<CloudStoragePlanBean> callback) {
        // Fetches the plans on sale for one device type. The type uses the same mapping as the
        // order query: 1 means "IPC", anything else "BAT".
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("supportDevTypeName", deviceType == 1 ? "IPC" : "BAT");
            jsonObject.put("saleRegion", ServiceConfig.isJalvinexCn()?2:1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Posts to the fixed plan-list URL. No device or account id is sent.
        PostRequest<ResponseBean<CloudStoragePlanBean>> request = OkGo.<ResponseBean<CloudStoragePlanBean>>post(ServiceConfig.planListExtV4Url).tag(requestTag);

        String jsonbody = ServiceConfig.buildRequestJson(jsonObject, null);
        request.upJson(jsonbody).execute(new JsonCallback<ResponseBean<CloudStoragePlanBean>>() {
            @Override
            public void onError(Response<ResponseBean<CloudStoragePlanBean>> response) {
                super.onError(response);
                callback.onFail(-100, context.getResources().getString(R.string.http_server_error));
            }

            @Override
            public void onSuccess(Response<ResponseBean<CloudStoragePlanBean>> response) {
                ResponseBean<CloudStoragePlanBean> result = response.body();
                if (result.isSuccess()) {
                    CloudStoragePlanBean data = result.result;
                    // The plan bean is passed on unchanged and may be null.
                    callback.onSuccess(data);
                } else {
                    callback.onFail(result.getResultCode(), result.message);
                }
            }
        });
    }

    /**
     * Fetches the transactions for one order. checkAll is sent as the "refresh" flag.
     */
    public void getTransactions(String orderId, boolean checkAll, ApiCallback<List<TransactionBean>> callback) {
        // 从服务器获取订单交易订单
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderId", orderId);
            jsonObject.put("refresh", checkAll);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PostRequest<ResponseBean<TransactionListBean>> request = OkGo.<ResponseBean<TransactionListBean>>post(ServiceConfig.transactionListUrl).tag(requestTag);
        String jsonbody = ServiceConfig.buildRequestJson(jsonObject, null);
        request.upJson(jsonbody)
                .execute(new JsonCallback<ResponseBean<TransactionListBean>>() {
                    @Override
                    public void onError(Response<ResponseBean<TransactionListBean>> response) {
                        super.onError(response);
                        callback.onFail(-100, context.getResources().getString(R.string.http_server_error));
                    }

                    @Override
                    public void onSuccess(Response<ResponseBean<TransactionListBean>> response) {
                        ResponseBean<TransactionListBean> result = response.body();
                        if (result.isSuccess()) {
                            TransactionListBean transData = result.result;
                            // A successful reply without a transaction list is reported as
                            // onSuccess(null), not as an empty list, so callers must handle null.
                            if (transData != null && transData.transactions != null) {
                                callback.onSuccess(transData.transactions);
                            } else {
                                callback.onSuccess(null);
                            }

                        } else {
                            callback.onFail(result.getResultCode(), result.message);
                        }
                    }
                });
    }

    /**
     * Asks for current tips for a user, given the registration timestamp and the current
     * timestamp. The tip subject and vendor code are fixed by this code and ServiceConfig.
     */
    public void getUserTips(long regTime, long currentTime, ApiCallback<List<UserTipBean.userTip>> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("regTimestamp", regTime);
            jsonObject.put("tipTimestamp", currentTime);
            jsonObject.put("vendorCode", ServiceConfig.vendorCode);
            // The subject is a fixed string, so this method only ever asks about that one tip.
            jsonObject.put("tipSubject", "00.new_user_free_30_days");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PostRequest<ResponseBean<UserTipBean>> request = OkGo.<ResponseBean<UserTipBean>>post(ServiceConfig.userTipUrl).tag(requestTag);
        String jsonbody = ServiceConfig.buildRequestJson(jsonObject, null);
        request.upJson(jsonbody)
                .execute(new JsonCallback<ResponseBean<UserTipBean>>() {
                    @Override
                    public void onError(Response<ResponseBean<UserTipBean>> response) {
                        super.onError(response);
                        // 若请求失败
                        callback.onFail(-100, context.getResources().getString(R.string.http_server_error));
                    }

                    @Override
                    public void onSuccess(Response<ResponseBean<UserTipBean>> response) {
                        ResponseBean<UserTipBean> result = response.body();
                        if (result.isSuccess()) {
                            UserTipBean data = result.result;
                            // Gives the caller the currentTips list, or null when the result
                            // object is missing.
                            callback.onSuccess(data != null ? data.currentTips : null);
                        } else {
                            callback.onFail(result.getResultCode(), result.message);
                        }
                    }
                });
    }

    /**
     * Posts the order id to the endpoint in orderCancelV2Url. The call counts as successful only
     * when the reply's value is the string "true".
     */
    public void checkOrderPaid(String orderId, ApiCallback<UpdateBean> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderId", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The endpoint is chosen here from a ServiceConfig field. The method name does not choose
        // it.
        PostRequest<ResponseBean<UpdateBean>> request = OkGo.<ResponseBean<UpdateBean>>post(ServiceConfig.orderCancelV2Url).tag(requestTag);
        String jsonbody = ServiceConfig.buildRequestJson(jsonObject, null);
        request.upJson(jsonbody)
                .execute(new JsonCallback<ResponseBean<UpdateBean>>() {
                    @Override
                    public void onError(Response<ResponseBean<UpdateBean>> response) {
                        super.onError(response);

                        callback.onFail(-100, context.getResources().getString(R.string.http_server_error));
                    }

                    @Override
                    public void onSuccess(Response<ResponseBean<UpdateBean>> response) {
                        ResponseBean<UpdateBean> result = response.body();
                        UpdateBean updateBean = result.result;
                        // The reply's isSuccess flag is not consulted. A value other than "true"
                        // fails even on a success reply, and "true" succeeds regardless of the
                        // flag.
                        if(updateBean!=null&&!TextUtils.isEmpty(updateBean.value)&&TextUtils.equals(updateBean.value,"true")){
                            //success
                            callback.onSuccess(result.result);
                        }else{
                            // In the failure branch the result code and message are passed on as
                            // they are, even when the server marked the reply as a success.
                            callback.onFail(result.getResultCode(), result.message);
                        }
                    }
                });
    }

    /**
     * Links devices to an order. For each device id it sends the device details read from the
     * cache. Success follows the same value-equals-"true" rule as checkOrderPaid.
     */
    public void uploadOrderDevices(String orderId, List<String> dids, ApiCallback<Object> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderId", orderId);
            JSONArray didlist = new JSONArray();
            // A null list sends an empty "dids" array rather than leaving the key out.
            if(dids!=null) {
                for (String did : dids) {
                    // Every id must be in the device cache, because the camera's fields are read
                    // without a null check.
                    Camera camera = MainApplication.getInstance().getDeviceCache().get(did);
                    JSONObject device = new JSONObject();//封装json对象
                    device.put("did", did);
                    device.put("devGatewayUrl", camera.getDevGatewayUrl());
                    device.put("devCloudStorUrl",camera.getCloudStorUrl());
                    // The time zone name and value come from the camera's own time configuration,
                    // not from the phone.
                    device.put("devTzName", camera.getTimeConfig().getTzName());
                    device.put("devTzValue", camera.getTimeConfig().getTzValue());
                    device.put("devVendorCode", camera.vendorCode);
                    device.put("devContinent", camera.continent);
                    device.put("devCountry", camera.country);
                    device.put("devProdName", camera.prodName);
                    device.put("devType", camera.deviceType);
                    didlist.put(device);
                }
            }
            // Devices keep the order of the dids list.
            jsonObject.put("dids",didlist);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Posts to orderRelDeviceUrl and parses the reply as an UpdateBean, even though the
        // callback is typed for Object.
        PostRequest<ResponseBean<UpdateBean>> request = OkGo.<ResponseBean<UpdateBean>>post(ServiceConfig.orderRelDeviceUrl).tag(requestTag);
        String jsonbody = ServiceConfig.buildRequestJson(jsonObject, null);
        request.upJson(jsonbody)
                .execute(new JsonCallback<ResponseBean<UpdateBean>>() {
                    @Override
                    public void onError(Response<ResponseBean<UpdateBean>> response) {
                        super.onError(response);

                        callback.onFail(-100, context.getResources().getString(R.string.http_server_error));
                    }

                    @Override
                    public void onSuccess(Response<ResponseBean<UpdateBean>> response) {
                        ResponseBean<UpdateBean> result = response.body();
                        UpdateBean updateBean = result.result;
                        if(updateBean!=null&&!TextUtils.isEmpty(updateBean.value)&&TextUtils.equals(updateBean.value,"true")){
                            //success
                            callback.onSuccess(result.result);
                        }else{
                            callback.onFail(result.getResultCode(), result.message);
                        }
                    }
                });
    }

    /**
     * Posts only the order id to the endpoint in orderRemoveUrl. The call succeeds only when the
     * reply's value is "true".
     */
    public void checkOrderRenewal(String orderId, ApiCallback<UpdateBean> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderId", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PostRequest<ResponseBean<UpdateBean>> request = OkGo.<ResponseBean<UpdateBean>>post(ServiceConfig.orderRemoveUrl).tag(requestTag);
        String jsonbody = ServiceConfig.buildRequestJson(jsonObject, null);
        request.upJson(jsonbody)
                .execute(new JsonCallback<ResponseBean<UpdateBean>>() {
                    @Override
                    public void onError(Response<ResponseBean<UpdateBean>> response) {
                        super.onError(response);

                        callback.onFail(-100, context.getResources().getString(R.string.http_server_error));
                    }

                    @Override
                    public void onSuccess(Response<ResponseBean<UpdateBean>> response) {
                        ResponseBean<UpdateBean> result = response.body();
                        UpdateBean updateBean = result.result;
                        if(updateBean!=null&&!TextUtils.isEmpty(updateBean.value)&&TextUtils.equals(updateBean.value,"true")){
                            //success
                            callback.onSuccess(result.result);
                        }else{
                            callback.onFail(result.getResultCode(), result.message);
                        }
                    }
                });
    }

    /**
     * Sends an order id and one device id to the endpoint held in orderUnrelDeviceUrl. Success
     * follows the same "true" value rule.
     */
    public void bindOrderDevice(String orderId, String did, ApiCallback<Object> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderId", orderId);
            jsonObject.put("did", did);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The endpoint comes from orderUnrelDeviceUrl, which fixes what the server does with this
        // pair.
        PostRequest<ResponseBean<UpdateBean>> request = OkGo.<ResponseBean<UpdateBean>>post(ServiceConfig.orderUnrelDeviceUrl).tag(requestTag);
        String jsonbody = ServiceConfig.buildRequestJson(jsonObject, null);
        request.upJson(jsonbody)
                .execute(new JsonCallback<ResponseBean<UpdateBean>>() {
                    @Override
                    public void onError(Response<ResponseBean<UpdateBean>> response) {
                        super.onError(response);

                        callback.onFail(-100, context.getResources().getString(R.string.http_server_error));
                    }

                    @Override
                    public void onSuccess(Response<ResponseBean<UpdateBean>> response) {
                        ResponseBean<UpdateBean> result = response.body();
                        UpdateBean updateBean = result.result;
                        if(updateBean!=null&&!TextUtils.isEmpty(updateBean.value)&&TextUtils.equals(updateBean.value,"true")){
                            //success
                            callback.onSuccess(result.result);
                        }else{
                            callback.onFail(result.getResultCode(), result.message);
                        }
                    }
                });
    }

    /**
     * Sends free text tied to an order to the endpoint in paypalCancelUrl. Unlike the other calls,
     * failures report the HTTP code and message of the response.
     */
    public void sendOrderFeedback(String contextStr, String orderId, ApiCallback<Object> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Null or empty text is sent as "", so the "context" key is always present.
            jsonObject.put("context", TextUtils.isEmpty(contextStr)?"":contextStr);
            jsonObject.put("orderId", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PostRequest<ResponseBean<Object>> request = OkGo.<ResponseBean<Object>>post(ServiceConfig.paypalCancelUrl).tag(requestTag);
        String jsonbody = ServiceConfig.buildRequestJson(jsonObject, null);
        request.upJson(jsonbody)
                .execute(new JsonCallback<ResponseBean<Object>>() {
                    @Override
                    public void onError(Response<ResponseBean<Object>> response) {
                        super.onError(response);
                        // The HTTP response code and message are used here, not -100 and the
                        // string resource used elsewhere.
                        callback.onFail(response.code(), response.message());
                    }

                    @Override
                    public void onSuccess(Response<ResponseBean<Object>> response) {
                        ResponseBean<Object> result = response.body();
                        // On success the caller gets the reply's message string, not its result
                        // object.
                        if (result.isSuccess()) {
                            //success
                            callback.onSuccess(result.message);
                        }else{
                            // A reply the server marks as failed is also reported with the HTTP
                            // code and message. The bean's own code and message are ignored.
                            callback.onFail(response.code(), response.message());
                        }
                    }
                });
    }

    /**
     * Same body and reply handling as sendOrderFeedback, but posted to the endpoint in
     * paypalReturnUrl.
     */
    public void sendOrderNote(String contextStr, String orderId, ApiCallback<Object> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("context", TextUtils.isEmpty(contextStr)?"":contextStr);
            jsonObject.put("orderId", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This request is tagged with the api instance itself, so a tag passed to the second
        // constructor does not apply to it.
        PostRequest<ResponseBean<Object>> request = OkGo.<ResponseBean<Object>>post(ServiceConfig.paypalReturnUrl).tag(this);
        String jsonbody = ServiceConfig.buildRequestJson(jsonObject, null);
        request.upJson(jsonbody)
                .execute(new JsonCallback<ResponseBean<Object>>() {
                    @Override
                    public void onError(Response<ResponseBean<Object>> response) {
                        super.onError(response);
                        callback.onFail(response.code(), response.message());
                    }

                    @Override
                    public void onSuccess(Response<ResponseBean<Object>> response) {
                        ResponseBean<Object> result = response.body();
                        if (result.isSuccess()) {
                            //success
                            callback.onSuccess(result.message);
                        }else{
                            callback.onFail(response.code(), response.message());
                        }
                    }
                });
    }

    /**
     * Runs the same order query and preference bookkeeping as getCloudStorageOrders, but has no
     * callback. The only effects are the stored flags and the DeviceCloudEvents.
     */
    public void refreshCloudStatus(String masterUid, List<Integer> status, int deviceType) {
        {
            // The list must be non-null. The body always names the "IPC" type.
            JSONObject jsonObject = new JSONObject();
            try {
                JSONArray statusJson = new JSONArray();
                for (Integer stat : status) {
                    statusJson.put(stat);
                }
                jsonObject.put("masterUid", masterUid);
                jsonObject.put("status", statusJson);
                // The type name is written as a literal here.
                jsonObject.put("supportDevTypeName","IPC");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            PostRequest<ResponseBean<CloudStorageOrderBean>> request = OkGo.<ResponseBean<CloudStorageOrderBean>>post(ServiceConfig.orderListExUrl).tag(requestTag);
            String jsonbody = ServiceConfig.buildRequestJson(jsonObject, null);
            request.upJson(jsonbody)
                    .execute(new JsonCallback<ResponseBean<CloudStorageOrderBean>>() {
                        @Override
                        public void onError(Response<ResponseBean<CloudStorageOrderBean>> response) {
                            // A transport error only clears the account flag for the combined 1
                            // and 2 query. Nothing else is reported, because there is no callback.
                            super.onError(response);
                            if(status.contains(1) && status.contains(2)){
                                if(TextUtils.isEmpty(masterUid)){
                                    SPUtil.getInstance(context,"ACCOUNT").put("ACCOUNT_HAS_CLOUD_"+SigninManager.getInstance().getLoginUsername(),false);
                                }else{
                                    SPUtil.getInstance(context,"ACCOUNT").put("MASTER_ACCOUNT_HAS_CLOUD"+masterUid,false);
                                }
                            }
                        }

                        @Override
                        public void onSuccess(Response<ResponseBean<CloudStorageOrderBean>> response) {
                            ResponseBean<CloudStorageOrderBean> result = response.body();
                            // The same valid-order scan and shared-camera flag update run as in
                            // getCloudStorageOrders, keyed by empty masterUid versus non-empty
                            // masterUid.
                            if (result.isSuccess()) {
                                CloudStorageOrderBean data = result.result;
                                boolean hasHistoryOrder = false;
                                if(status.contains(1) && status.contains(2)){
                                    if(data != null && data.orders!= null && data.orders.size()>0) {
                                        Out:
                                        for (CloudStorageOrderBean.CloudStorageOrder orderData : data.orders) {
                                            if (TextUtils.equals(orderData.status, "1") || TextUtils.equals(orderData.status, "2")) {
                                                if (orderData.validTsEnd > System.currentTimeMillis()) {
                                                    hasHistoryOrder = true;
                                                    break Out;
                                                }
                                            }
                                        }
                                    }
                                    if(TextUtils.isEmpty(masterUid)){
                                        SPUtil.getInstance(context,"ACCOUNT").put("ACCOUNT_HAS_CLOUD_"+SigninManager.getInstance().getLoginUsername(),hasHistoryOrder);
                                    }else{
                                        SPUtil.getInstance(context,"ACCOUNT").put("MASTER_ACCOUNT_HAS_CLOUD"+masterUid,hasHistoryOrder);
                                    }
                                    if(data != null && data.relDids != null) {
                                        for (Camera camera : MainApplication.getInstance().getDeviceCache().getAllDevices()) {
                                            if (camera.isShare()) {
                                                if (TextUtils.equals(camera.masterUid, masterUid)) {
                                                    boolean isFound = false;
                                                    for(String did:data.relDids){
                                                        if(TextUtils.equals(did,camera.deviceId)){
                                                            isFound = true;
                                                            break;
                                                        }
                                                    }
                                                    if(isFound){
                                                        SPUtil.getInstance(context,"ACCOUNT").put("MASTER_CAMERA_HAS_CLOUD"+camera.deviceId,true);
                                                        EventBus.getDefault().post(new DeviceCloudEvent(camera.deviceId));
                                                    }else{
                                                        SPUtil.getInstance(context,"ACCOUNT").put("MASTER_CAMERA_HAS_CLOUD"+camera.deviceId,false);
                                                        EventBus.getDefault().post(new DeviceCloudEvent(camera.deviceId));
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                if(status.contains(1) && status.contains(2)){
                                    if(TextUtils.isEmpty(masterUid)){
                                        SPUtil.getInstance(context,"ACCOUNT").put("ACCOUNT_HAS_CLOUD_"+SigninManager.getInstance().getLoginUsername(),false);
                                    }else{
                                        SPUtil.getInstance(context,"ACCOUNT").put("MASTER_ACCOUNT_HAS_CLOUD"+masterUid,false);
                                    }
                                }
                            }

                        }
                    });
        }
    }
    /**
     * Builds a purchase request for one plan package and returns the server's purchase bean. The
     * request carries the sku, trial days, a product block, an optional activity policy and the
     * buyer's username. plan, packageInfo, its plan, refs and price must all be non-null.
     */
    public void buyCloudStoragePlan(CloudStoragePlanBean.CloudStoragePlan plan, net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.Package packageInfo,
                                    CloudStoragePlanBean.ActivityPolicy activityPolicy, boolean isFreeTrial, ApiCallback<RequestBuyBean> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sku", plan.sku);
            // The pay mode is fixed to "paypal". The Cn variant takes it as an argument instead.
            jsonObject.put("payMode", "paypal");
            jsonObject.put("trialDays", plan.trialDays);
            //product
            JSONObject product = new JSONObject();
            {
                product.put("serviceMonths", packageInfo.serviceMonths);
                product.put("unit", packageInfo.unit);
                // Only the first buy mode is sent. An empty buyModes list throws
                // IndexOutOfBoundsException, which the JSONException catch does not handle.
                product.put("buyMode", packageInfo.buyModes.get(0));
                //plan
                JSONObject plan2 = new JSONObject();
                {
                    plan2.put("description", packageInfo.plan.description);
                    plan2.put("name", packageInfo.plan.name);
                    // For a free trial, refs whose type contains "trial" are picked; otherwise
                    // only refs without it. If several refs match, the last one wins, because each
                    // put overwrites the previous one.
                    if(isFreeTrial){
                        // Worked case: refs typed "std", "std_trial" and "pro". The paid path
                        // writes "std", then replaces it with "pro", so pro's id, type and group
                        // are sent. The trial path sends only std_trial's. If no ref matches, the
                        // plan block has no id, type or group.
                        for(RefBean ref:packageInfo.plan.refs){
                            if(ref.type.contains("trial")){
                                plan2.put("id", ref.id);
                                plan2.put("type", ref.type);
                                plan2.put("group", ref.group);
                            }
                        }
                    }else{
                        for(RefBean ref:packageInfo.plan.refs){
                            if(!ref.type.contains("trial")){
                                plan2.put("id", ref.id);
                                plan2.put("type", ref.type);
                                plan2.put("group", ref.group);
                            }
                        }
                    }

                }
                // Names and description are copied from packageInfo.plan, not from the plan
                // argument, whose fields supply only sku and trial days.
                product.put("plan", plan2);

                // price
                JSONObject price = new JSONObject();
                {
                    // Current amount, currency and original amount are copied unchanged from the
                    // package's price.
                    price.put("curAmount", packageInfo.price.curAmount);
                    price.put("currency", packageInfo.price.currency);
                    price.put("oriAmount", packageInfo.price.oriAmount);
                }
                product.put("price", price);
            }
            jsonObject.put("product", product);

            // activity Policy
            if(activityPolicy != null) {
                // The policy is turned into JSON with Gson and parsed back, so it nests as a JSON
                // object and not as an escaped string. If it is null the key is omitted.
                String data = new Gson().toJson(activityPolicy);
                JSONObject activityJson = new JSONObject(data);
                jsonObject.put("activityPolicy", activityJson);
            }

            // buyer
            JSONObject buyer = new JSONObject();
            {
                // The key here is "username". buyCloudStoragePlanCn uses "userName", so the two
                // servers expect different casing.
                buyer.put("username", SigninManager.getInstance().getLoginUsername());
            }
            jsonObject.put("buyer", buyer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Posts to the fixed V2 new-order URL, no matter which plan is chosen.
        PostRequest<ResponseBean<RequestBuyBean>> request = OkGo.<ResponseBean<RequestBuyBean>>post(ServiceConfig.orderReqnewV2Url).tag(requestTag);

        String jsonbody = ServiceConfig.buildRequestJson(jsonObject, null);
        request.upJson(jsonbody)
                .execute(new JsonCallback<ResponseBean<RequestBuyBean>>() {
                    @Override
                    public void onError(Response<ResponseBean<RequestBuyBean>> response) {
                        super.onError(response);
                        callback.onFail(-100, context.getResources().getString(R.string.http_server_error));
                    }

                    @Override
                    public void onSuccess(Response<ResponseBean<RequestBuyBean>> response) {
                        ResponseBean<RequestBuyBean> result = response.body();
                        if (result.isSuccess()) {
                            RequestBuyBean data = result.result;

                            callback.onSuccess(data);
                        } else {
                            callback.onFail(result.getResultCode(), result.message);
                        }
                    }
                });
    }
    /**
     * A variant of buyCloudStoragePlan that adds the app vendor code, takes the pay mode from the
     * caller and sends no activity policy. payType must be non-null, because it is compared with
     * equals when the URL is chosen.
     */
    public void buyCloudStoragePlanCn(CloudStoragePlanBean.CloudStoragePlan plan,
                                      String payType, net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.Package packageInfo, boolean isFreeTrial, ApiCallback<RequestBuyCnBean> callback){
        JSONObject jsonObject = new JSONObject();
        try {
            // The vendor code comes from ServiceConfig, not from any device.
            jsonObject.put("appVendorCode",ServiceConfig.vendorCode);
            jsonObject.put("sku", plan.sku);
            // The caller's payType is stored as the pay mode and later decides the endpoint.
            jsonObject.put("payMode", payType);
            jsonObject.put("trialDays", plan.trialDays);
            //product
            JSONObject product = new JSONObject();
            {
                product.put("serviceMonths", packageInfo.serviceMonths);
                product.put("unit", packageInfo.unit);
                // An empty buyModes list throws here, as in the non-Cn method.
                product.put("buyMode", packageInfo.buyModes.get(0));
                //plan
                JSONObject plan2 = new JSONObject();
                {
                    plan2.put("description", packageInfo.plan.description);
                    plan2.put("name", packageInfo.plan.name);
                    // Same rule for choosing refs as above: trial refs for a free trial, otherwise
                    // non-trial refs, with the last match winning.
                    if(isFreeTrial){
                        for(RefBean ref:packageInfo.plan.refs){
                            if(ref.type.contains("trial")){
                                plan2.put("id", ref.id);
                                plan2.put("type", ref.type);
                                plan2.put("group", ref.group);
                            }
                        }
                    }else{
                        for(RefBean ref:packageInfo.plan.refs){
                            if(!ref.type.contains("trial")){
                                plan2.put("id", ref.id);
                                plan2.put("type", ref.type);
                                plan2.put("group", ref.group);
                            }
                        }
                    }

                }
                product.put("plan", plan2);

                // price
                JSONObject price = new JSONObject();
                {
                    price.put("curAmount", packageInfo.price.curAmount);
                    price.put("currency", packageInfo.price.currency);
                    price.put("oriAmount", packageInfo.price.oriAmount);
                }
                product.put("price", price);
            }
            jsonObject.put("product", product);

            // buyer
            JSONObject buyer = new JSONObject();
            {
                // The buyer key is spelled "userName" in this request.
                buyer.put("userName", SigninManager.getInstance().getLoginUsername());
            }
            jsonObject.put("buyer", buyer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // "alipay" selects orderReqnewChnUrl. Any other pay type, including "paypal", goes to
        // orderReqnewUrl. The comparison is case-sensitive.
        PostRequest<ResponseBean<RequestBuyCnBean>> request = OkGo.<ResponseBean<RequestBuyCnBean>>post(
                payType.equals("alipay") ? ServiceConfig.orderReqnewChnUrl : ServiceConfig.orderReqnewUrl
        ).tag(requestTag);

        String jsonbody = ServiceConfig.buildRequestJson(jsonObject, null);
        request.upJson(jsonbody)
        .execute(new JsonCallback<ResponseBean<RequestBuyCnBean>>() {
            @Override
            public void onError(Response<ResponseBean<RequestBuyCnBean>> response) {
                super.onError(response);
                callback.onFail(-100, context.getResources().getString(R.string.http_server_error));
            }

            @Override
            public void onSuccess(Response<ResponseBean<RequestBuyCnBean>> response) {
                ResponseBean<RequestBuyCnBean> result = response.body();
                if (result.isSuccess()) {
                    RequestBuyCnBean data = result.result;
                    callback.onSuccess(data);
                } else {
                    callback.onFail(result.getResultCode(), result.message);
                }
            }
        });
    }

    /**
     * Requests a pay order that carries no plan or product data, only the buyer, the vendor code
     * and the pay mode. It always posts to trialOrderReqnewChnUrl.
     */
    public void createCnPayOrder(String payType, ApiCallback<RequestBuyCnBean> callback){
        JSONObject jsonObject = new JSONObject();
        JSONObject buyer = new JSONObject();
        try {
            // The buyer block uses "username", as in buyCloudStoragePlan, not "userName" as in
            // buyCloudStoragePlanCn.
            buyer.put("username",SigninManager.getInstance().getLoginUsername());
            jsonObject.put("buyer",buyer);
            jsonObject.put("appVendorCode",ServiceConfig.vendorCode);
            jsonObject.put("payMode", payType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The endpoint is fixed and does not change with payType, unlike buyCloudStoragePlanCn.
        PostRequest<ResponseBean<RequestBuyCnBean>> request = OkGo.<ResponseBean<RequestBuyCnBean>>post(ServiceConfig.trialOrderReqnewChnUrl).tag(requestTag);

        String jsonbody = ServiceConfig.buildRequestJson(jsonObject, null);
        request.upJson(jsonbody)
          .execute(new JsonCallback<ResponseBean<RequestBuyCnBean>>() {
            @Override
            public void onError(Response<ResponseBean<RequestBuyCnBean>> response) {
                super.onError(response);
                callback.onFail(-100, context.getResources().getString(R.string.http_server_error));
            }

            @Override
            public void onSuccess(Response<ResponseBean<RequestBuyCnBean>> response) {
                ResponseBean<RequestBuyCnBean> result = response.body();
                if (result.isSuccess()) {
                    RequestBuyCnBean data = result.result;
                    callback.onSuccess(data);
                } else {
                    callback.onFail(result.getResultCode(), result.message);
                }
            }
        });
    }


}
