/*
 * Shows a camera's alerts for one selected day and lets the user play, download, delete or open
 * them. setupContent picks today's date in the camera's time zone, or in the app's local one. It
 * then wires the list, date picker and buttons, and asks for the dates that have alerts. Only a
 * non-empty answer leads to loadAlarms, which fetches that day's alerts and switches between the
 * list and the empty view. Picking a date goes through onDateSelected, which updates the date
 * fields and playable flag before reloading. bindViews must run before setupContent, which writes
 * to the views it looks up.
 */
package net.jalvinex.wansviewplus.main.device.function.controlView;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nineoldandroids.animation.ObjectAnimator;

import app.dialog.ConfirmDialog2;
import app.dialog.DetailDialog;
import app.dialog.DialogManager;

import app.util.DensityUtil;
import app.util.TimeUtils;
import util.ToastUtil;

import event.RefreshEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.alert.AlertDetailActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.device.adapter.AlertListAdapter;
import net.jalvinex.wansviewplus.support.core.api.AlarmApi;
import net.jalvinex.wansviewplus.support.core.api.ApiCallback;
import net.jalvinex.wansviewplus.support.core.bean.AlarmBean;
import net.jalvinex.wansviewplus.support.core.bean.AlarmListBean;
import net.jalvinex.wansviewplus.support.customview.SwipeRefreshLayout;
import net.jalvinex.wansviewplus.support.utils.SharedMethod;

import picker.DatePicker;

public class DynamicControlView extends AbstractControlView {
    private SwipeRefreshLayout mRefreshLayout;
    private LinearLayout mDateLinear;
    private LinearLayout mEmptyLinear;
    private NestedScrollView mContentLayout;
    private RecyclerView mAlarmListRv;
    private AlertListAdapter mAlertAdapter;
    private ImageView mUpIv;
    private TextView mDateTv;
    private Button mShowMoreBtn;

    /**
     * Created on the first delete request and reused afterwards; only its confirm listener changes
     * between uses.
     */
    private ConfirmDialog2 mDeleteDialog;

    private AlarmApi alarmApi;
    /**
     * Selected day as passed to the alert APIs and the picker; selectDateParam is always
     * recomputed from it with TimeUtils.toDateParam so the two stay in step.
     */
    private String selectDate;
    private String selectDateParam;
    private DatePicker datePicker;
    /**
     * Per-alert action dialog, created lazily in onPlay and reused for every later alert.
     */
    private DetailDialog mMoreDialog;

    public DynamicControlView(Context context) {
        super(context);
    }

    @Override
    protected String getTittle() {
        return contentView.getContext().getString(R.string.alert_nav);
    }

