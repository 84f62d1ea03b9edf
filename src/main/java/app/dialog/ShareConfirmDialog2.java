/*
 * Shows a centred card, which neither the back key nor an outside tap can close, asking the user
 * to accept or refuse a device shared by another user; its content comes from a ShareDeviceBean.
 * onCreate takes icon, product and name from shareBean.ext when that has a product name, and
 * otherwise shows a default icon. The sender's name in the hint is highlighted in every case.
 * Confirm and refuse both dismiss the card and then call UserApiUnit with the sender uid and
 * device id. The close icon only dismisses.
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
import android.widget.Toast;

import org.greenrobot.eventbus.EventBus;
import event.DeviceEvent2;
import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.support.core.api.ApiCallback;
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit;
import net.jalvinex.wansviewplus.support.core.bean.device.ShareDeviceBean;
import net.jalvinex.wansviewplus.support.core.device.DeviceInfoDictionary;
import net.jalvinex.wansviewplus.support.utils.SharedMethod;
import app.util.AgreementTextUtil;

public class ShareConfirmDialog2 extends Dialog {

    private Button confirmButton;
    private Button refuseButton;
    private TextView hintText;
    private ImageView deviceIcon;

    private Context context;
    private TextView deviceProdText;
    private TextView deviceNameText;
    private TextView deviceIdText;
    private ImageView closeIcon;
    private TextView titleText;
    private ShareDeviceBean shareBean;

    /**
     * The bean stored here is read by onCreate and by getBean; the context must be an Activity,
     * because onCreate casts it.
     */
    public ShareConfirmDialog2(Context context, ShareDeviceBean shareBean) {
        super(context, R.style.NoTitleDialog);
        this.context = context;
        this.shareBean = shareBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_new);
        // With both flags off, the user has to choose confirm, refuse or the close icon to leave
        // the card.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        Window window = getWindow();
        window.setWindowAnimations(R.style.BottomInOutAnim);
        WindowManager windowManager = ((Activity)context).getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Width is 90% of the screen width, truncated to an int: a 1080-pixel display gives 972
        // pixels.
        layoutParams.width = (int)(width * 0.9);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        window.setAttributes(layoutParams);
        deviceNameText = findViewById(R.id.tv_device_name);
        deviceIcon = findViewById(R.id.iv_device_icon);
        deviceProdText = findViewById(R.id.tv_device_prod);
        deviceIdText = findViewById(R.id.tv_device_id);
        closeIcon = findViewById(R.id.iv_close);
        confirmButton = findViewById(R.id.btn_confirm);
        refuseButton = findViewById(R.id.btn_refuse);
        titleText = findViewById(R.id.tv_share_title);
        // Both start empty so that the product branch below is skipped when ext is missing or has
        // no product name.
        String prodName = "";
        String vendorCode = "";
        // In this case only the default icon and the device id are set; the product and name views
        // keep their layout text.
        if (shareBean.ext == null ||TextUtils.isEmpty(shareBean.ext.prodName)){
            deviceIcon.setImageResource(R.mipmap.ic_model_default);
            deviceIdText.setText("ID:"+shareBean.deviceId);
        }else {
            prodName = shareBean.ext.prodName;
            vendorCode = shareBean.ext.vendorCode;
        }
        // A non-empty prodName means the else branch above ran. The icon is looked up from
        // prodName and vendorCode, with an empty middle argument, and the id text is set here
        // because the first branch did not run.
        if (!TextUtils.isEmpty(prodName)){
            int iconId = DeviceInfoDictionary.getIconByType(prodName,"",vendorCode);
            deviceIcon.setImageResource(iconId);
            deviceProdText.setText(SharedMethod.Companion.getDisplayProdName(prodName));
            deviceNameText.setText(DeviceInfoDictionary.getOriginNameResByDevice(prodName, vendorCode));
            deviceIdText.setText("ID:"+shareBean.deviceId);
        }
        hintText = findViewById(R.id.tv_share_hint);

        // The string comes from getContext(), and highlightText then colours the sender name
        // inside the formatted hint with colorPrimary.
        String hint = String.format(getContext().getString(R.string.dialog_invites_device), shareBean.senderName);
        hintText.setText(AgreementTextUtil.highlightText(hint,shareBean.senderName,context.getResources().getColor(R.color.colorPrimary)));

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The card closes before the request is sent; a failure is reported with a toast.
                dismiss();
                ShareHandler handler = pickTarget();
                callAcceptShare(getBean());
            }
        });
        refuseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();

                // The refusal is sent after the card has closed, with the same bean as an
                // acceptance would use.
                callRejectShare(getBean());
            }
        });
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the card without calling either API.
                dismiss();
            }
        });
    }

    public interface ShareHandler {
    }

    private ShareHandler pickTarget() {
        return null;
    }

    /**
     * Returns the bean given to the constructor, so both buttons send its senderUid and deviceId.
     */
    private ShareDeviceBean getBean(){
        return shareBean;
    }

    /**
     * Builds a new UserApiUnit from the stored context for each call and passes the sender uid and
     * device id; both callbacks are empty.
     */
    private void callRejectShare(ShareDeviceBean shareBean) {
        UserApiUnit apiUnit = new UserApiUnit(context);
        apiUnit.rejectShare(shareBean.senderUid, shareBean.deviceId, new ApiCallback<Object>() {
            @Override
            public void onSuccess(Object object) {

            }

            @Override
            public void onFail(int errorCode, String des) {

            }
        });
    }

    /**
     * Sends the accept request. Only on success is a DeviceEvent2 with null posted on the default
     * EventBus, letting subscribers react to the new device.
     */
    private void callAcceptShare(ShareDeviceBean shareBean) {
        // A fresh UserApiUnit is built for each request, as in the refusal path.
        UserApiUnit apiUnit = new UserApiUnit(context);
        apiUnit.acceptShare(shareBean.senderUid, shareBean.deviceId, new ApiCallback<Object>() {
            @Override
            public void onSuccess(Object object) {
                EventBus.getDefault().post(new DeviceEvent2(null));
            }

            @Override
            public void onFail(int errorCode, String des) {
                // A text toast with null text throws on show, so a missing message falls back.
                Toast.makeText(context, TextUtils.isEmpty(des) ? context.getString(R.string.http_server_error) : des, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
