// Stand-in for the Aliyun push SDK's Honor channel: nothing to register on this build.
package com.alibaba.sdk.android.push;

import android.content.Context;

public class HonorRegister {
    public static boolean register(Context context) { return true; }
}
