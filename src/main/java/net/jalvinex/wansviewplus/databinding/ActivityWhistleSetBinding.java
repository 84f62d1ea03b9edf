/*
 * Binds the activity_whistle_set layout, a ConstraintLayout root holding one
 * FragmentContainerView, to a holder; inflate builds the tree, and bind checks the single required
 * child before constructing the holder.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.wansviewplus.R;

public final class ActivityWhistleSetBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Host view for a fragment, found by R.id.fcv_fragment among the root's descendants.
     */
    @NonNull
    public final FragmentContainerView fcvFragment;

    private ActivityWhistleSetBinding(@NonNull ConstraintLayout rootView,
            @NonNull FragmentContainerView fcvFragment) {
        this.rootView = rootView;
        this.fcvFragment = fcvFragment;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWhistleSetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWhistleSetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaches only through the explicit addView below; a true attachToParent with a null
        // parent fails there.
        View root = inflater.inflate(R.layout.activity_whistle_set, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWhistleSetBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // With one lookup, fcv_fragment is the only ID the exception can ever name.
            id = R.id.fcv_fragment;
            FragmentContainerView fcvFragment = ViewBindings.findChildViewById(rootView, id);
            if (fcvFragment == null) {
                break missingId;
            }

            // The root is cast only here, after the lookup, so a root that is not a
            // ConstraintLayout throws ClassCastException rather than the missing-view error.
            return new ActivityWhistleSetBinding((ConstraintLayout) rootView, fcvFragment);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
