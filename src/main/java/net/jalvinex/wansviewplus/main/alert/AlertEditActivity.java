/*
 * Shows one camera's alarms for a single day as a paged list in which the user can select items,
 * then download or delete them. Entry goes through start or launch, which pack the device, day,
 * start time and filters into the intent that initData reads. initData sets up the adapter and
 * AlertDataHelper and loads the first page, and the scroll listener loads later pages through
 * loadAlarms. The loading, hasMore, cdate and ctime fields are shared between the load callbacks
 * and the scroll listener. Leaving the screen always returns RESULT_OK with a "refresh" flag,
 * which is true only after a successful delete.
 */
package net.jalvinex.wansviewplus.main.alert;

import android.app.Activity;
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

import app.util.DensityUtil;
import app.util.TimeUtils;
import util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.List;

import app.dialog.ConfirmDialog2;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.alert.adapter.AlertEditAdapter;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.api.AlarmApi;
import net.jalvinex.wansviewplus.support.core.api.ApiCallback;
import net.jalvinex.wansviewplus.support.core.bean.AlarmBean;
import net.jalvinex.wansviewplus.support.core.bean.AlarmEditBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.customview.EndlessRecyclerOnScrollListener;

import event.RefreshEvent;
import app.download.TaskDownloadManager;

public class AlertEditActivity extends BaseTittleActivity {

    private RecyclerView recyclerView;
    private AlertEditAdapter adapter;
    private FrameLayout loadLayout;
    private FrameLayout endLayout;
    private TextView selectAllText;
    private ImageView downloadButton;
    private ImageView deleteButton;
    private ConfirmDialog2 deleteDialog;

    private AlarmApi alarmApi;
    private String deviceId;
    private String cdate;
    private String ctime;
    private String selectedTime;
    /**
     * Starts true so the first scroll to the end asks for a page. An empty page does not reset it,
     * so scrolling again retries the load.
     */
    private boolean hasMore = true;
    /**
     * Starts true so the scroll listener cannot start a page load before the first load's callback
     * has set it false.
     */
    private boolean loading = true;
    /**
     * Set only after a successful delete; onBackPressed returns it as the "refresh" extra.
     */
    private boolean refreshed = false;
    private boolean isVideo;

    private int pageIndex = 0;
    /**
     * Type filter and comma-joined AI tag types from the intent, handed to dataHelper before the
     * first load; either may be null.
     */
    private String filter1 = null;
    private String filter2 = null;

    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH'h'mm'm'ss's'");

    private AlertDataHelper dataHelper;

    /** From the alert screen: the day, the alert to start at, the type filter and the AI tag filters. */
    public static void start(Activity activity, String deviceId, String cdate, String ctime, String displayDate, String type,
                             java.util.List<net.jalvinex.wansviewplus.support.customview.timeline.AITag> tags) {
        // Joins the tag types with commas, for example two tags give "a,b". With no tags, or a
        // null list, the builder stays empty and null is passed instead.
        StringBuilder objectTag = new StringBuilder();
        if (tags != null) {
            for (net.jalvinex.wansviewplus.support.customview.timeline.AITag tag : tags) {
                if (objectTag.length() > 0) objectTag.append(',');
                objectTag.append(tag.getType());
            }
        }
        launch(activity, deviceId, cdate, ctime, false, type, objectTag.length() == 0 ? null : objectTag.toString());
    }

