/*
 * Draws one dot per ViewPager2 page, centred in the view, with the selected dot opaque and the
 * rest faded. setViewPager records the current item and registers a page callback that updates it
 * and redraws.
 */
package net.jalvinex.wansviewplus.support.customview.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

/** A row of dots under a ViewPager2; the dot of the current page is filled. */
public class CirclePage2Indicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager2 viewPager;
    private int current;

    public CirclePage2Indicator(Context context) {
        this(context, null);
    }

    public CirclePage2Indicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager2 pager) {
        viewPager = pager;
        // Reads the current item right away so the right dot is filled on the first draw, before
        // any page change.
        current = pager.getCurrentItem();
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                current = position;
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 12 dp of height, which resolveSize may adjust to fit the parent's spec; the
        // width takes what the parent offers.
        int h = (int) (12 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getItemCount();
        // Nothing is drawn when there is no pager, no adapter, or only a single page.
        if (count <= 1) return;
        // Radius is 3 dp and centres are 12 dp apart. Example at density 2 with 3 pages on a 200
        // px view: r is 6 and gap is 24, so the first centre is at (200 − 48) / 2 = 76, then 100
        // and 124.
        float r = 3 * getResources().getDisplayMetrics().density, gap = r * 4;
        float start = (getWidth() - gap * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? 0xFF2196F3 : 0x552196F3);
            canvas.drawCircle(start + gap * i, getHeight() / 2f, r, paint);
        }
    }
}
