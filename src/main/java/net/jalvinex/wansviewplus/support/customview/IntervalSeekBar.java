/*
 * Range slider holding two values, left and right, kept in 0 <= left <= right <= max. Touches are
 * mapped from x to a progress value, and the nearer thumb is moved and clamped against the other.
 * The listener then gets both values. Drawing uses the same progress-to-x mapping as the touch
 * code.
 */
package net.jalvinex.wansviewplus.support.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** A bar with two thumbs choosing a range 0..max; the nearer thumb follows the finger. */
public class IntervalSeekBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Thumb radius in pixels, 10dp: 20 px at density 2. It also insets the track ends.
     */
    private final float thumb;
    private int max = 100, left = 0, right = 100;
    private boolean draggingLeft;
    private OnSeekBarChangeListener listener;

    public IntervalSeekBar(Context context) {
        this(context, null);
    }

    public IntervalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumb = 10 * getResources().getDisplayMetrics().density;
    }

    public void setMaxProgress(int max) {
        // max is at least 1 so the progress/x conversions never divide by zero; the other values
        // are then clamped to keep the order.
        this.max = Math.max(1, max);
        right = Math.min(right, this.max);
        left = Math.min(left, right);
        invalidate();
    }

    public void setLeftProgress(int progress) {
        left = Math.max(0, Math.min(progress, right));
        invalidate();
    }

    public void setRightProgress(int progress) {
        right = Math.min(max, Math.max(progress, left));
        invalidate();
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    private float xOf(int progress) {
        // Maps progress onto the track between the insets: width 240, thumb 20, max 100, progress
        // 50 gives 20 + 200 * 50 / 100 = 120.
        return thumb + (getWidth() - 2 * thumb) * progress / max;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height defaults to three thumb radii unless the parent imposes one.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize((int) (thumb * 3), heightMeasureSpec));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Inverse of xOf, rounded and clamped: x 120 on that track gives 50.
        int p = Math.round((e.getX() - thumb) / (getWidth() - 2 * thumb) * max);
        p = Math.max(0, Math.min(max, p));
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The thumb nearer the touch is picked on down; a tie goes to the right thumb.
            draggingLeft = Math.abs(e.getX() - xOf(left)) < Math.abs(e.getX() - xOf(right));
            // Stops a scrolling parent from taking over the drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // When the thumbs overlap, the direction of travel picks the thumb, so a drag to either
        // side separates them.
        if (left == right && p != left) draggingLeft = p < left;
        if (draggingLeft) setLeftProgress(p);
        else setRightProgress(p);
        // Reported on every touch event, even when neither value changed.
        if (listener != null) listener.onProgressChanged(this, left, right);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        paint.setStrokeWidth(thumb / 3);
        paint.setColor(0xFFDDDDDD);
        canvas.drawLine(thumb, cy, getWidth() - thumb, cy, paint);
        paint.setColor(0xFF2196F3);
        canvas.drawLine(xOf(left), cy, xOf(right), cy, paint);
        canvas.drawCircle(xOf(left), cy, thumb, paint);
        canvas.drawCircle(xOf(right), cy, thumb, paint);
    }

    public interface OnSeekBarChangeListener {
        void onProgressChanged(IntervalSeekBar view, int leftProgress, int rightProgress);
    }
}
