/*
 * Shows a full-width bottom sheet with download, delete and cancel options, and forwards the first
 * two choices to a DetailListener. onCreate reads the deletable flag once to decide whether delete
 * is shown, so setDeletable must be called before the first show. Every button dismisses the
 * dialog before any callback runs, and cancel only dismisses.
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

public class DetailDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private TextView downloadView;
    private TextView deleteView;
    private TextView cancelView;
    private DetailListener listener;
    private boolean deletable;

    /**
     * Stores the context after the style is applied. onCreate casts it to Activity to read the
     * display width.
     */
    public DetailDialog(@NonNull Context context) {
        this(context, R.style.FullscreenDialog);
        this.context = context;
    }

    public DetailDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setListener(DetailListener listener) {
        this.listener = listener;
    }

    /**
     * This is read only in onCreate, which runs on the first show. Changing it later does not
     * update a dialog that has already been created.
     */
    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // Without a listener, the dialog simply closes.
        if (listener == null) return;
        switch (v.getId()) {
            case R.id.tv_download:
                listener.onDownload();
                break;

            case R.id.tv_delete:
                listener.onDelete();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_alert_detail);
        Window window = getWindow();
        window.setWindowAnimations(R.style.BottomInOutAnim);
        Activity activity = (Activity) (context);
        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        int width = dm.widthPixels;
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = width;
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        window.setAttributes(lp);
        setCanceledOnTouchOutside(true);

        downloadView = (TextView) findViewById(R.id.tv_download);
        deleteView = (TextView) findViewById(R.id.tv_delete);
        cancelView = (TextView) findViewById(R.id.tv_cancel);

        downloadView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        cancelView.setOnClickListener(this);

        // GONE takes delete out of the layout, so the remaining options close the gap.
        deleteView.setVisibility(deletable ? View.VISIBLE : View.GONE);
    }

    public interface DetailListener {
        void onDownload();

        void onDelete();
    }
}
