/*
 * Shows a cloud-storage subscription prompt that back press and outside touches cannot dismiss, so
 * only its own controls close it. The constructor's freeTrial flag picks the confirm button label
 * and is also passed to H5Launcher when the share hint is tapped. Confirm dismisses and then calls
 * the listener's onConfirm, while cancel and close only dismiss.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.DensityUtil;
import h5.H5Launcher;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig;

public class CloudFreeDialog extends Dialog {

    private OnCloudFreeListener listener;

    private Context context;

    private Button confirmButton;

    private FrameLayout cancelLayout;

    private ImageView closeImage;

    /**
     * Chooses between the trial and re-subscribe labels and is forwarded unchanged to
     * H5Launcher.launch.
     */
    private boolean freeTrial;
    private TextView shareHintText;

    public CloudFreeDialog(Context context, boolean freeTrial) {
        super(context, R.style.NoTitleDialog);
        this.context = context;
        this.freeTrial = freeTrial;
    }

    public interface OnCloudFreeListener {
        void onConfirm();
    }

    /**
     * Closes the dialog and hands control to H5Launcher with the same freeTrial flag; the listener
     * is not called on this path.
     */
    private void onShareHintClick(View view) {
        dismiss();
        H5Launcher.launch(context, freeTrial);
    }

    private void onConfirmClick(View view) {
        dismiss();
        if (null != listener) {
            listener.onConfirm();
        }
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    public void setListener(OnCloudFreeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cloud_free);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // A fixed 279 dp converted to pixels, for example 837 px at a density of 3.0, while the
        // height follows the content.
        lp.width = DensityUtil.dp2px(context, 279);
        dialogWindow.setAttributes(lp);
        // A ColorDrawable built with no arguments replaces the theme's window background, so only
        // the layout's own drawing shows.
        dialogWindow.setBackgroundDrawable(new ColorDrawable());
        confirmButton = findViewById(R.id.btn_confirm);
        cancelLayout = findViewById(R.id.fl_cancel);
        closeImage = findViewById(R.id.iv_close);

        shareHintText = findViewById(R.id.tv_share_hint);
        shareHintText.setOnClickListener(this::onShareHintClick);

        // On this branch the trial label is a fixed literal rather than a string resource, so it
        // does not follow the device language; the re-subscribe label uses the same resource on
        // both branches.
        if (ServiceConfig.isJalvinexCn()) {
            confirmButton.setText(freeTrial ? "0.99元试用" : context.getString(R.string.cloud_storage_re_subscribe));
        } else {
            confirmButton.setText(freeTrial ? context.getString(R.string.cloud_storage_start_free) : context.getString(R.string.cloud_storage_re_subscribe));
        }
        confirmButton.setOnClickListener(this::onConfirmClick);
        cancelLayout.setOnClickListener(this::onCancelClick);
        closeImage.setOnClickListener(this::onCloseClick);
    }
}
