/*
 * Shows a centered help dialog that can be closed only with its close icon or back press. When
 * show4gTips is true, onCreate replaces the text of the second step with a 4G variant; otherwise
 * the layout text stays.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.DensityUtil;

import net.jalvinex.tscloud.R;

public class SolveDialog extends Dialog implements View.OnClickListener {

    private Context context;

    private ImageView closeImage;

    /**
     * Fixed at construction and read only in onCreate.
     */
    private boolean show4gTips;

    public SolveDialog(Context context, boolean show4gTips) {
        super(context, R.style.NoTitleDialog);
        this.context = context;
        this.show4gTips = show4gTips;
    }

    @Override
    public void onClick(View view) {
        if (view == closeImage) {
            this.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_solve);
        // Outside taps are ignored, but back press still cancels because setCancelable keeps its
        // default.
        setCanceledOnTouchOutside(false);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = DensityUtil.dp2px(context, 327);
        dialogWindow.setAttributes(lp);
        closeImage = findViewById(R.id.iv_close);
        closeImage.setOnClickListener(this);
        if (show4gTips) {
            TextView textView = findViewById(R.id.tv_solve_2);
            textView.setText(R.string.add_not_flashing_tips_4g_1);
        }
    }
}
