/*
 * Shows one support tip from a UserSupportTipBean and reports to SupportTipApi what the user did
 * with it. Confirm reports action 2 and opens the tip's content URL, either as a CloudApi in-app
 * web page or through an ACTION_VIEW intent. Cancel and close report action 3, and the share hint
 * asks SupportTipApi to delete the tip. Each of these paths dismisses the dialog, which ignores
 * back press and outside taps. Both API calls pass empty callbacks, so their results and failures
 * are dropped.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cloud.CloudApi;
import app.services.ServiceLoaderUtil;
import app.util.DensityUtil;
import app.util.ImageLoader;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.support.core.api.ApiCallback;
import net.jalvinex.wansviewplus.support.core.api.SupportTipApi;
import net.jalvinex.wansviewplus.support.core.bean.UserSupportTipBean;

public class SupportCenterDialog extends Dialog {

    private Context context;

    /**
     * Must be non-null, because onCreate and every click handler read its fields.
     */
    private UserSupportTipBean tip;
    private Button confirmButton;

    private FrameLayout cancelLayout;

    private ImageView closeImage;

    private ImageView imageView;
    private TextView shareHintText;

    public SupportCenterDialog(Context context, UserSupportTipBean tip) {
        super(context, R.style.NoTitleDialog);
        this.context = context;
        this.tip = tip;
    }

    /**
     * The callbacks are empty, so a failed report is neither retried nor shown to the user.
     */
    private void reportAction(int action) {
        new SupportTipApi(context).reportTipAction(tip.tipId, action, new ApiCallback<Object>() {
            @Override
            public void onFail(int code, String message) {
            }

            @Override
            public void onSuccess(Object data) {
            }
        });
    }

    /**
     * Deletes the tip instead of reporting an action code, so no action is sent on this path.
     */
    private void onShareHintClick(View view) {
        removeTip();
        dismiss();
    }

    private void onConfirmClick(View view) {
        reportAction(2);
        // Open the tip inside the app or hand it to an external viewer
        if (TextUtils.equals("inAppWeb", tip.notifyMoreBtnAction)) {
            ServiceLoaderUtil.loadService(CloudApi.class).openWebPage(context, tip.tipContentUrl, null, false, false, false);
        } else if (tip.tipContentUrl != null) {
            Uri uri = Uri.parse(tip.tipContentUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        }
        dismiss();
    }

    private void onCancelClick(View view) {
        dismiss();
        reportAction(3);
    }

    private void onCloseClick(View view) {
        dismiss();
        reportAction(3);
    }

    private void removeTip() {
        new SupportTipApi(context).deleteTip(tip.tipId, new ApiCallback<Object>() {
            @Override
            public void onFail(int code, String message) {
            }

            @Override
            public void onSuccess(Object data) {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_support_center);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = DensityUtil.dp2px(context, 279);
        dialogWindow.setAttributes(lp);
        dialogWindow.setBackgroundDrawable(new ColorDrawable());
        confirmButton = findViewById(R.id.btn_confirm);
        cancelLayout = findViewById(R.id.fl_cancel);
        closeImage = findViewById(R.id.iv_close);

        imageView = findViewById(R.id.iv_image);

        shareHintText = findViewById(R.id.tv_share_hint);
        // When remindTimes is equal to or above remindLimit, for example 3 of 3, the hint is
        // hidden and gets no click handler; INVISIBLE keeps its space in the layout.
        if (tip.remindTimes >= tip.remindLimit) {
            shareHintText.setVisibility(View.INVISIBLE);
        } else {
            shareHintText.setOnClickListener(this::onShareHintClick);
        }
        // An empty label leaves the layout's default button text in place.
        if (!TextUtils.isEmpty(tip.notifyMoreBtnLabel)) {
            confirmButton.setText(tip.notifyMoreBtnLabel);
        }
        // With no image URL, the layout's default image stays.
        if (!TextUtils.isEmpty(tip.notifyTitleImgUrl)) {
            ImageLoader.getInstance().loadImage(context, tip.notifyTitleImgUrl, imageView);
        }
        confirmButton.setOnClickListener(this::onConfirmClick);
        cancelLayout.setOnClickListener(this::onCancelClick);
        closeImage.setOnClickListener(this::onCloseClick);

        ((TextView) findViewById(R.id.dialog_title)).setText(tip.tipTitle);
        ((TextView) findViewById(R.id.dialog_context)).setText(tip.tipSummary);
    }
}
