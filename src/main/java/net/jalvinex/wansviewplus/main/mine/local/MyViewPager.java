/*
 * Lets page swiping be turned off through one flag that both touch entry points check before
 * ViewPager runs.
 */
package net.jalvinex.wansviewplus.main.mine.local;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/** ViewPager whose swiping can be switched off (e.g. while the list is in edit mode). */
public class MyViewPager extends ViewPager {
    /**
     * Starts true, so the pager pages normally until setScanScroll(false).
     */
    private boolean scanScroll = true;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanScroll(boolean scanScroll) {
        this.scanScroll = scanScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When the flag is false, the short-circuit skips ViewPager entirely and returns false.
        // Touches then go on to the children and are never consumed by the pager.
        return scanScroll && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scanScroll && super.onTouchEvent(ev);
    }
}
