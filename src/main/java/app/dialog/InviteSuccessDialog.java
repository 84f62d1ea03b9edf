/*
 * Confirms a completed share by showing a message about the receiver, formatted from a string
 * resource with the receiver's name. The formatted text, the name, an attention string and two
 * colours are passed to AgreementTextUtil.buildSpannableText. The OK button and the close icon
 * both dismiss the dialog and then call onOk on the listener if one is set. A touch outside also
 * closes it, but that path does not go through onClick and calls nothing. The context must be an
 * Activity and the ShareDeviceBean non-null before the dialog is shown.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.util.AgreementTextUtil;
import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.support.core.bean.device.ShareDeviceBean;

public class InviteSuccessDialog extends Dialog implements View.OnClickListener{

    private Context context;
    /**
     * Uses the no-title style directly rather than the theme constructor the other dialogs chain
     * to; the bean is read only in onCreate.
     */
    public InviteSuccessDialog(@NonNull Context context, ShareDeviceBean shareBean) {
        super(context, R.style.NoTitleDialog);
        this.context = context;
        this.shareBean = shareBean;
    }

    TextView receiveText;
    Button okButton;
    ImageView closeIcon;
    ShareDeviceBean shareBean;
    private InviteSuccessListener listener;
    public void setListener(InviteSuccessListener listener){
        this.listener = listener;
    }



    @Override
    public void onClick(View view) {
        // Dismiss happens for every click, before the id check.
        dismiss();
        switch (view.getId()){
            case R.id.btn_ok:
            // Both ids fall into one branch, so the close icon notifies the listener exactly as
            // the OK button does.
            case R.id.iv_close:
            if (listener != null) {
                listener.onOk();
            }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_invite_success);
        Window window = getWindow();
        window.setWindowAnimations(R.style.BottomInOutAnim);
        WindowManager windowManager = ((Activity)context).getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = width;
        // Horizontal centring combined with CENTER places the full-width window in the middle of
        // the screen rather than at the bottom.
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;
        window.setAttributes(layoutParams);
        setCanceledOnTouchOutside(true);

        receiveText = findViewById(R.id.tv_receive);
        // LinkMovementMethod makes clickable spans in the text, if the built text has any, respond
        // to taps.
        receiveText.setMovementMethod(LinkMovementMethod.getInstance());
        String receive = context.getString(R.string.dialog_receive_device);
        // receiverName fills the placeholder of the resource string and is then passed again to
        // buildSpannableText together with colorPrimary and black.
        String full = String.format(receive,shareBean.receiverName);
        String attention = context.getString(R.string.dialog_receive_device_attention);
        SpannableStringBuilder stringBuilder = AgreementTextUtil.buildSpannableText(full,shareBean.receiverName,attention,context.getResources().getColor(R.color.colorPrimary),context.getResources().getColor(net.jalvinex.tscloud.R.color.black));
        receiveText.setText(stringBuilder);

        okButton = findViewById(R.id.btn_ok);
        closeIcon = findViewById(R.id.iv_close);
        okButton.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
    }
    public interface InviteSuccessListener{
        void onOk();
    }

}
