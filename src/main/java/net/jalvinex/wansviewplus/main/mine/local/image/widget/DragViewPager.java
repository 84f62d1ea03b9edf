/*
 * onInterceptTouchEvent records where each gesture starts and claims it once the finger moves
 * mostly downward. From then on, onTouchEvent moves and shrinks currentShowView with the finger.
 * On release it either finishes the host Activity or animates the view back. The page owner must
 * set currentShowView; while it is null, the pager pages like a plain ViewPager.
 */
package net.jalvinex.wansviewplus.main.mine.local.image.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Pager of full-screen media: dragging the shown page down moves and shrinks it, and letting go
 * far enough closes the screen; otherwise the page springs back.
 */
public class DragViewPager extends ViewPager {
    private View currentShowView;
    private float downX, downY;
    /**
     * Set only by the intercept. Cleared on each down event and on release.
     */
    private boolean dragging;

    public DragViewPager(Context context) {
        super(context);
    }

    public DragViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentShowView(View view) {
        currentShowView = view;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getRawX();
            downY = ev.getRawY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && currentShowView != null) {
            float dy = ev.getRawY() - downY;
            // Example: 40 px down and 15 px sideways passes, because 40 > 30 and 40 > 30. 40 px
            // down and 25 px sideways fails, because 40 < 50.
            if (dy > 30 && dy > Math.abs(ev.getRawX() - downX) * 2) {
                dragging = true;
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging || currentShowView == null) return super.onTouchEvent(ev);
        float dx = ev.getRawX() - downX;
        // Upward movement counts as 0, so the page never rises above its start. Sideways movement
        // is followed freely.
        float dy = Math.max(0, ev.getRawY() - downY);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Scale falls linearly and stops at half size. On a 2000 px pager, 500 px down
                // gives 0.75, and 1000 px or more gives 0.5. Math.max(1, …) avoids dividing by a
                // zero height.
                float scale = Math.max(0.5f, 1 - dy / Math.max(1, getHeight()));
                currentShowView.setTranslationX(dx);
                currentShowView.setTranslationY(dy);
                currentShowView.setScaleX(scale);
                currentShowView.setScaleY(scale);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                Activity activity = findActivity();
                // Releasing past a quarter of the height closes the screen, for example more than
                // 500 px on a 2000 px pager. With no Activity found, the page always springs back.
                if (dy > getHeight() / 4f && activity != null) {
                    activity.finish();
                } else {
                    currentShowView.animate().translationX(0).translationY(0).scaleX(1).scaleY(1).setDuration(200).start();
                }
                break;
        }
        // Every event is consumed while dragging, so ViewPager's own paging never sees the
        // gesture.
        return true;
    }

    private Activity findActivity() {
        Context c = getContext();
        // A view's context may wrap the Activity, so the wrappers are unwrapped until an Activity
        // or a non-wrapper is reached.
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) return (Activity) c;
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }
}
