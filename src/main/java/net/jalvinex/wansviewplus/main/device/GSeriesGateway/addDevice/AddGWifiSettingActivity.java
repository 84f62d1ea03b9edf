package net.jalvinex.wansviewplus.main.device.GSeriesGateway.addDevice;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.wifi2.SocketClient;
import app.wifi2.WifiHelper;

import log.Logger2;

import util.ToastUtil;

import java.lang.reflect.Type;
import java.util.List;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.device.GSeriesGateway.adapter.GWifiSetListAdapter;
import net.jalvinex.wansviewplus.main.device.addDevice.AddBWaitConnectionActivity;
import net.jalvinex.wansviewplus.support.core.bean.GatewayBean;
import net.jalvinex.wansviewplus.support.customview.materialEditText.MaterialEditText;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * G系列网关的wifi 设置
 */
public class AddGWifiSettingActivity extends BaseTittleActivity implements TextWatcher {
    /**
     * These four view fields are filled by AddGWifiSettingActivity_ViewBinding when
     * ButterKnife.bind runs in initView, and are set to null again on unbind.
     */
    @BindView(R.id.btn_wifi_setting_join)
    Button mJoin;
    @BindView(R.id.me_wifi_setting_wifi_name)
    TextView mWifiName;
    @BindView(R.id.rl_wifi_name)
    RelativeLayout mRlWifiName;
    @BindView(R.id.me_wifi_setting_wifi_key)
    MaterialEditText mWifiKey;

    /**
     * deviceId, token and isBind come from the launch extras in initData and are forwarded to the
     * wait-connection screen; token is also sent in the wifi-config request.
     */
    private String deviceId;
    private SocketClient socketClient;
    private WifiHelper wifiHelper;
    private boolean isBind;
    private String token;

    /**
     * msg.obj carries the raw wifilist JSON string, which is parsed on the main thread.
     */
    private final int MSG_WIFI_LIST = 1;
    /**
     * Re-sends the list request; it is scheduled 15 s after each send and cancelled by
     * MSG_WIFI_LIST_DONE.
     */
    private final int MSG_WIFI_LIST_START = 11;
    private final int MSG_WIFI_LIST_DONE = 12;
    private final int MSG_CONFIG_OK = 2;
    private final int MSG_UNKNOWN_CODE = -11;
    /**
     * The wifi-config and wifi-list tags are compared with the "response" field of each gateway
     * reply to pick how it is handled.
     */
    private final String TAG_WIFI_CONFIG = "wifi-config";
    private final String TAG_WIFI_LIST = "wifi-list";
    /**
     * Also used as the progress dialog tag for the whole connect-and-list phase.
     */
    private final String TAG_SOCKET_CONNECT = "socket-connect";
    private final String TAG_SOCKET_CONNECTED = "socket-connected";
    private final String TAG_SOCKET_CONNECT_FAIL = "socket-connected_fail";
    private final int MSG_SOCKET_FAIL = -1;

    /**
     * connectSocket increments this after each connect call. With MAX_RETRIES 2, the first connect
     * makes it 1, the first failure retries (1 < 2) and makes it 2, and the second failure stops
     * (2 < 2 is false), so at most two connects are tried.
     */
    private int connectAttempts = 0;
    private static final int MAX_RETRIES = 2;
    /**
     * Set when onPause removes a waiting connect retry while no client exists, so that onResume
     * can fire the retry again.
     */
    private boolean retryPending = false;
    /**
     * Bound to the main looper, so UI work triggered from socket callbacks runs on the main
     * thread. onPause may set this to null, which is why callers check it.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_WIFI_LIST:
                    String wifiData = (String) msg.obj;
                    parseWifiList(wifiData);
                    break;
                case MSG_CONFIG_OK:
                    launchWaitConnection();
                    break;
                case MSG_WIFI_LIST_START:
                    sendWifiListRequest();
                    Logger2.info("handler message ------WIFI_LIST_START");
                    break;
                case MSG_WIFI_LIST_DONE:
                    progressDialogManager.dismiss("wifi_list_start", 0);
                    // Cancels the pending 15 s re-send, so no further list request goes out after
                    // a reply.
                    handler.removeMessages(MSG_WIFI_LIST_START);
                    break;
                case MSG_SOCKET_FAIL:
                    // Retries immediately here, because the one-second delay was already applied
                    // when onFail posted this message.
                    if (connectAttempts < MAX_RETRIES) {
                        connectSocket();
                    } else {
                        // Gives up and clears the connect dialog.
                        handler.removeMessages(MSG_SOCKET_FAIL);
                        ToastUtil.show("socket connect fail");
                        progressDialogManager.dismiss(TAG_SOCKET_CONNECT, 0);
                    }

                    break;
            }
        }
    };
    /**
     * Counts every call to sendWifiListRequest, including calls made while no client exists.
     */
    private int listRequestCount = 0;
    /**
     * Holds the last parsed list so that tapping the name row can reopen the popup without asking
     * the gateway again.
     */
    private List<GatewayBean> gatewayList;

