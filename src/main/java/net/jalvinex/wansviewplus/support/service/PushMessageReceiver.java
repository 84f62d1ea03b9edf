package net.jalvinex.wansviewplus.support.service;

import android.content.Context;

import com.alibaba.sdk.android.push.MessageReceiver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import loader.DeviceListLoader;
import net.jalvinex.wansviewplus.main.application.MainApplication;

/**
 * Receives the notices of the Aliyun push channel and hands each to MainService: with the app in
 * front it opens the matching screen, otherwise it shows the notification. With the app closed
 * (no MainService yet) it starts as the home screen does and notifies once the devices, their service
 * URLs and info are known; pushes that come while that loading is under way wait for it too.
 */
public class PushMessageReceiver extends MessageReceiver {
    /** The pushes that came while the closed app's loading is under way (null when none is): each notifies once it is done. */
    private static List<Runnable> loading;

    @Override
    protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        MainService service = MainService.getInstance();
        if (service == null || loading != null) {
            Runnable notify = () -> { if (MainService.getInstance() != null) MainService.getInstance().dispatchMessage(title, null, summary, extraMap); };
            if (loading != null) {
                loading.add(notify);
                return;
            }
            loading = new ArrayList<>(Collections.singletonList(notify));
            MainApplication.getInstance().initAfterLogin();
            DeviceListLoader loader = new DeviceListLoader();
            loader.load(list -> loader.loadInfos(list == null ? new ArrayList<>() : list, done -> {
                if (done != null) return;
                List<Runnable> waiting = loading;
                loading = null;
                for (Runnable r : waiting) r.run();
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
