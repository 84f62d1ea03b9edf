/*
 * Binds the dialog_timing_action layout, a LinearLayout with cancel, off and on text views, to
 * final fields. Both inflate overloads end in bind. bind resolves the three children in a fixed
 * order and, rather than returning a partial binding, throws and names the first missing one.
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

public final class DialogTimingActionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView textCancel;

    @NonNull
    public final TextView textOff;

    @NonNull
    public final TextView textOn;

    /**
     * Only bind constructs instances, and only with three non-null views.
     */
    private DialogTimingActionBinding(@NonNull LinearLayout rootView, @NonNull TextView textCancel,
            @NonNull TextView textOff, @NonNull TextView textOn) {
        this.rootView = rootView;
        this.textCancel = textCancel;
        this.textOff = textOff;
        this.textOn = textOn;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogTimingActionBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attaching, so the root stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogTimingActionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is passed as false so the layout root, not the parent, is returned. The parent
        // only supplies layout params.
        View root = inflater.inflate(R.layout.dialog_timing_action, parent, false);
        if (attachToParent) {
            // A null parent here with attachToParent true throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogTimingActionBinding bind(@NonNull View rootView) {
        // Looks up each child view; the first missing one is reported by its resource name.
        int id;
        missingId: {
            id = R.id.text_cancel;
            TextView textCancel = ViewBindings.findChildViewById(rootView, id);
            if (textCancel == null) {
                break missingId;
            }

            id = R.id.text_off;
            TextView textOff = ViewBindings.findChildViewById(rootView, id);
            if (textOff == null) {
                break missingId;
            }

            id = R.id.text_on;
            TextView textOn = ViewBindings.findChildViewById(rootView, id);
            if (textOn == null) {
                break missingId;
            }

            // Throws ClassCastException unless the root element is a LinearLayout.
            return new DialogTimingActionBinding((LinearLayout) rootView, textCancel, textOff,
                    textOn);
        }
        // If text_cancel is missing, the very first check breaks and id is R.id.text_cancel.
        // text_off and text_on are never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
