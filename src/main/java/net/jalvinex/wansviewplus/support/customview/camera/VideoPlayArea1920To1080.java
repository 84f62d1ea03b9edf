package net.jalvinex.wansviewplus.support.customview.camera;

import android.content.Context;
import android.util.AttributeSet;

/** A FrameLayout whose height follows its width at 1920:1080. */
public class VideoPlayArea1920To1080 extends VideoPlayArea16To9 {

    public VideoPlayArea1920To1080(Context context) {
        super(context);
    }

    public VideoPlayArea1920To1080(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
