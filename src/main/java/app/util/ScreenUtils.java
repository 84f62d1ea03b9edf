/*
 * Every value is read on demand from the context's DisplayMetrics, its theme, or the platform's
 * own dimension resources; nothing is cached. Unlike DensityUtil, dpToPx here returns an unrounded
 * float.
 */
package app.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.DisplayMetrics;

/** Screen size in pixels and dp, system bar heights, and dp to pixels. */
public class ScreenUtils {

    private static DisplayMetrics dm(Context c) { return c.getResources().getDisplayMetrics(); }

    /**
     * Plain multiplication with no rounding: 3 dp at density 2.75 gives 8.25.
     */
    public static float dpToPx(Context c, float dp) { return dp * dm(c).density; }
    public static float dpToPx(Context c, int dp) { return dpToPx(c, (float) dp); }
    public static float dp2px(Context c, int dp) { return dpToPx(c, (float) dp); }
    public static int getScreenWidth(Context c) { return dm(c).widthPixels; }
    public static int getScreenHeight(Context c) { return dm(c).heightPixels; }
    public static int screenHeight(Context c) { return getScreenHeight(c); }
    /**
     * Pixels divided by density; for example, 1080 px at density 3 is 360 dp.
     */
    public static float getScreenWidthDp(Context c) { return dm(c).widthPixels / dm(c).density; }
    public static float getScreenHeightDp(Context c) { return dm(c).heightPixels / dm(c).density; }

    private static int dimen(Context c, String name) {
        // Looks up an android-package dimen by name at run time and returns 0 when the platform
        // has no such resource, so a missing bar cannot be told apart from a zero height.
        int id = c.getResources().getIdentifier(name, "dimen", "android");
        return id > 0 ? c.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getStatusBarHeight(Context c) { return dimen(c, "status_bar_height"); }
    public static int getNavigationBarHeight(Context c) { return dimen(c, "navigation_bar_height"); }

    public static int getToolbarHeight(Context c) {
        // Resolves actionBarSize from the context's theme, with 0 if the theme does not define it;
        // the TypedArray is recycled once the value is read.
        TypedArray a = c.obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        int h = a.getDimensionPixelSize(0, 0);
        a.recycle();
        return h;
    }
}
