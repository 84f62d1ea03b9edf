package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.cloudStorage;

/**
 * Cloud-storage settings of a camera's plan (extras "deviceId", "CloudStorageOrder"); wired
 * cameras share the screen of battery cameras.
 */
public class CloudStorageActivity extends CloudStorageBatteryActivity {
}
