/*
 * Holds typed references to the fourteen child views of a camera video area whose root is a
 * VideoPlayArea16To9. The static bind method looks up each child by resource ID under the given
 * root, in a fixed order, and passes all of them to the private constructor. An instance therefore
 * exists only when every lookup succeeded. If any child is absent, bind stops at the first gap and
 * throws with that ID's resource name instead of returning a partly filled binding.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.support.customview.camera.VideoPlayArea16To9;

public final class LayoutCameraCommonBinding implements ViewBinding {
  @NonNull
  private final VideoPlayArea16To9 rootView;

  @NonNull
  public final AppCompatButton btnSolve;

  @NonNull
  public final ImageView imageBusy;

  @NonNull
  public final ImageView ivBackFull;

  @NonNull
  public final LottieAnimationView lavCenterSpeak;

  @NonNull
  public final LottieAnimationView lavTopSpeak;

  @NonNull
  public final ConstraintLayout layoutChangeFocus;

  @NonNull
  public final LinearLayout llProgress;

  @NonNull
  public final LinearLayout llReplay;

  @NonNull
  public final RelativeLayout rlCenterHintSpeak;

  @NonNull
  public final RelativeLayout rlLiveTop;

  @NonNull
  public final RelativeLayout rlTopHintBusy;

  @NonNull
  public final RelativeLayout rlTopHintSpeak;

  @NonNull
  public final TextView tvProgressHint;

  @NonNull
  public final TextView tvSpeakHint;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private LayoutCameraCommonBinding(@NonNull VideoPlayArea16To9 rootView,
      @NonNull AppCompatButton btnSolve, @NonNull ImageView imageBusy,
      @NonNull ImageView ivBackFull, @NonNull LottieAnimationView lavCenterSpeak,
      @NonNull LottieAnimationView lavTopSpeak, @NonNull ConstraintLayout layoutChangeFocus,
      @NonNull LinearLayout llProgress, @NonNull LinearLayout llReplay,
      @NonNull RelativeLayout rlCenterHintSpeak, @NonNull RelativeLayout rlLiveTop,
      @NonNull RelativeLayout rlTopHintBusy, @NonNull RelativeLayout rlTopHintSpeak,
      @NonNull TextView tvProgressHint, @NonNull TextView tvSpeakHint) {
    this.rootView = rootView;
    this.btnSolve = btnSolve;
    this.imageBusy = imageBusy;
    this.ivBackFull = ivBackFull;
    this.lavCenterSpeak = lavCenterSpeak;
    this.lavTopSpeak = lavTopSpeak;
    this.layoutChangeFocus = layoutChangeFocus;
    this.llProgress = llProgress;
    this.llReplay = llReplay;
    this.rlCenterHintSpeak = rlCenterHintSpeak;
    this.rlLiveTop = rlLiveTop;
    this.rlTopHintBusy = rlTopHintBusy;
    this.rlTopHintSpeak = rlTopHintSpeak;
    this.tvProgressHint = tvProgressHint;
    this.tvSpeakHint = tvSpeakHint;
  }

  /**
   * Returns the same root view that bind received, typed as VideoPlayArea16To9.
   */
  @Override
  @NonNull
  public VideoPlayArea16To9 getRoot() {
    return rootView;
  }

  /**
   * Precondition: rootView must be a VideoPlayArea16To9 that contains all fourteen IDs. Otherwise
   * a missing ID raises NullPointerException, or the final cast fails with ClassCastException.
   */
  @NonNull
  public static LayoutCameraCommonBinding bind(@NonNull View rootView) {
    // id always holds the ID of the most recent lookup, so after a break it names the view that
    // was not found.
    int id;
    // Labeled block: each failed lookup breaks out of it to the error path, and full success
    // returns from inside it, so the code after the block runs only when a view is missing.
    missingId: {
      id = R.id.btn_solve;
      // findChildViewById searches the views below rootView and returns null when none has this
      // ID. The generic result is inferred as AppCompatButton here.
      AppCompatButton btnSolve = ViewBindings.findChildViewById(rootView, id);
      if (btnSolve == null) {
        break missingId;
      }

      id = R.id.image_busy;
      ImageView imageBusy = ViewBindings.findChildViewById(rootView, id);
      if (imageBusy == null) {
        break missingId;
      }

      // Example: if btn_solve and image_busy are found but iv_back_full is not, the break below
      // leaves id equal to R.id.iv_back_full, and the exception names that view.
      id = R.id.iv_back_full;
      ImageView ivBackFull = ViewBindings.findChildViewById(rootView, id);
      if (ivBackFull == null) {
        break missingId;
      }

      id = R.id.lav_center_speak;
      LottieAnimationView lavCenterSpeak = ViewBindings.findChildViewById(rootView, id);
      if (lavCenterSpeak == null) {
        break missingId;
      }

      id = R.id.lav_top_speak;
      LottieAnimationView lavTopSpeak = ViewBindings.findChildViewById(rootView, id);
      if (lavTopSpeak == null) {
        break missingId;
      }

      id = R.id.layout_change_focus;
      ConstraintLayout layoutChangeFocus = ViewBindings.findChildViewById(rootView, id);
      if (layoutChangeFocus == null) {
        break missingId;
      }

      id = R.id.ll_progress;
      LinearLayout llProgress = ViewBindings.findChildViewById(rootView, id);
      if (llProgress == null) {
        break missingId;
      }

      id = R.id.ll_replay;
      LinearLayout llReplay = ViewBindings.findChildViewById(rootView, id);
      if (llReplay == null) {
        break missingId;
      }

      id = R.id.rl_center_hint_speak;
      RelativeLayout rlCenterHintSpeak = ViewBindings.findChildViewById(rootView, id);
      if (rlCenterHintSpeak == null) {
        break missingId;
      }

      id = R.id.rl_live_top;
      RelativeLayout rlLiveTop = ViewBindings.findChildViewById(rootView, id);
      if (rlLiveTop == null) {
        break missingId;
      }

      id = R.id.rl_top_hint_busy;
      RelativeLayout rlTopHintBusy = ViewBindings.findChildViewById(rootView, id);
      if (rlTopHintBusy == null) {
        break missingId;
      }

      id = R.id.rl_top_hint_speak;
      RelativeLayout rlTopHintSpeak = ViewBindings.findChildViewById(rootView, id);
      if (rlTopHintSpeak == null) {
        break missingId;
      }

      id = R.id.tv_progress_hint;
      TextView tvProgressHint = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressHint == null) {
        break missingId;
      }

      id = R.id.tv_speak_hint;
      TextView tvSpeakHint = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeakHint == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned non-null. The cast assumes the root itself
      // is the custom video area.
      return new LayoutCameraCommonBinding((VideoPlayArea16To9) rootView, btnSolve, imageBusy,
          ivBackFull, lavCenterSpeak, lavTopSpeak, layoutChangeFocus, llProgress, llReplay,
          rlCenterHintSpeak, rlLiveTop, rlTopHintBusy, rlTopHintSpeak, tvProgressHint, tvSpeakHint);
    }
    // getResourceName turns the numeric ID into its full resource name for the message. It throws
    // Resources.NotFoundException if the ID is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
