package net.jalvinex.wansviewplus.support.core.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import net.jalvinex.wansviewplus.support.core.bean.AlarmListBean;

/**
 * Alerts for the newer screens (alarm days, alarm lists between two times, removal), the bird
 * library of the account, and reports of account actions.
 */
public class ActionReporter extends AlarmApi {
    public ActionReporter(Context context) {
        super(context);
    }

    public void fetchAlarmDates(String deviceId, ApiCallback callback) {
        getAlarmDates(deviceId, callback);
    }

    /** Alarms between startTime and endTime; the list of the AlarmListBean is delivered. */
    public void getAlarmList(String deviceId, Object startTime, Object endTime, Object today, int offset, int limit, ApiCallback callback) {
        post(emcUrl(deviceId), json("deviceId", deviceId, "startTime", startTime, "endTime", endTime,
                "today", today, "offset", offset, "limit", limit), deviceId, AlarmListBean.class, new ApiCallback<AlarmListBean>() {
            @Override
            public void onSuccess(AlarmListBean bean) {
                callback.onSuccess(bean == null || bean.alarms == null ? new ArrayList<>() : bean.alarms);
            }

            @Override
            public void onFail(int code, String message) {
                callback.onFail(code, message);
            }
        });
    }

    public void fetchBirdSummary(ApiCallback callback) {
        post(ServiceConfig.birdSummaryUrl, json(), null, Object.class, callback);
    }

    public void fetchBirdRecords(String scientificName, int offset, ApiCallback callback) {
        post(ServiceConfig.birdRecordsUrl, json("scientificName", scientificName, "offset", offset), null, Object.class, callback);
    }

    public void removeBirdRecords(String scientificName, List ids, ApiCallback callback) {
        post(ServiceConfig.birdRecordsRemoveUrl, json("scientificName", scientificName, "ids", ids), null, Object.class, callback);
    }

    /** Reports an account action (e.g. "remove"); the answer is not awaited. */
    public void report(String action, Object detail) {
        post(ServiceConfig.actionReportUrl, json("action", action, "detail", detail), null, Object.class, null);
    }
}
