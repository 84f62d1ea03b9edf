/*
 * Wraps the system WifiManager and ConnectivityManager, obtained from an activity, to join and
 * leave Wi-Fi networks by name, read the gateway address and current SSID, list scan results and
 * hold a Wi-Fi lock. New configurations are open ones: connectToNetwork removes any saved
 * configuration for the SSID, registers a fresh one with no key management and enables it. Saved
 * configurations are matched by the SSID wrapped in double quotes, the same form
 * createConfiguration writes.
 */
package app.wifi2;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import log.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class WifiHelper {
    private WifiManager wifiManager;

    private ConnectivityManager connectivityManager;
    /**
     * Created once in the constructor and not held until acquireWifiLock is called.
     */
    WifiManager.WifiLock wifiLock ;

    public WifiHelper(Activity activity) {
        wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        connectivityManager = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE));
        wifiLock = wifiManager.createWifiLock("test");
    }



    // ==================================主要内部方法=================================

    /**
     *  创建WifiConfiguration
     *
     * @param SSID wifi的名字
     * @return  规则
     */
    private WifiConfiguration createConfiguration(String SSID) {
        WifiConfiguration configuration = new WifiConfiguration();
        configuration.allowedAuthAlgorithms.clear();
        configuration.allowedGroupCiphers.clear();
        configuration.allowedKeyManagement.clear();
        configuration.allowedPairwiseCiphers.clear();
        configuration.allowedProtocols.clear();
        // Quoted as the stored form expects, e.g. Cam is stored as "Cam"; only NONE is left in key
        // management, so the network is added without a password.
        configuration.SSID = "\"" + SSID + "\"";
        configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        return configuration;
    }

    /**
     *  查找WifiConfiguration
     *
     * @param SSID wifi名字
     * @return  WifiConfiguration配置
     */
    private WifiConfiguration findConfiguration(String SSID) {

        // Returns null when the list is unavailable or no saved SSID matches; the first match
        // wins.
        List<WifiConfiguration> configurations = wifiManager.getConfiguredNetworks();
        if (configurations == null) {
            return null;
        }
        for (WifiConfiguration configuration :  configurations) {
            if (configuration.SSID.equals("\"" + SSID + "\"")) {
                return configuration;
            }
        }
        return null;
    }




    /**
     *  检测定位操作系统
     *
     *
     */
    public static boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean networkProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean gpsProvider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        // networkProvider holds the GPS state and gpsProvider the network state; the result needs
        // only one of them enabled.
        return networkProvider || gpsProvider;

    }



    // =================== 数字转 IP字符串 (192.168.0.1) ======================
    private String formatIpAddress(long ip){

        return String.valueOf(( int ) (ip & 0xFF)) + "." +
                String.valueOf(( int ) (ip >> 8 & 0xFF)) + "." +
                String.valueOf(( int ) (ip >> 16 & 0xFF)) + "." +
                String.valueOf(( int ) (ip >> 24 & 0xFF ));
    }

    // ==================================外部调用方法=================================

    /**
     *  解除绑定 wifi
     * @param SSID 要移除的网络ID
     * @return success
     */
    private boolean removeNetwork(int SSID){
        return wifiManager.removeNetwork(SSID);
    }

    /**
     *  解除绑定Wi-Fi
     * @param SSID wifi的名称
     * @return success
     */
    private boolean forgetNetwork (String SSID){

        if(findConfiguration(SSID) != null){

            // The configuration is looked up a second time; requireNonNull throws if it has
            // vanished in between.
            return removeNetwork(Objects.requireNonNull(findConfiguration(SSID)).networkId);
        }else {
            return false;
        }

    }



    /**
     *  链接 Wi-Fi热点
     * @param SSID wifi名字
     * @return success
     */
    public boolean connectToNetwork(String SSID){

        int mNeed;

        // Three cases: a saved configuration was removed and a fresh open one is added; removal
        // failed but the configuration exists, so its id is reused; nothing is saved, so a new one
        // is added.
        if(forgetNetwork(SSID)){
            //重新连接
            mNeed = wifiManager.addNetwork(createConfiguration(SSID));
        }else {
            if(findConfiguration(SSID) != null) {
                mNeed = Objects.requireNonNull(findConfiguration(SSID)).networkId;
            }else {
                //重新创建
                mNeed = wifiManager.addNetwork(createConfiguration(SSID));
            }

        }


        // addNetwork returns -1 on failure, which enableNetwork rejects; true also asks the system
        // to disable the other saved networks.
        return wifiManager.enableNetwork(mNeed, true);

    }

    /**
     * 断开连接Wi-Fi热点
     * @param SSID Wi-Fi的名字
     */
    public void disconnect(String SSID) {
        WifiConfiguration configuration = findConfiguration(SSID);
        if(configuration != null) {
            wifiManager.disableNetwork(configuration.networkId);
        }
        // Drops the current connection even when no saved configuration matches the name.
        wifiManager.disconnect();
    }

    /**
     * 获取热点的网关地址
     *
     */
    public String getGatewayAddress(){
        // 获取DHCP信息
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        // 网关IP地址
        long getewayIp = dhcpInfo.gateway;

        // gateway is an int widened to long, so a negative value keeps its sign bits, but
        // formatIpAddress reads only the low 32 bits.
        return formatIpAddress(getewayIp);
    }

    /**
     *  获取 wifi列表
     */
    public List<ScanResult> getUniqueScanResults(){
        List<ScanResult> results = wifiManager.getScanResults();


        List<ScanResult> filteredScanResults = new ArrayList<>();

        if (results != null && results.size() > 0) {

            HashMap<String, Integer> map = new HashMap<>();

            for (int i = 0; i < results.size(); i++) {
                ScanResult result = results.get(i);
                // Entries with an empty SSID are dropped; the key pairs name and capabilities, so
                // one name with two security types stays twice, while exact repeats keep only the
                // first result, in scan order.
                if (!result.SSID.isEmpty()) {
                    String key = result.SSID + " " + result.capabilities;
                    if (!map.containsKey(key)) {
                        map.put(key, i);
                        filteredScanResults.add(result);
                    }
                }
            }
        }

        return filteredScanResults;
    }

    /**
     * 获取当前网络 SSID
     *
     */
    public String getCurrentSsid(){
        String ssidNet = wifiManager.getConnectionInfo().getSSID();

        // getSSID wraps the name in quotes, which are removed, e.g. "Home" becomes Home.
        return ssidNet.replace("\"","");
    }

    /**
     *  wifi是否开启
     */
    public boolean isWifiEnabled(){
       return wifiManager.isWifiEnabled();
    }

    /**
     *  是否打开wifi连接
     * @return 是否打开wifi连接
     */
    public boolean isNetworkConnected(){
        //获取当前正在使用的网络
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        if (activeNetworkInfo == null) {
            return false;
        }else {
          return   activeNetworkInfo.isConnected();
        }
    }

    /**
     *  是否连接W-IFI
     * @param ssid wifi的名称
     * @return 是否连接wifi
     */
    public boolean isConnectedToWifi(final String ssid) {
        // 如果ssid为null则直接返回false
        if (TextUtils.isEmpty(ssid)) {
            return false;
        }
        String connectedWifiSSID;
        // On API 27 the name comes from the active network's extra info, elsewhere from the
        // connection info; both have their quotes stripped.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info != null && info.isConnected() && info.getExtraInfo() != null) {
                connectedWifiSSID = info.getExtraInfo().replace("\"", "");
            } else {
                connectedWifiSSID = null;
            }
        } else {
            WifiInfo info = wifiManager.getConnectionInfo();
            connectedWifiSSID = info != null ? info.getSSID().replace("\"", "") : null;
        }
        Logger2.info("AddGControlActivity", "打印获取到的wifiName：" + connectedWifiSSID);
        // A containment test also counts, so ssid Cam matches a connected Cam-01.
        if (!TextUtils.isEmpty(connectedWifiSSID) && (connectedWifiSSID.equals(ssid) || connectedWifiSSID.contains(ssid))) {
            return true;
        }
        return false;
    }


    /**
     * 获取WIFI锁
     */
    public void acquireWifiLock() {
            // WifiLock is reference-counted by default, so each call here needs a matching
            // release.
            wifiLock.acquire();
    }

    /**
     * 释放WIFI锁
     */
    public void releaseWifiLock() {
        // Releases once per call; releasing an unheld reference-counted lock throws, which the
        // isHeld check avoids.
        if (wifiLock.isHeld()) {
            wifiLock.release();
        }
    }



    public boolean enableWifi() {
       return wifiManager.setWifiEnabled(true);
    }

    public void startScan() {
        // Results of this scan arrive later through getScanResults, read by getUniqueScanResults;
        // the returned flag is ignored.
        wifiManager.startScan();
    }
}
