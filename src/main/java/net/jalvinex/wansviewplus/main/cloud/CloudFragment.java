/*
 * Shows the user's cloud-storage orders in a pull-to-refresh list, or an empty-state panel with
 * buy and trial prompts when there are none. loadOrders asks AnalyticsHelper for the orders and
 * keeps the returned CloudStorageOrderBean in orderBean. It also stores a per-account new-user
 * flag through SPUtil and derives isPrimeDay, and updateBuyState reads that flag back to choose
 * the empty-state texts. Adapter callbacks open the guardian-settings, add-device and plan-setting
 * screens with request codes 10, 11 and 12. onActivityResult applies their results to
 * orderBean.relDids and the adapter before reloading, and EventBus events received between
 * onCreate and onDestroy trigger reloads and toggle the buy-new-plan entry.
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
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.cache.SigninManager;
import app.util.AnalyticsHelper;
import app.util.DensityUtil;
import app.util.TimeUtils;
import util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import cloud.CloudOrderHelper;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.entity.CloudStorageOrderInfo;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.application.WVFragment;
import net.jalvinex.wansviewplus.main.cloud.adapter.CloudStorageOrderAdapter;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.DeviceDetailNewActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.cloudStorage.GuardianProjectSetActivity;
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStorageOrderBean;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStoragePlanBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.customview.SwipeRefreshLayout;
import net.jalvinex.wansviewplus.support.utils.preference.SPUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import event.CloudBottomBuyEvent;
import event.DeviceEvent2;
import event.CloudStorageChangedEvent;
import event.AccountChangedEvent2;

public class CloudFragment extends WVFragment implements View.OnClickListener {
    private ImageView rightImage;
    private LinearLayout noneLayout;
    private ImageView image;
    private TextView introductionText;
    private TextView noteTitle;
    private TextView noteContent;
    private AppCompatButton buyButton;
    private AppCompatButton directBuyButton;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Holds the last successful order response and is null until the first load succeeds. The
     * add-device and settings handlers search its orders by _id and read its relDids.
     */
    private CloudStorageOrderBean orderBean;
    /**
     * A cached copy of the stored new-user flag. It is refreshed on every updateBuyState call, and
     * onClick reads it to choose between the trial screen and the plan list.
     */
    private boolean isNewUser;
    /**
     * Becomes true only when the last response had an activityPolicy whose subject equals
     * "PrimeDay".
     */
    private boolean isPrimeDay = false;
    private LinearLayout buyNewPlayLayout;
    private ImageView aboutImage;
    private RecyclerView messageList;
    private CloudStorageOrderAdapter orderAdapter;
    private CloudStoragePlanBean planBean;
    /**
     * The discount copied from the PrimeDay policy. updateBuyState appends "%" to it, so a value
     * of 20 is shown as "20%".
     */
    private int primeDayDiscount;
    private boolean pendingRefresh = false;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without a parent. Making the root clickable lets it consume taps,
        // so they do not reach views behind the fragment.
        View fragCloud = inflater.inflate(R.layout.fragment_cloud, null);
        fragCloud.setClickable(true);
        return fragCloud;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 comes back from the guardian settings screen. Result 10 removes the
        // device from its order, while result 11 only redraws that device.
        if (requestCode == 10) {
            if (resultCode == 10) {
                String deviceId = data.getStringExtra("deviceId");
                String orderId = data.getStringExtra("orderId");

                // 移除设备
                orderAdapter.removeDevice(orderId, deviceId);

                // relDids移除设备
                orderBean.relDids.remove(deviceId);
                // The device is first removed from the adapter and from relDids, so the list
                // changes at once. The reload then fetches the server state, and DeviceEvent2 is
                // posted for other subscribers.
                refreshOrders(true);
                EventBus.getDefault().post(new DeviceEvent2(null));
            } else if (resultCode == 11) {
                String deviceId = data.getStringExtra("deviceId");
                String orderId = data.getStringExtra("orderId");

                // 刷新设备列表
                orderAdapter.refreshDevice(orderId, deviceId);
            }
        } else if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            // Request code 11 comes back from CloudAddDeviceActivity with the order id and the
            // list of chosen device ids.
            String orderId = data.getStringExtra("orderId");
            List<String> devices = data.getStringArrayListExtra("devices");

            // relDids添加设备
            orderBean.relDids.addAll(devices);

            // 添加设备
            orderAdapter.addDevices(orderId, devices);

            // relDids and the adapter are updated before the reload, so the new devices appear
            // before the response arrives.
            refreshOrders(true);

            // Only the first chosen device is checked. If it is cached with refreshStatus 2, its
            // guardian settings open straight away under request code 10, so their result is
            // handled by the branch above.
            Camera camera = MainApplication.getInstance().getDeviceCache().get(devices.get(0));
            if (camera == null) {
                ToastUtil.show(R.string.device_unknow);
            } else if (camera.refreshStatus == 2) {
                // 护童设置
                Intent guardianSet = new Intent(activity, GuardianProjectSetActivity.class);
                guardianSet.putExtra("deviceId", devices.get(0));
                // Every order with a matching _id is written under the same key, so the last match
                // wins.
                for (CloudStorageOrderBean.CloudStorageOrder order : orderBean.orders) {
                    if (TextUtils.equals(order._id, orderId)) {
                        guardianSet.putExtra("CloudStorageOrder", order);
                    }
                }
                startActivityForResult(guardianSet, 10);
            } else {
                ToastUtil.show(R.string.home_connecting);
            }
        } else if (requestCode == 12 && resultCode == Activity.RESULT_OK) {
            // Request code 12 comes back from CloudPlanSettingActivity. Only that order's header
            // row is updated, and no reload follows.
            CloudStorageOrderInfo orderInfo = (CloudStorageOrderInfo) data.getSerializableExtra("CloudStorageOrderInfo");
            orderAdapter.updateHead(orderInfo);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rightImage = view.findViewById(R.id.iv_right);
        aboutImage = view.findViewById(R.id.iv_cloud_about);
        buyNewPlayLayout = view.findViewById(R.id.ll_buy_new_play);
        noneLayout = view.findViewById(R.id.ll_cloud_none);
        image = view.findViewById(R.id.iv_image);
        introductionText = view.findViewById(R.id.tv_cloud_introduction);
        noteTitle = view.findViewById(R.id.tv_cloud_note_title);
        noteContent = view.findViewById(R.id.tv_cloud_note_content);
        buyButton = view.findViewById(R.id.btn_cloud_buy);
        directBuyButton = view.findViewById(R.id.btn_cloud_buy_direct);
        // This runs before any order has loaded, so the first texts shown come from the stored
        // new-user flag and from isPrimeDay's default of false.
        updateBuyState();

        refreshLayout = view.findViewById(R.id.layout_refresh);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        messageList = view.findViewById(R.id.rv_message_list);
        messageList.setLayoutManager(new LinearLayoutManager(activity));
        messageList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                LinearLayoutManager lm = (LinearLayoutManager) parent.getLayoutManager();
                int position = messageList.getChildAdapterPosition(view);
                // space above every order header except the first item
                if (position == 0 || orderAdapter == null || orderAdapter.getItem(position) == null || !orderAdapter.getItem(position).isHead) {
                    return;
                }
                outRect.set(0, DensityUtil.dp2px(activity, 8), 0, 0);
            }
        });
        orderAdapter = new CloudStorageOrderAdapter(activity, CloudStorageOrderAdapter.TYPE_NONE);
        // Change animations are turned off on the next line, so rows changed in place are redrawn
        // without the default crossfade.
        messageList.setAdapter(orderAdapter);
        ((SimpleItemAnimator) messageList.getItemAnimator()).setSupportsChangeAnimations(false);

        Animation animation = new AlphaAnimation(0, 1);
        animation.setDuration(200);
        // With a delay of 0.5, each child starts its 200 ms fade 100 ms after the one before it,
        // so the third row starts at 200 ms.
        LayoutAnimationController layoutAnimationController = new LayoutAnimationController(animation, 0.5f);
        layoutAnimationController.setOrder(LayoutAnimationController.ORDER_NORMAL);
        messageList.setLayoutAnimation(layoutAnimationController);

        introductionText.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        directBuyButton.setOnClickListener(this);

        // Outside the two service configs checked here, the buy-new-plan entry starts hidden. A
        // later CloudBottomBuyEvent sets its visibility again.
        if (!ServiceConfig.isWansview() && !ServiceConfig.isJalvinex()) {
            setBuyNewPlayVisible(false);
        }

        // The first load passes isPullList as false. Every later reload, whether from a pull, an
        // activity result or an event, passes true.
        fetchOrders();

        bindListeners();
    }


    private void fetchOrders() {
        refreshOrders(false);
    }

    private void loadOrders(boolean isPullList) {
        // Order statuses 1, 2 and 3 are requested, and the values are passed to getOrders as they
        // are.
        List<Integer> statusList = new ArrayList<>();
        statusList.add(1);
        statusList.add(2);
        statusList.add(3);

        MainApplication.getInstance().getAnalyticsHelper().getOrders(statusList, isPullList, new CloudOrderHelper.OrderCallback() {
            @Override
            public void onSuccess(CloudStorageOrderBean orderBean) {
                // Both callbacks stop the spinner that refreshOrders started.
                refreshLayout.setRefreshing(false);
                // PrimeDay mode needs both a non-null activityPolicy and the subject "PrimeDay".
                // Any other subject switches the flag back off and leaves primeDayDiscount at its
                // previous value.
                isPrimeDay = orderBean.activityPolicy != null ? true : false;
                if (isPrimeDay) {
                    if (TextUtils.equals(orderBean.activityPolicy.subject, "PrimeDay")) {
                        primeDayDiscount = orderBean.activityPolicy.discountPercentage;
                    } else {
                        isPrimeDay = false;
                    }
                }
                // For the login name "user1" the key is "IS_CLOUD_NEW_USER_user1". The stored flag
                // is true only when usedTrials is exactly "0". It is written before updateBuyState
                // runs below, so that call reads the new value.
                SPUtil.getInstance(getActivity(), "ACCOUNT").put(String.format("IS_CLOUD_NEW_USER_%1$s", SigninManager.getInstance().getLoginUsername()), TextUtils.equals(orderBean.usedTrials, "0"));
                // orderBean is replaced only on success, so a failed load keeps the previous
                // response for the click handlers.
                CloudFragment.this.orderBean = orderBean;

                // The CloudBottomBuyEvent posted in each branch is also received by this
                // fragment's own onCloudBottomBuy, which sets the buy-new-plan entry's visibility
                // from it.
                if (CloudOrderHelper.hasOrders(orderBean)) {
                    messageList.setVisibility(View.VISIBLE);
                    noneLayout.setVisibility(View.GONE);
                    EventBus.getDefault().post(new CloudBottomBuyEvent(1, true));
                    orderAdapter.bindOrders(orderBean);
                } else {
                    // updateBuyState is re-run only when there are no orders, because only then is
                    // the empty panel with its texts visible.
                    updateBuyState();
                    messageList.setVisibility(View.GONE);
                    noneLayout.setVisibility(View.VISIBLE);
                    EventBus.getDefault().post(new CloudBottomBuyEvent(1, false));
                }
            }

            @Override
            public void onFail(int errorCode, String msg) {
                // On failure the empty panel is shown, but its texts are not recomputed and
                // orderBean keeps its last value.
                refreshLayout.setRefreshing(false);
                messageList.setVisibility(View.GONE);
                noneLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    private void refreshOrders(boolean isPullList) {
        // The spinner is turned on here rather than by the layout, so it also shows for the first
        // load and for event-driven reloads, not only for a pull.
        refreshLayout.setRefreshing(true);
        loadOrders(isPullList);
    }

    private void updateBuyState() {
        // Defaults to false when no flag has been stored for the current login name, so a user
        // with no stored record gets the expired-plan texts.
        isNewUser = (boolean) SPUtil.getInstance(getActivity(), "ACCOUNT").get(String.format("IS_CLOUD_NEW_USER_%1$s", SigninManager.getInstance().getLoginUsername()), false);
        // In PrimeDay mode the texts change only when planBean carries a PrimeDay policy;
        // otherwise the earlier texts stay. For example, a discount of 20 fills the detail string
        // with "20%", followed by the formatted start and end dates.
        if (isPrimeDay) {
            if (planBean != null && planBean.activityPolicy != null && TextUtils.equals(planBean.activityPolicy.subject, "PrimeDay")) {
                noteTitle.setText(R.string.cloud_primeday_title);
                final String startDate = TimeUtils.formatDate(planBean.activityPolicy.startDate);
                final String endDate = TimeUtils.formatDate(planBean.activityPolicy.endDate);
                noteContent.setText(String.format(getString(R.string.cloud_primeday_detail), primeDayDiscount + "%", startDate, endDate));
                buyButton.setText(R.string.cloud_storage_re_subscribe);
                image.setImageResource(R.mipmap.ic_cloud_storage_prime_day);
            }
        } else {
            if (isNewUser) {
                noteTitle.setText(R.string.cloud_storage_experience);
                noteContent.setText(R.string.cloud_storage_empty);
                buyButton.setText(R.string.cloud_storage_start_free);
                // The tag on introductionText records which variant was shown: true for the
                // new-user texts and false for the expired-plan texts.
                introductionText.setTag(true);
                if (ServiceConfig.isJalvinexCn()) {
                    // Only new users on the CN jalvinex config get the priced trial text and the
                    // direct-buy button.
                    buyButton.setText(String.format(getString(R.string.cloud_storage_free_trial_cn), "0.99"));
                    directBuyButton.setVisibility(View.VISIBLE);
                }
            } else {
                noteTitle.setText(R.string.cloud_storage_plan_expired);
                noteContent.setText(R.string.cloud_storage_empty);
                buyButton.setText(R.string.cloud_storage_re_subscribe);
                introductionText.setTag(false);
            }
        }
        // This is set on every call, including in PrimeDay mode.
        introductionText.setText(R.string.cloud_storage_learn_more);
    }

    private void bindListeners() {
        buyNewPlayLayout.setOnClickListener(this);
        rightImage.setOnClickListener(this);
        aboutImage.setOnClickListener(this);
        introductionText.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh reloads with isPullList set to true.
                refreshOrders(true);
            }
        });

        orderAdapter.setListener(new CloudStorageOrderAdapter.OrderListener() {
            @Override
            public void onDeviceClick(CloudStorageOrderInfo orderInfo) {
                // Device details open only when the device is in the app's device cache. Otherwise
                // an invalid-device message is shown.
                Camera camera = MainApplication.getInstance().getDeviceCache().get(orderInfo.device.did);
                if (camera == null) {
                    ToastUtil.showMessage(R.string.play_error_invalid);
                } else {
                    DeviceDetailNewActivity.companion.start(activity, orderInfo.device.did, 1, false);
                }
            }

            @Override
            public void onPlanClick(CloudStorageOrderInfo orderInfo) {
                Intent modify = new Intent(activity, CloudPlanSettingActivity.class);
                modify.putExtra("CloudStorageOrderInfo", orderInfo);
                // Request code 12 is handled in onActivityResult, which updates only this order's
                // header row.
                startActivityForResult(modify, 12);
            }

            @Override
            public void onAddDevice(String orderId) {
                Intent addDevice = new Intent(activity, CloudAddDeviceActivity.class);
                // Free slots are limitDevices minus the devices already attached. For example, a
                // limit of "4" with 3 devices gives 1 and the screen opens; with 4 devices it
                // gives 0, a toast names the limit of 4 and nothing opens. If no order matches,
                // the screen opens without the limit and order extras.
                for (CloudStorageOrderBean.CloudStorageOrder order : orderBean.orders) {
                    if (TextUtils.equals(order._id, orderId)) {
                        int freeDevices = Integer.parseInt(order.limitDevices) - (order.devices == null ? 0 : order.devices.size());
                        addDevice.putExtra("limitDevices", freeDevices);
                        addDevice.putExtra("CloudStorageOrder", order);
                        if (freeDevices <= 0) {
                            ToastUtil.showText(String.format(getString(R.string.cloud_most_devices_added), Integer.parseInt(order.limitDevices)));
                            return;
                        }
                    }
                }
                addDevice.putExtra("deviceType", 0);

                // A new list is built from relDids, the device ids already related to orders, and
                // passed along with the order.
                ArrayList<String> deviceIds = new ArrayList<>(orderBean.relDids);
                addDevice.putStringArrayListExtra("devices", deviceIds);
                startActivityForResult(addDevice, 11);
            }

            @Override
            public void onDeviceSetting(CloudStorageOrderInfo orderInfo) {
                String deviceId = orderInfo.device.did;
                Camera camera = MainApplication.getInstance().getDeviceCache().get(deviceId);
                Intent guardianSet;
                // A device missing from the cache still gets its settings screen. Only a cached
                // device with refreshStatus 0 is blocked, with a connecting message instead.
                if (camera == null) {
                    guardianSet = new Intent(activity, GuardianProjectSetActivity.class);
                    guardianSet.putExtra("deviceId", orderInfo.device.did);
                    for (CloudStorageOrderBean.CloudStorageOrder order : orderBean.orders) {
                        if (TextUtils.equals(order._id, orderInfo._id)) {
                            guardianSet.putExtra("CloudStorageOrder", order);
                        }
                    }
                    startActivityForResult(guardianSet, 10);
                } else if (camera.refreshStatus == 0) {
                    ToastUtil.showAt(refreshLayout, R.string.home_connecting);
                    return;
                } else {
                    guardianSet = new Intent(activity, GuardianProjectSetActivity.class);
                    guardianSet.putExtra("deviceId", orderInfo.device.did);
                    for (CloudStorageOrderBean.CloudStorageOrder order : orderBean.orders) {
                        if (TextUtils.equals(order._id, orderInfo._id)) {
                            guardianSet.putExtra("CloudStorageOrder", order);
                        }
                    }
                    startActivityForResult(guardianSet, 10);
                }
            }

            @Override
            public void onResubscribe(CloudStorageOrderInfo orderInfo) {

            }
        });
    }

    /**
     * buyNewPlayLayout is assigned in onViewCreated, so this call works only after the view has
     * been created.
     */
    public void setBuyNewPlayVisible(boolean isVisible) {
        buyNewPlayLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Clicks are dispatched by view id, and the buy button and the right image share one path.
        if (i == R.id.tv_cloud_introduction) {
            Intent about = new Intent(activity, AboutCloudActivity.class);
            about.putExtra("type", 0);
            startActivity(about);
        } else if (i == R.id.btn_cloud_buy || i == R.id.iv_right) {
            // AccountChangedEvent2(false) is posted before any buy screen opens, both here and for
            // the direct-buy button.
            EventBus.getDefault().post(new AccountChangedEvent2(false));
            // New users on the CN jalvinex config go to the trial confirm screen. Everyone else
            // goes to the plan list.
            if (ServiceConfig.isJalvinexCn() && isNewUser) {
                CloudPlanConfirmActivity.startTrialConfirm(activity, true);
            } else {
                startActivity(new Intent(activity, CloudPlanBuyActivity.class));
            }
            // The buy event is logged after either screen starts, whether the buy button or the
            // right image was tapped.
            AnalyticsHelper.getInstance(getActivity()).logEvent(AnalyticsHelper.KEY_CLOUD_BUY, 1);
        } else if (i == R.id.btn_cloud_buy_direct) {
            EventBus.getDefault().post(new AccountChangedEvent2(false));
            Intent buy = new Intent(activity, CloudPlanBuyActivity.class);
            // The direct-buy button opens the same plan list with isDirect set. It is made visible
            // only in the new-user CN branch of updateBuyState.
            buy.putExtra("isDirect", true);
            startActivity(buy);
        } else if (i == R.id.ll_buy_new_play) {
            Intent buy = new Intent(activity, CloudPlanBuyActivity.class);
            buy.putExtra("type", 0);
            startActivity(buy);
        } else if (i == R.id.iv_cloud_about) {
            // The about icon opens CloudAboutActivity, while the introduction text opens
            // AboutCloudActivity; both pass type 0.
            Intent about = new Intent(getContext(), CloudAboutActivity.class);
            about.putExtra("type", 0);
            startActivity(about);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate and unregistering in onDestroy keeps the fragment subscribed for
        // its whole life, not just while its view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 服务计划有更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlanRefresh(CloudStorageChangedEvent event) {
        // Any CloudStorageChangedEvent reloads the orders on the main thread with isPullList set
        // to true.
        refreshOrders(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloudBottomBuy(CloudBottomBuyEvent event) {
        // Null events are ignored; otherwise the event's isVisible value decides whether the
        // buy-new-plan entry is shown.
        if (event != null) {
            setBuyNewPlayVisible(event.isVisible());
        }
    }
}
