/*
 * Exposes the ScrollView root through getRoot; the class declares no child views, inflate or bind
 * methods.
 */
package net.jalvinex.wansviewplus.databinding;

import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentDiagnoseCheckBinding implements ViewBinding {
  @NonNull
  private ScrollView rootView;

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }
}
