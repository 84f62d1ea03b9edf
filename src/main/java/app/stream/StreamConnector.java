/*
 * Tries connection modes for a device's live stream in order, and reports either the first stream
 * URL found or that every mode failed. A FIFO queue built from the LiveConfig policy holds mode 0
 * (local network) first, then mode 2 once if p2p or relay is enabled. startConnect acts on the
 * head of the queue. Each failure path calls advanceMode, which drops the head and starts the next
 * mode, or calls onExhausted when none are left. Results arrive through asynchronous DeviceApiUnit
 * callbacks, and reset rebuilds the queue for another attempt.
 */
package app.stream;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import util.ToastUtil;

import java.util.LinkedList;
import java.util.NoSuchElementException;
import java.util.Queue;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.support.core.api.ApiCallback;
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit;
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig;
import net.jalvinex.wansviewplus.support.core.bean.LanProbeBean;
import net.jalvinex.wansviewplus.support.core.bean.LivePolicyBean;
import net.jalvinex.wansviewplus.support.core.bean.LiveSrcBean;
import net.jalvinex.wansviewplus.support.utils.NetworkUtil;

public class StreamConnector {
    private Context context;
    private ConnectListener listener;
    private LiveConfig config;
    private DeviceApiUnit apiUnit;
    /**
     * This queue is public and mutable. initModeQueue only ever puts mode codes 0 and 2 into it.
     */
    public Queue<Integer> modeQueue;
    private Handler handler;
    /**
     * startConnect sets this before each request, and onStreamReady passes it back so the listener
     * knows which mode succeeded.
     */
    private int connectType;

    public interface ConnectListener {
        void onExhausted();

        void onStreamReady(int connectType, String url);
    }

    public StreamConnector(Context context, LiveConfig config, ConnectListener listener) {
        this.config = config;
        this.context = context;
        this.listener = listener;
        this.apiUnit = new DeviceApiUnit(context);
        initModeQueue();
    }

    private void requestStream(final int type) {
        LiveConfig o = this.config;
        // A quality of 0 is sent as 1; any other value is passed through unchanged.
        int quality = (o.streamQuality == 0) ? 1 : o.streamQuality;
        apiUnit.getLiveSrc(o.deviceId, type, quality, new ApiCallback<LiveSrcBean>() {
            @Override
            public void onSuccess(LiveSrcBean bean) {
                if (bean == null || bean.stream == null) {
                    // The toast appends "700" followed by the request type; for example, type 3
                    // shows "(7003)".
                    ToastUtil.show(context.getResources().getString(R.string.play_connected_failed) + "(700" + type + ")");
                    advanceMode();
                    return;
                }
                // Both request types used here, 1 and 3, report the stream's localUrl.
                switch (type) {
                    case 1:
                        listener.onStreamReady(connectType, bean.stream.localUrl);
                        break;
                    case 3:
                        listener.onStreamReady(connectType, bean.stream.localUrl);
                        break;
                }
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtil.show(context.getResources().getString(R.string.play_connected_failed) + "(700" + type + ")");
                advanceMode();
            }
        });
    }

    private void initModeQueue() {
        modeQueue = new LinkedList<>();
        // Mode 0 is always first, so the local path is tried before any remote one.
        modeQueue.offer(Integer.valueOf(0));
        if (config != null && config.policy != null) {
            // The contains(2) checks keep mode 2 to a single entry. For example, p2p=1 and relay=1
            // give [0, 2], while both at 0 give [0].
            if (config.policy.p2p == 1 &&
                    !modeQueue.contains(2)) {
                modeQueue.offer(Integer.valueOf(2));
            }
            if (config.policy.relay == 1 &&
                    !modeQueue.contains(2)) {
                modeQueue.offer(Integer.valueOf(2));
            }
        }
    }

    private void probeLan() {
        // The stream is requested whenever the probe succeeds, whatever the bean contains. The
        // probe passes uid, deviceId and 500L.
        apiUnit.lanProbe(config.uid, config.deviceId, 500L, new ApiCallback<LanProbeBean>() {
            @Override
            public void onSuccess(LanProbeBean bean) {
                requestStream(1);
            }

            @Override
            public void onFail(int code, String msg) {
                advanceMode();
            }
        });
    }

    /**
     * The queue must not be empty here; after onExhausted, call reset() before starting again.
     */
    public void startConnect() {
        if (modeQueue == null) {
            initModeQueue();
        }
        try {
            int mode = modeQueue.peek().intValue();
            switch (mode) {
                case 0:
                    connectType = 0;
                    // The local path is used only on Wi-Fi and only when the config's ssid equals
                    // ServiceConfig.wanIp; otherwise the next mode is tried.
                    if (NetworkUtil.getNetworkType(context) == NetworkUtil.NetworkType.NETWORK_WIFI &&
                            TextUtils.equals(this.config.ssid, ServiceConfig.wanIp)) {
                        probeLan();
                        break;
                    }
                    advanceMode();
                    break;
                case 2:
                    connectType = 2;
                    requestStream(3);
                    break;
                default:
                    advanceMode();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reset() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
        initModeQueue();
    }

    /**
     * Trace with the queue [0, 2] on mobile data: mode 0 fails the Wi-Fi check, removing it leaves
     * [2], and startConnect requests type 3. If that also fails, removing it leaves [], and
     * onExhausted fires.
     */
    public void advanceMode() {
        try {
            modeQueue.remove();
            if (modeQueue.size() > 0) {
                startConnect();
            } else {
                listener.onExhausted();
            }
        } catch (NoSuchElementException e) {
            listener.onExhausted();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
