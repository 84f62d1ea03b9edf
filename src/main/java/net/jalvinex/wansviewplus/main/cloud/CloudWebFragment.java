/*
 * Shows the signed-in user's cloud storage orders, either as a grouped order list or as a web
 * page. The orders are queried through the analytics helper. When OrderUtils reports an active
 * plan, the result is bound to the RecyclerView; otherwise a web child fragment is swapped into
 * the web container. Adapter callbacks start add-device, device-setting and plan-setting screens
 * for a result, and onActivityResult patches the adapter and the cached orderBean before querying
 * again. EventBus stays registered from onCreate to onDestroy, so CloudStorageChangedEvent posts
 * trigger reloads, and per-user flags live in the "ACCOUNT" preferences.
 */
package net.jalvinex.wansviewplus.main.cloud;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.LayoutAnimationController;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.cache.SigninManager;

import app.util.TimeUtils;
import app.util.DensityUtil;
import app.util.AnalyticsHelper;
import util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import order.OrderUtils;
import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.entity.CloudStorageOrderInfo;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.application.WVFragment;
import net.jalvinex.wansviewplus.main.cloud.adapter.CloudStorageOrderAdapter;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.DeviceDetailNewActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.cloudStorage.GuardianProjectSetActivity;
import net.jalvinex.wansviewplus.main.home.HomeActivity;
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStorageOrderBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.customview.CloudGuideView;
import net.jalvinex.wansviewplus.support.customview.SwipeRefreshLayout;
import net.jalvinex.wansviewplus.support.utils.preference.SPUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import event.CouponDeadlineEvent;
import event.CloudStorageChangedEvent;
import event.AccountChangedEvent2;
import event.DeviceEvent2;

import app.services.ServiceLoaderUtil;
import cloud.CloudApi;

/**
 * Handles clicks on the buy, history and about views through onClick, and hosts the web page in a
 * child fragment.
 */
public class CloudWebFragment extends WVFragment implements View.OnClickListener {
    private TextView titleView;
    private FrameLayout webContent;
    private LinearLayout buyNewPlayLayout;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private ImageView rightImage;
    private ImageView aboutImage;

    /**
     * Created in onViewCreated before bindListeners runs, because bindListeners attaches the order
     * callbacks to it.
     */
    private CloudStorageOrderAdapter orderAdapter;

    /**
     * Kept across reloads so updateContentView can reuse the current web page unless a forced
     * refresh asks for a new one.
     */
    private Fragment contentFragment;
    private FragmentManager fragmentManager;

