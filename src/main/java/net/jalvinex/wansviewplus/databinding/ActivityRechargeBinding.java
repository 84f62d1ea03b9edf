/*
 * Binds the recharge layout, which requires a button, an image and a MaterialEditText. inflate
 * creates the tree and passes its root to bind. bind checks the three ids in that order and
 * constructs the binding only when all of them resolve. Otherwise it throws for the first missing
 * id. The edit text is published under two field names.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.support.customview.materialEditText.MaterialEditText;

public final class ActivityRechargeBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final AppCompatButton nextButton;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final MaterialEditText iccidEditText;

    /**
     * Holds the same view as iccidEditText, because the constructor assigns one argument to both,
     * so either name reaches the view under met_iccid.
     */
    @NonNull
    public final MaterialEditText metIccid;

    private ActivityRechargeBinding(@NonNull ConstraintLayout root,
            @NonNull AppCompatButton nextButton, @NonNull ImageView imageView,
            @NonNull MaterialEditText iccidEditText) {
        this.root = root;
        this.nextButton = nextButton;
        this.imageView = imageView;
        this.iccidEditText = iccidEditText;
        this.metIccid = iccidEditText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityRechargeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null whenever attachToParent is true, because it receives addView. The
     * inflater gets parent for layout params only, with attaching left false.
     */
    @NonNull
    public static ActivityRechargeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_recharge, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityRechargeBinding bind(@NonNull View rootView) {
        int id;
        // The lookups run in field order and stop at the first failure. For example, if btn_next
        // and iv_image are found but met_iccid is not, id becomes met_iccid, the constructor is
        // skipped, and the message names that resource.
        missingId: {
            // The explicit casts mean that a view of another type under this id throws
            // ClassCastException, rather than giving a null result.
            AppCompatButton nextButton = ((AppCompatButton) ViewBindings.findChildViewById(rootView, R.id.btn_next));
            if (nextButton == null) {
                id = R.id.btn_next;
                break missingId;
            }
            ImageView imageView = ((ImageView) ViewBindings.findChildViewById(rootView, R.id.iv_image));
            if (imageView == null) {
                id = R.id.iv_image;
                break missingId;
            }
            MaterialEditText iccidEditText = ((MaterialEditText) ViewBindings.findChildViewById(rootView, R.id.met_iccid));
            if (iccidEditText == null) {
                id = R.id.met_iccid;
                break missingId;
            }
            return new ActivityRechargeBinding((ConstraintLayout) rootView, nextButton, imageView,
                    iccidEditText);
        }
        // The numeric id is resolved to its resource name so the exception identifies which layout
        // view is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
