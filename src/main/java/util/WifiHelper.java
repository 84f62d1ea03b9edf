package util;

import android.app.Activity;

/** The Wi-Fi helper (app.wifi2.WifiHelper) with the names the soft-AP pairing screen uses. */
public class WifiHelper extends app.wifi2.WifiHelper {

    public WifiHelper(Activity activity) {
        super(activity);
    }

    public String getSsid() { return getCurrentSsid(); }
    public boolean isConnectedTo(String ssid) { return isConnectedToWifi(ssid); }

    /** Leaves the device's access point. */
    public void removeConfiguredNetwork(String ssid) { disconnect(ssid); }
}
