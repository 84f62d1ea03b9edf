/*
 * Implements ViewBinding with only a root: getRoot hands back the ConstraintLayout held in the
 * private rootView field.
 */
package net.jalvinex.wansviewplus.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivitySplashBinding implements ViewBinding {
    @NonNull
    private ConstraintLayout rootView;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
