/*
 * Wraps the layout_cloud_not_join layout, which binds no child views, and keeps just its
 * LinearLayout root; both inflate variants finish in bind.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import net.jalvinex.tscloud.R;

public final class LayoutCloudNotJoinBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LayoutCloudNotJoinBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCloudNotJoinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCloudNotJoinBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params; attaching is the explicit addView step, which
    // needs a parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_cloud_not_join, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCloudNotJoinBinding bind(@NonNull View rootView) {
    // A null root fails here with the message "rootView"; a root that is not a LinearLayout fails
    // at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new LayoutCloudNotJoinBinding((LinearLayout) rootView);
  }
}
