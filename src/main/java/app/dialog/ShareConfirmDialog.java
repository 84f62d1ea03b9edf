/*
 * Asks the user to accept a sharing invitation in a centered dialog that ignores back presses and
 * outside taps. onCreate picks a device noun from the type code. It builds the title with the
 * upper-cased noun and the hint with the inviter's name and the plain noun, then passes the hint
 * through AgreementTextUtil.highlight. Confirm closes the dialog and then calls the
 * ConfirmListener; the cancel area only closes it.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.util.AgreementTextUtil;
import app.util.DensityUtil;
import net.jalvinex.tscloud.R;

public class ShareConfirmDialog extends Dialog {
    private Context context;
    private Button confirmButton;
    private FrameLayout frame;
    private ConfirmListener listener;
    private TextView hintView;
    private TextView titleView;
    private String inviterName;
    /**
     * A numeric code held as a string. "5" and "6", "3" and "4", and "1" each choose a noun;
     * anything else gets the generic device noun.
     */
    private String type;

    public interface ConfirmListener {
        void onConfirm();
    }

    public ShareConfirmDialog(Context context, String inviterName, String type) {
        super(context, R.style.NoTitleDialog);
        this.context = context;
        this.inviterName = inviterName;
        this.type = type;
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = DensityUtil.dpToPx(context, 279);
        window.setAttributes(layoutParams);
        window.setBackgroundDrawable(new ColorDrawable());
        confirmButton = findViewById(R.id.btn_confirm);
        frame = findViewById(R.id.fl_cancel);
        titleView = findViewById(R.id.tv_share_title);
        // Null or empty becomes "-1", so the equals calls below never run on null and fall through
        // to the generic branch.
        if (TextUtils.isEmpty(type)) {
            type = "-1";
        }
        String title;
        // This chain and the hint chain below must map the same codes to the same noun. For
        // example, type "4" uses add_device_battery in both, and type "2" uses common_device in
        // both.
        if (type.equals("6") || type.equals("5")) {
            // toUpperCase uses the default locale.
            title = String.format(context.getString(R.string.dialog_camera_sharing),
                    context.getString(R.string.common_doorbell).toUpperCase());
        } else if (type.equals("3") || type.equals("4")) {
            title = String.format(context.getString(R.string.dialog_camera_sharing),
                    context.getString(R.string.add_device_battery).toUpperCase());
        } else if (type.equals("1")) {
            title = String.format(context.getString(R.string.dialog_camera_sharing),
                    context.getString(R.string.Common_camera).toUpperCase());
        } else {
            title = String.format(context.getString(R.string.dialog_camera_sharing),
                    context.getString(R.string.common_device).toUpperCase());
        }
        titleView.setText(title);
        hintView = findViewById(R.id.tv_share_hint);
        String hint;
        if (type.equals("6") || type.equals("5")) {
            hint = String.format(context.getResources().getString(R.string.home_receive_camera_view_invite),
                    inviterName, context.getString(R.string.common_doorbell));
        } else if (type.equals("3") || type.equals("4")) {
            hint = String.format(context.getResources().getString(R.string.home_receive_camera_view_invite),
                    inviterName, context.getString(R.string.add_device_battery));
        } else if (type.equals("1")) {
            hint = String.format(context.getResources().getString(R.string.home_receive_camera_view_invite),
                    inviterName, context.getString(R.string.Common_camera));
        } else {
            hint = String.format(context.getResources().getString(R.string.home_receive_camera_view_invite),
                    inviterName, context.getString(R.string.common_device));
        }
        // The highlight call receives the full hint, the inviter name and the primary color, and
        // its result becomes the hint text.
        hintView.setText(AgreementTextUtil.highlight(hint, inviterName, context.getResources().getColor(R.color.colorPrimary)));

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes before notifying, so the listener always runs with the dialog dismissed.
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes without telling the listener, so the caller hears nothing when the
                // invitation is declined.
                dismiss();
            }
        });
    }
}
