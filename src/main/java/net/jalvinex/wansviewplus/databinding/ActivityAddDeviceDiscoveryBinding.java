/*
 * Holds the LinearLayout root for its layout and returns it from getRoot; no child views are
 * bound.
 */
package net.jalvinex.wansviewplus.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityAddDeviceDiscoveryBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
