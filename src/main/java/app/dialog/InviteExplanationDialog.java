/*
 * Shows an explanation panel across the full screen width, sliding in from the bottom and centered
 * on screen. The OK button and the close icon share one handler that only dismisses, and outside
 * taps close the dialog too.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import net.jalvinex.tscloud.R;

public class InviteExplanationDialog extends Dialog implements View.OnClickListener {
    private Context context;
    Button okButton;
    ImageView closeButton;

    public InviteExplanationDialog(@NonNull Context context) {
        super(context, R.style.NoTitleDialog);
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // There is no callback; every click source just closes the dialog.
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_invite_explanation);
        Window window = getWindow();
        window.setWindowAnimations(R.style.BottomInOutAnim);
        // Requires an Activity context for its window manager; other contexts make this cast
        // throw.
        WindowManager wm = ((Activity) context).getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = width;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        setCanceledOnTouchOutside(true);
        okButton = findViewById(R.id.btn_ok);
        closeButton = findViewById(R.id.iv_close);
        okButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }
}
