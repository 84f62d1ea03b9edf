/*
 * Drives the pairing step for a new device under a master device. With isGateway set it shows
 * pairing instructions, runs a 60-second countdown and polls the server; without it, the button
 * leads to QR scanning. Polling is a chain of handler messages: 300 fetches the shared device list
 * until a device active within the last 10 s appears, and that device becomes gatewayId. The
 * master's config then yields a gateway URL, and 400 asks that URL for the new device's online
 * status every 5 s. Online status "2" opens the success screen; the countdown running out, or
 * success with no gatewayId, opens the fail screen.
 */
package net.jalvinex.wansviewplus.main.device.addDevice;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import log.Logger2;

import app.util.AgreementTextUtil;
import util.ImageLoadHelper;

import app.cache.SigninManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.entity.LocalInfo;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.application.PermissionBaseActivity;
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
import net.jalvinex.wansviewplus.support.tools.zxing.activity.CaptureActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;

import event.BindChildEvent;

public class AddBCameraActivity extends BaseTittleActivity {
    /**
     * Created only in pairing mode by startCountdown. When it finishes it opens the fail screen,
     * unless it was cancelled first.
     */
    private CountDownTimer countDownTimer;
    /**
     * Id from the "master" extra. The master's cached slaves and its config are looked up with it.
     */
    private String masterId;
    /**
     * Empty until checkDeviceCache finds a recently activated device. It then names the device
     * whose online status is polled and is passed on to the result screens.
     */
    private String gatewayId;
    /**
     * Whole seconds left, refreshed on each tick and handed to the wait screen so its count
     * carries on from here.
     */
    private int remainingSeconds;
    private boolean isGateway = false;
    /**
     * From the "type" extra, 22 when absent. Chooses the pairing text and the gateway URL key, and
     * is forwarded to the result, wait and help screens.
     */
    private int deviceType;

