/*
 * Binds a LinearLayout-rooted view tree to a refresh container, its refresh image and the root
 * itself. bind looks up the two children by ID and, if one is missing, throws a
 * NullPointerException that names the first missing one.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.tscloud.R;

public final class LayoutCameraOffBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final FrameLayout refreshLayout;

  @NonNull
  public final ImageView refreshImage;

  /**
   * This is not a separate child: bind assigns the root view here, so contentLayout and getRoot
   * return the same object.
   */
  @NonNull
  public final LinearLayout contentLayout;

  private LayoutCameraOffBinding(@NonNull LinearLayout root, @NonNull FrameLayout refreshLayout,
      @NonNull ImageView refreshImage, @NonNull LinearLayout contentLayout) {
    this.root = root;
    this.refreshLayout = refreshLayout;
    this.refreshImage = refreshImage;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutCameraOffBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fl_refresh_off;
      FrameLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.iv_refresh_off;
      ImageView refreshImage = ViewBindings.findChildViewById(rootView, id);
      if (refreshImage == null) {
        break missingId;
      }

      // Needs no lookup and no null check, since it is just rootView cast. A root that is not a
      // LinearLayout throws ClassCastException here.
      LinearLayout contentLayout = (LinearLayout) rootView;

      return new LayoutCameraOffBinding((LinearLayout) rootView, refreshLayout, refreshImage,
          contentLayout);
    }
    // id is still the ID of whichever lookup failed. For example, it is R.id.iv_refresh_off when
    // the frame was found but the image was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
