/*
 * Hosts the signed-in home screen. A bottom navigation bar switches among tab fragments, and
 * EventBus subscribers react to orders, shares, alarms, visitor calls, token refreshes and
 * language changes. buildFragmentList and setupBottomNavigation add tabs under the same conditions
 * and in the same order, so an index in fragments is also the bar's tab index. onTabSelected adds
 * or shows the fragment at that index and hides the one at currentPosition. Red dots go through
 * setTabRedDot, which records each named dot in tabRedDotStates and maps it to one of four shared
 * badges through TabGroupConfig. Cloud order results drive push topic subscriptions, the trial and
 * coupon dots and the account prompts, and per-user timestamps in the "ACCOUNT" preferences limit
 * those prompts to one per seven days.
 */
package net.jalvinex.wansviewplus.main.home;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.cache.SigninManager;
import app.connect.CloudStorageHelper;
import webrtc.AppComponents;
import app.dialog.CloudFreeDialog;
import app.dialog.MergeAccountDialog;
import app.dialog.ShareConfirmDialog;
import app.dialog.ShareConfirmDialog2;
import app.dialog.SupportCenterDialog;
import event.AccountChangedEvent;
import event.AccountChangedEvent2;
import event.AlarmListEvent;
import event.AlarmUnreadEvent;
import event.BindDeviceEvent;
import event.CloudPlanType;
import event.CloudServiceEvent;
import event.CouponDeadlineEvent;
import event.DeviceEvent;
import event.DeviceEvent2;
import event.LanguageChangeEvent;
import event.OrderRefreshEvent;
import event.ShareEvent;
import event.TokenRefreshEvent;
import event.VisitorCallEvent;
import event.WindowChangeEvent;
import log.Logger2;
import order.CloudOrderManager;
import permission.PermissionRequester;
import reddot.TabGroupConfig;
import app.util.AnalyticsHelper;
import app.util.BiometricUtil;
import app.util.ScreenUtils;
import app.util.TimeUtils;
import util.ToastUtil;
import app.util.WeplanSdkInitializer;
import h5.H5Launcher;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.ashokvarma.bottomnavigation.ShapeBadgeItem;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.account.ActiveSuccessActivity;
import net.jalvinex.wansviewplus.main.alert.AlertFragment;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.application.PermissionBaseActivity;
import net.jalvinex.wansviewplus.main.application.WVFragment;
import net.jalvinex.wansviewplus.main.device.DeviceFragment;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.DeviceDetailNewActivity;
import net.jalvinex.wansviewplus.main.discovery.DiscoveryFragment;
import net.jalvinex.wansviewplus.main.mine.MineFragment;
import net.jalvinex.wansviewplus.main.mine.bind.BoundEmailActivity;
import net.jalvinex.wansviewplus.main.store.StoreFragment;
import net.jalvinex.wansviewplus.support.core.api.AlarmApi;
import net.jalvinex.wansviewplus.support.core.api.ApiCallback;
import net.jalvinex.wansviewplus.support.core.api.CloudStorageApi;
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig;
import net.jalvinex.wansviewplus.support.core.api.SupportTipApi;
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit;
import net.jalvinex.wansviewplus.support.core.bean.AlarmBean;
import net.jalvinex.wansviewplus.support.core.bean.CheckEmailBean;
import net.jalvinex.wansviewplus.support.core.bean.ShareResultBean;
import net.jalvinex.wansviewplus.support.core.bean.UserSupportTipBean;
import net.jalvinex.wansviewplus.support.core.bean.UserTipBean;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStorageOrderBean;
import net.jalvinex.wansviewplus.support.core.bean.device.ShareDeviceBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.core.device.DeviceInfoDictionary;
import net.jalvinex.wansviewplus.support.service.MainService;
import net.jalvinex.wansviewplus.support.utils.SharedMethod;
import net.jalvinex.wansviewplus.support.utils.preference.SPUtil;
import net.jalvinex.wansviewplus.webrtc.WebRTCTrickleWorker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own bar's tab listener; only onTabSelected does any work, and unselect and reselect
 * callbacks are ignored.
 */
