package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.wansviewplus.R;

/**
 * The type Fragment select master device binding.
 *
 */
public final class FragmentSelectMasterDeviceBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ComposeView cvCompose;

  private FragmentSelectMasterDeviceBinding(@NonNull FrameLayout rootView,
      @NonNull ComposeView cvCompose) {
    this.rootView = rootView;
    this.cvCompose = cvCompose;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate fragment select master device binding.
   *
   * @param inflater the inflater
   * @return the fragment select master device binding
   */
  @NonNull
  public static FragmentSelectMasterDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflate fragment select master device binding.
   *
   * @param inflater the inflater
   * @param parent   the parent
   * @param attachToParent the attach to parent
   * @return the fragment select master device binding
   */
  @NonNull
  public static FragmentSelectMasterDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is left to addView. A true
    // attachToParent with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_select_master_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind fragment select master device binding.
   *
   * @param rootView the root view
   * @return the fragment select master device binding
   */
  @NonNull
  public static FragmentSelectMasterDeviceBinding bind(@NonNull View rootView) {
    // findChildViewById searches only below rootView, so the root itself never matches cv_compose.
    // A view with that ID but another type fails the cast.
    ComposeView cvCompose = (ComposeView) ViewBindings.findChildViewById(rootView, R.id.cv_compose);
    if (cvCompose == null) {
      // getResourceName returns the full "package:type/entry" form, so the message reads like
      // "Missing required view with ID: <package>:id/cv_compose".
      String missingId = rootView.getResources().getResourceName(R.id.cv_compose);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The layout root must be a FrameLayout or this cast throws ClassCastException.
    return new FragmentSelectMasterDeviceBinding((FrameLayout)rootView, cvCompose);
  }
}
