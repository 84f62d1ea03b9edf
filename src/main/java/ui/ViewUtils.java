package ui;

import android.view.View;
import android.view.ViewGroup;

/** Visibility helpers: show/visible = VISIBLE, hide/gone = GONE. */
public class ViewUtils {
    public static void show(View v) { if (v != null) v.setVisibility(View.VISIBLE); }
    public static void hide(View v) { if (v != null) v.setVisibility(View.GONE); }
    public static void visible(View v) { show(v); }
    public static void gone(View v) { hide(v); }
    public static void clearViews(ViewGroup group) { if (group != null) group.removeAllViews(); }

    public static void removeFromParent(View v) {
        if (v != null && v.getParent() instanceof ViewGroup) ((ViewGroup) v.getParent()).removeView(v);
    }
}
