/*
 * An image view that, when adjustViewBounds is on and exactly one dimension is fixed, sizes the
 * other dimension from the drawable's aspect ratio. setAdjustViewBounds keeps a local copy of the
 * flag for onMeasure, and onMeasure asks shouldDelayPressedParent whether the derived size may go
 * past the space offered.
 */
package net.jalvinex.wansviewplus.main.mine.local.image.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;

public class AdjustImageView extends androidx.appcompat.widget.AppCompatImageView {
    /**
     * Starts false, so onMeasure uses the base measurement until setAdjustViewBounds(true) is
     * called.
     */
    boolean adjustViewBounds;

    public AdjustImageView(Context context) {
        super(context);
    }

    public AdjustImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdjustImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Returns true at the first ancestor ViewGroup that reports shouldDelayChildPressedState, and
     * stops at the first parent that is not a ViewGroup.
     */
    private boolean shouldDelayPressedParent() {
        ViewParent viewParent = getParent();
        while (viewParent != null && viewParent instanceof ViewGroup) {
            if (((ViewGroup) viewParent).shouldDelayChildPressedState())
                return true;

            viewParent = viewParent.getParent();
        }

        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        Drawable d = getDrawable();

        if (d == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        if (adjustViewBounds) {
            int dwidth = d.getIntrinsicWidth();
            int dheight = d.getIntrinsicHeight();

            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);

            // Height is fixed and width is free, so width follows the drawable's ratio: height 300
            // with a 200x100 drawable gives 300*200/100 = 600. The positive checks avoid dividing
            // by zero and skip drawables with no intrinsic size.
            if (heightMode == MeasureSpec.EXACTLY && widthMode != MeasureSpec.EXACTLY
                    && dwidth > 0 && dheight > 0) {
                int w = heightSize * dwidth / dheight;

                // Under such an ancestor the full width is kept even beyond widthSize; otherwise
                // 600 with 400 offered becomes 400.
                if (shouldDelayPressedParent()) {
                    setMeasuredDimension(w, heightSize);
                } else {
                    setMeasuredDimension(Math.min(w, widthSize), Math.min(heightSize, heightSize));
                }
            } else if (widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY
                    && dwidth > 0 && dheight > 0) {
                // Width 400 with a 200x100 drawable gives height 400*100/200 = 200.
                int h = widthSize * dheight / dwidth;

                if (shouldDelayPressedParent()) {
                    setMeasuredDimension(widthSize, h);
                } else {
                    setMeasuredDimension(Math.min(widthSize, widthSize), Math.min(h, heightSize));
                }
            } else {
                // Both or neither dimension is exact, or the drawable has no usable size.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void setAdjustViewBounds(boolean adjustViewBounds) {
        this.adjustViewBounds = adjustViewBounds;
        super.setAdjustViewBounds(adjustViewBounds);
    }
}
