/*
 * Links a rationale callback back to its PermissionRequester. The callback shows the dialog, and
 * the button pressed resumes the request.
 */
package rationale;

import android.app.AlertDialog;
import android.content.Context;

import java.util.List;

import permission.PermissionRequester;

/** Lets a rationale callback explain denied permissions: OK asks for them again, cancel ends the request. */
public class PermissionRationaleScope {

    private final PermissionRequester requester;
    private final Context context;

    public PermissionRationaleScope(PermissionRequester requester, Context context) {
        this.requester = requester;
        this.context = context;
    }

    /**
     * The dialog cannot be cancelled, so only a button closes it. OK asks again for just these
     * permissions, skipping any already granted; cancel reports the current state.
     */
    public void showRationale(List<String> permissions, String message, String okText, String cancelText) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(okText, (d, w) -> requester.ask(permissions))
                .setNegativeButton(cancelText, (d, w) -> requester.finish())
                .show();
    }
}
