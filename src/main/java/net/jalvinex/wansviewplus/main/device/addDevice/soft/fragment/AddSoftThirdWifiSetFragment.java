/*
 * Runs the Wi-Fi step of soft-AP pairing. Once its view is created it connects a socket to the
 * device and asks for the Wi-Fi networks the device has scanned. It shows them in a popup,
 * strongest signal first, and sends the chosen network's configuration when Join is clicked.
 * Socket callbacks post to a main-looper Handler, which runs connect retries, the list timeout,
 * list parsing and closing the activity on the UI thread. The callbacks and the handler share
 * responseBuffer, requestCount and connectAttempts. initView must run before any socket traffic,
 * because it reads deviceType and creates the popup whose refresh view onReceive uses.
 */
package net.jalvinex.wansviewplus.main.device.addDevice.soft.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import log.Logger2;

import util.IpHelper;
import app.util.HexUtil;
import app.util.LocaleUtil;
import util.ToastUtil;

import codec.Base64Util;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.List;

import socket.SocketClient;

import app.dialog.DialogManager;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.device.adapter.AddWifiSetListAdapter;
import net.jalvinex.wansviewplus.main.device.addDevice.soft.AddDeviceControlActivity;
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig;
import net.jalvinex.wansviewplus.support.core.bean.WifiBean;
import net.jalvinex.wansviewplus.support.customview.SwipeRefreshLayout;
import net.jalvinex.wansviewplus.support.customview.materialEditText.MaterialEditText;

import org.json.JSONException;
import org.json.JSONObject;

import pairing.AddResources;
import pairing.ModeInfo;

/**
 * Drives the soft-AP step of adding a device. It opens a socket to the device on port 8601, asks
 * it for the Wi-Fi networks it can see, and sends back the chosen SSID, password, token, language
 * and region. Add type 14 uses an "JALVINEX" frame with hex fields; every other type uses Base64.
 */
public class AddSoftThirdWifiSetFragment extends Fragment {

    @BindView(R.id.btn_wifi_setting_join)
    Button mJoin;
    @BindView(R.id.me_wifi_setting_wifi_name)
    TextView mWifiName;
    @BindView(R.id.rl_wifi_name)
    RelativeLayout mRlWifiName;
    @BindView(R.id.me_wifi_setting_wifi_key)
    MaterialEditText mWifiKey;
    @BindView(R.id.iv_device_mode)
    ImageView mImageMode;

    Unbinder unbinder;
    PopupWindow wifiPopup;
    AddWifiSetListAdapter wifiListAdapter;
    SwipeRefreshLayout swipeRefreshLayout;

    private List<WifiBean> wifiList;
    private View rootView;
    private SocketClient socketClient;
    private Handler handler;

    /**
     * These are the what-codes that handleMessage dispatches on and removeMessages cancels by.
     * Each must stay distinct, because matching is by value alone.
     */
    private final int MSG_WIFI_LIST = 1;
    private final int MSG_REQUEST_WIFI_LIST = 11;
    private final int MSG_WIFI_LIST_DONE = 12;
    private final int MSG_CLOSE = 2;
    private final int MSG_CONNECT_RETRY = -1;

    /**
     * connectSocket adds one per call, and onFail stops retrying once the count reaches 3. The
     * first connect makes it 1, a failure and retry make it 2, another failure and retry make it
     * 3, and the third failure finishes the setup. That gives three attempts in all.
     */
    private int connectAttempts = 0;

    private final String REQUEST_WIFI_CONFIG = "wifi-config";
    private final String REQUEST_WIFI_LIST = "wifi-list";
    private final String SOCKET_CONNECT_TAG = "socket_connect";

    private String selectedSsid;
    /**
     * startWifiListRequest and sendWifiConfig reset this to an empty string before each request,
     * so unpadded chunks are appended to "" for that request.
     */
    private String responseBuffer;

