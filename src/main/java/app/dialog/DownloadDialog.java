/*
 * Shows an update prompt with the new version name and lets the user start or skip the update. The
 * dialog can't be closed by the back key or an outside touch. When forceUpdate is set, the cancel
 * area is hidden and left without a click listener. Clicks go to DownloadListener: confirm reports
 * forceUpdate and leaves the dialog open, while cancel reports and then dismisses. updateState
 * switches the content between the version prompt and a playing update animation.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.util.DensityUtil;

import com.airbnb.lottie.LottieAnimationView;

import net.jalvinex.tscloud.R;

public class DownloadDialog extends Dialog implements View.OnClickListener {

    private LottieAnimationView updateAnimation;
    private ImageView coverImage;
    private TextView tipsOne;
    private TextView tipsTwo;
    private LinearLayout progressLayout;
    private ProgressBar progressBar;
    private TextView progressText;
    private Button confirmButton;
    private FrameLayout cancelLayout;

    private String versionName;
    private String description;
    /**
     * When true, nothing in this class dismisses the dialog: confirm never dismisses and cancel is
     * hidden, so closing is up to the caller.
     */
    private boolean forceUpdate;

    private Context context;

    private DownloadListener listener;

    public DownloadDialog(Context context, String versionName, String description, boolean forceUpdate) {
        super(context, R.style.NoTitleDialog);
        this.context = context;
        this.versionName = versionName;
        this.forceUpdate = forceUpdate;
        this.description = description;
    }

    // 0: new version prompt, 1: updating animation
    private void updateState(int status) {
        // Any status other than 0 or 1 leaves the views unchanged. In state 0 the version name is
        // formatted into dialog_new_version_2.
        if (status == 0) {
            updateAnimation.setVisibility(View.GONE);
            coverImage.setVisibility(View.VISIBLE);
            tipsOne.setVisibility(View.VISIBLE);
            tipsTwo.setVisibility(View.VISIBLE);
            tipsTwo.setText(context.getResources().getString(R.string.dialog_new_version_2, versionName));
        } else if (status == 1) {
            updateAnimation.setVisibility(View.VISIBLE);
            updateAnimation.playAnimation();
            coverImage.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps tipsOne's space, so the layout doesn't shift when
            // switching states.
            tipsOne.setVisibility(View.INVISIBLE);
            tipsTwo.setVisibility(View.VISIBLE);
            tipsTwo.setText(context.getResources().getString(R.string.dialog_updating));
        }
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Without a listener neither button reacts, so even cancel doesn't dismiss.
        if (listener == null)
            return;

        int id = v.getId();
        if (id == R.id.btn_ok) {
            // Confirm doesn't dismiss; the listener decides what happens next.
            listener.onConfirm(forceUpdate);
        } else if (id == R.id.fl_cancel) {
            listener.onCancel();
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_download);
        setCanceledOnTouchOutside(false);
        // Neither back nor an outside touch closes the dialog, so a forced update can't be skipped
        // that way.
        setCancelable(false);

        Window window = getWindow();

        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = DensityUtil.dp2px(context, 279);
        window.setAttributes(params);
        // A colorless ColorDrawable is transparent, leaving only the layout's own background
        // visible.
        window.setBackgroundDrawable(new ColorDrawable());

        updateAnimation = findViewById(R.id.lav_update);
        coverImage = findViewById(R.id.iv_cover);
        tipsOne = findViewById(R.id.tv_tips_1);
        tipsTwo = findViewById(R.id.tv_tips_2);
        progressLayout = findViewById(R.id.ll_progress);
        progressBar = findViewById(R.id.progress);
        progressText = findViewById(R.id.tv_progress);
        confirmButton = findViewById(R.id.btn_ok);
        cancelLayout = findViewById(R.id.fl_cancel);

        confirmButton.setOnClickListener(this);
        if (forceUpdate) {
            cancelLayout.setVisibility(View.GONE);
        } else {
            cancelLayout.setVisibility(View.VISIBLE);
            cancelLayout.setOnClickListener(this);
        }

        // The views must be bound before this call because updateState reads them all; the dialog
        // always opens in the prompt state.
        updateState(0);
    }

    public interface DownloadListener {
        void onConfirm(boolean forceUpdate);
        void onCancel();
    }
}
