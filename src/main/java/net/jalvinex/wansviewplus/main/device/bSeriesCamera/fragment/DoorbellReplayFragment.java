/*
 * Shows a doorbell camera's cloud recordings for one day on a scrollable time axis and plays the
 * group under the axis midpoint, inside a BatteryPlayActivity that supplies the title, tab bar and
 * download and delete bars. Startup runs in a fixed order: the device and cloud API are set up and
 * the cloud orders are requested, then the player is created, then the axis and player listeners
 * are attached. The groups list is the shared record cache. loadRecordsAt fills it one day at a
 * time, the axis callbacks look groups up in it to feed the player, and the download and delete
 * actions pick from it by the range the user drags. Download or delete edit mode swaps the normal
 * controls for the matching bar until restoreNormalControls puts them back.
 */
package net.jalvinex.wansviewplus.main.device.bSeriesCamera.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.google.android.material.tabs.TabLayout;

import log.Logger2;

import app.cameraplay.CameraPlayView;
import app.cameraplay.ReplayControlCallback;

import app.cache.SigninManager;

import app.util.TimeUtils;
import util.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import app.dialog.DialogManager;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.cloud.CloudAboutActivity;
import net.jalvinex.wansviewplus.main.cloud.CloudPlanBuyActivity;
import net.jalvinex.wansviewplus.main.device.bSeriesCamera.BatteryPlayActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.CalendarActivity;
import net.jalvinex.wansviewplus.support.core.api.CloudStorageApi;
import net.jalvinex.wansviewplus.support.core.api.ApiCallback;
import net.jalvinex.wansviewplus.support.core.bean.GroupListBean;
import net.jalvinex.wansviewplus.support.core.bean.ReplayUnitBean;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStorageDeviceBean;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStorageOrderBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.core.video.player.CustomMedia;
import net.jalvinex.wansviewplus.support.customview.ReplayTimeAxisView;
import net.jalvinex.wansviewplus.support.utils.preference.SPUtil;

import org.jetbrains.annotations.NotNull;

import app.download.TaskDownloadManager;

public class DoorbellReplayFragment extends BaseChildReplayFragment implements ReplayControlCallback {
    @BindView(R.id.btn_cloud_buy)
    Button btn_cloud_buy;
    @BindView(R.id.fl_bottom_time)
    ConstraintLayout fl_bottom_time;
    @BindView(R.id.fl_delete)
    FrameLayout fl_delete;
    @BindView(R.id.fl_download)
    FrameLayout fl_download;
    @BindView(R.id.lav_scale)
    LottieAnimationView lav_scale;
    @BindView(R.id.ll_bottom_replay)
    ConstraintLayout ll_bottom_replay;
    @BindView(R.id.ll_cloud_empty)
    LinearLayout ll_cloud_empty;
    @BindView(R.id.ll_cloud_not_join)
    LinearLayout ll_cloud_not_join;
    /**
     * Container for the player and the axis; addPlayerView inserts the player at index 0 so it
     * sits above the other children, and updateCloudState hides the whole container when a cloud
     * notice panel is shown.
     */
    @BindView(R.id.ll_play_root)
    LinearLayout mPlayRoot;
    @BindView(net.jalvinex.tscloud.R.id.root)
    LinearLayout mRoot;
    @BindView(R.id.replay_time)
    ReplayTimeAxisView replay_time;
    @BindView(R.id.rl_bottom_normal)
    ConstraintLayout rl_bottom_normal;
    @BindView(R.id.tv_cloud_introduction)
    TextView tv_cloud_introduction;
    @BindView(R.id.tv_cloud_note_content)
    TextView tv_cloud_note_content;
    @BindView(R.id.tv_cloud_note_title)
    TextView tv_cloud_note_title;
    @BindView(R.id.tv_middle_date)
    TextView tv_middle_date;
    @BindView(R.id.tv_replay_bottom_hint)
    TextView tv_replay_bottom_hint;

