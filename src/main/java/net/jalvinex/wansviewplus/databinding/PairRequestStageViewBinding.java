/*
 * Binds a ConstraintLayout with three status images, three Lottie wait animations, two
 * LinearLayouts and two progress bars, each found by ID. bind looks up these ten children in order
 * and stops at the first one that is absent, throwing a NullPointerException that names it. When
 * all ten are found, it casts the root and passes everything to the private constructor. The
 * constructor also stores each progress bar under a second field name, so the binding exposes
 * thirteen public views.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import net.jalvinex.tscloud.R;

public final class PairRequestStageViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView statusImage1;

  @NonNull
  public final ImageView statusImage2;

  @NonNull
  public final ImageView statusImage3;

  @NonNull
  public final LottieAnimationView waitAnimation1;

  @NonNull
  public final LottieAnimationView waitAnimation2;

  @NonNull
  public final LottieAnimationView waitAnimation3;

  @NonNull
  public final LinearLayout progressStatusLayout;

  @NonNull
  public final LinearLayout textsLayout;

  @NonNull
  public final ProgressBar progressBar1;

  @NonNull
  public final ProgressBar progressBar2;

  /**
   * The same object as rootView. bind casts the root once for each of the two parameters.
   */
  @NonNull
  public final ConstraintLayout container;

  /**
   * Alias of progressBar1. The constructor assigns both fields from one argument, so they always
   * refer to the same ProgressBar.
   */
  @NonNull
  public final ProgressBar pbOne;

  /**
   * Alias of progressBar2, set from the same constructor argument. Changing one field's view
   * changes what the other shows.
   */
  @NonNull
  public final ProgressBar pbTow;

  /**
   * The constructor takes twelve views and has no parameters for pbOne or pbTow. Those two fields
   * are filled from progressBar1 and progressBar2.
   */
  private PairRequestStageViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView statusImage1, @NonNull ImageView statusImage2,
      @NonNull ImageView statusImage3, @NonNull LottieAnimationView waitAnimation1,
      @NonNull LottieAnimationView waitAnimation2, @NonNull LottieAnimationView waitAnimation3,
      @NonNull LinearLayout progressStatusLayout, @NonNull LinearLayout textsLayout,
      @NonNull ProgressBar progressBar1, @NonNull ProgressBar progressBar2,
      @NonNull ConstraintLayout container) {
    this.rootView = rootView;
    this.statusImage1 = statusImage1;
    this.statusImage2 = statusImage2;
    this.statusImage3 = statusImage3;
    this.waitAnimation1 = waitAnimation1;
    this.waitAnimation2 = waitAnimation2;
    this.waitAnimation3 = waitAnimation3;
    this.progressStatusLayout = progressStatusLayout;
    this.textsLayout = textsLayout;
    this.progressBar1 = progressBar1;
    // Set right after progressBar1 from the same parameter, which keeps the two fields identical.
    this.pbOne = progressBar1;
    this.progressBar2 = progressBar2;
    // Set from progressBar2, so pbTow and progressBar2 point to one view.
    this.pbTow = progressBar2;
    this.container = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PairRequestStageViewBinding bind(@NonNull View rootView) {
    int id;
    // The ten lookups run in a fixed order, from iv_status_1 to pb_tow. Each lookup writes its ID
    // to id first, so when several views are absent, only the earliest one in this order is
    // reported.
    missingId: {
      id = R.id.iv_status_1;
      ImageView statusImage1 = ViewBindings.findChildViewById(rootView, id);
      if (statusImage1 == null) {
        break missingId;
      }

      id = R.id.iv_status_2;
      ImageView statusImage2 = ViewBindings.findChildViewById(rootView, id);
      if (statusImage2 == null) {
        break missingId;
      }

      id = R.id.iv_status_3;
      ImageView statusImage3 = ViewBindings.findChildViewById(rootView, id);
      if (statusImage3 == null) {
        break missingId;
      }

      id = R.id.lav_wait_1;
      LottieAnimationView waitAnimation1 = ViewBindings.findChildViewById(rootView, id);
      if (waitAnimation1 == null) {
        break missingId;
      }

      id = R.id.lav_wait_2;
      LottieAnimationView waitAnimation2 = ViewBindings.findChildViewById(rootView, id);
      if (waitAnimation2 == null) {
        break missingId;
      }

      id = R.id.lav_wait_3;
      LottieAnimationView waitAnimation3 = ViewBindings.findChildViewById(rootView, id);
      if (waitAnimation3 == null) {
        break missingId;
      }

      id = R.id.ll_progress_status;
      LinearLayout progressStatusLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressStatusLayout == null) {
        break missingId;
      }

      id = R.id.ll_texts;
      LinearLayout textsLayout = ViewBindings.findChildViewById(rootView, id);
      if (textsLayout == null) {
        break missingId;
      }

      id = R.id.pb_one;
      ProgressBar progressBar1 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar1 == null) {
        break missingId;
      }

      id = R.id.pb_tow;
      ProgressBar progressBar2 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar2 == null) {
        break missingId;
      }

      // The root is cast only after all ten lookups succeed, so a root of another type still
      // throws ClassCastException here and not a NullPointerException.
      ConstraintLayout container = (ConstraintLayout) rootView;

      return new PairRequestStageViewBinding((ConstraintLayout) rootView, statusImage1, statusImage2,
          statusImage3, waitAnimation1, waitAnimation2, waitAnimation3, progressStatusLayout,
          textsLayout, progressBar1, progressBar2, container);
    }
    // Reached only through a break, with id holding the first absent child's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