public class HomeActivity extends BaseTittleActivity implements BottomNavigationBar.OnTabSelectedListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected boolean hasTittle() {
        return false;
    }

    @Override
    public boolean enableSwipeBack() {
        return false;
    }

    /**
     * Tab index from the "position" extra of the latest intent, or -1 when the extra is absent; it
     * is only read inside checkIntent.
     */
    private int pendingPosition = -1;

    /**
     * Handles an intent delivered to the running activity. A true "Restart" extra restarts the app
     * and finishes this screen, and any position is then ignored. Otherwise a position other than
     * -1 selects that tab. When discovery is enabled and the device list is ready, positions from
     * 2 up shift by one because the discovery tab sits at index 2, so a requested 2 becomes 3.
     */
    private void checkIntent(Intent intent) {
        pendingPosition = intent.getIntExtra("position", -1);
        if (intent.getBooleanExtra("Restart", false)) {
            restartApp();
            finish();
        } else if (pendingPosition != -1) {
            if (ServiceConfig.isDiscoveryEnabled() && deviceFragment != null && deviceFragment.isReady()) {
                if (pendingPosition >= 2) {
                    pendingPosition += 1;
                }
            }
            selectTab(pendingPosition);
        }
    }

    /**
     * Each tab fragment is created once in initView and kept for the activity's life; the bar only
     * uses the ones that buildFragmentList includes.
     */
    private DeviceFragment deviceFragment;
    private AlertFragment alertFragment;
    private WVFragment cloudFragment;
    private StoreFragment storeFragment;
    private DiscoveryFragment discoveryFragment;
    private MineFragment mineFragment;
    /**
     * Fragments in bar order: index i here is the fragment for tab i of bottomNavigationBar. It is
     * rebuilt together with the bar in setupBottomNavigation.
     */
    private ArrayList<Fragment> fragments;
    private FragmentManager fragmentManager;
    private BottomNavigationBar bottomNavigationBar;
    /**
     * The badges are recreated, hidden, on every bar build, so after the first build these fields
     * point at the badges on the current items; storeBadge is attached to an item only when the
     * store tab exists.
     */
    private ShapeBadgeItem cloudBadge;
    private ShapeBadgeItem alertBadge;
    private ShapeBadgeItem mineBadge;
    private ShapeBadgeItem storeBadge;
    /**
     * Index in fragments of the fragment now shown, or -1 before any is shown. onTabSelected hides
     * the fragment at this index before switching, and the discovery add and remove methods shift
     * it so it keeps pointing at the same fragment.
     */
    private int currentPosition = -1;
    /**
     * Created lazily by whichever method needs it first, then reused.
     */
    private UserApiUnit userApiUnit;
    /**
     * Latest share link event that carried a share id; kept so onDestroy can post it again when a
     * token check calls for a new login.
     */
    private ShareEvent shareEvent;
    private WebRTCTrickleWorker trickleWorker;
    /**
     * Set when the token check fails with code 1008 or 1011 while a share event is held.
     */
    private boolean needReLogin = false;

    @Override
    protected void initView() {
        // All six fragments are created before the list and the bar are built, because
        // buildFragmentList and onTabSelected compare against these exact instances.
        deviceFragment = new DeviceFragment();
        alertFragment = new AlertFragment();
        cloudFragment = H5Launcher.create();
        storeFragment = new StoreFragment();
        discoveryFragment = new DiscoveryFragment();
        mineFragment = new MineFragment();
        fragments = buildFragmentList();
        fragmentManager = getSupportFragmentManager();
        bottomNavigationBar = findViewById(R.id.bottom_navigation_bar);
        setupBottomNavigation();
        attachDeviceFragment();
        AppComponents.getInstance().init();
    }

    /**
     * Puts the device list into the content container under the tag "devices", replacing whatever
     * the container holds. The commit allows state loss, so it does not throw if state was already
     * saved.
     */
    private void attachDeviceFragment() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(net.jalvinex.tscloud.R.id.content, deviceFragment, "devices");
        transaction.commitAllowingStateLoss();
        // The bar starts on position 0 without calling onTabSelected; the device list shown is that tab.
        currentPosition = 0;
    }

    /**
     * Device and alert are always included, discovery, cloud and store only when their conditions
     * hold, and mine always comes last. These checks must stay in the same order as the items
     * added in setupBottomNavigation. Example: with discovery off, a normal account and a store
     * URL present, the list is device, alert, cloud, store, mine, so cloud is index 2 and mine is
     * index 4.
     */
    private ArrayList<Fragment> buildFragmentList() {
        ArrayList<Fragment> list = new ArrayList<>();
        list.add(deviceFragment);
        list.add(alertFragment);
        if (hasDiscoveryTab()) {
            list.add(discoveryFragment);
        }
        if (isNotTestAccount()) {
            list.add(cloudFragment);
        }
        if (ServiceConfig.isStoreEnabled() && hasMallUrl()) {
            list.add(storeFragment);
        }
        list.add(mineFragment);
        return list;
    }

    /**
     * Rebuilds both the fragment list and the bar items from the current conditions, so it is
     * called again whenever one of those conditions changes, such as discovery becoming available.
     */
    private void setupBottomNavigation() {
        fragments.clear();
        fragments = buildFragmentList();
        bottomNavigationBar.setMode(BottomNavigationBar.MODE_FIXED);
        bottomNavigationBar.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC);
        // Reads the bar's selection before clearAll so the same index can be reselected after the
        // rebuild. This local is the bar's selected index and is separate from the field with the
        // same name.
        int currentPosition = bottomNavigationBar.getCurrentSelectedPosition();
        bottomNavigationBar.clearAll();
        // Each badge is a small oval red dot that stays visible while its tab is selected. It
        // starts hidden until a dot in its group is set.
        cloudBadge = new ShapeBadgeItem()
                .setShape(ShapeBadgeItem.SHAPE_OVAL)
                .setShapeColorResource(R.color.red_dot)
                .setSizeInDp(this, 6, 6)
                .setEdgeMarginInDp(this, 5)
                .setHideOnSelect(false);
        cloudBadge.hide();
        alertBadge = new ShapeBadgeItem()
                .setShape(ShapeBadgeItem.SHAPE_OVAL)
                .setShapeColorResource(R.color.red_dot)
                .setSizeInDp(this, 6, 6)
                .setEdgeMarginInDp(this, 5)
                .setHideOnSelect(false);
        alertBadge.hide();
        mineBadge = new ShapeBadgeItem()
                .setShape(ShapeBadgeItem.SHAPE_OVAL)
                .setShapeColorResource(R.color.red_dot)
                .setSizeInDp(this, 6, 6)
                .setEdgeMarginInDp(this, 5)
                .setHideOnSelect(false);
        mineBadge.hide();
        storeBadge = new ShapeBadgeItem()
                .setShape(ShapeBadgeItem.SHAPE_OVAL)
                .setShapeColorResource(R.color.red_dot)
                .setSizeInDp(this, 6, 6)
                .setEdgeMarginInDp(this, 5)
                .setHideOnSelect(false);
        storeBadge.hide();
        // Dots set before a rebuild (the first device list rebuilds the bar) stay on the new badges.
        for (Map.Entry<String, Boolean> dot : new HashMap<>(tabRedDotStates).entrySet()) if (dot.getValue()) setTabRedDot(dot.getKey(), true);
        // An account that still needs completion has its mine dot evaluated here, once the new
        // badges exist.
        if (SharedMethod.instance.needsAccountCompletion()) {
            checkMineAccountPrompt(true);
        }
        // Items are added under the same conditions and in the same order as buildFragmentList.
        // The device and discovery items carry no badge.
        bottomNavigationBar.addItem(new BottomNavigationItem(R.mipmap.ic_device_color, getString(R.string.home_devices))
                        .setInactiveIconResource(R.mipmap.ic_device_mid))
                .addItem(new BottomNavigationItem(R.mipmap.ic_inbox_color, getString(R.string.alert_nav))
                        .setInactiveIconResource(R.mipmap.ic_inbox_mid)
                        .setBadgeItem(alertBadge));
        if (hasDiscoveryTab()) {
            bottomNavigationBar.addItem(new BottomNavigationItem(R.mipmap.ic_discovery_color, getString(R.string.home_discovery))
                    .setInactiveIconResource(R.mipmap.ic_discovery_mid));
        }
        if (isNotTestAccount()) {
            bottomNavigationBar.addItem(new BottomNavigationItem(R.mipmap.ic_cloud_color, getString(R.string.cloud_nav))
                    .setInactiveIconResource(R.mipmap.ic_cloud_mid).setBadgeItem(cloudBadge));
        }
        if (ServiceConfig.isStoreEnabled() && hasMallUrl()) {
            bottomNavigationBar.addItem(new BottomNavigationItem(R.mipmap.ic_store_selected, getString(R.string.mall_nav))
                    .setInactiveIconResource(R.mipmap.ic_store_normal)
                    .setBadgeItem(storeBadge));
            // Runs only when the store tab exists: saveMallUrl compares the mall URL with the one
            // stored for this user and sets the mall dot.
            saveMallUrl();
        }
        bottomNavigationBar.addItem(new BottomNavigationItem(R.mipmap.ic_me_color, getString(R.string.me_nav))
                .setInactiveIconResource(R.mipmap.ic_me_mid).setBadgeItem(mineBadge));
        // setFirstSelectedPosition(0) followed by initialise() leaves tab 0 selected on the fresh
        // bar.
        bottomNavigationBar.setActiveColor(R.color.colorPrimary).setFirstSelectedPosition(0).initialise();
        // A previous selection beyond the first tab is restored without calling the listener. No
        // fragment transaction runs, and the field currentPosition is left unchanged.
        if (currentPosition > 0) {
            bottomNavigationBar.selectTab(currentPosition, false);
        }
    }

    @Override
    protected void initListener() {
        // Registers this activity as the bar's listener; onTabSelected is what swaps the
        // fragments.
        bottomNavigationBar.setTabSelectedListener(this);
    }

    @Override
    protected void onMyCreate(@Nullable Bundle savedInstanceState) {
        // Starts login-dependent application setup and the connection services.
        application.initAfterLogin();
        application.getConnectionManager().startServices();
        // The trickle worker is created only when the default mode is 1 and the store is enabled.
        // It observes this activity's lifecycle and reaches the activity through a weak reference.
        if (ServiceConfig.defaultMode == 1 && ServiceConfig.isStoreEnabled()) {
            trickleWorker = new WebRTCTrickleWorker(new WeakReference<>(this));
            getLifecycle().addObserver(trickleWorker);
        }
        // Login init and connection services start before the base create runs, and so does a
        // share link's sticky event, so initData lists no share devices under the link's dialog. A
        // push's events (a ring's call) are posted once initData has registered Home for them.
        boolean link = TextUtils.isEmpty(getIntent().getStringExtra("did")) && TextUtils.isEmpty(getIntent().getStringExtra("type"));
        // An intent with neither a "did" nor a "type" extra is treated as a link.
        if (link) MainService.handleBackgroundMessage(this, getIntent());
        super.onMyCreate(savedInstanceState);
        if (!link) MainService.handleBackgroundMessage(this, getIntent());
    }

    @Override
    protected void initData() {
        // Marks the account as logged in, then registers on the bus. Sticky share and token events
        // posted earlier are delivered during this register call, and that is what sets
        // hasShareRequest before it is read below.
        SPUtil.getInstance(this, "ACCOUNT").put("ISLOGIN", true);
        EventBus.getDefault().register(this);
        ServiceConfig.unbindDeviceTopics();
        // Per-user switches for system notices and marketing messages; both default to true when
        // never stored, and each one subscribes or unbinds its push topic.
        boolean hasNoticeMsg = (Boolean) SPUtil.getInstance(this, "ACCOUNT")
                .get(String.format("SYSTEM_MESSAGE_%1$s", SigninManager.getInstance().getLoginUsername()), true);
        boolean hasMarketMsg = (Boolean) SPUtil.getInstance(this, "ACCOUNT")
                .get(String.format("MARKETING_MESSAGE_%1$s", SigninManager.getInstance().getLoginUsername()), true);
        if (hasNoticeMsg) {
            ServiceConfig.subscribeTopics(ServiceConfig.noticesTopic);
        } else {
            ServiceConfig.unbindTopics(ServiceConfig.noticesTopic);
        }
        if (hasMarketMsg) {
            ServiceConfig.subscribeTopics(ServiceConfig.marketingTopic);
        } else {
            ServiceConfig.unbindTopics(ServiceConfig.marketingTopic);
        }
        // The one excluded login skips order loading, and with it every dot and prompt that
        // follows from the order result.
        if (isNotTestAccount()) {
            fetchOrdersOnStart();
        }
        // Below Android 10, storage permission is requested so files can be moved once it is
        // granted. From Android 13, notification permission is requested if missing, and the
        // outcome is ignored.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            requestStoragePermission();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!PermissionRequester.hasPermission(this, Manifest.permission.POST_NOTIFICATIONS)) {
                PermissionRequester.with(this)
                        .permission(Manifest.permission.POST_NOTIFICATIONS)
                        .request((granted, grantedList, deniedList) -> {
                        });
                Logger2.debug(TAG, "当前没有推送的权限");
            }
        }
        showTouchIdDialog();
        // Pending shared devices are listed only when no share link dialog is already open.
        if (!hasShareRequest) {
            fetchShareDevices();
        }
        fetchUserTips();
    }

    /**
     * Start-up entry point for order loading; it only delegates to fetchCloudOrders.
     */
    private void fetchOrdersOnStart() {
        fetchCloudOrders();
    }

    /**
     * Asks for write access to external storage and, once granted, moves files through the
     * application's file helper; a denial is ignored.
     */
    private void requestStoragePermission() {
        checkPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionBaseActivity.PermissionCallback() {
            @Override
            public void onGranted() {
                MainApplication.fileUtil.moveFilesIfNeeded();
            }

            @Override
            public void onDenied(boolean neverAskAgain) {
            }
        });
    }

    /**
     * Requests alarms from every eligible camera's EMC endpoint in a single call. A camera is
     * skipped when its mode is unsupported, its type is 8, it is a share that is not valid, or it
     * has no EMC URL. Endpoints go into a set, so cameras that share a URL add one entry. ACL ids
     * are keyed by device id and included only when present. With no endpoints, no request is
     * made.
     */
    private void fetchAlarms() {
        Set<String> endpoints = new HashSet<>();
        Collection<Camera> cameras = MainApplication.getInstance().getDeviceManager().getAllDevices();
        Map<String, String> aclIds = new HashMap<>();
        for (Camera camera : cameras) {
            if (!DeviceInfoDictionary.isSupport(camera.deviceMode) || camera.deviceType == 8) {
                continue;
            }
            if (camera.isShare() && !camera.isVaild()) {
                continue;
            }
            if (TextUtils.isEmpty(camera.getDevEmcUrl())) {
                continue;
            }
            if (camera.base != null && !TextUtils.isEmpty(camera.base.aclid)) {
                aclIds.put(camera.deviceId, camera.base.aclid);
            }
            endpoints.add(camera.getDevEmcUrl());
        }
        if (endpoints.size() == 0) {
            return;
        }
        new AlarmApi(this).getAlarms(endpoints, aclIds, new ApiCallback<List<AlarmBean>>() {
            @Override
            public void onFail(int code, String message) {
            }

            @Override
            public void onSuccess(List<AlarmBean> object) {
                // Any returned alarm posts AlarmUnreadEvent, which onAlarmUnread turns into the
                // alert dot. An empty or failed result changes nothing.
                if (object != null && object.size() > 0) {
                    EventBus.getDefault().post(new AlarmUnreadEvent());
                }
            }
        });
    }

    /**
     * Time of the last back press that showed the exit toast, in epoch milliseconds; 0 until the
     * first press.
     */
    private long lastBackPressTime;

    /**
     * A second press within 1800 ms sends the task to the background instead of finishing the
     * activity. Example: presses at 10,000 and 11,200 ms differ by 1,200, which is not more than
     * 1800, so the second press moves the task back. A press at 12,500 after one at 10,000 differs
     * by 2,500 and only shows the toast again.
     */
    @Override
    public void onBackPressed() {
        long now = System.currentTimeMillis();
        if (now - lastBackPressTime > 1800) {
            lastBackPressTime = now;
            ToastUtil.showToast(getContentView(), R.string.app_exit_twice);
        } else {
            moveTaskToBack(true);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents that reach the running activity, such as those from start(), are routed to
        // checkIntent.
        checkIntent(intent);
    }

    @Override
    protected void onDestroy() {
        // Unregisters first, so the share event posted next is not delivered back to this
        // activity.
        EventBus.getDefault().unregister(this);
        if (needReLogin) {
            EventBus.getDefault().post(shareEvent);
        }
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The SDK initializer runs on every resume, not only the first.
        WeplanSdkInitializer.initSdk(this);
    }

    /**
     * Indexes outside fragments are ignored. A fragment already added is shown. Otherwise it is
     * added to the content container with a fixed tag for alert, cloud, me, store or discovery, or
     * its class's simple name for any other. Because the clearing sits in the add branch, the
     * cloud and store URL-change dots are cleared only on the first opening of those tabs.
     * Example: moving from tab 0 to tab 1 adds alertFragment as "alert", calls
     * deviceFragment.onTabHidden, hides the device list and sets currentPosition to 1.
     */
    @Override
    public void onTabSelected(int position) {
        if (fragments == null || position >= fragments.size()) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment = fragments.get(position);
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            String tag = fragment.getClass().getSimpleName();
            if (fragment == alertFragment) {
                tag = "alert";
            } else if (fragment == cloudFragment) {
                setTabRedDot("cloud_url_change", false);
                tag = "cloud";
            } else if (fragment == mineFragment) {
                tag = "me";
            } else if (fragment == storeFragment) {
                if (storeBadge != null) {
                    setTabRedDot("mall_url_change", false);
                }
                tag = "store";
            } else if (fragment == discoveryFragment) {
                tag = "discovery";
            }
            transaction.add(net.jalvinex.tscloud.R.id.content, fragment, tag);
        }
        // Nothing is hidden while currentPosition is -1 (no tab shown yet). deviceFragment gets
        // onTabHidden before it is hidden; other fragments only get hide().
        if (currentPosition != -1 && currentPosition != position) {
            Fragment current = fragments.get(currentPosition);
            if (current == deviceFragment) {
                deviceFragment.onTabHidden();
            }
            transaction.hide(current);
        }
        currentPosition = position;
        // The commit allows state loss, so a tab switch after state is saved does not throw,
        // though it may be dropped on restore.
        transaction.commitAllowingStateLoss();
        trackTabSelected(position);
    }

    @Override
    public void onTabUnselected(int position) {
    }

    @Override
    public void onTabReselected(int position) {
    }

    /**
     * Inserts the discovery tab at index 2 by rebuilding the bar. It does nothing if the tab is
     * already present, and it stops after the rebuild if hasDiscoveryTab still leaves the tab out.
     * When the shown tab was at index 2 or beyond, currentPosition moves up by one and the bar is
     * reselected there without the listener, so the same fragment stays shown; for example, cloud
     * at 2 becomes 3. The padding tweak is then applied to the new tab views.
     */
    public void addDiscoveryTab() {
        boolean exists = fragments.contains(discoveryFragment);
        if (exists) {
            return;
        }
        setupBottomNavigation();
        if (!fragments.contains(discoveryFragment)) {
            return;
        }
        if (currentPosition >= 2) {
            currentPosition += 1;
            bottomNavigationBar.selectTab(currentPosition, false);
        }
        applyTabIconPadding();
    }

    /**
     * Drops the discovery fragment and moves a shown index of 2 or more down by one before the
     * rebuild. The rebuild reads that already-shifted selection from the bar and restores it after
     * clearing. The fragment list itself is then recomputed from hasDiscoveryTab.
     */
    public void removeDiscoveryTab() {
        fragments.remove(discoveryFragment);
        if (currentPosition >= 2) {
            currentPosition -= 1;
            bottomNavigationBar.selectTab(currentPosition, false);
        }
        setupBottomNavigation();
    }

    /**
     * Accepts only 0 through 4. Selecting with the listener enabled makes onTabSelected switch
     * fragments, and an index past the last tab is dropped there.
     */
    public void selectTab(int position) {
        if (position >= 0 && position < 5) {
            bottomNavigationBar.selectTab(position, true);
        }
    }

    /**
     * Last state set for each dot name, such as "cloud_new_user" or "alert_alert". It decides
     * whether a group badge may hide and lets dots be put back after a bar rebuild.
     */
    private final Map<String, Boolean> tabRedDotStates = new HashMap<>();

    public void setCouponRedDot(boolean show) {
        // Shortcut for the "mine_coupons" dot; its badge is whichever group TabGroupConfig assigns
        // to that name.
        setTabRedDot("mine_coupons", show);
    }

    /**
     * The state is stored before any badge is touched, so the map records every request even when
     * no badge changes. The group's dot names come from TabGroupConfig. A name whose group is none
     * of alert, cloud, mall or mine is only stored. saveMallUrl and onTabSelected check storeBadge
     * before setting mall dots.
     */
    public void setTabRedDot(String tabName, boolean show) {
        tabRedDotStates.put(tabName, show);
        TabGroupConfig config = TabGroupConfig.INSTANCE;
        List<String> tabNames = config.getTabs(tabName);
        String groupName = config.getGroup(tabName);
        if (TextUtils.equals("alert", groupName)) {
            updateTabBadge(tabName, show, alertBadge, tabNames);
        } else if (TextUtils.equals("cloud", groupName)) {
            updateTabBadge(tabName, show, cloudBadge, tabNames);
        } else if (TextUtils.equals("mall", groupName)) {
            updateTabBadge(tabName, show, storeBadge, tabNames);
        } else if (TextUtils.equals("mine", groupName)) {
            updateTabBadge(tabName, show, mineBadge, tabNames);
        }
    }

    private void updateTabBadge(String tabName, boolean show, ShapeBadgeItem badge, List<String> tabNames) {
        // For a group of several dot names, clearing one dot hides the group badge only when no
        // other dot in the group is still on. If a group holds A and B and B is on, setting A
        // false leaves the badge showing. A one-dot group follows show directly. A show while a
        // hide animation runs (the bar hides each hidden badge animated when it is built) cancels
        // that hide, whose end then hides the badge again: the second show holds.
        if (tabNames.size() > 1) {
            // Counts the other dots in the group that are on; the dot being set is skipped because
            // its own entry was just written.
            int count = 0;
            for (String name : tabNames) {
                if (!TextUtils.equals(name, tabName) && Boolean.TRUE.equals(tabRedDotStates.get(name))) {
                    count++;
                }
            }
            if (show) {
                badge.show().show();
            } else if (count == 0) {
                badge.hide();
            }
        } else if (show) {
            badge.show().show();
        } else {
            badge.hide();
        }
    }

    /**
     * Set by onShare once a share link dialog is open, so initData does not also list pending
     * shared devices.
     */
    private boolean hasShareRequest = false;
    /**
     * Lets only the first AlarmListEvent trigger an alarm fetch.
     */
    private boolean firstAlarmCheck = true;
    /**
     * Last merge-account dialog shown; a successful device bind dismisses it.
     */
    private MergeAccountDialog pendingDialog;

    @Subscribe
    public void onIsShowPoint(AccountChangedEvent2 event) {
        if (event == null) {
            return;
        }
        if (event.getType() == 0) {
            showNewUserPrompt(event.show);
        } else if (event.getType() == 1) {
            checkMineAccountPrompt(event.show);
        }
    }

    /**
     * Sends one analytics count for indexes 0 to 3, using a fixed constant for each index; indexes
     * 4 and above send nothing.
     */
    private void trackTabSelected(int position) {
        if (position == 0) {
            AnalyticsHelper.getInstance(HomeActivity.this).track(AnalyticsHelper.TAB_DEVICE, 1);
        } else if (position == 1) {
            AnalyticsHelper.getInstance(HomeActivity.this).track(AnalyticsHelper.TAB_ALERT, 1);
        } else if (position == 2) {
            AnalyticsHelper.getInstance(HomeActivity.this).track(AnalyticsHelper.TAB_CLOUD, 1);
        } else if (position == 3) {
            AnalyticsHelper.getInstance(HomeActivity.this).track(AnalyticsHelper.TAB_ME, 1);
        }
    }

    /**
     * Needs the stored registration time; an empty value stops both requests. Tips are requested
     * for the span from registration time to now, both in milliseconds. When the store is enabled,
     * each support tip returned opens its own dialog on whichever activity is current.
     */
    private void fetchUserTips() {
        String regTime = SigninManager.getInstance().getRegTime();
        if (TextUtils.isEmpty(regTime)) {
            return;
        }
        new CloudStorageApi(this).getUserTips(Long.parseLong(regTime), Long.parseLong(String.valueOf(System.currentTimeMillis())), new ApiCallback<List<UserTipBean.userTip>>() {

            @Override
            public void onFail(int code, String message) {

            }

            @Override
            public void onSuccess(List<UserTipBean.userTip> object) {

            }
        });
        if (!ServiceConfig.isStoreEnabled()) {
            return;
        }
        new SupportTipApi(this).getTips(new ApiCallback<List<UserSupportTipBean>>() {

            @Override
            public void onFail(int code, String message) {

            }

            @Override
            public void onSuccess(List<UserSupportTipBean> object) {
                for (UserSupportTipBean bean : object) {
                    Activity activity = MainApplication.getInstance().getCurrentActivity();
                    SupportCenterDialog dialog = new SupportCenterDialog(activity, bean);
                    dialog.show();
                }
            }
        });
    }

    /**
     * Shows the cloud offer dialog with the trial flag; its listener selects tab 2.
     */
    private void showPromotionDialog(boolean isTrailMode) {
        CloudFreeDialog freeDialog = new CloudFreeDialog(this, isTrailMode);
        freeDialog.setListener(() -> {
            selectTab(2);
        });
        freeDialog.show();
    }

    /**
     * Queries orders with statuses 1, 2 and 3 and applies the result. A null result stores the
     * user as not new and clears the new-user dot. Otherwise a usedTrials of "0" marks a trial as
     * available, subscribes the no-sale topic, unbinds the four in-use and expired topics and
     * shows the new-user dot; any other value clears the dot. applyCloudOrderStatus can then
     * change the topics again.
     */
    private void fetchCloudOrders() {
        List<Integer> status = new ArrayList<>();
        status.add(1);
        status.add(2);
        status.add(3);
        MainApplication.getInstance().getCloudOrderManager().queryCloudOrders(status, true, new CloudOrderManager.OrderCallback() {

            @Override
            public void onSuccess(CloudStorageOrderBean object) {
                if (object == null) {
                    SPUtil.getInstance(HomeActivity.this, "ACCOUNT").put(String.format("IS_CLOUD_NEW_USER_%1$s", SigninManager.getInstance().getLoginUsername()), false);
                    trialAvailable = false;
                    showNewUserPrompt(false);
                } else {
                    if (TextUtils.equals(object.usedTrials, "0")) {
                        trialAvailable = true;
                        SPUtil.getInstance(HomeActivity.this, "ACCOUNT").put(String.format("IS_CLOUD_NEW_USER_%1$s", SigninManager.getInstance().getLoginUsername()), true);
                        ServiceConfig.subscribeTopics(ServiceConfig.storNoSaleTopic);
                        ServiceConfig.unbindTopics(ServiceConfig.storExpiredPayTopic, ServiceConfig.storExpiredTrialTopic, ServiceConfig.storInUsePayTopic, ServiceConfig.storInUseTrialTopic);
                        showNewUserPrompt(true);
                    } else {
                        trialAvailable = false;
                        showNewUserPrompt(false);
                    }
                    applyCloudOrderStatus(object);
                    if (!TextUtils.isEmpty(object.couponsDeadline)) {
                        // Dates are compared as strings, so a deadline equal to or after today's
                        // formatted date counts as active. The coupon dot is set half a second
                        // later on the main looper, and only when the deadline differs from the
                        // value SPUtil.getCouponStatus returns.
                        if (TimeUtils.formatDate(System.currentTimeMillis()).compareTo(object.couponsDeadline) <= 0) {
                            EventBus.getDefault().post(new CouponDeadlineEvent(object.couponsDeadline));
                            if (!TextUtils.equals(SPUtil.getCouponStatus(HomeActivity.this), object.couponsDeadline)) {
                                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                    HomeActivity.this.setTabRedDot("mine_coupons", true);
                                }, 500);
                            }
                        }
                    } else {
                        // With no deadline, the coupon dot is cleared and an empty deadline is
                        // posted.
                        setCouponRedDot(false);
                        EventBus.getDefault().post(new CouponDeadlineEvent(""));
                    }
                }
                // Runs for null and non-null results alike. The account check is skipped in the
                // China region.
                checkCloudStoreUrl();
                if (!ServiceConfig.isChinaRegion()) {
                    checkCompleteAccount();
                }
            }

            @Override
            public void onFail(int code, String message) {
                // A failed query unbinds all six storage topics, leaving the user subscribed to
                // none of them.
                ServiceConfig.unbindTopics(ServiceConfig.storNoSaleTopic, ServiceConfig.storExpiredPayTopic, ServiceConfig.storExpiredTrialTopic, ServiceConfig.storInUsePayTopic, ServiceConfig.storInUseTrialTopic, ServiceConfig.storCancelTopic);
            }
        });
    }

    /**
     * True when the last order query reported no trials used; the email check in
     * checkCompleteAccount reads it later.
     */
    private boolean trialAvailable;

    /**
     * Picks one storage topic from the orders. Any status 1 order wins over status 2, which wins
     * over status 3. Within statuses 1 and 3, an order with trialPeriod "0" wins over one with
     * "1". The chosen topic is subscribed and the other five are unbound. Other statuses are
     * ignored, and if no branch matches, subscriptions stay as they were. Example: a status 1
     * order with trial "1" and a status 3 order with trial "0" subscribe the in-use trial topic,
     * and the status 3 order is not considered.
     */
    private void applyCloudOrderStatus(CloudStorageOrderBean object) {
        boolean hasStatus1 = false, hasStatus2 = false, hasStatus3 = false;
        boolean onlyLaunchTrial = false, onlyFormatTrial = false;
        boolean onlyLaunch = false, onlyFormat = false;
        for (CloudStorageOrderBean.CloudStorageOrder order : object.orders) {
            switch (order.status) {
                case "1":
                    hasStatus1 = true;
                    if (order.trialPeriod.equals("1")) {
                        onlyLaunchTrial = true;
                    } else if (order.trialPeriod.equals("0")) {
                        onlyLaunch = true;
                    }
                    break;
                case "2":
                    hasStatus2 = true;
                    break;
                case "3":
                    hasStatus3 = true;
                    if (order.trialPeriod.equals("1")) {
                        onlyFormatTrial = true;
                    } else if (order.trialPeriod.equals("0")) {
                        onlyFormat = true;
                    }
                    break;
            }
        }
        if (hasStatus1) {
            if (onlyLaunch) {
                ServiceConfig.subscribeTopics(ServiceConfig.storInUsePayTopic);
                ServiceConfig.unbindTopics(ServiceConfig.storExpiredPayTopic, ServiceConfig.storExpiredTrialTopic, ServiceConfig.storNoSaleTopic, ServiceConfig.storInUseTrialTopic, ServiceConfig.storCancelTopic);
            } else if (onlyLaunchTrial) {
                ServiceConfig.subscribeTopics(ServiceConfig.storInUseTrialTopic);
                ServiceConfig.unbindTopics(ServiceConfig.storExpiredPayTopic, ServiceConfig.storExpiredTrialTopic, ServiceConfig.storNoSaleTopic, ServiceConfig.storInUsePayTopic, ServiceConfig.storCancelTopic);
            }
        } else if (hasStatus2) {
            ServiceConfig.subscribeTopics(ServiceConfig.storCancelTopic);
            ServiceConfig.unbindTopics(ServiceConfig.storExpiredPayTopic, ServiceConfig.storExpiredTrialTopic, ServiceConfig.storNoSaleTopic, ServiceConfig.storInUsePayTopic, ServiceConfig.storInUseTrialTopic);
        } else if (hasStatus3) {
            if (onlyFormat) {
                ServiceConfig.subscribeTopics(ServiceConfig.storExpiredPayTopic);
                ServiceConfig.unbindTopics(ServiceConfig.storInUsePayTopic, ServiceConfig.storExpiredTrialTopic, ServiceConfig.storNoSaleTopic, ServiceConfig.storInUseTrialTopic, ServiceConfig.storCancelTopic);
            } else if (onlyFormatTrial) {
                ServiceConfig.subscribeTopics(ServiceConfig.storExpiredTrialTopic);
                ServiceConfig.unbindTopics(ServiceConfig.storInUsePayTopic, ServiceConfig.storExpiredPayTopic, ServiceConfig.storNoSaleTopic, ServiceConfig.storInUseTrialTopic, ServiceConfig.storCancelTopic);
            }
        }
    }

    /**
     * Compares the web host with the one saved in the "APP" preferences. When they differ, the
     * cloud URL-change dot is set 500 ms later. The current host is then saved, so each change
     * raises the dot once. On the first run the saved value is empty, so any non-empty host sets
     * the dot. An empty host leaves everything as it was.
     */
    private void checkCloudStoreUrl() {
        String currentUrl = ServiceConfig.getWebHost();
        if (!TextUtils.isEmpty(currentUrl)) {
            String saveUrl = (String) SPUtil.getInstance(this, "APP").get("CLOUD_STORE_URL", "");
            if (!TextUtils.equals(currentUrl, saveUrl)) {
                new Handler(getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setTabRedDot("cloud_url_change", true);
                    }
                }, 500);
            }
            SPUtil.getInstance(this, "APP").put("CLOUD_STORE_URL", currentUrl);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onTokenRefresh(TokenRefreshEvent event) {
        if (TextUtils.isEmpty(event.accessToken)) {
            if (userApiUnit == null) {
                userApiUnit = new UserApiUnit(this);
            }
            userApiUnit.checkToken(new ApiCallback() {
                @Override
                public void onFail(int code, String message) {
                    if (code == Integer.valueOf("1008") || code == Integer.valueOf("1011")) {
                        if (shareEvent != null) {
                            needReLogin = true;
                        }
                    }
                }

                @Override
                public void onSuccess(Object object) {

                }
            });
        } else {
            MainApplication.getInstance().updateToken(true, event.accessToken);
        }
        TokenRefreshEvent e = EventBus.getDefault().getStickyEvent(TokenRefreshEvent.class);
        if (e != null) {
            EventBus.getDefault().removeStickyEvent(e);
        }
    }

    /**
     * With type NONE the mine account dot is cleared, and none of the later branches match. Any
     * other type goes on only when isNeedLogin is true. COMPLETE_EMAIL and PHONE open the
     * complete-email dialog. CHECK_EMAIL looks up the account's Google email: if that email
     * already has an account, this account has no device and a trial is available, the bind prompt
     * opens. If the email has no account, the complete-email dialog opens and the mine dot is
     * evaluated outside the China region. A missing email stops the check.
     */
    private void checkCompleteAccount() {
        SharedMethod.CompleteAccountType type = SharedMethod.instance.getCompleteAccountType();
        if (type == SharedMethod.CompleteAccountType.NONE) {
            checkMineAccountPrompt(false);
        } else {
            if (!SharedMethod.instance.isNeedLogin()) {
                return;
            }
        }
        if (type == SharedMethod.CompleteAccountType.COMPLETE_EMAIL) {
            showCompleteEmailDialog();
        } else {
            if (type == SharedMethod.CompleteAccountType.CHECK_EMAIL) {
                if (userApiUnit == null) {
                    userApiUnit = new UserApiUnit(this);
                }
                String email = SigninManager.getInstance().getGoogleEmail();
                if (TextUtils.isEmpty(email)) {
                    return;
                }
                userApiUnit.checkEmail(email, new ApiCallback<CheckEmailBean>() {
                    @Override
                    public void onFail(int code, String message) {

                    }

                    @Override
                    public void onSuccess(CheckEmailBean bean) {
                        if (bean.emailAccount.isAccount == 1 && bean.curAccount.hasDevice == 0 && trialAvailable) {
                            showBindEmailPrompt();
                        } else if (bean.emailAccount.isAccount == 0) {
                            showCompleteEmailDialog();
                            if (!ServiceConfig.isChinaRegion()) {
                                checkMineAccountPrompt(true);
                            }
                        }
                    }
                });
            } else if (type == SharedMethod.CompleteAccountType.PHONE) {
                showCompleteEmailDialog();
            }
        }
    }

    /**
     * Shown at most once per seven days per user: it returns unless isCompleteEmailPromptDue
     * holds, and records the time when shown. The dialog opens on the current activity, or on Home
     * when none is known. Confirming opens the bound-email screen, in phone mode when the
     * completion type is PHONE.
     */
    private void showCompleteEmailDialog() {
        if (!isCompleteEmailPromptDue()) {
            return;
        }
        pendingDialog = new MergeAccountDialog(MainApplication.getInstance().getCurrentActivity() == null ? this : MainApplication.getInstance().getCurrentActivity(), "");
        pendingDialog.setListener(new MergeAccountDialog.OnMergeAccountListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onFormatting() {
                boolean isPhoneMode = SharedMethod.instance.getCompleteAccountType() == SharedMethod.CompleteAccountType.PHONE;
                BoundEmailActivity.Companion.start(HomeActivity.this, isPhoneMode);
            }
        });
        pendingDialog.show();
        saveCompleteEmailTime();
    }

    /**
     * Skipped when the account already has an email, and unlike the complete-email dialog it has
     * no weekly limit. The dialog is given the Google email, and confirming binds it through
     * requestEmailBinding.
     */
    private void showBindEmailPrompt() {
        if (SigninManager.getInstance().hasEmail()) {
            return;
        }
        pendingDialog = new MergeAccountDialog(MainApplication.getInstance().getCurrentActivity() == null ? this : MainApplication.getInstance().getCurrentActivity(), SigninManager.getInstance().getGoogleEmail());
        pendingDialog.setListener(new MergeAccountDialog.OnMergeAccountListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onFormatting() {
                requestEmailBinding();
            }
        });
        pendingDialog.show();
    }

    private void saveCompleteEmailTime() {
        // The key includes the login username, so each account keeps its own timer.
        SPUtil.getInstance(this, "ACCOUNT").put(String.format("ON_CLICK_COMPLETE_EMAIL_TIME_%1$s", SigninManager.getInstance().getLoginUsername()), System.currentTimeMillis());
    }

    /**
     * Due when more than 604,800,000 ms (seven days) have passed since the stored time. The
     * default of 0 makes the first check for a user always due.
     */
    private boolean isCompleteEmailPromptDue() {
        long lastTime = (long) SPUtil.getInstance(HomeActivity.this, "ACCOUNT").get(String.format("ON_CLICK_COMPLETE_EMAIL_TIME_%1$s", SigninManager.getInstance().getLoginUsername()), 0L);
        long currentTime = System.currentTimeMillis();
        return currentTime - lastTime > 7 * 24 * 3600 * 1000L;
    }

    // Reaches the navigation bar's private tab container by reflection to shrink the tab padding.
    private void applyTabIconPadding() {
        Field[] fields = bottomNavigationBar.getClass().getDeclaredFields();
        for (Field field : fields) {
            field.setAccessible(true);
            if (field.getName().equals("mTabContainer")) {
                try {
                    LinearLayout ll = (LinearLayout) field.get(bottomNavigationBar);
                    for (int i = 0; i < ll.getChildCount(); i++) {
                        // Each tab's fixed container gets 2 dp converted to pixels on the left,
                        // top and right, and a bottom value of 2 passed as is.
                        FrameLayout view = ll.getChildAt(i).findViewById(R.id.fixed_bottom_navigation_container);
                        view.setPadding((int) ScreenUtils.dpToPx(this, 2), (int) ScreenUtils.dpToPx(this, 2), (int) ScreenUtils.dpToPx(this, 2), 2);
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Binds the Google email to this account, with an empty second argument, behind a "wait"
     * progress dialog that both outcomes dismiss. On success the activation screen opens with the
     * email and the source "from_bind"; on failure the server message is shown as a toast.
     */
    private void requestEmailBinding() {
        progressDialogManager.show("wait", this);
        String email = SigninManager.getInstance().getGoogleEmail();
        new UserApiUnit(this).bindEmail(email, "", new ApiCallback<Object>() {
            @Override
            public void onFail(int code, String message) {
                progressDialogManager.dismiss("wait", -1);
                ToastUtil.showToast(message);
            }

            @Override
            public void onSuccess(Object object) {
                progressDialogManager.dismiss("wait", -1);
                Intent intent = new Intent(HomeActivity.this, ActiveSuccessActivity.class);
                intent.putExtra("email", email);
                intent.putExtra("from", "from_bind");
                startActivity(intent);
            }
        });
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onOrderRefresh(OrderRefreshEvent orderRefreshEvent) {
        // Re-runs the whole order query, including its topic, dot and prompt updates.
        fetchCloudOrders();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onVisitorCallEvent(VisitorCallEvent event) {
        Logger2.info(TAG, "onEvVisitorCall()");
        String uid = event.deviceId;
        Camera c = MainApplication.getInstance().getDeviceManager().get(uid);
        if (c == null) {
            return;
        }
        Activity activity = MainApplication.getInstance().getCurrentActivity();
        if (activity != null && TextUtils.equals(activity.getClass().getSimpleName(), DeviceDetailNewActivity.class.getSimpleName())) {
            if (MainApplication.getInstance().isTalking()) {
                return;
            }
            activity.finish();
        }
        if (!c.isOnline()) {
            EventBus.getDefault().post(new DeviceEvent2(uid));
        }
        if (c.isOffline()) {
            return;
        }
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        if (!ServiceConfig.usesFirebase() && !MainApplication.getInstance().isTalking()) {
            DeviceDetailNewActivity.startActivity2(this, uid, 0, true, false, true);
        } else {
            DeviceDetailNewActivity.startActivity2(this, uid, 0, true, false, true);
        }
    }

    /**
     * Intent of the service to stop when a visitor call ends; cleared after the stop.
     */
    Intent visitorCallIntent;

    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onVisitorCallEndEvent(DeviceEvent event) {
        Logger2.info(TAG, "onVisitorCallEndEvent()");
        String uid = event.deviceId;
        if (visitorCallIntent != null) {
            stopService(visitorCallIntent);
            visitorCallIntent = null;
        }
    }

    @org.greenrobot.eventbus.Subscribe(sticky = true, threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onShare(ShareEvent event) {
        if (!TextUtils.isEmpty(event.shareId)) {
            shareEvent = event;
            hasShareRequest = true;
            showShareDialog(event.shareId, event.inviter, event.deviceName);
        }
        ShareEvent e = EventBus.getDefault().getStickyEvent(ShareEvent.class);
        if (e != null) {
            EventBus.getDefault().removeStickyEvent(e);
        }
    }

    private void showShareDialog(String shareId, String inviter, String deviceName) {
        ShareConfirmDialog dialog = new ShareConfirmDialog(this, inviter, deviceName);
        // Confirming accepts the share through requestShareAccept.
        dialog.setListener(() -> {
            requestShareAccept(shareId);
        });
        dialog.show();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onAlarmList(AlarmListEvent event) {
        if (firstAlarmCheck) {
            fetchAlarms();
            firstAlarmCheck = false;
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onAlarmUnread(AlarmUnreadEvent event) {
        if (!event.hasUnread) {
            List<String> uids = new ArrayList<>();
            Collection<Camera> cameras = MainApplication.getInstance().getDeviceManager().getAllDevices();
            for (Camera camera : cameras) {
                if (!DeviceInfoDictionary.isSupport(camera.deviceMode) || camera.deviceType == 8) {
                    continue;
                }
                if (camera.isShare() && !camera.isVaild()) {
                    continue;
                }
                if (camera.isUnauthorized()) {
                    continue;
                }
                uids.add(camera.deviceId);
            }
            boolean hasUnread = false;
            for (String uid : uids) {
                hasUnread = MainApplication.getInstance().getAlarmStore().hasUnread(uid);
                if (hasUnread) {
                    break;
                }
            }
            setTabRedDot("alert_alert", hasUnread);
        } else {
            setTabRedDot("alert_alert", true);
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onWindowChange(WindowChangeEvent event) {
        Collection<Camera> cameras = MainApplication.getInstance().getDeviceManager().getAllDevices();
        for (Camera camera : cameras) {
            if (event.state == 0) {
                MainApplication.getInstance().getConnectionManager().setDeviceVisible(camera.deviceId, true);
            } else {
                if (!CloudStorageHelper.INSTANCE.isAvailable(camera)) {
                    MainApplication.getInstance().getConnectionManager().unbindDevice(camera.deviceId);
                }
            }
        }
        if (event.state == 1) {
            fetchShareDevices();
        }
    }

    /**
     * Opens a confirm dialog for each shared device whose rcvStatus is "0", so several pending
     * shares open several dialogs; failures are ignored.
     */
    private void fetchShareDevices() {
        if (userApiUnit == null) {
            userApiUnit = new UserApiUnit(this);
        }
        userApiUnit.getShareDevices(new ApiCallback<List<ShareDeviceBean>>() {
            @Override
            public void onFail(int code, String message) {

            }

            @Override
            public void onSuccess(List<ShareDeviceBean> object) {
                for (ShareDeviceBean bean : object) {
                    if (TextUtils.equals(bean.rcvStatus, "0")) {
                        showShareDeviceDialog(bean);
                    }
                }
            }
        });
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onDeviceBindSuccess(BindDeviceEvent event) {
        if (pendingDialog != null && pendingDialog.isShowing()) {
            pendingDialog.dismiss();
        }
        if (event != null) {
            Camera c = MainApplication.getInstance().getDeviceManager().get(event.deviceId);
            if (c == null || c.deviceType == 8 || c.is4GCamera()) {
                return;
            }
            List<Integer> status = new ArrayList<>();
            status.add(1);
            status.add(2);
            status.add(3);
            MainApplication.getInstance().getCloudOrderManager().queryCloudOrders(status, false, new CloudOrderManager.OrderCallback() {

                @Override
                public void onSuccess(CloudStorageOrderBean object) {
                    if (object != null && TextUtils.equals(object.usedTrials, "0")) {
                        showPromotionDialog(object.activityPolicy == null);
                    }
                }

                @Override
                public void onFail(int code, String message) {

                }
            });
        }
    }

    /**
     * The cloud new-user dot is shown only when more than seven days have passed since the stored
     * time. Hiding clears the dot and, if the stored time is older than seven days, resets it to
     * now, which keeps the dot off for the next week. Example: a user with nothing stored reads 0,
     * so the first hide stores now, and a show within the following seven days leaves the dot off.
     */
    private void showNewUserPrompt(boolean isShow) {
        long lastTime = (long) SPUtil.getInstance(HomeActivity.this, "ACCOUNT")
                .get(String.format("ON_CLICK_BUY_CLOUD_TIME_%1$s", SigninManager.getInstance().getLoginUsername()), 0L);
        long currentTime = System.currentTimeMillis();
        if (isShow) {
            if (currentTime - lastTime > 7 * 24 * 3600 * 1000L) {
                setTabRedDot("cloud_new_user", true);
            }
        } else {
            if (currentTime - lastTime > 7 * 24 * 3600 * 1000L) {
                SPUtil.getInstance(HomeActivity.this, "ACCOUNT")
                        .put(String.format("ON_CLICK_BUY_CLOUD_TIME_%1$s", SigninManager.getInstance().getLoginUsername()), System.currentTimeMillis());
            }
            setTabRedDot("cloud_new_user", false);
        }
    }

    /**
     * Uses the same seven-day rule under its own per-user key, but only while the account needs
     * completion; otherwise the mine account dot is cleared. Unlike the cloud prompt, a show
     * inside the seven days clears the dot rather than leaving it as it was.
     */
    private void checkMineAccountPrompt(boolean isShow) {
        if (!SharedMethod.instance.needsAccountCompletion()) {
            setTabRedDot("mine_account", false);
            return;
        }
        long lastTime = (long) SPUtil.getInstance(HomeActivity.this, "ACCOUNT")
                .get(String.format("ON_CLICK_BIND_EMAIL_TIME_%1$s", SigninManager.getInstance().getLoginUsername()), 0L);
        long currentTime = System.currentTimeMillis();
        if (isShow) {
            if (currentTime - lastTime > 7 * 24 * 3600 * 1000L) {
                setTabRedDot("mine_account", true);
            } else {
                setTabRedDot("mine_account", false);
            }
        } else {
            if (currentTime - lastTime > 7 * 24 * 3600 * 1000L) {
                SPUtil.getInstance(HomeActivity.this, "ACCOUNT")
                        .put(String.format("ON_CLICK_BIND_EMAIL_TIME_%1$s", SigninManager.getInstance().getLoginUsername()), System.currentTimeMillis());
            }
            setTabRedDot("mine_account", false);
        }
    }

    /**
     * False only for one fixed login name; that account gets no cloud tab and no order loading.
     */
    private boolean isNotTestAccount() {
        return !TextUtils.equals(SigninManager.getInstance().getLoginUsername(), "qa.user@mail.example");
    }

    /**
     * Asks only when the device supports biometrics and BiometricUtil says this user should be
     * asked. Confirming enables biometrics for the user; cancelling just closes the dialog.
     */
    private void showTouchIdDialog() {
        if (!BiometricUtil.INSTANCE.canUseBiometric(this)) {
            return;
        }
        if (!BiometricUtil.INSTANCE.shouldAskBiometric(this, SigninManager.getInstance().getLoginUsername())) {
            return;
        }
        new MaterialAlertDialogBuilder(this)
                .setTitle(R.string.touch_id_enable_title)
                .setPositiveButton(R.string.common_confirm, (dialog, which) -> {
                    BiometricUtil.INSTANCE.setBiometricEnabled(this, SigninManager.getInstance().getLoginUsername(), true);
                })
                .setNegativeButton(R.string.common_cancel, null)
                .show();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onHomePositionEvent(CloudServiceEvent event) {
        if (event != null) {
            if (ServiceConfig.isStoreEnabled() && hasMallUrl()) {
                if (event.position == 3) {
                    selectTab(event.position + 1);
                } else {
                    selectTab(event.position);
                }
            } else if (ServiceConfig.isDiscoveryEnabled() && hasDiscoveryTab()) {
                if (event.position == 3) {
                    selectTab(event.position + 1);
                } else {
                    selectTab(event.position);
                }
            } else {
                selectTab(event.position);
            }
            EventBus.getDefault().post(new CloudPlanType(event.planType));
        }
    }

    /**
     * Sets the mall URL-change dot when the URL for this user's region differs from the one saved
     * under this user's key, then saves the current URL, so each change raises the dot once.
     */
    private void saveMallUrl() {
        String key = String.format("SAVE_MALL_URL_%1$s", SigninManager.getInstance().getLoginUsername());
        String saveMallUrl = (String) SPUtil.getInstance(this, "ACCOUNT").get(key, "");
        String currentMallUrl = getMallUrl();
        if (storeBadge != null) {
            setTabRedDot("mall_url_change", !TextUtils.equals(currentMallUrl, saveMallUrl));
        }
        Logger2.debug("isShowSPTStore:", "是否显示:" + TextUtils.equals(currentMallUrl, saveMallUrl));
        SPUtil.getInstance(this, "ACCOUNT").put(key, currentMallUrl);
    }

    private boolean hasMallUrl() {
        return !TextUtils.isEmpty(getMallUrl());
    }

    /**
     * Parses the mall setting as region=url pairs separated by ";". A pair without exactly one "="
     * maps its first part to an empty URL. A region missing from the map falls back to the "O1"
     * entry, but a region present with an empty URL stays empty. Example: "A=u1;B" gives "u1" for
     * region A, "" for region B, and for region C the "O1" entry, which is absent here, so null.
     * An empty region or an empty setting returns "".
     */
    private String getMallUrl() {
        String region = SigninManager.getInstance().getRecentAccount().getRegion();
        if (TextUtils.isEmpty(region)) {
            return "";
        }
        if (TextUtils.isEmpty(ServiceConfig.mallUrl)) {
            return "";
        }
        String[] mallUrls = ServiceConfig.mallUrl.split(";");
        Map<String, String> urlMap = new ArrayMap<>();
        for (String url : mallUrls) {
            String[] urlItem = url.split("=");
            if (urlItem.length == 2) {
                urlMap.put(urlItem[0], urlItem[1]);
            } else {
                urlMap.put(urlItem[0], "");
            }
        }
        String mallUrl = urlMap.get(region);
        boolean containsKey = urlMap.containsKey(region);
        if (TextUtils.isEmpty(mallUrl) && !containsKey) {
            mallUrl = urlMap.get("O1");
        }
        return mallUrl;
    }

    // The discovery tab needs a ready device list and a "YUB" entry in the discovery config.
    private boolean hasDiscoveryTab() {
        boolean enabled = false;
        if (ServiceConfig.isDiscoveryEnabled()) {
            String config = "";
            if (deviceFragment != null && deviceFragment.isReady()) {
                try {
                    // The config is parsed only when the device list is ready; a parse failure is
                    // printed and leaves the tab off.
                    JSONObject object = new JSONObject(ServiceConfig.discoveryConfig);
                    if (object.has("YUB")) {
                        config = (String) object.get("YUB");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (deviceFragment != null && deviceFragment.isReady() && !TextUtils.isEmpty(config)) {
                enabled = true;
            }
        }
        return enabled;
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onLanguageChange(LanguageChangeEvent event) {
        // Recreates the activity so its views and strings are rebuilt under the new configuration.
        recreate();
    }

    private void showShareDeviceDialog(ShareDeviceBean bean) {
        // One dialog is opened for each pending share bean passed in.
        ShareConfirmDialog2 shareConfirmDialog2 = new ShareConfirmDialog2(this, bean);
        shareConfirmDialog2.show();
    }

    private void requestShareAccept(String shareId) {
        // Shows a "LOADING" progress dialog, which ShareResultCallback dismisses on either
        // outcome.
        progressDialogManager.show("LOADING", this);
        new UserApiUnit(this).acceptShare(shareId, new ShareResultCallback(this));
    }

    /**
     * On success it posts AccountChangedEvent; on failure it shows the server message as a toast
     * on the root view.
     */
    private class ShareResultCallback implements ApiCallback<ShareResultBean> {
        final HomeActivity homeActivity;

        ShareResultCallback(HomeActivity homeActivity) {
            this.homeActivity = homeActivity;
        }

        @Override
        public void onSuccess(ShareResultBean object) {
            homeActivity.progressDialogManager.dismiss("LOADING", 0);
            EventBus.getDefault().post(new AccountChangedEvent());
        }

        @Override
        public void onFail(int code, String message) {
            homeActivity.progressDialogManager.dismiss("LOADING", 0);
            ToastUtil.showToast(homeActivity.getRootView(), message);
        }
    }

    public static void start(Context context, int position) {
        // The position extra is read by checkIntent, which runs from onNewIntent, and it is a tab
        // index before any discovery shift.
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    /** Opens the tab named "device", "alert" or "cloud" (positions 0, 1 and 2 of start(Context, int)). */
    public static void start(Context context, String tab) {
        // An unknown name gives indexOf -1, which checkIntent treats as no tab to select; "cloud",
        // for example, gives 2.
        start(context, java.util.Arrays.asList("device", "alert", "cloud").indexOf(tab));
    }
}
