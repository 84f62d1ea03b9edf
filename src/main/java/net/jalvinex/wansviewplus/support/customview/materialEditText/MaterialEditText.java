/*
 * Draws a floating label above an AppCompatEditText's text and can show one tappable icon at the
 * end. The icon is either an eye that switches between hidden and visible password input, or an
 * arrow that calls a click listener. The top padding is enlarged by the label's text size, both at
 * construction and in setPaddings, which leaves onDraw a band to paint the label in. setEyeState
 * and setRightArrowClickListener share the single end drawable slot, so the later call sets the
 * icon, while onTouchEvent checks the eye flag before the arrow listener.
 */
package net.jalvinex.wansviewplus.support.customview.materialEditText;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

/**
 * EditText with a floating label above the text, a coloured underline, an optional length limit,
 * an optional eye icon that shows/hides a password and an optional right arrow button.
 */
public class MaterialEditText extends AppCompatEditText {
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String floatingLabelText;
    private boolean floatingLabelAlwaysShown;
    private int primaryColor = 0xFF1976D2;
    private boolean eyeEnabled;
    private boolean passwordVisible;
    private View.OnClickListener rightArrowListener;

    public MaterialEditText(Context context) {
        this(context, null);
    }

    public MaterialEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public MaterialEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 12sp converted to pixels; this size is both the label height and the extra top padding.
        labelPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        setPadding(getPaddingLeft(), getPaddingTop() + (int) labelPaint.getTextSize(), getPaddingRight(), getPaddingBottom());
    }

    /** Padding of the text area; the floating label keeps its room above. */
    public void setPaddings(int left, int top, int right, int bottom) {
        // Adds the same room the constructor adds, so callers pass only the padding they want
        // around the text itself.
        setPadding(left, top + (int) labelPaint.getTextSize(), right, bottom);
    }

    public void setInnerPadding(int left, int top, int right, int bottom) {
        setPaddings(left, top, right, bottom);
    }

    public void setPrimaryColor(int color) {
        primaryColor = color;
        // The background tint colours the underline; primaryColor also colours the label while the
        // field has focus.
        ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(color));
        invalidate();
    }

    public void setMet_floatingLabelText(String text) {
        floatingLabelText = text;
        invalidate();
    }

    public void setFloatingLabelAlwaysShown(boolean shown) {
        floatingLabelAlwaysShown = shown;
        invalidate();
    }

    public void setMaxCharacters(int max) {
        // Replaces every filter already set with just this length limit.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
    }

    /** Shows an eye icon on the right that switches the text between hidden and visible. */
    public void setEyeState(boolean enabled) {
        eyeEnabled = enabled;
        // Each call starts from hidden text; when disabling, the input type is left as it was.
        passwordVisible = false;
        if (enabled) updateInputType();
        setEndDrawable(enabled ? android.R.drawable.ic_menu_view : 0);
    }

    public void setRightArrowClickListener(View.OnClickListener listener) {
        rightArrowListener = listener;
        setEndDrawable(listener == null ? 0 : android.R.drawable.arrow_down_float);
    }

    private void setEndDrawable(int resId) {
        Drawable d = resId == 0 ? null : ContextCompat.getDrawable(getContext(), resId);
        setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, d, null);
    }

    private void updateInputType() {
        // Changing the input type can move the caret, so its position is saved and put back only
        // if it still lies inside the text.
        int sel = getSelectionEnd();
        setInputType(InputType.TYPE_CLASS_TEXT | (passwordVisible
                ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
        if (sel >= 0 && getText() != null && sel <= getText().length()) setSelection(sel);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 of the relative compound drawables is the end drawable.
        Drawable end = getCompoundDrawablesRelative()[2];
        // Only the lifting finger counts, inside a strip as wide as the icon at the right padding
        // edge: with width 400, right padding 16 and a 48 px icon, that is x from 336 on.
        if (end != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - end.getIntrinsicWidth()) {
            // The eye flag is checked first, so an enabled eye takes the tap even when an arrow
            // listener is set.
            if (eyeEnabled) {
                passwordVisible = !passwordVisible;
                updateInputType();
                return true;
            }
            if (rightArrowListener != null) {
                rightArrowListener.onClick(this);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Falls back to the hint when no label text is set.
        CharSequence label = floatingLabelText != null ? floatingLabelText : getHint();
        boolean hasText = getText() != null && getText().length() > 0;
        if (!TextUtils.isEmpty(label) && (hasText || floatingLabelAlwaysShown)) {
            labelPaint.setColor(hasFocus() ? primaryColor : getCurrentHintTextColor());
            // The baseline sits one text size below the top, inside the added padding; adding the
            // scroll keeps the label fixed while the text content scrolls.
            canvas.drawText(label.toString(), getScrollX() + getPaddingLeft(), getScrollY() + labelPaint.getTextSize(), labelPaint);
        }
    }
}
