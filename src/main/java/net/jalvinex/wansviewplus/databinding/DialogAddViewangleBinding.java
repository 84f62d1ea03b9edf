/*
 * Implements ViewBinding with only a root: getRoot returns the LinearLayout kept in the private
 * rootView field.
 */
package net.jalvinex.wansviewplus.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogAddViewangleBinding implements ViewBinding {
    @NonNull
    private LinearLayout rootView;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
