/*
 * Draws one dot per ViewPager page, centred horizontally, with the current page in fillColor and
 * the rest in pageColor. The view listens to the pager itself: setViewPager moves the listener
 * from the old pager to the new one, and onPageSelected stores the position and redraws. Scroll
 * progress is ignored, so the filled dot moves at once rather than following the swipe.
 */
package net.jalvinex.wansviewplus.support.customview.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/** A row of dots under a ViewPager; the dot of the current page is filled. */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private int current;
    /**
     * Defaults are translucent white for the other pages and opaque blue for the current one; only
     * pageColor has a setter here.
     */
    private int pageColor = 0x66FFFFFF;
    private int fillColor = 0xFF2196F3;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager pager) {
        // Detaches from the previous pager first, so one indicator never follows two pagers.
        // Passing null only detaches, and current keeps its old value.
        if (viewPager != null) viewPager.removeOnPageChangeListener(this);
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(this);
            current = pager.getCurrentItem();
        }
        invalidate();
    }

    public void setPageColor(int color) {
        pageColor = color;
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        int count = viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        // A single page still draws one dot; no pager or no adapter draws nothing.
        if (count == 0) return;
        float r = 3 * getResources().getDisplayMetrics().density;
        float gap = r * 4;
        // The span from the first to the last centre is gap × (count − 1), so the first centre
        // sits half the leftover width in. Example: 4 pages, density 3, width 300 give r 9, gap
        // 36, and start (300 − 108) / 2 = 96.
        float start = (getWidth() - gap * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? fillColor : pageColor);
            canvas.drawCircle(start + gap * i, getHeight() / 2f, r, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 12 dp of height unless the parent's spec says otherwise.
        int h = (int) (12 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        current = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
