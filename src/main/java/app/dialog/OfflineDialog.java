/*
 * Centered help dialog with a close icon. When built with is4g, it swaps two tip texts for the _4g
 * string resources.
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
import android.widget.TextView;

import app.util.DensityUtil;

import net.jalvinex.tscloud.R;

public class OfflineDialog extends Dialog implements View.OnClickListener {

    private ImageView closeButton;

    private Context context;

    /**
     * Set only in the constructor and read once in onCreate.
     */
    private boolean is4g;

    public OfflineDialog(Context context, boolean is4g) {
        super(context, R.style.NoTitleDialog);
        this.context = context;
        this.is4g = is4g;
    }

    @Override
    public void onClick(View v) {
        // Only the close icon has this listener attached.
        if (v == closeButton)
            dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_offline);
        // Outside touches are ignored, but setCancelable isn't called, so the back key can still
        // cancel the dialog.
        setCanceledOnTouchOutside(false);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = DensityUtil.dp2px(context,327);
        window.setAttributes(params);

        closeButton = findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);

        // Without is4g, the two tip views keep the text from the layout.
        if(is4g){
            TextView tv_dialog_1_tips = findViewById(R.id.tv_dialog_1_tips);
            TextView tv_dialog_2_tips = findViewById(R.id.tv_dialog_2_tips);

            tv_dialog_1_tips.setText(R.string.help_offline_section_two_4g);
            tv_dialog_2_tips.setText(R.string.help_offline_section_four_4g);
        }
    }
}
