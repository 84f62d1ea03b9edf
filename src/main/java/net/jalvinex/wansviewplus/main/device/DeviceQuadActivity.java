/*
 * Shows up to four live camera feeds in a four-slot grid, one QuadLiveView per FrameLayout, for a
 * device group held in MainApplication and saved on the server. On each resume, initCurrentGroup
 * picks the user's stored group position, or builds a new group from per-user slot preferences and
 * uploads it, and then init binds every slot either to its device or to an empty placeholder.
 * Adding or removing a device calls UserApiUnit first and changes currentGroup.dids only in the
 * success callback. Playback is released on pause and stopped when an EventBus network event
 * reports a disconnect. A day/night toggle restyles the grid and each view.
 */
package net.jalvinex.wansviewplus.main.device;

import android.content.Intent;
import android.graphics.Color;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;

import app.cache.SigninManager;
import app.dialog.CameraRefreshDialog;
import app.dialog.CustomDialog;
import app.dialog.DeviceQuadAddDialog;
import app.util.DarkModeUtil;

import java.util.ArrayList;
import java.util.List;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.BaseAppActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.device.group.DeviceGroupSelectActivity;
import net.jalvinex.wansviewplus.main.device.group.GroupInfoData;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.DeviceDetailNewActivity;
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit;
import net.jalvinex.wansviewplus.support.core.api.ApiCallback;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.utils.NetworkUtil;
import net.jalvinex.wansviewplus.support.utils.preference.SPUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;

import event.NetStateEvent;

/**
 * Serves as both the action listener and the play-state listener for all four QuadLiveViews; init
 * registers the activity on each view before it binds a device.
 */
public class DeviceQuadActivity extends BaseAppActivity implements QuadLiveView.ActionListener, QuadLiveView.PlayStateListener {
    private RelativeLayout groupContentLayout;
    private View verticalLine;
    private View horizontalLine;
    private ImageView backButton;
    private FrameLayout frameOne;
    private FrameLayout frameTwo;
    private FrameLayout frameThree;
    private FrameLayout frameFour;
    private LinearLayout noWifiLayout;
    private ImageView noWifiCloseButton;
    private ImageView groupButton;
    private ImageView dayNightButton;

    /**
     * Stays null until the first onResume creates it, so group API calls can only run from resume
     * onwards.
     */
    private UserApiUnit userApi;
    /**
     * Each entry's slot (0 to 3) is the index into frameContainers and cameraViews;
     * initCurrentGroup reassigns this on every resume.
     */
    private GroupInfoData currentGroup;
    /**
     * Read once when the activity is constructed; createGroup appends to it and writes it back to
     * MainApplication.
     */
    private List<GroupInfoData> groupList = MainApplication.getInstance().getGroups();
    /**
     * Parallel to cameraViews: index i holds the FrameLayout that shows cameraViews.get(i), in
     * slot order.
     */
    private List<ViewGroup> frameContainers;
    private List<QuadLiveView> cameraViews;
    /**
     * Limits the no-Wi-Fi tip to one showing per activity instance.
     */
    private int noWifiTipCount = 0;
    /**
     * Set by init; stopCameras does nothing until it is true, because the views are only bound
     * from init onwards.
     */
    boolean initialized = false;
    private CustomDialog offlineDialog;
    private DeviceQuadAddDialog devicePickerDialog;
    private CameraRefreshDialog cameraMenuDialog;

