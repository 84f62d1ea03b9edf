// Stand-in for the Aliyun push SDK's Meizu channel: nothing to register on this build.
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public class MeizuRegister {
    public static boolean register(Context context, String appId, String appKey) { return true; }
}
