/*
 * Binds a FrameLayout-rooted view tree to six ImageViews and the root, which it also exposes as
 * container. bind looks up the six images by ID in declaration order and leaves the labelled block
 * at the first null. It then casts rootView once for container and once for root. On a miss, the
 * code after the block names the failing ID in a NullPointerException, so a layout mismatch
 * surfaces at bind time.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.tscloud.R;

public final class LayoutCameraReplayFullscreenBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final ImageView lastClipImage;

  @NonNull
  public final ImageView nextClipImage;

  @NonNull
  public final ImageView replayImage;

  @NonNull
  public final ImageView snapshotImage;

  @NonNull
  public final ImageView voiceImage;

  @NonNull
  public final ImageView playImage;

  /**
   * This is the same object as root. It is not found by ID, so the only requirement on it is that
   * the root is a FrameLayout.
   */
  @NonNull
  public final FrameLayout container;

  private LayoutCameraReplayFullscreenBinding(@NonNull FrameLayout root,
      @NonNull ImageView lastClipImage, @NonNull ImageView nextClipImage,
      @NonNull ImageView replayImage, @NonNull ImageView snapshotImage,
      @NonNull ImageView voiceImage, @NonNull ImageView playImage, @NonNull FrameLayout container) {
    this.root = root;
    this.lastClipImage = lastClipImage;
    this.nextClipImage = nextClipImage;
    this.replayImage = replayImage;
    this.snapshotImage = snapshotImage;
    this.voiceImage = voiceImage;
    this.playImage = playImage;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutCameraReplayFullscreenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_fullscreen_last_clip;
      ImageView lastClipImage = ViewBindings.findChildViewById(rootView, id);
      if (lastClipImage == null) {
        break missingId;
      }

      id = R.id.iv_fullscreen_next_clip;
      ImageView nextClipImage = ViewBindings.findChildViewById(rootView, id);
      if (nextClipImage == null) {
        break missingId;
      }

      id = R.id.iv_fullscreen_replay_replay;
      ImageView replayImage = ViewBindings.findChildViewById(rootView, id);
      if (replayImage == null) {
        break missingId;
      }

      id = R.id.iv_fullscreen_snapshot_replay;
      ImageView snapshotImage = ViewBindings.findChildViewById(rootView, id);
      if (snapshotImage == null) {
        break missingId;
      }

      id = R.id.iv_fullscreen_voice_replay;
      ImageView voiceImage = ViewBindings.findChildViewById(rootView, id);
      if (voiceImage == null) {
        break missingId;
      }

      id = R.id.iv_play_landscape;
      ImageView playImage = ViewBindings.findChildViewById(rootView, id);
      if (playImage == null) {
        break missingId;
      }

      // Cast rather than looked up: a root that is not a FrameLayout throws ClassCastException
      // here, before the same cast repeats in the return.
      FrameLayout container = (FrameLayout) rootView;

      // All six image arguments share one type, so their order must match the constructor's
      // parameters exactly. A swap would compile and, for instance, bind the next-clip image to
      // lastClipImage.
      return new LayoutCameraReplayFullscreenBinding((FrameLayout) rootView, lastClipImage,
          nextClipImage, replayImage, snapshotImage, voiceImage, playImage, container);
    }
    // If playImage is missing, id is R.id.iv_play_landscape when control reaches this line, and
    // that name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
