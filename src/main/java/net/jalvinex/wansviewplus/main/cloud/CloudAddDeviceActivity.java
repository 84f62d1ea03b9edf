/*
 * Lists the user's valid cameras so some can be attached to a cloud storage order passed in the
 * launching Intent, then uploads the choice and returns it to the caller. initData builds the rows
 * from the device cache and tags each with a status code, putting status 1 rows first. The adapter
 * reports selections through confirmSelection, and the add button runs the same checks. A
 * selection that passes goes to addDevicesToOrder, whose success refreshes the first chosen camera
 * in bindDevice, posts events and finishes with RESULT_OK carrying the order id and the chosen
 * ids.
 */
package net.jalvinex.wansviewplus.main.cloud;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import util.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import event.CloudAddEvent;
import event.DeviceEvent2;

import org.greenrobot.eventbus.EventBus;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.entity.CloudDeviceInfo;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.cloud.adapter.CloudDeviceListAdapter;
import net.jalvinex.wansviewplus.support.core.api.ApiCallback;
import net.jalvinex.wansviewplus.support.core.api.CloudStorageApi;
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit;
import net.jalvinex.wansviewplus.support.core.bean.DevicesInfosBean;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStorageDeviceBean;
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStorageOrderBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;

public class CloudAddDeviceActivity extends BaseTittleActivity {
    private Button addButton;

    private RecyclerView recyclerView;
    private CloudDeviceListAdapter adapter;
    private RelativeLayout buttonLayout;
    private LinearLayout noDeviceLayout;
    private TextView noAddTips;

    /**
     * Replaced by the adapter's list on each check; bindDevice copies it into a new ArrayList for
     * the result extra.
     */
    private List<String> selectedDevices = new ArrayList<>();

    /**
     * Device ids from the "devices" extra. initData removes from this list in place every id found
     * in an order whose status is "3", and cameras still listed get status 3.
     */
    private List<String> devices;

    private CloudStorageOrderBean.CloudStorageOrder order;
    /**
     * Read from "limitDevices" with a default of 0, so when the extra is missing every non-empty
     * selection is rejected as too many.
     */
    private int limitDevices;

    /**
     * Uploads the ids to the order named by order._id. The loading dialog shown here is dismissed
     * by the failure branch below, or by either branch of bindDevice after a successful upload.
     */
    private void addDevicesToOrder(final List<String> deviceIds) {
        progressDialogManager.showDialog("LOADING", this);
        if (deviceIds != null && deviceIds.size() > 0) {
            new CloudStorageApi(this).uploadOrderDevices(order._id, deviceIds, new ApiCallback<Object>() {
                @Override
                public void onFail(int errNo, String errStr) {
                    progressDialogManager.dismissDialog("LOADING", 0);
                    ToastUtil.showText(getRootView(), errStr);
                }

                @Override
                public void onSuccess(Object data) {
                    // Only the first id is refreshed: selecting ["A","B"] queries info for "A"
                    // alone, while the result Intent still carries both.
                    bindDevice(deviceIds.get(0));
                }
            });
        }
    }

