/*
 * Binds a ConstraintLayout row with a Guideline, a SwitchCompat and three TextViews, each found by
 * ID. inflate builds the view tree from a layout resource, optionally adds it to a parent, and
 * then calls bind. bind checks each child in a fixed order and builds the instance through the
 * private constructor only when all five are present. Otherwise it throws a NullPointerException
 * naming the first absent ID.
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

import net.jalvinex.tscloud.R;

public final class LayoutTimingFeedItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final SwitchCompat feedTimeSwitch;

  @NonNull
  public final TextView feedAmountText;

  @NonNull
  public final TextView feedTimeText;

  @NonNull
  public final TextView repeatText;

  private LayoutTimingFeedItemBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guideline,
      @NonNull SwitchCompat feedTimeSwitch, @NonNull TextView feedAmountText,
      @NonNull TextView feedTimeText, @NonNull TextView repeatText) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.feedTimeSwitch = feedTimeSwitch;
    this.feedAmountText = feedAmountText;
    this.feedTimeText = feedTimeText;
    this.repeatText = repeatText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTimingFeedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach set to false, so the parent only supplies LayoutParams.
    // The root is then added by hand when attachToParent is true. In that case parent must be
    // non-null, or addView throws a NullPointerException even though the parameter is marked
    // Nullable.
    View root = inflater.inflate(R.layout.layout_timing_feed_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTimingFeedItemBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the ID in id before searching, so a break leaves the failing ID there. The
    // order decides which absent view is reported. For example, if both guideline3 and text_repeat
    // are absent, the check stops at guideline3 and only that name appears in the exception.
    missingId: {
      id = R.id.guideline3;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.switch_feed_time_active;
      SwitchCompat feedTimeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (feedTimeSwitch == null) {
        break missingId;
      }

      id = R.id.text_feed_amount;
      TextView feedAmountText = ViewBindings.findChildViewById(rootView, id);
      if (feedAmountText == null) {
        break missingId;
      }

      id = R.id.text_feed_time;
      TextView feedTimeText = ViewBindings.findChildViewById(rootView, id);
      if (feedTimeText == null) {
        break missingId;
      }

      id = R.id.text_repeat;
      TextView repeatText = ViewBindings.findChildViewById(rootView, id);
      if (repeatText == null) {
        break missingId;
      }

      // The root is cast only after all five children are found, so a root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new LayoutTimingFeedItemBinding((ConstraintLayout) rootView, guideline, feedTimeSwitch,
          feedAmountText, feedTimeText, repeatText);
    }
    // Reached only by a break, which names the first ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
