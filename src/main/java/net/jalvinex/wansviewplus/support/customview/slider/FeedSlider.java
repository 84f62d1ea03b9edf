/*
 * Maps a SeekBar's integer progress onto a float range: the value is valueFrom plus progress, and
 * valueTo is valueFrom plus max, so only valueFrom is stored.
 */
package net.jalvinex.wansviewplus.support.customview.slider;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

/** A seek bar with a float value between valueFrom and valueTo in whole steps (default 0..10). */
public class FeedSlider extends AppCompatSeekBar {
    private float valueFrom = 0f;

    public FeedSlider(Context context) {
        this(context, null);
    }

    public FeedSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(10);
    }

    public float getValue() {
        return valueFrom + getProgress();
    }

    public void setValue(float value) {
        // The value is clamped into range, then rounded: with from at 1, a value of 50.4 gives
        // progress 49 and value 50.
        setProgress(Math.round(Math.max(valueFrom, Math.min(getValueTo(), value)) - valueFrom));
    }

    public float getValueFrom() {
        return valueFrom;
    }

    public void setValueFrom(float from) {
        // valueTo is read before valueFrom changes so the top end stays put; starting from 0..10,
        // setValueFrom(1) sets max to 9.
        float to = getValueTo();
        valueFrom = from;
        setMax(Math.max(0, Math.round(to - from)));
    }

    public float getValueTo() {
        return valueFrom + getMax();
    }

    public void setValueTo(float to) {
        setMax(Math.max(0, Math.round(to - valueFrom)));
    }
}