    /**
     * Parses a JSON array into GatewayBean objects; the TypeToken supplies the generic List type
     * that Gson needs. Showing the popup is posted to the decor view, so it runs in a later pass
     * of the main queue after this message returns.
     */
    private void parseWifiList(String wifiData) {
        Gson gson = new Gson();
        Type type = new TypeToken<List<GatewayBean>>() {}.getType();
        gatewayList = gson.fromJson(wifiData, type);
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                showWifiListPopup(gatewayList);
            }
        });
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }


    /**
     * The extra keys written here are read back in initData.
     */
    public static void launch(Context context, String deviceId, String token, int type, boolean isBind) {
        Intent intent = new Intent(context, AddGWifiSettingActivity.class);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("token", token);
        intent.putExtra("type", type);
        intent.putExtra("isBind", isBind);
        context.startActivity(intent);
    }

    private void launchWaitConnection() {
        AddBWaitConnectionActivity.startWithToken(AddGWifiSettingActivity.this, deviceId, token, 14,isBind);
    }


    private void connectSocket() {
        if (progressDialogManager.getDialog(TAG_SOCKET_CONNECT) == null) {
            progressDialogManager.showWithTimeout(TAG_SOCKET_CONNECT, this, 60000);
        }
        //准备scoket连接
        if (socketClient == null) {
            initSocketClient();
        }
        //获取网关地址
        if (wifiHelper == null) {
            wifiHelper = new WifiHelper(this);
        }
        String ipPort = wifiHelper.getGatewayAddress();
        if (ipPort != null && !ipPort.equals("0.0.0.0")) {
            socketClient.connect(ipPort, 8601);
            Logger2.info("ip-port---------------------------" + ipPort);
        } else {
            socketClient.connect("192.168.99.1", 8601);
        }
        connectAttempts++;
    }

    /**
     * Both this helper and dismissSocketProgress close the same socket-connect dialog.
     */
    private void dismissWifiListProgress() {
        progressDialogManager.dismiss(TAG_SOCKET_CONNECT, 0);
    }

    private void dismissSocketProgress() {
        progressDialogManager.dismiss(TAG_SOCKET_CONNECT, 0);
    }

    /**
     * Every reply and failure from the gateway's socket comes through this listener. Replies are
     * handed to the Handler, and onFail schedules the next connect attempt.
     */
    public void initSocketClient() {
        socketClient = new SocketClient(new SocketClient.Listener() {//网关AP socket
            @Override
            public void onConnected() {
                // A successful connect cancels any waiting fail retry and sends the first list
                // request.
                handler.removeMessages(MSG_SOCKET_FAIL);
                Logger2.info("onConnectSuccess");
                sendWifiListRequest();
            }

            @Override
            public void onDataReceived(String recData) {
                Logger2.log("onReceive:", recData);
                if (recData != null) {
                    try {
                        JSONObject resp = new JSONObject(recData);
                        String resang = resp.getString("response");
                        if (resang.equals(TAG_WIFI_LIST)) {
                            // DONE is sent before the code is checked, so both success and error
                            // replies stop the 15 s re-send loop.
                            handler.sendEmptyMessage(MSG_WIFI_LIST_DONE);
                            if (resp.getString("code").equals("0")) {
                                JSONObject result = resp.getJSONObject("result");
                                String wifiListData = result.getString("wifilist");
                                // The list is passed on as its JSON string and parsed again by
                                // Gson in parseWifiList.
                                Message msg = handler.obtainMessage();
                                msg.what = MSG_WIFI_LIST;
                                msg.obj = wifiListData;
                                handler.sendMessage(msg);
                            } else {
                                ToastUtil.show("error");
                            }
                        } else if (resang.equals(TAG_WIFI_CONFIG)) {
                            // "0" means success and leads to the wait-connection screen; "-1" and
                            // "-2" show their own toasts, and any other code shows a generic
                            // error.
                            switch (resp.getString("code")) {
                                case "0":
                                    handler.sendEmptyMessage(MSG_CONFIG_OK);
                                    break;
                                case "-1":
                                    ToastUtil.show("analyze error");
                                    break;
                                case "-2":
                                    ToastUtil.show("password error");
                                    break;
                                default:
                                    ToastUtil.show("error");
                                    break;
                            }
                        }
                    } catch (JSONException e) {
                        // Invalid JSON, or a reply without "response" or "code", is logged and
                        // otherwise ignored.
                        e.printStackTrace();
                    } finally {
                        // Runs for every non-null reply, including parse failures and unrelated
                        // responses, so both progress dialogs close on any answer.
                        progressDialogManager.dismiss(TAG_SOCKET_CONNECT, 0);
                        progressDialogManager.dismiss("wifiSend", 0);
                    }
                }
            }

            @Override
            public void onFail() {
                Logger2.log("socket", "----fail");
                // Clearing the client makes the next connectSocket build a new one. The retry is
                // posted with a one-second delay, and only while the Handler still exists.
                socketClient = null;
                if (handler != null) {
                    handler.sendEmptyMessageDelayed(MSG_SOCKET_FAIL, 1000);
                }
            }

            @Override
            public void onDisconnected() {

            }
        });
    }

    /**
     * Join stays disabled until a network is picked here, and onResume disables it again.
     */
    private void onWifiSelected(PopupWindow popupWindow, int position, GatewayBean wifi) {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        mWifiName.setText(wifi.ssid);
        mJoin.setEnabled(true);
    }

    /**
     * The popup fills the screen below the toolbar; for example, a 1920 px screen with a 168 px
     * toolbar gives a popup 1752 px high. It is focusable and dismissed by outside touches.
     */
    public void showWifiListPopup(final List<GatewayBean> list) {
        int toolbarHeight = getToolbar().getHeight();
        int realHeight = getResources().getDisplayMetrics().heightPixels;
        View view = LayoutInflater.from(this).inflate(R.layout.view_wifi_setting_list_p, null, false);
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, realHeight - toolbarHeight, true);
        RecyclerView rvWifiList_g = (RecyclerView) view.findViewById(R.id.rv_wifi_list_g);
        rvWifiList_g.setLayoutManager(new LinearLayoutManager(this));
        GWifiSetListAdapter adapter = new GWifiSetListAdapter(this, list);
        adapter.setOnItemClickListener((position, wifi) -> onWifiSelected(popupWindow, position, wifi));
        rvWifiList_g.setAdapter(adapter);

        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(getToolbar(), 0, 0);
    }

    /**
     * The count allows two sends. Call 1 (count 0) and call 2 (count 1) send and schedule a
     * re-send 15 s later, while call 3 (count 2) shows the failure toast. The count rises even
     * when there is no client.
     */
    private void sendWifiListRequest() {
        if (socketClient != null) {
            if (listRequestCount < 2) {
                socketClient.send("{\"request\":\"wifi-list\"}");
                handler.sendEmptyMessageDelayed(MSG_WIFI_LIST_START, 15 * 1000);
            } else {
                // Wrapped in runOnUiThread because this method is also called from the socket's
                // onConnected callback.
                runOnUiThread(() -> dismissWifiListProgress());
                ToastUtil.show("wifi list fail");
            }
        } else {
            runOnUiThread(() -> dismissSocketProgress());
        }
        listRequestCount++;
    }

    /**
     * Does nothing without a client. The "wifiSend" dialog shown here is closed in the finally
     * block of onDataReceived when any reply arrives.
     */
    private void sendWifiConfig() {
        String ssid = mWifiName.getText().toString();
        String password = mWifiKey.getText().toString();
        if (socketClient != null) {
            progressDialogManager.show("wifiSend", this);
            // ssid and password are user input and are escaped as JSON strings
            socketClient.send(" {\"request\":\"wifi-config\",\"ssid\":" + JSONObject.quote(ssid) + ",\"password\":" + JSONObject.quote(password) + ",\"token\":\"" + token + "\"}");
            Logger2.info("------------sendWifiConfigToGateway---");
        }
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wifi_setting;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }


    /**
     * The extras are read first so that token and deviceId are set before any reply can be
     * handled. The socket is then created and the first connect starts straight away.
     */
    @Override
    protected void initData() {
        super.initData();
        if (getIntent() != null) {
            deviceId = getIntent().getStringExtra("deviceId");
            isBind = getIntent().getBooleanExtra("isBind", false);
            token = getIntent().getStringExtra("token");
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        initSocketClient();
        connectSocket();


    }

    @Override
    protected void initListener() {
        super.initListener();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        super.initView();
        // Title and back icon are set after super.initView, once the base class has created the
        // toolbar.
        getToolbar().setTittle("Wi-Fi Setting");
        getToolbar().setLeftImg(R.mipmap.ic_back);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * With a live client, the socket is closed and the Handler dropped, so later callbacks and
     * scheduled messages no longer act.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (socketClient != null) {
            socketClient.close();
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
        } else if (handler != null && handler.hasMessages(MSG_SOCKET_FAIL)) {
            // A retry waiting while there is no client is held until onResume.
            handler.removeMessages(MSG_SOCKET_FAIL);
            retryPending = true;
        }

    }

    /**
     * The key field loses focus, the keyboard is hidden and Join is disabled until a network is
     * chosen again. A held connect retry is sent at once instead of after one second.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mWifiKey.clearFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mJoin.setEnabled(false);
        if (retryPending && handler != null) {
            retryPending = false;
            handler.sendEmptyMessage(MSG_SOCKET_FAIL);
        }
    }


    /**
     * Join sends the config. The name row reopens the popup only after a non-empty list has been
     * received.
     */
    @OnClick({R.id.btn_wifi_setting_join, R.id.rl_wifi_name})
    public void onViewClicked(View view) {
        if (view == mJoin) {
            sendWifiConfig();
        } else if (view == mRlWifiName) {
            if (gatewayList != null && gatewayList.size() > 0) {
                showWifiListPopup(gatewayList);
            }
        }
    }
}
