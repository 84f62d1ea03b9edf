// Stand-in for the Aliyun mobile analytics (MAN) SDK: keeps channel and version, sends nothing.
package com.alibaba.sdk.android.man;

import android.app.Application;
import android.content.Context;

public class MANAnalytics {
    private String channel, appVersion;

    public void setChannel(String channel) { this.channel = channel; }

    public void setAppVersion(String version) { this.appVersion = version; }

    public void init(Application app, Context context) { }
}
