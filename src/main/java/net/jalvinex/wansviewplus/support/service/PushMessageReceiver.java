package net.jalvinex.wansviewplus.support.service;

import android.content.Context;

import com.alibaba.sdk.android.push.MessageReceiver;

import java.util.ArrayList;
import java.util.Map;

import loader.DeviceListLoader;
import net.jalvinex.wansviewplus.main.application.MainApplication;

/**
 * Receives the notices of the Aliyun push channel and hands each to MainService: with the app in
 * front it opens the matching screen, otherwise it shows the notification. With the app closed
 * (no MainService yet) it starts as the home screen does and notifies once the devices, their service
 * URLs and info are known.
 */
public class PushMessageReceiver extends MessageReceiver {

    @Override
    protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        MainService service = MainService.getInstance();
        if (service == null) {
            MainApplication.getInstance().initAfterLogin();
            DeviceListLoader loader = new DeviceListLoader();
            loader.load(list -> loader.loadInfos(list == null ? new ArrayList<>() : list, done -> {
                if (done == null && MainService.getInstance() != null) MainService.getInstance().dispatchMessage(title, null, summary, extraMap);
            }));
            return;
        }
        if (MainApplication.getInstance().isForeground()) {
            service.handleForegroundMessage(extraMap);
        } else {
            service.dispatchMessage(title, null, summary, extraMap);
        }
    }
}
