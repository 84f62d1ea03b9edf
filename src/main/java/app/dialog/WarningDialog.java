/*
 * Non-cancelable warning with continue, cancel and close controls. Continue calls
 * WarningListener.onContinue and then dismisses. Cancel and the close icon only dismiss, and
 * continue and cancel act only once a listener is set.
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
import android.widget.ImageView;
import android.widget.TextView;

import app.util.DensityUtil;

import net.jalvinex.tscloud.R;

public class WarningDialog extends Dialog {

    private TextView titleView;
    private TextView contentView;

    private Button cancelButton;
    private Button continueButton;

    private ImageView closeButton;

    private Context context;

    private WarningListener listener;

    public WarningDialog(Context context) {
        super(context, R.style.NoTitleDialog);
        this.context = context;
    }

    /**
     * With no listener the click is ignored and the dialog stays open; otherwise onContinue runs
     * before the dismiss.
     */
    private void onContinueClicked(View v) {
        if (listener == null)
            return;

        listener.onContinue();
        dismiss();
    }

    /**
     * Dismisses only when a listener is set; the listener itself isn't called.
     */
    private void onCancelClicked(View v) {
        if (listener == null)
            return;

        dismiss();
    }

    /**
     * The close icon dismisses whether or not a listener is set.
     */
    private void onCloseClicked(View v) {
        dismiss();
    }

    public void setListener(WarningListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_warning);
        setCanceledOnTouchOutside(false);
        // Back key and outside touch are disabled, so only these click handlers close the dialog.
        setCancelable(false);

        Window window = getWindow();

        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = DensityUtil.dp2px(context, 290);
        window.setAttributes(params);
        // A ColorDrawable with no color is transparent, hiding the theme's window background
        // around the layout.
        window.setBackgroundDrawable(new ColorDrawable());

        cancelButton = findViewById(R.id.btn_cancel);
        continueButton = findViewById(R.id.btn_continue);
        titleView = findViewById(R.id.tv_title);
        closeButton = findViewById(R.id.iv_close);
        contentView = findViewById(R.id.tv_context);

        continueButton.setOnClickListener(v -> onContinueClicked(v));
        cancelButton.setOnClickListener(v -> onCancelClicked(v));
        closeButton.setOnClickListener(v -> onCloseClicked(v));

    }

    public interface WarningListener {
        void onContinue();
    }
}
