/*
 * Binds the activity_feed_tone layout, whose one bound child is a FragmentContainerView with id
 * fcv_fragment under a ConstraintLayout root. Callers inflate through either inflate method or
 * bind an existing root. bind looks up the container by id and throws NullPointerException naming
 * fcv_fragment if the layout lacks it.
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

public final class ActivityFeedToneBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FragmentContainerView fcvFragment;

    private ActivityFeedToneBinding(@NonNull ConstraintLayout rootView,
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
    public static ActivityFeedToneBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFeedToneBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_feed_tone, parent, false);
        if (attachToParent) {
            // Runs only when attachToParent is true, and parent must be non-null then. The view
            // was inflated unattached above so that bind gets the layout root.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFeedToneBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block so its resource name can be reported.
        int id;
        missingId: {
            id = R.id.fcv_fragment;
            FragmentContainerView fcvFragment = ViewBindings.findChildViewById(rootView, id);
            if (fcvFragment == null) {
                break missingId;
            }

            // Reached only when the lookup succeeded; a root that is not a ConstraintLayout throws
            // ClassCastException in this cast.
            return new ActivityFeedToneBinding((ConstraintLayout) rootView, fcvFragment);
        }
        // For example, if fcv_fragment is absent, id still holds R.id.fcv_fragment here and the
        // message ends with that resource's full name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
