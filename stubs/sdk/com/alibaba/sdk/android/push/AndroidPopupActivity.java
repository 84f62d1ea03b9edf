// Stand-in for the Aliyun push SDK's activity opened from a system notification: an AppCompatActivity that hands the notice over.
package com.alibaba.sdk.android.push;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;
import java.util.Map;

public abstract class AndroidPopupActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null || !intent.hasExtra("title")) return;
        Map<String, String> extra = new HashMap<>();
        Bundle b = intent.getExtras();
        for (String k : b.keySet()) {
            Object v = b.get(k);
            if (v != null) extra.put(k, String.valueOf(v));
        }
        onSysNoticeOpened(intent.getStringExtra("title"), intent.getStringExtra("summary"), extra);
    }

    protected abstract void onSysNoticeOpened(String title, String summary, Map<String, String> extra);
}
