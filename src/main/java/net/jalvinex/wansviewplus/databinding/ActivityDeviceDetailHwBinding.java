/*
 * Binds the activity_device_detail_hw layout, giving typed access to a TextureView with id
 * surface_view inside a ConstraintLayout root. Either inflate method inflates the layout and
 * delegates to bind, which performs the single lookup and builds the binding. getRoot returns the
 * same root that was bound.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.wansviewplus.R;

public final class ActivityDeviceDetailHwBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextureView surfaceView;

    private ActivityDeviceDetailHwBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextureView surfaceView) {
        this.rootView = rootView;
        this.surfaceView = surfaceView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDeviceDetailHwBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the root is neither attached nor given container
        // layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDeviceDetailHwBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; attaching inside inflate would make it
        // return the parent instead of the layout root that bind needs.
        View root = inflater.inflate(R.layout.activity_device_detail_hw, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDeviceDetailHwBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block so its resource name can be reported.
        int id;
        missingId: {
            id = R.id.surface_view;
            TextureView surfaceView = ViewBindings.findChildViewById(rootView, id);
            if (surfaceView == null) {
                // Leaves the block with id set to R.id.surface_view; the code after the block
                // turns that id into a resource name for the exception text.
                break missingId;
            }

            return new ActivityDeviceDetailHwBinding((ConstraintLayout) rootView, surfaceView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
