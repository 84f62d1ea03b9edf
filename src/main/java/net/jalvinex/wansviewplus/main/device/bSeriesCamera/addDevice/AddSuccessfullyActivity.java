/*
 * A post-add screen for a device, where the user may name it before the flow moves on. Pressing OK
 * with a non-empty name, or the toolbar's right icon, starts one chain of callbacks. The chain
 * fetches the shared device list, caches the device as a Camera, resolves its URLs and queries
 * device info. With a name to save, it renames the device on its gateway or doorbell endpoint,
 * saves the alias and then opens the next screen. The `camera` field, `saveName`, `subDevice` and
 * `bindType` are shared across these callbacks. Most failure branches dismiss the loading dialog,
 * post a bind or change event and return to the home screen.
 */
package net.jalvinex.wansviewplus.main.device.bSeriesCamera.addDevice;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;

import util.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.dialog.DialogManager;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.device.GSeriesGateway.setting.AddChildDeviceSelectActivity;
import net.jalvinex.wansviewplus.main.device.addDevice.AddBCameraActivity;
import net.jalvinex.wansviewplus.main.home.HomeActivity;
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit;
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit;
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig;
import net.jalvinex.wansviewplus.support.core.api.ApiCallback;
import net.jalvinex.wansviewplus.support.core.bean.DeviceUrlBean;
import net.jalvinex.wansviewplus.support.core.bean.DevicesInfosBean;
import net.jalvinex.wansviewplus.support.core.bean.ResponseBean;
import net.jalvinex.wansviewplus.support.core.bean.device.ConDeviceBean;
import net.jalvinex.wansviewplus.support.core.bean.device.DeviceGeneralsBean;
import net.jalvinex.wansviewplus.support.core.bean.device.DeviceListBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.core.okgo.OkGo;
import net.jalvinex.wansviewplus.support.core.okgo.callback.JsonCallback;
import net.jalvinex.wansviewplus.support.core.okgo.model.Response;
import net.jalvinex.wansviewplus.support.core.okgo.request.PostRequest;
import net.jalvinex.wansviewplus.support.customview.materialEditText.MaterialEditText;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import event.BindChildEvent;
import event.BindDeviceEvent;
import event.DeviceChangedEvent;

/**
 * Fields are set by ButterKnife, by launch extras read in initData, by a sticky BindChildEvent and
 * by the request callbacks that each step of the chain starts.
 */
public class AddSuccessfullyActivity extends BaseTittleActivity {

    @BindView(R.id.iv_success)
    ImageView mImage;
    /**
     * Holds the alias to save; initData prefills it with the device id, and both rename methods
     * read it again when they run.
     */
    @BindView(R.id.et_name)
    MaterialEditText mNameEdiText;
    @BindView(R.id.btn_ok)
    Button mOk;

    /**
     * Read from the "isBind" extra; every path that ends the flow posts BindDeviceEvent when true
     * and DeviceChangedEvent when false.
     */
    private boolean bindFlow;
    private String deviceId;
    private UserApiUnit userApi;
    private DeviceApiUnit deviceApi;
    /**
     * Set by onViewClicked just before fetchDeviceList: true for the OK button, false for the
     * right toolbar icon. queryDeviceBinding reads it to decide whether to rename.
     */
    private boolean saveName = true;

    /**
     * Assigned from the device cache by fetchDeviceUrls or fetchGatewayUrls; the rename methods
     * read its gateway URL and store the new alias on it, so it must be set before they run.
     */
    private Camera camera;
    /**
     * Filled from a sticky BindChildEvent. When true, a successful rename continues into
     * bindSubDevice instead of the gateway or home navigation.
     */
    private boolean subDevice = false;
    private int bindType;
    /**
     * Comes from the "master" extra; fetchDeviceUrls requests URLs for this device, not for
     * deviceId.
     */
    private String masterId;
    /**
     * Key shared by every show and dismiss of the progress dialog; fetchDeviceList shows it and
     * each ending branch dismisses it.
     */
    private static String loadingTag = "LOADING";
    // 14: gateway, 16: battery camera, 22: doorbell
    private int deviceType;

