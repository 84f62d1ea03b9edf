/*
 * Implements ViewBinding with only a root: getRoot returns the rootView field, typed as the
 * SwipeRefreshLayout imported from the customview package.
 */
package net.jalvinex.wansviewplus.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import net.jalvinex.wansviewplus.support.customview.SwipeRefreshLayout;

public final class ActivitySystemMsgBinding implements ViewBinding {
    @NonNull
    private SwipeRefreshLayout rootView;

    @Override
    @NonNull
    public SwipeRefreshLayout getRoot() {
        return rootView;
    }
}
