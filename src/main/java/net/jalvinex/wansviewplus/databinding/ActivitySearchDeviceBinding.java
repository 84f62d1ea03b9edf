/*
 * Binds the activity_search_device layout, whose ConstraintLayout root must hold one ComposeView,
 * cvCompose. inflate builds the tree and passes it to bind, which looks up cv_compose and only
 * then builds the instance. If that id is absent, bind throws a NullPointerException naming it.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.wansviewplus.R;

public final class ActivitySearchDeviceBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ComposeView cvCompose;

    private ActivitySearchDeviceBinding(@NonNull ConstraintLayout rootView,
            @NonNull ComposeView cvCompose) {
        this.rootView = rootView;
        this.cvCompose = cvCompose;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySearchDeviceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySearchDeviceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies LayoutParams, and attaching is done by hand. This keeps the
        // returned view the new root rather than the parent.
        View root = inflater.inflate(R.layout.activity_search_device, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySearchDeviceBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.cv_compose;
            ComposeView cvCompose = ViewBindings.findChildViewById(rootView, id);
            if (cvCompose == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout here, so a root of any other class fails with
            // ClassCastException.
            return new ActivitySearchDeviceBinding((ConstraintLayout) rootView, cvCompose);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
