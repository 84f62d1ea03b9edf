/*
 * Shows live video and recorded playback for one battery camera, chosen by the "deviceId" intent
 * extra, by swapping a live fragment and a replay fragment inside the view_fragment container.
 * initData reads the intent extras, looks up the camera in the device cache, builds both fragments
 * and commits the first screen based on the "type" extra. A shared camera whose master has no
 * stored cloud flag goes straight to live view and asks for a cloud status refresh. A
 * FunctionViewController is built on the first initFunctionView call and reused afterwards; its
 * FunctionListener callbacks set playMode, swap fragments and choose which TF card, LAN or cloud
 * panel is shown. When opened for a visitor call, the activity loops the default ringtone and runs
 * a countdown that declines the call and finishes, unless the user dismisses the overlay first.
 */
package net.jalvinex.wansviewplus.main.device.bSeriesCamera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.tabs.TabLayout;

import app.cache.SigninManager;
import app.services.ServiceLoaderUtil;

import event.AccountChangedEvent2;
import event.DeviceSelectedEvent;
import event.HttpReadyEvent;

import playback.PlaybackListener;

import function.FunctionListener;
import functionview.ViewportListener;

import log.Logger2;

import cloud.CloudApi;

import app.util.AnalyticsHelper;
import app.util.DensityUtil;
import app.util.TimeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.cloud.CloudAboutActivity;
import net.jalvinex.wansviewplus.main.cloud.CloudPlanBuyActivity;
import net.jalvinex.wansviewplus.main.cloud.CloudPlanConfirmActivity;
import net.jalvinex.wansviewplus.main.cloud.CloudSimpleAddActivity;
import net.jalvinex.wansviewplus.main.device.bSeriesCamera.fragment.BaseReplayFragment;
import net.jalvinex.wansviewplus.main.device.bSeriesCamera.fragment.BatteryPlayFragment;
import net.jalvinex.wansviewplus.main.device.bSeriesCamera.fragment.BatteryReplayFragment;
import net.jalvinex.wansviewplus.main.device.bSeriesCamera.fragment.ChildReplayFragment;
import net.jalvinex.wansviewplus.main.device.function.FunctionDataHelper;
import net.jalvinex.wansviewplus.main.device.function.FunctionViewController;
import net.jalvinex.wansviewplus.main.device.function.controlView.record.RECORD_UI_MODE;
import net.jalvinex.wansviewplus.support.core.api.CloudStorageApi;
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig;
import net.jalvinex.wansviewplus.support.core.bean.GroupListBean;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStoragePlanBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.core.device.DeviceInfoDictionary;
import net.jalvinex.wansviewplus.support.customview.VisitorCallView;
import net.jalvinex.wansviewplus.support.utils.preference.SPUtil;
import net.jalvinex.wansviewplus.ui.CameraSettingActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BatteryPlayActivity extends BaseTittleActivity implements PlaybackListener, ViewportListener {

    public int layoutMode = 1;// 1竖屏  0横屏
    /**
     * Copied from the "isCall" extra; when true, initData shows the visitor call overlay, starts
     * the ringtone and starts the countdown.
     */
    public boolean isCall = false;


    private Camera camera;

    private TextView titleView;
    private FrameLayout backLayout, helpLayout, settingLayout;
    private View dotView;
    private LinearLayout downloadLayout, deleteLayout;
    private Button downloadButton;
    private Button deleteDayButton;
    private Button deleteButton;
    private ConstraintLayout visitorCallLayout;
    private VisitorCallView visitorCallView;

    private LottieAnimationView loadingAnimation;
    private ImageView cloudImage;
    private TextView cloudNoteTitle, cloudNoteContent, cloudIntroText;
    private AppCompatButton cloudBuyButton;
    private Button joinCloudButton, buyDirectButton;

    private String deviceId;
    /**
     * 0 while the live fragment is showing and 1 while the replay fragment is showing; it picks
     * the media handed to the controller and the tag used by switchFragment.
     */
    private int playMode;
    private int entryType = 0; //0: play, 1: replay
    private BatteryPlayFragment playFragment;
    private BaseReplayFragment replayFragment;
    private final CloudApi presenter = ServiceLoaderUtil.loadService(CloudApi.class);
    /**
     * Filled in initData with the live and replay fragments, plus a second live instance in the
     * shared-camera branch; cleared in onDestroy.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private float zoomScale = 1.0f;
    private boolean isLoaded = false;
    /**
     * Copied from the "isDisconnect" extra; when true, onDestroy does not stop the service helper
     * for this device.
     */
    private boolean disconnected;

    private FrameLayout controlNavLayout, controlContentLayout;
    private FrameLayout fragmentContainer;
    /**
     * Created once by initFunctionView and kept for the life of the activity; later calls only
     * reload it or swap its media.
     */
    public FunctionViewController functionViewController;
    /** The same controller, as the live fragment's player reads it. */
    public FunctionViewController liveFunctionController;
    private CallCountdownTimer callTimer;
    private MediaPlayer ringtonePlayer;
    /**
     * Returned by isPlaybackLocked and, when true, selects the Prime Day variant in
     * updateCloudPanel ahead of the new-user and expired variants.
     */
    private boolean isPrimeDay = false;
    /**
     * Handed back to the controller through getPlaybackMode and shown with a percent sign in the
     * Prime Day note, so 20 appears as "20%".
     */
    private int discountPercent;
    /**
     * Used only when its subject equals "PrimeDay"; its start and end dates fill the Prime Day
     * note text.
     */
    private CloudStoragePlanBean.ActivityPolicy activityPolicy;
    private LinearLayout tfEmptyLayout, tfOfflineLayout, tfNotLanLayout;
    private FrameLayout cloudEmptyContent;
    /**
     * The cloud web page fragment is created at most once; after that, updateCloudPanel only
     * toggles the visibility of its container.
     */
    private Fragment cloudFragment;
    private LinearLayout cloudEmptyLayout, cloudNotJoinLayout;
    private FrameLayout lanRefreshLayout;
    private TextView tfErrorText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_battery_play;
    }

    /**
     * Sets the content view's top margin to 48dp and marks portrait mode; disableTitleMargin
     * undoes both for landscape. layoutMode then drives onBackPressed and onStop.
     */
    public void enableTitleMargin() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getContentView().getLayoutParams();
        params.topMargin = DensityUtil.dpToPx(this, 48);
        layoutMode = 1;
    }

    public void disableTitleMargin() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getContentView().getLayoutParams();
        params.topMargin = 0;
        layoutMode = 0;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public Button getDeleteButton() {
        return deleteButton;
    }

    public Button getDeleteDayButton() {
        return deleteDayButton;
    }

    public Button getDownloadButton() {
        return downloadButton;
    }

    public FrameLayout getSettingView() {
        return settingLayout;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cameraHttpReady(final HttpReadyEvent event) {
        FunctionDataHelper.getInstance().getLiveData("KEY_HTTP_READY", String.class).postValue(event.deviceId);
    }

    /**
     * Looks up the tab layout again on each call instead of caching it.
     */
    public TabLayout getTabLayout() {
        return findViewById(R.id.tl_replay);
    }

    public LinearLayout getDeleteLayout() {
        return deleteLayout;
    }

    public LinearLayout getDownloadLayout() {
        return downloadLayout;
    }

    @Override
    public void setTalkMode(int mode) {
        if (playFragment != null && playFragment.playController != null) {
            playFragment.playController.setTalkMode(mode);
        }
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    /**
     * The first call needs camera and both fragments, so it must follow initData; the first media
     * is picked from entryType (live for 0, replay otherwise). Later calls ignore entryType, pick
     * media from playMode, and reload the controller only when isReload is true.
     */
    public void initFunctionView(boolean isReload) {
        if (functionViewController == null) {
            functionViewController = liveFunctionController = new FunctionViewController(this);
            // The listener below is how the controller drives this activity: it toggles between
            // fragments, feeds zoom and group choices to the replay fragment, and reads the lock
            // and discount values.
            functionViewController.init(camera, entryType == 0 ? playFragment.getCustomMedia2() : replayFragment.getCustomMedia3(), getLifecycle(), new FunctionListener() {
                @Override
                public void setZoomLevel(float zoomLevel) {
                    if (replayFragment != null) {
                        replayFragment.setZoomLevel(zoomLevel);
                    }
                }

                @Override
                public void setRecordUiMode(RECORD_UI_MODE recordUiMode) {
                    if (entryType == 1) {
                        updateRecordUi(recordUiMode);
                    }
                    if (recordUiMode == RECORD_UI_MODE.NORMAL) {
                        playMode = 1;
                        switchFragment(replayFragment);
                    } else {
                        if (entryType == 0) {
                            playMode = 0;
                            switchFragment(playFragment);
                        }
                    }
                    // Whatever the fragment switch did, the replay fragment always receives the
                    // new mode so its own view stays in step.
                    if (replayFragment != null) {
                        replayFragment.setRecordUiMode(recordUiMode);
                    }
                }

                @Override
                public void setGroupList(List<GroupListBean.GroupInfo> groupInfoList) {
                    try {
                        ((BatteryReplayFragment) replayFragment).getController().getDelegate().bind(camera, functionViewController);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public boolean isPlaybackLocked() {
                    return isPrimeDay;
                }

                @Override
                public void onPageChanged(int index) {
                    if (playMode == 1 && replayFragment != null) {
                        updateRecordUi(RECORD_UI_MODE.NORMAL);
                        replayFragment.getCustomMedia3().pause();
                    }
                }

                @Override
                public int getPlaybackMode() {
                    return discountPercent;
                }

                @Override
                public void selectGroup(GroupListBean.GroupInfo groupInfo) {
                    if (replayFragment != null) {
                        replayFragment.selectGroup(groupInfo);
                    }
                }
            });
            // The delegate must be set before the views are bound. Replay entry uses
            // bindControlPanel and live entry uses bindViews on the same two containers.
            functionViewController.setDelegate(this);
            if (entryType == 1) {
                functionViewController.bindControlPanel(controlNavLayout, controlContentLayout);
            } else {
                functionViewController.bindViews(controlNavLayout, controlContentLayout);
            }
        } else {
            if (isReload) {
                functionViewController.reload();
            }
            functionViewController.setMedia(playMode == 0 ? playFragment.getCustomMedia2() : replayFragment.getCustomMedia3());
        }
    }

    @Override
    protected void initData() {
        super.initData();

        // The service helper starts here for every launch; onDestroy stops it for this deviceId
        // unless the "isDisconnect" extra was true.
        MainApplication.getInstance().getServiceHelper().start();
        if (getIntent() != null) {
            deviceId = getIntent().getStringExtra("deviceId");
            entryType = getIntent().getIntExtra("type", 0);
            isCall = getIntent().getBooleanExtra("isCall", false);
            disconnected = getIntent().getBooleanExtra("isDisconnect", false);
        }

        EventBus.getDefault().post(new DeviceSelectedEvent(deviceId));
        // The camera must already be in the device cache, because the rest of this method calls
        // its methods without a null check.
        camera = MainApplication.getInstance().getDeviceCache().get(deviceId);
        titleView.setText(DeviceInfoDictionary.getNameByDevice(camera));

        playFragment = BatteryPlayFragment.newInstance(deviceId);
        fragments.add(playFragment);

        // A single camera gets the battery replay fragment; other cameras get the child replay
        // fragment through its factory.
        if (camera.isSingleCamera()) {
            replayFragment = BatteryReplayFragment.newInstance(deviceId);
        } else {
            replayFragment = ChildReplayFragment.Factory.newInstance(deviceId);
        }
        fragments.add(replayFragment);

        // The flag is stored per device in the "ACCOUNT" preferences under
        // "MASTER_CAMERA_HAS_CLOUD" followed by the device id, and defaults to false. For a shared
        // camera without it, live view is forced and entryType is ignored.
        if (camera.isShare() && !(boolean) SPUtil.getInstance(BatteryPlayActivity.this, "ACCOUNT").get("MASTER_CAMERA_HAS_CLOUD" + deviceId, false)) {
            // playFragment is replaced by a fresh instance, so the list now holds three fragments
            // and only this newest one is committed and wired up below.
            playFragment = BatteryPlayFragment.newInstance(deviceId);
            fragments.add(playFragment);

            titleView.setText(DeviceInfoDictionary.getNameByDevice(camera));

            FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
            fragmentManager.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out);
            fragmentManager.replace(R.id.view_fragment, playFragment, "batteryPlay");
            fragmentManager.commitAllowingStateLoss();
            dotView.setVisibility(View.GONE);

            CloudStorageApi cloudStorageApi = new CloudStorageApi(this);
            // Asks the cloud API to refresh status for the master account's id; the list and count
            // arguments are passed as they are.
            cloudStorageApi.refreshCloudStatus(camera.masterUid, Arrays.asList(1, 2), 3);
        } else {

            // Only types 0 and 1 commit a fragment; any other value leaves the container empty.
            if (entryType == 0) {
                playMode = 0;
                titleView.setText(DeviceInfoDictionary.getNameByDevice(camera));
                settingLayout.setVisibility(View.VISIBLE);
                helpLayout.setVisibility(View.GONE);

                FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
                fragmentManager.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out);
                fragmentManager.replace(R.id.view_fragment, playFragment, "batteryPlay");
                fragmentManager.commitAllowingStateLoss();
            } else if (entryType == 1) {
                prepareReplay();
                playMode = 1;
                titleView.setText(DeviceInfoDictionary.getNameByDevice(camera));
                settingLayout.setVisibility(View.GONE);
                helpLayout.setVisibility(View.GONE);

                FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
                fragmentManager.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out);
                fragmentManager.replace(R.id.view_fragment, replayFragment, "batteryReplay");
                fragmentManager.commitAllowingStateLoss();
            }

            // The update dot appears only for the owner's camera when a newer version is hinted.
            if (camera.showNewVersionHint() && !camera.isShare()) {
                dotView.setVisibility(View.VISIBLE);
            } else {
                dotView.setVisibility(View.GONE);
            }
        }

        // Both fragments report back to this activity; the shared branch wires only the
        // replacement live fragment.
        if (playFragment != null) {
            playFragment.setReplayCallback(this);
        }

        if (replayFragment != null) {
            replayFragment.setReplayCallback(this);
        }

        if (isCall) {
            startAlarmSound();
            ((FrameLayout.LayoutParams) getContentView().getLayoutParams()).topMargin = 0;
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.MATCH_PARENT);
            params.topMargin = DensityUtil.dpToPx(this, 48);
            fragmentContainer.setLayoutParams(params);

            visitorCallView.setTextDeviceName(DeviceInfoDictionary.getNameByDevice(camera));
            visitorCallView.onBack = new VisitorCallView.BackCallback() {
                @Override
                public void onDecline() {
                    stopAlarmSound();
                    if (callTimer != null) {
                        callTimer.cancel();
                    }
                    finish();
                }

                @Override
                public void onDismiss() {
                    stopAlarmSound();
                    ((FrameLayout.LayoutParams) getContentView().getLayoutParams()).topMargin = DensityUtil.dpToPx(BatteryPlayActivity.this, 48);
                    ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                            ConstraintLayout.LayoutParams.MATCH_PARENT,
                            ConstraintLayout.LayoutParams.WRAP_CONTENT);
                    params.topMargin = 0;
                    fragmentContainer.setLayoutParams(params);

                    if (callTimer != null) {
                        callTimer.cancel();
                    }
                    loadingAnimation.cancelAnimation();
                    visitorCallLayout.setVisibility(View.GONE);
                    playFragment.playController.startStateWatcher();
                }
            };
            visitorCallLayout.setVisibility(View.VISIBLE);
            // The extra 1000 ms lets the first tick, which arrives just under 61000 ms, display 60
            // after integer division by 1000.
            callTimer = new CallCountdownTimer(60000 + 1000, 1000);
            callTimer.start();
        } else {
            visitorCallLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Posts true to the "KEY_CALENDAR" live data as a boolean; onActivityResult uses the same key
     * to post a Calendar.
     */
    private static void onCalendarClick(View view) {
        FunctionDataHelper.getInstance().getLiveData("KEY_CALENDAR", boolean.class).postValue(true);
    }

    private void onJoinCloudClick(View view) {
        Intent intent = new Intent(this, CloudSimpleAddActivity.class);
        intent.putExtra("deviceId", deviceId);
        startActivity(intent);
    }

    private void onBuyCloudClick(View view) {
        // In the China service config, a true tag on the buy button (set in updateCloudPanel for
        // new users) opens the trial confirmation; everywhere else it opens the plan purchase
        // screen. An analytics event is recorded either way.
        EventBus.getDefault().post(new AccountChangedEvent2(false));
        if (ServiceConfig.isJalvinexCn()) {
            if (cloudBuyButton.getTag() != null && (boolean) cloudBuyButton.getTag()) {
                CloudPlanConfirmActivity.startTrialConfirm(this, true);
            } else {
                startActivity(new Intent(this, CloudPlanBuyActivity.class));
            }
        } else {
            startActivity(new Intent(this, CloudPlanBuyActivity.class));
        }
        AnalyticsHelper.getInstance(this).recordEvent(AnalyticsHelper.eventKey, 1);
    }

    private void onBuyDirectClick(View view) {
        Intent intent = new Intent(this, CloudPlanBuyActivity.class);
        // The "isDirect" extra opens the purchase screen in direct mode; this button is made
        // visible only for new users in the China config.
        intent.putExtra("isDirect", true);
        startActivity(intent);
    }

    @Override
    protected void initListener() {
        super.initListener();
        backLayout.setOnClickListener(this::onBackClick);
        settingLayout.setOnClickListener(this::onSettingClick);
        joinCloudButton.setOnClickListener(this::onJoinCloudClick);
        cloudBuyButton.setOnClickListener(this::onBuyCloudClick);
        buyDirectButton.setOnClickListener(this::onBuyDirectClick);
        cloudIntroText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BatteryPlayActivity.this, CloudAboutActivity.class);
                intent.putExtra("isFree", false);
                intent.putExtra("type", 0);
                startActivity(intent);
            }
        });
        // The LAN panel's refresh area sends the same calendar signal as onCalendarClick.
        lanRefreshLayout.setOnClickListener(BatteryPlayActivity::onCalendarClick);
    }

    @Override
    protected void initView() {
        // Resolves views from the activity layout and the inflated title bar; any id missing from
        // them leaves its field null, which updateRecordUi checks before use.
        super.initView();
        fragmentContainer = findViewById(R.id.view_fragment);
        visitorCallView = findViewById(R.id.visitorCallView);
        visitorCallLayout = findViewById(R.id.cl_visitorCallView);
        loadingAnimation = findViewById(R.id.lav_animation);
        titleView = findViewById(R.id.tv_tittle);
        backLayout = findViewById(R.id.fl_back);
        settingLayout = findViewById(R.id.fl_setting);
        helpLayout = findViewById(R.id.fl_help);
        dotView = findViewById(R.id.view_dot);
        downloadLayout = findViewById(R.id.ll_download);
        deleteLayout = findViewById(R.id.ll_delete);
        downloadButton = findViewById(R.id.btn_download);
        deleteDayButton = findViewById(R.id.btn_delete_day);
        deleteButton = findViewById(R.id.btn_delete);
        controlNavLayout = findViewById(R.id.layout_control_nav);
        controlContentLayout = findViewById(R.id.layout_control_content);
        tfEmptyLayout = findViewById(R.id.ll_tf_empty);
        tfOfflineLayout = findViewById(R.id.ll_tf_offline);
        tfNotLanLayout = findViewById(R.id.ll_tf_not_lan);
        cloudEmptyContent = findViewById(R.id.battery_cloud_empty_content);
        cloudEmptyLayout = findViewById(R.id.ll_cloud_empty);
        cloudNotJoinLayout = findViewById(R.id.ll_cloud_not_join);
        joinCloudButton = findViewById(R.id.btn_cloud_join);
        buyDirectButton = findViewById(R.id.btn_cloud_buy_direct);
        lanRefreshLayout = findViewById(R.id.fl_lan_refresh);
        tfErrorText = findViewById(R.id.tv_tf_error);
        cloudNoteTitle = findViewById(R.id.tv_cloud_note_title);
        cloudNoteContent = findViewById(R.id.tv_cloud_note_content);
        cloudIntroText = findViewById(R.id.tv_cloud_introduction);
        cloudImage = findViewById(R.id.iv_cloud_image);
        cloudBuyButton = findViewById(R.id.btn_cloud_buy);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onSettingClick(View view) {
        if (camera != null) {
            CameraSettingActivity.Companion.start(BatteryPlayActivity.this, camera.deviceId);
        }
    }

    @Override
    public void refreshFunctionView() {
        initFunctionView(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a successful result for request code 10, and only while replay is showing.
        if (resultCode == Activity.RESULT_OK && requestCode == 10) {
            if (data != null && playMode == 1) {
                int year = data.getIntExtra("year", 0);
                int month = data.getIntExtra("month", 0);
                int day = data.getIntExtra("day", 0);
                if (!TimeUtils.isValidDate(year, month, day)) {
                    return;
                } else {
                    // A year of 0, which is also the default when the extra is missing, is
                    // rejected even if the date check passes.
                    if (year == 0) {
                        return;
                    }
                    if (!TimeUtils.isValidDate(year, month, day)) return;
                    Calendar calendar = Calendar.getInstance();
                    // Calendar.set expects a zero-based month, so an extra of 11 means December;
                    // the time fields are then cleared to give local midnight of that day.
                    calendar.set(year, month, day);
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    // The midnight date goes to the shared calendar live data and straight to the
                    // replay fragment.
                    FunctionDataHelper.getInstance().getLiveData("KEY_CALENDAR", Calendar.class).postValue(calendar);
                    if (replayFragment != null) {
                        replayFragment.selectDate(calendar);
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // In landscape, back does not leave the screen: live playback pauses, or the replay
        // fragment refreshes. Only in portrait does the default back handling run.
        if (layoutMode == 0) {
            if (playMode == 0) {
                playFragment.pausePlayback();
            } else {
                replayFragment.refresh();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any configuration change that reaches the activity stops live playback; replay is left
        // alone.
        if (playFragment != null && playMode == 0) {
            playFragment.stopPlaying();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here pairs with the unregister in onDestroy and lets cameraHttpReady
        // receive events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Stops the device service started in initData unless the activity was opened for a
        // disconnected device.
        if (!disconnected) {
            MainApplication.getInstance().getServiceHelper().stop(deviceId);
        }
        super.onDestroy();

        // Stopping the ringtone and cancelling the countdown here keeps the loop and the timer
        // from outliving the activity when it closes by any route other than the call buttons.
        stopAlarmSound();
        if (callTimer != null) {
            callTimer.cancel();
        }

        if (fragments != null && fragments.size() > 0) {
            fragments.clear();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen while in landscape replay refreshes the replay fragment, matching
        // what back does in that state.
        if (layoutMode != 1) {
            if (playMode != 0) {
                replayFragment.refresh();
            }
        }
    }


    @Override
    protected View setToolBar() {
        // Inflated with no parent, so the base class controls where the title bar is attached.
        return LayoutInflater.from(this).inflate(R.layout.activity_device_detail_tittle, null);
    }

    /**
     * 切换页面
     */
    private void switchFragment(Fragment fragment) {
        // The tag comes from playMode, so callers set playMode first. The commit runs at once so
        // the new fragment exists before the caller continues; a failure is logged and the old
        // fragment stays.
        FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
        fragmentManager.replace(R.id.view_fragment, fragment, playMode == 0 ? "batteryPlay" : "batteryReplay");
        try {
            fragmentManager.commitNowAllowingStateLoss();
        } catch (Exception e) {
            Logger2.error(e.getMessage());
        }
    }

    private void updateRecordUi(RECORD_UI_MODE recordUiMode) {

        // A null mode, or any panel view missing from the layout, leaves the panels as they are.
        if (recordUiMode == null || tfEmptyLayout == null || tfNotLanLayout == null || cloudNotJoinLayout == null || cloudEmptyContent == null || tfOfflineLayout == null) {
            return;
        }
        // Each mode shows at most one panel and hides the rest; NO_CLOUD is the only mode that
        // opens the cloud panel.
        if (recordUiMode == RECORD_UI_MODE.NO_CLOUD) {
            tfEmptyLayout.setVisibility(View.GONE);
            tfOfflineLayout.setVisibility(View.GONE);
            tfNotLanLayout.setVisibility(View.GONE);
            cloudNotJoinLayout.setVisibility(View.GONE);
            updateCloudPanel(true);
            return;
        }
        if (recordUiMode == RECORD_UI_MODE.NOT_JOIN) {
            tfEmptyLayout.setVisibility(View.GONE);
            tfOfflineLayout.setVisibility(View.GONE);
            tfNotLanLayout.setVisibility(View.GONE);
            updateCloudPanel(false);
            cloudNotJoinLayout.setVisibility(View.VISIBLE);
            return;
        }
        if (recordUiMode == RECORD_UI_MODE.NOT_IN_LAN) {
            tfEmptyLayout.setVisibility(View.GONE);
            tfOfflineLayout.setVisibility(View.GONE);
            updateCloudPanel(false);
            cloudNotJoinLayout.setVisibility(View.GONE);
            tfNotLanLayout.setVisibility(View.VISIBLE);
            return;
        }
        if (recordUiMode == RECORD_UI_MODE.OFFLINE) {
            tfEmptyLayout.setVisibility(View.GONE);
            tfOfflineLayout.setVisibility(View.VISIBLE);
            updateCloudPanel(false);
            cloudNotJoinLayout.setVisibility(View.GONE);
            tfNotLanLayout.setVisibility(View.GONE);
            return;
        }
        if (recordUiMode == RECORD_UI_MODE.NO_TF) {
            tfNotLanLayout.setVisibility(View.GONE);
            tfOfflineLayout.setVisibility(View.GONE);
            updateCloudPanel(false);
            cloudNotJoinLayout.setVisibility(View.GONE);
            tfEmptyLayout.setVisibility(View.VISIBLE);
            // The card status from the camera's TF config picks the message; any status not listed
            // here falls back to the generic unusual-card text.
            int TFStatus = camera.tfcardConfig.status;
            if (TFStatus == 1) { // 未插入
                tfErrorText.setText(R.string.play_TFCard_not_inserted);
            } else if (TFStatus == 4) { // 删除中
                tfErrorText.setText(R.string.play_TFCard_deleting);
            } else if (TFStatus == 5) { // 格式化中
                tfErrorText.setText(R.string.play_TFCard_formating);
            } else if (TFStatus == 6) { // 文件系统不支持
                tfErrorText.setText(R.string.play_TFCard_file_system_not_supported);
            } else {
                tfErrorText.setText(R.string.play_TFCard_unusual);
            }
            return;
        }
        // NORMAL hides every panel so the recordings list is visible; any mode not matched above
        // leaves the panels unchanged.
        if (recordUiMode == RECORD_UI_MODE.NORMAL) {
            tfEmptyLayout.setVisibility(View.GONE);
            tfOfflineLayout.setVisibility(View.GONE);
            tfNotLanLayout.setVisibility(View.GONE);
            updateCloudPanel(false);
            cloudNotJoinLayout.setVisibility(View.GONE);
            return;
        }
    }

    private void updateCloudPanel(boolean show) {
        if (show) {
            // The web variant loads a page fragment in place of the native layout; the native
            // variant fills in its text, image and button tags.
            if (ServiceConfig.isCloudWebPage()) {
                cloudEmptyLayout.setVisibility(View.GONE);
                cloudEmptyContent.setVisibility(View.VISIBLE);
                if (cloudFragment == null) {
                    // The new-user flag is stored in "ACCOUNT" preferences under
                    // "IS_CLOUD_NEW_USER_" followed by the logged-in username, and defaults to
                    // false.
                    boolean isNewUser = (boolean) SPUtil.getInstance(BatteryPlayActivity.this, "ACCOUNT").get(String.format("IS_CLOUD_NEW_USER_%1$s", SigninManager.getInstance().getLoginUsername()), false);

                    // Priority is Prime Day, then new user, then expired, and it is fixed when the
                    // fragment is first made.
                    if (isPrimeDay) {
                        cloudFragment = this.presenter.createWebFragment(ServiceConfig.CLOUD_PAGE_PRIME_DAY, false);
                    } else if (isNewUser) {
                        cloudFragment = this.presenter.createWebFragment(ServiceConfig.CLOUD_PAGE_NEW_USER, false);
                    } else {
                        cloudFragment = this.presenter.createWebFragment(ServiceConfig.CLOUD_PAGE_EXPIRED, false);
                    }

                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.battery_cloud_empty_content, cloudFragment)
                            .commitAllowingStateLoss();
                }
            } else {
                cloudEmptyLayout.setVisibility(View.VISIBLE);
                cloudEmptyContent.setVisibility(View.GONE);
                boolean isNewUser = (boolean) SPUtil.getInstance(BatteryPlayActivity.this, "ACCOUNT").get(String.format("IS_CLOUD_NEW_USER_%1$s", SigninManager.getInstance().getLoginUsername()), false);
                if (isPrimeDay) {
                    // With Prime Day on but no matching policy, nothing in this block runs and the
                    // earlier text and tags remain.
                    if (activityPolicy != null && TextUtils.equals(activityPolicy.subject, "PrimeDay")) {
                        cloudNoteTitle.setText(R.string.cloud_primeday_title);
                        String startTime = TimeUtils.formatDate(activityPolicy.startDate);
                        String endTime = TimeUtils.formatDate(activityPolicy.endDate);
                        cloudNoteContent.setText(String.format(getString(R.string.cloud_primeday_detail), discountPercent + "%", startTime, endTime));
                        cloudBuyButton.setText(R.string.cloud_storage_re_subscribe);
                        cloudImage.setImageResource(R.mipmap.ic_cloud_storage_prime_day);
                    }
                } else if (isNewUser) {
                    cloudNoteTitle.setText(R.string.cloud_storage_experience);
                    if (ServiceConfig.isJalvinexCn()) {
                        cloudBuyButton.setText(String.format(getString(R.string.cloud_storage_free_trial_cn), "0.99"));
                        buyDirectButton.setVisibility(View.VISIBLE);
                    } else {
                        cloudBuyButton.setText(R.string.cloud_storage_start_free);
                    }
                    // The true tags mark the new-user trial state that onBuyCloudClick reads; the
                    // expired branch sets them to false, and Prime Day leaves them unchanged.
                    cloudIntroText.setTag(true);
                    cloudBuyButton.setTag(true);
                    cloudImage.setImageResource(R.mipmap.ic_cloud_storage_recommend);
                    cloudNoteContent.setText(R.string.cloud_storage_empty);
                } else {
                    cloudNoteTitle.setText(R.string.cloud_storage_plan_expired);
                    cloudBuyButton.setText(R.string.cloud_storage_re_subscribe);
                    cloudImage.setImageResource(R.mipmap.ic_cloud_storage_recommend);
                    cloudNoteContent.setText(R.string.cloud_storage_empty);
                    cloudIntroText.setTag(false);
                    cloudBuyButton.setTag(false);
                }
                cloudBuyButton.setBackgroundResource(R.drawable.shape_blue_fill);
                cloudIntroText.setText(R.string.cloud_storage_learn_more);
            }
        } else {
            // Hiding clears both the web and native containers; a cached cloudFragment is kept for
            // the next time the panel is shown.
            cloudEmptyContent.setVisibility(View.GONE);
            cloudEmptyLayout.setVisibility(View.GONE);
        }
    }


    private void prepareReplay() {

    }

    private void startAlarmSound() {
        // Plays the device's default ringtone on the ring stream in a loop until stopAlarmSound
        // runs.
        Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        ringtonePlayer = new MediaPlayer();
        try {
            ringtonePlayer.setDataSource(BatteryPlayActivity.this, alert);
        } catch (Exception e) {
            e.printStackTrace();
            // If the source cannot be set or prepared, the player is released and set to null, so
            // stopAlarmSound has nothing to stop.
            ringtonePlayer.release();
            ringtonePlayer = null;
            return;
        }
        ringtonePlayer.setAudioStreamType(AudioManager.STREAM_RING);
        ringtonePlayer.setLooping(true);
        try {
            // prepare is synchronous, so playback can start right after it returns.
            ringtonePlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            ringtonePlayer.release();
            ringtonePlayer = null;
            return;
        }
        ringtonePlayer.start();
    }

    private void stopAlarmSound() {
        // The null check and the reset to null let this run more than once, from the call buttons
        // and from onDestroy.
        if (ringtonePlayer != null) {
            ringtonePlayer.stop();
            ringtonePlayer.reset();
            ringtonePlayer.release();
            ringtonePlayer = null;
        }
    }

    /**
     * Drives the call overlay: each tick shows the whole seconds remaining, and when it finishes
     * it runs the decline path, which closes the activity.
     */
    private class CallCountdownTimer extends CountDownTimer {
        public CallCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            visitorCallView.onBack.onDecline();
        }

        @SuppressLint("StringFormatMatches")
        @Override
        public void onTick(long l) {
            // millisUntilFinished is divided by 1000 with integer division, so 59999 ms shows as
            // 59.
            visitorCallView.setTextDeclineTime(String.format(getResources().getString(R.string.home_visitor_call_time), String.valueOf(l / 1000)));
        }
    }
}
