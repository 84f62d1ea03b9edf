/*
 * Non-cancelable alert with a check button and a cancel area. A click on either one dismisses the
 * dialog, and only the check button then calls OnCheckListener.onClick.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import app.util.DensityUtil;

import net.jalvinex.tscloud.R;

public class NoPermissionDialog extends Dialog implements View.OnClickListener {

    private Button checkButton;
    private FrameLayout cancelLayout;
    private OnCheckListener listener;

    private Context context;

    public NoPermissionDialog(Context context) {
        super(context, R.style.NoTitleDialog);
        this.context = context;
    }

    public void setListener(OnCheckListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dismissing first means the cancel area closes the dialog even when no listener is set.
        dismiss();
        if (listener == null)
            return;

        if (v.getId() == R.id.btn_check) {
            listener.onClick();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_alert_no_right);
        setCanceledOnTouchOutside(false);
        // Back and outside touches are disabled, leaving the two bound views as the user's way
        // out.
        setCancelable(false);

        Window window = getWindow();

        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = DensityUtil.dp2px(context, 279);
        // A ColorDrawable with no color is transparent, so the theme background doesn't frame the
        // layout.
        window.setBackgroundDrawable(new ColorDrawable());
        window.setAttributes(params);

        cancelLayout = findViewById(R.id.fl_cancel);
        checkButton = findViewById(R.id.btn_check);

        cancelLayout.setOnClickListener(this);
        checkButton.setOnClickListener(this);
    }

    /**
     * Takes no arguments; it fires only for the check button, after the dialog is dismissed.
     */
    public interface OnCheckListener {
        void onClick();
    }
}
