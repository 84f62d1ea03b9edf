/*
 * Forwards each call unchanged to app.util.DensityUtil or app.util.ScreenUtils, adding no state or
 * rounding of its own. screenHeight is the height counterpart of getScreenWidth.
 */
package net.jalvinex.wansviewplus.support.utils;

import android.content.Context;

import app.util.DensityUtil;
import app.util.ScreenUtils;

/** dp/sp to pixels (whole pixels, dpToPx exact) and the screen size. */
public class DensityUtils {
    public static int dp2px(Context c, int dp) { return DensityUtil.dp2px(c, dp); }
    public static float dpToPx(Context c, float dp) { return ScreenUtils.dpToPx(c, dp); }
    public static int sp2px(Context c, int sp) { return DensityUtil.sp(c, sp); }
    public static int getScreenWidth(Context c) { return ScreenUtils.getScreenWidth(c); }
    public static int screenHeight(Context c) { return ScreenUtils.getScreenHeight(c); }
}
