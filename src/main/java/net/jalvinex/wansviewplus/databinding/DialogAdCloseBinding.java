/*
 * Binds the dialog_ad_close layout, a LinearLayout root with three TextViews, to typed fields.
 * inflate creates the tree and forwards it to bind, which finds tv_cancel, tv_remove and
 * tv_subscription_no in that order and throws on the first one missing.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.wansviewplus.R;

public final class DialogAdCloseBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The three TextViews are non-null whenever a holder exists, since the private constructor is
     * reached only after all lookups succeed.
     */
    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final TextView tvRemove;

    @NonNull
    public final TextView tvSubscriptionNo;

    private DialogAdCloseBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCancel,
            @NonNull TextView tvRemove, @NonNull TextView tvSubscriptionNo) {
        this.rootView = rootView;
        this.tvCancel = tvCancel;
        this.tvRemove = tvRemove;
        this.tvSubscriptionNo = tvSubscriptionNo;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogAdCloseBinding inflate(@NonNull LayoutInflater inflater) {
        // Null parent and no attaching, so the root is inflated without a container's layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogAdCloseBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches; when attachToParent is true, parent must be non-null for the
        // addView below.
        View root = inflater.inflate(R.layout.dialog_ad_close, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogAdCloseBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before each search, so after a break it holds the ID that was missing. For
        // example, a layout without tv_remove produces a message naming tv_remove, and
        // tv_subscription_no is never searched.
        missingId: {
            id = R.id.tv_cancel;
            TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvCancel == null) {
                break missingId;
            }

            id = R.id.tv_remove;
            TextView tvRemove = ViewBindings.findChildViewById(rootView, id);
            if (tvRemove == null) {
                break missingId;
            }

            id = R.id.tv_subscription_no;
            TextView tvSubscriptionNo = ViewBindings.findChildViewById(rootView, id);
            if (tvSubscriptionNo == null) {
                break missingId;
            }

            // The root cast happens last, so a wrong root type surfaces as ClassCastException only
            // once all three TextViews were found.
            return new DialogAdCloseBinding((LinearLayout) rootView, tvCancel, tvRemove,
                    tvSubscriptionNo);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
