/*
 * Exposes a LinearLayout as the root view of a view binding; getRoot is its only method.
 */
package net.jalvinex.wansviewplus.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogWeekdayBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
