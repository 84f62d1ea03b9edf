/*
 * Holds a FrameLayout as the root of a view binding and returns it from getRoot, its single member
 * method.
 */
package net.jalvinex.wansviewplus.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutSimpleExoControlBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
