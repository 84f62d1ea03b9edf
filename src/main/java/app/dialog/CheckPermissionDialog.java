/*
 * Displays a modal dialog with a caller-supplied title and message and two buttons, cancel and
 * format. Each button dismisses the dialog and then calls the matching PermissionListener method
 * when one has been set. The back key and outside taps are both disabled, so the user closes it
 * through one of the two buttons. The context must be an Activity, because onCreate casts it to
 * reach the window manager.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;

import app.util.DensityUtil;
import net.jalvinex.tscloud.R;

public class CheckPermissionDialog extends Dialog {

    private Context context;
    /**
     * Title and message are stored here and read once in onCreate, so they must be known before
     * the dialog is first shown.
     */
    public CheckPermissionDialog(@NonNull Context context, String title, String message) {
        this(context, R.style.FullscreenDialog);
        this.context = context;
        this.title = title;
        this.message = message;
    }

    private PermissionListener listener;
    private String title;
    private String message;


    public void setListener(PermissionListener listener){
        this.listener = listener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_check_permission);
        Window window = getWindow();
        window.setWindowAnimations(R.style.BottomInOutAnim);
        // The cast throws ClassCastException if the dialog was built with a context that is not an
        // Activity.
        WindowManager windowManager = ((Activity)context).getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = DensityUtil.dpToPx(context, 327);
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        // setCancelable(false) blocks the back key, and the outside-touch flag is turned off as
        // well, so only a button tap closes the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setOnKeyListener(null);
        ((TextView)findViewById(R.id.tv_title)).setText(title);
        ((TextView)findViewById(R.id.tv_context)).setText(message);

        AppCompatButton cancelButton = findViewById(R.id.btn_cancel);
        AppCompatButton formattingButton = findViewById(R.id.btn_formatting);

        cancelButton.setOnClickListener(v -> onCancelClick(v));
        formattingButton.setOnClickListener(v -> onFormatClick(v));
    }

    /**
     * Dismisses first and notifies afterwards, so the listener runs with the dialog already
     * closed; without a listener the tap only closes it.
     */
    private void onCancelClick(View v) {
        dismiss();
        if (listener != null) {
            listener.onCancel();
        }
    }

    /**
     * Same order as the cancel handler: dismiss, then onFormat if a listener is set.
     */
    private void onFormatClick(View v) {
        dismiss();
        if (listener != null) {
            listener.onFormat();
        }
    }

    public CheckPermissionDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public interface PermissionListener{
        void onCancel();
        void onFormat();
    }

}
