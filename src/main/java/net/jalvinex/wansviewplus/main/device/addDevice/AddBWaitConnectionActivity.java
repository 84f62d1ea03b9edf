/*
 * Two loops on a main-looper Handler drive the wait. Message 300 refreshes the shared device list
 * through loadDeviceList and checkDeviceCache. Message 400 polls the chosen device through the
 * gateway URL that loadGatewayUrl fills in. Each loop reschedules itself with delayed messages,
 * and pending list refreshes are removed when the flow moves on to the URL lookup or the poll. The
 * CountDownTimer started in initData bounds both loops, and either end hands deviceId, isBind and
 * addType on to the next page, while the token path waits on DevicePairing instead.
 */
package net.jalvinex.wansviewplus.main.device.addDevice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import log.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.entity.LocalInfo;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.device.add.config.PairStep;
import net.jalvinex.wansviewplus.main.device.addDevice.wifi.AddDeviceFailActivity;
import net.jalvinex.wansviewplus.main.device.bSeriesCamera.addDevice.AddSuccessfullyActivity;
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig;
import net.jalvinex.wansviewplus.support.core.bean.DeviceUrlBean;
import net.jalvinex.wansviewplus.support.core.bean.DevicesInfosBean;
import net.jalvinex.wansviewplus.support.core.bean.ResponseBean;
import net.jalvinex.wansviewplus.support.core.bean.device.DeviceGeneralsBean;
import net.jalvinex.wansviewplus.support.core.bean.device.DeviceListBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.core.okgo.OkGo;
import net.jalvinex.wansviewplus.support.core.okgo.callback.JsonCallback;
import net.jalvinex.wansviewplus.support.core.okgo.model.Response;
import net.jalvinex.wansviewplus.support.core.okgo.request.PostRequest;
import net.jalvinex.wansviewplus.support.customview.VerticalTextview;

import app.cache.SigninManager;
import pairing.DevicePairing;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Waiting screen shown after a device is added. It finds the new device, either from the id passed
 * in or as the first listed device activated in the last 10 seconds. It then looks up the
 * gateway's app URL and polls the device every 5 seconds until it reports online status "2", then
 * opens the success page. A token handed on (startWithToken) is instead waited for until it is bound.
 * Without success within timeLeft seconds the fail page opens.
 */
public class AddBWaitConnectionActivity extends BaseTittleActivity {
    /**
     * ButterKnife.bind in initView fills these fields; mUpTime scrolls the wait tips and mNoteTime
     * shows the remaining seconds.
     */
    @BindView(R.id.tv_second)
    VerticalTextview mUpTime;
    @BindView(R.id.iv_wait)
    ImageView mWait;
    @BindView(R.id.tv_tip_two)
    TextView mNoteTime;
    @BindView(R.id.tv_tip_one)
    TextView tv_tip_one;
    /**
     * Kept so onDestroy can cancel it; otherwise onFinish could still open the fail page after
     * this screen is gone.
     */
    private CountDownTimer countDownTimer;
    /**
     * Seconds allowed for the whole wait, 60 when the intent carries none, which is always so on
     * the token path.
     */
    private int timeLeft;
    private final ArrayList<String> strings = new ArrayList<>();
    /**
     * Read from the "master" extra, so it is null on the token path; loadGatewayUrl sends it and
     * matches the reply against it.
     */
    private String gatewayId;
    /**
     * May start empty and is then filled by checkDeviceCache or by the pairing listener; if it is
     * still empty at the end, goToSuccessPage opens the fail page.
     */
    private String deviceId;
    /**
     * Defaults to 22 and picks which subDevConfigs key gives appGatewayUrl.
     */
    private int addType;
    private boolean isBind;
    /**
     * Base URL for the status poll; while it is empty, pollDeviceStatus only reschedules itself.
     */
    private String appGatewayUrl;
    private int deviceType;
    private String token;
    /**
     * Set only on the token path, which is why onDestroy checks it for null before reset.
     */
    private DevicePairing bindWait;