    private AddDeviceControlActivity controlActivity;
    /**
     * Counts calls to startWifiListRequest. Only the first call sends the list request. The next
     * call, which comes from the 15-second MSG_REQUEST_WIFI_LIST timeout, closes the progress
     * dialog instead.
     */
    private int requestCount = 0;
    private IpHelper ipHelper;
    /**
     * Dialogs are keyed by tag. "socket_connect" covers connecting and the list request,
     * "wifiSend" covers sending the configuration, and "wifi_list_start" is closed when the list
     * arrives.
     */
    protected DialogManager store = DialogManager.getInstance();
    // Add type 14 talks plain "JALVINEX"-framed JSON with hex-encoded SSID/password; other types use Base64
    private int deviceType;

    public AddSoftThirdWifiSetFragment() {
        // Bound to the main looper, so every branch below runs on the UI thread, whichever thread
        // sent the message.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_CONNECT_RETRY:
                        connectSocket();
                        break;
                    case MSG_WIFI_LIST_DONE:
                        store.close("wifi_list_start",0);
                        // Cancels the pending 15-second timeout, so a list that has already
                        // arrived does not later trigger onWifiListTimeout.
                        handler.removeMessages(MSG_REQUEST_WIFI_LIST);
                        break;
                    case MSG_REQUEST_WIFI_LIST:
                        startWifiListRequest();
                        Logger2.info("handler message ------WIFI_LIST_START");
                        break;
                    case MSG_WIFI_LIST:
                        String json = (String) msg.obj;
                        parseWifiList(json);
                        break;
                    case MSG_CLOSE:
                        closeControlActivity();
                        break;
                    default:
                        break;
                }
            }
        };
        controlActivity = (AddDeviceControlActivity) getActivity();
    }


    public static AddSoftThirdWifiSetFragment newInstance() {
        return new AddSoftThirdWifiSetFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_add_soft_third, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        controlActivity = (AddDeviceControlActivity) getActivity();
        // Runs after ButterKnife.bind, because initView sets mImageMode.
        initView();
        return rootView;
    }

    private void initView(){
        // Read first, because initWifiListPopup passes the type-14 flag to the adapter and
        // connectSocket passes it to connect.
        deviceType = controlActivity.getAddType();
        initWifiListPopup();
        initSocketClient();
        connectSocket();
        AddResources.from(controlActivity).setDeviceType(deviceType);
        ModeInfo modeInfo = AddResources.from(controlActivity).modeInfo;
        // A resource id of 0 means there is no image. INVISIBLE hides the view but keeps its space
        // in the layout.
        if(modeInfo!=null && modeInfo.getImageResId()!=0){
            mImageMode.setImageResource(modeInfo.getImageResId());
        }else {
            mImageMode.setVisibility(View.INVISIBLE);
        }
    }

    public void initSocketClient() {
        // Shows the progress dialog only when none with this tag is open. connectSocket makes the
        // same check, so retries do not stack dialogs.
        if (getContext() != null && store.get("socket_connect") == null)
            store.show("socket_connect", getContext());

        socketClient = new SocketClient(new SocketClient.Callback() {
            @Override
            public void onReceive(String value) {
                Logger2.warn("onReceive:" , value);
                // swipeRefreshLayout is created in initWifiListPopup, which initView calls before
                // this client is built.
                swipeRefreshLayout.setRefreshing(false);

                // Base64 responses may arrive in pieces; keep collecting until one ends with padding
                if (!value.endsWith("=") && deviceType != 14) {
                    responseBuffer += value;
                    return;
                }
                responseBuffer = value;

                if (!TextUtils.isEmpty(responseBuffer)) {
                    try {
                        // Type-14 responses are already raw JSON text. For other types the
                        // collected Base64 text is decoded to bytes and then turned into a string.
                        String responseText = deviceType != 14
                                ? new String(Base64Util.decode(responseBuffer))
                                : responseBuffer;
                        JSONObject jsonObject = new JSONObject(responseText);
                        // The "response" field names the request being answered. Values other than
                        // wifi-list and wifi-config fall through to the finally block and only
                        // close the dialog.
                        String response = jsonObject.getString("response");
                        if (response.equals(REQUEST_WIFI_LIST)) {
                            // Sent before the code is checked, so the timeout is cancelled and the
                            // dialog is closed even when the device reports an error.
                            handler.sendEmptyMessage(MSG_WIFI_LIST_DONE);
                            String code = jsonObject.getString("code");
                            if (code.equals("0")) {
                                JSONObject result = jsonObject.getJSONObject("result");
                                String wifilist = result.getString("wifilist");
                                Message message = handler.obtainMessage();
                                message.what = MSG_WIFI_LIST;
                                message.obj = wifilist;
                                // The wifilist value is a JSON array kept as a string. Parsing it
                                // is left to the handler.
                                handler.sendMessage(message);
                            } else {
                                ToastUtil.show(getResources().getString(R.string.common_error));
                            }
                        } else if (response.equals(REQUEST_WIFI_CONFIG)) {
                            String code = jsonObject.getString("code");
                            store.close("wifiSend", 0);
                            // "0" means success and closes the activity through MSG_CLOSE. "-2"
                            // reports a wrong password. "-1" and any other code show a generic
                            // error, and the user can press Join again.
                            switch (code) {
                                case "0":
                                    handler.sendEmptyMessage(MSG_CLOSE);
                                    break;
                                case "-1":
                                    ToastUtil.show(getString(R.string.common_error));
                                    break;
                                case "-2":
                                    ToastUtil.show(getString(R.string.add_psw_error));
                                    break;
                                default:
                                    ToastUtil.show(getResources().getString(R.string.common_error));
                                    break;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        // Closes the connect dialog whatever the outcome of parsing, including a
                        // JSONException. It is skipped only when the buffer is empty.
                        store.close(SOCKET_CONNECT_TAG, 0);
                    }
                }
            }

            @Override
            public void onFail() {
                Logger2.warn("socket","----fail");
                if (connectAttempts >= 3) {
                    store.close(SOCKET_CONNECT_TAG, 0);
                    if (controlActivity != null)
                        controlActivity.finishSoftApSetup();
                } else if (handler != null) {
                    // Retries after 2000 ms through the handler. onConnected removes any retry
                    // still pending.
                    handler.sendEmptyMessageDelayed(MSG_CONNECT_RETRY, 2000);
                } else {
                    store.close(SOCKET_CONNECT_TAG, 0);
                }
            }

            @Override
            public void onConnected() {
                handler.removeMessages(MSG_CONNECT_RETRY);
                Logger2.info("onConnectSuccess");
                // A new connection starts the list request. If a list request has already been
                // made, requestCount makes this call close the dialog instead of sending again.
                startWifiListRequest();
            }

            @Override
            public void onDisconnected() {
                Logger2.warn("socket","----onDisconnected");
                if (controlActivity != null)
                    controlActivity.finishSoftApSetup();
            }
        });
    }

    private void connectSocket() {
        if (store != null && store.get("socket_connect") == null && getContext() != null) {
            store.show("socket_connect", getContext());
        }
        if (socketClient == null) {
            initSocketClient();
        }
        if (ipHelper == null) {
            ipHelper = new IpHelper(controlActivity);
        }
        String ip = ipHelper.getIp();
        String port = "8601";
        if (ip != null && !ip.equals("0.0.0.0")) {
            this.socketClient.connect(ip, Integer.parseInt(port),(deviceType == 14) ? true : false);
            Logger2.info("ip-port---------------------------" + ip);
        } else {
            this.socketClient.connect("192.168.200.1", Integer.parseInt(port),(deviceType == 14) ? true : false);
        }
        connectAttempts++;
    }

    /**
     * The popup is built only once. If the activity's content view already has a window token, the
     * popup is shown at once. Otherwise showWifiPopup tries once more after 200 ms and does
     * nothing if there is still no token. Later calls only refresh the list and stop the refresh
     * spinner.
     */
    public void initWifiListPopup() {
        if (wifiPopup == null) {
            View view = LayoutInflater.from(controlActivity).inflate(R.layout.view_wifi_setting_list_add, null, false);
            wifiPopup = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                    true);
            swipeRefreshLayout = view.findViewById(R.id.srl_refresh);
            // Pull-to-refresh sends the list request directly. This bypasses requestCount and the
            // 15-second timeout.
            swipeRefreshLayout.setOnRefreshListener(() -> sendWifiListRequest());
            RecyclerView rvWifiList = view.findViewById(R.id.rv_wifi_list_g);
            rvWifiList.setLayoutManager(new LinearLayoutManager(controlActivity));
            // The second argument is true only for type 14, whose SSIDs are hex-encoded.
            wifiListAdapter = new AddWifiSetListAdapter(controlActivity, deviceType == 14);
            wifiListAdapter.setListener((position, wifiBean) -> onWifiSelected(position, wifiBean));
            rvWifiList.setAdapter(wifiListAdapter);
            wifiPopup.setOutsideTouchable(true);
            if(controlActivity.getContentView().getWindowToken() != null) {
                PopupWindow tempc = wifiPopup;
                if(tempc != null) {
                    tempc.showAsDropDown(controlActivity.getToolbar(), 0, 0);
                }
            }else {
                handler.postDelayed(()->showWifiPopup(),200);
            }
        } else {
            wifiListAdapter.setWifiList(wifiList);
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Gson turns the JSON array into a list of WifiBean, which is sorted by signal strength. The
     * adapter update is posted to the decor view so that it runs on the UI thread.
     */
    private void parseWifiList(String wifiList) {
        Gson gson = new Gson();
        Type type = new TypeToken<List<WifiBean>>() {
        }.getType();
        this.wifiList = gson.fromJson(wifiList, type);
        // Sorting is descending. For example, signals 40, 75 and 60 come out as 75, 60, 40.
        Collections.sort(this.wifiList, (wifiBean, t1) -> compareBySignal(wifiBean, t1));
        controlActivity.getWindow().getDecorView().post(() -> updateWifiAdapter());
    }

    private void updateWifiAdapter(){
        wifiListAdapter.setWifiList(wifiList);
    }

    /**
     * Returns -1 when o has the stronger signal, so stronger entries sort first, and 0 when the
     * signals are equal. This matches Integer.compare(signalB, signalA), without the overflow risk
     * of subtracting.
     */
    private static int compareBySignal(WifiBean o, WifiBean t1) {
        int signalA = o.signal;
        int signalB = t1.signal;
        if (signalA > signalB){
            return -1;
        }
        if (signalA < signalB){
            return 1;
        }
        return 0;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Closes the socket and then clears every pending handler message, so no retry or timeout
        // fires after detach. It also dismisses the popup and closes the connect dialog.
        if (socketClient != null) {
            socketClient.close();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        PopupWindow tempPop = wifiPopup;
        if (tempPop!=null && tempPop.isShowing()) {
            tempPop.dismiss();
        }
        if(store !=null){
            store.close(SOCKET_CONNECT_TAG,0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @OnClick({R.id.btn_wifi_setting_join, R.id.rl_wifi_name})
    public void onViewClicked(View view) {
        // Matches the clicked view against the bound fields by identity, because ButterKnife
        // routes both views to this one method.
        if (view == mJoin) {
            sendWifiConfig();
        } else if (view == mRlWifiName) {
            if (!wifiPopup.isShowing()) {
                wifiPopup.showAsDropDown(controlActivity.getToolbar(), 0, 0);
            } else {
                wifiPopup.dismiss();
            }
        }
    }

    private void onWifiListTimeout() {
        store.close(SOCKET_CONNECT_TAG, 0);
    }

    private void onSocketUnavailable() {
        store.close(SOCKET_CONNECT_TAG, 0);
    }

    /**
     * selectedSsid keeps the SSID exactly as the device sent it (hex for type 14), so
     * sendWifiConfig returns it unchanged. Only the label shows the decoded form. Join is enabled
     * only after a network is picked.
     */
    private void onWifiSelected(int position, WifiBean wifiBean) {
        if (wifiPopup.isShowing()) wifiPopup.dismiss();
        selectedSsid = wifiBean.ssid;
        mWifiName.setText(deviceType == 14 ? HexUtil.decode(selectedSsid) : selectedSsid);
        mJoin.setEnabled(true);
    }

    private void showWifiPopup(){
        if(controlActivity.getContentView().getWindowToken() != null) {
            PopupWindow tempc = wifiPopup;
            if(tempc != null) {
                tempc.showAsDropDown(controlActivity.getToolbar(), 0, 0);
            }
        }
    }

    private void closeControlActivity(){
        controlActivity.finishAndWait();
    }

    private void sendWifiListRequest() {
        if (socketClient == null){
            return;
        }
        if (deviceType == 14) {
            // The frame is "JALVINEX", then the body length as 9 zero-padded digits, then the JSON.
            // The body here is 23 characters, which gives "JALVINEX000000023{...}". The 23 must
            // change if the body changes.
            String request = "JALVINEX" + new DecimalFormat("000000000").format(23) + "{\"request\":\"wifi-list\"}";
            socketClient.send(request);
            Logger2.debug("SocketClient", "data::" + request);
        }else {
            // Other types send the same JSON, Base64-encoded from its bytes in the platform
            // default charset.
            socketClient.send(Base64Util.encode("{\"request\":\"wifi-list\"}".getBytes()));
        }
    }

    private void startWifiListRequest() {
        // Clears any partial response before a new request, so chunks left from an earlier reply
        // are not joined to the new one.
        responseBuffer = "";
        if (socketClient != null) {
            if (requestCount < 1) {
                sendWifiListRequest();
                // Arms a 15-second timeout. If MSG_WIFI_LIST_DONE does not arrive first, the
                // handler calls this method again. requestCount is then 1, so the else branch
                // closes the dialog.
                handler.sendEmptyMessageDelayed(MSG_REQUEST_WIFI_LIST, 15000);
            } else {
                controlActivity.runOnUiThread(() -> onWifiListTimeout());
            }
        } else {
            controlActivity.runOnUiThread(() -> onSocketUnavailable());
        }
        // Counts every call, including calls made when the socket is null.
        requestCount++;
    }

    private void sendWifiConfig() {
        responseBuffer = "";
        store.show("wifiSend", controlActivity);
        String password = mWifiKey.getText().toString();
        // Only a non-empty password is hex-encoded for type 14. An empty password is sent as an
        // empty string.
        if (!TextUtils.isEmpty(password) && deviceType == 14) {
            password = HexUtil.encode(password);
        }
        if (socketClient != null) {
            String config;
            try {
                JSONObject request = new JSONObject();
                request.put("request", REQUEST_WIFI_CONFIG);
                // String.valueOf writes the text "null" if selectedSsid or the token is null,
                // rather than leaving the key out.
                request.put("ssid", String.valueOf(selectedSsid));
                request.put("password", String.valueOf(password));
                request.put("token", String.valueOf(controlActivity.preBindToken));
                request.put("language", String.valueOf(LocaleUtil.getCurrentLanguage()));
                // The region is "cn" when ServiceConfig reports that case. Otherwise it is the
                // application's stored region.
                request.put("region", String.valueOf(ServiceConfig.isJalvinexCn() ? "cn" : MainApplication.getInstance().getRegion()));
                // The leading space is part of the payload for both encodings. It is inside the
                // Base64 text for other types as well as in the framed text for type 14.
                config = " " + request.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            String dataText = config;
            if (deviceType == 14) {
                // The length is the character count of config, including the leading space. For
                // example, a 120-character config is framed as "JALVINEX000000120 {...".
                dataText = "JALVINEX" + new DecimalFormat("000000000").format(config.length()) + config;
            } else {
                dataText = Base64Util.encode(config.getBytes());
            }
            // The payload carries the Wi-Fi password and token, so only its size is logged
            Logger2.debug("SocketClient", "sendWifiConfigToGateway--length::" + dataText.length());
            socketClient.send(dataText);
        } else {
            // Without a socket, the "wifiSend" dialog opened above is closed here so that it does
            // not stay open.
            store.close("wifiSend", 0);
        }
    }

}
