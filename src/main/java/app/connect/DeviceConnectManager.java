/*
 * Keeps peer-to-peer links to cameras through the AppAPI native layer. Public connect and
 * disconnect calls resolve a device id to the link id (a multi-camera's master, otherwise the
 * device itself) and keep one LinkInfo per link id in linkInfos. Native connects run on background
 * threads, one at a time under lock. Link-state messages come back through onMsg and are posted to
 * a main-looper handler, which sets LinkInfo status, refreshes cached cameras and posts
 * DeviceEvent2 events, rebuilds failed links and runs the wake-up retry cycle (message 20). init
 * must run before any connect, because it creates apiUnit and initialises the native layer.
 */
package app.connect;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.NonNull;

import com.p2p.APP_ENV;
import com.p2p.AppAPI;
import com.p2p.CONN_AUTH;
import com.p2p.MSG_CONNECT_STATE;
import com.p2p.MSG_DEV_PARAM_SET;

import log.Logger2;

import app.base.AppContextProvider;
import app.util.AnalyticsHelper;
import app.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

import app.cache.SigninManager;
import app.download.DownloadRepository;

import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.api.ApiCallback;
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit;
import net.jalvinex.wansviewplus.support.core.bean.LanProbeBean;
import net.jalvinex.wansviewplus.support.core.bean.LinkInfo;
import net.jalvinex.wansviewplus.support.core.bean.LiveSrcBean;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.core.device.DeviceInfoDictionary;
import net.jalvinex.wansviewplus.support.core.video.CallbackService;

import org.greenrobot.eventbus.EventBus;

import event.VisitorCallEvent;
import event.HttpReadyEvent;
import event.DeviceEvent2;

public class DeviceConnectManager implements CallbackService.IMsg {
    /**
     * Taken from the runtime class, so a subclass logs under its own name.
     */
    protected final String tag = getClass().getSimpleName();
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HHmmss");
    /**
     * One entry per link id. The wrapper synchronizes single calls only; the map is shared between
     * the main-looper handler, callers and the connect threads.
     */
    private Map<String, LinkInfo> linkInfos = Collections.synchronizedMap(new ArrayMap<>());
    /**
     * Overwritten by every state message (type 153) that onMsg parses.
     */
    private MSG_CONNECT_STATE connectState = null;
    private DeviceApiUnit apiUnit;
    /**
     * Set by the first setServerInfoOnce call; every later call is ignored, whatever sn or server
     * info it passes.
     */
    private volatile boolean serverInfoSet;
    /**
     * Serializes connectLan, startConnect and setServerInfoOnce, so only one native connect or
     * server-info call runs at a time.
     */
    private final Object lock = new Object();
    /**
     * Fallback ids for nextId once the pool is empty: 8888, then 8889, and so on. It is never
     * reset.
     */
    private int sequence = 8888;
    public final int invalidId = -1;
    /**
     * Used directly as passed to setIdPool, so nextId removes ids from the caller's own list.
     */
    private ArrayList<Integer> idPool;

    /**
     * Counts wake-up requests in the current retry cycle. Handler case 20 gives up after 10, and
     * resetWakeUpCount, a callback-answered connect success and giving up set it back to 0.
     */
    private int wakeUpCount = 0;
    /**
     * Only while this is true do wake-up answers post message 20 again. startConnect sets it, and
     * it is cleared on a callback-answered success or after giving up.
     */
    private boolean retryEnabled = true;

    /**
     * Set from the sign-in region in init. When true, 4G cameras pass mode 4 to APP_connect
     * instead of the default mode.
     */
    public boolean support4G = false;

