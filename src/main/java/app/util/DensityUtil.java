/*
 * Every conversion goes through px, which applies TypedValue.applyDimension with the context's
 * display metrics and rounds to the nearest pixel. The int overloads widen to float and reuse the
 * float path.
 */
package app.util;

import android.content.Context;
import android.util.TypedValue;

/** dp and sp to pixels for the context's display, rounded to whole pixels. */
public class DensityUtil {

    private static int px(Context c, int unit, float v) {
        // Rounds instead of truncating: 0.5 dp at density 3 is 1.5, which gives 2, and 1.5 dp at
        // density 2.75 is 4.125, which gives 4.
        return Math.round(TypedValue.applyDimension(unit, v, c.getResources().getDisplayMetrics()));
    }

    public static int dp2px(Context c, float dp) { return px(c, TypedValue.COMPLEX_UNIT_DIP, dp); }
    public static int dp2px(Context c, int dp) { return dp2px(c, (float) dp); }
    public static int dp(Context c, float dp) { return dp2px(c, dp); }
    public static int dp(Context c, int dp) { return dp2px(c, (float) dp); }
    public static int dpToPx(Context c, float dp) { return dp2px(c, dp); }
    public static int dpToPx(Context c, int dp) { return dp2px(c, (float) dp); }
    /**
     * Returns a float that is already whole, because px rounded it; the int overload only casts
     * it.
     */
    public static float sp(Context c, float sp) { return px(c, TypedValue.COMPLEX_UNIT_SP, sp); }
    public static int sp(Context c, int sp) { return (int) sp(c, (float) sp); }
}
