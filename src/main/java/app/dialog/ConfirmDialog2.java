/*
 * The setters only store values; onCreate builds the whole layout from them when the dialog is
 * first shown, so they need to be called before show. All the listener setters write one shared
 * field, so the last call decides what Confirm does, and the Runnable variants wrap the action in
 * a DialogClickListener. The view is made in code as a white rounded column of text lines followed
 * by two buttons of equal width.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.jalvinex.tscloud.R;

/**
 * Centred confirm dialog: optional title, message and detail line, and Cancel / Confirm buttons.
 * Cancel only closes it; Confirm closes it and then calls the listener.
 */
public class ConfirmDialog2 extends Dialog {
    private CharSequence title, message, detail, confirmText;
    /**
     * A value of 0 keeps the Button's own background, because addButton applies a resource only
     * when it is not 0.
     */
    private int confirmBg, cancelBg;
    /**
     * The single listener slot shared by every setter below; while it is null, Confirm only closes
     * the dialog.
     */
    private DialogClickListener listener;

    public ConfirmDialog2(Context context) {
        super(context, R.style.NoTitleDialog);
    }

    public void setTitleText(String text) {
        title = text;
    }

    public void setMessage(String text) {
        message = text;
    }

    public void setMessageText(String text) {
        message = text;
    }

    public void setContent(String text) {
        message = text;
    }

    public void setDetailText(String text) {
        detail = text;
    }

    public void setConfirmText(String text) {
        confirmText = text;
    }

    public void setConfirmBackground(int resId) {
        confirmBg = resId;
    }

    public void setCancelBackground(int resId) {
        cancelBg = resId;
    }

    public void setOnConfirmListener(DialogClickListener listener) {
        this.listener = listener;
    }

    public void setOnConfirmListener(Runnable action) {
        setConfirmListener(action);
    }

    public void setOnConfirm(Runnable action) {
        setConfirmListener(action);
    }

    public void setConfirmListener(Runnable action) {
        // A null action clears the listener; any other action is wrapped so that onConfirm runs
        // it.
        listener = action == null ? null : new DialogClickListener() {
            @Override
            public void onConfirm() {
                action.run();
            }
        };
    }

    public void setClickListener(DialogClickListener listener) {
        this.listener = listener;
    }

    public void setDialogClickListener(DialogClickListener listener) {
        this.listener = listener;
    }

    public void setListener(DialogClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context c = getContext();
        int pad = dp(20);
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(12));
        root.setBackground(bg);
        // Null or empty texts add no view, so a dialog with only a message shows a single text
        // line.
        addText(root, title, 18, true);
        addText(root, message, 15, false);
        addText(root, detail, 13, false);
        LinearLayout buttons = new LinearLayout(c);
        buttons.setPadding(0, dp(16), 0, 0);
        // Cancel always uses the common string and blue text; only its background can be changed.
        Button cancel = addButton(buttons, c.getString(R.string.common_cancel), cancelBg, 0xFF2196F3);
        // A Confirm label that was never set falls back to the common confirm string.
        Button confirm = addButton(buttons, confirmText != null ? confirmText : c.getString(R.string.common_confirm), confirmBg, Color.WHITE);
        root.addView(buttons);
        setContentView(root);
        cancel.setOnClickListener(v -> dismiss());
        confirm.setOnClickListener(v -> {
            // The dialog is dismissed before the listener runs.
            dismiss();
            if (listener != null) listener.onConfirm();
        });
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The window is fixed at 300 dp wide and centred, whatever the screen size.
        lp.width = dp(300);
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
        // An empty GradientDrawable replaces the window background, so only the rounded white root
        // is drawn.
        getWindow().setBackgroundDrawable(new GradientDrawable());
    }

    private void addText(LinearLayout root, CharSequence text, int sp, boolean bold) {
        if (TextUtils.isEmpty(text)) return;
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(bold ? Color.BLACK : 0xFF333333);
        tv.setGravity(Gravity.CENTER);
        if (bold) tv.setTypeface(null, android.graphics.Typeface.BOLD);
        tv.setPadding(0, dp(6), 0, dp(6));
        root.addView(tv);
    }

    private Button addButton(LinearLayout row, CharSequence text, int bgRes, int textColor) {
        Button b = new Button(getContext());
        b.setText(text);
        b.setAllCaps(false);
        b.setTextColor(textColor);
        if (bgRes != 0) b.setBackgroundResource(bgRes);
        // Width 0 with weight 1 gives each of the two buttons half of the row.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, dp(44), 1);
        lp.leftMargin = lp.rightMargin = dp(6);
        row.addView(b, lp);
        return b;
    }

    private int dp(int v) {
        // Converts dp to pixels, rounded to the nearest pixel: at density 2.625, dp(6) is 15.75 +
        // 0.5 = 16.25, which becomes 16.
        return (int) (v * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Override onConfirm (or onClick, which onConfirm calls by default). */
    public interface DialogClickListener {
        /**
         * By default onConfirm forwards to onClick, which does nothing, so a listener that
         * overrides neither method has no effect.
         */
        default void onConfirm() {
            onClick();
        }

        default void onClick() {
        }
    }
}
