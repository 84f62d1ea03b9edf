/*
 * Binds a layout whose root is a NestedScrollView and returns that root from getRoot, with no
 * child views.
 */
package net.jalvinex.wansviewplus.databinding;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

public final class ActivityAddDeviceModeBinding implements ViewBinding {
  @NonNull
  private NestedScrollView rootView;

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

}
