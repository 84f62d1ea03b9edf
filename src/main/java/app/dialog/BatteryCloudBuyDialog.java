/*
 * Shows a centred confirm dialog with a confirm button and a close button and a notice text that
 * onCreate always sets from the same string resource. Either button first dismisses the dialog.
 * After that, only the confirm button reaches the BuyListener given to setListener, by calling
 * onOk, and only when a listener is set. The window width is 327 dp converted to pixels, and the
 * height wraps the content.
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
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.util.DensityUtil;
import net.jalvinex.tscloud.R;

public class BatteryCloudBuyDialog extends Dialog implements View.OnClickListener {
    public static String TYPE_IPC = "IPC";
    public static String TYPE_BATTERY = "BATTERY";

    private Context context;
    private String storageType;
    /**
     * Chains to the theme constructor with the full-screen dialog style, then keeps the context,
     * which onCreate needs for the dp-to-pixel width.
     */
    public BatteryCloudBuyDialog(@NonNull Context context, String storageType) {
        this(context, R.style.FullscreenDialog);
        this.context = context;
        this.storageType = storageType;
    }

    private Button confirmButton;
    private Button closeButton;
    private TextView noticeText;
    private BuyListener listener;

    public void setListener(BuyListener listener){
        this.listener = listener;
    }

    public BatteryCloudBuyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onClick(View view) {
        // Dismissing before the null check means both buttons close the dialog even when no
        // listener is registered; the close button has no case in the switch, so it only
        // dismisses.
        dismiss();
        if (listener == null)
            return;
        switch (view.getId()){
            case R.id.btn_ok:
            listener.onOk();
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_battery_cloud_buy);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // DensityUtil turns 327 dp into pixels for the current display, so the width is fixed in
        // dp and does not follow the screen width.
        layoutParams.width = DensityUtil.dpToPx(context, 327);
        window.setAttributes(layoutParams);
        setCanceledOnTouchOutside(true);

        confirmButton = findViewById(R.id.btn_ok);
        closeButton = findViewById(R.id.btn_close);
        noticeText = findViewById(R.id.tv_notice_context);

        confirmButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        noticeText.setText(R.string.cloud_storage_have_no_ipc);
    }

    public interface BuyListener{
        void onOk();
    }

}
