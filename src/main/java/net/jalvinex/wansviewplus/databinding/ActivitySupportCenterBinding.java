package net.jalvinex.wansviewplus.databinding;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

/**
 * NestedScrollView-rooted binding; only the scroll container root is exposed.
 */
public final class ActivitySupportCenterBinding implements ViewBinding {
    @NonNull
    private NestedScrollView rootView;

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }
}
