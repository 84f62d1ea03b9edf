/*
 * Binds the dialog_ai_tag_filter layout, a LinearLayout root, to a holder with one LinearLayout
 * container and three TextViews. inflate builds the tree and hands the root to bind. bind looks up
 * filter_content, tv_cancel, tv_confirm and tv_reset in that order and constructs the holder only
 * when all four exist.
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

public final class DialogAiTagFilterBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * A LinearLayout under the root, separate from the root itself; bind finds it by
     * R.id.filter_content.
     */
    @NonNull
    public final LinearLayout filterContent;

    /**
     * Uses the same R.id.tv_cancel that DialogAdCloseBinding binds; lookups are scoped to this
     * root, so only the view inside this dialog's tree is bound.
     */
    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final TextView tvConfirm;

    @NonNull
    public final TextView tvReset;

    private DialogAiTagFilterBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout filterContent, @NonNull TextView tvCancel,
            @NonNull TextView tvConfirm, @NonNull TextView tvReset) {
        this.rootView = rootView;
        this.filterContent = filterContent;
        this.tvCancel = tvCancel;
        this.tvConfirm = tvConfirm;
        this.tvReset = tvReset;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogAiTagFilterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A true attachToParent requires a non-null parent. Inflation itself never attaches, so the
     * addView below is the only attaching step.
     */
    @NonNull
    public static DialogAiTagFilterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_ai_tag_filter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogAiTagFilterBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id first, so a break leaves the missing ID for the message. For
        // example, if tv_confirm is absent, the message names tv_confirm and tv_reset is never
        // looked up.
        missingId: {
            id = R.id.filter_content;
            LinearLayout filterContent = ViewBindings.findChildViewById(rootView, id);
            if (filterContent == null) {
                break missingId;
            }

            id = R.id.tv_cancel;
            TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvCancel == null) {
                break missingId;
            }

            id = R.id.tv_confirm;
            TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
            if (tvConfirm == null) {
                break missingId;
            }

            id = R.id.tv_reset;
            TextView tvReset = ViewBindings.findChildViewById(rootView, id);
            if (tvReset == null) {
                break missingId;
            }

            return new DialogAiTagFilterBinding((LinearLayout) rootView, filterContent, tvCancel,
                    tvConfirm, tvReset);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
