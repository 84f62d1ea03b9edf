/*
 * Reports connectivity facts read from system services. getNetworkType checks the active network's
 * transports and, only for cellular, the telephony data type. getIpAddress walks the network
 * interfaces, and getOperator reads the operator name. Where a service or value is missing, the
 * methods fall back to NETWORK_NO, NETWORK_UNKNOWN or "".
 */
package net.jalvinex.wansviewplus.support.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/** The active network's kind, the device's IPv4 address and the mobile operator. */
public class NetworkUtil {

    public enum NetworkType {
        NETWORK_WIFI, NETWORK_ETHERNET, NETWORK_5G, NETWORK_4G, NETWORK_3G, NETWORK_2G, NETWORK_UNKNOWN, NETWORK_NO
    }

    public static NetworkType getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = cm == null ? null : cm.getNetworkCapabilities(cm.getActiveNetwork());
        // No connectivity service, or no capabilities for the active network, means NETWORK_NO.
        if (caps == null) return NetworkType.NETWORK_NO;
        // Transports are tested in order, so a network reporting both Wi-Fi and cellular counts as
        // NETWORK_WIFI.
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) return NetworkType.NETWORK_WIFI;
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) return NetworkType.NETWORK_ETHERNET;
        if (!caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) return NetworkType.NETWORK_UNKNOWN;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int type;
        try {
            type = tm == null ? TelephonyManager.NETWORK_TYPE_UNKNOWN : tm.getDataNetworkType();
        } catch (SecurityException e) {
            return NetworkType.NETWORK_UNKNOWN;
        }
        switch (type) {
            case TelephonyManager.NETWORK_TYPE_NR: return NetworkType.NETWORK_5G;
            // IWLAN is counted with LTE as 4G.
            case TelephonyManager.NETWORK_TYPE_LTE: case TelephonyManager.NETWORK_TYPE_IWLAN: return NetworkType.NETWORK_4G;
            case TelephonyManager.NETWORK_TYPE_GPRS: case TelephonyManager.NETWORK_TYPE_EDGE: case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT: case TelephonyManager.NETWORK_TYPE_IDEN: case TelephonyManager.NETWORK_TYPE_GSM:
                return NetworkType.NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN: return NetworkType.NETWORK_UNKNOWN;
            // Every code not listed, such as UMTS or HSPA, falls to 3G.
            default: return NetworkType.NETWORK_3G;
        }
    }

    /** The first non-loopback IPv4 address, or "" without one. */
    public static String getIpAddress(Context context) {
        try {
            // Interfaces and addresses are taken in the system's order, and the first non-loopback
            // IPv4 address wins. Any exception during the walk gives "".
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress a : Collections.list(ni.getInetAddresses())) {
                    if (!a.isLoopbackAddress() && a instanceof Inet4Address) return a.getHostAddress();
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    public static String getOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? "" : tm.getNetworkOperatorName();
    }
}
