package net.jalvinex.wansviewplus.support.customview.camera;

import android.content.Context;
import android.util.AttributeSet;

/** A FrameLayout whose height follows its width at 4:3. */
public class VideoPlayArea4To3 extends VideoPlayArea16To9 {

    public VideoPlayArea4To3(Context context) {
        super(context);
    }

    public VideoPlayArea4To3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoPlayArea4To3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected float heightRatio() {
        return 3f / 4f;
    }
}
