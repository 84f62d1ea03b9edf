/*
 * Shows a centered notice with an OK button and a close icon, both of which only dismiss it; there
 * is no listener. Back press is blocked, but outside taps still close the dialog.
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
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;

import app.util.DensityUtil;

import net.jalvinex.tscloud.R;

public class NeedPairDialog extends Dialog implements View.OnClickListener {

    private Context context;

    private ImageView closeImage;

    private AppCompatButton okButton;

    public NeedPairDialog(@NonNull Context context) {
        this(context, R.style.FullscreenDialog);
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        // Compares the tapped view by reference with the fields set in onCreate; a tap from any
        // other view does nothing.
        if (view == okButton) {
            this.dismiss();
        } else if (view == closeImage) {
            this.dismiss();
        }
    }

    public NeedPairDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_need_pair);
        setCancelable(false);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = DensityUtil.dp2px(context, 327);

        dialogWindow.setAttributes(lp);
        dialogWindow.setBackgroundDrawable(new ColorDrawable());

        // Back press stays blocked by setCancelable(false), but outside taps still cancel, so the
        // dialog can close without either button being tapped.
        this.setCanceledOnTouchOutside(true);

        closeImage = findViewById(R.id.iv_close);
        okButton = findViewById(R.id.btn_ok);


        closeImage.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }
}