    /**
     * These views belong to the host activity and are fetched in onAttach by
     * bindPlayActivityViews, so they exist before onCreateView binds this fragment's own views.
     */
    private TabLayout tabLayout;
    private LinearLayout downloadBar, deleteBar;
    private Button downloadButton, deleteDayButton, deleteButton;
    // Nothing sets this: the play screen has no such tab bar, so it is used only when set.
    private BottomNavigationBar bottomNavigationBar;
    private TextView titleView;
    private FrameLayout editLayout;
    // The settings view's visibility before an edit mode hid it; restoreNormalControls puts it back.
    private int editLayoutVisibility = View.VISIBLE;
    private CameraPlayView player;
    private Unbinder unbinder;
    private BatteryPlayActivity playActivity;
    private String deviceId;
    private Camera camera;
    /**
     * Playlist URL of the group now loaded into the player, or null when the axis points at a time
     * with no recording.
     */
    private String m3u8Url;
    /**
     * rangeStart and rangeEnd use the same milliseconds as a group's tsStart, and both are -1 when
     * a download range was too long; lastMidTime is the axis time whose day was last requested, so
     * scrolling within that day does not fetch again.
     */
    private long rangeStart, rangeEnd, lastMidTime;
    /**
     * selectedMonth is zero-based like Calendar.MONTH; the axis callback subtracts one from the
     * parsed month to match.
     */
    private int selectedYear, selectedMonth, selectedDay;
    /**
     * The first response to loadRecordsAt, success or failure, plays the enlarge animation once
     * and then clears this flag.
     */
    private boolean firstLoad = true;
    /**
     * While true, the next loadRecordsAt clears groups and, on its first response, moves the axis
     * to the newest group; that response sets it back to false, so later calls add days to the
     * cache.
     */
    private boolean resetRecords = true;
    private boolean playPending, animateScale = false;
    /**
     * 0 is download mode and 1 is delete mode; only mode 0 applies the ten-minute range limit in
     * onRangeChanged.
     */
    private int editMode;
    /**
     * Last endtime reported by the axis, in seconds (a tsStart divided by 1000); a different value
     * means the midpoint moved onto another group.
     */
    private long lastEndTime = 0;
    /**
     * Whole playback second last seen by onTimeChange, so the axis advances once per second even
     * when the player reports time more often.
     */
    private int lastSecond = 0;
    /**
     * False right after a jump to another group; the first playback tick after a jump advances the
     * axis unsynced and sets it true, and only then may axis drags seek the player.
     */
    private boolean timeSynced = false;
    /**
     * Recording groups for the loaded days, sorted by tsStart after each load; each download or
     * delete range is matched against this list.
     */
    private List<GroupListBean.GroupInfo> groups = new ArrayList<>();
    /**
     * Set through setAutoPlay; restoreNormalControls shows the bottom navigation bar again only
     * when this is true.
     */
    private boolean showNormalControls = true;
    private CloudStorageApi cloudApi;
    private DialogManager loadingManager = DialogManager.getInstance();
    /**
     * Day strings with recordings, sorted in loadRecordDates and passed to the calendar screen;
     * null until that request succeeds.
     */
    private List<String> recordDates;
    /**
     * Days of storage to offer in the calendar; starts at 3 and loadCloudOrders raises it to a
     * longer plan's cycle.
     */
    private int keepDays = 3;
    private boolean initialized = false;
    private List<CloudStorageOrderBean.CloudStorageOrder> orders = new ArrayList<>();
    boolean stateChanged = false;

