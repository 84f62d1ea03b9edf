/*
 * Fragment for recorded playback of a battery camera inside BatteryPlayActivity, driven by the
 * activity's function controls through FunctionListener. onAttach takes the activity and two of
 * its views, and onCreateView inflates the layout and finds the TF card and cloud panels.
 * onActivityCreated then loads the camera from the device cache, builds a CameraPlayView in replay
 * mode and wires the listeners, in that order. Seek and group calls are written into the
 * controller's fields. The controller outlives the view: onPause releases the player and marks it
 * for restart, and only onDestroy drops it.
 */
package net.jalvinex.wansviewplus.main.device.bSeriesCamera.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import app.cameraplay.CameraPlayView;

import app.connect.DeviceConnectManager;

import app.dialog.DialogManager;

import playback.PlaybackListener;

import org.greenrobot.eventbus.EventBus;

import event.CloudPlanType;
import event.CloudServiceEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.List;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.cloud.CloudAboutActivity;
import net.jalvinex.wansviewplus.main.cloud.CloudPlanBuyActivity;
import net.jalvinex.wansviewplus.main.device.bSeriesCamera.BatteryPlayActivity;
import net.jalvinex.wansviewplus.main.device.function.FunctionDataHelper;
import net.jalvinex.wansviewplus.main.device.function.controlView.record.RECORD_UI_MODE;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.CalendarActivity;
import net.jalvinex.wansviewplus.support.core.api.BaseApi;
import net.jalvinex.wansviewplus.support.core.api.CloudStorageApi;
import net.jalvinex.wansviewplus.support.core.bean.GroupListBean;
import net.jalvinex.wansviewplus.support.core.bean.LinkInfo;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStorageOrderBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.core.video.player.CustomMedia;

/**
 * Also a LinkInfo.MessageCallback, where only a connect failure with code -1 has an effect.
 */
public class BatteryReplayFragment extends BaseReplayFragment implements View.OnClickListener, LinkInfo.MessageCallback {
    private CameraPlayView replayController;
    private BatteryPlayActivity activity;
    private BaseApi cloudService;
    private List<String> recordDates;
    private Camera camera;
    private String deviceId;
    private TextView statusText;
    private boolean ready = true;
    private boolean visible = true;
    private RECORD_UI_MODE recordUiMode;
    private DeviceConnectManager connectState;
    private boolean busy = false;
    private long lastClickTime = 0;
    private FrameLayout playContainer;
    private CloudStorageApi cloudApi;
    private LinearLayout playRoot;
    private LinearLayout emptyTfLayout;
    private LinearLayout offlineTfLayout;
    private LinearLayout notLanLayout;
    private FrameLayout lanRefreshLayout;
    private LinearLayout cloudEmptyLayout;
    private LinearLayout cloudNotJoinLayout;
    private Button cloudJoinButton;
    private List<GroupListBean.GroupInfo> groupList = new ArrayList<>();
    /**
     * Shared DialogManager instance, used to close the LOADING dialog when a connection fails.
     */
    private DialogManager loadingState = DialogManager.getInstance();
    private TextView tfErrorText;
    private TextView cloudNoteContent;
    private TextView cloudNoteTitle;
    private AppCompatButton cloudBuyButton;
    private TextView cloudIntroText;
    /**
     * The default of 2 makes the calendar screen open with type 0.
     */
    private int calendarType = 2;
    /**
     * Passed unchanged to the calendar screen as keepDays.
     */
    private int keepDays = 0;
    /**
     * Separate from the inherited replayCallback: setReplayCallback fills this field and
     * setupPlayer reads it.
     */
    private PlaybackListener replayCallback2;
    private boolean hasCloudPlan = false;
    private List<CloudStorageOrderBean.CloudStorageOrder> cloudOrders = new ArrayList<>();

    /**
     * Static accessor for the screen listener callbacks, read at the moment of each call.
     */
    static BatteryPlayActivity activityOf(BatteryReplayFragment fragment) {
        return fragment.activity;
    }

    private void bindActivityViews() {
        // Called from onAttach, so these views come from the host activity, not from this
        // fragment's layout.
        statusText = activity.getTitleView();
        playContainer = activity.getSettingView();
    }

    private void initData() {
        camera = MainApplication.getInstance().getDeviceCache().get(deviceId);
        // Two separate CloudStorageApi instances, one of them held as the BaseApi type.
        cloudService = new CloudStorageApi(activity);
        cloudApi = new CloudStorageApi(activity);

    }