    public static void launch(Activity activity, String deviceId, String cdate, String ctime, boolean isVideo, String type, String objectTag) {
        // The ctime argument is stored as "selectedTime" and only marks the playing item. The
        // first query's start time is worked out again in initData from cdate.
        Intent intent = new Intent(activity, AlertEditActivity.class);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("cdate", cdate);
        intent.putExtra("selectedTime", ctime);
        intent.putExtra("isVideo", isVideo);
        intent.putExtra("filter1", type);
        intent.putExtra("filter2", objectTag);
        // Request code 0; the caller reads the "refresh" extra set in onBackPressed.
        activity.startActivityForResult(intent, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_alert_edit;
    }

    @Override
    protected void initView() {
        getToolbar().setLeftImg(R.mipmap.ic_back);
        getToolbar().setRightText(R.string.common_cancel);
        getToolbar().setRightTextColor(getResources().getColor(R.color.colorPrimary));
        recyclerView = findViewById(R.id.rv_alarm_list);
        selectAllText = findViewById(R.id.tv_selectAll);
        downloadButton = findViewById(R.id.iv_download);
        deleteButton = findViewById(R.id.iv_delete);
        loadLayout = findViewById(R.id.fl_load);
        endLayout = findViewById(R.id.fl_end);

        adapter = new AlertEditAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The first row gets 24dp above and below it and every other row gets 24dp below
                // it, so the list opens with a 24dp gap and all rows are 24dp apart.
                if (recyclerView.getChildAdapterPosition(view) == 0) {
                    outRect.set(0, DensityUtil.dp2px(AlertEditActivity.this, 24), 0, DensityUtil.dp2px(AlertEditActivity.this, 24));
                } else {
                    outRect.set(0, 0, 0, DensityUtil.dp2px(AlertEditActivity.this, 24));
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Returning here leaves alarmApi and dataHelper null, which is why onDestroy checks
        // dataHelper before using it.
        if (getIntent() == null) {
            return;
        }

        deviceId = getIntent().getStringExtra("deviceId");
        cdate = getIntent().getStringExtra("cdate");
        selectedTime = getIntent().getStringExtra("selectedTime");
        isVideo = getIntent().getBooleanExtra("isVideo", false);
        filter1 = getIntent().getStringExtra("filter1");
        filter2 = getIntent().getStringExtra("filter2");
        adapter.setPlayingCtime(selectedTime);
        adapter.setSelectable(isVideo);
        // The query cursor starts from a value derived from the day alone. It is not the selected
        // time.
        ctime = TimeUtils.getInitialCtime(cdate);

        getToolbar().setTittle(TimeUtils.formatDateTitle(cdate));

        // Delete is hidden for shared cameras. If the id is empty or the camera is not in the
        // device map, the layout's default visibility stays.
        if (!TextUtils.isEmpty(deviceId)) {
            Camera camera = MainApplication.getInstance().getDeviceMap().get(deviceId);
            if (camera != null) {
                deleteButton.setVisibility(camera.isShare() ? View.GONE : View.VISIBLE);
            }
        }

        alarmApi = new AlarmApi(this);
        dataHelper = new AlertDataHelper();
        // The filters must be set before the first load so that the first page is already
        // filtered.
        dataHelper.setTypeFilter(filter1);
        dataHelper.setObjectFilter(filter2);
        loadAlarms(true);
    }

    @Override
    protected void initListener() {
        selectAllText.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadNextPage(View currentView) {
                super.onLoadNextPage(currentView);
                // While a request is in flight this does nothing, so a fast scroll cannot fire two
                // page loads at once.
                if (!loading) {
                    if (hasMore) {
                        loadAlarms(false);
                    } else {
                        // With no more pages and more than ten rows, the footer is hidden with
                        // state 0, not shown as "no more".
                        if (adapter.getItemCount() > 10) {
                            setFooterState(0);
                        }
                    }
                }
            }
        });
    }

    /**
     * 首次加载或加载下一页
     *
     * @param isFirst 是否首次加载
     */
    private void loadAlarms(final boolean isFirst) {
        // Cleared only in the callbacks, so it guards against overlapping requests until a
        // response or failure arrives.
        loading = true;

        if (isFirst) {
            // Shows the blocking dialog only if it is absent or not already showing, so a repeated
            // first load does not stack a second one.
            if (!progressDialogManager.contains("LOADING") || !progressDialogManager.get("LOADING").isShowing()) {
                progressDialogManager.show("LOADING", this);
            }
        }

        // Later pages show the footer spinner instead of the blocking dialog.
        if (!isFirst) {
            setFooterState(1);
        }

        if (isFirst) {
            // The fourth argument is 1 when cdate equals today's date in the user's time zone and
            // 0 otherwise. For example, if the user opens today's alerts it is 1.
            dataHelper.refreshAlarmList(deviceId, cdate, ctime, TextUtils.equals(cdate, TimeUtils.getTodayDate(this, String.valueOf(MainApplication.getInstance().getUserInfo().timeZone))) ? 1 : 0, 1, new ApiCallback<List<AlarmBean>>() {
                @Override
                public void onFail(int actualCode, String msg) {
                    progressDialogManager.close("LOADING", 0);
                    loading = false;
                    setFooterState(0);
                    // For 429 the server message is shown and hasMore is forced true so scrolling
                    // can retry. For other codes nothing is shown and hasMore keeps its value.
                    if (actualCode == 429) {
                        hasMore = true;
                        ToastUtil.showInView(getContentView(), msg);
                    }
                }

                @Override
                public void onSuccess(List<AlarmBean> alarmBeanList) {
                    progressDialogManager.close("LOADING", 0);
                    setFooterState(0);
                    loading = false;
                    if (alarmBeanList != null && alarmBeanList.size() > 0) {
                        adapter.addAlarms(alarmBeanList);
                        // A full page of ten means more may follow: 10 items give true, 7 give
                        // false. Any page that is not empty moves cdate and ctime to its last
                        // alarm.
                        hasMore = alarmBeanList.size() == 10;
                        cdate = alarmBeanList.get(alarmBeanList.size() - 1).cdate;
                        ctime = alarmBeanList.get(alarmBeanList.size() - 1).ctime;
                    }
                }
            });
        } else {
            // The page size of 10 matches the hasMore test below. cdate and ctime are updated here
            // too but are not passed to this call; deleteAlarms sends the cdate held at that
            // moment.
            dataHelper.loadAlarms(10, new ApiCallback<List<AlarmBean>>() {
                @Override
                public void onFail(int actualCode, String msg) {
                    progressDialogManager.close("LOADING", 0);
                    loading = false;
                    setFooterState(0);
                    if (actualCode == 429) {
                        hasMore = true;
                        ToastUtil.showInView(getContentView(), msg);
                    }
                }

                @Override
                public void onSuccess(List<AlarmBean> alarmBeanList) {
                    progressDialogManager.close("LOADING", 0);
                    setFooterState(0);
                    loading = false;
                    if (alarmBeanList != null && alarmBeanList.size() > 0) {
                        adapter.addAlarms(alarmBeanList);
                        hasMore = alarmBeanList.size() == 10;
                        cdate = alarmBeanList.get(alarmBeanList.size() - 1).cdate;
                        ctime = alarmBeanList.get(alarmBeanList.size() - 1).ctime;
                    }
                }
            });
        }
    }

