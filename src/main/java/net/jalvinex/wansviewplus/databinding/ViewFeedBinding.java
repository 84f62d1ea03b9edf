/*
 * Binds a ConstraintLayout that holds eight children found by ID: a Lottie animation, a button, a
 * guideline, two images, a FrameLayout, a FeedSlider and a TextView. There are two inflate
 * overloads. The one-argument form passes a null parent and no attach, and both reach bind, which
 * checks each child in a fixed order. When every child is present, bind casts the root and builds
 * the instance through the private constructor. Otherwise it throws a NullPointerException naming
 * the first absent ID, and an instance is never built with a null view.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.support.customview.slider.FeedSlider;

public final class ViewFeedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView feedAnimation;

  @NonNull
  public final AppCompatButton feedButton;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView addImage;

  @NonNull
  public final ImageView minusImage;

  @NonNull
  public final FrameLayout feedButtonLayout;

  @NonNull
  public final FeedSlider amountSlider;

  @NonNull
  public final TextView foodShortageText;

  private ViewFeedBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView feedAnimation, @NonNull AppCompatButton feedButton,
      @NonNull Guideline guideline, @NonNull ImageView addImage, @NonNull ImageView minusImage,
      @NonNull FrameLayout feedButtonLayout, @NonNull FeedSlider amountSlider,
      @NonNull TextView foodShortageText) {
    this.rootView = rootView;
    this.feedAnimation = feedAnimation;
    this.feedButton = feedButton;
    this.guideline = guideline;
    this.addImage = addImage;
    this.minusImage = minusImage;
    this.feedButtonLayout = feedButtonLayout;
    this.amountSlider = amountSlider;
    this.foodShortageText = foodShortageText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent with attachToParent false. The root gets no parent LayoutParams and is
   * never added, so the caller must place it in a container.
   */
  @NonNull
  public static ViewFeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFeedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout is always inflated unattached; the optional attach happens next by hand. A true
    // attachToParent with a null parent throws a NullPointerException from addView.
    View root = inflater.inflate(R.layout.view_feed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFeedBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its ID into id before searching, and a null result breaks out with that
    // ID kept. The order is anim_feed, btn_feed, guideline2, image_add, image_minus,
    // layout_feed_button, slider_feed_amount, tv_food_shortage. For example, if image_minus and
    // tv_food_shortage are both absent, only image_minus is reported.
    missingId: {
      id = R.id.anim_feed;
      LottieAnimationView feedAnimation = ViewBindings.findChildViewById(rootView, id);
      if (feedAnimation == null) {
        break missingId;
      }

      id = R.id.btn_feed;
      AppCompatButton feedButton = ViewBindings.findChildViewById(rootView, id);
      if (feedButton == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.image_add;
      ImageView addImage = ViewBindings.findChildViewById(rootView, id);
      if (addImage == null) {
        break missingId;
      }

      id = R.id.image_minus;
      ImageView minusImage = ViewBindings.findChildViewById(rootView, id);
      if (minusImage == null) {
        break missingId;
      }

      id = R.id.layout_feed_button;
      FrameLayout feedButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (feedButtonLayout == null) {
        break missingId;
      }

      id = R.id.slider_feed_amount;
      // The view found under slider_feed_amount must be a FeedSlider. A view of another class at
      // that ID fails the generic assignment with ClassCastException and not with the missing-view
      // error.
      FeedSlider amountSlider = ViewBindings.findChildViewById(rootView, id);
      if (amountSlider == null) {
        break missingId;
      }

      id = R.id.tv_food_shortage;
      TextView foodShortageText = ViewBindings.findChildViewById(rootView, id);
      if (foodShortageText == null) {
        break missingId;
      }

      // The root is cast after all eight lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new ViewFeedBinding((ConstraintLayout) rootView, feedAnimation, feedButton, guideline,
          addImage, minusImage, feedButtonLayout, amountSlider, foodShortageText);
    }
    // Reached only by a break, with id holding the first absent child's ID, which is turned into
    // its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