    private void connectLan(Camera cameraDevice, String lanIp) {
        synchronized (lock) {
            // Without a camera or an access key there is nothing to authenticate with, so no
            // connect is made and the LinkInfo keeps its status.
            if (cameraDevice == null || TextUtils.isEmpty(cameraDevice.accessKey)) {
                return;
            }

            // A child of a multi-camera shares its master's link, so the master id is used for the
            // lookup and the native calls.
            String sn = resolveConnectSn(cameraDevice);
            LinkInfo linkInfo = linkInfos.get(sn);
            long timestamp = System.currentTimeMillis();
            long second = timestamp / 1000;
            // The camera's STUN servers are registered for this link id before APP_connect needs
            // them.
            AppAPI.APP_setServInfo(sn, cameraDevice.getStunServers());
            // Cameras with private live authenticate with flag 1 straight away. Others first ask
            // the cloud for a live source and authenticate with flag 0.
            if (cameraDevice.capability.isSupportPrivateLive()) {
                // The key's bytes and byte count, plus the current epoch second given twice.
                CONN_AUTH auth = new CONN_AUTH(cameraDevice.accessKey.getBytes(), cameraDevice.accessKey.getBytes().length, second, second, (byte) 1);
                if (linkInfo != null) {
                    linkInfo.setTimestamp(timestamp);
                    // An empty lanIp means a remote attempt ("r_" log) and any address means a LAN
                    // attempt ("l_" log). Handler case 10 reads the same flag to choose its
                    // end-log prefix.
                    if (TextUtils.isEmpty(lanIp)) {
                        linkInfo.setLan(false);
                        LogUtil.logInfo("r_connection_start " + sn + " " + timestamp);
                    } else {
                        linkInfo.setLan(true);
                        LogUtil.logInfo("l_connection_start " + sn + " " + timestamp);
                    }
                }

                Logger2.log(tag, "connect---------" + sn + "\t" + timestamp);
                // lanIp is passed on as given, so a null or empty one connects without a local
                // address.
                if(cameraDevice.is4GCamera() && support4G)
                    AppAPI.APP_connect(sn, auth, 4, lanIp);
                else
                    AppAPI.APP_connect(sn, auth, 7, lanIp);
            } else {
                // The request is asynchronous, so the connect below does not wait for its answer.
                requestLiveSrc(sn, cameraDevice.getCurrentQuality());
                // Read again after the request, so the auth carries the second at which it is
                // built.
                second = System.currentTimeMillis() / 1000;
                CONN_AUTH auth = new CONN_AUTH(cameraDevice.accessKey.getBytes(), cameraDevice.accessKey.getBytes().length, second, second, (byte) 0);
                if (linkInfo != null) {
                    linkInfo.setTimestamp(second);
                    if (TextUtils.isEmpty(lanIp)) {
                        linkInfo.setLan(false);
                        LogUtil.logInfo("r_connection_start " + sn + " " + timestamp);
                    } else {
                        linkInfo.setLan(true);
                        LogUtil.logInfo("l_connection_start " + sn + " " + timestamp);
                    }
                }

                Logger2.log(tag, "connect---------" + sn + "\t" + timestamp);
                if(cameraDevice.is4GCamera() && support4G)
                    AppAPI.APP_connect(sn, auth, 4, lanIp);
                else
                    AppAPI.APP_connect(sn, auth, 7, lanIp);
            }

            // The sleep runs while lock is held, so the next queued connect starts at least 500 ms
            // after this APP_connect.
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void startConnect(Camera cameraDevice) {
        synchronized (lock) {
            if (cameraDevice == null || TextUtils.isEmpty(cameraDevice.accessKey)) {
                return;
            }

            String sn = resolveConnectSn(cameraDevice);

            // Drops any pending wake-up message, so only one retry cycle is queued for the new
            // attempt.
            if (handler != null) {
                handler.removeMessages(20);
            }

            // Starts the wake-up cycle on the main looper with the camera's own deviceId. Case 20
            // keeps waking the camera until its link reports success or 10 tries are used.
            Message msg = handler.obtainMessage();
            msg.what = 20;
            msg.obj = cameraDevice.deviceId;
            handler.sendMessage(msg);


            // Lets wake-up answers keep posting message 20 for this attempt.
            retryEnabled = true;
            AppAPI.APP_setServInfo(sn, cameraDevice.getStunServers());
            long timestamp = System.currentTimeMillis();
            long second = timestamp / 1000;
            CONN_AUTH auth = new CONN_AUTH(cameraDevice.accessKey.getBytes(), cameraDevice.accessKey.getBytes().length, second, second, (byte) 1);
            Logger2.log(tag, "connect---------" + sn + "\t" + second);
            // Here the timestamp is only logged as a plain "connection_start", with no LAN or
            // remote flag set.
            LinkInfo linkInfo = linkInfos.get(sn);
            if (linkInfo != null) {
                linkInfo.setTimestamp(timestamp);
                LogUtil.logInfo("connection_start " + sn + " " + timestamp);
            }
            // There is no local address on this path. Non-4G cameras use a different mode value
            // than connectLan uses.
            if(cameraDevice.is4GCamera() && support4G)
                    AppAPI.APP_connect(sn , auth, 4, null);
            else
                AppAPI.APP_connect(sn , auth, 50331654, null);

            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * APP_disconnect runs first, then the local relay is torn down at once, and then the thread
     * pauses 100 ms. Any exception is only printed, so a failed teardown leaves the caller
     * unaware.
     */
    private void disconnectLink(String sn) {
        try {
            AppAPI.APP_disconnect(sn);
            Logger2.log(tag, "disconnect:" + sn);
            LocalTfManager.instance.deinitLocalRelay(sn);
            Logger2.log(tag, "deinitLocalRelay:" + sn);
            Thread.sleep(100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike disconnectLink, the thread waits 500 ms between the native disconnect and the relay
     * teardown. Used by disconnectIfUnused.
     */
    private void disconnectLinkDelayed(String sn) {
        try {
            AppAPI.APP_disconnect(sn);
            Logger2.log(tag, "disconnect:" + sn);
            Thread.sleep(500);
            LocalTfManager.instance.deinitLocalRelay(sn);
            Logger2.log(tag, "deinitLocalRelay:" + sn);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the main looper through wakeUp, the same thread that reads and bumps the count in
     * handler case 20.
     */
    private void resetWakeUpCount() {
        wakeUpCount = 0;
        Logger2.d("content___Test","wake up reset ===" + wakeUpCount);
    }

    /**
     * Shares lock with the connect methods, so this call does not interleave with the
     * APP_setServInfo calls they make.
     */
    private void setServerInfoOnce(String sn, String serverInfo) {
        synchronized (lock) {
            if (!serverInfoSet) {
                Logger2.log(tag, "--------setServerInfo--------");
                serverInfoSet = true;
                AppAPI.APP_setServInfo(sn, serverInfo);
            }
        }
    }

    /**
     * Asks the cloud API for a live source for the link id at the given quality, passing the fixed
     * value 3. connectLan carries on whatever the answer.
     */
    private void requestLiveSrc(String sn, int localQuality) {
        apiUnit.getLiveSrc(sn, 3, localQuality, new ApiCallback<LiveSrcBean>() {
            @Override
            public void onSuccess(LiveSrcBean object) {
            }

            @Override
            public void onFail(int errorCode, String msg) {

            }
        });
    }

    public void init(Context context) {
        // Must exist before probeLan, scheduleWakeUpMessage or requestLiveSrc run, because each of
        // them calls it.
        apiUnit = new DeviceApiUnit(context);
        // Read once; a later change of region takes effect only after init runs again.
        support4G = SigninManager.getInstance().isChinaRegion();
        AppAPI.APP_getAPIVersion();
        // The native layer is initialised before anything can call APP_connect.
        APP_ENV env = new APP_ENV(1, 0, 1);
        AppAPI.APP_init(env);
        // BIND_AUTO_CREATE creates the callback service and keeps it while bound. The connection
        // callbacks do nothing.
        context.bindService(new Intent(context, CallbackService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        // Link states (153), device parameters (149) and visitor calls come through the callback service.
        registerCallback();
    }

    private boolean isConnectable(String sn) {
        // Looked up by the given id, not the link id. An id missing from the cache is never
        // connectable. For example, a shared child camera gives true, but an own child camera
        // gives false.
        Camera camera = MainApplication.getInstance().getDeviceCache().get(sn);
        if (camera != null && DeviceInfoDictionary.isSupport(camera.deviceMode)) {
            if (camera.isOnline() && camera.isVaild()) {
                if (camera.isShare()) {
                    return true;
                } else {
                    return !camera.isMultipleCamera(); //不是分享设备，不连接子设备
                }
            }
        }
        return false;
    }

    private void probeLan(String sn) {
        // The id is looked up as given and resolved to its link id for the probe callback below.
        Camera c = MainApplication.getInstance().getDeviceCache().get(sn);
        String connectSn = resolveConnectSn(c);
        // Single cameras skip the LAN probe and connect remotely on a new thread.
        if (c.isSingleCamera()) {
            connectCameraAsync(c);
        } else {
            // The probe uses the camera's local probe URL with the value 500L. Its answer decides
            // between a LAN connect and a remote connectLan.
            apiUnit.lanProbe(c.networkConfig.localDirectProbeUrl, sn, 500L, new ApiCallback<LanProbeBean>() {
                @Override
                public void onSuccess(LanProbeBean object) {
                    // Private-live cameras open the LAN link with the camera's local address.
                    if (c.capability.isSupportPrivateLive()) {
                        connectLanAsync(c, c.networkConfig.localIp);
                    } else {
                        // For other cameras the LAN probe alone counts as connected: status 1 and
                        // a refresh to 2 are set without any APP_connect.
                        LinkInfo linkInfo = linkInfos.get(connectSn);
                        linkInfo.setStatus(1);
                        refreshDeviceStatus(sn, 2);
                    }
                }

                @Override
                public void onFail(int errorCode, String msg) {
                    // A failed probe still goes through connectLan, but with a null address, so it
                    // connects remotely.
                    connectLanAsync(c, null);
                }
            });
        }
    }

    private void refreshDeviceStatus(String sn, int status) {
        // Nothing to refresh for an empty id. Callers pass 2 after a connect success and 1 while a
        // link is down or rebuilding.
        if (TextUtils.isEmpty(sn)) {
            return;
        }
        Camera camera = MainApplication.getInstance().getDeviceCache().get(sn);
        if (camera != null) {
            // Cloud-only cameras keep their refreshStatus and get no event.
            if (!CloudStorageHelper.instance.isCloudOnly(camera)) {
                camera.refreshStatus = status;
                EventBus.getDefault().post(new DeviceEvent2(sn));
                // For deviceType 8, every id in slaves gets the same status and its own event.
                if (camera.deviceType == 8) {
                    for (String s : camera.slaves) {
                        MainApplication.getInstance().getDeviceCache().get(s).refreshStatus = status;
                        EventBus.getDefault().post(new DeviceEvent2(s));
                    }
                }
            }
        }
    }

    private void scheduleWakeUpMessage(String adminMasterSn) {
        // One message is built up front and re-posted after whichever wake-up callback answers.
        Message msg = handler.obtainMessage();
        msg.what = 20;
        msg.obj = adminMasterSn;

        apiUnit.wakeUp(adminMasterSn, new ApiCallback<Object>() {
            @Override
            public void onFail(int code, String msg2) {
                // Success and failure are handled alike: after one second, case 20 checks the link
                // again, unless a success or give-up has cleared retryEnabled meanwhile.
                if (retryEnabled) {
                    handler.sendMessageDelayed(msg,1000);
                }
            }

            @Override
            public void onSuccess(Object object) {
                if (retryEnabled) {
                    handler.sendMessageDelayed(msg,1000);
                }
            }
        });
    }

    private void connectLanAsync(Camera camera, String lanIp) {
        // Each call starts its own thread; lock makes the threads run their connects one after
        // another.
        new Thread(() -> connectLan(camera, lanIp)).start();
    }

    private void connectCameraAsync(Camera camera) {
        new Thread(() -> startConnect(camera)).start();
    }

    private String resolveMasterSn(String deviceId) {
        // An id missing from the cache resolves to itself. For a child B of master A, the result
        // is "A".
        Camera cameraDevice = MainApplication.getInstance().getDeviceCache().get(deviceId);
        if (cameraDevice == null) {
            return deviceId;
        }
        return cameraDevice.isMultipleCamera() ? cameraDevice.master : deviceId;
    }

    private String resolveConnectSn(Camera cameraDevice) {
        // Same rule as resolveMasterSn, but taken from a Camera already in hand, with no cache
        // lookup.
        return cameraDevice.isMultipleCamera() ? cameraDevice.master : cameraDevice.deviceId;
    }

    public void registerCallback() {
        // init and start both register, so link messages reach onMsg.
        CallbackService.regIMsg(this);
    }

    public void unregisterCallback() {
        CallbackService.unregIMsg(this);
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    public void connect(String sn) {
        // Not forced, so isConnectable decides whether anything happens.
        connectDevice(sn, false);
    }

    public void connectDevice(String deviceSn, boolean forceConnect) {
        Camera camera = MainApplication.getInstance().getDeviceCache().get(deviceSn);
        // Only shared multi-cameras are looked up under their master. Every other device is looked
        // up under its own id.
        if (camera != null && camera.isShare() && camera.isMultipleCamera()) {
            String connectSn = resolveMasterSn(deviceSn);
            LinkInfo linkInfo = linkInfos.get(connectSn);
            // A link in status 0 is marked 2 and torn down, which invalidates its entry. It is
            // then rebuilt with the callback it already held; because the entry is now invalid,
            // connectInternal resets it instead of returning early.
            if (linkInfo != null && linkInfo.getStatus() == 0) {
                linkInfo.setStatus(2);
                disconnect(deviceSn, false);
                connectInternal(deviceSn, forceConnect, linkInfo.getConnectCallback());
            } else {
                // With no usable entry the connect carries no callback.
                connectInternal(deviceSn, forceConnect, null);
            }
        } else {
            LinkInfo linkInfo = linkInfos.get(deviceSn);
            if (linkInfo != null && linkInfo.getStatus() == 0) {
                linkInfo.setStatus(2);
                disconnect(deviceSn, false);
                connectInternal(deviceSn, forceConnect, linkInfo.getConnectCallback());
            } else {
                connectInternal(deviceSn, forceConnect, null);
            }
        }
    }

    public void connectWithCallback(@NonNull String deviceSn, LinkInfo.MessageCallback callback) {
        // Not forced, so devices that isConnectable refuses are left alone.
        connectInternal(deviceSn, false, callback);
    }

    public void connectInternal(@NonNull String deviceSn, boolean forceConnect, LinkInfo.MessageCallback callback) {
        if (TextUtils.isEmpty(deviceSn)) {
            return;
        }

        // forceConnect skips the online, validity and multi-camera checks, for example for a
        // camera the cache reports offline.
        if (!forceConnect && !isConnectable(deviceSn)) {
            return;
        }
        String connectSn = resolveMasterSn(deviceSn);
        // Valid entry in status 0: do nothing. Valid in status 1: refresh and return without
        // calling the callback. Valid in status 2, or any invalid entry: reset with the new
        // callback and connect. Any other status on a valid entry probes without a reset.
        if (linkInfos.containsKey(connectSn)) {
            if (linkInfos.get(connectSn).isValid()) {
                if (linkInfos.get(connectSn).getStatus() == 0) {
                    return;
                }

                if (linkInfos.get(connectSn).getStatus() == 1) {
                    refreshDeviceStatus(deviceSn, 2);  //刷新下device在线状态
                    return;
                }

                if (linkInfos.get(connectSn).getStatus() == 2) {
                    linkInfos.get(connectSn).reset(callback);
                }
            } else {
                linkInfos.get(connectSn).reset(callback);
            }
        } else {
            // A first connect for this link id stores the callback with the new entry.
            LinkInfo linkInfo = new LinkInfo(connectSn, callback);
            linkInfos.put(connectSn, linkInfo);
        }

        LinkInfo linkInfo = linkInfos.get(connectSn);
        // Only advanced callbacks hear about the attempt starting, and they get the device id, not
        // the link id.
        if (linkInfo.getConnectCallback() != null && linkInfo.getConnectCallback() instanceof LinkInfo.MessageAdvancedCallback) {
            ((LinkInfo.MessageAdvancedCallback) linkInfo.getConnectCallback()).onConnecting(deviceSn);
        }
        // The probe picks the LAN or remote path from the camera's kind and capability.
        probeLan(deviceSn);
    }

    public void connectWithCallbackDefault(@NonNull String deviceSn, LinkInfo.MessageCallback callback) {
        connectWithCallbackAndFlag(deviceSn, false, callback);
    }

    public void connectWithCallbackAndFlag(@NonNull String deviceSn, boolean forceConnect, LinkInfo.MessageCallback callback) {
        // Unlike connectInternal, a found entry always gets the new callback first, even a null
        // one.
        String connectSn = resolveMasterSn(deviceSn);
        LinkInfo linkInfo = linkInfos.get(connectSn);
        if (linkInfo != null) {
            linkInfo.setConnectCallback(callback);
            if (linkInfo.getStatus() == 0) {
                linkInfo.setStatus(2);
                disconnect(deviceSn, false);
                // The link torn down here is always built again, also for a gateway's child camera,
                // whose own id isConnectable refuses (its gateway's entry connects the link).
                connectInternal(deviceSn, true, linkInfo.getConnectCallback());
            } else if (linkInfo.getStatus() == 1) {
                // An existing link answers the new callback at once and opens nothing.
                if (linkInfo.getConnectCallback() != null) {
                    linkInfo.getConnectCallback().onConnectSuccess(linkInfo);
                }
            } else if (linkInfo.getStatus() == 2) {
                // A link in status 2 gets a fresh attempt with the caller's force flag. Any status
                // other than 0, 1 or 2 does nothing here.
                connectInternal(deviceSn, forceConnect, callback);
            }
        } else {
            connectInternal(deviceSn, forceConnect, callback);
        }
    }

    public boolean isConnected(String deviceSn) {
        if (TextUtils.isEmpty(deviceSn)) {
            return false;
        }
        // A child camera is connected through its master's link.
        String connectSn = resolveMasterSn(deviceSn);
        // Only status 1 counts; a missing entry is not connected.
        return linkInfos.containsKey(connectSn)  && linkInfos.get(connectSn).getStatus() == 1;
    }

    public void wakeUp() {
        // The reset runs later on the main looper, so it cannot race with case 20 changing the
        // count.
        handler.post(()->resetWakeUpCount());
    }

    public void reconnectAll() {
        // Records masters already rebuilt in this pass, so children of one master rebuild the link
        // only once.
        ArrayList<String> connectedDevices = new ArrayList<>();
        List<String> deviceIds = MainApplication.getInstance().getDeviceCache().getAllDeviceIds();
        for(String sn:deviceIds){
            if(isConnectable(sn)){
                Camera camera = MainApplication.getInstance().getDeviceCache().get(sn);
                String connectSn = resolveMasterSn(sn);
                LinkInfo linkInfo = linkInfos.get(connectSn);
                // Only devices that already have an entry are rebuilt; devices never connected are
                // skipped.
                if (camera != null && linkInfo != null) {
                    // Shown as down while the link is rebuilt; handler case 10 sets 2 again on
                    // success.
                    refreshDeviceStatus(sn, 1);
                    //同一主设备只连接一次
                    if (camera.isMultipleCamera()) {
                        boolean exist = false;
                        for (String connected : connectedDevices) {
                            if (TextUtils.equals(connected, connectSn)) {
                                exist = true;
                                break;
                            }
                        }
                        if (!exist) {
                            connectedDevices.add(connectSn);
                            disconnect(sn, false);
                            Logger2.log("Play___Test", "======DISCONNECT=initLink=========");
                            // The entry is marked 2 and invalid, so connectInternal takes its
                            // reset path. The stored callback is reused for the new attempt.
                            linkInfo.setStatus(2);
                            linkInfo.setValid(false);
                            connectWithCallback(sn, linkInfo.getConnectCallback());
                        }
                    } else {
                        disconnect(sn, false);
                        Logger2.log("Play___Test", "======DISCONNECT=initLink=========");
                        linkInfo.setStatus(2);
                        linkInfo.setValid(false);
                        connectWithCallback(sn, linkInfo.getConnectCallback());
                    }
                }
            }
        }
    }

    public void sendCommand(String deviceSn, String command, int commandId) {
        // The id goes to the native layer as given, without resolving it to a master. The payload
        // is null with length 0, and 127 is passed unchanged.
        AppAPI.APP_send(deviceSn, command, commandId, null, 0, 127);
    }

    public void setIdPool(ArrayList<Integer> ids){
        // A null or empty list makes nextId count from sequence.
        idPool = ids;
    }

    public Integer nextId(){
        // Synchronized on this, the same monitor as disconnect and disconnectIfUnused, not on
        // lock.
        synchronized (this) {
            if (idPool == null || idPool.size() == 0) {
                return sequence++;
            }

            // A random pooled id is taken and removed, so it is handed out once. For example, pool
            // [5, 9, 12] with index 1 returns 9 and leaves [5, 12].
            int i = new Random().nextInt(idPool.size());
            int id = idPool.get(i);
            idPool.remove(i);
            return id;
        }
    }

    public void setServerInfoAsync(String sn, String serverInfo) {
        // Runs on a new thread because setServerInfoOnce may wait for lock while a connect sleeps
        // its 500 ms.
        new Thread(() -> setServerInfoOnce(sn,serverInfo)).start();
    }

    public synchronized void disconnect(String deviceSn, boolean removeLinkInfo) {
        // A child id acts on its master's link, so with removeLinkInfo true, disconnecting child B
        // of A drops entry A for every child of A.
        String connectSn = resolveMasterSn(deviceSn);
        if (linkInfos.containsKey(connectSn)) {
            // An entry already invalid returns here, so it is neither disconnected again nor
            // removed, whatever removeLinkInfo says.
            if (!linkInfos.get(connectSn).isValid()) {
                return;
            }
            // Marking the entry invalid makes the handler ignore later state messages for it.
            linkInfos.get(connectSn).setValid(false);
        }

        if (removeLinkInfo) {
            linkInfos.remove(connectSn);
        }

        // A missing entry still gets a native disconnect. The teardown runs on its own thread
        // because disconnectLink sleeps.
        new Thread(() -> disconnectLink(connectSn)).start();
    }

    public void disconnectAll() {
        if (linkInfos.size() <= 0) {
            return;
        }

        for (Map.Entry<String, LinkInfo> linkInfoEntry : linkInfos.entrySet()) {
            // Only links in status 1 get a native disconnect; all the others are just marked
            // invalid.
            if (linkInfoEntry.getValue().getStatus() == 1) {
                disconnect(linkInfoEntry.getKey(), false);
            }
            linkInfoEntry.getValue().setValid(false);
        }
        // With the map empty, state messages still in flight find no entry and are dropped by the
        // handler.
        linkInfos.clear();
    }

    public synchronized void disconnectIfUnused(String deviceSn) {
        Camera camera = MainApplication.getInstance().getDeviceCache().get(deviceSn);
        // Only cloud-only cameras go past this point; any other camera keeps its link here.
        if (!CloudStorageHelper.instance.isCloudOnly(camera)) {
            return;
        }
        String connectSn = resolveMasterSn(deviceSn);
        // Running downloads on the link keep it open.
        if (DownloadRepository.getInstance().hasActiveTasksForDevice(connectSn)) {
            return;
        }
        if (linkInfos.containsKey(connectSn)) {
            if (!linkInfos.get(connectSn).isValid()) {
                return;
            }
            linkInfos.get(connectSn).setValid(false);
        }
        // The entry is removed even when none existed, and the delayed teardown runs anyway.
        linkInfos.remove(connectSn);
        new Thread(() -> disconnectLinkDelayed(connectSn)).start();
    }

    public Map<String, LinkInfo> getLinkInfos() {
        // Returns the shared map itself, so changes made by callers affect this manager.
        return linkInfos;
    }

    /**
     * Device ids held awake by setWakeUp, stored as given without resolving to a master; stop
     * leaves these linked.
     */
    private final java.util.Set<String> wakeUps = Collections.synchronizedSet(new java.util.HashSet<>());
    /**
     * A missing id or a null value reads as false in isAlarmEnabled.
     */
    private final Map<String, Boolean> alarmEnabled = Collections.synchronizedMap(new ArrayMap<>());

    public Map<String, LinkInfo> getLinkInfoMap() {
        return linkInfos;
    }

    /** Keeps links to the account's devices: drops links of devices that are gone and connects the rest that keep a standing link. */
    public void updateDevices(List<Camera> devices) {
        if (devices == null) return;
        // Holds each device id and, for multi-cameras, the master, so master-keyed entries
        // survive. For example, single A and child B of M give [A, B, M].
        List<String> ids = new ArrayList<>();
        for (Camera c : devices) {
            if (c == null) continue;
            ids.add(c.deviceId);
            if (c.isMultipleCamera()) ids.add(c.master);
        }
        // Iterates over a copy, so disconnect with removal can change linkInfos during the loop.
        for (String sn : new ArrayList<>(linkInfos.keySet())) {
            if (!ids.contains(sn)) disconnect(sn, true);
        }
        for (Camera c : devices) {
            // Cloud-only cameras and link ids that already have an entry are skipped. A second
            // child of the same master is also skipped, because the first child's connectInternal
            // adds the entry at once. connect is not forced, so isConnectable filters too.
            if (c != null && !CloudStorageHelper.instance.isCloudOnly(c) && !linkInfos.containsKey(resolveConnectSn(c))) connect(c.deviceId);
        }
    }

    public void reconnect() {
        reconnectAll();
    }

    public void start() {
        // Registers again with the callback service and resets the wake-up count on the main
        // looper.
        registerCallback();
        wakeUp();
    }

    public void startServices() {
        start();
    }

    /** While the app is in the background devices stay linked so calls and alarms reach it. */
    public void setDeviceVisible(String deviceSn, boolean visible) {
        // Showing a device connects it without force. Hiding it disconnects but keeps the entry,
        // so a later connect resets that entry instead of creating one.
        if (visible) connect(deviceSn);
        else disconnect(deviceSn, false);
    }

    public void unbindDevice(String deviceSn) {
        // Removes the link entry as well.
        disconnect(deviceSn, true);
    }

    /** Drops an on-demand camera's link when the screen that needed it closes, unless it is held awake. */
    public void stop(String deviceId) {
        // The wake-up check uses the id as given; disconnectIfUnused then applies its cloud-only
        // and download checks.
        if (!wakeUps.contains(deviceId)) disconnectIfUnused(deviceId);
    }

    public void connectDevice(String deviceSn, LinkInfo.MessageCallback callback) {
        connectWithCallbackAndFlag(deviceSn, false, callback);
    }

    public void connectDevice(String deviceSn, boolean forceConnect, LinkInfo.MessageCallback callback) {
        connectWithCallbackAndFlag(deviceSn, forceConnect, callback);
    }

    /** A link already up answers the callback at once (the screens that play wait for it). */
    public void connect(String deviceSn, LinkInfo.MessageCallback callback) {
        connectWithCallbackAndFlag(deviceSn, false, callback);
    }

    /** Drops the callback of the device's link, so later connect answers go nowhere. */
    public void removeMessageCallback(String deviceSn) {
        // The callback is cleared on the master's link, which all its children share.
        LinkInfo linkInfo = linkInfos.get(resolveMasterSn(deviceSn));
        if (linkInfo != null) linkInfo.setConnectCallback(null);
    }

    public void connectLink(String deviceSn, LinkInfo.MessageCallback callback) {
        // Forced, so a status-0 or missing link is built even for devices isConnectable refuses.
        connectWithCallbackAndFlag(deviceSn, true, callback);
    }

    public void disconnect(String deviceSn) {
        // Keeps the entry, unlike disconnectCamera and disconnectDevice.
        disconnect(deviceSn, false);
    }

    public void disconnectCamera(String deviceSn) {
        disconnect(deviceSn, true);
    }

    public void disconnectDevice(String deviceSn) {
        disconnect(deviceSn, true);
    }

    public boolean isDeviceSessionActive(String deviceSn) {
        return isConnected(resolveMasterSn(deviceSn));
    }

    public void activateDeviceSession(String deviceSn) {
        // Forced. A link in status 0 is torn down and rebuilt, and any other link goes through
        // connectInternal as forced.
        connectDevice(deviceSn, true);
    }

    /** A hibernating camera is disconnected; waking it connects again. */
    public void updateHibernateState(String deviceSn, boolean hibernating) {
        // Hibernating removes the entry. Waking connects without force, so isConnectable still
        // decides.
        if (hibernating) disconnect(deviceSn, true);
        else connect(deviceSn);
    }

    public boolean isWakeUp(String deviceSn) {
        return wakeUps.contains(deviceSn);
    }

    /** Holds a battery camera awake (connected) while settings are open. */
    public void setWakeUp(String deviceSn, boolean awake) {
        if (awake) {
            // The id is added before connecting, so stop leaves the new link alone.
            wakeUps.add(deviceSn);
            wakeUp();
            connectDevice(deviceSn, true);
        } else {
            // Releasing only forgets the id; nothing is disconnected here, unlike stopWakeUp.
            wakeUps.remove(deviceSn);
        }
    }

    public void wakeUpCamera(String deviceSn) {
        setWakeUp(deviceSn, true);
    }

    public void stopWakeUp(String deviceSn) {
        wakeUps.remove(deviceSn);
        // The link is dropped only if disconnectIfUnused finds the camera cloud-only and no
        // downloads running.
        disconnectIfUnused(deviceSn);
    }

    public void releaseWakeup(String deviceSn) {
        stopWakeUp(deviceSn);
    }

    public boolean isAlarmEnabled(String deviceSn) {
        // A missing id or a null value both read as false.
        return Boolean.TRUE.equals(alarmEnabled.get(deviceSn));
    }

    public void setAlarmEnabled(String deviceSn, Boolean enabled) {
        alarmEnabled.put(deviceSn, enabled);
    }

    @Override
    public void onMsg(String sSN, int nMsgType, byte[] pMsg, int nMsgLen, String object, int param1, int param2) {
        // The type is logged in hex, so the constants below read in decimal and hex differ in the
        // log.
        Logger2.log(tag, String.format("sSN:%s\tnMsgType:%x", sSN, nMsgType));
        if(TextUtils.isEmpty(sSN)){
            return;
        }
        switch (nMsgType) {
            // Native connect-state report; its status is passed on to the handler as the message
            // what.
            case 153: {
                connectState = new MSG_CONNECT_STATE(pMsg);
                Logger2.log(tag, "sn:" + sSN+ "\teConnectStatus:" + connectState.getConnectStatus() + "\tnConnMode:" + connectState.getConnMode());
                // The connection type is recorded for status 10 before any link checks, so reports
                // for unknown links count too. Mode 1 gives "P2P", 2 gives "RELAY", anything else
                // "NO_TYPE".
                if(connectState.getConnectStatus() == 10){
                    String con_type="";
                    if(connectState.getConnMode() == 1){
                        con_type = "P2P";
                    }else if(connectState.getConnMode() == 2){
                        con_type = "RELAY";
                    }else{
                        con_type = "NO_TYPE";
                    }
                    AnalyticsHelper.getInstance(AppContextProvider.Companion.getInstance().getContext()).setProperty(AnalyticsHelper.CONNECT_TYPE, con_type);
                }

                // sSN is taken as the link id; reports for missing or invalidated entries go no
                // further.
                LinkInfo linkInfo = linkInfos.get(sSN);
                if (linkInfo != null && linkInfo.isValid()) {
                    Camera camera = MainApplication.getInstance().getDeviceCache().get(sSN);
                    if (camera != null) {
                        if (!DeviceInfoDictionary.isSupport(camera.deviceMode)) {  //不支持的设备
                            EventBus.getDefault().post(new DeviceEvent2(sSN));
                            return;
                        }

                        // A shared camera that is no longer valid only gets a UI refresh, and its
                        // link status is left unchanged.
                        if (camera.isShare() && !camera.isVaild()) {
                            EventBus.getDefault().post(new DeviceEvent2(sSN));
                            return;
                        }
                    }

                    // Hands the state to the main looper, where all LinkInfo status changes from
                    // reports are made.
                    Message msg = handler.obtainMessage();
                    msg.what = connectState.getConnectStatus();
                    msg.obj = sSN;
                    handler.sendMessage(msg);
                }
                break;
            }
            case 0x208: {
                // Marks HTTP ready when an entry exists, but posts the event even without one.
                LinkInfo readyLink = linkInfos.get(sSN);
                if (readyLink != null) readyLink.setHttpReady(true);
                EventBus.getDefault().post(new HttpReadyEvent(sSN));
                break;
            }
            case 0x209: {
                // A visitor call is announced only for a camera whose conStatus is 1.
                Camera camera = MainApplication.getInstance().getDeviceCache().get(sSN);
                if (camera != null && camera.conStatus == 1) {
                    VisitorCallEvent event = new VisitorCallEvent(sSN, null);
                    EventBus.getDefault().post(event);
                }
            }
            break;
        }

        // Checked separately from the switch above.
        switch (nMsgType) {
            case 149:
                MSG_DEV_PARAM_SET msgDevParamSet = new MSG_DEV_PARAM_SET();
                msgDevParamSet.setData(pMsg);
                Logger2.log(tag, "E_MSG_DEV_PARAM_SET:" + sSN +"\t"+ Arrays.toString(msgDevParamSet.getQualitySupport()));
                Camera camera = MainApplication.getInstance().getDeviceCache().get(sSN);
                if (camera != null) {
                    // The supported video qualities from the device replace the ones cached on the
                    // camera.
                    camera.setVideoQualities(msgDevParamSet.getQualitySupport());
                }
                break;
        }
    }

    /**
     * Runs on the main looper. Every what value carries a String id in obj, put there by onMsg or
     * by the wake-up code.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(android.os.Message msg) {
            String deviceSn = (String) msg.obj;
            Camera cameraDevice = MainApplication.getInstance().getDeviceCache().get(deviceSn);
            List<String> cloneList = new ArrayList<>();
            // An id that is not a cached device is treated as a master: its cached children are
            // collected and get the status refreshes instead. For example, master M with children
            // B and C gives [B, C].
            if (cameraDevice == null) {
                Collection<Camera> cameraDeviceList = MainApplication.getInstance().getDeviceCache().getAllDevices();
                for (Camera camera : cameraDeviceList) {
                    String master = camera.master;
                    if (master != null && !TextUtils.isEmpty(master) && TextUtils.equals(camera.master, deviceSn)) {
                        cloneList.add(camera.deviceId);
                    }
                }
            }

            LinkInfo linkInfo = linkInfos.get(deviceSn);
            if (linkInfo == null || !linkInfo.isValid()) {   //已经无效的link信息，就不处理
                return;
            }

            switch (msg.what) {
                case 10: {
                    // The end log matches the start log's LAN or remote prefix and repeats the
                    // attempt's start timestamp.
                    if (linkInfo.isLan()) {
                        LogUtil.logInfo("l_connection_end " + linkInfo.getDeviceId() + " " + linkInfo.getTimestamp());
                    } else {
                        LogUtil.logInfo("r_connection_end " + linkInfo.getDeviceId() + " " + linkInfo.getTimestamp());
                    }
                    //连接成功
                    linkInfo.setStatus(1);
                    if (cloneList.size() > 0) {
                        for (String sn : cloneList) {
                            refreshDeviceStatus(sn, 2);
                        }
                    } else {
                        refreshDeviceStatus(deviceSn, 2);
                    }

                    // Counters are reset only when a callback answered. Without one, the next
                    // message 20 sees status 1 and ends the cycle.
                    if (linkInfo.getConnectCallback() != null) {
                        linkInfo.getConnectCallback().onConnectSuccess(linkInfo);
                        wakeUpCount = 0;
                        retryEnabled = false;
                    }
                    break;
                }
                case 2:
                case 3:
                case 4:
                case 5:
                case 6: {
                    // States 2 to 6 mark the link 2 and rebuild it at once with the stored
                    // callback.
                    linkInfo.setStatus(2);
                    if (cloneList.size() > 0) {
                        boolean first = false;
                        for (String sn : cloneList) {
                            refreshDeviceStatus(sn, 1);
                            if (first) {
                                continue;
                            }

                            // only the first sub device reconnects the shared master link
                            first = true;
                            // Disconnecting a child resolves to the master, so the master's entry
                            // becomes invalid and connectWithCallback resets it.
                            disconnect(sn, false);

                            Logger2.log("Play___Test","======DISCONNECT=initLink=========");
                            connectWithCallback(sn, linkInfo.getConnectCallback());
                        }
                    } else {
                        refreshDeviceStatus(deviceSn, 1);
                        disconnect(deviceSn, false);  //断开原来网络链接

                        Logger2.log("Play___Test", "======DISCONNECT=initLink=========");
                        // Not forced, so isConnectable still decides whether the link is rebuilt.
                        connectWithCallback(deviceSn, linkInfo.getConnectCallback());
                    }
                    break;
                }
                case 0:
                case 1: {
                    // States 0 and 1 only mark the link 0 and show it as down. Rebuilding waits
                    // for a later connectDevice or connectWithCallbackAndFlag call, which rebuilds
                    // links in status 0.
                    linkInfo.setStatus(0);
                    if (cloneList.size() > 0) {
                        for (String sn : cloneList) {
                            refreshDeviceStatus(sn, 1);
                        }
                    } else {
                        refreshDeviceStatus(deviceSn, 1);
                    }
                    break;
                }
                // wake-up retry, up to 10 times
                case 20:{
                    LinkInfo linkInfo2 = linkInfos.get(deviceSn);
                    Logger2.d("content___Test","wake up time ===" + wakeUpCount);
                    // The cycle stops as soon as the link reaches status 1.
                    if (linkInfo2 != null && linkInfo2.getStatus() != 1) {
                        // Counts 0 to 9 each send a wake-up, so up to 10 are sent. For example, at
                        // count 9 one more goes out and the count becomes 10; the next message
                        // gives up.
                        if (wakeUpCount < 10) {
                            scheduleWakeUpMessage(deviceSn);
                            wakeUpCount += 1;
                        } else {
                            Logger2.d("content___Test","removeMessages" + wakeUpCount);
                            // Giving up clears queued retries, reports -1 to the callback and
                            // removes the entry. retryEnabled is cleared so late wake-up answers
                            // post nothing.
                            handler.removeMessages(20);
                            if (linkInfo.getConnectCallback() != null)
                                linkInfo.getConnectCallback().onConnectFail(deviceSn, -1);
                            disconnect(deviceSn, true);
                            retryEnabled = false;
                            wakeUpCount = 0;
                        }

                    } else {
                        handler.removeMessages(20);
                    }
                    break;
                }
            }
        }
    };
}
