/*
 * Shows a tip at full screen width and turns taps on three of its views into callbacks. The
 * settings button calls onGoSetting, while the acknowledge button and the close icon both call
 * onDismiss. The host supplies the listener through setListener, and the dialog begins dismissing
 * itself before any callback runs.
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
import android.widget.TextView;

import androidx.annotation.NonNull;

import net.jalvinex.tscloud.R;

public class CloudDisableDialog extends Dialog implements View.OnClickListener {

    /**
     * Kept for onCreate, which casts it to Activity to read the display width, so the dialog must
     * be built with an Activity context.
     */
    private Context context;
    ImageView closeImage;
    Button knowButton;
    TextView receiveText;
    Button goSettingButton;

    /**
     * May stay null: a tap still dismisses the dialog and only the callback is skipped.
     */
    private OnCloudDisableListener listener;

    public CloudDisableDialog(@NonNull Context context) {
        super(context, R.style.NoTitleDialog);
        this.context = context;
    }

    public void setListener(OnCloudDisableListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Dismissing first means any tapped view that reaches onClick closes the dialog, including
        // one whose id matches neither branch.
        dismiss();
        if (view.getId() == R.id.btn_go_setting) {
            if (listener != null)
                listener.onGoSetting();
        } else if (view.getId() == R.id.btn_i_know || view.getId() == R.id.iv_close) {
            if (listener != null)
                listener.onDismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cloud_disable_tip);

        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.BottomInOutAnim);
        Activity activity = (Activity) this.context;
        WindowManager windowManager = activity.getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width equals the full display width in pixels, for example 1080 on a display 1080 pixels
        // wide.
        lp.width = screenWidth;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        // A tap outside cancels the dialog without passing through onClick, so no listener method
        // is called in that case.
        setCanceledOnTouchOutside(true);

        receiveText = findViewById(R.id.tv_receive);
        goSettingButton = findViewById(R.id.btn_go_setting);

        closeImage = findViewById(R.id.iv_close);
        knowButton = findViewById(R.id.btn_i_know);

        goSettingButton.setOnClickListener(this);
        knowButton.setOnClickListener(this);
        closeImage.setOnClickListener(this);
    }

    public interface OnCloudDisableListener {
        void onDismiss();

        void onGoSetting();
    }
}
