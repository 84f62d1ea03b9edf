// Stand-in for the Aliyun push SDK's cloud channel: registers locally with a per-install device id, keeps the bound tags and delivers notices to the app's receiver.
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CloudPushService {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final SharedPreferences prefs;

    public CloudPushService(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("alicloud_push_standin", Context.MODE_PRIVATE);
    }

    public synchronized String getDeviceId() {
        String id = prefs.getString("deviceId", null);
        if (id == null) {
            // Unlike Aliyun, whose server assigns the device id, the id here is random hex kept in
            // preferences until app data is cleared.
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("deviceId", id).apply();
        }
        return id;
    }

    public void register(Context context, CommonCallback callback) {
        String id = getDeviceId();
        if (callback != null) main.post(() -> callback.onSuccess(id));
    }

    /** target 1 = this device; the alias is ignored. */
    public void bindTag(int target, String[] tags, String alias, CommonCallback callback) {
        // Any target edits this device's tags in this stub, while Aliyun uses target to choose the
        // device, account or alias.
        changeTags(tags, true, callback);
    }

    public void unbindTag(int target, String[] tags, String alias, CommonCallback callback) {
        changeTags(tags, false, callback);
    }

    private synchronized void changeTags(String[] tags, boolean add, CommonCallback callback) {
        Set<String> set = new HashSet<>(prefs.getStringSet("tags", new HashSet<>()));
        if (tags != null) {
            if (add) set.addAll(Arrays.asList(tags));
            else set.removeAll(Arrays.asList(tags));
        }
        prefs.edit().putStringSet("tags", set).apply();
        if (callback != null) main.post(() -> callback.onSuccess(String.join(",", set)));
    }

    /** The channel delivers a notice (title, summary, extra fields) to this install's receiver of ACTION_RECEIVE. */
    public void deliver(Context context, String title, String summary, Map<String, String> extraMap) {
        Bundle extra = new Bundle();
        for (Map.Entry<String, String> e : extraMap.entrySet()) extra.putString(e.getKey(), e.getValue());
        context.sendBroadcast(new Intent(MessageReceiver.ACTION_RECEIVE).setPackage(context.getPackageName())
                .putExtra("title", title).putExtra("summary", summary).putExtra("extraMap", extra));
    }
}
