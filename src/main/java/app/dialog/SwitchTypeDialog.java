/*
 * Shows a full-width bottom sheet with stop storage, cover files and cancel options, and forwards
 * the first two choices to a SwitchTypeListener. Every click dismisses the dialog before the
 * listener is checked, so cancel and any click made without a listener only close it. onCreate
 * sizes the window from the display of the Activity passed in as context.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import net.jalvinex.tscloud.R;

public class SwitchTypeDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private TextView stopStorageView;
    private TextView coverFilesView;
    private TextView cancelView;
    private SwitchTypeListener listener;

    /**
     * Both constructors store the context, and onCreate casts it to an Activity.
     */
    public SwitchTypeDialog(@NonNull Context context) {
        this(context, R.style.FullscreenDialog);
        this.context = context;
    }

    public SwitchTypeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public void setListener(SwitchTypeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dismissing before the listener check means the dialog closes even when no listener is
        // set.
        dismiss();
        if (listener == null) return;
        switch (v.getId()) {
            case R.id.tv_stop_storage:
                listener.onStopStorage();
                break;

            case R.id.tv_cover_files:
                listener.onCoverFiles();
                break;

            // Cancel reports nothing to the listener.
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_switch_type);
        Window window = getWindow();
        window.setWindowAnimations(R.style.BottomInOutAnim);
        Activity activity = (Activity) (context);
        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        // This holds the display's widthPixels, so the sheet spans the full screen width.
        int heightPixels = displayMetrics.widthPixels;
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = heightPixels;
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        window.setAttributes(lp);
        // Touching outside the sheet closes it without any listener callback.
        setCanceledOnTouchOutside(true);

        stopStorageView = (TextView) findViewById(R.id.tv_stop_storage);
        coverFilesView = (TextView) findViewById(R.id.tv_cover_files);
        cancelView = (TextView) findViewById(R.id.tv_cancel);

        stopStorageView.setOnClickListener(this);
        coverFilesView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    public interface SwitchTypeListener {
        void onStopStorage();

        void onCoverFiles();
    }
}
