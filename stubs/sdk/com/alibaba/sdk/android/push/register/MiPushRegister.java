// Stand-in for the Aliyun push SDK's MiPush channel: nothing to register on this build.
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public class MiPushRegister {
    public static boolean register(Context context, String appId, String appKey) { return true; }
}
