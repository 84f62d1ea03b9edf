// Stand-in for the Aliyun push SDK's message receiver: hands each notice the channel delivers (CloudPushService.deliver) to onNotification.
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public abstract class MessageReceiver extends BroadcastReceiver {
    /** The action a notice arrives under; the app's manifest registers its receiver for it. */
    public static final String ACTION_RECEIVE = "com.alibaba.sdk.android.push.RECEIVE";

    @Override
    public void onReceive(Context context, Intent intent) {
        Map<String, String> extraMap = new HashMap<>();
        Bundle extra = intent.getBundleExtra("extraMap");
        if (extra != null) for (String k : extra.keySet()) extraMap.put(k, extra.getString(k));
        onNotification(context, intent.getStringExtra("title"), intent.getStringExtra("summary"), extraMap);
    }

    protected abstract void onNotification(Context context, String title, String summary, Map<String, String> extraMap);
}
