/*
 * Binds the add-device navigation layout. inflate builds the view tree, and bind looks up the
 * required FragmentContainerView by ID and wraps it with the ConstraintLayout root, failing fast
 * when that view is missing.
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

import net.jalvinex.tscloud.R;

public final class ActivityAddDeviceNavigationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView navAddFragment;

  private ActivityAddDeviceNavigationBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView navAddFragment) {
    this.rootView = rootView;
    this.navAddFragment = navAddFragment;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddDeviceNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddDeviceNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets the parent supply only layout parameters. Attaching is done
    // by addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_add_device_navigation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddDeviceNavigationBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup break out to the shared error path, while success
    // returns before reaching it.
    missingId: {
      id = R.id.nav_add_fragment;
      FragmentContainerView navAddFragment = ViewBindings.findChildViewById(rootView, id);
      if (navAddFragment == null) {
        break missingId;
      }

      return new ActivityAddDeviceNavigationBinding((ConstraintLayout) rootView, navAddFragment);
    }
    // Resolving the ID to its resource name makes the message name the missing view instead of
    // showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
