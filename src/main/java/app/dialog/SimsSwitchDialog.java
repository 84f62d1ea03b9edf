/*
 * Shows a fixed-width centred notice, 327 dp wide, whose close icon and OK button both just
 * dismiss it without reporting to any caller. Outside taps do not close it. Cancelability is left
 * at its default, so the back key still can close it.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;

import app.util.DensityUtil;
import net.jalvinex.tscloud.R;

public class SimsSwitchDialog extends Dialog implements View.OnClickListener {

    private Context context;

    private ImageView closeIcon;
    private AppCompatButton okButton;

    /**
     * The context is kept only for the dp-to-pixel width in onCreate.
     */
    public SimsSwitchDialog(Context context) {
        super(context, R.style.NoTitleDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_sims_switch);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = DensityUtil.dpToPx(context, 327);
        window.setAttributes(layoutParams);

        closeIcon = findViewById(R.id.iv_close);
        okButton = findViewById(R.id.btn_ok);

        closeIcon.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Compares by reference with the views captured in onCreate, so only these two close the
        // dialog.
        if (view == closeIcon || view == okButton) {
            dismiss();
        }
    }
}
