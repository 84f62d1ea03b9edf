/*
 * Lets the user pick a Wi-Fi network and password, sends them to the gateway over a local socket,
 * and then moves the host activity to the bind-wait step. onCreateView binds the views and calls
 * initSocket, which connects to the phone's gateway address on port 8601. On connect the fragment
 * asks for the Wi-Fi list, and replies arrive through the SocketClient listener as Base64 JSON.
 * Work from the listener is handed to messageHandler, which parses and shows the list, retries the
 * list request and the connection, and finishes configuration. connectCount, listRetryCount and
 * socketClosedOnPause are shared by the listener, the handler and onPause/onResume; onPause closes
 * the socket and onResume reconnects from zero.
 */
package net.jalvinex.wansviewplus.main.device.GSeriesGateway.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import log.Logger2;

import app.util.LocaleUtil;
import util.ToastUtil;

import java.util.Collections;
import java.util.List;

import app.dialog.DialogManager;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.device.GSeriesGateway.adapter.GWifiSetListAdapter;
import net.jalvinex.wansviewplus.main.device.GSeriesGateway.addDevice.AddGControlActivity;
import net.jalvinex.wansviewplus.support.core.bean.GatewayBean;
import net.jalvinex.wansviewplus.support.customview.materialEditText.MaterialEditText;

import org.json.JSONException;
import org.json.JSONObject;

import app.wifi2.WifiHelper;
import app.wifi2.SocketClient;

public class AddGWifiSetFragment extends Fragment {

    /**
     * This field is assigned again in onCreateView, and every method below reads it, so none of
     * them should run before the view is created.
     */
    private AddGControlActivity controlActivity = (AddGControlActivity) getActivity();

    private View rootView;
    Unbinder unbinder;
    @BindView(R.id.btn_wifi_setting_join)
    Button mJoin;
    @BindView(R.id.me_wifi_setting_wifi_name)
    TextView mWifiName;
    @BindView(R.id.rl_wifi_name)
    RelativeLayout mRlWifiName;
    @BindView(R.id.me_wifi_setting_wifi_key)
    MaterialEditText mWifiKey;
    /**
     * The client is null between a failure and the next connect: onFail clears it and
     * connectSocket recreates it.
     */
    private SocketClient socketClient;
    private WifiHelper ipHelper;
    PopupWindow wifiListPopup; //wifi列表
    SwipeRefreshLayout refreshLayout;
    private List<GatewayBean> gatewayList;
    GWifiSetListAdapter wifiListAdapter;

    /**
     * These are the what codes read by messageHandler. msgReconnect is -1, and msgListStart and
     * msgListStop drive the 15 s list retry.
     */
    private final int msgWifiListData = 1;
    private final int msgListStart = 11;
    private final int msgListStop = 12;
    private final int msgConfigDone = 2;
    private final int msgReconnect = -1;

    /**
     * Counts connect attempts since initSocket. The handler stops reconnecting once the count
     * reaches 2, so each session gets a first attempt plus one retry.
     */
    private int connectCount = 0;
    /**
     * Set when onPause closes the socket or drops a pending reconnect. While it is set, onFail
     * schedules no reconnect, and onResume uses it to start over.
     */
    private boolean socketClosedOnPause = false;
    private final String wifiConfigTag = "wifi-config";
    private final String wifiListTag = "wifi-list";
    private final String socketConnectTag = "socket-connect";

    /**
     * Loading dialogs are tracked by string tag: socketConnectTag covers connecting and the first
     * list, and "wifiSend" covers a config request.
     */
    protected DialogManager requestManager = DialogManager.getInstance();

    /**
     * The handler is bound to the main looper, so each case below runs on the UI thread no matter
     * which thread posted the message.
     */
    private Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case msgReconnect:
                    // Trace: initSocket's first attempt takes connectCount from 0 to 1. A failure
                    // posts this message after 2 s; since 1 < 2 it reconnects and the count
                    // becomes 2. A second failure finds 2, so the activity resets Wi-Fi and the
                    // connect dialog closes.
                    if (connectCount < 2) {
                        connectSocket();
                    } else {
                        messageHandler.removeMessages(msgReconnect);
                        controlActivity.resetWifi();
                        requestManager.close(socketConnectTag, 0);
                    }
                    break;
                case msgWifiListData:
                    // The payload is the wifilist string taken from a successful list reply in
                    // onDataReceived.
                    String result = (String) msg.obj;
                    parseWifiList(result);
                    break;
                case msgConfigDone:
                    goToNextStep();
                    break;

