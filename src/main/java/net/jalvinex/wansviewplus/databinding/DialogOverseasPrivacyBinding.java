/*
 * Gives typed access to the seven views of the dialog_overseas_privacy layout: a confirm button,
 * an agree check box, a close image, three text views and a web view. inflate builds the layout
 * and passes the new root to bind, while bind alone can wrap a tree that was inflated elsewhere.
 * The fields are filled only after bind has found all seven views, so callers never see a partly
 * bound instance.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.wansviewplus.R;

public final class DialogOverseasPrivacyBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatButton btnConfirm;

    @NonNull
    public final AppCompatCheckBox cbAgree;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final TextView tvTerms;

    @NonNull
    public final TextView tvTips;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final WebView wvPrivacy;

    /**
     * Private, so bind is the only caller and each argument has already passed its null check.
     */
    private DialogOverseasPrivacyBinding(@NonNull LinearLayout rootView,
            @NonNull AppCompatButton btnConfirm, @NonNull AppCompatCheckBox cbAgree,
            @NonNull ImageView ivClose, @NonNull TextView tvTerms, @NonNull TextView tvTips,
            @NonNull TextView tvTitle, @NonNull WebView wvPrivacy) {
        this.rootView = rootView;
        this.btnConfirm = btnConfirm;
        this.cbAgree = cbAgree;
        this.ivClose = ivClose;
        this.tvTerms = tvTerms;
        this.tvTips = tvTips;
        this.tvTitle = tvTitle;
        this.wvPrivacy = wvPrivacy;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the root narrowed to LinearLayout, the type bind cast it to.
        return rootView;
    }

    @NonNull
    public static DialogOverseasPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container and stays detached until
        // the caller adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogOverseasPrivacyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is forced to false so the call returns the layout's own root rather than the
        // parent. The parent still supplies layout params, and attaching happens below.
        View root = inflater.inflate(R.layout.dialog_overseas_privacy, parent, false);
        if (attachToParent) {
            // Calling with attachToParent true and a null parent throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogOverseasPrivacyBinding bind(@NonNull View rootView) {
        // Looks up each child view; the first missing one is reported by its resource name.
        int id;
        missingId: {
            id = R.id.btn_confirm;
            AppCompatButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
            if (btnConfirm == null) {
                break missingId;
            }

            id = R.id.cb_agree;
            AppCompatCheckBox cbAgree = ViewBindings.findChildViewById(rootView, id);
            if (cbAgree == null) {
                break missingId;
            }

            id = R.id.iv_close;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.tv_terms;
            TextView tvTerms = ViewBindings.findChildViewById(rootView, id);
            if (tvTerms == null) {
                break missingId;
            }

            id = R.id.tv_tips;
            TextView tvTips = ViewBindings.findChildViewById(rootView, id);
            if (tvTips == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.wv_privacy;
            WebView wvPrivacy = ViewBindings.findChildViewById(rootView, id);
            if (wvPrivacy == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout's top element is not a
            // LinearLayout.
            return new DialogOverseasPrivacyBinding((LinearLayout) rootView, btnConfirm, cbAgree,
                    ivClose, tvTerms, tvTips, tvTitle, wvPrivacy);
        }
        // Reached only by a break, so id is the lookup that failed. If cb_agree is absent, the
        // five later views are never searched and the message ends in a name like
        // package:id/cb_agree.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
