/*
 * Satisfies the ViewBinding contract with a LinearLayout root; getRoot hands back the rootView
 * field, and no child views are bound.
 */
package net.jalvinex.wansviewplus.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityModifyGestureBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
