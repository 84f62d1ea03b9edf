/*
 * Shows a fixed-width centred notice, 327 dp wide, that the close icon dismisses. Outside taps are
 * ignored, cancelability is left at its default so the back key still closes it, and nothing is
 * reported back.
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

import app.util.DensityUtil;
import net.jalvinex.tscloud.R;

public class SimsUnavailableDialog extends Dialog implements View.OnClickListener {

    private Context context;

    private ImageView closeIcon;

    /**
     * The context is kept only for the dp-to-pixel width in onCreate.
     */
    public SimsUnavailableDialog(Context context) {
        super(context, R.style.NoTitleDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_sims_unavailable);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = DensityUtil.dpToPx(context, 327);
        window.setAttributes(layoutParams);

        closeIcon = findViewById(R.id.iv_close);

        closeIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Reference comparison with the icon found in onCreate; any other view routed here is
        // ignored.
        if (view == closeIcon) {
            dismiss();
        }
    }
}