    /**
     * Latest query result; the adapter callbacks and onActivityResult look up orders and edit
     * relDids on it, so it is set before any of those can run.
     */
    private CloudStorageOrderBean orderBean;
    private CloudGuideView guideView;
    /**
     * Set from the activity policy's discount only when the policy subject is "PrimeDay".
     */
    private int discountPercent;
    /**
     * True only while the latest result carries a policy whose subject is "PrimeDay"; it picks the
     * activity URL in updateContentView.
     */
    private boolean hasActivityPolicy = false;
    /**
     * Supplies the web fragments and URL opening used by updateContentView and onClick.
     */
    private CloudApi serviceLoader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent the layout root's own layout params are not applied. Making the root
        // clickable lets it consume taps, so they do not pass through to views underneath.
        View contentView = inflater.inflate(R.layout.fragment_cloud_web, null);
        contentView.setClickable(true);
        return contentView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so onPlanRefresh receives events for the whole
        // fragment lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = view.findViewById(R.id.tv_tittle);
        rightImage = view.findViewById(R.id.iv_right);
        aboutImage = view.findViewById(R.id.iv_cloud_about);
        refreshLayout = view.findViewById(R.id.layout_refresh);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        webContent = view.findViewById(R.id.web_content);
        buyNewPlayLayout = view.findViewById(R.id.ll_buy_new_play);
        recyclerView = view.findViewById(R.id.rv_message_list);
        // The child manager hosts the web fragment inside R.id.web_content and ties it to this
        // fragment's lifecycle.
        fragmentManager = getChildFragmentManager();
        // Sets only the initial state; onSuccess later sets visibility from the active-plan check.
        if (!ServiceConfig.isPrimaryBrand() && !ServiceConfig.isPartnerBrand()) {
            setBuyNewPlayVisible(false);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Adds top spacing above every group header except the first item
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                LinearLayoutManager lm = (LinearLayoutManager) parent.getLayoutManager();
                // The adapter position, not the child index, identifies the item. For a list of
                // header, order, header, position 2 gets the top offset and position 0 never does.
                int itemPosition = recyclerView.getChildAdapterPosition(view);
                if (itemPosition == 0) {
                    return;
                }
                // Returns with no offset while the adapter or item is missing, so isHead is only
                // read on a real item.
                if (orderAdapter == null || orderAdapter.getItem(itemPosition) == null) {
                    return;
                }
                if (orderAdapter.getItem(itemPosition).isHead) {
                    // dp2px scales 8dp by screen density, for example 24px at density 3.
                    outRect.set(0, DensityUtil.dp2px(activity, 8), 0, 0);
                }
            }
        });
        orderAdapter = new CloudStorageOrderAdapter(activity, CloudStorageOrderAdapter.TYPE_NONE);
        recyclerView.setAdapter(orderAdapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Each row fades from 0 to 1 over 200ms. A delay of 0.5 staggers rows by 100ms, so the
        // third row starts at 200ms.
        AlphaAnimation anima = new AlphaAnimation(0, 1.0f);
        anima.setDuration(200);
        LayoutAnimationController controller = new LayoutAnimationController(anima, 0.5f);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        recyclerView.setLayoutAnimation(controller);
        // Must be loaded before refreshOrders, because a successful query can reach
        // updateContentView, which builds the web fragment from it.
        serviceLoader = ServiceLoaderUtil.loadService(CloudApi.class);
        // The first load does not force a query; pull-to-refresh, results and events decide
        // forcing for later loads.
        refreshOrders(false);
        bindListeners();
    }

    /**
     * Shows the spinner before the request; both the success and the fail callbacks turn it off.
     */
    private void refreshOrders(boolean playQuery) {
        refreshLayout.setRefreshing(true);
        loadOrders(playQuery);
    }

    /**
     * Pull-to-refresh always forces a fresh query, which also rebuilds the web fragment when no
     * plan is active.
     */
    private void reloadOrders() {
        refreshOrders(true);
    }
    private void bindListeners() {
        buyNewPlayLayout.setOnClickListener(this);
        rightImage.setOnClickListener(this);
        aboutImage.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this::reloadOrders);
        orderAdapter.setListener(new CloudStorageOrderAdapter.OrderListener() {
            @Override
            public void onResubscribe(CloudStorageOrderInfo orderInfo) {

            }

            @Override
            public void onAddDevice(String orderId) {
                // Finds the order by id and computes its free slots as limitDevices minus the
                // bound devices, counting null as zero. With a limit of "4" and one device the
                // extra is 3. With four devices the result is 0, so a toast shows 4 and nothing is
                // launched. If no order matches, the screen opens without those extras.
                Intent intent = new Intent(activity, CloudAddDeviceActivity.class);
                for (CloudStorageOrderBean.CloudStorageOrder orderTemp : orderBean.orders) {
                    if (TextUtils.equals(orderTemp._id, orderId)) {
                        int limitDevices = Integer.parseInt(orderTemp.limitDevices);
                        intent.putExtra("limitDevices", limitDevices - (orderTemp.devices == null ? 0 : orderTemp.devices.size()));
                        intent.putExtra("CloudStorageOrder", orderTemp);
                        if (limitDevices - (orderTemp.devices == null ? 0 : orderTemp.devices.size()) <= 0) {
                            ToastUtil.showToastText(String.format(getString(R.string.cloud_most_devices_added), limitDevices));
                            return;
                        }
                    }
                }

                intent.putExtra("deviceType", 0);
                // Copies every related device id into an ArrayList, as putStringArrayListExtra
                // requires, so the add screen knows which devices are already bound.
                intent.putStringArrayListExtra("devices", new ArrayList<>(orderBean.relDids));
                // Request code 11 is handled in onActivityResult, which adds the chosen devices.
                startActivityForResult(intent, 11);

            }

            @Override
            public void onDeviceClick(CloudStorageOrderInfo orderInfo) {
                // Opens device detail only for devices present in the application's device cache;
                // otherwise an invalid-play toast is shown.
                if (MainApplication.getInstance().getDeviceCache().get(orderInfo.device.did) == null) {
                    ToastUtil.showToast(R.string.play_error_invalid);
                } else {
                    DeviceDetailNewActivity.Companion.start(activity, orderInfo.device.did, 1, false);
                }
            }

            @Override
            public void onDeviceSetting(CloudStorageOrderInfo orderInfo) {
                // An uncached camera goes straight to settings. A cached camera with refreshStatus
                // 0 only gets a connecting snackbar. Either launch attaches the order whose id
                // matches and uses request code 10.
                String deviceId = orderInfo.device.did;
                Camera camera = MainApplication.getInstance().getDeviceCache().get(deviceId);
                if (camera == null) {
                    Intent intent = new Intent(activity, GuardianProjectSetActivity.class);
                    intent.putExtra("deviceId", orderInfo.device.did);
                    for (CloudStorageOrderBean.CloudStorageOrder orderTemp : orderBean.orders) {
                        if (TextUtils.equals(orderTemp._id, orderInfo._id)) {
                            intent.putExtra("CloudStorageOrder", orderTemp);
                        }
                    }
                    startActivityForResult(intent, 10);
                } else {
                    if (camera.refreshStatus == 0) {
                        ToastUtil.showSnackbar(refreshLayout, R.string.home_connecting);
                    } else {
                        Intent intent = new Intent(activity, GuardianProjectSetActivity.class);
                        intent.putExtra("deviceId", orderInfo.device.did);
                        for (CloudStorageOrderBean.CloudStorageOrder orderTemp : orderBean.orders) {
                            if (TextUtils.equals(orderTemp._id, orderInfo._id)) {
                                intent.putExtra("CloudStorageOrder", orderTemp);
                            }
                        }
                        startActivityForResult(intent, 10);
                    }
                }
            }

            @Override
            public void onPlanClick(CloudStorageOrderInfo orderInfo) {
                // Request code 12 returns the edited order info, which updateHead applies in
                // onActivityResult.
                Intent intent = new Intent(activity, CloudPlanSettingActivity.class);
                intent.putExtra("CloudStorageOrderInfo", orderInfo);
                startActivityForResult(intent, 12);
            }

        });
    }

    private void loadOrders(boolean forceQuery) {
        // Types 1, 2 and 3 are all requested in one query; forceQuery is passed through unchanged.
        List<Integer> types = new ArrayList<>();
        types.add(1);
        types.add(2);
        types.add(3);
        MainApplication.getInstance().getAnalyticsHelper().queryOrders(types, forceQuery, new OrderUtils.OrderCallback() {
            @Override
            public void onSuccess(CloudStorageOrderBean cloudStorageDeviceBean) {
                refreshLayout.setRefreshing(false);
                // Resolved before updateContentView runs, because the web URL choice reads it. A
                // non-null policy with any other subject ends up false.
                hasActivityPolicy = cloudStorageDeviceBean.activityPolicy != null;
                if (hasActivityPolicy) {
                    if (TextUtils.equals(cloudStorageDeviceBean.activityPolicy.subject, "PrimeDay")) {
                        discountPercent = cloudStorageDeviceBean.activityPolicy.discountPercentage;
                    } else {
                        hasActivityPolicy = false;
                    }
                }
                boolean hasActivePlay;
                // Stores, under a key holding the login username, whether usedTrials equals "0".
                // updateContentView reads the same key right after, so this write must come first.
                SPUtil.getInstance(getActivity(), "ACCOUNT").put(String.format("IS_CLOUD_NEW_USER_%1$s", SigninManager.getInstance().getLoginUsername()), TextUtils.equals(cloudStorageDeviceBean.usedTrials, "0"));
                orderBean = cloudStorageDeviceBean;
                // An active plan shows the list and the buy-new-plan button. No active plan shows
                // the web page and hides the button.
                hasActivePlay = OrderUtils.hasActivePlan(cloudStorageDeviceBean);
                if (hasActivePlay) {
                    MainApplication.getInstance().setSelectedIndex(1);
                    updateContentView(true, forceQuery, cloudStorageDeviceBean);
                    setBuyNewPlayVisible(true);
                } else {
                    MainApplication.getInstance().setSelectedIndex(2);
                    updateContentView(false, forceQuery, cloudStorageDeviceBean);
                    setBuyNewPlayVisible(false);
                }
                if (!TextUtils.isEmpty(cloudStorageDeviceBean.couponsDeadline)) {
                    // Compares the formatted current date with the deadline as strings,
                    // lexicographically; an equal value counts as still valid.
                    if (TimeUtils.formatDate(System.currentTimeMillis()).compareTo(cloudStorageDeviceBean.couponsDeadline) <= 0) {//未过期
                        // Sticky, so subscribers that register later still receive the latest
                        // deadline.
                        EventBus.getDefault().postSticky(new CouponDeadlineEvent(cloudStorageDeviceBean.couponsDeadline));
                        // The red dot is shown only when the stored coupon status differs from
                        // this deadline.
                        if (!TextUtils.equals(SPUtil.getCouponStatus(getActivity()), cloudStorageDeviceBean.couponsDeadline)) {
                            if (getActivity() != null) {
                                ((HomeActivity)getActivity()).setCouponRedDot(true);
                            }
                        }
                    } else {
                        if (getActivity() != null) {
                            ((HomeActivity)getActivity()).setCouponRedDot(false);
                        }
                    }
                } else {
                    if (getActivity() != null) {
                        ((HomeActivity)getActivity()).setCouponRedDot(false);
                    }
                    // Posting an empty deadline replaces any earlier sticky deadline, so later
                    // subscribers see no coupon.
                    EventBus.getDefault().postSticky(new CouponDeadlineEvent(""));
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                // Stops the spinner and shows the server message; the cached orderBean and the
                // views stay as they were.
                refreshLayout.setRefreshing(false);
                ToastUtil.showSnackbarText(getView(), errorMsg);
            }
        });
    }

    /**
     * With a plan, the adapter is rebound and the guide check runs. Without one, the web fragment
     * is rebuilt only when none exists or isRefresh is true. URL priority is the activity page if
     * a PrimeDay policy exists, then the new-user page, then the expired page.
     */
    private void updateContentView(boolean hasPlayOrder, boolean isRefresh, CloudStorageOrderBean bean) {
        if (hasPlayOrder) {
            webContent.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            orderAdapter.bindOrders(bean);
            observeGuideLayout();
        } else {
            webContent.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            if (contentFragment == null || isRefresh) {
                boolean isNewCloudUser = (Boolean) SPUtil.getInstance(getActivity(), "ACCOUNT").get(String.format("IS_CLOUD_NEW_USER_%1$s", SigninManager.getInstance().getLoginUsername()), false);
                if (hasActivityPolicy) {
                    contentFragment = serviceLoader.createWebFragment(ServiceConfig.IPC_ACTIVITY_URL, false);
                } else {
                    if (isNewCloudUser) {
                        contentFragment = serviceLoader.createWebFragment(ServiceConfig.IPC_INFO_URL, false);
                    } else {
                        contentFragment = serviceLoader.createWebFragment(ServiceConfig.EXPIRED_INFO_URL, false);
                    }
                }
                // commitAllowingStateLoss lets the callback replace the fragment even after state
                // is saved, instead of throwing IllegalStateException; the change may then be lost
                // on restore.
                fragmentManager.beginTransaction().replace(R.id.web_content, contentFragment).commitAllowingStateLoss();
            }
        }
    }

    private void observeGuideLayout() {
        // Removing before adding keeps repeated rebinds from registering the same listener twice.
        boolean guideShowed = (Boolean) SPUtil.getInstance(getActivity(), "ACCOUNT").get(String.format("ACCOUNT_CLOUD_GUIDE_SHOW_%1$s", SigninManager.getInstance().getLoginUsername()), false);
        if (!guideShowed) {
            recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(guideLayoutListener);
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(guideLayoutListener);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_buy_new_play) {
            // Besides opening the plan list page, posts AccountChangedEvent2(false) and tracks the
            // buy-plan analytics event.
            serviceLoader.openUrl(getActivity(), ServiceConfig.PLAN_LIST_BUY_URL, null, false,false, false);
            EventBus.getDefault().post(new AccountChangedEvent2(false));
            AnalyticsHelper.with(getActivity()).track(AnalyticsHelper.EVENT_BUY_NEW_PLAN, 1);
        } else if (v.getId() == R.id.iv_right) {
            startActivity(new Intent(getActivity(), CloudPlanHistoryActivity.class));
        } else if (v.getId() == R.id.iv_cloud_about) {
            serviceLoader.openUrl(getActivity(), ServiceConfig.INTRODUCTION_URL, null, false, false, false);
        }
    }

    /**
     * Public so the visibility can also be set from outside this fragment.
     */
    public void setBuyNewPlayVisible(boolean visible) {
        buyNewPlayLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //删除设备或更新设备
        if (requestCode == 10) {
            // Result 10 removes the device from both the adapter row and relDids, forces a reload
            // and posts DeviceEvent2(null). Result 11 only refreshes that device's row.
            if (resultCode == 10) {
                String deviceId = data.getStringExtra("deviceId");
                String orderId = data.getStringExtra("orderId");
                orderAdapter.removeDevice(orderId, deviceId);
                orderBean.relDids.remove(deviceId);
                refreshOrders(true);
                EventBus.getDefault().post(new DeviceEvent2(null));
            } else if (resultCode == 11) {
                String deviceId = data.getStringExtra("deviceId");
                String orderId = data.getStringExtra("orderId");
                orderAdapter.refreshDevice(orderId, deviceId);
            }
        } else if (requestCode == 11) {
            // Adds the returned devices to relDids and the adapter, then forces a reload. Only the
            // first added device is checked: with refreshStatus 2 its settings open at once under
            // request code 10; otherwise a tip is shown.
            if (resultCode == Activity.RESULT_OK) {
                String orderId = data.getStringExtra("orderId");
                ArrayList<String> addDevices = data.getStringArrayListExtra("devices");
                orderBean.relDids.addAll(addDevices);
                orderAdapter.addDevices(orderId, addDevices);
                refreshOrders(true);
                Camera device = MainApplication.getInstance().getDeviceCache().get(addDevices.get(0));
                if (device == null) {
                    ToastUtil.showTip(R.string.device_unknow);
                } else if (device.refreshStatus == 2) {
                    Intent intent = new Intent(activity, GuardianProjectSetActivity.class);
                    intent.putExtra("deviceId", addDevices.get(0));
                    for (CloudStorageOrderBean.CloudStorageOrder orderTemp : orderBean.orders) {
                        if (TextUtils.equals(orderTemp._id, orderId)) {
                            intent.putExtra("CloudStorageOrder", orderTemp);
                        }
                    }
                    startActivityForResult(intent, 10);
                } else {
                    ToastUtil.showTip(R.string.home_connecting);
                }

            }
        } else if (requestCode == 12) {
            if (resultCode == Activity.RESULT_OK) {
                // Applies the plan edited in CloudPlanSettingActivity to the order's head row.
                CloudStorageOrderInfo selectedOrderInfo = (CloudStorageOrderInfo) data.getSerializableExtra("CloudStorageOrderInfo");
                orderAdapter.updateHead(selectedOrderInfo);
            }
        }
    }

    /**
     * Runs on every global layout until it finds a visible footer whose top lies more than 48dp
     * below the title's top. For example, a title at 60px with density 3 gives a threshold of
     * 204px; a footer at 300px qualifies and the guide is shown 240px down.
     * findViewHolderForAdapterPosition returns null for rows not laid out, so only on-screen
     * footers count.
     */
    ViewTreeObserver.OnGlobalLayoutListener guideLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            int[] headerLocation = new int[2];
            titleView.getLocationOnScreen(headerLocation);
            for (int i = 0; i < orderAdapter.getItemCount(); i++) {
                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(i);
                if (viewHolder instanceof CloudStorageOrderAdapter.FootHolder) {
                    if (((CloudStorageOrderAdapter.FootHolder) viewHolder).contentView.getVisibility() == View.VISIBLE) {
                        int[] location = new int[2];
                        viewHolder.itemView.getLocationOnScreen(location);
                        //不被某个titlView挡住
                        if (location[1] > headerLocation[1] +  DensityUtil.dp2px(activity, 48)) {
                            // Detaches first, so later layouts do not re-run the search once a
                            // footer is found.
                            recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            if (guideView == null) {
                                guideView = new CloudGuideView(activity);
                            }
                            // Checks the flag again in case another pass already showed the guide.
                            // The flag is saved before showAt, so each username sees the guide at
                            // most once.
                            boolean guideShowed = (Boolean) SPUtil.getInstance(getActivity(), "ACCOUNT").get(String.format("ACCOUNT_CLOUD_GUIDE_SHOW_%1$s", SigninManager.getInstance().getLoginUsername()), false);
                            if (!guideShowed) {
                                SPUtil.getInstance(getActivity(), "ACCOUNT").put(String.format("ACCOUNT_CLOUD_GUIDE_SHOW_%1$s", SigninManager.getInstance().getLoginUsername()), true);
                                guideView.showAt((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0),
                                        0,
                                        location[1] - headerLocation[1]);
                            }
                            return;
                        }
                    }
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        // Unregistering before super stops events from reaching a fragment that is being
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlanRefresh(CloudStorageChangedEvent changedEvent) {
        refreshOrders(changedEvent.isRefresh());
    }
}
