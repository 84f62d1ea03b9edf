/*
 * Exposes the project's own SwipeRefreshLayout as the root view of a view binding, through the
 * single getRoot method that ViewBinding requires.
 */
package net.jalvinex.wansviewplus.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import net.jalvinex.wansviewplus.support.customview.SwipeRefreshLayout;

public final class ActivitySetInviteListBinding implements ViewBinding {
    @NonNull
    private SwipeRefreshLayout root;

    @Override
    @NonNull
    public SwipeRefreshLayout getRoot() {
        return root;
    }
}
