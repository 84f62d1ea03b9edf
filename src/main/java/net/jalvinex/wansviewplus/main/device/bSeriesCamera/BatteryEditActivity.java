/*
 * Lets the user pick recorded clip groups for one camera day and then download or delete them in
 * bulk. initData reads the device id, day and mode from the intent. Mode 0 fetches the day's
 * groups at once, while mode 1 first calls loadDeviceStorage and only then loadRecords. Either
 * path fills BatteryCloudEditAdapter, whose selection state drives the select-all, download and
 * delete buttons. Deletion goes through a confirm dialog to the cloud or device call that matches
 * the mode, and a successful delete sets refresh, which onBackPressed hands back to the caller.
 */
package net.jalvinex.wansviewplus.main.device.bSeriesCamera;

import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.ConfirmDialog2;
import app.download.TaskDownloadManager;
import app.util.DensityUtil;
import app.util.TimeUtils;
import util.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.device.bSeriesCamera.adapter.BatteryCloudEditAdapter;
import net.jalvinex.wansviewplus.support.core.api.AlarmApi;
import net.jalvinex.wansviewplus.support.core.api.ApiCallback;
import net.jalvinex.wansviewplus.support.core.api.BaseApi;
import net.jalvinex.wansviewplus.support.core.api.CloudStorageApi;
import net.jalvinex.wansviewplus.support.core.api.LocalApiUnit;
import net.jalvinex.wansviewplus.support.core.bean.GroupListBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;

public class BatteryEditActivity extends BaseTittleActivity {

