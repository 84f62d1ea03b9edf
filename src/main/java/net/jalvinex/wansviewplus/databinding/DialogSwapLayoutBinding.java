/*
 * Gives typed access to the dialog_swap_layout tree, a ConstraintLayout holding a guideline, three
 * images and four text views, so callers need no lookups of their own. inflate builds the tree and
 * passes the root to bind. bind finds all eight children in a fixed order, and only then does the
 * private constructor fill the final fields. Unlike the LinearLayout-rooted bindings beside it,
 * this one types and casts its root as ConstraintLayout.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.wansviewplus.R;

public final class DialogSwapLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Guideline guide;

    @NonNull
    public final ImageView imageClose;

    @NonNull
    public final ImageView imageNormal;

    @NonNull
    public final ImageView imageTransformed;

    @NonNull
    public final TextView textNormal;

    @NonNull
    public final TextView textTips;

    @NonNull
    public final TextView textTransformed;

    @NonNull
    public final TextView textView24;

    /**
     * Private, so every instance comes from bind with all eight views present.
     */
    private DialogSwapLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guide,
            @NonNull ImageView imageClose, @NonNull ImageView imageNormal,
            @NonNull ImageView imageTransformed, @NonNull TextView textNormal,
            @NonNull TextView textTips, @NonNull TextView textTransformed,
            @NonNull TextView textView24) {
        this.rootView = rootView;
        this.guide = guide;
        this.imageClose = imageClose;
        this.imageNormal = imageNormal;
        this.imageTransformed = imageTransformed;
        this.textNormal = textNormal;
        this.textTips = textTips;
        this.textTransformed = textTransformed;
        this.textView24 = textView24;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Typed as ConstraintLayout, matching the cast in bind.
        return rootView;
    }

    @NonNull
    public static DialogSwapLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching: the root is returned detached and without container layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSwapLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is never passed to the inflater, so the result is always the layout's own
        // root. The parent, if any, only supplies layout params.
        View root = inflater.inflate(R.layout.dialog_swap_layout, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true makes this call throw NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogSwapLayoutBinding bind(@NonNull View rootView) {
        // Looks up each child view; the first missing one is reported by its resource name.
        int id;
        missingId: {
            id = R.id.guide;
            // A Guideline is a View in the tree, so it is found and null-checked like the rest.
            // Because it is checked first, a missing guide is the one reported even if other views
            // are missing too.
            Guideline guide = ViewBindings.findChildViewById(rootView, id);
            if (guide == null) {
                break missingId;
            }

            id = R.id.image_close;
            ImageView imageClose = ViewBindings.findChildViewById(rootView, id);
            if (imageClose == null) {
                break missingId;
            }

            id = R.id.image_normal;
            ImageView imageNormal = ViewBindings.findChildViewById(rootView, id);
            if (imageNormal == null) {
                break missingId;
            }

            id = R.id.image_transformed;
            ImageView imageTransformed = ViewBindings.findChildViewById(rootView, id);
            if (imageTransformed == null) {
                break missingId;
            }

            id = R.id.text_normal;
            TextView textNormal = ViewBindings.findChildViewById(rootView, id);
            if (textNormal == null) {
                break missingId;
            }

            id = R.id.text_tips;
            TextView textTips = ViewBindings.findChildViewById(rootView, id);
            if (textTips == null) {
                break missingId;
            }

            id = R.id.text_transformed;
            TextView textTransformed = ViewBindings.findChildViewById(rootView, id);
            if (textTransformed == null) {
                break missingId;
            }

            // The id is in camel case, so an error for it names textView24 exactly as written.
            id = R.id.textView24;
            TextView textView24 = ViewBindings.findChildViewById(rootView, id);
            if (textView24 == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout's root element is not a ConstraintLayout.
            return new DialogSwapLayoutBinding((ConstraintLayout) rootView, guide, imageClose,
                    imageNormal, imageTransformed, textNormal, textTips, textTransformed,
                    textView24);
        }
        // Only a break reaches here. If image_normal is absent, guide and imageClose were already
        // found, id is R.id.image_normal, and the four text views are never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
