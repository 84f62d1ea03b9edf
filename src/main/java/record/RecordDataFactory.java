/*
 * Picks a record API from the stored type and passes record-group calls through to it. The type
 * starts as CLOUD and changes through setType or its forwarding setters. Each call creates a fresh
 * API object for the current type, so a type change only affects later calls. Results are passed
 * on as they come, except that a null answer becomes an empty list.
 */
package record;

import android.content.Context;

import net.jalvinex.wansviewplus.main.alert.vertical.ILoadRecordCallback;
import net.jalvinex.wansviewplus.support.core.api.ApiCallback;
import net.jalvinex.wansviewplus.support.core.api.BaseApi;
import net.jalvinex.wansviewplus.support.core.api.CloudStorageApi;
import net.jalvinex.wansviewplus.support.core.api.LocalApiUnit;
import net.jalvinex.wansviewplus.support.core.bean.GroupListBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;

import java.util.ArrayList;
import java.util.List;

/**
 * Record groups of a camera for one source: the cloud (type 0), the camera's TF card listed over
 * its local HTTP service (type 1), or TF-card playback through the device (type 2). Lists,
 * loads and removes record groups of the chosen source.
 */
public class RecordDataFactory {

    public static final int CLOUD = 0;
    public static final int CARD = 1;
    public static final int CARD_PLAYBACK = 2;
    /**
     * The named constants all map onto the three values; AI_REPLAY_TYPE equals CARD, for example,
     * so it selects the local API.
     */
    public static final int MODE_CLOUD = CLOUD;
    public static final int RECORD_TYPE_CLOUD = CLOUD;
    public static final int DEFAULT_TYPE = CLOUD;
    public static final int LOCAL = CLOUD;
    public static final int DELETABLE_TYPE = CLOUD;
    public static final int MIXED_RECORD_TYPE = CLOUD;
    public static final int RECORD_TYPE_LOCAL = CARD;
    public static final int RECORD_TYPE_DEVICE = CARD;
    public static final int AI_REPLAY_TYPE = CARD;
    public static final int PRIVATE_REPLAY = CARD_PLAYBACK;

    private final Context context;
    private int type = CLOUD;

    public RecordDataFactory(Context context) {
        this.context = context;
    }

    public void setType(int type) { this.type = type; }
    public void setMode(int mode) { setType(mode); }
    public void setRecordType(int type) { setType(type); }
    public void selectIndex(int type) { setType(type); }
    public int getType() { return type; }

    private BaseApi api() {
        // Any type other than CLOUD, including CARD_PLAYBACK or an unknown number, uses
        // LocalApiUnit.
        return type == CLOUD ? new CloudStorageApi(context) : new LocalApiUnit(context);
    }

    /** The record groups of [start, end] (epoch ms, the camera's day bounds). */
    public void fetchRecordList(String url, Camera camera, long time, long start, long end, ApiCallback<List<GroupListBean.GroupInfo>> callback) {
        // time is not used. The camera's id, access key and zone value are sent along with the
        // bounds.
        api().getRecordGroups(url, camera.deviceId, camera.accessKey, camera.getTimeConfig().getTzValue(), start, end, new ApiCallback<GroupListBean>() {
            @Override
            public void onSuccess(GroupListBean bean) {
                // A null answer or a null group list becomes an empty list, so success never
                // passes null.
                callback.onSuccess(bean == null || bean.groups == null ? new ArrayList<>() : bean.groups);
            }

            @Override
            public void onFail(int code, String message) {
                callback.onFail(code, message);
            }
        });
    }

    public void loadCloudRecords(String url, Camera camera, long time, long start, long end, ILoadRecordCallback<GroupListBean.GroupInfo> callback) {
        fetchRecordList(url, camera, time, start, end, new ApiCallback<List<GroupListBean.GroupInfo>>() {
            @Override
            public void onSuccess(List<GroupListBean.GroupInfo> groups) {
                callback.onFinish(groups);
            }

            @Override
            public void onFail(int code, String message) {
                // The error code is dropped here; ILoadRecordCallback only receives the message.
                callback.onFail(message);
            }
        });
    }

    /** Removes the records from the start group to the end group. */
    public void deleteRecord(String url, Camera camera, GroupListBean.GroupInfo startGroup, GroupListBean.GroupInfo endGroup, ApiCallback<Object> callback) {
        String tzName = camera.getTimeConfig().getTzName(), tzValue = camera.getTimeConfig().getTzValue();
        // The cloud path calls updateGroupTime and the others call removeGroups. Both receive the
        // zone name and value along with the two bounding groups.
        if (type == CLOUD) {
            new CloudStorageApi(context).updateGroupTime(url, camera.deviceId, camera.accessKey, tzName, tzValue, startGroup, endGroup, callback);
        } else {
            new LocalApiUnit(context).removeGroups(url, camera.deviceId, camera.accessKey, tzName, tzValue, startGroup, endGroup, callback);
        }
    }
}
