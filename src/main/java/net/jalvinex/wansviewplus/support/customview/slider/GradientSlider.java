/*
 * A FeedSlider set to the range 1..100 with a rounded dark-to-light gradient track. Its own
 * internal listener forwards the SeekBar callbacks to two optional listeners. Value changes are
 * reported as getValue(), not as raw progress, together with whether the user caused them.
 */
package net.jalvinex.wansviewplus.support.customview.slider;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Brightness slider (default 1..100) on a dark-to-light track. Listeners hear value changes and
 * the start / end of a drag.
 */
public class GradientSlider extends FeedSlider {
    private OnValueChangeListener valueListener;
    private OnSliderTrackingListener trackingListener;

    public GradientSlider(Context context) {
        this(context, null);
    }

    public GradientSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setValueFrom runs before setValueTo: it keeps the default top of 10 (max 9), then
        // setValueTo(100) raises max to 99.
        setValueFrom(1f);
        setValueTo(100f);
        GradientDrawable track = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0xFF333333, 0xFFFFF3C4});
        track.setCornerRadius(100);
        setProgressDrawable(track);
        // Registered after the range is set, so those setup changes reach no listener; a later
        // direct setOnSeekBarChangeListener call would replace this bridge and both listeners
        // would stop hearing anything.
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (valueListener != null) valueListener.onValueChange(GradientSlider.this, getValue(), fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (trackingListener != null) trackingListener.onStartTracking(GradientSlider.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (trackingListener != null) trackingListener.onStopTracking(GradientSlider.this);
            }
        });
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        valueListener = listener;
    }

    public void setOnSliderTrackingListener(OnSliderTrackingListener listener) {
        trackingListener = listener;
    }

    public void setOnSliderListener(OnSliderListener listener) {
        // Shares the field with setOnSliderTrackingListener, so whichever is called last is the
        // one told.
        trackingListener = listener;
    }

    public interface OnValueChangeListener {
        void onValueChange(GradientSlider slider, float value, boolean fromUser);
    }

    public interface OnSliderTrackingListener {
        void onStartTracking(GradientSlider slider);

        void onStopTracking(GradientSlider slider);
    }

    public interface OnSliderListener extends OnSliderTrackingListener {
    }
}
