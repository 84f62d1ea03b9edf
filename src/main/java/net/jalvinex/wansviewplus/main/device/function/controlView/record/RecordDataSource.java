package net.jalvinex.wansviewplus.main.device.function.controlView.record;

import java.util.List;

import net.jalvinex.wansviewplus.support.core.api.ApiCallback;
import net.jalvinex.wansviewplus.support.core.bean.GroupListBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;

public interface RecordDataSource {
    public void loadRecordDates(String apServiceUrl, Camera camera, ApiCallback<List<String>> callback);

    public void loadRecordGroups(String apServiceUrl, Camera camera, long startTime, long stopTime, long fileId, ApiCallback<GroupListBean> callback);

    public void loadUiMode(Camera camera, ApiCallback<RECORD_UI_MODE> callback);

    public void cancel();

    int getMaxCycleDays();

    void editRecordGroup(String apServiceUrl, Camera camera, GroupListBean.GroupInfo oldGroupInfo, GroupListBean.GroupInfo newGroupInfo, ApiCallback<Object> callback);
}
