/*
 * Shows a centred dialog, 327 dp wide, whose text carries two tappable spans and which in this
 * code closes only through its two buttons. Each span opens another screen from the stored
 * Activity. Confirm records agreement in the "APP" preferences, then dismisses and calls
 * onConfirm. Cancel only dismisses and calls onCancel.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;

import app.util.AgreementTextUtil;
import app.util.DensityUtil;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.mine.AgreementActivity;
import net.jalvinex.wansviewplus.main.mine.TermsActivity;
import net.jalvinex.wansviewplus.support.utils.preference.SPUtil;

public class PrivacyDialog extends Dialog {
    /**
     * Set only by the one-argument constructor. onCreate, both spans and the confirm handler read
     * it, and onCreate and the spans cast it to Activity.
     */
    private Context context;
    /**
     * Optional; both buttons dismiss whether or not it is set.
     */
    private PrivacyDialogListener listener;

    public interface PrivacyDialogListener {
        void onConfirm();

        void onCancel();
    }

    public PrivacyDialog(@NonNull Context context) {
        this(context, R.style.FullscreenDialog);
        this.context = context;
    }

    public PrivacyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy);

        Window window = getWindow();

        window.setWindowAnimations(R.style.BottomInOutAnim);
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        //为获取屏幕宽、高
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        p.width = DensityUtil.dp2px(context, 327);
        p.gravity = Gravity.CENTER;

        window.setAttributes(p);

        // With cancel off and outside taps ignored, Back and outside taps leave the dialog up, so
        // only the two buttons lead to one of the listener calls.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setOnKeyListener(null);

        TextView giTextView = (TextView) findViewById(R.id.tv_context);
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        giTextView.setMovementMethod(LinkMovementMethod.getInstance());  //设置TextView可以响应Links
        // The layout's text is read back and rebuilt by highlightLinks from the two marker
        // strings, the primary colour and two spans. The first span opens TermsActivity and the
        // second opens AgreementActivity, each passing true.
        giTextView.setText(AgreementTextUtil.highlightLinks(giTextView.getText().toString(), "《用户协议》", "《隐私政策》", context.getResources().getColor(R.color.colorPrimary), new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // A transparent highlight keeps the tapped span from showing a coloured
                // background.
                if (widget instanceof TextView) {
                    ((TextView) widget).setHighlightColor(Color.TRANSPARENT);
                }
                TermsActivity.start((Activity) getDialogContext(), true);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Draws the span in the paint's link colour with no underline.
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        }, new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (widget instanceof TextView) {
                    ((TextView) widget).setHighlightColor(Color.TRANSPARENT);
                }
                AgreementActivity.start((Activity) getDialogContext(), true);

            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        }));

        AppCompatButton cancelButton = (AppCompatButton) findViewById(R.id.btn_cancel);
        AppCompatButton confirmButton = (AppCompatButton) findViewById(R.id.btn_formatting);
        cancelButton.setOnClickListener(this::onCancelClick);
        confirmButton.setOnClickListener(this::onConfirmClick);
    }

    /**
     * 取消
     */
    private void onCancelClick(View v) {
        this.dismiss();
        if (listener != null) {
            listener.onCancel();
        }
    }

    /**
     * 确定
     */
    private void onConfirmClick(View v) {
        // The flag is written before dismissing, so it is stored even with no listener set. Cancel
        // writes nothing.
        SPUtil.getInstance(context, "APP").put("IS_AGREE_PRIVACY_TERMS", true);
        this.dismiss();
        if (listener != null) {
            listener.onConfirm();
        }
    }

    public void setListener(PrivacyDialogListener listener) {
        this.listener = listener;
    }

    private Context getDialogContext() {
        return this.context;
    }
}
