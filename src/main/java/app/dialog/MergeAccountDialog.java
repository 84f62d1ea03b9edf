/*
 * Shows a centered prompt that offers to merge accounts, or to complete the account when no
 * account name is given, using one layout with its texts swapped. The name passed to the
 * constructor decides which texts onCreate sets. Close and cancel both dismiss and report
 * onCancel, and the formatting button dismisses and reports onFormatting. Outside touches are
 * ignored, but back press still cancels the dialog with no callback, because setCancelable keeps
 * its default.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.util.DensityUtil;

import net.jalvinex.tscloud.R;

public class MergeAccountDialog extends Dialog {

    /**
     * A null or empty value selects the complete-account texts; any other value is inserted into
     * the merge message.
     */
    private String accountName;

    private Context context;

    private OnMergeAccountListener listener;

    public MergeAccountDialog(@NonNull Context context, String accountName) {
        this(context, R.style.FullscreenDialog);
        this.context = context;
        this.accountName = accountName;
    }

    /**
     * Private, so callers must use the public constructor, which also sets context and
     * accountName.
     */
    private MergeAccountDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Has the same outcome as onCancelClick, so the close icon and the cancel button behave alike.
     */
    private void onCloseClick(View view) {
        dismiss();
        if (listener != null)
            listener.onCancel();
    }

    private void onCancelClick(View view) {
        dismiss();
        if (listener != null)
            listener.onCancel();
    }

    private void onFormattingClick(View view) {
        dismiss();
        if (listener != null)
            listener.onFormatting();
    }


    public void setListener(OnMergeAccountListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_merge_account);
        Window logoffDialogWindow = getWindow();
        logoffDialogWindow.setWindowAnimations(R.style.BottomInOutAnim);
        Activity activity = (Activity) this.context;
        WindowManager windowManager = activity.getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        WindowManager.LayoutParams lp = logoffDialogWindow.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // 327 dp converted to pixels, for example 981 px at a density of 3.0.
        lp.width = DensityUtil.dp2px(context, 327);
        lp.gravity = Gravity.CENTER;
        logoffDialogWindow.setAttributes(lp);
        setCanceledOnTouchOutside(false);
        ImageView closeImage = (ImageView) findViewById(R.id.dialog_close);
        Button cancelButton = (Button) findViewById(R.id.btn_cancel);
        Button formattingButton = (Button) findViewById(R.id.btn_formatting);
        TextView contextText = (TextView) findViewById(R.id.tv_context);
        TextView titleText = (TextView) findViewById(R.id.tv_title);

        if (!TextUtils.isEmpty(accountName)) {
            // The resource serves as a format string with accountName as its single argument, and
            // the title keeps the layout's default text.
            contextText.setText(String.format(context.getString(R.string.dialog_merge_account_context), accountName));
        } else {
            titleText.setText(context.getString(R.string.dialog_complete_account_title));
            contextText.setText(context.getString(R.string.dialog_complete_account_context));
        }


        closeImage.setOnClickListener(this::onCloseClick);
        cancelButton.setOnClickListener(this::onCancelClick);
        formattingButton.setOnClickListener(this::onFormattingClick);
    }

    public interface OnMergeAccountListener {
        void onFormatting();
        void onCancel();
    }
}
