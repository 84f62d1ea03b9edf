/*
 * Lets this scroll view take upward drags for itself until it has scrolled a set distance, then
 * lets them pass as usual. Each gesture's start Y is recorded on ACTION_DOWN, and each move is
 * measured against it. An upward move past the touch slop is checked by needScrollParent against
 * the limit set through setMaxSlideDis.
 */
package net.jalvinex.wansviewplus.support.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.core.widget.NestedScrollView;

import logging.Logger;

public class MyNestedScrollView extends NestedScrollView {

    private float mDownY;
    /**
     * Touch slop in pixels, from ViewConfiguration; moves shorter than this in either direction
     * are treated as ordinary events.
     */
    private float mSlop;
    /**
     * Stays 0 until setMaxSlideDis is called, so until then needScrollParent is false for any
     * scroll offset of 0 or more.
     */
    private float maxSlideDis;//可以上滑的最大距离

    public MyNestedScrollView(Context context) {
        super(context);
        init(context);
        setNestedScrollingEnabled(true);
    }

    public MyNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        setNestedScrollingEnabled(true);
    }

    public MyNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        setNestedScrollingEnabled(true);
    }

    private void init(Context context) {
        mSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Logger.debug("NestedScrollView", "CustomScrollView dispatchTouchEvent ACTION  " + ev.getAction());
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen Y is used so the measured distance does not shift as this view
                // scrolls its content.
                mDownY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                //down 记录的DOWn的位置
                //当前移动的举例更总down移动的举例dis
                float dis = ev.getRawY() - mDownY;
                Logger.debug("NestedScrollView", "ACTION_MOVE dis:" + dis);
                // Only an upward drag counts here: with a slop of 8, down at 500 and move to 490
                // gives dis -10, which passes.
                if (dis < 0 && Math.abs(dis) >= mSlop) {
                    /*判断需不需要由父scroll拦截,默认不拦截*/
                    if (needScrollParent()) {//向上滑动 && 自己定义的控件还没有滑完
                        /**
                         * 传递给自己处理
                         */
                        onTouchEvent(ev);
                        Logger.debug("NestedScrollView", "dispatchTouchEvent 需要拦截");
                        return true;
                    } else {
                        Logger.debug("NestedScrollView", "dispatchTouchEvent 不需要拦截");
                        break;
                    }
                } else {
                    break;
                }
        }
        return super.dispatchTouchEvent(ev);
    }

    public boolean needScrollParent() {
        Logger.debug("NestedScrollView", "CustomScrollView maxSlideDis = " + maxSlideDis + " getScrollY =" + getScrollY());
        // With a limit of 300, a scroll offset of 100 keeps the drag here, while 300 or more
        // releases it.
        if (getScrollY() < maxSlideDis) {
            return true;
        }

        return false;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Logger.debug("NestedScrollView", "CustomScrollView onInterceptTouchEvent " + ev.getAction());
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dis = ev.getRawY() - mDownY;
                Logger.debug("NestedScrollView", "onInterceptTouchEvent dis:" + dis);
                if (dis < 0 && Math.abs(dis) >= mSlop) {
                    return needScrollParent();
                } else if (dis > 0 && Math.abs(dis) >= mSlop) {
                    // A downward drag past the slop is never intercepted here, so children keep
                    // it.
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setMaxSlideDis(float maxSlideDis) {
        this.maxSlideDis = maxSlideDis;
    }
}
