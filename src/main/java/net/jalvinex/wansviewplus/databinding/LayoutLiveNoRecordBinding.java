/*
 * Wraps the layout_live_no_record layout, which exposes no child views, so the holder carries only
 * the LinearLayout root returned by getRoot.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import net.jalvinex.tscloud.R;

public final class LayoutLiveNoRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LayoutLiveNoRecordBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLiveNoRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLiveNoRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false borrows the parent's layout params; the real attach is
    // addView, which needs a parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_live_no_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLiveNoRecordBinding bind(@NonNull View rootView) {
    // A null root throws with the message "rootView"; a root of another type throws at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new LayoutLiveNoRecordBinding((LinearLayout) rootView);
  }
}
