/*
 * Shows a centered, non-cancelable tip whose single continue button is the only way to close it.
 * Tapping the button calls the listener's onContinue and then dismisses, and both steps happen
 * only when a listener has been set.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import app.util.DensityUtil;

import net.jalvinex.tscloud.R;

public class SoftApTipsDialog extends Dialog {

    private Context context;

    private TextView contextText;

    private TextView titleText;

    private OnSoftApListener listener;
    private Button continueButton;

    public SoftApTipsDialog(Context context) {
        super(context, R.style.NoTitleDialog);
        this.context = context;
    }

    public void setListener(OnSoftApListener listener) {
        this.listener = listener;
    }

    private void onContinueClick(View view) {
        if(listener!=null){
            // onContinue runs before dismiss is called; without a listener the tap is ignored and
            // the dialog stays showing.
            listener.onContinue();
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_soft_ap_tips);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // 290 dp converted to pixels, for example 870 px at a density of 3.0.
        lp.width = DensityUtil.dp2px(context, 290);
        dialogWindow.setAttributes(lp);
        dialogWindow.setBackgroundDrawable(new ColorDrawable());

        continueButton = findViewById(R.id.btn_continue);
        titleText = findViewById(R.id.tv_title);
        contextText = findViewById(R.id.tv_context);

        continueButton.setOnClickListener(this::onContinueClick);
    }

    public interface OnSoftApListener {
        void onContinue();
    }
}
