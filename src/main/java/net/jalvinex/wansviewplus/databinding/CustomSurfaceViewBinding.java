/*
 * Implements ViewBinding with only a root, a SurfaceView, which getRoot returns from the private
 * rootView field.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.SurfaceView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class CustomSurfaceViewBinding implements ViewBinding {
    @NonNull
    private SurfaceView rootView;

    @Override
    @NonNull
    public SurfaceView getRoot() {
        return rootView;
    }
}