    /**
     * Looks the camera up in the application device cache to get its gateway URL, then fetches
     * info for this single id. DeviceEvent2 is posted on both outcomes, but the sticky
     * CloudAddEvent, the result and finish happen only on success. A failed lookup therefore
     * leaves the screen open after the order upload has already succeeded.
     */
    private void bindDevice(final String deviceId) {
        Camera camera = MainApplication.getInstance().getDeviceCache().get(deviceId);
        new DeviceApiUnit(this).getDevicesInfos(camera.getGatewayUrl(),
                Arrays.asList(deviceId), new ApiCallback<DevicesInfosBean>() {
                    @Override
                    public void onSuccess(DevicesInfosBean data) {
                        progressDialogManager.dismissDialog("LOADING", 0);
                        EventBus.getDefault().post(new DeviceEvent2(deviceId));
                        // Posted sticky, so a subscriber that registers after this screen closes
                        // still receives the added id.
                        EventBus.getDefault().postSticky(new CloudAddEvent(deviceId));
                        Intent intent = new Intent();
                        intent.putExtra("orderId", order._id);
                        intent.putStringArrayListExtra("devices", new ArrayList<>(selectedDevices));
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onFail(int errNo, String errStr) {
                        progressDialogManager.dismissDialog("LOADING", 0);
                        EventBus.getDefault().post(new DeviceEvent2(deviceId));
                    }
                });
    }

    /**
     * Has three outcomes. An empty or null selection shows the please-select toast. More ids than
     * limitDevices, for example 3 chosen with a limit of 2, shows the too-many toast. Otherwise
     * the upload starts. It is invoked from the adapter's selection-change listener set in
     * initView.
     */
    private void confirmSelection() {
        selectedDevices = adapter.getSelectedDeviceIds();
        if (selectedDevices == null || selectedDevices.size() == 0) {
            ToastUtil.showTextRes(getRootView(), R.string.cloud_please_select);
        } else if (selectedDevices.size() > limitDevices) {
            int tips = R.string.cloud_plan_add_device_too_much;
            ToastUtil.showTextRes(getRootView(), tips);
        } else {
            addDevicesToOrder(selectedDevices);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cloud_add_device;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected void initData() {
        // Without these extras, order stays null and the later order._id reads throw a
        // NullPointerException; limitDevices stays 0.
        if (getIntent() != null) {
            order = (CloudStorageOrderBean.CloudStorageOrder)
                    getIntent().getSerializableExtra("CloudStorageOrder");
            limitDevices = getIntent().getIntExtra("limitDevices", 0);
            devices = getIntent().getStringArrayListExtra("devices");
        }
        // noAddTips, adapter and the list views are assigned in initView, so initView has to run
        // before this method.
        noAddTips.setText(R.string.cloud_no_cameras_can_added);

        List<CloudDeviceInfo> deviceList = new ArrayList<>();
        List<Camera> cameraList = application.getDeviceCache().getAllDevices();
        // Only cameras reporting isVaild become rows.
        for (Camera camera : cameraList) {
            if (camera.isVaild()) {
                CloudDeviceInfo cloudDeviceInfo = new CloudDeviceInfo();
                cloudDeviceInfo.deviceId = camera.deviceId;
                cloudDeviceInfo.isSelected = false;
                // Status codes follow precedence. The default is 1, a 4G camera gets 4, a shared
                // camera gets 2 (overriding 4), and a camera listed in devices gets 3 (overriding
                // both). For example, a shared 4G camera that is also in devices ends with 3.
                cloudDeviceInfo.status = 1;
                if (camera.is4GCamera()) {
                    cloudDeviceInfo.status = 4;
                }
                if (camera.isShare()) {
                    cloudDeviceInfo.status = 2;
                }
                if (devices != null && devices.size() > 0) {
                    // dids gathers the device ids of every order whose status is "3". Removing
                    // them means a camera attached only to such an order is not marked 3. The set
                    // is rebuilt for each camera.
                    List<CloudStorageOrderBean.CloudStorageOrder> cloudStorageOrders = MainApplication.getInstance().getAnalyticsHelper().getOrderBean().orders;
                    Set<String> dids = new HashSet<>();
                    for (CloudStorageOrderBean.CloudStorageOrder order : cloudStorageOrders) {
                        if (TextUtils.equals(order.status, "3")) {
                            for (CloudStorageDeviceBean device : order.devices) {
                                dids.add(device.did);
                            }
                        }
                    }
                    if (dids.size() > 0) {
                        for (String did : dids) {
                            devices.remove(did);
                        }
                    }
                    for (String did : devices) {
                        if (TextUtils.equals(camera.deviceId, did)) {
                            cloudDeviceInfo.status = 3;
                            break;
                        }
                    }
                }
                // Status 1 rows are inserted at index 0, so they come before the others and appear
                // in reverse cache order among themselves; other statuses keep cache order at the
                // end.
                if (cloudDeviceInfo.status == 1) {
                    deviceList.add(0, cloudDeviceInfo);
                } else {
                    deviceList.add(cloudDeviceInfo);
                }
            }
        }
        adapter.setDevices(deviceList);
        // With no valid cameras, the empty layout replaces the list.
        if (deviceList.size() == 0) {
            noDeviceLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            noDeviceLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initListener() {
        // Repeats confirmSelection's checks for the add button.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedDevices = adapter.getSelectedDeviceIds();
                if (selectedDevices == null || selectedDevices.size() == 0) {
                    ToastUtil.showTextRes(getRootView(), R.string.cloud_please_select);
                } else if (selectedDevices.size() > limitDevices) {
                    int tips = R.string.cloud_plan_add_device_too_much;
                    ToastUtil.showTextRes(getRootView(), tips);
                } else {
                    addDevicesToOrder(selectedDevices);
                }
            }
        });
    }

    @Override
    protected void initView() {
        getToolbar().setTittle(getResources().getString(R.string.cloud_add_to_plan_nav));
        getToolbar().setLeftImg(R.mipmap.ic_back);
        buttonLayout = findViewById(R.id.rl_button);
        noDeviceLayout = findViewById(R.id.ll_device_none);
        addButton = (Button) findViewById(R.id.btn_add);
        noAddTips = findViewById(R.id.tv_no_add_tips);
        recyclerView = (RecyclerView) findViewById(R.id.rv_device_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CloudDeviceListAdapter(this);
        recyclerView.setAdapter(adapter);
        // Change animations are turned off so that item updates redraw without the default
        // cross-fade.
        SimpleItemAnimator animator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
        // Each row fades in over 200 ms. The 0.5 delay starts each child half the duration, 100
        // ms, after the previous one, in list order.
        Animation alpha = new AlphaAnimation(0, 1);
        alpha.setDuration(200);
        LayoutAnimationController layoutAnimationController = new LayoutAnimationController(alpha, 0.5f);
        layoutAnimationController.setOrder(LayoutAnimationController.ORDER_NORMAL);
        recyclerView.setLayoutAnimation(layoutAnimationController);

        // Every selection change runs confirmSelection, so the upload can start without a press of
        // the add button once a valid selection exists.
        adapter.setOnSelectionChangedListener(() -> confirmSelection());
    }
}