    @BindView(R.id.btn_add_b_camera_next)
    Button mNext;
    @BindView(R.id.textView5)
    TextView mContext;
    @BindView(R.id.textView4)
    TextView mTitle;
    @BindView(R.id.imageView4)
    ImageView mImage;
    @BindView(R.id.tv_add_b_not_flashing)
    TextView mNotFlashing;
    @BindView(R.id.textView)
    TextView mTimeNote;
    List<String> slaveIds;
    /**
     * Base URL for status polls. Stays null until the master's config yields it for type 22 or 17.
     */
    private String appGatewayUrl;
    /**
     * Tag on the next button that marks pairing mode; with any other tag, a tap goes to QR
     * scanning instead.
     */
    private final String pairTag = "B_pair";
    /**
     * Runs on the main looper so poll results can update views. A queued poll is skipped while
     * another activity is on top, and since nothing requeues it, the chain ends there.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 300: // poll the device list
                    if (MainApplication.getInstance().getTopActivity() == AddBCameraActivity.this) {
                        fetchDeviceList();
                    }
                    break;
                case 400: // poll the online status
                    if (MainApplication.getInstance().getTopActivity() == AddBCameraActivity.this) {
                        pollOnlineStatus();
                    }
                    break;
            }

        }
    };

    /**
     * Asks for the shared device list with the user's access token. A failed or unsuccessful
     * answer retries in 3 s. A successful one refreshes the device cache first, so
     * requestDeviceUrls can later read the found device from it.
     */
    private void fetchDeviceList() {
        LocalInfo localInfo = ((MainApplication) getApplicationContext()).getLocalInfo();
        JSONObject json = new JSONObject();
        try {
            JSONObject meta = new JSONObject();
            meta.put("locale", localInfo.getAppLang());
            meta.put("localtz", localInfo.timeZone);
            meta.put("accessToken", SigninManager.getInstance().getAccessToken());
            json.put("meta", meta);
            json.put("data", null);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        PostRequest postRequest = OkGo.<ResponseBean<DeviceListBean>>post(ServiceConfig.sharedDeviceListUrl).tag(this);
        // org.json writes "/" as "\/"; removing every backslash turns those escapes back into
        // plain slashes in the uploaded body.
        postRequest.upJson(json.toString().replace("\\", ""));
        postRequest.execute(new JsonCallback<ResponseBean<DeviceListBean>>() {
            @Override
            public void onError(Response<ResponseBean<DeviceListBean>> response) {
                super.onError(response);
                handler.sendEmptyMessageDelayed(300, 3 * 1000);
            }

            @Override
            public void onSuccess(Response<ResponseBean<DeviceListBean>> response) {
                // An answer that arrives while another screen is on top is dropped, and no retry
                // is queued.
                if (MainApplication.getInstance().getTopActivity() != AddBCameraActivity.this) {
                    return;
                }
                ResponseBean<DeviceListBean> body = response.body();
                if (body.isSuccess()) {
                    DeviceListBean result = body.result;
                    MainApplication.getInstance().getDeviceCache().upDate(result.conDevices, result.devGenerals);
                    List<DeviceGeneralsBean> deviceGeneralsBeans = result.devGenerals;
                    checkDeviceCache(deviceGeneralsBeans);
                } else {
                    handler.sendEmptyMessageDelayed(300, 3 * 1000);
                }
            }
        });
    }

    /**
     * Picks the first device whose activeTime is less than 10 s older than
     * System.currentTimeMillis. At now 100000 and activeTime 95000 the gap of 5000 qualifies; at
     * activeTime 88000 the gap of 12000 does not. A match stops list polling and moves on to the
     * config request; no match polls again in 3 s.
     */
    private void checkDeviceCache(List<DeviceGeneralsBean> deviceGeneralsBeans) {
        long currentTime = System.currentTimeMillis();
        for (DeviceGeneralsBean generalBean : deviceGeneralsBeans) {
            Logger2.i("checkDeviceCash  =====:=---currentTime:"+currentTime+"  activeTime:"+generalBean.activeTime+" --"+(currentTime - generalBean.activeTime));

            if ((currentTime - generalBean.activeTime) < 10*1000) { // 10s
                handler.removeMessages(300);
                gatewayId = generalBean.deviceId;
                requestDeviceUrls();
                return;
            }
        }
        handler.sendEmptyMessageDelayed(300, 3 * 1000);
        Logger2.i("checkDeviceCash  =====:=---deviceID:"+gatewayId);
    }

    /**
     * Reached only from status polling, which showPairingUi starts after startCountdown, so the
     * timer exists here. Cancelling it stops onFinish from also opening the fail screen.
     */
    private void onPairSuccess(){
        if (!TextUtils.isEmpty(gatewayId)) {
            AddSuccessfullyActivity.start(AddBCameraActivity.this, masterId, gatewayId, true, deviceType);
            finish();
        } else {
            goToFailPage();
        }

        countDownTimer.cancel();
    }

    /**
     * Expects the gateway to be in the device cache, which fetchDeviceList has just refreshed, and
     * keeps its type in cameraType for the status request. The config is requested for the master,
     * and the master's type is added only when the master is cached.
     */
    private void requestDeviceUrls() {
        Camera camera = MainApplication.getInstance().getDeviceCache().get(gatewayId);
        cameraType = camera.deviceType;
        JSONObject data = new JSONObject();
        try {
            JSONArray devices = new JSONArray();
            JSONObject device = new JSONObject();
            device.put("deviceId", masterId);
            Camera camera1 =  MainApplication.getInstance().getDeviceCache().get(masterId);
            if (camera1!=null){
                device.put("deviceType", camera1.deviceType);
            }
            devices.put(device);
            data.put("devices", devices);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PostRequest postRequest = OkGo.<ResponseBean<DeviceUrlBean>>post(ServiceConfig.devConfigUrl).tag(this);
        postRequest.upJson(ServiceConfig.buildRequestJson(data, null));
        postRequest.execute(new JsonCallback<ResponseBean<DeviceUrlBean>>() {
            @Override
            public void onError(Response<ResponseBean<DeviceUrlBean>> response) {
                super.onError(response);
                // A failed config request goes straight back to list polling, with no delay.
                handler.sendEmptyMessage(300);
            }

            @Override
            public void onSuccess(Response<ResponseBean<DeviceUrlBean>> response) {
                ResponseBean<DeviceUrlBean> body = response.body();
                if (body.isSuccess()) {
                    DeviceUrlBean result = body.result;
                    // An empty device list queues no further poll; neither does a list with no
                    // entry for masterId.
                    if (result.devices == null || result.devices.size() == 0)
                        return;
                    for (DeviceUrlBean.UrlInfo urlInfo : result.devices) {
                        if (TextUtils.equals(urlInfo.deviceId, masterId)) {
                            Map<String, String> urls = urlInfo.subDevConfigs;
                            if (urls != null) {
                                // Only types 22 and 17 have a key here. For other types
                                // appGatewayUrl keeps its value, and pollOnlineStatus keeps
                                // waiting while it is empty.
                                if (deviceType == 22) {
                                    appGatewayUrl = urls.get("6.appGatewayUrl");
                                } else if (deviceType == 17){
                                    appGatewayUrl = urls.get("3.appGatewayUrl");
                                }
                                handler.sendEmptyMessage(400);

                            } else {
                                handler.sendEmptyMessage(300);
                            }
                        }
                    }
                } else {
                    handler.sendEmptyMessage(300);
                }
            }
        });
    }

    /**
     * 0 means unknown. It is set from the gateway's cached type in requestDeviceUrls.
     */
    private int cameraType = 0;
    /**
     * Without a gateway URL it stops list polling and checks again in 5 s. Otherwise it asks that
     * gateway for gatewayId's info. Every answer except "online" clears any queued 400 before
     * queuing a new one, so at most one status poll waits at a time.
     */
    private void pollOnlineStatus() {
        if (TextUtils.isEmpty(appGatewayUrl)) {
            handler.removeMessages(300);
            handler.sendEmptyMessageDelayed(400, 5 * 1000);
            return;
        }
        JSONObject data = new JSONObject();
        try {
            JSONArray devices = new JSONArray();
            JSONObject device = new JSONObject();
            device.put("did", gatewayId);
            device.put("scopes", new JSONArray());
            device.put("isShare", false);
            if (cameraType==0){ // fall back to type 3 when the type is unknown
                cameraType = 3;
            }
            device.put("deviceType", cameraType);
            devices.put(device);
            data.put("devices", devices);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The status request goes to the gateway URL rather than the fixed service host. Its body
        // carries locale and time zone but no access token.
        PostRequest postRequest = OkGo.<ResponseBean<DevicesInfosBean>>post(appGatewayUrl + ServiceConfig.fetchInfosPath).tag(this);
        postRequest.upJson(wrapRequestBody(data, null));
        postRequest.execute(new JsonCallback<ResponseBean<DevicesInfosBean>>() {
            @Override
            public void onError(Response<ResponseBean<DevicesInfosBean>> response) {
                super.onError(response);
                handler.removeMessages(400);
                handler.sendEmptyMessageDelayed(400, 5 * 1000);
            }

            @Override
            public void onSuccess(Response<ResponseBean<DevicesInfosBean>> response) {
                // A late answer while another screen is on top opens nothing; the status is asked
                // again in 5 s, as after any answer that is not yet online.
                if (MainApplication.getInstance().getTopActivity() != AddBCameraActivity.this) {
                    handler.removeMessages(400);
                    handler.sendEmptyMessageDelayed(400, 5 * 1000);
                    return;
                }
                ResponseBean<DevicesInfosBean> body = response.body();
                if (body.isSuccess()) {
                    DevicesInfosBean result = body.result;
                    if (result != null && result.infos != null && result.infos.size() > 0) {
                        // Only the first info entry is checked, since the request names a single
                        // device.
                        DevicesInfosBean.DeviceInfoBean info = result.infos.get(0);

                        // "2" is the status that ends pairing; any other value polls again in 5 s.
                        if (info.info.base != null && info.info.base.onlineStatus.equals("2")) {
                            handler.removeMessages(400);
                            onPairSuccess();
                            return;
                        }
                    }
                    handler.removeMessages(400);
                    handler.sendEmptyMessageDelayed(400, 5 * 1000);
                } else {
                    handler.removeMessages(400);
                    handler.sendEmptyMessageDelayed(400, 5 * 1000);
                }
            }
        });
    }

    /**
     * Wraps data in a {meta, data} object with locale and time zone, and adds meta.deviceId only
     * for a non-empty devId. Returns null if building the JSON fails.
     */
    private JSONObject wrapRequestBody(JSONObject data, String devId) {
        try {
            JSONObject meta = new JSONObject();
            meta.put("locale", MainApplication.getInstance().getLocalInfo().getAppLang());
            meta.put("localtz", MainApplication.getInstance().getLocalInfo().timeZone);
            if (!TextUtils.isEmpty(devId)) {
                meta.put("deviceId", devId);
            }
            JSONObject json = new JSONObject();
            json.put("meta", meta);
            json.put("data", data);
            return json;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Sends isBind true, while the timeout path in onFinish sends false.
     */
    private void goToFailPage() {
        Intent intent = new Intent(AddBCameraActivity.this, AddDeviceFailActivity.class);
        intent.putExtra("isBind", true);
        intent.putExtra("type", deviceType);
        intent.putExtra("deviceId", gatewayId);
        startActivity(intent);
        finish();
    }

    /**
     * initView reads these three extras back under the same keys.
     */
    public static void start2(Context context, String masterId, boolean isGateway, int deviceType) {
        Intent starter = new Intent(context, AddBCameraActivity.class);
        starter.putExtra("isGateway", isGateway);
        starter.putExtra("master", masterId);
        starter.putExtra("type", deviceType);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_b_camera;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        super.initView();
        getToolbar().setTittle(R.string.add_battery_camera);
        getToolbar().setLeftImg(R.mipmap.ic_back);

        if (getIntent() != null) {
            isGateway = getIntent().getBooleanExtra("isGateway", false);
            masterId = getIntent().getStringExtra("master");
            deviceType = getIntent().getIntExtra("type", 22);
        }

        // Pairing mode starts the countdown and polling. Otherwise the button is tagged so a tap
        // opens QR scanning, and the help text is left blank.
        if (isGateway) {
            showPairingUi();
            mNotFlashing.setText(R.string.add_no_flashing_button);
        } else {
            mNext.setTag("No_pair");
            mNotFlashing.setText("");
        }
    }

    /**
     * Type 22 only sets the name, 16 and 15 also load their image, and any other type fills the
     * title with an empty name. The countdown starts before loadSlaveDevices queues the first list
     * poll 3 s later.
     */
    private void showPairingUi() {
        String devNmae = "";
        if (deviceType == 22) {
            devNmae = getString(R.string.common_doorbell);
        } else if (deviceType == 16){
            ImageLoadHelper.getInstance().loadImage(this, R.drawable.ic_battery_enter_b1, mImage);
            devNmae = getString(R.string.add_device_battery);
        }else if (deviceType == 15){
            ImageLoadHelper.getInstance().loadImage(this, R.drawable.ic_battery_enter_b2, mImage);
            devNmae = getString(R.string.add_device_battery);
        }
        mTitle.setText(String.format(this.getResources().getString(R.string.add_gateway_enter_pair),
                devNmae));
        mContext.setText(AgreementTextUtil.highlight(getResources().getString(R.string.add_camera_enter_pair_tips), getResources().getString(R.string.add_blue_red_led),
                ContextCompat.getColor(this, R.color.gray_first)));
        mNext.setText(R.string.add_flashing_button);
        // Shows the full 60 until the first tick replaces it.
        mTimeNote.setText(String.format(this.getResources().getString(R.string.add_complete_count_down), "60"));
        mNext.setTag(pairTag);
        startCountdown();
        loadSlaveDevices();
    }

    /**
     * Copies the master's cached slave ids, so the master must already be in the device cache.
     */
    private void loadSlaveDevices() {
        slaveIds = new ArrayList<>();
        List<String> devSlaves = MainApplication.getInstance().getDeviceCache().get(masterId).slaves;
        slaveIds.addAll(devSlaves);
        Logger2.i("----saveDeviceIds---gateway: -" + gatewayId + "  ---slaves:" + slaveIds.size());
        handler.sendEmptyMessageDelayed(300, 3 * 1000);
    }

    private void startCountdown() {
        // Runs 60 s with a tick each second. remainingSeconds truncates, so 59800 ms left shows
        // 59.
        countDownTimer = new CountDownTimer(1000L * 60, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                remainingSeconds = (int) (millisUntilFinished / 1000);
                mTimeNote.setText(String.format(AddBCameraActivity.this.getResources().getString(R.string.add_complete_count_down), String.valueOf(remainingSeconds)));
            }

            @Override
            public void onFinish() {
                if (handler != null) {
                    handler.removeMessages(400);
                    handler.removeMessages(300);
                }
                Intent intent = new Intent(AddBCameraActivity.this, AddDeviceFailActivity.class);
                intent.putExtra("isBind", false);
                intent.putExtra("type", deviceType);
                intent.putExtra("deviceId", gatewayId);
                startActivity(intent);
                finish();
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer exists only in pairing mode, hence the null check.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Opens the QR scanner once camera permission is granted. A refusal with never-ask-again set
     * sends the user to the app's settings page.
     */
    private void requestCameraPermission() {
        checkPermissions(new String[]{Manifest.permission.CAMERA
                }, new PermissionBaseActivity.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        CaptureActivity.start(AddBCameraActivity.this, 14, true);
                    }

                    @Override
                    public void onDenied(boolean neverAsk) {
                        Toast.makeText(AddBCameraActivity.this, R.string.permission_denied, Toast.LENGTH_SHORT).show();
                        if (neverAsk) {
                            toAppDetailSetting();
                        }
                    }
                }
        );
    }
    @OnClick({R.id.btn_add_b_camera_next, R.id.tv_add_b_not_flashing})
    public void onViewClicked(View view) {
        if (view == mNext) {
            // In pairing mode both polls stop and the wait screen takes over with the seconds
            // left. Otherwise the scan flow starts and a BindChildEvent carrying deviceType is
            // posted.
            if (mNext.getTag().equals(pairTag)) {
               if(handler!=null){
                   handler.removeMessages(300);
                   handler.removeMessages(400);
               }
                AddBWaitConnectionActivity.startWithMaster(this, masterId, gatewayId, remainingSeconds, deviceType,true);
            } else {
                //直接进去扫码界面绑定secondary
                requestCameraPermission();
                EventBus.getDefault().post(new BindChildEvent(true,deviceType));
            }
            // Both branches cancel the countdown, so its finish cannot open the fail screen after
            // the user has moved on.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        }
        // Checked separately from the next button, so it opens the not-flashing help whatever mode
        // is shown.
        if (view == mNotFlashing) {
            AddDeviceNotFlashActivity.start(this, deviceType);
        }
    }
}
