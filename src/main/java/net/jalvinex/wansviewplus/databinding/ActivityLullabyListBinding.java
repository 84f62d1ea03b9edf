/*
 * Binds the activity_lullaby_list layout, exposing a Compose host view with id cv_compose inside a
 * ConstraintLayout root. Either inflate method inflates the layout and delegates to bind, which
 * finds the ComposeView by id and builds the binding or throws NullPointerException naming the
 * missing resource.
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

public final class ActivityLullabyListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ComposeView cvCompose;

    private ActivityLullabyListBinding(@NonNull ConstraintLayout rootView,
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
    public static ActivityLullabyListBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut that inflates with no parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLullabyListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating unattached keeps the return value the layout root. When attachToParent is true
        // the root is added to parent next, and parent must then be non-null.
        View root = inflater.inflate(R.layout.activity_lullaby_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLullabyListBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block so its resource name can be reported.
        int id;
        missingId: {
            id = R.id.cv_compose;
            ComposeView cvCompose = ViewBindings.findChildViewById(rootView, id);
            if (cvCompose == null) {
                break missingId;
            }

            // The cast requires a ConstraintLayout root; otherwise ClassCastException is thrown.
            return new ActivityLullabyListBinding((ConstraintLayout) rootView, cvCompose);
        }
        // Reached only through the break, with id equal to R.id.cv_compose.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
