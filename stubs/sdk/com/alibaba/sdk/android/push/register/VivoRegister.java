// Stand-in for the Aliyun push SDK's vivo channel: nothing to register on this build.
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public class VivoRegister {
    public static boolean register(Context context) { return true; }
}