    /**
     * Renames a non-doorbell device through its gateway, then stores the alias. Only after
     * setGatewayDeviceName succeeds does it call saveAliasName and an "upsert" device-list sync.
     * Those two run independently, and only the alias save decides where the user goes next.
     */
    private void saveDeviceAlias() {
        String alias = mNameEdiText.getText().toString();
        deviceApi.setGatewayDeviceName(camera.getGatewayUrl(), deviceId, alias, new ApiCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                camera.aliasName = alias;
                deviceApi.saveAliasName(deviceId, alias, new ApiCallback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        progressDialogManager.dismiss(loadingTag, 0);
                        // The event is posted before navigating, so listeners see the new name
                        // even if this screen is left right away.
                        if (bindFlow) {
                            EventBus.getDefault().post(new BindDeviceEvent(deviceId));
                        } else {
                            EventBus.getDefault().post(new DeviceChangedEvent(deviceId));
                        }
                        // Checked in this order: a child device goes to sub-device binding, a
                        // gateway in the bind flow goes on to pick child devices, and everything
                        // else returns home.
                        if (subDevice) {
                            bindSubDevice(deviceId);
                        } else if (deviceType == 14 && bindFlow) {
                            AddChildDeviceSelectActivity.launch(AddSuccessfullyActivity.this, deviceId, true);
                        } else {
                            startActivity(new Intent(AddSuccessfullyActivity.this, HomeActivity.class));
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        progressDialogManager.dismiss(loadingTag, 0);
                        Snackbar.make(getContentView(), errorMsg, Snackbar.LENGTH_SHORT).show();
                    }
                });
                // Its result is ignored either way, so a failed sync neither shows an error nor
                // blocks navigation.
                userApi.syncDeviceList("upsert", deviceId, new ApiCallback<Object>() {
                    @Override
                    public void onSuccess(Object data) {

                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {

                    }
                });
            }

            // Nothing is saved locally when the gateway rejects the name; the user stays here and
            // can press OK again.
            @Override
            public void onFail(int errorCode, String errorMsg) {
                progressDialogManager.dismiss(loadingTag, 0);
                Snackbar.make(getContentView(), errorMsg, Snackbar.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Same sequence as saveDeviceAlias, but the first request uses setDoorbellName;
     * queryDeviceBinding picks this method when deviceType is 22.
     */
    private void updateDeviceAlias() {
        String alias = mNameEdiText.getText().toString();
        deviceApi.setDoorbellName(camera.getGatewayUrl(), deviceId, alias, new ApiCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                camera.aliasName = alias;
                deviceApi.saveAliasName(deviceId, alias, new ApiCallback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        progressDialogManager.dismiss(loadingTag, 0);
                        if (bindFlow) {
                            EventBus.getDefault().post(new BindDeviceEvent(deviceId));
                        } else {
                            EventBus.getDefault().post(new DeviceChangedEvent(deviceId));
                        }
                        if (subDevice) {
                            bindSubDevice(deviceId);
                        } else if (deviceType == 14 && bindFlow) {
                            AddChildDeviceSelectActivity.launch(AddSuccessfullyActivity.this, deviceId, true);
                        } else {
                            startActivity(new Intent(AddSuccessfullyActivity.this, HomeActivity.class));
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        progressDialogManager.dismiss(loadingTag, 0);
                        Snackbar.make(getContentView(), errorMsg, Snackbar.LENGTH_SHORT).show();
                    }
                });
                userApi.syncDeviceList("upsert", deviceId, new ApiCallback<Object>() {
                    @Override
                    public void onSuccess(Object data) {

                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {

                    }
                });
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                progressDialogManager.dismiss(loadingTag, 0);
                Snackbar.make(getContentView(), errorMsg, Snackbar.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Closes the "wait" dialog used by bindSubDevice, which is separate from the loadingTag
     * progress dialog. It does nothing if no such dialog exists.
     */
    private void dismissWaitDialog() {
        DialogManager dialogManager = DialogManager.getInstance();
        if (dialogManager.get("wait") != null) {
            dialogManager.get("wait").dismiss();
        }
    }

    /**
     * Resolves URLs for a non-gateway device through its master. The cached Camera for deviceId,
     * added by fetchDeviceList just before, becomes the field. The request body is
     * {"devices":[{"deviceId":masterId,"deviceType":...}]} wrapped by buildRequestJson. deviceType
     * is included only when the master is in the cache.
     */
    private void fetchDeviceUrls() {
        camera = MainApplication.getInstance().getDeviceCache().get(deviceId);
        JSONObject content = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("deviceId", masterId);
            // This local variable is the master's cached entry, used only for its type; it hides
            // the field, which still holds the added device.
            Camera camera = MainApplication.getInstance().getDeviceCache().get(masterId);
            if (null != camera) {
                jsonObject.put("deviceType", camera.deviceType);
            }
            jsonArray.put(jsonObject);
            content.put("devices", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PostRequest<ResponseBean<DeviceUrlBean>> request = OkGo.post(ServiceConfig.devConfigUrl).tag(this);
        request.upJson(ServiceConfig.buildRequestJson(content, null));
        request.execute(new JsonCallback<ResponseBean<DeviceUrlBean>>() {

            @Override
            public void onSuccess(Response<ResponseBean<DeviceUrlBean>> response) {
                ResponseBean<DeviceUrlBean> responseBean = response.body();
                // A response that is not a success, or that has no entry for the master, dismisses
                // nothing and posts no event.
                if (responseBean.isSuccess()) {
                    DeviceUrlBean deviceUrlResponse = responseBean.result;
                    List<DeviceUrlBean.UrlInfo> urlInfo = deviceUrlResponse.devices;
                    if (urlInfo != null && urlInfo.size() != 0) {
                        for (DeviceUrlBean.UrlInfo subDevice : deviceUrlResponse.devices) {
                            // Only the master's entry matters; its subDevConfigs map carries URL
                            // values under keys prefixed "6.", and the loop stops at the first
                            // match.
                            if (TextUtils.equals(subDevice.deviceId, masterId)) {
                                // the master device carries the urls of its sub devices
                                Map<String, String> subMap = subDevice.subDevConfigs;
                                if (subMap != null) {
                                    // The values go onto the added device's Camera (the field),
                                    // not onto the master.
                                    camera.setGatewayUrl(subMap.get("6.appGatewayUrl"));
                                    camera.setDevGatewayUrl(subMap.get("6.devGatewayUrl"));
                                    camera.setCloudStorUrl(subMap.get("6.appCloudStorUrl"));
                                    camera.setEmcUrl(subMap.get("6.appEmcUrl"));
                                    camera.setDevCloudStorUrl(subMap.get("6.devCloudStorUrl"));
                                    camera.setDevEmcUrl(subMap.get("6.devEmcUrl"));
                                    // The URL table is stored before queryDeviceBinding, which
                                    // reads the gateway URL just set on the same object.
                                    MainApplication.getInstance().getDeviceCache().setDeviceUrlTable(camera);
                                    queryDeviceBinding(camera.getGatewayUrl());
                                }
                                break;
                            }
                        }
                    }
                }
            }

            // A transport or parse error still ends the flow: the error is shown, the bind or
            // change event is posted and the home screen opens.
            @Override
            public void onError(Response<ResponseBean<DeviceUrlBean>> response) {
                super.onError(response);
                progressDialogManager.dismiss(loadingTag, 0);
                Snackbar.make(getContentView(), R.string.common_error, Snackbar.LENGTH_SHORT).show();
                if (bindFlow) {
                    EventBus.getDefault().post(new BindDeviceEvent(deviceId));
                } else {
                    EventBus.getDefault().post(new DeviceChangedEvent(deviceId));
                }
                startActivity(new Intent(AddSuccessfullyActivity.this, HomeActivity.class));
            }
        });
    }

    /**
     * Asks the gateway for info on deviceId; the returned data is not read, only success or
     * failure. On success with saveName set, type 22 goes to updateDeviceAlias and all other types
     * to saveDeviceAlias. Without saveName it only dismisses the dialog and posts the event.
     */
    private void queryDeviceBinding(String gatewayUrl) {
        deviceApi.getDevicesInfos(gatewayUrl, Arrays.asList(deviceId), new ApiCallback<DevicesInfosBean>() {
            @Override
            public void onSuccess(DevicesInfosBean data) {
                if (saveName) {
                    if (deviceType == 22) {
                        updateDeviceAlias();
                    } else {
                        saveDeviceAlias();
                    }
                } else {
                    progressDialogManager.dismiss(loadingTag, 0);
                    if (bindFlow) {
                        EventBus.getDefault().post(new BindDeviceEvent(deviceId));
                    } else {
                        EventBus.getDefault().post(new DeviceChangedEvent(deviceId));
                    }
                }
            }

            // A failed query skips renaming entirely and returns home after posting the event.
            @Override
            public void onFail(int errorCode, String errorMsg) {
                progressDialogManager.dismiss(loadingTag, 0);
                if (bindFlow) {
                    EventBus.getDefault().post(new BindDeviceEvent(deviceId));
                } else {
                    EventBus.getDefault().post(new DeviceChangedEvent(deviceId));
                }
                startActivity(new Intent(AddSuccessfullyActivity.this, HomeActivity.class));
            }
        });
    }


    /**
     * Gateway path (type 14): requests URLs for deviceId alone. For each returned entry it
     * reassigns the camera field from the cache. It calls queryDeviceBinding only when that Camera
     * exists and the entry has a non-empty gateway URL.
     */
    private void fetchGatewayUrls() {
        List<String> gatewayIds = new ArrayList<>();
        gatewayIds.add(deviceId);
        deviceApi.getDeviceUrls(gatewayIds, new ApiCallback<List<DeviceUrlBean.UrlInfo>>() {
            @Override
            public void onSuccess(List<DeviceUrlBean.UrlInfo> urlInfoList) {
                if (urlInfoList != null && urlInfoList.size() > 0) {
                    for (DeviceUrlBean.UrlInfo urlInfo : urlInfoList) {
                        camera = MainApplication.getInstance().getDeviceCache().get(urlInfo.deviceId);
                        if (camera != null && !TextUtils.isEmpty(urlInfo.gatewayUrl)) {
                            queryDeviceBinding(urlInfo.gatewayUrl);
                        }
                    }
                }
            }

            // On failure the server message is shown as a toast, then the flow ends like the other
            // error branches.
            @Override
            public void onFail(int errorCode, String errorMsg) {
                progressDialogManager.dismiss(loadingTag, 0);
                ToastUtil.showMessage(errorMsg);
                if (bindFlow) {
                    EventBus.getDefault().post(new BindDeviceEvent(deviceId));
                } else {
                    EventBus.getDefault().post(new DeviceChangedEvent(deviceId));
                }
                startActivity(new Intent(AddSuccessfullyActivity.this, HomeActivity.class));
            }
        });
    }


    /**
     * First step of the chain, started by both buttons. It shows the loading dialog and posts
     * {"meta":{"locale","localtz"},"data":{}} to the shared device list endpoint. This body is not
     * passed through buildRequestJson, unlike fetchDeviceUrls.
     */
    private void fetchDeviceList() {
        progressDialogManager.show(loadingTag, this);
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject meta = new JSONObject();
            JSONObject data = new JSONObject();
            meta.put("locale", MainApplication.getInstance().getLocalInfo().getAppLang());
            meta.put("localtz", MainApplication.getInstance().getLocalInfo().timeZone);
            jsonObject.put("meta", meta);
            jsonObject.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PostRequest<ResponseBean<DeviceListBean>> request = OkGo.post(ServiceConfig.sharedDeviceListUrl).tag(this);
        request.upJson(jsonObject);
        request.execute(new JsonCallback<ResponseBean<DeviceListBean>>() {
            @Override
            public void onError(Response<ResponseBean<DeviceListBean>> response) {
                super.onError(response);
                progressDialogManager.dismiss(loadingTag, 0);
                Snackbar.make(getContentView(), R.string.common_error, Snackbar.LENGTH_SHORT).show();
                if (bindFlow) {
                    EventBus.getDefault().post(new BindDeviceEvent(deviceId));
                } else {
                    EventBus.getDefault().post(new DeviceChangedEvent(deviceId));
                }
                startActivity(new Intent(AddSuccessfullyActivity.this, HomeActivity.class));
            }

            @Override
            public void onSuccess(Response<ResponseBean<DeviceListBean>> response) {
                ResponseBean<DeviceListBean> responseBean = response.body();
                boolean isExist = false;
                // A response that is not a success leaves isExist false, so it ends the flow the
                // same way as a device that is not found.
                if (responseBean.isSuccess()) {
                    DeviceListBean deviceListBeanResponse = responseBean.result;
                    List<ConDeviceBean> deviceBeans = deviceListBeanResponse.conDevices;
                    if (null != deviceBeans) {
                        // The device must appear in both conDevices and devGenerals. Each matching
                        // pair builds a new Camera in the cache and starts the URL lookup for the
                        // device's type: 14 uses fetchGatewayUrls, any other type uses
                        // fetchDeviceUrls.
                        for (ConDeviceBean device : deviceBeans) {
                            if (TextUtils.equals(deviceId, device.deviceId)) {
                                for (DeviceGeneralsBean generalBean : deviceListBeanResponse.devGenerals) {
                                    if (TextUtils.equals(deviceId, generalBean.deviceId)) {
                                        MainApplication.getInstance().getDeviceCache().add(new Camera(device, generalBean));
                                        if (deviceType == 14) {
                                            fetchGatewayUrls();
                                        } else {
                                            fetchDeviceUrls();
                                        }
                                        isExist = true;
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached when the new device is absent from the list, for example when the server
                // has not registered it yet. The flow then stops here and returns home without
                // renaming.
                if (!isExist) {
                    progressDialogManager.dismiss(loadingTag, 0);
                    if (bindFlow) {
                        EventBus.getDefault().post(new BindDeviceEvent(deviceId));
                    } else {
                        EventBus.getDefault().post(new DeviceChangedEvent(deviceId));
                    }
                    startActivity(new Intent(AddSuccessfullyActivity.this, HomeActivity.class));
                }
            }
        });
    }

    /**
     * Asks the server whether the sub device is bound, showing the "wait" dialog meanwhile. The
     * parameter hides the field of the same name. Only the exact string "success" continues to
     * AddBCameraActivity with the bindType from the sticky event; any other reply shows a generic
     * error toast.
     */
    private void bindSubDevice(String deviceId) {
        showWaitDialog();
        new DeviceApiUnit(this).checkSubDeviceBind(deviceId, new ApiCallback<String>() {
            @Override
            public void onSuccess(String data) {
                dismissWaitDialog();
                if (data.equals("success")) {
                    AddBCameraActivity.start2(AddSuccessfullyActivity.this, deviceId, true, bindType);
                } else {
                    ToastUtil.show(getString(R.string.common_error));
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                ToastUtil.show(errorMsg);
                dismissWaitDialog();
            }
        });
    }

    private void showWaitDialog() {
        DialogManager.getInstance().show("wait", this);
    }

    /**
     * Launch helper; each extra key here is read back in initData, with "master" becoming masterId
     * and "type" becoming deviceType.
     */
    public static void start(Context context, String master, String deviceId, boolean isBind, int type) {
        Intent intent = new Intent(context, AddSuccessfullyActivity.class);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("isBind", isBind);
        intent.putExtra("type", type);
        intent.putExtra("master", master);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        // A single layout serves all device types; only the name field's hint and label change per
        // type.
        return R.layout.activity_successfully_added_gateway;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    /**
     * Reads the launch extras, defaulting to not-bind and type 14 when they are absent. It
     * prefills the name with the device id, cursor at the end, and builds the hint from the type.
     * For example, type 16 lowercases the battery string and formats it into add_name_camera.
     * Unknown types fall back to the battery wording.
     */
    @Override
    protected void initData() {
        super.initData();
        if (null != getIntent()) {
            deviceId = getIntent().getStringExtra("deviceId");
            bindFlow = getIntent().getBooleanExtra("isBind", false);
            deviceType = getIntent().getIntExtra("type", 14);
            masterId = getIntent().getStringExtra("master");
        }
        if (!TextUtils.isEmpty(deviceId)) {
            mNameEdiText.setText(deviceId);
            mNameEdiText.setSelection(deviceId.length());
        }
        if (deviceType == 14) {
            String cName = getResources().getString(R.string.add_device_gateway).toLowerCase();
            mNameEdiText.setHint(String.format(getString(R.string.add_name_camera), cName));
            mNameEdiText.setMet_floatingLabelText(String.format(getString(R.string.add_name_camera), cName));
        } else if (deviceType == 16) {
            String cName = getResources().getString(R.string.add_device_battery).toLowerCase();
            mNameEdiText.setHint(String.format(getString(R.string.add_name_camera), cName));
            mNameEdiText.setMet_floatingLabelText(String.format(getString(R.string.add_name_camera), cName));
        } else if (deviceType == 22) {
            String cName = getResources().getString(R.string.add_device_doorbell).toLowerCase();
            mNameEdiText.setHint(String.format(getString(R.string.add_name_camera), cName));
            mNameEdiText.setMet_floatingLabelText(String.format(getString(R.string.add_name_camera), cName));
        } else {
            String cName = getResources().getString(R.string.add_device_battery).toLowerCase();
            mNameEdiText.setHint(String.format(getString(R.string.add_name_camera), cName));
            mNameEdiText.setMet_floatingLabelText(String.format(getString(R.string.add_name_camera), cName));
        }
        // Both API units are created here and are used by every later step, so the chain must not
        // start before initData.
        userApi = new UserApiUnit(this);
        deviceApi = new DeviceApiUnit(this);
    }


    /**
     * Binds the views, then registers with EventBus, which delivers any pending sticky
     * BindChildEvent to isBindChild as soon as registration happens.
     */
    @Override
    protected void initView() {
        ButterKnife.bind(this);
        super.initView();
        EventBus.getDefault().register(this);
        getToolbar().setTittle(getResources().getString(R.string.add_success_nav));
        getToolbar().setRightImg(R.mipmap.ic_home);
    }

    /**
     * Removing the sticky event after use stops a later registered screen from receiving a stale
     * child-binding flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void isBindChild(BindChildEvent event) {
        if (event != null) {
            subDevice = event.isChild;
            bindType = event.type;
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    /**
     * Balances the register call in initView, so the bus keeps no reference to this activity after
     * it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The right toolbar icon skips renaming but still runs the lookup chain to cache the device.
     * OK requires a name and renames it.
     */
    @OnClick({R.id.btn_ok, R.id.rl_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_right:
                saveName = false;
                fetchDeviceList();
                break;
            case R.id.btn_ok:
                saveName = true;
                // An empty name only shows an inline error; no request is sent and no dialog is
                // shown.
                if (TextUtils.isEmpty(mNameEdiText.getText().toString())) {
                    mNameEdiText.setError(getResources().getString(R.string.add_enter_name));
                } else {
                    fetchDeviceList();
                }
                break;

        }
    }
}
