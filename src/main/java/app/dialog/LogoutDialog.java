/*
 * Shows a bottom sheet at full screen width that asks for logout confirmation with two buttons.
 * Both buttons go through onClick, which always dismisses and calls the listener's onLogout only
 * for the logout button. The listener is optional.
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

import androidx.annotation.NonNull;

import net.jalvinex.tscloud.R;

public class LogoutDialog extends Dialog implements View.OnClickListener {

    private Context context;

    private Button logoutButton;

    private OnLogoutListener listener;

    private Button cancelButton;

    public LogoutDialog(@NonNull Context context) {
        this(context, R.style.FullscreenDialog);
        // Stores the context that onCreate later casts to Activity to read the display width, so
        // it has to be an Activity.
        this.context = context;
    }

    public void setListener(OnLogoutListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        dismiss();
        // With no listener the tap still closes the dialog and nothing else happens.
        if (listener == null)
            return;
        if (view.getId() == R.id.btn_logout) {
            listener.onLogout();
        }
    }

    public LogoutDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_logout);
        Window logoutDialogWindow = getWindow();
        logoutDialogWindow.setWindowAnimations(R.style.BottomInOutAnim);
        Activity activity = (Activity) this.context;
        WindowManager windowManager = activity.getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        WindowManager.LayoutParams lp = logoutDialogWindow.getAttributes();
        lp.width = screenWidth;
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        logoutDialogWindow.setAttributes(lp);
        // An outside tap cancels the dialog without passing through onClick, so onLogout is not
        // called.
        setCanceledOnTouchOutside(true);
        logoutButton = findViewById(R.id.btn_logout);
        cancelButton = findViewById(R.id.btn_cancel);

        logoutButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    public interface OnLogoutListener {
        void onLogout();
    }
}