    /**
     * Factory that stores the device id in the arguments, where initDeviceAndApi reads it back
     * under the same "deviceId" key.
     */
    public static DoorbellReplayFragment newInstance(String deviceId) {
        DoorbellReplayFragment fragment = new DoorbellReplayFragment();
        Bundle bundle = new Bundle();
        bundle.putString("deviceId", deviceId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without a parent; ButterKnife then binds the annotated fields, and
        // onDestroy releases them through the saved unbinder.
        View view = inflater.inflate(R.layout.fragment_battery_replay, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Order matters here: initDeviceAndApi loads camera, which the CameraPlayView constructor in
     * addPlayerView needs, and setupListeners attaches listeners to that player, so it must come
     * last.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initDeviceAndApi();
        addPlayerView();
        setupListeners();
    }

    /**
     * Result of the calendar screen started with request code 10 from the date label click.
     * Missing day fields fall back to the current selection, and an invalid date is ignored, so
     * playback stops only when a real new day was chosen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 10) {
            if (data == null) {
                return;
            }
            int year = data.getIntExtra("year", selectedYear);
            int month = data.getIntExtra("month", selectedMonth);
            int day = data.getIntExtra("day", selectedDay);
            if (TimeUtils.isInvalidDate(year, month, day)) {
                return;
            }
            player.stopPlayback();
            setSelectedDate(year, month, day);
        }
    }

    /**
     * The fragment must be attached to a BatteryPlayActivity, since the cast fails for any other
     * host; the activity's shared views are fetched here for later use.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        playActivity = (BatteryPlayActivity) context;
        bindPlayActivityViews();
    }

    /**
     * Handles the date label, the edit mode buttons, the delete buttons and the plan purchase
     * button. The two edit modes hide the tabs, the settings view and the normal bottom controls,
     * show a title and a hint, switch the axis to range selection and show only their own action
     * bar.
     */
    @OnClick({R.id.ll_middle_date, R.id.fl_download, R.id.fl_delete, R.id.btn_delete_day, R.id.btn_delete, R.id.btn_cloud_buy})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_middle_date:
                Intent intent = new Intent(playActivity, CalendarActivity.class);
                intent.putExtra("type", 0);
                intent.putExtra("tzName", camera.getTimeConfig().getTzName());
                intent.putExtra("keepDays", keepDays);
                // The record dates are copied into an ArrayList because the intent extra needs
                // that type; null is passed through when the dates have not loaded yet.
                intent.putStringArrayListExtra("recordDates", recordDates == null ? null : new ArrayList<>(recordDates));
                Calendar selected = Calendar.getInstance();
                // Only the date fields are set, so the time of day stays that of the current
                // moment; selectedMonth is already zero-based as Calendar expects.
                selected.set(selectedYear, selectedMonth, selectedDay);
                intent.putExtra("currentSelectDate", selected);
                startActivityForResult(intent, 10);
                break;
            case R.id.fl_delete:
                titleView.setVisibility(View.VISIBLE);
                tabLayout.setVisibility(View.GONE);
                // The current visibility is saved before hiding, so leaving edit mode restores
                // whatever state the settings view had.
                editLayoutVisibility = editLayout.getVisibility();
                editLayout.setVisibility(View.INVISIBLE);
                titleView.setText(R.string.play_title_delete);
                rl_bottom_normal.setVisibility(View.GONE);
                tv_replay_bottom_hint.setVisibility(View.VISIBLE);
                tv_replay_bottom_hint.setText(R.string.play_delete_tip);
                replay_time.setCurrentMode(ReplayTimeAxisView.Mode.DownLoad);
                editMode = 1;
                if (bottomNavigationBar != null) bottomNavigationBar.setVisibility(View.GONE);
                downloadBar.setVisibility(View.GONE);
                deleteBar.setVisibility(View.VISIBLE);
                break;
            case R.id.fl_download:
                titleView.setVisibility(View.VISIBLE);
                tabLayout.setVisibility(View.GONE);
                editLayoutVisibility = editLayout.getVisibility();
                editLayout.setVisibility(View.INVISIBLE);
                titleView.setText(R.string.play_title_download);
                rl_bottom_normal.setVisibility(View.GONE);
                tv_replay_bottom_hint.setVisibility(View.VISIBLE);
                tv_replay_bottom_hint.setText(R.string.play_download_tip);
                replay_time.setCurrentMode(ReplayTimeAxisView.Mode.DownLoad);
                editMode = 0;
                if (bottomNavigationBar != null) bottomNavigationBar.setVisibility(View.GONE);
                downloadBar.setVisibility(View.VISIBLE);
                deleteBar.setVisibility(View.GONE);
                break;
            case R.id.btn_delete_day:
                deleteDayRecords();
                break;
            case R.id.btn_delete:
                deleteRangeRecords();
                break;
            case R.id.btn_cloud_buy:
                intent = new Intent(playActivity, CloudPlanBuyActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.btn_cloud_join:
                break;
            case R.id.tv_cloud_introduction:
                intent = new Intent(playActivity, CloudAboutActivity.class);
                intent.putExtra("type", 1);
                playActivity.startActivity(intent);
                break;
        }
    }

    /**
     * The player is restarted on a background path before the view bindings are released; unbind
     * runs even when no player was made.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.restartPlayerAsync();
        }
        unbinder.unbind();
    }

    /**
     * Leaving the screen frees the player only if it was ready, marks it to restart, and leaves
     * the cover image shown in place of the stopped video.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (player != null && player.isPlayerReady()) {
            player.releasePlayer();
            player.setNeedsRestart(true);
            player.resetPlayIcons();
            player.showCover();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Refreshing from the host only leaves full screen; the record list is left as it is.
     */
    @Override
    public void refresh() {
        player.exitFullscreen();
    }

    /**
     * Playback time arrives in milliseconds and is reduced to whole seconds. For example, 12400
     * and 12900 both give 12, so only one axis step is taken; the first step after a jump passes
     * false, and every later step passes true.
     */
    @Override
    public void onTimeChange(long time) {
        int nowSecond = (int) (time / 1000);
        if (lastSecond != nowSecond) {
            lastSecond = nowSecond;

            if (replay_time != null) {
                replay_time.advanceOneSecond(timeSynced);
            }
            timeSynced = true;
        }
    }

    @NotNull
    @Override
    public CustomMedia getMedia() {
        return player.getPlayerView().getCustomMedia();
    }

    /**
     * The flag is only stored here; restoreNormalControls reads it when leaving an edit mode.
     */
    @Override
    public void setAutoPlay(boolean autoPlay) {
        showNormalControls = autoPlay;
    }

    /**
     * Undoes either edit mode: both bars are hidden, the axis goes back to play mode, the tabs and
     * normal bottom controls return, and the settings view gets its saved visibility.
     */
    public void restoreNormalControls() {
        deleteBar.setVisibility(View.GONE);
        downloadBar.setVisibility(View.GONE);
        replay_time.setCurrentMode(ReplayTimeAxisView.Mode.Play);
        titleView.setVisibility(View.GONE);
        tabLayout.setVisibility(View.VISIBLE);
        editLayout.setVisibility(editLayoutVisibility);
        rl_bottom_normal.setVisibility(View.VISIBLE);
        tv_replay_bottom_hint.setVisibility(View.GONE);

        if (showNormalControls) {
            if (bottomNavigationBar != null) bottomNavigationBar.setVisibility(View.VISIBLE);
            downloadBar.setVisibility(View.GONE);
            deleteBar.setVisibility(View.GONE);
        }
    }

    /**
     * The host activity owns these views; taking them here lets the edit modes and
     * restoreNormalControls switch the activity's bars without further lookups.
     */
    private void bindPlayActivityViews() {
        tabLayout = playActivity.getTabLayout();
        downloadBar = playActivity.getDownloadLayout();
        deleteBar = playActivity.getDeleteLayout();
        deleteButton = playActivity.getDeleteButton();
        downloadButton = playActivity.getDownloadButton();
        deleteDayButton = playActivity.getDeleteDayButton();
        titleView = playActivity.getTitleView();
        editLayout = playActivity.getSettingView();
    }

    /**
     * camera comes from the application's device cache by id; a missing argument leaves deviceId
     * null, and the cache lookup then runs with null.
     */
    private void initDeviceAndApi() {
        if (getArguments() != null) {
            deviceId = getArguments().getString("deviceId");
        }

        camera = MainApplication.getInstance().getDeviceCache().get(deviceId);
        cloudApi = new CloudStorageApi(playActivity);

        // The order request runs asynchronously; its callback calls updateCloudState, which loads
        // the record dates and then today's records.
        loadCloudOrders();
    }

    /**
     * Registers this fragment for playback time ticks, ties full screen to the activity's title
     * margin, and routes axis range, midpoint and scale events into the fields above.
     */
    private void setupListeners() {
        player.setTimeListener(this);
        player.setScreenListener(new CameraPlayView.ScreenListener() {
            @Override
            public void onFullscreenEnter() {
                playActivity.disableTitleMargin();
            }

            @Override
            public void onFullscreenExit() {
                playActivity.enableTitleMargin();
            }

            @Override
            public void onPermissionDenied() {
            }
        });

        replay_time.setOnSlideListener(new ReplayTimeAxisView.OnSlideListener() {
            @Override
            public void onSwipe(boolean isSwip) {
            }

            @Override
            public void onRangeChanged(long starttime, long endtime) {
                // The limit applies only in download mode (editMode 0): a range from 0 to 700000
                // ms is over 600000, so both ends become -1 and downloadRangeRecords shows the
                // too-long message; delete ranges are stored as given.
                if (editMode == 0) {
                    // Download ranges longer than ten minutes are marked invalid
                    if (endtime - starttime > 10 * 60 * 1000) {
                        rangeStart = -1;
                        rangeEnd = -1;
                    } else {
                        rangeStart = starttime;
                        rangeEnd = endtime;
                    }
                } else {
                    rangeStart = starttime;
                    rangeEnd = endtime;
                }
            }

            // The axis reports the midpoint time, the start of the group under it in seconds, and
            // the position inside that group. A new group start, or a zero on either side, is
            // handled as a jump that reloads the player; the same start as last time is handled as
            // a seek within the current group.
            @Override
            public void onMidTimeChanged(long midtime, long endtime, float position) {
                if (lastEndTime == 0 || endtime == 0 || (lastEndTime != endtime)) {

                    timeSynced = false;
                    Logger2.debug("position---test", "midTime:" + midtime + "\t\t" +
                            "startTime:" + endtime + "\t\t" +
                            "position:" + position);
                    // The date string is read as year, month and day digits at fixed places (0 to
                    // 4, 4 to 6, 6 to 8); the month is reduced by one to match Calendar's
                    // zero-based months.
                    String dateLabel = TimeUtils.formatDisplayDate(TimeUtils.toDateString(midtime));
                    selectedYear = Integer.parseInt(TimeUtils.toDateString(midtime).substring(0, 4));
                    selectedMonth = Integer.parseInt(TimeUtils.toDateString(midtime).substring(4, 6)) - 1;
                    selectedDay = Integer.parseInt(TimeUtils.toDateString(midtime).substring(6, 8));
                    tv_middle_date.setText(dateLabel);

                    // The axis gives the group start in seconds while tsStart is in milliseconds,
                    // so endtime is multiplied back; a midpoint over a gap finds no group and gets
                    // the default cover with a null URL.
                    GroupListBean.GroupInfo group = findGroupByStart(endtime * 1000);
                    player.showCover();
                    if (group != null) {
                        m3u8Url = group.m3u8Url;
                        playPending = true;
                        if (player.isPlayerReady()) {
                            player.pausePlayback();
                            player.resetPlayIcons();
                        }
                        applyGroupToPlayer(group);
                    } else {
                        m3u8Url = null;
                        playPending = true;

                        player.showDefaultCover();
                        player.setMediaUrl(m3u8Url);

                    }

                    // Records are fetched again only when the midpoint crosses into another day;
                    // loadRecordsAt also skips days already in the cache.
                    if (!TimeUtils.isSameDay(lastMidTime, midtime)) {
                        lastMidTime = midtime;
                        loadRecordsAt(midtime);
                    }

                    if (player.isPlayerReady()) {
                        player.switchToLive();
                    }
                } else {

                    // Seeking waits until the first playback tick after a jump (timeSynced) and
                    // until the player reports prepared, so a drag never seeks a stream that is
                    // still loading.
                    if (timeSynced && player.getPlayerView() != null && player.getPlayerView().isPrepared()) {
                        player.getPlayerView().setposition(position);
                    }
                }
                // Stored on both paths, so the next callback with the same group start is treated
                // as a seek.
                lastEndTime = endtime;
            }

            // State 0 loads the shrink animation and 1 the enlarge animation; any other value
            // replays whichever animation was loaded last. The animator listener below hides the
            // view when it ends.
            @Override
            public void onScaleChanged(int state) {
                lav_scale.setVisibility(View.VISIBLE);
                if (state == 0) {
                    lav_scale.setAnimation("shrink.json");
                } else if (state == 1) {
                    lav_scale.setAnimation("enlarge.json");
                }
                if (!lav_scale.isAnimating()) {
                    lav_scale.playAnimation();
                }
            }
        });

        lav_scale.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                lav_scale.setVisibility(View.GONE);
            }
        });

        setClickListeners();
    }

    /**
     * The player is created only once and reused if this runs again; its root view is wrapped in a
     * full-width container so it can be inserted as the first child of the play root.
     */
    private void addPlayerView() {
        FrameLayout layoutContainer = new FrameLayout(playActivity);
        layoutContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        if (player == null) {
            player = new CameraPlayView(playActivity, camera, 1);
            player.setProgressVisibility(View.GONE);
        }

        layoutContainer.addView(player.getRootView());
        mPlayRoot.addView(layoutContainer, 0);
        replay_time.setCurrentMode(ReplayTimeAxisView.Mode.Play);

        // Without a time configuration the axis keeps its default time zone.
        if (camera != null && camera.getTimeConfig() != null) {
            replay_time.setTimeZone(camera.getTimeConfig().getTzName());
        }
    }

    /**
     * Fetches cloud plan orders for product types 1 and 2 and product codes 3, 6 and 16, and finds
     * the first order that lists this device. The shared loading dialog is shown only if it is not
     * already open, so overlapping requests do not stack dialogs.
     */
    private void loadCloudOrders() {
        if (!loadingManager.contains("LOADING") || !loadingManager.get("LOADING").isShowing()) {
            loadingManager.show("LOADING", playActivity, 250000);
        }
        List<Integer> productTypes = new ArrayList<>();
        productTypes.add(1);
        productTypes.add(2);
        List<Integer> productCodes = Arrays.asList(
                3,
                6,
                16
        );

        cloudApi.getStorageOrdersByType(productTypes, productCodes, new ApiCallback<CloudStorageOrderBean>() {
            @Override
            public void onSuccess(CloudStorageOrderBean result) {
                loadingManager.close("LOADING", 0);
                orders = result.orders;
                if (orders != null) {
                    try {
                        orderLoop:
                        for (CloudStorageOrderBean.CloudStorageOrder order : orders) {
                            if (order.devices != null && order.devices.size() > 0) {
                                for (CloudStorageDeviceBean device : order.devices) {
                                    if (TextUtils.equals(device.did, deviceId)) {
                                        // keepDays becomes the larger of the current value and the
                                        // plan's cycle: with keepDays 3, a cycle of "7" gives 7
                                        // and "1" keeps 3. A non-numeric cycle throws, the catch
                                        // logs it, and keepDays stays unchanged.
                                        keepDays = keepDays > Integer.valueOf(order.cycleDays) ? keepDays : Integer.valueOf(order.cycleDays);
                                        // The labelled break leaves both loops at the first order
                                        // that lists the device, so later orders for the same
                                        // device are not checked.
                                        break orderLoop;
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (camera.isShare()) {
                    updateCloudState(0);
                } else {
                    Boolean hasCloud = (Boolean) SPUtil.getInstance(playActivity, "ACCOUNT").get("ACCOUNT_HAS_CLOUD_" + SigninManager.getInstance().getLoginUsername(), false);
                    if (hasCloud) {
                        if (camera.isCloudInService()) {
                            updateCloudState(0);
                        } else {
                            updateCloudState(0);
                        }
                    } else {
                        updateCloudState(0);
                    }
                }
            }

            @Override
            public void onFail(int error_code, String error_msg) {
                loadingManager.close("LOADING", 0);
                updateCloudState(0);
            }
        });
    }

    /**
     * Connects the activity's own buttons; the delete buttons lead to the same methods as the
     * fragment's clicked views.
     */
    private void setClickListeners() {
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadRangeRecords();
            }
        });

        deleteDayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDayRecords();
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteRangeRecords();
            }
        });
    }

    /**
     * Stores the chosen date, shows its label and reloads from scratch: resetRecords makes
     * loadRecordsAt clear the cache and move the axis to that day's newest group. The calendar
     * gets the camera's time zone and zeroed time fields before the day's start is read.
     */
    private void setSelectedDate(int year, int month, int day) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;

        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        calendar.setTimeZone(TimeZone.getTimeZone(camera.getTimeConfig().getTzName()));
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        String dateLabel = TimeUtils.formatDisplayDate(TimeUtils.toDateString(calendar.getTimeInMillis()));
        tv_middle_date.setText(dateLabel);

        resetRecords = true;
        loadRecordsAt(calendar.getTimeInMillis());
    }

    /**
     * Both cases stop snapshots, mark the player to restart and show a cover; a group supplies its
     * playlist URL and key frame image, and null clears both.
     */
    private void applyGroupToPlayer(GroupListBean.GroupInfo group) {
        if (group == null) {
            player.setSnapshotAllowed(false);
            player.setMediaUrl(null);
            player.setNeedsRestart(true);
            player.showCover();
            player.setCoverImage(null);
        } else {
            player.setSnapshotAllowed(false);
            player.setMediaUrl(group.m3u8Url);
            player.setNeedsRestart(true);
            player.showCover();
            player.setCoverImage(group.intraPicture);
        }
    }

    /**
     * Status 0 shows the replay panel and starts loading today's data; status 1 shows the empty
     * cloud notice with the upgrade text and purchase button; status 2 shows the not-joined panel.
     * The early return covers callbacks that arrive before the player and views exist.
     */
    private void updateCloudState(int status) {
        if (player == null || mPlayRoot == null) {
            return;
        }
        if (status == 0) {
            mPlayRoot.setVisibility(View.VISIBLE);
            ll_cloud_empty.setVisibility(View.GONE);
            ll_cloud_not_join.setVisibility(View.GONE);

            player.switchToLive();

            // Today is taken in the camera's time zone, and the axis is centred on that day's
            // start while the cache is emptied, before the record dates are fetched.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeZone(TimeZone.getTimeZone(camera.getTimeConfig().getTzName()));
            selectedYear = calendar.get(Calendar.YEAR);
            selectedMonth = calendar.get(Calendar.MONTH);
            selectedDay = calendar.get(Calendar.DAY_OF_MONTH);

            groups.clear();
            replay_time.setMidTimeStamp(TimeUtils.getDayStart(calendar.getTimeInMillis(), camera.getTimeConfig().getTzName()));

            String dateLabel = TimeUtils.formatDisplayDate(TimeUtils.toDateString(System.currentTimeMillis()));
            tv_middle_date.setText(dateLabel);

            loadRecordDates();
        } else if (status == 1) {
            mPlayRoot.setVisibility(View.GONE);
            ll_cloud_empty.setVisibility(View.VISIBLE);
            ll_cloud_not_join.setVisibility(View.GONE);

            tv_cloud_note_title.setText(R.string.cloud_battery_upgrade);
            tv_cloud_note_content.setText(R.string.cloud_battery_upgrade_detail);

            tv_cloud_introduction.setText(R.string.cloud_storage_learn_more);
            tv_cloud_introduction.setTag(false);
            btn_cloud_buy.setText(R.string.cloud_buy_now);
            btn_cloud_buy.setBackgroundResource(R.drawable.shape_blue_fill);
        } else if (status == 2) {
            mPlayRoot.setVisibility(View.GONE);
            ll_cloud_empty.setVisibility(View.GONE);
            ll_cloud_not_join.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches the days that have recordings for the calendar, then loads records for the current
     * moment. A failure only closes the dialog, leaving recordDates as it was.
     */
    private void loadRecordDates() {
        if (!loadingManager.contains("LOADING") || !loadingManager.get("LOADING").isShowing()) {
            loadingManager.show("LOADING", playActivity, 250000);
        }

        camera.getCloudStorUrl();
        cloudApi.getCloudAlarmCalendar(deviceId, camera.accessKey, camera.getTimeConfig().getTzValue(), new ApiCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> result) {
                recordDates = result;
                // Plain string order; it matches date order when all strings share one
                // fixed-width, year-first form.
                Collections.sort(recordDates, (date1, date2) -> date1.compareTo(date2));

                Calendar calendar = Calendar.getInstance();
                calendar.setTimeZone(TimeZone.getTimeZone(camera.getTimeConfig().getTzName()));
                loadRecordsAt(calendar.getTimeInMillis());
            }

            @Override
            public void onFail(int error_code, String error_msg) {
                loadingManager.close("LOADING", 0);
            }
        });
    }

    /**
     * Exact match on the start time in milliseconds, checked in list order; an empty list or no
     * match gives null.
     */
    private GroupListBean.GroupInfo findGroupByStart(long start) {
        if (groups == null || groups.size() == 0) {
            return null;
        }
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).tsStart == start) {
                return groups.get(i);
            }
        }
        return null;
    }

    /**
     * Loads one day of record groups around time. Unless resetRecords is set, a day that already
     * has a cached group is skipped and the dialog closed. Otherwise the request covers that day's
     * start to end in the camera's time zone, and the results are added to groups.
     */
    private void loadRecordsAt(long time) {
        if (resetRecords) {
            groups.clear();
        } else {
            for (GroupListBean.GroupInfo group : groups) {
                if (TimeUtils.isSameDay(group.tsStart, time)) {
                    loadingManager.close("LOADING", 0);
                    return;
                }
            }
        }

        if (!loadingManager.contains("LOADING") || !loadingManager.get("LOADING").isShowing()) {
            loadingManager.show("LOADING", playActivity, 250000);
        }

        long startTime = time;
        long endTime = time;
        cloudApi.getCloudRecordGroups(
                deviceId,
                camera.accessKey,
                camera.getTimeConfig().getTzValue(),
                TimeUtils.getDayStart(startTime, camera.getTimeConfig().getTzName()),
                TimeUtils.getDayEnd(endTime, camera.getTimeConfig().getTzName()),
                new ApiCallback<GroupListBean>() {
                    // Orders groups by start time so the cache and the axis run oldest to newest.
                    private static int compareByStart(GroupListBean.GroupInfo o1, GroupListBean.GroupInfo o2) {
                        return Long.compare(o1.tsStart, o2.tsStart);
                    }

                    @Override
                    public void onSuccess(GroupListBean result) {
                        loadingManager.close("LOADING", 0);

                        if (firstLoad) {
                            lav_scale.setVisibility(View.VISIBLE);
                            lav_scale.setAnimation("enlarge.json");
                            if (!lav_scale.isAnimating()) {
                                lav_scale.playAnimation();
                            }
                            firstLoad = false;
                        }

                        if (result != null && result.groups != null && result.groups.size() > 0) {
                            groups.addAll(result.groups);
                            // The whole cache is sorted after adding, since a day loaded by
                            // scrolling back can be older than the groups already held.
                            Collections.sort(groups, (o1, o2) -> compareByStart(o1, o2));

                            List<ReplayUnitBean> replayUnits = new ArrayList<>();
                            for (int i = 0; i < groups.size(); i++) {
                                replayUnits.add(new ReplayUnitBean(
                                        groups.get(i).tsStart / 1000,
                                        groups.get(i).tsEnd / 1000,
                                        groups.get(i).recordType
                                ));

                                // On a reset only the last group after sorting, which is the
                                // newest, is centred and loaded. lastEndTime is set to its start
                                // in seconds, so the axis callback that follows sees the same
                                // group and seeks instead of reloading.
                                if (resetRecords && i == groups.size() - 1) {
                                    resetRecords = false;
                                    replay_time.setMidTimeStamp(groups.get(i).tsStart);
                                    lastEndTime = groups.get(i).tsStart / 1000;
                                    lastMidTime = groups.get(i).tsStart;

                                    m3u8Url = groups.get(i).m3u8Url;
                                    playPending = true;
                                    applyGroupToPlayer(groups.get(i));
                                }
                            }
                            // The axis takes start and end in seconds, so each group's millisecond
                            // times are divided by 1000 above.
                            replay_time.setRecordList(replayUnits);
                        } else {
                            // On a reset with no recordings, the axis is centred on the day's
                            // start and the cover is reset so no earlier video stays shown.
                            if (resetRecords) {
                                resetRecords = false;
                                m3u8Url = null;
                                playPending = true;
                                replay_time.setMidTimeStamp(TimeUtils.getDayStart(time, camera.getTimeConfig().getTzName()));
                                player.showCover();
                                player.resetCoverImage();
                            }
                        }
                    }

                    @Override
                    public void onFail(int error_code, String error_msg) {
                        loadingManager.close("LOADING", 0);

                        if (firstLoad) {
                            lav_scale.setVisibility(View.VISIBLE);
                            lav_scale.setAnimation("enlarge.json");
                            if (!lav_scale.isAnimating()) {
                                lav_scale.playAnimation();
                            }
                            firstLoad = false;
                        }

                        // A failed reset still centres the axis on the requested day, and clearing
                        // the flag lets later scrolling add days.
                        if (resetRecords) {
                            resetRecords = false;
                            replay_time.setMidTimeStamp(TimeUtils.getDayStart(time, camera.getTimeConfig().getTzName()));
                        }
                    }
                });
    }

    /**
     * A range of -1 marks one longer than ten minutes. A group is taken when it straddles the
     * range start, straddles the range end, or lies strictly inside: with a range of 1000 to 5000,
     * groups 500 to 1500, 4500 to 6000 and 2000 to 3000 are all taken.
     */
    private void downloadRangeRecords() {
        if (rangeStart == -1 || rangeEnd == -1) {
            ToastUtil.showMessage(mPlayRoot, R.string.play_download_too_long);
            return;
        }

        if (groups != null && groups.size() > 0) {
            List<GroupListBean.GroupInfo> tempList = new ArrayList<>();
            StringBuilder fileName = new StringBuilder();

            for (GroupListBean.GroupInfo group : groups) {
                if ((group.tsStart < rangeStart && group.tsEnd > rangeStart)
                        || (group.tsStart < rangeEnd && group.tsEnd > rangeEnd)
                        || (group.tsStart > rangeStart && group.tsEnd < rangeEnd)) {

                    if (TextUtils.isEmpty(group.did)) {
                        // Groups with no device id get this fragment's id before being handed to
                        // the download task.
                        group.did = deviceId;
                    }
                    tempList.add(group);
                }
            }

            if (tempList.size() == 0) {
                ToastUtil.showMessage(mPlayRoot, R.string.common_error);
            } else {
                // The file name is the first chosen group's start followed directly by the last
                // chosen group's end, with no separator: starts of 1000 and ends of 5000 give
                // "10005000".
                fileName.append(tempList.get(0).tsStart)
                        .append(tempList.get(tempList.size() - 1).tsEnd);
                TaskDownloadManager.getInstance().startGroupDownload(tempList, fileName.toString(), 0, 0);
            }
            // Controls are restored after any download attempt, including one that matched
            // nothing.
            restoreNormalControls();
        }
    }

    /**
     * Collects the groups overlapping the dragged range in cache order, and deletes on the server
     * between the first and last of them. Nothing matched returns quietly, still in edit mode; a
     * span that crosses midnight shows the too-long message instead.
     */
    private void deleteRangeRecords() {
        if (groups != null && groups.size() > 0) {
            List<GroupListBean.GroupInfo> tempList = new ArrayList<>();
            GroupListBean.GroupInfo firstGroup = null, lastGroup = null;
            boolean hasMatch = false;

            for (GroupListBean.GroupInfo group : groups) {
                long s = group.tsStart;
                long e = group.tsEnd;
                // This test is strict: a group that only touches an edge of the selection (ends at
                // its start or starts at its end) is not part of it.
                if (e > rangeStart && s < rangeEnd) {
                    if (!hasMatch) {
                        hasMatch = true;
                        firstGroup = group;
                    }
                    tempList.add(group);
                    lastGroup = group;
                }
            }

            if (firstGroup == null) {
                return;
            }
            // Deletion must stay within a single day
            if (!TimeUtils.isSameDay(firstGroup.tsStart, lastGroup.tsEnd)) {
                ToastUtil.showMessage(mPlayRoot, R.string.play_delete_too_long);
                return;
            }

            loadingManager.show("LOADING", playActivity, 250000);
            cloudApi.updateGroupTime(
                    camera.getCloudStorUrl(),
                    deviceId,
                    camera.accessKey,
                    camera.getTimeConfig().getTzName(),
                    camera.getTimeConfig().getTzValue(),
                    firstGroup,
                    lastGroup,
                    new ApiCallback<Object>() {
                        @Override
                        public void onSuccess(Object result) {
                            loadingManager.close("LOADING", 0);
                            restoreNormalControls();
                            ToastUtil.showMessage(mPlayRoot, R.string.common_success);

                            List<ReplayUnitBean> replayUnits = new ArrayList<>();
                            for (GroupListBean.GroupInfo group : groups) {
                                long s = group.tsStart;
                                long e = group.tsEnd;
                                // The axis is redrawn without the groups that the same strict
                                // overlap test marks as deleted.
                                if (e > rangeStart && s < rangeEnd) {
                                } else {
                                    replayUnits.add(new ReplayUnitBean(s / 1000, e / 1000, group.recordType));
                                }
                            }
                            replay_time.setRecordList(replayUnits);

                            // The cache drops the deleted groups, and the axis moves to the newest
                            // remaining group, or to the start of the range's day when none are
                            // left.
                            GroupListBean.GroupInfo lastGroup;
                            if (tempList.size() > 0) {
                                groups.removeAll(tempList);
                                if (groups.size() > 0) {
                                    lastGroup = groups.get(groups.size() - 1);
                                    replay_time.setMidTimeStamp(lastGroup.tsStart);
                                    applyGroupToPlayer(lastGroup);
                                } else {
                                    replay_time.setMidTimeStamp(TimeUtils.getDayStart(rangeStart, camera.getTimeConfig().getTzName()));
                                    applyGroupToPlayer(null);
                                }
                            }

                            // A player that was ready is released and cleared, so the deleted
                            // video is not resumed; timeSynced is reset so axis drags do not seek
                            // until playback ticks again.
                            if (player != null && player.isPlayerReady()) {
                                player.releasePlayer();
                                timeSynced = false;
                                m3u8Url = null;
                                player.setMediaUrl(null);
                                playPending = true;
                                player.showCover();
                                player.showDefaultCover();
                            }
                        }

                        // On failure the edit mode is still left and the server's message is
                        // shown; the cache and the axis stay as they were.
                        @Override
                        public void onFail(int error_code, String error_msg) {
                            loadingManager.close("LOADING", 0);
                            restoreNormalControls();
                            ToastUtil.showText(mPlayRoot, error_msg);
                        }
                    });
        }
    }

    /**
     * Deletes on the server everything from the earliest to the latest cached group. After a reset
     * the cache holds one day, but days added by scrolling widen the span. An empty cache does
     * nothing.
     */
    private void deleteDayRecords() {
        if (groups != null && groups.size() > 0) {
            GroupListBean.GroupInfo firstGroup = groups.get(0);
            GroupListBean.GroupInfo lastGroup = groups.get(groups.size() - 1);

            DialogManager.getInstance().show("LOADING", playActivity, 250000);
            cloudApi.updateGroupTime(
                    camera.getCloudStorUrl(),
                    deviceId,
                    camera.accessKey,
                    camera.getTimeConfig().getTzName(),
                    camera.getTimeConfig().getTzValue(),
                    firstGroup,
                    lastGroup,
                    new ApiCallback<Object>() {
                        @Override
                        public void onSuccess(Object result) {
                            DialogManager.getInstance().close("LOADING", 0);
                            restoreNormalControls();
                            ToastUtil.showMessage(mPlayRoot, R.string.common_success);

                            // A null list clears the axis of records; the local cache is emptied
                            // to match the server.
                            replay_time.setRecordList(null);
                            groups.clear();
                            if (player.isPlayerReady()) {
                                player.releasePlayer();
                            }

                            // The media URL is cleared and the default cover shown, so the screen
                            // shows no deleted recording after the player was released.
                            if (player != null) {
                                timeSynced = false;
                                player.setMediaUrl(null);
                                playPending = true;
                                player.showCover();
                                player.showDefaultCover();
                            }
                        }

                        @Override
                        public void onFail(int error_code, String error_msg) {
                            DialogManager.getInstance().close("LOADING", 0);
                            restoreNormalControls();
                            ToastUtil.showText(mPlayRoot, error_msg);
                        }
                    });
        }
    }
}
