/*
 * Binds the activity_intelligent_assistant layout, whose FrameLayout root is the only view it
 * exposes. inflate builds the layout and calls bind, which checks the root for null, casts it once
 * and stores it both as rootView for getRoot and as the public field root.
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

public final class ActivityIntelligentAssistantBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout root;

    private ActivityIntelligentAssistantBinding(@NonNull FrameLayout rootView,
            @NonNull FrameLayout root) {
        this.rootView = rootView;
        this.root = root;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityIntelligentAssistantBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityIntelligentAssistantBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_intelligent_assistant, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityIntelligentAssistantBinding bind(@NonNull View rootView) {
        // With no id lookup there is no resource name to report, so a null root is rejected here
        // with the message rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the root is not a FrameLayout.
        FrameLayout root = (FrameLayout) rootView;

        return new ActivityIntelligentAssistantBinding((FrameLayout) rootView, root);
    }
}