    private void showDeleteDialog() {
        // The dialog is built once and reused, so its confirm listener is attached a single time.
        if (deleteDialog == null) {
            deleteDialog = new ConfirmDialog2(this);
            deleteDialog.setContent(getResources().getString(R.string.me_download_delete_tip));
            deleteDialog.setConfirmBackground(R.drawable.shape_red_fill);
            deleteDialog.setCancelBackground(R.drawable.shape_blue_stroke);
            deleteDialog.setOnConfirmListener(new ConfirmDialog2.DialogClickListener() {
                @Override
                public void onConfirm() {
                    deleteAlarms();
                }
            });
        }
        deleteDialog.show();
    }


    private void deleteAlarms() {
        progressDialogManager.show("LOADING", this);
        // Sends the selected items' cts with the current cdate, which after any successful load is
        // the date of the last loaded alarm.
        alarmApi.deleteAlarms(deviceId, cdate, adapter.getSelectedCts(), new ApiCallback<Object>() {
            @Override
            public void onFail(int actualCode, String msg) {
                progressDialogManager.close("LOADING", 0);
                ToastUtil.showToast(msg);
            }

            @Override
            public void onSuccess(Object o) {
                progressDialogManager.close("LOADING", 0);
                ToastUtil.showToast(R.string.common_success);
                // On success this sets the refresh flag, posts a RefreshEvent(0) for other
                // listeners, and closes the screen through onBackPressed so the caller gets
                // refresh=true. On failure the screen stays open and shows the message.
                refreshed = true;
                org.greenrobot.eventbus.EventBus.getDefault().post(new RefreshEvent(0));
                onBackPressed();
            }
        });
    }

    // 0: 隐藏底部, 1: 加载中, 2: 没有更多
    protected void setFooterState(int state) {
        switch (state) {
            case 1:
                loadLayout.setVisibility(View.VISIBLE);
                endLayout.setVisibility(View.GONE);
                break;
            case 0:
                loadLayout.setVisibility(View.GONE);
                endLayout.setVisibility(View.GONE);
                break;
            case 2:
                loadLayout.setVisibility(View.GONE);
                endLayout.setVisibility(View.VISIBLE);
                break;
            // Any value other than 0, 1 or 2 leaves both footer views as they are.
            default:
                break;
        }
    }

    @Override
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.tv_selectAll:
                adapter.selectAll();
                break;
            case R.id.iv_download:
                try {
                    // A null selection list returns without a message, while an empty one shows
                    // the "choose" tip.
                    if (adapter == null) {
                        return;
                    }
                    List<AlarmEditBean> selectedItems = adapter.getSelectedItems();
                    if (null == selectedItems) {
                        return;
                    }
                    if (selectedItems.size() == 0) {
                        ToastUtil.showTip(R.string.me_download_choose_download);
                        return;
                    }
                    // The tip depends on isVideo and the first selected item's first av url. If
                    // that item has no avs, the photo tip is shown.
                    if (!isVideo || selectedItems.get(0).avs == null || selectedItems.get(0).avs.isEmpty()
                            || TextUtils.isEmpty(selectedItems.get(0).avs.get(0).url)) {
                        ToastUtil.showTip(R.string.play_down_photo_tip);
                    } else {
                        ToastUtil.showTip(R.string.play_down_video_tip);
                    }
                    // Starts the batch download whichever tip was shown. Any exception from
                    // selection or download is caught and printed, so the click cannot crash the
                    // screen.
                    TaskDownloadManager.getInstance().downloadAlarmBatch(selectedItems);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.iv_delete:
                if (adapter == null) {
                    return;
                }

                List<String> cts = adapter.getSelectedCts();
                if (null == cts) {
                    return;
                }
                // The confirm dialog is shown only when at least one item is selected; the actual
                // delete runs from its confirm button.
                if (cts.size() == 0) {
                    ToastUtil.showToast(R.string.me_download_choose_delete);
                } else {
                    showDeleteDialog();
                }
                break;
            case R.id.rl_right:
                // Leaves through onBackPressed so the refresh flag still goes back to the caller.
                onBackPressed();
                break;
        }
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // The default back behaviour is replaced, so every exit, including the system back key,
        // returns RESULT_OK with the current refresh flag.
        Intent intent = new Intent();
        intent.putExtra("refresh", refreshed);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dataHelper != null) {
            // Cancels the helper's pending requests, so their callbacks should not touch this
            // screen's views after it is destroyed.
            dataHelper.cancelPending();
        }
    }
}
