package net.jalvinex.wansviewplus.support.core.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.bean.AlarmBean;
import net.jalvinex.wansviewplus.support.core.bean.AlarmCalendarBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;

/**
 * Alerts and messages: a camera's alarms, alarm days and feeding logs from its message (EMC)
 * service, the unread survey over several EMC hosts, and the system messages of the account.
 */
public class AlarmApi extends BaseApi {
    private final Context context;

    public AlarmApi(Context context) {
        this.context = context;
    }

    /** The camera's EMC URL plus path; devices that need it get their type after "/v1/". */
    private static String emc(String deviceId, String path, String formatPath) {
        Camera c = MainApplication.getInstance().getDeviceCache().get(deviceId);
        String base = c == null || c.getEmcUrl() == null ? ServiceConfig.emcBaseUrl : c.getEmcUrl();
        return base + (c != null && c.isNeedChangeUrl() ? String.format(formatPath, c.deviceType) : path);
    }

    static String emcUrl(String deviceId) {
        return emc(deviceId, ServiceConfig.alarmsListPath, ServiceConfig.alarmsListFormatPath);
    }

    /** One page of a day's alarms; today = 1 when date is today. */
    public void getAlarms(String deviceId, String date, String dateParam, int today, int offset, int limit, ApiCallback callback) {
        post(emc(deviceId, ServiceConfig.alarmsListPath, ServiceConfig.alarmsListFormatPath), json("deviceId", deviceId, "cdate", date,
                "cdateParam", dateParam, "today", today, "offset", offset, "limit", limit), deviceId, Object.class, callback);
    }

    /** The newest alarm of each camera, asked of every EMC host; one merged list arrives, each camera's unread count kept in the alarm count cache. */
    public void getAlarms(Set<String> endpoints, Map aclIds, ApiCallback callback) {
        List<AlarmBean> all = new ArrayList<>();
        int[] left = {endpoints.size()};
        for (String url : endpoints) {
            post(url + ServiceConfig.alarmsSurveyPath, json("aclIds", aclIds == null ? null : new org.json.JSONObject(aclIds)),
                    null, listOf(AlarmBean.class), new ApiCallback<List<AlarmBean>>() {
                        @Override
                        public void onSuccess(List<AlarmBean> list) {
                            if (list != null) all.addAll(list);
                            // A camera of this host the answer leaves out has no alarm left: its count goes to 0.
                            if (list != null) for (Camera c : MainApplication.getInstance().getDeviceManager().getAllDevices()) if (url.equals(c.getDevEmcUrl())) MainApplication.getInstance().getAlarmCountCache().put(c.deviceId, 0);
                            if (list != null) for (AlarmBean a : list) MainApplication.getInstance().getAlarmCountCache().put(a.did, a.unread);
                            if (--left[0] == 0) callback.onSuccess(all);
                        }

                        @Override
                        public void onFail(int code, String message) {
                            if (--left[0] == 0) callback.onSuccess(all);
                        }
                    });
        }
    }

    /** Days (yyyyMMdd) with alarms. */
    public void getAlarmDates(String deviceId, ApiCallback callback) {
        post(emc(deviceId, ServiceConfig.alarmsCalendarPath, ServiceConfig.alarmsCalendarFormatPath), json("deviceId", deviceId), deviceId,
                AlarmCalendarBean.class, new ApiCallback<AlarmCalendarBean>() {
                    @Override
                    public void onSuccess(AlarmCalendarBean bean) {
                        callback.onSuccess(bean == null || bean.cdates == null ? new ArrayList<String>() : bean.cdates);
                    }

                    @Override
                    public void onFail(int code, String message) {
                        callback.onFail(code, message);
                    }
                });
    }

    public void deleteAlarms(String deviceId, String date, List cts, ApiCallback callback) {
        post(emc(deviceId, ServiceConfig.alarmsRemovePath, ServiceConfig.alarmsRemoveFormatPath), json("deviceId", deviceId, "cdate", date, "cts", cts),
                deviceId, Object.class, callback);
    }

    /** The user's answer whether the AI tags of the camera's record groupId were right. */
    public void sendTagFeedback(String deviceId, String groupId, boolean accurate, ApiCallback callback) {
        post(emc(deviceId, "/v1/tags-feedback", "/v1/%1$s/tags-feedback"), json("deviceId", deviceId, "groupId", groupId, "accurate", accurate),
                deviceId, Object.class, callback);
    }

    public void getFeedLogs(String deviceId, Object beforeTs, int limit, ApiCallback callback) {
        post(emc(deviceId, ServiceConfig.feedlogsListPath, "/v1/%1$s/feedlogs-list"), json("deviceId", deviceId, "beforeTs", beforeTs, "limit", limit),
                deviceId, Object.class, callback);
    }

    public void getSystemMsg(String messageId, ApiCallback callback) {
        post(ServiceConfig.sysmsgGotoneUrl, json("msgId", messageId), null, Object.class, callback);
    }

    public void getSystemMsgStatus(ApiCallback callback) {
        post(ServiceConfig.sysmsgStatusUrl, json(), null, Object.class, callback);
    }

    public void getSystemMsgList(ApiCallback callback) {
        post(ServiceConfig.sysmsgListUrl, json(), null, Object.class, callback);
    }
}
