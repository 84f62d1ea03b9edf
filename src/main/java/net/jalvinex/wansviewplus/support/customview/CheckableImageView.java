/*
 * Image view implementing Checkable. Each click flips the checked state. A state change updates
 * the selected flag and the drawable state, then notifies one main listener followed by any number
 * of added listeners. setCheckedWithoutCallback changes the look without notifying anyone.
 */
package net.jalvinex.wansviewplus.support.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * An image that toggles its checked state on click (drawables may use state_checked; the view is
 * also selected while checked) and tells its listeners.
 */
public class CheckableImageView extends AppCompatImageView implements Checkable {
    private static final int[] CHECKED_STATE = {android.R.attr.state_checked};
    private final List<OnCheckedChangeListener> listeners = new ArrayList<>();
    private OnCheckedChangeListener mainListener;
    private boolean checked;

    public CheckableImageView(Context context) {
        this(context, null);
    }

    public CheckableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    @Override
    public boolean performClick() {
        // Toggles before super.performClick, so an OnClickListener already sees the new state.
        toggle();
        return super.performClick();
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the current value again is a no-op, so listeners are never told about an
        // unchanged state.
        if (this.checked == checked) return;
        setCheckedWithoutCallback(checked);
        if (mainListener != null) mainListener.onCheckedChanged(this, checked);
        // Iterates a copy, so a listener may add listeners during the callback.
        for (OnCheckedChangeListener l : new ArrayList<>(listeners)) l.onCheckedChanged(this, checked);
    }

    public void setCheckedWithoutCallback(boolean checked) {
        this.checked = checked;
        // Mirrors checked into selected, so selector drawables using either state work.
        setSelected(checked);
        refreshDrawableState();
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Reserves one extra slot, which state_checked fills when checked.
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (checked) mergeDrawableStates(state, CHECKED_STATE);
        return state;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        // Both setters replace the single main listener; the latest call wins.
        mainListener = listener;
    }

    public void setOnCheckChangeListener(OnCheckChangeListener listener) {
        mainListener = listener;
    }

    public void addOnCheckedChangeListener(OnCheckedChangeListener listener) {
        // Null and duplicate listeners are ignored.
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(AppCompatImageView view, boolean isChecked);
    }

    /** Implement onCheckedChanged or onCheckChanged (onCheckedChanged passes on to it by default). */
    public interface OnCheckChangeListener extends OnCheckedChangeListener {
        @Override
        default void onCheckedChanged(AppCompatImageView view, boolean isChecked) {
            onCheckChanged(view, isChecked);
        }

        default void onCheckChanged(AppCompatImageView view, boolean isChecked) {
        }
    }
}
