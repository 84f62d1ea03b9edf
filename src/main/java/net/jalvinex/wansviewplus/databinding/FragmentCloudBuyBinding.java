/*
 * Exposes the NestedScrollView held in rootView as the binding's root; getRoot is its only method.
 */
package net.jalvinex.wansviewplus.databinding;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

public final class FragmentCloudBuyBinding implements ViewBinding {
  @NonNull
  private NestedScrollView rootView;

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }
}
