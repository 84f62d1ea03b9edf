/*
 * Binds a view tree whose root is a LinearLayout by finding one FrameLayout child by ID and
 * keeping references to it and to the root. The private constructor is reached only through bind,
 * so every instance holds non-null views. If the child is absent, bind throws a
 * NullPointerException naming that resource. If the root is not a LinearLayout, the cast in bind
 * throws a ClassCastException.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.tscloud.R;

public final class LayoutLocalNotLanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout lanRefreshLayout;

  @NonNull
  public final LinearLayout container;

  private LayoutLocalNotLanBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout lanRefreshLayout, @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.lanRefreshLayout = lanRefreshLayout;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLocalNotLanBinding bind(@NonNull View rootView) {
    int id;
    // A break from this labeled block skips the return and carries the failing ID in id down to
    // the error message below.
    missingId: {
      id = R.id.fl_lan_refresh;
      FrameLayout lanRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (lanRefreshLayout == null) {
        break missingId;
      }

      // container is the root view cast a second time, so container and rootView point to one
      // object.
      LinearLayout container = (LinearLayout) rootView;

      return new LayoutLocalNotLanBinding((LinearLayout) rootView, lanRefreshLayout, container);
    }
    // getResourceName turns the numeric ID into its full resource name for a readable error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
