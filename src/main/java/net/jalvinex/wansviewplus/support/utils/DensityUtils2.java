package net.jalvinex.wansviewplus.support.utils;

import android.content.Context;

/** dp/sp to whole pixels (app.util.DensityUtil) under the name these callers use. */
public class DensityUtils2 extends app.util.DensityUtil {
    public static int sp2px(Context c, float sp) { return (int) sp(c, sp); }
}
