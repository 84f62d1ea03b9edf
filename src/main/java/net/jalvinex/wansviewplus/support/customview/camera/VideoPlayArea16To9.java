package net.jalvinex.wansviewplus.support.customview.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A FrameLayout whose height follows its width at 16:9 (subclasses change the ratio). */
public class VideoPlayArea16To9 extends FrameLayout {

    public VideoPlayArea16To9(Context context) {
        super(context);
    }

    public VideoPlayArea16To9(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoPlayArea16To9(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Height divided by width. */
    protected float heightRatio() {
        return 9f / 16f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED && width > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width * heightRatio()), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
