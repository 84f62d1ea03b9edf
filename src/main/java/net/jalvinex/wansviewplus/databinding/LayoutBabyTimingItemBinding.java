/*
 * Binds the layout_baby_timing_item layout to typed fields. The fields are a ConstraintLayout
 * root, a Guideline, a SwitchCompat and three TextViews. inflate loads the layout and always ends
 * in bind, which resolves each child by ID in field order and throws naming the first one it
 * cannot find. Instances exist only through bind, since the constructor is private.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.wansviewplus.R;

public final class LayoutBabyTimingItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline3;

  @NonNull
  public final SwitchCompat switchBabyTiming;

  @NonNull
  public final TextView textBabyTimingRepeat;

  @NonNull
  public final TextView textBabyTimingTime;

  @NonNull
  public final TextView textBabyTimingTips;

  private LayoutBabyTimingItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline3, @NonNull SwitchCompat switchBabyTiming,
      @NonNull TextView textBabyTimingRepeat, @NonNull TextView textBabyTimingTime,
      @NonNull TextView textBabyTimingTips) {
    this.rootView = rootView;
    this.guideline3 = guideline3;
    this.switchBabyTiming = switchBabyTiming;
    this.textBabyTimingRepeat = textBabyTimingRepeat;
    this.textBabyTimingTime = textBabyTimingTime;
    this.textBabyTimingTips = textBabyTimingTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBabyTimingItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attachment; the root then has no
    // container-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBabyTimingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the parent shape layout parameters while LayoutInflater still
    // returns the layout root. Attaching is done by hand afterwards, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.layout_baby_timing_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBabyTimingItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // findChildViewById searches below rootView and returns null when nothing matches. The first
      // null ends the labeled block, so later children are never checked; a Guideline counts as
      // required like any other child.
      id = R.id.guideline3;
      Guideline guideline3 = ViewBindings.findChildViewById(rootView, id);
      if (guideline3 == null) {
        break missingId;
      }

      id = R.id.switch_baby_timing;
      SwitchCompat switchBabyTiming = ViewBindings.findChildViewById(rootView, id);
      if (switchBabyTiming == null) {
        break missingId;
      }

      id = R.id.text_baby_timing_repeat;
      TextView textBabyTimingRepeat = ViewBindings.findChildViewById(rootView, id);
      if (textBabyTimingRepeat == null) {
        break missingId;
      }

      id = R.id.text_baby_timing_time;
      TextView textBabyTimingTime = ViewBindings.findChildViewById(rootView, id);
      if (textBabyTimingTime == null) {
        break missingId;
      }

      id = R.id.text_baby_timing_tips;
      TextView textBabyTimingTips = ViewBindings.findChildViewById(rootView, id);
      if (textBabyTimingTips == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new LayoutBabyTimingItemBinding((ConstraintLayout) rootView, guideline3,
          switchBabyTiming, textBabyTimingRepeat, textBabyTimingTime, textBabyTimingTips);
    }
    // The message names whichever ID failed last. For example, if only text_baby_timing_repeat is
    // missing, that name is reported, and the time and tips views are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
