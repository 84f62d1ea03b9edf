/*
 * Binds a layout whose root view is itself a CloudDirectionLayout and has no children to look up,
 * so bind only checks and casts the view it is given. The inflate overloads build that view and
 * hand it to bind.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import net.jalvinex.wansviewplus.R;
import net.jalvinex.wansviewplus.support.customview.camera.CloudDirectionLayout;

public final class LayoutPtzFullBinding implements ViewBinding {
  @NonNull
  private final CloudDirectionLayout rootView;

  @NonNull
  public final CloudDirectionLayout cdlFullscreen;

  private LayoutPtzFullBinding(@NonNull CloudDirectionLayout rootView,
      @NonNull CloudDirectionLayout cdlFullscreen) {
    this.rootView = rootView;
    this.cdlFullscreen = cdlFullscreen;
  }

  @Override
  @NonNull
  public CloudDirectionLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPtzFullBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPtzFullBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_ptz_full, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPtzFullBinding bind(@NonNull View rootView) {
    // Casting null would succeed, so without this check a binding with null fields could be
    // returned.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // cdlFullscreen and the root are one object. A view that is not a CloudDirectionLayout fails
    // the cast with ClassCastException.
    CloudDirectionLayout cdlFullscreen = (CloudDirectionLayout) rootView;

    return new LayoutPtzFullBinding((CloudDirectionLayout) rootView, cdlFullscreen);
  }
}
