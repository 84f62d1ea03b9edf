/*
 * Binds a FrameLayout-rooted view tree to eight fields. These are a LinearLayout with a
 * TriangleView and a close image, a Lottie animation view, a date layout and text, a
 * ReplayTimeAxisView, and the root again as frameContainer. bind runs seven ID lookups in order
 * and casts rootView for frameContainer between the fourth and fifth. Any null lookup breaks out
 * of the labelled block, and the last assigned id becomes part of a NullPointerException message.
 * Otherwise every reference goes to the private constructor and stays fixed.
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

import com.airbnb.lottie.LottieAnimationView;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.support.customview.ReplayTimeAxisView;
import net.jalvinex.wansviewplus.support.customview.TriangleView;

public final class LayoutCameraReplayFullscreenUniqueBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final LinearLayout gapTipsLayout;

  @NonNull
  public final TriangleView gapTipsTriangle;

  @NonNull
  public final ImageView gapTipsCloseImage;

  @NonNull
  public final LottieAnimationView scaleReplayAnimation;

  /**
   * This is the same object as root, taken by a cast in bind rather than found by ID.
   */
  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final LinearLayout dateLayout;

  @NonNull
  public final ReplayTimeAxisView replayTimeline;

  @NonNull
  public final TextView dateText;

  private LayoutCameraReplayFullscreenUniqueBinding(@NonNull FrameLayout root,
      @NonNull LinearLayout gapTipsLayout, @NonNull TriangleView gapTipsTriangle,
      @NonNull ImageView gapTipsCloseImage, @NonNull LottieAnimationView scaleReplayAnimation,
      @NonNull FrameLayout frameContainer, @NonNull LinearLayout dateLayout,
      @NonNull ReplayTimeAxisView replayTimeline, @NonNull TextView dateText) {
    this.root = root;
    this.gapTipsLayout = gapTipsLayout;
    this.gapTipsTriangle = gapTipsTriangle;
    this.gapTipsCloseImage = gapTipsCloseImage;
    this.scaleReplayAnimation = scaleReplayAnimation;
    this.frameContainer = frameContainer;
    this.dateLayout = dateLayout;
    this.replayTimeline = replayTimeline;
    this.dateText = dateText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutCameraReplayFullscreenUniqueBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.gap_tips;
      LinearLayout gapTipsLayout = ViewBindings.findChildViewById(rootView, id);
      if (gapTipsLayout == null) {
        break missingId;
      }

      id = R.id.gap_tips_triangle;
      // findChildViewById is inferred as TriangleView here. A view of another class under this ID
      // throws ClassCastException on assignment instead of reaching the null check.
      TriangleView gapTipsTriangle = ViewBindings.findChildViewById(rootView, id);
      if (gapTipsTriangle == null) {
        break missingId;
      }

      id = R.id.image_gap_tips_close;
      ImageView gapTipsCloseImage = ViewBindings.findChildViewById(rootView, id);
      if (gapTipsCloseImage == null) {
        break missingId;
      }

      id = R.id.lav_scale_replay_full;
      LottieAnimationView scaleReplayAnimation = ViewBindings.findChildViewById(rootView, id);
      if (scaleReplayAnimation == null) {
        break missingId;
      }

      // Does not update id, so a failure in any later lookup still reports that lookup's own ID.
      FrameLayout frameContainer = (FrameLayout) rootView;

      id = R.id.layout_replay_fullscreen_date;
      LinearLayout dateLayout = ViewBindings.findChildViewById(rootView, id);
      if (dateLayout == null) {
        break missingId;
      }

      id = R.id.replay_time_fullscreen;
      ReplayTimeAxisView replayTimeline = ViewBindings.findChildViewById(rootView, id);
      if (replayTimeline == null) {
        break missingId;
      }

      id = R.id.text_replay_fullscreen_date;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      // frameContainer and the root argument are the same view. The argument order must match the
      // constructor, because the two FrameLayout and the two LinearLayout parameters could be
      // swapped without a compile error.
      return new LayoutCameraReplayFullscreenUniqueBinding((FrameLayout) rootView, gapTipsLayout,
          gapTipsTriangle, gapTipsCloseImage, scaleReplayAnimation, frameContainer, dateLayout,
          replayTimeline, dateText);
    }
    // For example, if only the date text is missing, id holds R.id.text_replay_fullscreen_date
    // here and the exception names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