    private BatteryCloudEditAdapter adapter;
    private ConfirmDialog2 dialog;
    private BaseApi api;
    private String deviceId;
    /**
     * Day string from the intent, used only for the toolbar title.
     */
    private String cdate;
    private CloudStorageApi cloudStorageApi;
    private AlarmApi alarmApi;
    /**
     * Looked up lazily from the application device cache by deviceId; the delete and load paths
     * read its access key, storage URL and time zone.
     */
    private Camera camera;
    private FrameLayout loadLayout;
    private FrameLayout endLayout;
    private RecyclerView recyclerView;
    private TextView selectAllView;
    private ImageView downloadButton;
    private ImageView deleteButton;
    private LocalApiUnit localApi;
    /**
     * 0 selects the cloud path (CloudStorageApi plus AlarmApi deletion), 1 the device path
     * (LocalApiUnit); any other value leaves api null and loads nothing.
     */
    private int type;
    private boolean loaded = true;
    private boolean visible = true;
    /**
     * Expected as eight digits, year then month then day; loadRecords rejects any other length.
     */
    private String selectedTime;
    /**
     * Becomes true after any successful delete and is returned in the result intent, so the caller
     * knows its list is stale.
     */
    private boolean refresh = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_alert_edit;
    }


    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            deviceId = getIntent().getStringExtra("deviceId");
            cdate = getIntent().getStringExtra("cdate");
            selectedTime = getIntent().getStringExtra("selectedTime");
            type = getIntent().getIntExtra("type", 0);
            getToolbar().setTittle(TimeUtils.formatDisplayDate(cdate));
            // Relies on initView having already created the adapter; this line would throw if the
            // adapter were still null.
            adapter.setSelectedTime(selectedTime);
            if (type == 0) {
                api = new CloudStorageApi(this);
                alarmApi = new AlarmApi(this);
                loadRecords();
            } else if (type == 1){
                api = new LocalApiUnit(this);
                // The device path loads storage first; its success callback then calls
                // loadRecords, so both steps share one progress dialog.
                loadCloudStorage();
            }
        }
    }

    @Override
    protected void initListener() {
        selectAllView.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        this.getToolbar().setLeftImg(R.mipmap.ic_back);
        this.getToolbar().setRightText(R.string.common_cancel);
        this.getToolbar().setRightTextColor(getResources().getColor(R.color.colorPrimary));
        recyclerView = (RecyclerView) findViewById(R.id.rv_alarm_list);
        selectAllView = (TextView) findViewById(R.id.tv_selectAll);
        downloadButton = (ImageView) findViewById(R.id.iv_download);
        deleteButton = (ImageView) findViewById(R.id.iv_delete);
        loadLayout = (FrameLayout) findViewById(R.id.fl_load);
        endLayout = (FrameLayout) findViewById(R.id.fl_end);
        adapter = new BatteryCloudEditAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Every item gets a 24dp gap below it, and the first also gets 24dp above, so the list
        // starts and is separated by the same spacing.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (recyclerView.getChildAdapterPosition(view) == 0) {
                    outRect.set(0, DensityUtil.dp2px(BatteryEditActivity.this, 24), 0, DensityUtil.dp2px(BatteryEditActivity.this, 24));
                } else {
                    outRect.set(0, 0, 0, DensityUtil.dp2px(BatteryEditActivity.this, 24));
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        // The result is always RESULT_CANCELED, so the caller has to read the "refresh" and "date"
        // extras, not the result code, to learn whether anything changed.
        Intent intent = new Intent();
        intent.putExtra("refresh", refresh);
        intent.putExtra("date", selectedTime);
        this.setResult(RESULT_CANCELED, intent);
        this.finish();
    }

    @Override
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.tv_selectAll:
                adapter.selectAll();
                break;
            // The toolbar's right-hand cancel text behaves exactly like the back key.
            case R.id.rl_right:
                onBackPressed();
                break;
            case R.id.iv_delete:
                if (adapter == null) {
                    return;
                }
                List<String> starts = adapter.getSelectedStarts();
                // getSelectedStarts returns null only when the adapter has no groups at all, so an
                // empty screen ignores the tap, while groups present but none selected get the
                // toast.
                if (starts == null) {
                    return;
                }
                if (starts.size() == 0) {
                    ToastUtil.showToast(R.string.me_download_choose_delete);
                } else {
                    showDeleteDialog();
                }
                break;
            case R.id.iv_download:
                if (adapter == null) {
                    return;
                }
                List<GroupListBean.GroupInfo> delGroups = adapter.getSelectedGroups();
                if (delGroups == null) {
                    return;
                }
                if (delGroups.size() == 0) {
                    ToastUtil.showToast(R.string.me_download_choose_download);
                } else {
                    // Each selected group becomes its own one-item download task, so the start and
                    // end times come from the same group; for tsStart 100 and tsEnd 160 the task
                    // key is "100160".
                    for (GroupListBean.GroupInfo item : delGroups) {
                        List<GroupListBean.GroupInfo> downloadGroups = new ArrayList<>();
                        downloadGroups.add(item);
                        long startTime = downloadGroups.get(0).tsStart;
                        long endTime = downloadGroups.get(downloadGroups.size() - 1).tsEnd;
                        TaskDownloadManager.getInstance().startGroupDownload(downloadGroups, String.valueOf(startTime) + String.valueOf(endTime), 0, 0);
                    }
                }
                break;
        }
    }

    private void deleteCloudRecords() {
        progressDialogManager.showDialog("LOADING", BatteryEditActivity.this);
        // Safe to index 0 here because the delete button only opens the dialog when at least one
        // group is selected; the first selected group's local date is sent for all selected
        // starts.
        GroupListBean.GroupInfo firstGroup = adapter.getSelectedGroups().get(0);
        alarmApi.deleteAlarms(deviceId, firstGroup.createLocalDate, adapter.getSelectedStarts(), new ApiCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                progressDialogManager.dismissDialog("LOADING", 0);
                ToastUtil.showToast(R.string.common_success);
                // Set before the list is pruned so that going back afterwards reports the change
                // even if nothing else happens.
                refresh = true;
                adapter.removeSelected();
            }

            @Override
            public void onFail(int status, String error) {
                progressDialogManager.dismissDialog("LOADING", 0);
                ToastUtil.showMessage(error);
            }
        });
    }

    private void deleteDeviceRecords() {
        // Created on first use and kept for later deletes, separate from api.
        if (localApi == null) {
            localApi = new LocalApiUnit(this);
        }
        List<GroupListBean.GroupInfo> groups = adapter.getSelectedGroups();
        // With nothing selected this only redraws the list and never calls the device.
        if (groups == null || groups.size() <= 0) {
            adapter.notifyDataSetChanged();
            return;
        }
        progressDialogManager.showDialog("LOADING", BatteryEditActivity.this);
        // The time zone name and value of the first selected group are used for the whole batch.
        localApi.deleteLocalRecords(deviceId, camera.accessKey, groups.get(0).tzName,
                groups.get(0).tzValue, groups, new ApiCallback<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        progressDialogManager.dismissDialog("LOADING", 0);
                        ToastUtil.showToast(R.string.common_success);
                        refresh = true;
                        adapter.removeSelected();
                    }

                    @Override
                    public void onFail(int status, String msg) {
                        progressDialogManager.dismissDialog("LOADING", 0);
                        ToastUtil.showMessage(msg);
                    }
                });
    }

    private void loadCloudStorage() {
        // The dialog is shown only if it is not already open, so a load chain never stacks a
        // second spinner over the first.
        if (!progressDialogManager.hasDialog("LOADING") || !progressDialogManager.getDialog("LOADING").isShowing()) {
            progressDialogManager.showDialogWithTimeout("LOADING", BatteryEditActivity.this, 250000);
        }
        if (camera == null) {
            camera = MainApplication.getInstance().getDeviceCache().get(deviceId);
        }
        api.loadDeviceStorage(camera.getCloudStorUrl(), deviceId, camera.accessKey,
                camera.getTimeConfig().getTzValue(), new ApiCallback<List<String>>() {
                    @Override
                    public void onSuccess(List<String> strings) {
                        // loadRecords, not this callback, closes the dialog on success, because it
                        // keeps the spinner running through the second request.
                        loadRecords();
                    }

                    @Override
                    public void onFail(int status, String error) {
                        progressDialogManager.dismissDialog("LOADING", 0);
                    }
                });
    }

    private void showDeleteDialog() {
        // The dialog is built once and reused; its confirm handler reads type at click time to
        // choose the cloud or device delete.
        if (dialog == null) {
            dialog = new ConfirmDialog2(this);
            dialog.setMessage(getResources().getString(R.string.me_download_delete_tip));
            dialog.setConfirmBackground(R.drawable.shape_red_fill);
            dialog.setCancelBackground(R.drawable.shape_blue_stroke);
            dialog.setOnConfirmListener(new ConfirmDialog2.DialogClickListener() {
                @Override
                public void onConfirm() {
                    if (type == 0) {
                        deleteCloudRecords();
                    } else {
                        deleteDeviceRecords();
                    }
                }
            });
        }
        dialog.show();
    }

    public void loadRecords() {
        if (camera == null) {
            camera = MainApplication.getInstance().getDeviceCache().get(deviceId);
        }
        Calendar calendar = Calendar.getInstance();
        // This returns before this method shows a dialog, and hides any dialog left open by
        // loadCloudStorage, so a bad date leaves no spinner running.
        if (TextUtils.isEmpty(selectedTime) || selectedTime.length() != 8) {
            if (progressDialogManager.hasDialog("LOADING")) {
                progressDialogManager.dismissDialog("LOADING", 0);
            }
            return;
        }
        // Calendar months are zero-based, so a month substring of "07" becomes index 6; year and
        // day are passed as parsed.
        calendar.set(Integer.parseInt(selectedTime.substring(0, 4)), Integer.parseInt(selectedTime.substring(4, 6)) - 1, Integer.parseInt(selectedTime.substring(6, 8)));
        calendar.setTimeZone(TimeZone.getTimeZone(camera.getTimeConfig().getTzName()));
        // Clearing the time fields makes selectedTs point at the start of the chosen day, from
        // which TimeUtils derives the day's start and end in the camera's zone.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        long selectedTs = calendar.getTimeInMillis();
        // When called from loadCloudStorage the dialog is already showing, so this guard keeps the
        // same one open.
        if (!progressDialogManager.hasDialog("LOADING") || !progressDialogManager.getDialog("LOADING").isShowing()) {
            progressDialogManager.showDialogWithTimeout("LOADING", BatteryEditActivity.this, 250000);
        }
        if (cloudStorageApi == null) {
            cloudStorageApi = new CloudStorageApi(this);
        }
        api.getRecordGroups(camera.getCloudStorUrl(), deviceId, camera.accessKey, camera.getTimeConfig().getTzValue(), TimeUtils.getDayStart(selectedTs, camera.getTimeConfig().getTzName()), TimeUtils.getDayEnd(selectedTs, camera.getTimeConfig().getTzName()), new ApiCallback<GroupListBean>() {
            @Override
            public void onSuccess(GroupListBean groupListBean) {
                progressDialogManager.dismissDialog("LOADING", 0);
                // A null or empty result leaves the adapter's current list untouched instead of
                // clearing it.
                if (groupListBean != null && groupListBean.groups != null && groupListBean.groups.size() > 0) {
                    // The groups are copied before sorting so the response's own list is not
                    // reordered; the adapter then keeps and mutates this copy.
                    List<GroupListBean.GroupInfo> sortedGroups = new ArrayList<>(groupListBean.groups);
                    // newest first
                    Collections.sort(sortedGroups, (lhs, rhs) -> {
                        if (lhs.tsStart < rhs.tsStart) {
                            return 1;
                        } else if (lhs.tsStart > rhs.tsStart) {
                            return -1;
                        } else {
                            return 0;
                        }
                    });
                    adapter.setGroups(sortedGroups);
                }
            }

            @Override
            public void onFail(int status, String error) {
                progressDialogManager.dismissDialog("LOADING", 0);
            }
        });
    }
}