    /**
     * 点击关闭按钮
     */
    private View.OnClickListener dialogCloseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_close) {
                if (offlineDialog != null && offlineDialog.isShowing()) {
                    offlineDialog.dismiss();
                }
            }
        }
    };

    /**
     * The server call comes first, and the local list changes only on success. Example: dids holds
     * {slot 2, "A"} and the user picks "B" for slot 2; the loop removes A's entry, "B" is
     * appended, and init rebinds the grid.
     */
    private void addDeviceToGroup(GroupInfoData.ItemInfo info) {
        progressDialogManager.showProgress(TAG, this);
        userApi.addGroupDevice(currentGroup.groupid, info.slot, info.did, new ApiCallback<Object>() {
            @Override
            public void onFail(int statusCode, String errorMsg) {
                // On failure only the progress indicator is dismissed; currentGroup.dids stays as
                // it was.
                progressDialogManager.dismissProgress(TAG, 1);
            }

            @Override
            public void onSuccess(Object response) {
                // The loop breaks straight after remove, so the for-each iterator never advances
                // over the changed list, which would throw ConcurrentModificationException.
                for (GroupInfoData.ItemInfo itemInfo : currentGroup.dids) {
                    if (info.slot == itemInfo.slot){
                        currentGroup.dids.remove(itemInfo);
                        init();
                        break;
                    }
                }
                // The new entry is appended whether or not an older entry for this slot was found.
                currentGroup.dids.add(info);
                init();
                progressDialogManager.dismissProgress(TAG, 1);
            }
        });
    }

    /**
     * Blanks the four keys FOUR_DEVICES_<user>_0 to _3, writing only to keys that still hold a
     * value.
     */
    private void clearSavedDevices() {
        for (int i = 0; i < 4; i++) {
            String deviceTemp = (String) SPUtil.getInstance(
                    this, "DEVICE").get(String.format("FOUR_DEVICES_%1$s_%2$s", SigninManager.getInstance().getLoginUsername(), i), "");
            if (!TextUtils.isEmpty(deviceTemp)) {
                SPUtil.getInstance(this, "DEVICE").put(String.format("FOUR_DEVICES_%1$s_%2$s", SigninManager.getInstance().getLoginUsername(), i), "");
            }
        }
    }


    /**
     * Sends currentGroup to the server and stores the returned ID as its groupid, which later add
     * and delete calls need.
     */
    private void createGroup() {
        progressDialogManager.showProgress(TAG, this);
        userApi.createGroup(currentGroup, new ApiCallback<String>() {
            @Override
            public void onSuccess(String response) {
                currentGroup.groupid = response;
                init();
                // groupList can be null when MainApplication had no groups at construction time.
                if (groupList == null) {
                    groupList = new ArrayList<>();
                }
                groupList.add(currentGroup);
                MainApplication.getInstance().setGroups(groupList);
                // Stores 0 as the user's selected group position, then clears the saved slot keys
                // so they are not used to seed another group.
                SPUtil.getInstance(DeviceQuadActivity.this, "ACCOUNT").put(String.format("DEVICE_QUALITY_SELECT_POSITION_%1$s", SigninManager.getInstance().getLoginUsername()), 0);
                clearSavedDevices();
                progressDialogManager.dismissProgress(TAG, 1);
            }

            @Override
            public void onFail(int statusCode, String errorMsg) {
                progressDialogManager.dismissProgress(TAG, 1);
            }
        });
    }

    /**
     * Removes the entry from dids only after the server call succeeds; on failure the list is left
     * unchanged.
     */
    private void removeDeviceFromGroup(GroupInfoData.ItemInfo info) {
        progressDialogManager.showProgress(TAG, this);
        userApi.deleteGroupDevice(currentGroup.groupid, info.slot, new ApiCallback<Object>() {
            @Override
            public void onFail(int statusCode, String errorMsg) {
                progressDialogManager.dismissProgress(TAG, 1);
            }

            @Override
            public void onSuccess(Object response) {
                currentGroup.dids.remove(info);
                progressDialogManager.dismissProgress(TAG, 1);
            }
        });
    }


    /**
     * An out-of-range stored position falls back to the first group. For example, a stored
     * position of 3 with two groups selects groupList.get(0). With no groups, a new group is
     * seeded from the saved IDs, numbering slots by their order in the filtered list: if keys 0
     * and 2 hold IDs and key 1 is empty, they become slots 0 and 1.
     */
    private void initCurrentGroup() {
        if (groupList != null && groupList.size() != 0) {
            int position = (Integer) SPUtil.getInstance(this, "ACCOUNT").get(String.format("DEVICE_QUALITY_SELECT_POSITION_%1$s", SigninManager.getInstance().getLoginUsername()), 0);
            if (position >= groupList.size()) {
                currentGroup = groupList.get(0);
            } else {
                currentGroup = groupList.get(position);
            }
        } else {
            currentGroup = new GroupInfoData();
            currentGroup.name = getString(R.string.device_group_name);
            // loadSavedDeviceIds runs twice here; each call can blank keys whose device is no
            // longer valid, so the second call sees the same or fewer IDs.
            if (loadSavedDeviceIds().size() > 0) {
                List<GroupInfoData.ItemInfo> infos = new ArrayList<>();
                List<String> savedDevices = loadSavedDeviceIds();
                for (int i = 0; i < savedDevices.size(); i++) {
                    GroupInfoData.ItemInfo info = new GroupInfoData.ItemInfo();
                    info.slot = i;
                    info.did = savedDevices.get(i);
                    infos.add(info);
                }
                currentGroup.dids = infos;
            }
            // init is not called on this path; the success callback of createGroup calls it once
            // the group has an ID.
            createGroup();
        }
    }

    /**
     * Asks each of the four views to take a snapshot, then blocks the calling thread for 200 ms
     * before returning to onBackPressed.
     */
    private void stopCameras() {
        if (!initialized) {
            return;
        }
        for (int i = 0; i < 4; i++) {
            cameraViews.get(i).takeSnapshot();
        }
        try {
            Thread.sleep(200);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Keeps a saved ID only if the device cache has the camera and it is either not shared or a
     * valid share. Any other non-empty key is blanked, so reading this list also prunes stale
     * entries.
     */
    private List<String> loadSavedDeviceIds() {
        List<String> deviceIds = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            String device = (String) SPUtil.getInstance(
                    this, "DEVICE").get(String.format("FOUR_DEVICES_%1$s_%2$s", SigninManager.getInstance().getLoginUsername(), i), "");
            if (!TextUtils.isEmpty(device)) {
                Camera cameraTemp = MainApplication.getInstance().getDeviceCache().get(device);
                if (cameraTemp != null && (!cameraTemp.isShare() || cameraTemp.isVaild())) {
                    deviceIds.add(device);
                } else {
                    SPUtil.getInstance(this, "DEVICE").put(String.format("FOUR_DEVICES_%1$s_%2$s", SigninManager.getInstance().getLoginUsername(), i), "");
                }
            }
        }
        return deviceIds;
    }

    private void onDayNightClick(View view) {
        toggleDayNightMode();
    }

    /**
     * Modes other than 0 and 1 leave both the styling and the stored mode unchanged.
     */
    private void toggleDayNightMode() {
        int currentMode = DarkModeUtil.getDarkMode(this);
        
        if (currentMode == 0) {
            // 当前是白天，切换到夜间
            applyTheme(1);
            DarkModeUtil.setDarkMode(this, 1);
        } else if (currentMode == 1) {
            // 当前是夜间，切换到白天
            applyTheme(0);
            DarkModeUtil.setDarkMode(this, 0);
        }
    }
    
    /**
     * 根据模式应用对应的主题样式
     * @param mode 白天模式：0 或 夜间模式：1
     */
    private void applyTheme(int mode) {
        // Any mode other than 0 or 1 leaves the icon, background and divider colors as they are,
        // but the mode is still passed to each view below.
        if (mode == 0) {
            // 白天模式：白色背景
            dayNightButton.setImageResource(R.mipmap.ic_night_white_shadow);
            groupContentLayout.setBackgroundColor(Color.WHITE);
            verticalLine.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_line));
            horizontalLine.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_line));
        } else if (mode == 1) {
            // 夜间模式：暗色背景
            dayNightButton.setImageResource(R.mipmap.ic_day_white_shadow);
            groupContentLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.quad_live_dark_bg));
            verticalLine.setBackgroundColor(ContextCompat.getColor(this, R.color.white_12));
            horizontalLine.setBackgroundColor(ContextCompat.getColor(this, R.color.white_12));
        }
        
        // 更新所有播放视频的样式
        if (cameraViews != null) {
            for (QuadLiveView view : cameraViews) {
                view.setThemeMode(mode);
            }
        }
    }
    
    /**
     * For each slot 0 to 3, init scans dids for the entry with that slot. There are three cases:
     * no entry gets a placeholder bound to ""; an entry whose camera is missing or is an invalid
     * share gets a placeholder bound to null and is queued for removal; a valid camera is bound
     * only if the view has no device yet. Views that already hold a device are left as they are.
     */
    private void init() {
        initialized = true;
        List<GroupInfoData.ItemInfo> deleteDevices = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            // 查找占用当前位置的设备
            GroupInfoData.ItemInfo vinfo = null;
            // A null or empty dids leaves vinfo null, so every slot gets a placeholder.
            if (currentGroup.dids != null && currentGroup.dids.size() > 0) {
                for (GroupInfoData.ItemInfo itemInfo : currentGroup.dids) {
                    if (i == itemInfo.slot) {
                        vinfo = itemInfo;
                        break;
                    }
                }
            }

            if (vinfo == null) {
                // Old views are removed before createView's result is added, so each frame holds
                // exactly one child.
                frameContainers.get(i).removeAllViews();
                frameContainers.get(i).addView(cameraViews.get(i).createView());
                cameraViews.get(i).setActionListener(this);
                cameraViews.get(i).setPlayStateListener(this);
                cameraViews.get(i).bindDevice("");
            } else {
                String did = vinfo.did;
                Camera cameraTemp = MainApplication.getInstance().getDeviceCache().get(did);

                // Same validity test as loadSavedDeviceIds, but this entry is removed from dids
                // after the loop instead of from preferences.
                if (cameraTemp == null || (cameraTemp.isShare() && !cameraTemp.isVaild())) {
                    deleteDevices.add(vinfo);
                    frameContainers.get(i).removeAllViews();
                    frameContainers.get(i).addView(cameraViews.get(i).createView());
                    cameraViews.get(i).setActionListener(this);
                    cameraViews.get(i).setPlayStateListener(this);
                    cameraViews.get(i).bindDevice(null);
                } else {
                    if (!cameraViews.get(i).hasDevice()) {
                        frameContainers.get(i).removeAllViews();
                        frameContainers.get(i).addView(cameraViews.get(i).createView());
                        cameraViews.get(i).setActionListener(this);
                        cameraViews.get(i).setPlayStateListener(this);
                        cameraViews.get(i).bindDevice(did);
                        // Only slots that get a real device can trigger the no-Wi-Fi tip.
                        showNoWifiTip();
                    }
                }
            }
        }
        // Removal runs after the loop so dids is not changed during iteration; no API call is made
        // here for the removed entries.
        if (currentGroup.dids != null) {
            currentGroup.dids.removeAll(deleteDevices);
        }
        // 初始化时应用主题样式
        applyTheme(DarkModeUtil.getDarkMode(this));
    }

    /**
     * 显示wifi提示
     */
    private void showNoWifiTip() {
        // The tip shows only when the network type is not Wi-Fi and the per-user
        // IS_CLOSE_NO_WIFI_TIPS value is true, which is the default when the value is unset.
        if (noWifiTipCount >= 1) {
            return;
        }
        boolean isShowNoWifi = (boolean) SPUtil.getInstance(this, "ACCOUNT").get(String.format("IS_CLOSE_NO_WIFI_TIPS_%1$s", SigninManager.getInstance().getLoginUsername()), true);
        if (NetworkUtil.getNetworkType(this) != NetworkUtil.NetworkType.NETWORK_WIFI && isShowNoWifi) {
            noWifiLayout.setVisibility(View.VISIBLE);
            // The tick interval equals the 8000 ms total, so only onFinish matters; it hides the
            // tip after 8 seconds unless the close button hid it first.
            CountDownTimer countDownTimer = new CountDownTimer(8000, 8000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    noWifiLayout.setVisibility(View.GONE);
                }
            };
            countDownTimer.start();
            // Increments only when the tip was actually shown, so a call made while on Wi-Fi does
            // not use up the single showing.
            noWifiTipCount++;
        }
    }

    /**
     * 显示设备离线提示
     */
    private void showOfflineDialog() {
        // Built once and reused; it cannot be cancelled, so the iv_close button handled by
        // dialogCloseListener is the way to dismiss it.
        if (offlineDialog == null) {
            offlineDialog = new CustomDialog.Builder(this).setCancelable(false).setContentLayout(R.layout.dialog_offline).
                    setWidth(327).setClickListener(R.id.iv_close, dialogCloseListener).create();
        }
        if (!offlineDialog.isShowing()) {
            offlineDialog.show();
        }
    }

    /**
     * 显示刷新设备提示
     */
    private void showCameraMenu(int index) {
        // A new dialog replaces cameraMenuDialog on each call; onRefresh calls refreshDevice(1) on
        // the view at the captured index.
        cameraMenuDialog = new CameraRefreshDialog(this);
        cameraMenuDialog.setListener(new CameraRefreshDialog.RefreshListener() {
            @Override
            public void onClose() {
                if (cameraMenuDialog != null && cameraMenuDialog.isShowing()) {
                    cameraMenuDialog.dismiss();
                }
            }

            @Override
            public void onRefresh() {
                cameraViews.get(index).refreshDevice(1);
            }
        });
        if (!cameraMenuDialog.isShowing()) {
            cameraMenuDialog.show();
        }
    }

    /**
     * Deletes the first entry whose slot matches index; if dids is null or no entry matches,
     * nothing happens.
     */
    @Override
    public void onDeleteRequested(int index) {
        GroupInfoData.ItemInfo findItem = null;
        if (currentGroup.dids != null) {
            for (GroupInfoData.ItemInfo info : currentGroup.dids) {
                if (info.slot == index) {
                    findItem = info;
                    break;
                }
            }
            if (findItem != null) {
                removeDeviceFromGroup(findItem);
            }
        }
    }

    /**
     * Turns off audio on every view except selectedIndex; the selected view's audio setting is
     * left unchanged.
     */
    public void deselectOtherCameras(int selectedIndex, String did) {
        for (int i = 0; i < cameraViews.size(); i++) {
            if (i == selectedIndex) {
                continue;
            }
            cameraViews.get(i).setAudioEnabled(false);
        }
    }


    /**
     * Looks up the camera in the device cache; battery cameras open the detail screen through
     * startWithOptions, and all others through start.
     */
    @Override
    public void onDetailRequested(String did) {
        Camera camera = MainApplication.getInstance().getDeviceCache().get(did);
        if (camera.isBatteryCamera()) {
            DeviceDetailNewActivity.Companion.startWithOptions(this, did, 0, true, true, false);
        } else {
            DeviceDetailNewActivity.Companion.start(this, did, 0);
        }
    }

    @Override
    public boolean enableSwipeBack() {
        return false;
    }

    @Override
    public void onPlayStateChanged(boolean playing) {
    }

    @Override
    public void onOfflineClicked() {
        showOfflineDialog();
    }

    @Override
    public void onErrorClicked(int index) {
        showCameraMenu(index);
    }

    /**
     * Snapshots the views, then resets the app-wide night mode to follow the system before the
     * normal back handling finishes the screen.
     */
    @Override
    public void onBackPressed() {
        stopCameras();
        // 切换回系统跟随模式
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        super.onBackPressed();
    }


    /**
     * Pairs with the register call in onMyCreate so that onNetChange stops receiving events.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Builds the four frames and four QuadLiveViews in slot order; each view's constructor index
     * matches its list position. Group data is not loaded here; onResume loads it.
     */
    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);

        setContentView(R.layout.activity_device_quad);

        // 在setContentView之后初始化UI元素
        groupContentLayout = findViewById(R.id.layout_group_content);
        verticalLine = findViewById(R.id.line_v);
        horizontalLine = findViewById(R.id.line_h);
        backButton = findViewById(R.id.iv_back);
        frameOne = findViewById(R.id.fl_one);
        frameTwo = findViewById(R.id.fl_two);
        frameThree = findViewById(R.id.fl_three);
        frameFour = findViewById(R.id.fl_four);
        noWifiLayout = findViewById(R.id.ll_no_wifi);
        noWifiCloseButton = findViewById(R.id.iv_no_wifi_close);
        groupButton = findViewById(R.id.iv_group);
        dayNightButton = findViewById(R.id.iv_day_night);
        
        frameContainers = new ArrayList<>();
        frameContainers.add(frameOne);
        frameContainers.add(frameTwo);
        frameContainers.add(frameThree);
        frameContainers.add(frameFour);

        cameraViews = new ArrayList<>();
        cameraViews.add(new QuadLiveView(this, 0));
        cameraViews.add(new QuadLiveView(this, 1));
        cameraViews.add(new QuadLiveView(this, 2));
        cameraViews.add(new QuadLiveView(this, 3));

        // Set up click listeners
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        noWifiCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noWifiLayout.setVisibility(View.GONE);
            }
        });

        groupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DeviceQuadActivity.this, DeviceGroupSelectActivity.class));
            }
        });

        dayNightButton.setOnClickListener(this::onDayNightClick);
    }

    /**
     * Runs on the main thread. Only a DISCONNECTED state stops playback on all four views; other
     * states, including a reconnect, cause no action here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetChange(NetStateEvent event) {
        if (event != null) {
            if (event.state == NetworkInfo.State.DISCONNECTED) {
                for (int i = 0; i < 4; i++) {
                    cameraViews.get(i).stopPlayback();
                }
            }
        }
    }

    /**
     * Releases each view's device whenever the screen pauses; onResume then runs initCurrentGroup
     * and init again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        for (int i = 0; i < 4; i++) {
            cameraViews.get(i).releaseDevice();
        }
    }

    /**
     * init runs here only when groups exist. On a first visit with no groups, initCurrentGroup
     * calls createGroup, whose success callback runs init instead.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (userApi == null) {
            userApi = new UserApiUnit(this);
        }
        initCurrentGroup();
        if (groupList != null && groupList.size() > 0) {
            init();
        }
    }

    /**
     * The picker is created once; on later taps it reloads its device list. If it is already
     * showing, the tap is ignored. The listener is set again each time, so index is the slot that
     * was tapped.
     */
    @Override
    public void onAddCameraClicked(int index) {
        if (devicePickerDialog == null) {
            devicePickerDialog = new DeviceQuadAddDialog(DeviceQuadActivity.this);
        } else {
            devicePickerDialog.loadDevices();
        }
        if (devicePickerDialog.isShowing()) {
            return;
        }
        devicePickerDialog.setListener(new DeviceQuadAddDialog.DeviceSelectListener() {
            @Override
            public void onDeviceSelected(String did) {
                GroupInfoData.ItemInfo vinfo = new GroupInfoData.ItemInfo();
                vinfo.did = did;
                vinfo.slot = index;
                // Gives the success callback of addDeviceToGroup a non-null list to scan and
                // append to.
                if (currentGroup.dids == null) {
                    currentGroup.dids = new ArrayList<>();
                }

                // The new entry joins dids only in addDeviceToGroup's success callback, so this
                // init still shows the slot's previous state. The callback's own init binds the device.
                addDeviceToGroup(vinfo);
                init();
                // Dismissed right away, before the server call returns.
                devicePickerDialog.dismiss();
            }
        });
        devicePickerDialog.show();
    }
}
