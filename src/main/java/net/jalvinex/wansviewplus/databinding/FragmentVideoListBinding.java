/*
 * Keeps a FrameLayout as the root view and returns it from getRoot; no child views are referenced.
 */
package net.jalvinex.wansviewplus.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentVideoListBinding implements ViewBinding {
  @NonNull
  private FrameLayout root;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

}
