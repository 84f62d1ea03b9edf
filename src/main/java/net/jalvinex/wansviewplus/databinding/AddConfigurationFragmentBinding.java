/*
 * Implements ViewBinding with only a root: getRoot returns the ConstraintLayout stored in the
 * private rootView field of this class.
 */
package net.jalvinex.wansviewplus.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class AddConfigurationFragmentBinding implements ViewBinding {
    @NonNull
    private ConstraintLayout rootView;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
