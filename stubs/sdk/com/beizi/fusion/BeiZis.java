// Stand-in for the BeiZi ad SDK entry point: init always succeeds, no ads are ever served.
package com.beizi.fusion;

import android.content.Context;

public class BeiZis {
    public static void init(Context context, String appId) { }
}
