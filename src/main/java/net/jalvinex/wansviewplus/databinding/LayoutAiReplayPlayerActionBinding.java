/*
 * Binds layout_ai_replay_player_action, a FrameLayout root with 29 child views: thirteen image
 * views, seven text views, two Groups, two Layers, three layouts, a Lottie view, a CountdownView
 * and an AITimeline. Both inflate overloads build the tree from the layout resource and always end
 * in bind. bind looks up every child by id in a fixed order and stops at the first absent one.
 * Only when all 29 lookups succeed does the private constructor run, so each public field of a
 * returned binding refers to a view inside getRoot(). The binding keeps no other state; callers
 * read its fields directly.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import net.jalvinex.wansviewplus.R;
import net.jalvinex.wansviewplus.support.customview.CountdownView;
import net.jalvinex.wansviewplus.support.customview.timeline.AITimeline;

public final class LayoutAiReplayPlayerActionBinding implements ViewBinding {
  /**
   * Never looked up by id; bind obtains it by casting the view it was given.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * A ConstraintLayout Group: setting its visibility sets the visibility of every view it
   * references, so one call can show or hide a whole set of views.
   */
  @NonNull
  public final Group groupActionsInside;

  @NonNull
  public final Group groupActionsTimeFull;

  @NonNull
  public final ImageView imageAccurate;

  @NonNull
  public final ImageView imageAccurateSmall;

  @NonNull
  public final ImageView imageBackLandscape;

  @NonNull
  public final ImageView imageClose;

  @NonNull
  public final ImageView imageFull;

  @NonNull
  public final ImageView imageInaccurate;

  @NonNull
  public final ImageView imageInaccurateSmall;

  @NonNull
  public final ImageView imageMuteLandscape;

  @NonNull
  public final ImageView imageNextLandscape;

  @NonNull
  public final ImageView imagePlayLandscape;

  @NonNull
  public final ImageView imagePrevLandscape;

  @NonNull
  public final ImageView imageReplayLandscape;

  @NonNull
  public final ImageView imageSnapshotLandscape;

  @NonNull
  public final LottieAnimationView lavLoading;

  /**
   * A ConstraintLayout Layer: rotation, scale and translation set on it are applied to each of its
   * referenced views, so they move as one unit.
   */
  @NonNull
  public final Layer layerAccurate;

  @NonNull
  public final Layer layerInaccurate;

  @NonNull
  public final ConstraintLayout layoutAiTagAccurate;

  @NonNull
  public final LinearLayout layoutAiTagAccurateSmall;

  @NonNull
  public final LinearLayout layoutDateFull;

  /**
   * bind only checks that a view with this id exists; the assignment to the typed local is what
   * enforces the CountdownView class.
   */
  @NonNull
  public final CountdownView replayCountdown;

  @NonNull
  public final TextView textAccurate;

  @NonNull
  public final TextView textDate;

  @NonNull
  public final TextView textInaccurate;

  @NonNull
  public final TextView textSpeed;

  /**
   * Like every field here, textView20 and textView21 are non-null once bind returns.
   */
  @NonNull
  public final TextView textView20;

  @NonNull
  public final TextView textView21;

  /**
   * Found by id like the rest; a view with this id but another class throws ClassCastException at
   * its assignment in bind instead of reaching the missing-id path.
   */
  @NonNull
  public final AITimeline timelineFull;

  /**
   * Private, so only bind creates instances. The parameter order must match the constructor call
   * at the end of bind exactly, since many parameters share a type and a swap would still compile.
   * Adding or removing a view means changing the field, parameter, assignment and that call
   * together.
   */
  private LayoutAiReplayPlayerActionBinding(@NonNull FrameLayout rootView,
      @NonNull Group groupActionsInside, @NonNull Group groupActionsTimeFull,
      @NonNull ImageView imageAccurate, @NonNull ImageView imageAccurateSmall,
      @NonNull ImageView imageBackLandscape, @NonNull ImageView imageClose,
      @NonNull ImageView imageFull, @NonNull ImageView imageInaccurate,
      @NonNull ImageView imageInaccurateSmall, @NonNull ImageView imageMuteLandscape,
      @NonNull ImageView imageNextLandscape, @NonNull ImageView imagePlayLandscape,
      @NonNull ImageView imagePrevLandscape, @NonNull ImageView imageReplayLandscape,
      @NonNull ImageView imageSnapshotLandscape, @NonNull LottieAnimationView lavLoading,
      @NonNull Layer layerAccurate, @NonNull Layer layerInaccurate,
      @NonNull ConstraintLayout layoutAiTagAccurate,
      @NonNull LinearLayout layoutAiTagAccurateSmall, @NonNull LinearLayout layoutDateFull,
      @NonNull CountdownView replayCountdown, @NonNull TextView textAccurate,
      @NonNull TextView textDate, @NonNull TextView textInaccurate, @NonNull TextView textSpeed,
      @NonNull TextView textView20, @NonNull TextView textView21,
      @NonNull AITimeline timelineFull) {
    this.rootView = rootView;
    this.groupActionsInside = groupActionsInside;
    this.groupActionsTimeFull = groupActionsTimeFull;
    this.imageAccurate = imageAccurate;
    this.imageAccurateSmall = imageAccurateSmall;
    this.imageBackLandscape = imageBackLandscape;
    this.imageClose = imageClose;
    this.imageFull = imageFull;
    this.imageInaccurate = imageInaccurate;
    this.imageInaccurateSmall = imageInaccurateSmall;
    this.imageMuteLandscape = imageMuteLandscape;
    this.imageNextLandscape = imageNextLandscape;
    this.imagePlayLandscape = imagePlayLandscape;
    this.imagePrevLandscape = imagePrevLandscape;
    this.imageReplayLandscape = imageReplayLandscape;
    this.imageSnapshotLandscape = imageSnapshotLandscape;
    this.lavLoading = lavLoading;
    this.layerAccurate = layerAccurate;
    this.layerInaccurate = layerInaccurate;
    this.layoutAiTagAccurate = layoutAiTagAccurate;
    this.layoutAiTagAccurateSmall = layoutAiTagAccurateSmall;
    this.layoutDateFull = layoutDateFull;
    this.replayCountdown = replayCountdown;
    this.textAccurate = textAccurate;
    this.textDate = textDate;
    this.textInaccurate = textInaccurate;
    this.textSpeed = textSpeed;
    this.textView20 = textView20;
    this.textView21 = textView21;
    this.timelineFull = timelineFull;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAiReplayPlayerActionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root has no parent-derived layout params until a caller
    // attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAiReplayPlayerActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to produce layout params here; attaching is left to the explicit addView
    // below, so attachToParent true with a null parent fails at that call.
    View root = inflater.inflate(R.layout.layout_ai_replay_player_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAiReplayPlayerActionBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup, so when a break leaves the labeled block it holds the id that
    // could not be found.
    int id;
    // The labeled block sends every failed lookup to the single error path after it, so the throw
    // is written once rather than 29 times.
    missingId: {
      // Lookups follow the field order; the first null ends the search, so later views are never
      // looked up and at most one missing view is reported.
      id = R.id.group_actions_inside;
      Group groupActionsInside = ViewBindings.findChildViewById(rootView, id);
      if (groupActionsInside == null) {
        break missingId;
      }

      id = R.id.group_actions_time_full;
      Group groupActionsTimeFull = ViewBindings.findChildViewById(rootView, id);
      if (groupActionsTimeFull == null) {
        break missingId;
      }

      id = R.id.image_accurate;
      ImageView imageAccurate = ViewBindings.findChildViewById(rootView, id);
      if (imageAccurate == null) {
        break missingId;
      }

      id = R.id.image_accurate_small;
      ImageView imageAccurateSmall = ViewBindings.findChildViewById(rootView, id);
      if (imageAccurateSmall == null) {
        break missingId;
      }

      id = R.id.image_back_landscape;
      ImageView imageBackLandscape = ViewBindings.findChildViewById(rootView, id);
      if (imageBackLandscape == null) {
        break missingId;
      }

      id = R.id.image_close;
      ImageView imageClose = ViewBindings.findChildViewById(rootView, id);
      if (imageClose == null) {
        break missingId;
      }

      id = R.id.image_full;
      ImageView imageFull = ViewBindings.findChildViewById(rootView, id);
      if (imageFull == null) {
        break missingId;
      }

      id = R.id.image_inaccurate;
      ImageView imageInaccurate = ViewBindings.findChildViewById(rootView, id);
      if (imageInaccurate == null) {
        break missingId;
      }

      id = R.id.image_inaccurate_small;
      ImageView imageInaccurateSmall = ViewBindings.findChildViewById(rootView, id);
      if (imageInaccurateSmall == null) {
        break missingId;
      }

      id = R.id.image_mute_landscape;
      ImageView imageMuteLandscape = ViewBindings.findChildViewById(rootView, id);
      if (imageMuteLandscape == null) {
        break missingId;
      }

      id = R.id.image_next_landscape;
      ImageView imageNextLandscape = ViewBindings.findChildViewById(rootView, id);
      if (imageNextLandscape == null) {
        break missingId;
      }

      id = R.id.image_play_landscape;
      ImageView imagePlayLandscape = ViewBindings.findChildViewById(rootView, id);
      if (imagePlayLandscape == null) {
        break missingId;
      }

      id = R.id.image_prev_landscape;
      ImageView imagePrevLandscape = ViewBindings.findChildViewById(rootView, id);
      if (imagePrevLandscape == null) {
        break missingId;
      }

      id = R.id.image_replay_landscape;
      ImageView imageReplayLandscape = ViewBindings.findChildViewById(rootView, id);
      if (imageReplayLandscape == null) {
        break missingId;
      }

      id = R.id.image_snapshot_landscape;
      ImageView imageSnapshotLandscape = ViewBindings.findChildViewById(rootView, id);
      if (imageSnapshotLandscape == null) {
        break missingId;
      }

      // A missing loading view fails the whole bind just like a missing control; no child is
      // optional in this binding.
      id = R.id.lav_loading;
      LottieAnimationView lavLoading = ViewBindings.findChildViewById(rootView, id);
      if (lavLoading == null) {
        break missingId;
      }

      id = R.id.layer_accurate;
      Layer layerAccurate = ViewBindings.findChildViewById(rootView, id);
      if (layerAccurate == null) {
        break missingId;
      }

      id = R.id.layer_inaccurate;
      Layer layerInaccurate = ViewBindings.findChildViewById(rootView, id);
      if (layerInaccurate == null) {
        break missingId;
      }

      id = R.id.layout_ai_tag_accurate;
      ConstraintLayout layoutAiTagAccurate = ViewBindings.findChildViewById(rootView, id);
      if (layoutAiTagAccurate == null) {
        break missingId;
      }

      id = R.id.layout_ai_tag_accurate_small;
      LinearLayout layoutAiTagAccurateSmall = ViewBindings.findChildViewById(rootView, id);
      if (layoutAiTagAccurateSmall == null) {
        break missingId;
      }

      id = R.id.layout_date_full;
      LinearLayout layoutDateFull = ViewBindings.findChildViewById(rootView, id);
      if (layoutDateFull == null) {
        break missingId;
      }

      id = R.id.replay_countdown;
      CountdownView replayCountdown = ViewBindings.findChildViewById(rootView, id);
      if (replayCountdown == null) {
        break missingId;
      }

      id = R.id.text_accurate;
      TextView textAccurate = ViewBindings.findChildViewById(rootView, id);
      if (textAccurate == null) {
        break missingId;
      }

      id = R.id.text_date;
      TextView textDate = ViewBindings.findChildViewById(rootView, id);
      if (textDate == null) {
        break missingId;
      }

      id = R.id.text_inaccurate;
      TextView textInaccurate = ViewBindings.findChildViewById(rootView, id);
      if (textInaccurate == null) {
        break missingId;
      }

      id = R.id.text_speed;
      TextView textSpeed = ViewBindings.findChildViewById(rootView, id);
      if (textSpeed == null) {
        break missingId;
      }

      // Example: if every view through text_speed is found but textView20 is missing, id equals
      // R.id.textView20 at the break, the message names textView20, and textView21 and
      // timeline_full are never checked.
      id = R.id.textView20;
      TextView textView20 = ViewBindings.findChildViewById(rootView, id);
      if (textView20 == null) {
        break missingId;
      }

      id = R.id.textView21;
      TextView textView21 = ViewBindings.findChildViewById(rootView, id);
      if (textView21 == null) {
        break missingId;
      }

      id = R.id.timeline_full;
      AITimeline timelineFull = ViewBindings.findChildViewById(rootView, id);
      if (timelineFull == null) {
        break missingId;
      }

      // The FrameLayout cast is not checked by bind; a root of another class throws
      // ClassCastException even after all children were found.
      return new LayoutAiReplayPlayerActionBinding((FrameLayout) rootView, groupActionsInside,
          groupActionsTimeFull, imageAccurate, imageAccurateSmall, imageBackLandscape, imageClose,
          imageFull, imageInaccurate, imageInaccurateSmall, imageMuteLandscape, imageNextLandscape,
          imagePlayLandscape, imagePrevLandscape, imageReplayLandscape, imageSnapshotLandscape,
          lavLoading, layerAccurate, layerInaccurate, layoutAiTagAccurate, layoutAiTagAccurateSmall,
          layoutDateFull, replayCountdown, textAccurate, textDate, textInaccurate, textSpeed,
          textView20, textView21, timelineFull);
    }
    // getResourceName returns the full package:type/entry name, so the message names the missing
    // view rather than giving only the bare integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
