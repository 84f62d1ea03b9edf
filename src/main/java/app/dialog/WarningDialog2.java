/*
 * Reports a failed subscription cancellation in a centered, non-cancelable dialog. onCreate hides
 * the cancel and continue buttons, sets a fixed title and builds the message with
 * AgreementTextUtil so that it carries a clickable span. Tapping that span, or the continue
 * button, calls the listener's onConfirm and then dismisses. The close icon dismisses with no
 * callback and is the only way to close the dialog when no listener is set.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.util.AgreementTextUtil;
import app.util.DensityUtil;

import net.jalvinex.tscloud.R;

public class WarningDialog2 extends Dialog {

    private Context context;

    private TextView titleText;

    private TextView contextText;

    private Button cancelButton;

    private OnWarningListener listener;
    private Button continueButton;
    private ImageView closeImage;

    public WarningDialog2(Context context) {
        super(context, R.style.NoTitleDialog);
        this.context = context;
    }

    public void setListener(OnWarningListener listener) {
        this.listener = listener;
    }

    /**
     * Has the same effect as the span in onCreate; while the button is GONE it cannot be tapped.
     */
    private void onContinueClick(View view) {
        if(listener!=null){
            listener.onConfirm();
            dismiss();
        }
    }

    /**
     * Closes the dialog only when a listener exists, and never calls that listener.
     */
    private void onCancelClick(View view) {
        if(listener!=null){
            dismiss();
        }
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_warning);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = DensityUtil.dp2px(context, 290);
        dialogWindow.setAttributes(lp);
        dialogWindow.setBackgroundDrawable(new ColorDrawable());
        cancelButton = findViewById(R.id.btn_cancel);
        continueButton = findViewById(R.id.btn_continue);
        titleText = findViewById(R.id.tv_title);
        closeImage = findViewById(R.id.iv_close);
        contextText = findViewById(R.id.tv_context);
        // Both buttons are still wired below but hidden, which leaves the close icon and the
        // message span as the only active controls.
        cancelButton.setVisibility(View.GONE);
        continueButton.setVisibility(View.GONE);
        titleText.setText(R.string.cloud_cancel_subscription_fail);
        // LinkMovementMethod lets the ClickableSpan receive taps; without it the span's onClick is
        // never called.
        contextText.setMovementMethod(LinkMovementMethod.getInstance());
        // Builds the message from two string resources, a color resource and the span below,
        // through AgreementTextUtil.
        contextText.setText(AgreementTextUtil.buildClickableText(context.getString(R.string.cloud_cancel_fail_tips), context.getString(R.string.cloud_cancel_fail_tips_color),
                R.color.colorPrimary, new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        // With no listener the span tap is ignored and the dialog stays open.
                        if(listener!=null){
                            listener.onConfirm();
                            dismiss();
                        }
                    }
                }));
        continueButton.setOnClickListener(this::onContinueClick);
        cancelButton.setOnClickListener(this::onCancelClick);
        closeImage.setOnClickListener(this::onCloseClick);
    }

    public interface OnWarningListener {
        void onConfirm();
    }
}
