/*
 * Shows a six-digit code entry as six boxes. A number-only EditText, made invisible and laid over
 * the whole row, takes the keystrokes. After each change onCodeChanged copies one character into
 * each box and tells the listener about completion. The complete flag remembers whether the last
 * change filled all six, so resetInputState is sent only when a full code is shortened, not on
 * every edit of a partial one. clearCode empties the field and so goes through the same path.
 */
package net.jalvinex.wansviewplus.support.customview.vciv;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Six boxes showing the digits typed into one transparent EditText laid over them. The listener
 * hears when all six are filled and when a full code is edited again.
 */
public class VerificationCodeInputView extends FrameLayout {
    /**
     * Number of boxes, and also the length limit of the input field, so the text can never be
     * longer than the row of boxes.
     */
    private static final int COUNT = 6;
    private final TextView[] boxes = new TextView[COUNT];
    private final EditText input;
    private OnInputListener listener;
    /**
     * True once the text reaches COUNT characters, until it next gets shorter. It keeps
     * resetInputState from firing on edits that never reached a full code.
     */
    private boolean complete;

    public VerificationCodeInputView(Context context) {
        this(context, null);
    }

    public VerificationCodeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < COUNT; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            box.setTextColor(Color.BLACK);
            GradientDrawable bg = new GradientDrawable();
            bg.setStroke((int) density, Color.GRAY);
            bg.setCornerRadius(4 * density);
            box.setBackground(bg);
            // Zero width with weight 1 splits the row evenly among the six boxes; each box is 48
            // dp tall with 4 dp on both sides.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, (int) (48 * density), 1);
            lp.leftMargin = lp.rightMargin = (int) (4 * density);
            row.addView(box, lp);
            boxes[i] = box;
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(COUNT)});
        input.setCursorVisible(false);
        input.setBackground(null);
        // Alpha 0 hides the field but leaves it taking touches and focus. It is added last and
        // covers the boxes, so the digits show only through the boxes.
        input.setAlpha(0f);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onCodeChanged(s.toString());
            }
        });
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Boxes past the end of code are blanked, so deleting a digit clears its box. Example: "123"
     * fills boxes 0 to 2 and empties 3 to 5. Typing the sixth digit calls onCodeComplete, and
     * deleting one after that calls resetInputState once.
     */
    private void onCodeChanged(String code) {
        for (int i = 0; i < COUNT; i++) {
            boxes[i].setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
        }
        if (code.length() == COUNT) {
            complete = true;
            if (listener != null) listener.onCodeComplete(code);
        } else if (complete) {
            complete = false;
            if (listener != null) listener.resetInputState();
        }
    }

    public void setOnInputListener(OnInputListener listener) {
        this.listener = listener;
    }

    /**
     * Setting empty text runs afterTextChanged, so the boxes are blanked and, if a full code was
     * shown, the listener gets resetInputState.
     */
    public void clearCode() {
        input.setText("");
    }

    /**
     * Every method has a default, so a listener may implement either name of each event:
     * onCodeComplete forwards to onCodeInputComplete, and resetInputState forwards to clearInput.
     */
    public interface OnInputListener {
        default void onCodeComplete(String code) {
            onCodeInputComplete(code);
        }

        default void onCodeInputComplete(String code) {
        }

        default void resetInputState() {
            clearInput();
        }

        default void clearInput() {
        }
    }
}