    @Override
    public void setupContent(){
        alarmApi = new AlarmApi(getContext());
        // The same time-zone choice is repeated in loadAlarms to decide whether the selected day
        // is today, so both places must pick the zone the same way.
        if (camera.getTimeConfig() == null) {
            selectDate = TimeUtils.getCurrentDate(getContext(), String.valueOf(MainApplication.getInstance().getLocalInfo().timeZone));
            selectDateParam = TimeUtils.toDateParam(selectDate);
            datePicker = new DatePicker(getContext(), selectDate, String.valueOf(MainApplication.getInstance().getLocalInfo().timeZone));
        } else {
            selectDate = TimeUtils.getCurrentDate(getContext(), camera.getTimeConfig().getTzValue());
            selectDateParam = TimeUtils.toDateParam(selectDate);
            datePicker = new DatePicker(getContext(), selectDate, camera.getTimeConfig().getTzValue());
        }
        mDateTv.setText(TimeUtils.formatDate(selectDate));
        mAlertAdapter = new AlertListAdapter(getContext(), camera.isIPC());
        // Playability depends on both the selected date and the camera, so it is set here and
        // recomputed in onDateSelected whenever the date changes.
        mAlertAdapter.setPlayable(SharedMethod.instance.canPlayAlarm(contextRef.get(), selectDate, camera));
        mAlarmListRv.setAdapter(mAlertAdapter);
        mAlarmListRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a 24 dp gap below every alert row and none on the other sides.
                outRect.set(0, 0, 0, DensityUtil.dp2px(getContext(), 24));
            }
        });
        mAlarmListRv.setNestedScrollingEnabled(true);
        mAlarmListRv.setLayoutManager(new LinearLayoutManager(getContext()));

        mDateLinear.setOnClickListener(this::expandDatePicker);
        mShowMoreBtn.setOnClickListener(this::openAlertDetail);
        datePicker.setOnCollapseListener(this::collapseDatePicker);
        datePicker.setOnDateSelectedListener(this::onDateSelected);
        mAlertAdapter.setListener(new AlertListAdapter.AlarmActionListener() {
            @Override
            public void onPlay(int index, String type, String time, String alarmId) {
                if (mMoreDialog == null) {
                    mMoreDialog = new DetailDialog(getContext());
                }

                // Shared cameras get the dialog without the delete option.
                mMoreDialog.setDeletable(!camera.isShare());

                // The listener is replaced on every tap so that download and delete act on the
                // index and alarm id of the alert just tapped, not the one the dialog was first
                // built for.
                mMoreDialog.setListener(new DetailDialog.DetailListener() {
                    @Override
                    public void onDownload() {
                        if (camera != null) {
                            AlarmBean alarmBean = mAlertAdapter.getAlarm(index);
                            SharedMethod.instance.openAlarmMedia(contextRef.get(), selectDate, alarmBean, camera, type);
                        }
                    }

                    @Override
                    public void onDelete() {
                        confirmDelete(index, alarmId);
                    }
                });

                if (!mMoreDialog.isShowing()) {
                    mMoreDialog.show();
                }
            }

            @Override
            public void onItemSelected(int position) {
                // The tapped position is not used; like the show-more button, this opens the
                // detail screen for the whole selected day.
                AlertDetailActivity.start(getContext(), camera.deviceId, selectDate);
            }
        });

        // The spinner is turned off by whichever callback ends this chain: below on empty dates or
        // failure, otherwise in loadAlarms.
        mRefreshLayout.setRefreshing(true);

        alarmApi.getAlarmDates(camera.deviceId, new ApiCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> dates) {
                // A null or empty date list means there are no alerts to load, so no per-day
                // request is made and the views keep their initial visibility.
                if (dates != null && dates.size() > 0) {
                    datePicker.setDates(dates);
                    Collections.sort(dates, String::compareTo);
                    loadAlarms();
                    datePicker.select(selectDate);
                } else {
                    mRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFail(int error, String message) {
                mRefreshLayout.setRefreshing(false);
            }
        });
    }

    //删除提示弹窗
    private void confirmDelete(int index, String alarmId) {
        if (mDeleteDialog == null) {
            mDeleteDialog = new ConfirmDialog2(getContext());
            mDeleteDialog.setMessage(getContext().getResources().getString(R.string.me_download_delete_tip));
            mDeleteDialog.setConfirmBackground(R.drawable.shape_red_fill);
            mDeleteDialog.setCancelBackground(R.drawable.shape_blue_stroke);
        }
        // Set on every call so the reused dialog deletes the alert of this call, not that of an
        // earlier one.
        mDeleteDialog.setConfirmListener(() -> DynamicControlView.this.onDeleteConfirmed(index, alarmId));
        mDeleteDialog.show();
    }

    private void onDeleteConfirmed(int index, String alarmId) {
        deleteAlarm(index, alarmId);
    }

    // 删除告警
    private void deleteAlarm(int index, String alarmId) {
        // The loading dialog is closed in both callbacks, so either outcome of the request clears
        // it.
        DialogManager.getInstance().show("LOADING", getContext());
        // Sends a one-element list because this screen deletes alerts one at a time.
        alarmApi.deleteAlarms(camera.deviceId, selectDate, Arrays.asList(alarmId), new ApiCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                DialogManager.getInstance().close("LOADING", 0);
                ToastUtil.showMessage(mContentLayout, R.string.common_success);
                // Removes the row locally by position instead of reloading the day from the
                // server.
                mAlertAdapter.removeItem(index);
                // A RefreshEvent is posted only when the first row is removed; other deletions
                // stay local to this list.
                if (index == 0) {
                    EventBus.getDefault().post(new RefreshEvent(0));
                }
            }

            @Override
            public void onFail(int error, String message) {
                DialogManager.getInstance().close("LOADING", 0);
                ToastUtil.showMessage(mContentLayout, message);
            }
        });
    }

    //跳转至详情页
    private void openAlertDetail(View view) {
        AlertDetailActivity.start(getContext(), camera.deviceId, selectDate);
    }

    //点击日期展示日期选择器
    private void expandDatePicker(View view) {
        datePicker.expand(mDateLinear);
        // Flips the arrow icon 180 degrees over 500 ms; collapseDatePicker runs the reverse so the
        // icon follows the picker state.
        ObjectAnimator.ofFloat(mUpIv, "rotationX", 0, 180).setDuration(500).start();
    }

    //点击日期选择器折叠日期选择器
    private void collapseDatePicker() {
        ObjectAnimator.ofFloat(mUpIv, "rotationX", 180, 0).setDuration(500).start();
    }

    //日期选择器日期选择监听
    private void onDateSelected(String dateStr) {
        // selectDate and selectDateParam must both be updated before loadAlarms, which sends both
        // to the server.
        selectDate = dateStr;
        mDateTv.setText(TimeUtils.formatDate(selectDate));
        selectDateParam = TimeUtils.toDateParam(selectDate);
        mAlertAdapter.setPlayable(SharedMethod.instance.canPlayAlarm(contextRef.get(), selectDate, camera));
        loadAlarms();
    }

    private void loadAlarms() {
        // Avoids restarting the spinner when setupContent has already turned it on.
        if (!mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(true);
        }

        // The flag is 1 only when the selected date equals today in the camera's time zone (the
        // app's local one when it has no time config), otherwise 0. The trailing 0 and 5 are the same for every date.
        alarmApi.getAlarms(camera.deviceId, selectDate, selectDateParam, TextUtils.equals(selectDate,
                TimeUtils.getCurrentDate(getContext(), camera.getTimeConfig() == null
                        ? String.valueOf(MainApplication.getInstance().getLocalInfo().timeZone)
                        : camera.getTimeConfig().getTzValue())) ? 1 : 0,
                0, 5, new ApiCallback<AlarmListBean>() {
            @Override
            public void onSuccess(AlarmListBean data) {
                mRefreshLayout.setRefreshing(false);
                // A null body, a null list or zero alerts all show the empty view instead of the
                // list.
                if (data != null && data.alarms != null && data.alarms.size() != 0) {
                    mEmptyLinear.setVisibility(View.GONE);
                    mContentLayout.setVisibility(View.VISIBLE);
                    mAlertAdapter.setAlarms(data.alarms);
                } else {
                    mEmptyLinear.setVisibility(View.VISIBLE);
                    mContentLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(int error, String message) {
                // On failure only the spinner stops; the list or empty view shown before stays as
                // it was.
                mRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    protected void bindViews(View view) {
        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.layout_refresh);
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // The layout starts disabled, so its refreshing state changes only through the
        // setRefreshing calls in this class.
        mRefreshLayout.setEnabled(false);
        mDateLinear = (LinearLayout) view.findViewById(R.id.ll_date);
        mEmptyLinear = (LinearLayout) view.findViewById(R.id.ll_empty);
        mContentLayout = (NestedScrollView) view.findViewById(R.id.ll_content);
        mAlarmListRv = (RecyclerView) view.findViewById(R.id.rv_alarm_list);
        mUpIv = (ImageView) view.findViewById(R.id.iv_more);
        mDateTv = (TextView) view.findViewById(R.id.tv_date);
        mShowMoreBtn = (Button) view.findViewById(R.id.btn_show_more);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_dynamic;
    }
}
