/*
 * Satisfies the ViewBinding contract with a FrameLayout root; getRoot returns the rootView field,
 * and no child views are bound.
 */
package net.jalvinex.wansviewplus.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityLocalHistoryBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