    /**
     * Needs findViews and setupPlayer to have run first, because it uses the buttons and the
     * controller they set.
     */
    private void bindListeners() {
        cloudJoinButton.setOnClickListener(this);
        lanRefreshLayout.setOnClickListener(this);
        replayController.setScreenListener(new CameraPlayView.ScreenListener() {
            @Override
            public void onPermissionDenied() {
            }

            @Override
            public void onFullscreenEnter() {
                activityOf(BatteryReplayFragment.this).disableTitleMargin();
            }

            @Override
            public void onFullscreenExit() {
                activityOf(BatteryReplayFragment.this).enableTitleMargin();

            }
        });
    }

    private void setupPlayer() {
        FrameLayout playerLayout = new FrameLayout(activity);
        playerLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Built only once per fragment instance, so a recreated view reuses the same controller.
        if (replayController == null) {
            replayController = new CameraPlayView(activity, camera, 1);
            replayController.setProgressVisibility(View.GONE);
            replayController.initReplay2();
        }
        View controllerRoot = replayController.getRootView();
        // A controller root still attached to an earlier view tree must be detached first, because
        // Android throws when a view that already has a parent is added again.
        if (controllerRoot.getParent() instanceof ViewGroup) {
            ((ViewGroup) controllerRoot.getParent()).removeView(controllerRoot);
        }
        playerLayout.addView(controllerRoot);
        // Index 0 puts the player first in playRoot, ahead of the panels.
        playRoot.addView(playerLayout, 0);
        // Called on every setupPlayer, including when the controller is reused.
        if (replayCallback2 != null) {
            replayCallback2.onPlayerCreated();
        }
        // Re-applied each time, so the controller uses the activity's current function view
        // controller.
        replayController.setFunctionController(activity.functionViewController);
    }

    private void findViews(View view) {
        playRoot = view.findViewById(R.id.ll_play_root);
        emptyTfLayout = view.findViewById(R.id.ll_tf_empty);
        offlineTfLayout = view.findViewById(R.id.ll_tf_offline);
        notLanLayout = view.findViewById(R.id.ll_tf_not_lan);
        cloudEmptyLayout = view.findViewById(R.id.ll_cloud_empty);
        cloudNotJoinLayout = view.findViewById(R.id.ll_cloud_not_join);
        cloudJoinButton = view.findViewById(R.id.btn_cloud_join);
        lanRefreshLayout = view.findViewById(R.id.fl_lan_refresh);
        tfErrorText = view.findViewById(R.id.tv_tf_error);
        cloudNoteContent = view.findViewById(R.id.tv_cloud_note_content);
        cloudNoteTitle = view.findViewById(R.id.tv_cloud_note_title);
        cloudBuyButton = view.findViewById(R.id.btn_cloud_buy);
        cloudIntroText = view.findViewById(R.id.tv_cloud_introduction);
    }

