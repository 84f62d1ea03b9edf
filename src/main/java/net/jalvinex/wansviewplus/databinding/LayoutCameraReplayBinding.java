/*
 * Binds a FrameLayout-rooted view tree to an image, a RelativeLayout and a text view, found by ID
 * in that order inside bind. If one is missing, binding ends with a NullPointerException that
 * carries its resource name. Otherwise the private constructor stores all three for direct field
 * access.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.tscloud.R;

public final class LayoutCameraReplayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final ImageView fullscreenReplayImage;

  @NonNull
  public final RelativeLayout portraitReplayLayout;

  @NonNull
  public final TextView speedText;

  private LayoutCameraReplayBinding(@NonNull FrameLayout root,
      @NonNull ImageView fullscreenReplayImage, @NonNull RelativeLayout portraitReplayLayout,
      @NonNull TextView speedText) {
    this.root = root;
    this.fullscreenReplayImage = fullscreenReplayImage;
    this.portraitReplayLayout = portraitReplayLayout;
    this.speedText = speedText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  /**
   * rootView must be a FrameLayout. The cast happens only at the return, after all three lookups,
   * so a missing child is reported before a wrong root type.
   */
  @NonNull
  public static LayoutCameraReplayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_fullscreen_replay;
      ImageView fullscreenReplayImage = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenReplayImage == null) {
        break missingId;
      }

      id = R.id.rl_replay_portrait;
      RelativeLayout portraitReplayLayout = ViewBindings.findChildViewById(rootView, id);
      if (portraitReplayLayout == null) {
        break missingId;
      }

      id = R.id.tv_speed;
      TextView speedText = ViewBindings.findChildViewById(rootView, id);
      if (speedText == null) {
        break missingId;
      }

      return new LayoutCameraReplayBinding((FrameLayout) rootView, fullscreenReplayImage,
          portraitReplayLayout, speedText);
    }
    // id names the failed lookup. For example, it is R.id.tv_speed when the first two views were
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
