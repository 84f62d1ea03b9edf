/*
 * Holds a FrameLayout root and hands it back from getRoot as its ViewBinding implementation; no
 * children are bound.
 */
package net.jalvinex.wansviewplus.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class GuideViewpageTwoBinding implements ViewBinding {
  @NonNull
  private FrameLayout root;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

}
