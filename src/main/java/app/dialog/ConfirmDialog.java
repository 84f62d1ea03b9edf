package app.dialog;

import android.content.Context;

import net.jalvinex.tscloud.R;

/**
 * Asks the user to confirm a manual network setting: IP address, netmask and gateway, one a line.
 */
public class ConfirmDialog extends ConfirmDialog2 {

    public ConfirmDialog(Context context, String localIp, String localIpMask, String gatewayIp) {
        super(context);
        setTitleText(context.getString(R.string.set_manual_ip_tips));
        setMessage(localIp + "\n" + localIpMask + "\n" + gatewayIp);
        setConfirmText(context.getString(R.string.set_save));
    }
}
