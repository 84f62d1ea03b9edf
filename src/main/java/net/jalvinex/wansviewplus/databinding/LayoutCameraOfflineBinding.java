/*
 * Binds a LinearLayout-rooted view tree to a refresh frame and image, two text views, and the root
 * again under the name contentLayout. bind performs four ID lookups in order and breaks out on the
 * first null. The code after the labelled block turns the last attempted ID into a resource name
 * for the NullPointerException it throws.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.tscloud.R;

public final class LayoutCameraOfflineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final FrameLayout refreshLayout;

  @NonNull
  public final ImageView refreshImage;

  /**
   * This is the same object as root: bind sets it from rootView rather than by an ID lookup.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView offlineTip;

  @NonNull
  public final TextView offlineHelp;

  private LayoutCameraOfflineBinding(@NonNull LinearLayout root, @NonNull FrameLayout refreshLayout,
      @NonNull ImageView refreshImage, @NonNull LinearLayout contentLayout,
      @NonNull TextView offlineTip, @NonNull TextView offlineHelp) {
    this.root = root;
    this.refreshLayout = refreshLayout;
    this.refreshImage = refreshImage;
    this.contentLayout = contentLayout;
    this.offlineTip = offlineTip;
    this.offlineHelp = offlineHelp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutCameraOfflineBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fl_refresh;
      FrameLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.iv_refresh;
      ImageView refreshImage = ViewBindings.findChildViewById(rootView, id);
      if (refreshImage == null) {
        break missingId;
      }

      // Sits between lookups but does not change id. If a later lookup fails, id names that later
      // view, never the root.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.offline_tip;
      TextView offlineTip = ViewBindings.findChildViewById(rootView, id);
      if (offlineTip == null) {
        break missingId;
      }

      id = R.id.tv_offline_help;
      TextView offlineHelp = ViewBindings.findChildViewById(rootView, id);
      if (offlineHelp == null) {
        break missingId;
      }

      return new LayoutCameraOfflineBinding((LinearLayout) rootView, refreshLayout, refreshImage,
          contentLayout, offlineTip, offlineHelp);
    }
    // For example, when offline_tip is found and tv_offline_help is not, id holds
    // R.id.tv_offline_help and the message ends with that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
