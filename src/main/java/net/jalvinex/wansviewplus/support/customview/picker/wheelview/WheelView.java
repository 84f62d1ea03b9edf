/*
 * Shows numbers from a NumericWheelAdapter as a vertical wheel five rows tall, with the current
 * item in the middle row. currentItem plus a pixel offset form the scroll state. Touch moves and
 * fling steps from the Scroller both go through scrollByPx, which moves currentItem by one row
 * each time the offset passes half a row height. It wraps on cyclic wheels and stops at the ends
 * otherwise. When a drag ends or a fling runs out, the offset is set to 0 so the wheel rests on a
 * whole row.
 */
package net.jalvinex.wansviewplus.support.customview.picker.wheelview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import app.picker.NumericWheelAdapter;
import app.picker.wheel.WheelFlingListener;

/**
 * Vertical picker wheel over a NumericWheelAdapter: five rows, the middle one is the current item.
 * Dragging and flinging scroll it and it settles on a whole row; cyclic wheels wrap around.
 */
public class WheelView extends View {
    private static final int VISIBLE = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private final GestureDetector gestures;
    private NumericWheelAdapter adapter;
    private float lineSpacing = 2f;
    private boolean cyclic;
    /**
     * Pixel shift of the rows from their resting place; scrollByPx keeps it within about half a
     * row of zero.
     */
    private float offset;
    private int currentItem;
    /**
     * Last y used to compute deltas: the touch y during a drag, the Scroller's y during a fling.
     */
    private float lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
        scroller = new Scroller(context);
        gestures = new GestureDetector(context, new WheelFlingListener(this));
    }

    public void setAdapter(NumericWheelAdapter adapter) {
        this.adapter = adapter;
        currentItem = 0;
        offset = 0;
        requestLayout();
        invalidate();
    }

    public void setLineSpacingMultiplier(float multiplier) {
        // Values below 1 are raised to 1, keeping rows at least 1.25 times the text size tall.
        lineSpacing = Math.max(1f, multiplier);
        requestLayout();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (count() == 0) return;
        // With 12 items, a cyclic index of -1 becomes 11; otherwise 15 becomes 11 and -1 becomes
        // 0.
        currentItem = cyclic ? Math.floorMod(index, count()) : Math.max(0, Math.min(count() - 1, index));
        offset = 0;
        invalidate();
    }

    private float itemHeight() {
        // With the default spacing of 2 a row is 1.5 text sizes tall, so 36 px text gives 54 px
        // rows.
        return paint.getTextSize() * (1 + lineSpacing / 4f);
    }

    public void fling(float velocityY) {
        // The fling starts at y 0, which is why lastY is reset to 0 below.
        scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -100000, 100000);
        lastY = 0;
        postInvalidateOnAnimation();
    }

    /** Moves the wheel by dy pixels (positive = content down = earlier items). */
    private void scrollByPx(float dy) {
        offset += dy;
        float h = itemHeight();
        // With h 54 and offset 20, a dy of 10 gives 30, which is at least 27, so the previous item
        // becomes current and the offset turns into -24.
        while (offset >= h / 2) {
            if (!cyclic && currentItem == 0) { offset = Math.min(offset, h / 2); break; }
            // Math.max(1, ...) avoids a modulo by zero when the adapter is empty.
            currentItem = Math.floorMod(currentItem - 1, Math.max(1, count()));
            offset -= h;
        }
        while (offset <= -h / 2) {
            if (!cyclic && currentItem == count() - 1) { offset = Math.max(offset, -h / 2); break; }
            currentItem = Math.floorMod(currentItem + 1, Math.max(1, count()));
            offset += h;
        }
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollByPx(scroller.getCurrY() - lastY);
            lastY = scroller.getCurrY();
            postInvalidateOnAnimation();
        } else if (offset != 0 && !isPressed()) {
            offset = 0;
            invalidate();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (count() == 0) return false;
        // When the detector consumes an event, the switch and the lastY update below are skipped.
        if (gestures.onTouchEvent(e)) return true;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                // The pressed state blocks the snap in computeScroll while the finger is down.
                setPressed(true);
                // Stops a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                scrollByPx(e.getY() - lastY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                offset = 0;
                invalidate();
                break;
        }
        lastY = e.getY();
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (itemHeight() * VISIBLE), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = count();
        if (n == 0) return;
        float h = itemHeight(), cy = getHeight() / 2f;
        // Runs from -3 to 3, one row more on each side than the five visible, so rows sliding in
        // at the edges are drawn during a scroll.
        for (int i = -VISIBLE / 2 - 1; i <= VISIBLE / 2 + 1; i++) {
            int index = currentItem + i;
            if (cyclic) index = Math.floorMod(index, n);
            else if (index < 0 || index >= n) continue;
            float y = cy + i * h + offset;
            paint.setColor(i == 0 ? 0xFF333333 : 0xFFAAAAAA);
            // Subtracting half of ascent plus descent centres the glyphs vertically on y.
            canvas.drawText(String.valueOf(adapter.getItem(index)), getWidth() / 2f, y - (paint.ascent() + paint.descent()) / 2, paint);
        }
        paint.setColor(0x22000000);
        // The two lines frame the middle row, h tall around the centre.
        canvas.drawLine(0, cy - h / 2, getWidth(), cy - h / 2, paint);
        canvas.drawLine(0, cy + h / 2, getWidth(), cy + h / 2, paint);
    }
}
