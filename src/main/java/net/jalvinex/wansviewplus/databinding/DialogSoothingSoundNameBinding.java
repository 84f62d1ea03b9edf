/*
 * Binds the dialog_soothing_sound_name layout to final fields; its LinearLayout root holds an OK
 * button, a close image and a MaterialEditText. inflate creates the tree and defers to bind. bind
 * resolves the three children in order before the private constructor stores them.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.wansviewplus.R;
import net.jalvinex.wansviewplus.support.customview.materialEditText.MaterialEditText;

public final class DialogSoothingSoundNameBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatButton btnOk;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final MaterialEditText metName;

    /**
     * Reached only from bind, with all three views already checked for null.
     */
    private DialogSoothingSoundNameBinding(@NonNull LinearLayout rootView,
            @NonNull AppCompatButton btnOk, @NonNull ImageView ivClose,
            @NonNull MaterialEditText metName) {
        this.rootView = rootView;
        this.btnOk = btnOk;
        this.ivClose = ivClose;
        this.metName = metName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogSoothingSoundNameBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSoothingSoundNameBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used for layout params only. Attaching is left to the addView below, so
        // the binding's root is the inflated layout, not the parent.
        View root = inflater.inflate(R.layout.dialog_soothing_sound_name, parent, false);
        if (attachToParent) {
            // Throws NullPointerException if attachToParent is true and parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogSoothingSoundNameBinding bind(@NonNull View rootView) {
        // Looks up each child view; the first missing one is reported by its resource name.
        int id;
        missingId: {
            id = R.id.btn_ok;
            AppCompatButton btnOk = ViewBindings.findChildViewById(rootView, id);
            if (btnOk == null) {
                break missingId;
            }

            id = R.id.iv_close;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.met_name;
            // findChildViewById is generic, so the cast to MaterialEditText happens at this
            // assignment. A view with this id of another type would throw ClassCastException here
            // rather than be reported as missing.
            MaterialEditText metName = ViewBindings.findChildViewById(rootView, id);
            if (metName == null) {
                break missingId;
            }

            return new DialogSoothingSoundNameBinding((LinearLayout) rootView, btnOk, ivClose,
                    metName);
        }
        // With btn_ok found but iv_close absent, id holds R.id.iv_close and met_name is never
        // looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
