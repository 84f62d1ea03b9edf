/*
 * Declares what the record view asks of a recording source: days with records, one day's groups,
 * the UI mode, the retention days, a group edit and cancel. Each operation has two names whose
 * defaults call each other, so a source overrides either one.
 */
package net.jalvinex.wansviewplus.main.device.function.controlView.record;

import java.util.List;

import net.jalvinex.wansviewplus.support.core.api.ApiCallback;
import net.jalvinex.wansviewplus.support.core.bean.GroupListBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;

public interface RecordDataSource {
    // Each source implements one naming of these calls; the other naming forwards to it.
    default void loadRecordDates(String apServiceUrl, Camera camera, ApiCallback<List<String>> callback) {
        loadUrls(apServiceUrl, camera, callback);
    }

    default void loadUrls(String url, Camera camera, ApiCallback<List<String>> callback) {
        loadRecordDates(url, camera, callback);
    }

    default void loadRecordGroups(String apServiceUrl, Camera camera, long startTime, long stopTime, long fileId, ApiCallback<GroupListBean> callback) {
        loadGroups(apServiceUrl, camera, startTime, stopTime, fileId, callback);
    }

    default void loadGroups(String url, Camera camera, long startTime, long stopTime, long fileId, ApiCallback<GroupListBean> callback) {
        loadRecordGroups(url, camera, startTime, stopTime, fileId, callback);
    }

    default void loadUiMode(Camera camera, ApiCallback<RECORD_UI_MODE> callback) {
        queryUiMode(camera, callback);
    }

    default void queryUiMode(Camera camera, ApiCallback<RECORD_UI_MODE> callback) {
        loadUiMode(camera, callback);
    }

    /**
     * The only abstract method, so every source must supply it.
     */
    public void cancel();

    default int getMaxCycleDays() {
        return getSourceType();
    }

    /** Days the source keeps records (the switcher's name for getMaxCycleDays). */
    default int getSourceType() {
        return getMaxCycleDays();
    }

    default void editRecordGroup(String apServiceUrl, Camera camera, GroupListBean.GroupInfo oldGroupInfo, GroupListBean.GroupInfo newGroupInfo, ApiCallback<Object> callback) {
        loadRange(apServiceUrl, camera, oldGroupInfo, newGroupInfo, callback);
    }

    /**
     * Arguments pass by position, so oldGroupInfo arrives as startGroup and newGroupInfo as
     * endGroup.
     */
    default void loadRange(String url, Camera camera, GroupListBean.GroupInfo startGroup, GroupListBean.GroupInfo endGroup, ApiCallback<Object> callback) {
        editRecordGroup(url, camera, startGroup, endGroup, callback);
    }
}