    public static BatteryReplayFragment newInstance(String param1) {
        BatteryReplayFragment fragment = new BatteryReplayFragment();
        Bundle args = new Bundle();
        args.putString("deviceId", param1);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Hides the TF card and cloud hint panels once a record UI mode has been set.
     */
    private void hideEmptyPanels() {
        // Returns early when no mode has been set or the views are not yet inflated, as when
        // setRecordUiMode arrives before onCreateView.
        if (recordUiMode == null
                || emptyTfLayout == null
                || notLanLayout == null
                || cloudNotJoinLayout == null
                || cloudEmptyLayout == null
                || offlineTfLayout == null) {
            return;
        }
        emptyTfLayout.setVisibility(View.GONE);
        offlineTfLayout.setVisibility(View.GONE);
        notLanLayout.setVisibility(View.GONE);
        cloudEmptyLayout.setVisibility(View.GONE);
        cloudNotJoinLayout.setVisibility(View.GONE);
    }

    @Override
    public void setZoomLevel(float position) {
        if (replayController != null) {
            // Stores the target position and flags it as pending; the controller applies the seek
            // itself.
            replayController.seekPosition = position;
            replayController.seekPending = true;
        }
    }

    @Override
    public void setRecordUiMode(RECORD_UI_MODE mode) {
        this.recordUiMode = mode;
        hideEmptyPanels();
    }

    @Override
    public void setGroupList(List<GroupListBean.GroupInfo> groups) {
        if (replayController != null) {
            // Replaces the controller's group list and lays it out again for this camera.
            replayController.groupList = groups;
            replayController.getOrientationHelper().updateLayout(camera, activity.functionViewController);
        }
    }

    @Override
    public boolean isPlaybackLocked() {
        // Playback in this fragment is never locked.
        return false;
    }

    @Override
    public void onPageChanged(int page) {
    }

    @Override
    public int getPlaybackMode() {
        return 0;
    }

    @Override
    public void selectGroup(GroupListBean.GroupInfo groupInfo) {
        if (replayController != null) {
            // Selecting a group starts it from position 0.
            replayController.seekPosition = 0.0f;
            replayController.selectedGroup = groupInfo;
            replayController.playGroup(groupInfo);
        }
    }

    @Override
    public void refresh() {
        // Refresh only leaves fullscreen and needs the controller built in onActivityCreated.
        replayController.exitFullscreen();
    }

    @Override
    public CustomMedia getCustomMedia3() {
        return replayController.getPlayerView().getCustomMedia();
    }

    @Override
    public void selectDate(Calendar date) {
        // Choosing a date stops the current playback; the date argument is not read here.
        replayController.stopPlayback();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        if (getArguments() != null) {
            // Must be read before initData, which looks the camera up by this id.
            deviceId = getArguments().getString("deviceId");
        }
        initData();
        setupPlayer();
        bindListeners();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = (BatteryPlayActivity) context;
        // Must follow the activity assignment above, since it reads views from the activity.
        bindActivityViews();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_middle_date: {
                Intent intent = new Intent(activity, CalendarActivity.class);
                // The type is 1 unless calendarType is 2, the default, which gives 0.
                intent.putExtra("type", calendarType != 2 ? 1 : 0);
                intent.putExtra("tzName", camera.getTimeConfig().getTzName());
                intent.putExtra("keepDays", keepDays);
                // The record dates are copied into a new ArrayList, or sent as null when none were
                // loaded.
                intent.putStringArrayListExtra("recordDates", recordDates == null ? null : new ArrayList<>(recordDates));
                // Opens on the current time in the camera's time zone; the result comes back under
                // request code 10.
                intent.putExtra("currentSelectDate", Calendar.getInstance(TimeZone.getTimeZone(camera.getTimeConfig().getTzName())));
                startActivityForResult(intent, 10);
                break;
            }
            case R.id.tv_cloud_introduction: {
                Intent intent = new Intent(activity, CloudAboutActivity.class);
                intent.putExtra("type", 0);
                activity.startActivity(intent);
                break;
            }
            case R.id.fl_lan_refresh: {
                // Posts true on the KEY_CALENDAR channel of FunctionDataHelper for its observers.
                FunctionDataHelper.getInstance().with("KEY_CALENDAR", boolean.class).postValue(true);
                break;
            }
            case R.id.btn_cloud_buy: {
                Intent intent = new Intent(activity, CloudPlanBuyActivity.class);
                intent.putExtra("type", 0);
                startActivity(intent);
                break;
            }
            case R.id.btn_cloud_join:
                // The activity is finished before the join event is posted on EventBus.
                activity.finish();
                EventBus.getDefault().post(new CloudServiceEvent(2, CloudPlanType.JOIN));
                break;
            default:
                break;
        }
    }

    @Override
    public void onConnectFail(String error, int errorCode) {
        // Only error code -1 closes the LOADING dialog; other failures leave it as it is.
        if (errorCode == -1) {
            loadingState.close("LOADING", -1);
        }
    }

    @Override
    public void onConnectSuccess(LinkInfo info) {
    }

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are found here, but listeners are attached later in onActivityCreated.
        View view = inflater.inflate(R.layout.fragment_battery_replay, null);
        findViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The only place the controller is dropped, which is why it survives view recreation.
        if (replayController != null) {
            replayController.releasePlayer();
        }
        replayController = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a ready player is released; it is then marked to restart, and its icons and cover
        // are reset for when the page returns.
        if (replayController != null && replayController.isPlayerReady()) {
            replayController.releasePlayer();
            replayController.setNeedsRestart(true);
            replayController.resetPlayIcons();
            replayController.showCover();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies the panel hiding again in case the mode arrived while the views were absent.
        hideEmptyPanels();
    }

    @Override
    public void setReplayCallback(PlaybackListener replayCallback) {
        // Stored in replayCallback2 because setupPlayer reads that field; it must be set before
        // onActivityCreated to receive onPlayerCreated.
        this.replayCallback2 = replayCallback;
    }

    /**
     * Null before onActivityCreated and after onDestroy.
     */
    public CameraPlayView getController() {
        return replayController;
    }
}
