/*
 * Shows a bottom sheet asking the user to confirm logging off, and enables the confirm button only
 * when the device cache is empty. onCreate sizes the window and wires the cancel button. onStart
 * runs on every show, re-checks the cache, then attaches or removes the logoff button's click
 * handler and gives it a gray or red background. A tap on either button dismisses the dialog, and
 * only the logoff button reaches the listener's onLogoff.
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
import android.widget.TextView;

import androidx.annotation.NonNull;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.MainApplication;

public class LogoffDialog extends Dialog implements View.OnClickListener {

    private Context context;

    private Button logoffButton;

    private OnLogoffListener listener;

    private Button cancelButton;

    private TextView tipsText;

    public LogoffDialog(@NonNull Context context) {
        // Delegates to the themed constructor and then stores the context, which onCreate casts to
        // Activity and onStart uses to load drawables.
        this(context, R.style.FullscreenDialog);
        this.context = context;
    }

    public void setListener(OnLogoffListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Taps on the cancel button also arrive here; they only dismiss, because that id does not
        // match btn_logoff.
        dismiss();
        if (listener == null)
            return;
        if (view.getId() == R.id.btn_logoff) {
            listener.onLogoff();
        }
    }

    public LogoffDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_logoff);
        Window logoffDialogWindow = getWindow();
        logoffDialogWindow.setWindowAnimations(R.style.BottomInOutAnim);
        Activity activity = (Activity) this.context;
        WindowManager windowManager = activity.getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        WindowManager.LayoutParams lp = logoffDialogWindow.getAttributes();
        lp.width = screenWidth;
        // Pinned to the bottom edge and stretched to the full display width.
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        logoffDialogWindow.setAttributes(lp);
        setCanceledOnTouchOutside(true);
        logoffButton = findViewById(R.id.btn_logoff);
        // The theme's button tint would paint over the gray and red backgrounds set in onStart.
        logoffButton.setBackgroundTintList(null);
        cancelButton = findViewById(R.id.btn_cancel);
        tipsText = findViewById(R.id.tv_tips);
        cancelButton.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Logging off is only allowed once the account has no devices left
        if (MainApplication.getInstance().getDeviceCache().getAllDevices().size() > 0) {
            // With the listener cleared, taps on the gray button do nothing, so onLogoff cannot
            // fire while devices remain. Because onStart runs again on the next show, the button
            // always reflects the cache at that moment.
            logoffButton.setOnClickListener(null);
            logoffButton.setBackground(context.getResources().getDrawable(R.drawable.shape_gray_fill));
        } else {
            logoffButton.setOnClickListener(this);
            logoffButton.setBackground(context.getResources().getDrawable(R.drawable.shape_red_fill));
        }
    }

    public interface OnLogoffListener {
        void onLogoff();
    }
}
