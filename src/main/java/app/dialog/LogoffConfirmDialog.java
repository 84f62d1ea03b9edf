/*
 * Bottom-anchored confirmation dialog that slides in with BottomInOutAnim and spans the full
 * screen width. A title set before the first show replaces the layout's title text. Either button
 * dismisses the dialog, and only the confirm button then calls ConfirmListener.onConfirm.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import net.jalvinex.tscloud.R;

public class LogoffConfirmDialog extends Dialog implements View.OnClickListener {

    private TextView titleView;

    private Button confirmButton;
    private Button cancelButton;

    /**
     * Applied only in onCreate, which runs on the first show, so later changes don't reach an open
     * dialog. A null or empty value keeps the layout's own text.
     */
    private String title;

    private Context context;

    private ConfirmListener listener;

    public LogoffConfirmDialog(@NonNull Context context) {
        this(context, R.style.FullscreenDialog);
        this.context = context;
    }

    public LogoffConfirmDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setConfirmText(String text) {
        setTitle(text);
    }

    public void setContentText(String text) {
        setTitle(text);
    }

    @Override
    public void onClick(View v) {
        // Dismisses before notifying, so cancel, and confirm with no listener, both just close the
        // dialog.
        dismiss();
        if (listener == null)
            return;

        if (v.getId() == R.id.btn_confirm) {
            listener.onConfirm();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_logoff_confirm);

        Window window = getWindow();

        // set animation
        window.setWindowAnimations(R.style.BottomInOutAnim);

        // set max width
        WindowManager windowManager = ((Activity) context).getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = screenWidth;
        // Width equals the screen width and gravity pins the window to the bottom edge.
        params.gravity = Gravity.BOTTOM | Gravity.CENTER;
        window.setAttributes(params);

        setCanceledOnTouchOutside(true);

        titleView = findViewById(R.id.tv_tittle);
        confirmButton = findViewById(R.id.btn_confirm);
        cancelButton = findViewById(R.id.btn_cancel);

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // An empty or null title leaves the text from the layout in place.
        if (!TextUtils.isEmpty(title))
            titleView.setText(title);

    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
