/*
 * Shows a centred notice, 327 dp wide, with a close icon and an OK button that both just dismiss
 * it. Taps outside do not dismiss it.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import app.util.DensityUtil;

import net.jalvinex.tscloud.R;

public class TfFormatCompleteDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private ImageView closeButton;
    private Button okButton;

    public TfFormatCompleteDialog(Context context) {
        super(context, R.style.NoTitleDialog);
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Both branches dismiss, so close, OK and any other view routed here behave alike.
        if (v == closeButton) {
            this.dismiss();
        } else {
            this.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tf_format_complete);
        // Outside taps are ignored, but Back still cancels, since cancelable stays at the Dialog
        // default of true.
        setCanceledOnTouchOutside(false);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();  //获取对话框当前的参数值
        p.gravity = Gravity.CENTER;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        p.width = DensityUtil.dp2px(context, 327);
        dialogWindow.setAttributes(p);

        closeButton = (ImageView) findViewById(R.id.iv_close);
        okButton = (Button) findViewById(R.id.btn_ok);
        closeButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }
}
