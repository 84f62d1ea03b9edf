/*
 * Holds a RelativeLayout as the root of a view binding and returns it unchanged from getRoot, its
 * only method.
 */
package net.jalvinex.wansviewplus.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SlideImageLayoutBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
