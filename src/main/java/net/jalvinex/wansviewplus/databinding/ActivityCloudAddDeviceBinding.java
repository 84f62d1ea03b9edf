/*
 * Holds a RelativeLayout root view and returns that stored field through the ViewBinding getRoot
 * contract.
 */
package net.jalvinex.wansviewplus.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityCloudAddDeviceBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
