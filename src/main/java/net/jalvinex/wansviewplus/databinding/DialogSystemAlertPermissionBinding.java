/*
 * Binds the dialog_system_alert_permission layout, a LinearLayout with cancel and go-set buttons,
 * a close image and a text view, to final fields. Callers use inflate to build and bind in one
 * step, or call bind on an existing root. Either way, the binding exists only if all four children
 * are found.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.wansviewplus.R;

public final class DialogSystemAlertPermissionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatButton btnCancel;

    @NonNull
    public final AppCompatButton btnGoSet;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final TextView tvContext;

    /**
     * Invoked only by bind, after each of the four views has been checked for null.
     */
    private DialogSystemAlertPermissionBinding(@NonNull LinearLayout rootView,
            @NonNull AppCompatButton btnCancel, @NonNull AppCompatButton btnGoSet,
            @NonNull ImageView ivClose, @NonNull TextView tvContext) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnGoSet = btnGoSet;
        this.ivClose = ivClose;
        this.tvContext = tvContext;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogSystemAlertPermissionBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the three-argument overload with no parent, so the root is neither attached nor
        // given container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSystemAlertPermissionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is kept false here so the call returns the layout root. The parent is only
        // consulted for layout params, and attaching is done by addView below.
        View root = inflater.inflate(R.layout.dialog_system_alert_permission, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true fails here with NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogSystemAlertPermissionBinding bind(@NonNull View rootView) {
        // Looks up each child view; the first missing one is reported by its resource name.
        int id;
        missingId: {
            id = R.id.btn_cancel;
            AppCompatButton btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btn_go_set;
            AppCompatButton btnGoSet = ViewBindings.findChildViewById(rootView, id);
            if (btnGoSet == null) {
                break missingId;
            }

            id = R.id.iv_close;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.tv_context;
            TextView tvContext = ViewBindings.findChildViewById(rootView, id);
            if (tvContext == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or the cast throws ClassCastException.
            return new DialogSystemAlertPermissionBinding((LinearLayout) rootView, btnCancel,
                    btnGoSet, ivClose, tvContext);
        }
        // With btn_cancel present but btn_go_set absent, the checks stop at the second lookup and
        // id is R.id.btn_go_set. iv_close and tv_context are never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
