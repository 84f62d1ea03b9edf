/*
 * Holds the connection settings for one device's live stream in public, mutable fields: policy and
 * capability beans, identifiers, hosts and addresses, and playback preferences. The constructor
 * gives extra, streamQuality, retryCount and autoPlayEnabled their starting values. Every other
 * field keeps the Java default until a caller fills it.
 */
package app.stream;

import android.content.Context;

import net.jalvinex.wansviewplus.support.core.bean.CapabilityBean;
import net.jalvinex.wansviewplus.support.core.bean.LivePolicyBean;

public class LiveConfig {
    public LivePolicyBean policy;

    public CapabilityBean capability;

    public String deviceId;

    public String sn;

    public String[] hosts;

    public int port;

    public String sessionId;

    public String uid;

    public String deviceName;

    public String remark;

    public String ssid;

    public String ip;

    public int channel;

    public boolean enabled;

    public String extra;

    /**
     * This starts at 1, and StreamConnector also sends 0 as 1 when it requests a stream.
     */
    public int streamQuality;

    public int retryCount;

    public boolean autoPlayEnabled;

    private Context context;

    public LiveConfig(Context context) {
        this.extra = "";
        this.streamQuality = 1;
        this.retryCount = 0;
        this.autoPlayEnabled = true;
        this.context = context;
    }
}
