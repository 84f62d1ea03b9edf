// Stand-in for the Aliyun push SDK's Huawei channel: nothing to register on this build.
package com.alibaba.sdk.android.push.huawei;

import android.content.Context;

public class HuaWeiRegister {
    public static boolean register(Context context) { return true; }
}
