/*
 * Binds a ConstraintLayout-rooted view tree to eight typed fields. Among them are two project
 * views, a CloudDirectionLayout and a ReplayTimeAxisView, plus a Lottie animation view. bind looks
 * up each child by ID in declaration order and breaks out of the labelled block on the first miss;
 * otherwise it passes all references to the private constructor. After binding, callers use the
 * fields directly and get the root through getRoot. A missing ID ends in a NullPointerException
 * that names it.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.support.customview.ReplayTimeAxisView;
import net.jalvinex.wansviewplus.support.customview.camera.CloudDirectionLayout;

public final class LayoutCameraLiveFullscreenUniqueBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final CloudDirectionLayout cloudDirection;

  @NonNull
  public final ImageView goLiveImage;

  @NonNull
  public final ImageView goReplayImage;

  @NonNull
  public final LottieAnimationView lastClipAnimation;

  @NonNull
  public final RelativeLayout goLiveLayout;

  @NonNull
  public final RelativeLayout goReplayLayout;

  /**
   * This is a separate ConstraintLayout found by ID below the root, not the root itself.
   * replayTimeline is looked up from rootView, not from this layout, so it only needs to sit
   * somewhere below the root.
   */
  @NonNull
  public final ConstraintLayout timelineLayout;

  @NonNull
  public final ReplayTimeAxisView replayTimeline;

  private LayoutCameraLiveFullscreenUniqueBinding(@NonNull ConstraintLayout root,
      @NonNull CloudDirectionLayout cloudDirection, @NonNull ImageView goLiveImage,
      @NonNull ImageView goReplayImage, @NonNull LottieAnimationView lastClipAnimation,
      @NonNull RelativeLayout goLiveLayout, @NonNull RelativeLayout goReplayLayout,
      @NonNull ConstraintLayout timelineLayout, @NonNull ReplayTimeAxisView replayTimeline) {
    this.root = root;
    this.cloudDirection = cloudDirection;
    this.goLiveImage = goLiveImage;
    this.goReplayImage = goReplayImage;
    this.lastClipAnimation = lastClipAnimation;
    this.goLiveLayout = goLiveLayout;
    this.goReplayLayout = goReplayLayout;
    this.timelineLayout = timelineLayout;
    this.replayTimeline = replayTimeline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutCameraLiveFullscreenUniqueBinding bind(@NonNull View rootView) {
    // Holds the ID of the most recent lookup, so the failure path after the block can name it.
    int id;
    missingId: {
      id = R.id.cdl_fullscreen;
      // The type parameter of findChildViewById is inferred as CloudDirectionLayout. A view of
      // another class at this ID would throw ClassCastException on assignment instead of breaking
      // out.
      CloudDirectionLayout cloudDirection = ViewBindings.findChildViewById(rootView, id);
      if (cloudDirection == null) {
        break missingId;
      }

      id = R.id.image_go_live_full;
      ImageView goLiveImage = ViewBindings.findChildViewById(rootView, id);
      if (goLiveImage == null) {
        break missingId;
      }

      id = R.id.image_go_replay_full;
      ImageView goReplayImage = ViewBindings.findChildViewById(rootView, id);
      if (goReplayImage == null) {
        break missingId;
      }

      id = R.id.lav_last_clip_full;
      LottieAnimationView lastClipAnimation = ViewBindings.findChildViewById(rootView, id);
      if (lastClipAnimation == null) {
        break missingId;
      }

      id = R.id.layout_go_live_full;
      RelativeLayout goLiveLayout = ViewBindings.findChildViewById(rootView, id);
      if (goLiveLayout == null) {
        break missingId;
      }

      id = R.id.layout_go_replay_full;
      RelativeLayout goReplayLayout = ViewBindings.findChildViewById(rootView, id);
      if (goReplayLayout == null) {
        break missingId;
      }

      id = R.id.layout_live_timeline_fullscreen;
      ConstraintLayout timelineLayout = ViewBindings.findChildViewById(rootView, id);
      if (timelineLayout == null) {
        break missingId;
      }

      id = R.id.live_replay_timeline_full;
      ReplayTimeAxisView replayTimeline = ViewBindings.findChildViewById(rootView, id);
      if (replayTimeline == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned non-null. The cast of rootView to
      // ConstraintLayout is the only check made on the root itself.
      return new LayoutCameraLiveFullscreenUniqueBinding((ConstraintLayout) rootView, cloudDirection,
          goLiveImage, goReplayImage, lastClipAnimation, goLiveLayout, goReplayLayout, timelineLayout,
          replayTimeline);
    }
    // For example, if the Lottie view is absent, id still equals R.id.lav_last_clip_full and its
    // resource name goes into the exception message. Any views found before the miss are dropped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
