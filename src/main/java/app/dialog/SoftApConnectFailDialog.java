/*
 * Shows a centred, 290 dp wide dialog that neither the back key nor an outside tap can close, with
 * one continue button wired to SoftApRetryListener.onContinue. The listener must be set through
 * setListener before the tap for the button to do anything. When it is set, the listener runs
 * first and the dialog closes afterwards.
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

public class SoftApConnectFailDialog extends Dialog {
    private Button continueButton;
    private Context context;
    private TextView titleText;
    private TextView contextText;

    private SoftApRetryListener listener;
    /**
     * The context is kept for the dp-to-pixel width computed in onCreate.
     */
    public SoftApConnectFailDialog(Context context) {
        super(context, R.style.NoTitleDialog);
        this.context = context;
    }

    public void setListener(SoftApRetryListener listener){
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_soft_ap_connect_fail);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        Window window = getWindow();

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = DensityUtil.dpToPx(context, 290);
        window.setAttributes(layoutParams);
        // A ColorDrawable created without a colour is transparent, so it replaces the theme's
        // window background and only the layout's own drawing shows.
        window.setBackgroundDrawable(new ColorDrawable());

        continueButton = findViewById(R.id.btn_continue);
        titleText = findViewById(R.id.tv_title);
        contextText = findViewById(R.id.tv_context);
        continueButton.setOnClickListener(view -> onContinueClick(view));
    }

    /**
     * The dismiss sits inside the null check after onContinue. With a listener set, it runs while
     * the dialog is still showing. Without one, the tap leaves the non-cancelable dialog on
     * screen.
     */
    private void onContinueClick(View view) {
        if (listener != null) {
            listener.onContinue();
            dismiss();
        }
    }

    public interface SoftApRetryListener{
        void onContinue();
    }
}
