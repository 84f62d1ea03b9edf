/*
 * Wraps a layout whose root is a ConstraintLayout holding a LottieAnimationView, two LinearLayouts
 * and an AITimeline, and gives a typed, non-null reference to each. Both inflate overloads build
 * the view tree and end in bind, which is the only place an instance is created. bind looks up
 * every required child by id, in field order, and throws as soon as one is missing, so a returned
 * binding never holds a null view.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import net.jalvinex.wansviewplus.R;
import net.jalvinex.wansviewplus.support.customview.timeline.AITimeline;

public final class LayoutLiveReplayVerticalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView lavLastClip;

  @NonNull
  public final LinearLayout layoutGoLive;

  @NonNull
  public final LinearLayout layoutGoReplay;

  @NonNull
  public final AITimeline timeline;

  private LayoutLiveReplayVerticalBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView lavLastClip, @NonNull LinearLayout layoutGoLive,
      @NonNull LinearLayout layoutGoReplay, @NonNull AITimeline timeline) {
    this.rootView = rootView;
    this.lavLastClip = lavLastClip;
    this.layoutGoLive = layoutGoLive;
    this.layoutGoReplay = layoutGoReplay;
    this.timeline = timeline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLiveReplayVerticalBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into LayoutParams and nothing
    // is attached, so the caller must add getRoot() to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLiveReplayVerticalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets the root's layout_ attributes become LayoutParams for
    // that parent, while the call still returns the inflated root rather than parent, which is
    // what bind needs.
    View root = inflater.inflate(R.layout.layout_live_replay_vertical, parent, false);
    // parent must be non-null when this flag is true. The view is added before bind runs, so it is
    // already in parent if bind then throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLiveReplayVerticalBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.lav_last_clip;
      LottieAnimationView lavLastClip = ViewBindings.findChildViewById(rootView, id);
      if (lavLastClip == null) {
        break missingId;
      }

      id = R.id.layout_go_live;
      LinearLayout layoutGoLive = ViewBindings.findChildViewById(rootView, id);
      if (layoutGoLive == null) {
        break missingId;
      }

      id = R.id.layout_go_replay;
      LinearLayout layoutGoReplay = ViewBindings.findChildViewById(rootView, id);
      if (layoutGoReplay == null) {
        break missingId;
      }

      id = R.id.timeline;
      AITimeline timeline = ViewBindings.findChildViewById(rootView, id);
      if (timeline == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ConstraintLayout; any other root type throws
      // ClassCastException here, after all four lookups have succeeded.
      return new LayoutLiveReplayVerticalBinding((ConstraintLayout) rootView, lavLastClip,
          layoutGoLive, layoutGoReplay, timeline);
    }
    // Example: if lav_last_clip and timeline are both absent, the block exits at the first check
    // with id still R.id.lav_last_clip, so only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
