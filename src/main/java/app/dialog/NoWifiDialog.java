/*
 * Shows a centered notice built from two joined string resources, which does not close on outside
 * touches and offers three actions: close, open GeneralSettingActivity, or run the caller's retry
 * listener. Each action dismisses the dialog first. The constructor stores the context, which is
 * used to start the settings screen and is cast to Activity in onCreate.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.util.DensityUtil;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.mine.setting.GeneralSettingActivity;

public class NoWifiDialog extends Dialog {

    /**
     * The listener may be null, and retry then only dismisses.
     */
    public NoWifiDialog(@NonNull Context context, android.view.View.OnClickListener listener) {
        this(context, R.style.FullscreenDialog);
        this.context = context;
        retryListener = listener;
    }

    private Context context;
    private android.view.View.OnClickListener retryListener;

    private NoWifiDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    private void onSettingClicked(View view) {
        dismiss();
        // Because the dialog is dismissed first, it is no longer showing when the user comes back
        // from the settings screen.
        context.startActivity(new Intent(context, GeneralSettingActivity.class));
    }

    private void onRetryClicked(View view) {
        dismiss();
        if(retryListener != null) {
            // The clicked button view is forwarded as the argument of the retry listener.
            retryListener.onClick(view);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_no_wifi);
        Window window = getWindow();
        window.setWindowAnimations(R.style.BottomInOutAnim);
        Activity activity = (Activity) (context);
        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The window is 327 dp wide, converted to pixels, and as tall as its content.
        lp.width = DensityUtil.dp2px(context, 327);
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        setCanceledOnTouchOutside(false);

        ImageView closeView = findViewById(R.id.dialog_close);
        Button cancelButton = findViewById(R.id.btn_cancel);
        Button settingButton = findViewById(R.id.btn_detail);
        TextView contentView = findViewById(R.id.tv_context);
        // The two strings are joined with no separator, so any spacing has to be inside the
        // resources.
        contentView.setText(context.getString(R.string.play_no_wifi_tips) + context.getString(R.string.dialog_set_never_remind));

        closeView.setOnClickListener(v -> {
            onCloseClicked(v);
        });
        // The view with id btn_cancel opens the settings screen.
        cancelButton.setOnClickListener(v -> {
            onSettingClicked(v);
        });
        // The view with id btn_detail runs the retry path.
        settingButton.setOnClickListener(v -> {
            onRetryClicked(v);
        });
    }
}
