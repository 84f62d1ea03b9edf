/*
 * Asks for a group name in a centered dialog, optionally prefilled with an existing name. The
 * confirm button passes the trimmed text to a NameListener and closes the dialog only when that
 * text is non-blank. The close icon just dismisses.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.util.DensityUtil;
import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.support.customview.materialEditText.MaterialEditText;

public class GroupNameDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private String name;
    private ImageView closeButton;
    private TextView confirmButton;
    private MaterialEditText nameInput;
    private NameListener listener;

    public interface NameListener {
        void onConfirm(String name);
    }

    public GroupNameDialog(@NonNull Context context, String name) {
        // Chains through the single-context constructor, which sets the theme and context, then
        // stores the name for onCreate to prefill.
        this(context);
        this.name = name;
    }

    public GroupNameDialog(@NonNull Context context) {
        this(context, R.style.FullscreenDialog);
        this.context = context;
    }

    public GroupNameDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setListener(NameListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            // Blank input returns without closing, so the user stays in the dialog. For example, "
            // " trims to empty and nothing happens, while " Home " reaches the listener as "Home".
            if (nameInput.getText() == null) {
                return;
            }
            String s = nameInput.getText().toString().trim();
            if (TextUtils.isEmpty(s)) {
                return;
            }
            if (listener != null) {
                listener.onConfirm(s);
            }
            // Dismisses after the listener, so the listener runs while the dialog is still
            // showing.
            dismiss();
        } else if (v == closeButton) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_group_name);
        setCancelable(false);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = DensityUtil.dpToPx(context, 327);
        window.setAttributes(layoutParams);
        window.setBackgroundDrawable(new ColorDrawable());
        // setCanceledOnTouchOutside(true) also turns cancelling back on. After this call, back
        // presses and outside taps both close the dialog despite the setCancelable(false) above.
        setCanceledOnTouchOutside(true);
        closeButton = findViewById(R.id.iv_close);
        confirmButton = findViewById(R.id.btn_ok);
        closeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        nameInput = findViewById(R.id.met_name);
        // Prefills only for a non-empty name; otherwise the field keeps its layout default.
        if (!TextUtils.isEmpty(name)) {
            nameInput.setText(name);
        }
    }
}
