/*
 * Runs a Wi-Fi check each time this screen starts. When Wi-Fi is on and a network is connected but
 * WifiHelper's connected-to-Wi-Fi check fails, it opens the system Wi-Fi settings. The helper is
 * created in initData and must exist before onStart uses it.
 */
package net.jalvinex.wansviewplus.main.device.GSeriesGateway.addDevice;

import android.content.Intent;
import android.provider.Settings;

import app.wifi2.WifiHelper;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;

public class AddGWifiSetActivity extends BaseTittleActivity {
    private WifiHelper wifiHelper;


    @Override
    protected void onStart() {
        super.onStart();
        checkWifiState();
    }


    private void checkWifiState() {
        // Both checks must pass first, so with Wi-Fi off or no network nothing is opened.
        if (wifiHelper.isWifiEnabled() && wifiHelper.isNetworkConnected()) {
            if (!wifiHelper.isConnectedToWifi("")) {
                openWifiSettings();
            }
        }
    }

    private void openWifiSettings() {
        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_g_wifi_set;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }


    @Override
    protected void initData() {
        super.initData();
        wifiHelper = new WifiHelper(this);
    }


    @Override
    protected void initView() {
        super.initView();
    }
}
