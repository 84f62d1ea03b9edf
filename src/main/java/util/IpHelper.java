package util;

import android.app.Activity;

/** The address of the access point the phone is joined to (the camera in soft-AP pairing). */
public class IpHelper {
    private final app.wifi2.WifiHelper wifi;

    public IpHelper(Activity activity) {
        wifi = new app.wifi2.WifiHelper(activity);
    }

    public String getIp() {
        return wifi.getGatewayAddress();
    }
}