    /**
     * With a null or empty deviceId the screen finds the device from the list itself; time becomes
     * the countdown length in seconds.
     */
    public static void startWithMaster(Context context, String masterId, String deviceId, int time, int addType, boolean isBind) {
        Intent intent = new Intent(context, AddBWaitConnectionActivity.class);
        intent.putExtra("master", masterId);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("timeLeft", time);
        intent.putExtra("type", addType);
        intent.putExtra("isBind", isBind);
        context.startActivity(intent);
    }

    /**
     * Sends neither a master id nor timeLeft, so gatewayId stays null and the countdown uses its
     * 60 s default.
     */
    public static void startWithToken(Context context, String deviceId, String token, int addType, boolean isBind) {
        Intent intent = new Intent(context, AddBWaitConnectionActivity.class);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("token", token);
        intent.putExtra("isBind", isBind);
        intent.putExtra("type", addType);
        context.startActivity(intent);
    }

    @Override
    public boolean enableSwipeBack() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wait_connection;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected void initData() {
        super.initData();
        // With no intent every field keeps its Java default, so timeLeft is 0 and the countdown
        // ends almost at once.
        if (getIntent() != null) {
            this.isBind = getIntent().getBooleanExtra("isBind", false);
            this.gatewayId = getIntent().getStringExtra("master");
            this.deviceId = getIntent().getStringExtra("deviceId");
            this.token = getIntent().getStringExtra("token");
            this.timeLeft = getIntent().getIntExtra("timeLeft", 60);
            this.addType = getIntent().getIntExtra("type", 22);
        }
        strings.add(getString(R.string.add_wait_tip_1));
        strings.add(getString(R.string.add_wait_tip_2));
        strings.add(getString(R.string.add_wait_tip_3));
        strings.add(getString(R.string.add_wait_tip_4));
        mUpTime.setTextList(strings);
        mUpTime.setTextStyle(14, 5, getResources().getColor(R.color.gray_third));
        mUpTime.setTextStillTime(3000);
        mUpTime.setAnimTime(500);
        // Counts timeLeft seconds down in 1 s ticks; at the end both polls stop and the fail page opens.
        countDownTimer = new CountDownTimer(1000L * timeLeft, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 59,400 ms left shows as 59.
                mNoteTime.setText(String.format(getResources().getString(R.string.add_complete_count_down), String.valueOf(millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                handler.removeMessages(addDeviceStateSuccess);
                handler.removeMessages(pollDeviceStatus);
                goToAddFailPage();
            }
        }.start();
        // Must be created before saveSlaveDeviceIds, which adds to it.
        savedDeviceIds = new ArrayList<>();
        // A handed token (the gateway's own Wi-Fi step) is waited for until it is bound. Without a
        // device id, the gateway's slaves are recorded and the list refresh starts after 10 s. With
        // an id, the URL lookup starts at once.
        if (!TextUtils.isEmpty(token)) {
            waitForBind();
        } else if (TextUtils.isEmpty(deviceId)) {
            saveSlaveDeviceIds();
        } else {
            loadGatewayUrl();
        }
    }

    @Override
    protected void initView() {
        // bind must run before initData reads mUpTime and mNoteTime.
        ButterKnife.bind(this);
        super.initView();
        getToolbar().setLeftImg(R.mipmap.ic_back);
        getToolbar().setTittle(R.string.add_wireless_connecting_nav);
    }

    @Override
    protected void onDestroy() {
        // Cancelling first stops a late onFinish from starting the fail page.
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (bindWait != null) {
            bindWait.reset();
        }
    }

    /** Waits as the add flow does until the token is bound and its device online, then opens the success page. */
    private void waitForBind() {
        bindWait = DevicePairing.Companion.get();
        bindWait.setStepListener((step, success, devId) -> {
            // Only a successful DeviceInfo step ends the wait; other steps and failures are
            // ignored, so the countdown decides the outcome.
            if (step == PairStep.DeviceInfo && success) {
                // runOnUiThread keeps the deviceId write and the page change on the main thread,
                // where the handler and the views also run.
                runOnUiThread(() -> {
                    deviceId = devId;
                    goToSuccessPage();
                });
            }
        });
        bindWait.startPairingWithToken(token);
    }

    /**
     * Message id of the list-refresh loop; it must differ from pollDeviceStatus (400).
     */
    private final int addDeviceStateSuccess = 300;

    /**
     * A message is acted on only while this screen is the app's top activity; otherwise it is
     * dropped, and that loop queues nothing further.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case addDeviceStateSuccess:
                    if (MainApplication.getInstance().getTopActivity() == AddBWaitConnectionActivity.this) {

                        loadDeviceList();
                    }
                    break;
                case pollDeviceStatus:
                    if (MainApplication.getInstance().getTopActivity() == AddBWaitConnectionActivity.this) {

                        pollDeviceStatus();
                    }
                    break;
            }
        }
    };
    /**
     * Slave ids of the gateway, recorded once at start by saveSlaveDeviceIds.
     */
    List<String> savedDeviceIds;
    private static final int pollDeviceStatus = 400;

    /**
     * Posts the user's locale, time zone and access token to the shared device list URL and stores
     * the reply in the device cache before checking it. A JSON error or a reply that is not a
     * success queues no further refresh.
     */
    private void loadDeviceList() {
        LocalInfo localInfo = ((MainApplication) getApplicationContext()).getLocalInfo();
        JSONObject refreshObject = new JSONObject();
        try {
            JSONObject meta = new JSONObject();
            meta.put("locale", localInfo.getAppLang());
            meta.put("localtz", localInfo.timeZone);
            meta.put("accessToken", SigninManager.getInstance().getAccessToken());

            refreshObject.put("meta", meta);
            // JSONObject.put with a null value removes the key, so the body carries only "meta".
            refreshObject.put("data", null);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        PostRequest<ResponseBean<DeviceListBean>> refreshTokenPost = OkGo.<ResponseBean<DeviceListBean>>post(ServiceConfig.sharedDeviceListUrl)
                .tag(this);
        // Every backslash is stripped from the serialized JSON, for example an escaped "\/"
        // becomes "/"; this also touches any value that holds one.
        refreshTokenPost.upJson(refreshObject.toString().replace("\\", ""))
                .execute(new JsonCallback<ResponseBean<DeviceListBean>>() {
                    @Override
                    public void onSuccess(Response<ResponseBean<DeviceListBean>> response) {
                        ResponseBean<DeviceListBean> responseBean = response.body();
                        if (!responseBean.isSuccess()) {
                            return;
                        }

                        DeviceListBean deviceListBean = responseBean.result;
                        //将信息存储到本地
                        MainApplication.getInstance().getDeviceCache().upDate(deviceListBean.conDevices, deviceListBean.devGenerals);

                        List<DeviceGeneralsBean> list = deviceListBean.devGenerals;
                        // The cache was updated just before this call, so loadGatewayUrl can read
                        // the matched device's type from it.
                        checkDeviceCache(list);

                    }
                });
    }

    /**
     * A device counts as new when now minus activeTime is under 10 s. For example, now 1,000,000
     * and activeTime 995,000 gives 5,000 ms, which matches. A device whose id is already known
     * matches too, so a failed URL lookup is retried. The first match wins. With no match the list
     * is refreshed again in 3 s.
     */
    private void checkDeviceCache(List<DeviceGeneralsBean> devGenerals) {
        long currentTime=System.currentTimeMillis();
        for (DeviceGeneralsBean deviceGeneralsBean : devGenerals) {
            Logger2.i("checkDeviceCash  =====:=---currentTime:" + currentTime + "  activeTime:" + deviceGeneralsBean.activeTime + " --" + (currentTime - deviceGeneralsBean.activeTime));
            if(currentTime-deviceGeneralsBean.activeTime<10*1000 || (!TextUtils.isEmpty(deviceId) && TextUtils.equals(deviceGeneralsBean.deviceId, deviceId))){
                // Removing the pending refresh stops the list loop once a device is chosen.
                handler.removeMessages(addDeviceStateSuccess);
                deviceId = deviceGeneralsBean.deviceId;
                loadGatewayUrl();
                return;
            }
        }
        handler.sendEmptyMessageDelayed(addDeviceStateSuccess, 3 * 1000);
        Logger2.i("checkDeviceCash  =====:=---deviceID:" + deviceId);
    }

    /**
     * finish drops this wait screen, so Back from the next page does not come here.
     */
    private void goToSuccessPage() {
        if (!TextUtils.isEmpty(deviceId)) {
            AddSuccessfullyActivity.start(this, gatewayId, deviceId, isBind, addType);
            finish();
        } else {

            goToAddFailPage();
        }
    }

    /**
     * Sends the gateway id, plus its type when the gateway is cached, to devConfigUrl. Only the
     * reply entry whose deviceId equals gatewayId is used, and its subDevConfigs hold the app
     * gateway URL per sub-device kind.
     */
    private void loadGatewayUrl() {
        // Requires a cache entry for deviceId; it is read here so pollDeviceStatus can send the
        // type.
        deviceType = MainApplication.getInstance().getDeviceCache().get(deviceId).deviceType;
        JSONObject config = new JSONObject();
        try {
            JSONArray devices = new JSONArray();

            JSONObject device = new JSONObject();
            device.put("deviceId", gatewayId);

            Camera camera = MainApplication.getInstance().getDeviceCache().get(gatewayId);
            if (camera != null) {
                device.put("deviceType", camera.deviceType);
            }

            devices.put(device);
            config.put("devices", devices);
        } catch (JSONException e) {
            // A JSON error is only logged, and the request still goes out with whatever was built.
            e.printStackTrace();
        }

        PostRequest<ResponseBean<DeviceUrlBean>> postRequest = OkGo.<ResponseBean<DeviceUrlBean>>post(ServiceConfig.devConfigUrl)
                .tag(this);
        postRequest.upJson(ServiceConfig.buildRequestJson(config, null))
                .execute(new JsonCallback<ResponseBean<DeviceUrlBean>>() {
                    @Override
                    public void onError(Response<ResponseBean<DeviceUrlBean>> response) {
                        super.onError(response);

                        // A failed lookup falls back to refreshing the device list in 3 s.
                        handler.sendEmptyMessageDelayed(addDeviceStateSuccess, 3 * 1000);
                    }

                    @Override
                    public void onSuccess(Response<ResponseBean<DeviceUrlBean>> response) {
                        ResponseBean<DeviceUrlBean> responseBean = response.body();
                        if (!responseBean.isSuccess()) {
                            return;
                        }

                        DeviceUrlBean deviceUrlBean = responseBean.result;
                        List<DeviceUrlBean.UrlInfo> urlInfos = deviceUrlBean.devices;
                        if (urlInfos == null || urlInfos.size() == 0) {

                            return;
                        }

                        for (DeviceUrlBean.UrlInfo urlInfo : deviceUrlBean.devices) {

                            if (TextUtils.equals(urlInfo.deviceId, gatewayId)) {
                                Map<String, String> urlMap = urlInfo.subDevConfigs;
                                if (urlMap != null) {
                                    // 22 reads "6.appGatewayUrl" and 17 reads "3.appGatewayUrl".
                                    // Any other type leaves appGatewayUrl as it was, and if that
                                    // is empty the poll just rechecks every 5 s.
                                    if (addType == 22) {
                                        appGatewayUrl = urlMap.get("6.appGatewayUrl");
                                    } else if (addType == 17) {
                                        appGatewayUrl = urlMap.get("3.appGatewayUrl");
                                    }
                                    // Polls at once; later polls follow at 5 s intervals.
                                    handler.sendEmptyMessage(pollDeviceStatus);
                                } else {
                                    // Without sub-device configs, fall back to refreshing the
                                    // device list in 3 s.
                                    handler.sendEmptyMessageDelayed(addDeviceStateSuccess, 3 * 1000);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Asks the gateway's fetchInfosPath for deviceId as a non-shared device with empty scopes. An
     * error, a reply that is not a success, or any status other than "2" queues the next poll in 5
     * s. Any pending poll is removed first, so replies do not pile up extra polls.
     */
    private void pollDeviceStatus() {
        if (TextUtils.isEmpty(appGatewayUrl)) {
            // Stops list refreshes while waiting for a URL, for example when addType was neither
            // 22 nor 17.
            handler.removeMessages(addDeviceStateSuccess);
            handler.sendEmptyMessageDelayed(pollDeviceStatus, 5 * 1000);
            return;
        }

        JSONObject config = new JSONObject();
        try {
            JSONArray devices = new JSONArray();

            JSONObject device = new JSONObject();
            device.put("did", deviceId);
            device.put("scopes", new JSONArray());
            device.put("isShare", false);
            // A cached type of 0 is sent as 4.
            if (deviceType == 0) {
                deviceType = 4;
            }
            device.put("deviceType", deviceType);

            devices.put(device);
            config.put("devices", devices);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PostRequest<ResponseBean<DevicesInfosBean>> postRequest = OkGo.<ResponseBean<DevicesInfosBean>>post(appGatewayUrl + ServiceConfig.fetchInfosPath)
                .tag(this);
        postRequest.upJson(ServiceConfig.buildRequestJson(config, null))
                .execute(new JsonCallback<ResponseBean<DevicesInfosBean>>() {

                    @Override
                    public void onError(Response<ResponseBean<DevicesInfosBean>> response) {
                        super.onError(response);
                        handler.removeMessages(pollDeviceStatus);
                        handler.sendEmptyMessageDelayed(pollDeviceStatus, 5 * 1000);
                    }

                    @Override
                    public void onSuccess(Response<ResponseBean<DevicesInfosBean>> response) {
                        ResponseBean<DevicesInfosBean> responseBean = response.body();
                        if (!responseBean.isSuccess()) {
                            handler.removeMessages(pollDeviceStatus);
                            handler.sendEmptyMessageDelayed(pollDeviceStatus, 5 * 1000);
                            return;
                        }

                        DevicesInfosBean devicesInfosBean = responseBean.result;
                        if (devicesInfosBean != null) {
                            List<DevicesInfosBean.DeviceInfoBean> infoBeans = devicesInfosBean.infos;
                            // Only the first info entry is checked.
                            if (infoBeans != null && infoBeans.size() > 0 && infoBeans.get(0).info.base != null
                                    && infoBeans.get(0).info.base.onlineStatus.equals("2")) {
                                handler.removeMessages(pollDeviceStatus);
                                goToSuccessPage();
                                return;
                            }
                        }
                        handler.removeMessages(pollDeviceStatus);
                        handler.sendEmptyMessageDelayed(pollDeviceStatus, 5 * 1000);
                    }
                });
    }

    /**
     * deviceId may still be null here when no device was found; finish keeps Back from returning
     * to the wait.
     */
    private void goToAddFailPage() {
        Intent intent = new Intent(this, AddDeviceFailActivity.class);
        intent.putExtra("isBind", isBind);
        intent.putExtra("type", addType);
        intent.putExtra("deviceId", deviceId);
        startActivity(intent);
        finish();

    }

    /**
     * The gateway must be in the device cache. Its slaves are recorded and the first list refresh
     * runs 10 s later; checkDeviceCache then repeats it every 3 s until a device matches.
     */
    private void saveSlaveDeviceIds() {
        Camera gateway = MainApplication.getInstance().getDeviceCache().get(gatewayId);
        List<String> devices = gateway.slaves;
        savedDeviceIds.addAll(devices);
        Logger2.i("----saveDeviceIds---gateway: -" + gatewayId + "  ---slaves:" + savedDeviceIds.size());
        handler.sendEmptyMessageDelayed(addDeviceStateSuccess, 10 * 1000);
    }

    @Override
    protected void onPause() {
        // The tips stop scrolling while the screen is paused and restart in onResume.
        super.onPause();
        mUpTime.stopAutoScroll();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mUpTime.startAutoScroll();
    }
}
