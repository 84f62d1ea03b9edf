/*
 * Binds the activity_alert_container layout, whose only bound view is its FrameLayout root. The
 * inflate methods inflate the layout and pass the root to bind, which casts it and stores it
 * twice: as rootView for getRoot and as the public field main.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.jalvinex.wansviewplus.R;

public final class ActivityAlertContainerBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout main;

    private ActivityAlertContainerBinding(@NonNull FrameLayout rootView,
            @NonNull FrameLayout main) {
        this.rootView = rootView;
        this.main = main;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAlertContainerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAlertContainerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_alert_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAlertContainerBinding bind(@NonNull View rootView) {
        // There is no child lookup here, so a null root is reported by this explicit check under
        // the name rootView instead of by a resource name.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any other type throws ClassCastException.
        FrameLayout main = (FrameLayout) rootView;

        return new ActivityAlertContainerBinding((FrameLayout) rootView, main);
    }
}
