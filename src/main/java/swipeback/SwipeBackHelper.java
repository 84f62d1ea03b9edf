package swipeback;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

/**
 * Puts the activity's content inside a SwipeBackLayout; a drag that starts at the left edge and
 * goes past a third of the width closes the activity.
 */
public class SwipeBackHelper {
    private final Activity activity;
    private SwipeBackLayout swipeBackLayout;
    private float downX;
    private boolean fromEdge;

    public SwipeBackHelper(Activity activity) {
        this.activity = activity;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void onActivityCreate() {
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        swipeBackLayout = new SwipeBackLayout(activity);
        swipeBackLayout.setOnTouchListener((v, e) -> {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = e.getX();
                    fromEdge = downX < v.getWidth() / 20f + 1;
                    return fromEdge;
                case MotionEvent.ACTION_MOVE:
                    if (fromEdge) ((ViewGroup) v).getChildAt(0).setTranslationX(Math.max(0, e.getX() - downX));
                    return fromEdge;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (!fromEdge) return false;
                    fromEdge = false;
                    if (e.getX() - downX > v.getWidth() / 3f) {
                        activity.finish();
                    } else {
                        ((ViewGroup) v).getChildAt(0).setTranslationX(0);
                    }
                    return true;
            }
            return false;
        });
    }

    public void onPostCreate() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (decor.getChildCount() == 0 || decor.getChildAt(0) == swipeBackLayout) return;
        View content = decor.getChildAt(0);
        decor.removeView(content);
        swipeBackLayout.addView(content);
        decor.addView(swipeBackLayout);
    }

    public View findViewById(int id) {
        return swipeBackLayout == null ? null : swipeBackLayout.findViewById(id);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }
}