                // Fires 15 s after a list request that got no reply, and re-sends through
                // sendWifiListRequest, which counts the retry.
                case msgListStart:
                    sendWifiListRequest();
                    Logger2.info("handler message ------WIFI_LIST_START");
                    break;
                // Any list reply cancels the pending 15 s retry, so no extra request follows an
                // answered one.
                case msgListStop:
                    requestManager.close(WIFI_LIST_START, 0);
                    messageHandler.removeMessages(msgListStart);
                    break;
                default:
                    break;
            }
        }
    };

    private void parseWifiList(String result){
        Gson gson = new Gson();
        // The wifilist value must be a JSON array in string form, and its entries map to
        // GatewayBean by field name.
        gatewayList = gson.fromJson(result, new TypeToken<List<GatewayBean>>(){}.getType());
        // Sorts strongest signal first, because compareBySignal returns -1 when the first item has
        // the larger value. For example, signals 40, 80 and 60 end up ordered 80, 60, 40.
        Collections.sort(gatewayList, (gateway1, gateway2) -> {
            return compareBySignal(gateway1, gateway2);
        });


        // showWifiList is queued on the activity's decor view instead of being called inline.
        controlActivity.getWindow().getDecorView().post(this::showWifiList);
    }

    private void goToNextStep() {
        controlActivity.goToBindWait();
    }

    //连接 socket客户端
    private void connectSocket() {

        // The 60 s timeout dialog is shown only when none is open under this tag, so a reconnect
        // reuses the dialog from the first attempt.
        if (requestManager.get(socketConnectTag) == null){
            requestManager.showWithTimeout(socketConnectTag, controlActivity, 60 * 1000);
        }
        // After onFail nulls the client, a reconnect builds a fresh one here.
        if (socketClient == null)createSocket();
        if (ipHelper == null){
            ipHelper = new WifiHelper(controlActivity);
        }
        String ip = ipHelper.getGatewayAddress();
        if (ip == null || ip.equals("0.0.0.0")){
            socketClient.connect("192.168.200.1", 8601);
        } else {
            socketClient.connect(ip, 8601);
            Logger2.info("ip-port---------------------------"+ip);
        }
        // The count rises on every attempt, successful or not; the reconnect case of the handler
        // reads it to cap retries.
        connectCount += 1;
    }

    private void initSocket() {
        // Cleared first so that a failure on this new connection can schedule reconnects again.
        socketClosedOnPause = false;
        // Always builds a new client, replacing any closed client left from before a pause.
        createSocket();
        connectSocket();
    }


    private static int compareBySignal(GatewayBean gateway1, GatewayBean gateway2) {
        if (gateway1.signal > gateway2.signal) return -1;
        if (gateway1.signal < gateway2.signal) return 1;
        return 0;
    }
    private void showWifiList() {
        showWifiPopup(gatewayList);
    }

    private void onWifiListFailed() {
        // Only the connect dialog is closed here; the socket and both counters are left unchanged.
        requestManager.close(socketConnectTag, 0);
    }

    private void onSocketMissing() {
        requestManager.close(socketConnectTag, 0);
    }

    private void onWifiSelected(int position, GatewayBean gateway) {
        // Picking a network closes the list, fills in the name and enables Join; the password is
        // read only when Join is tapped.
        if (wifiListPopup.isShowing()) wifiListPopup.dismiss();
        mWifiName.setText(gateway.ssid);
        mJoin.setEnabled(true);
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment AddGWifiSetFragment.
     */
    public static AddGWifiSetFragment newInstance() {
        return new AddGWifiSetFragment();
    }

    /**
     * 请求wifi列表
     */
    private void requestWifiList() {
        // A pull-to-refresh with no socket just stops the spinner. Otherwise the spinner stops
        // when the new list reaches showWifiPopup.
        if (socketClient == null) {
            refreshLayout.setRefreshing(false);
            return;
        }
        String code = "{\"request\":\"wifi-list\"}";
        String data = Base64.encodeToString(code.getBytes(), Base64.NO_WRAP);
        // Requests go out as Base64 of the JSON text with no line breaks, the same encoding
        // replies are decoded from. Unlike sendWifiListRequest, this send neither schedules a
        // retry nor counts toward listRetryCount.
        socketClient.send(data);
    }

    private int listRetryCount = 0;//获取wifi列表的超时重试次数
    private final String WIFI_LIST_START = "wifi_list_start";
    /**
     * 发送获取wifi列表的请求
     */
    private void sendWifiListRequest() {
        if (socketClient != null) {
            // Trace: the first request on connect takes the count from 0 to 1, and one retry after
            // 15 s without a reply takes it from 1 to 2. The next timeout finds 2, reports failure
            // and closes the socket.
            if (listRetryCount < 2) {//最多请求两次
                String reqCode = "{\"request\":\"wifi-list\"}";
                String data = Base64.encodeToString(reqCode.getBytes(), Base64.NO_WRAP);
                socketClient.send(data);
                Logger2.print("data::" + data);
                messageHandler.sendEmptyMessageDelayed(msgListStart, 15 * 1000);// 15s获取wifi列表的超时机制
            } else {
                controlActivity.runOnUiThread(this::onWifiListFailed);
                ToastUtil.show("Failed to get wifi list");
                socketClient.close();
            }

        } else {
            controlActivity.runOnUiThread(this::onSocketMissing);
        }
        // Incremented on every call, including the failure and no-socket paths; only onResume
        // resets it.
        listRetryCount++;
    }

    /**
     * 设置网关的wifi
     */
    private void sendWifiConfig() {
        // Both values are read at tap time, and the name is whatever onWifiSelected last set.
        String wifiName = mWifiName.getText().toString();
        String wifiPSW = mWifiKey.getText().toString();
        // Without a socket the tap does nothing and no dialog appears.
        if (socketClient != null) {
            requestManager.show("wifiSend", controlActivity);
            // JSONObject.quote escapes the ssid and password, so quotes or backslashes in them
            // keep the JSON valid. The token and language are inserted as they are, without
            // escaping.
            String code = " {\"request\":\"wifi-config\",\"ssid\":" + JSONObject.quote(wifiName) + "," +
                    "\"password\":" + JSONObject.quote(wifiPSW) + ",\"token\":\"" + controlActivity.preBindToken + "\",\"language\":\"" + LocaleUtil.getCurrentLanguage() + "\"}";
            String data = Base64.encodeToString(code.getBytes(), Base64.NO_WRAP);
            socketClient.send(data);
            Logger2.info("------------sendWifiConfigToGateway---");
        }

    }
    public void createSocket() {
        Logger2.log("SocketClient", "=======================createSocket=====sZZZ");
        socketClient = new SocketClient(new SocketClient.Listener() {
            @Override public void onConnected() {
                // A successful connect cancels any queued reconnect and starts the list exchange
                // immediately, counting as the first list request.
                messageHandler.removeMessages(msgReconnect);
                Logger2.debug("SocketClient"+"---"+"onConnectSuccess");
                sendWifiListRequest();
            }
            @Override public void onDataReceived(String data) {
                Logger2.log("onReceive:", data);
                if (!TextUtils.isEmpty(data)) {
                    try {
                        // Each reply is Base64 JSON with a response field naming the request it
                        // answers. Values other than wifi-list and wifi-config only reach the
                        // finally block.
                        String res = new String(Base64.decode(data.getBytes(), Base64.NO_WRAP));
                        Logger2.log("onReceive:", res);
                        JSONObject jsonObject = new JSONObject(res);
                        String response = jsonObject.getString("response");
                        if (response.equals("wifi-list")) {
                            // Any list reply, successful or not, stops the 15 s retry.
                            messageHandler.sendEmptyMessage(msgListStop);
                            String code = jsonObject.getString("code");
                            if (code.equals("0")) {
                                JSONObject resultObject = jsonObject.getJSONObject("result");
                                String result = resultObject.getString("wifilist");
                                Message msg = messageHandler.obtainMessage();
                                msg.what = msgWifiListData;
                                msg.obj = result;
                                messageHandler.sendMessage(msg);
                            } else {
                                ToastUtil.show(controlActivity.getString(R.string.common_error));
                            }
                        } else if (response.equals("wifi-config")) {
                            String code = jsonObject.getString("code");
                            // Code 0 moves on to the bind-wait step through the handler. -1 and -2
                            // show fixed messages, and any other code shows a generic error; in
                            // all of these the user stays on this screen.
                            switch (code) {
                                case "0":
                                    messageHandler.sendEmptyMessage(msgConfigDone);
                                    break;
                                case "-1":
                                    ToastUtil.show("analyze error");
                                    break;
                                case "-2":
                                    ToastUtil.show("password error");
                                    break;
                                default:
                                    ToastUtil.show(controlActivity.getString(R.string.common_error));
                                    break;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.show(e.getMessage());
                    } finally {
                        // Both dialogs are closed after every non-empty reply, including one that
                        // fails to parse, so an answered request leaves no spinner open.
                        requestManager.close(socketConnectTag, 0);

                        requestManager.close("wifiSend", 0);
                    }
                }
            }
            @Override public void onDisconnected() {
                ToastUtil.show(("Socket---onDisconnected"));
            }
            @Override public void onFail() {
                ToastUtil.show("Socket---fail try to reconnect after 2s");
                // The failed client is discarded, and the reconnect creates a new one through
                // connectSocket.
                socketClient.close();
                socketClient = null;
                // A failure after onPause closed the socket schedules no reconnect; onResume
                // reconnects instead.
                if (messageHandler!=null && !socketClosedOnPause)  {
                    messageHandler.sendEmptyMessageDelayed(msgReconnect, 2000);
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_add_g_wifi_set, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        controlActivity = (AddGControlActivity)getActivity();
        // Connecting starts as soon as the view is inflated and bound.
        initSocket(); //初始化创建socket连接
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pending handler messages are cleared only when a socket exists. onResume then opens a
        // fresh connection.
        if (socketClient != null){
            socketClient.close();
            socketClosedOnPause = true;
            if (messageHandler != null){
                // Passing null clears every pending code, including list retries and a queued
                // config-done.
                messageHandler.removeCallbacksAndMessages(null);
            }
        } else if (messageHandler != null && messageHandler.hasMessages(msgReconnect)) {
            // A reconnect waiting while there is no socket is dropped; onResume reconnects instead.
            messageHandler.removeMessages(msgReconnect);
            socketClosedOnPause = true;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // A restart happens only if the pause closed a socket or dropped a reconnect. Both
        // counters are reset so the new session gets its full attempts and retries.
        if (socketClosedOnPause) {
            connectCount = 0;
            listRetryCount = 0;
            initSocket();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The popup and both dialogs are closed on stop, while the socket itself is closed in
        // onPause.
        if (wifiListPopup != null && wifiListPopup.isShowing())wifiListPopup.dismiss();
        if (requestManager != null){
            requestManager.close(socketConnectTag, 0);
            requestManager.close("wifiSend", 0);
        }

    }

    @OnClick({R.id.btn_wifi_setting_join, R.id.rl_wifi_name})
    public void onViewClicked(View view) {
        // The views are compared by identity with the bound fields, not by id.
        if (view == mJoin) {
            sendWifiConfig();
        } else if (view == mRlWifiName) {
            // The name row toggles the popup only after a non-empty list has built it; before
            // that, taps on it do nothing.
            if (gatewayList != null && gatewayList.size() > 0 && wifiListPopup != null) {
                if (!wifiListPopup.isShowing())
                    wifiListPopup.showAsDropDown(controlActivity.getToolbar(), 0, 0);
                else
                    wifiListPopup.dismiss();
            }

        }
    }
    /**
     * 弹出wifi列表
     */
    public void showWifiPopup(List<GatewayBean> gatewayList){
        // The first list builds a full-screen popup (-1 is MATCH_PARENT) that is focusable, and
        // opens it under the toolbar. Later lists only refresh the adapter and stop the spinner,
        // leaving the popup open or closed as it was.
        if (wifiListPopup == null) {
            View popupView = LayoutInflater.from(controlActivity).inflate(R.layout.view_wifi_setting_list_p, null, false);
            wifiListPopup = new PopupWindow(popupView, -1,-1,true);
            refreshLayout = popupView.findViewById(R.id.srl_refresh);
            // Pull-to-refresh sends a one-shot list request, and its reply returns here through
            // the same handler path.
            refreshLayout.setOnRefreshListener(this::requestWifiList);
            RecyclerView recyclerView = popupView.findViewById(R.id.rv_wifi_list_g);
            recyclerView.setLayoutManager(new LinearLayoutManager(controlActivity));
            wifiListAdapter = new GWifiSetListAdapter(controlActivity, gatewayList);
            wifiListAdapter.setOnItemClickListener(this::onWifiSelected);
            recyclerView.setAdapter(wifiListAdapter);
            wifiListPopup.setOutsideTouchable(true);
            if (wifiListPopup != null) {
                wifiListPopup.showAsDropDown(controlActivity.getToolbar(), 0, 0);
            }
        } else {
            wifiListAdapter.setGateways(gatewayList);
            refreshLayout.setRefreshing(false);
        }

    }
}
