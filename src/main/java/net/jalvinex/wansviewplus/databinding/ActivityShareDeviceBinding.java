/*
 * Binds the share-device layout, which requires a FragmentContainerView and a TabLayout. inflate
 * creates the tree and calls bind on its root. bind looks the views up by id in that order and
 * returns a binding only if both exist. Otherwise it throws with the name of the first one
 * missing. The tab layout is reachable through two fields.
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

import com.google.android.material.tabs.TabLayout;

import net.jalvinex.tscloud.R;

public final class ActivityShareDeviceBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final FragmentContainerView fragmentContainer;

    @NonNull
    public final TabLayout tabLayout;

    /**
     * Refers to the same TabLayout as tabLayout, because the constructor assigns the one argument
     * to both fields.
     */
    @NonNull
    public final TabLayout tlTitle;

    private ActivityShareDeviceBinding(@NonNull ConstraintLayout root,
            @NonNull FragmentContainerView fragmentContainer, @NonNull TabLayout tabLayout) {
        this.root = root;
        this.fragmentContainer = fragmentContainer;
        this.tabLayout = tabLayout;
        this.tlTitle = tabLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityShareDeviceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A null parent is allowed only with attachToParent false, since the view is then not added
     * anywhere. With true, the inflated root is added to parent before binding.
     */
    @NonNull
    public static ActivityShareDeviceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_share_device, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityShareDeviceBinding bind(@NonNull View rootView) {
        int id;
        // The container is checked before the tab layout. If fcv_share_fragment is missing, id is
        // set to it and the tab lookup never runs, so only that first absence is reported.
        missingId: {
            FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, R.id.fcv_share_fragment);
            if (fragmentContainer == null) {
                id = R.id.fcv_share_fragment;
                break missingId;
            }
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, R.id.tl_title);
            if (tabLayout == null) {
                id = R.id.tl_title;
                break missingId;
            }
            // The root is cast to ConstraintLayout, so the layout must use one as its top view, or
            // this throws ClassCastException.
            return new ActivityShareDeviceBinding((ConstraintLayout) rootView, fragmentContainer,
                    tabLayout);
        }
        // The resource name replaces the bare integer id in the message, which identifies the
        // absent view by its name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
