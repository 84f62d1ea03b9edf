/*
 * Exposes a NestedScrollView as the root view of a view binding, through the single getRoot method
 * that ViewBinding requires.
 */
package net.jalvinex.wansviewplus.databinding;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

public final class ActivitySecurityBinding implements ViewBinding {
    @NonNull
    private NestedScrollView root;

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return root;
    }
}
