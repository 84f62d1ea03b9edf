/*
 * Offers two choices, close and refresh, in a centered dialog that ignores back presses and
 * outside taps, so only its buttons end it. Both buttons share one click handler, which reports
 * the choice to a RefreshListener the caller sets.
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

import app.util.DensityUtil;
import net.jalvinex.tscloud.R;

public class CameraRefreshDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private Button closeButton;
    private Button refreshButton;
    private RefreshListener listener;

    public void setListener(RefreshListener listener) {
        this.listener = listener;
    }

    public interface RefreshListener {
        void onClose();

        void onRefresh();
    }

    public CameraRefreshDialog(Context context) {
        super(context, R.style.NoTitleDialog);
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Dismisses first, so the dialog closes even when no listener is set. The id switch then
        // picks which callback runs; any other id runs neither.
        dismiss();
        if (listener == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_close:
                listener.onClose();
                break;
            case R.id.btn_refresh:
                listener.onRefresh();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_camera_refresh);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Width comes from DensityUtil.dpToPx(context, 327) and height wraps the layout's content.
        layoutParams.width = DensityUtil.dpToPx(context, 327);
        window.setAttributes(layoutParams);
        closeButton = findViewById(R.id.btn_close);
        refreshButton = findViewById(R.id.btn_refresh);
        closeButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
    }
}
