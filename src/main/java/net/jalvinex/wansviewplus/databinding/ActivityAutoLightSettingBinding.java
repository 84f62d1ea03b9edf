/*
 * Gives typed access to the views of the activity_auto_light_setting layout, so callers use fields
 * instead of looking up each view by ID. An instance comes either from inflate, which inflates the
 * layout and passes its root to bind, or from bind called on a view tree that is already inflated.
 * bind looks up all 24 required children in a fixed order and builds the binding only if every one
 * is found. The first child that is missing stops the search and causes a NullPointerException
 * that names that child's resource. All fields are final and are set once, in the private
 * constructor.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.slider.Slider;

import net.jalvinex.tscloud.R;

public final class ActivityAutoLightSettingBinding implements ViewBinding {
  /**
   * Top-level view of the layout, returned by getRoot. bind casts the view it receives to
   * NestedScrollView, so the layout's root element must be one.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final RadioButton checkDetection;

  @NonNull
  public final RadioButton checkInfrared;

  @NonNull
  public final RadioButton checkNight;

  @NonNull
  public final RadioButton checkOff;

  @NonNull
  public final RadioButton checkTiming;

  @NonNull
  public final ImageView imageMinus;

  @NonNull
  public final ImageView imagePlus;

  @NonNull
  public final ImageView imageRight;

  @NonNull
  public final TextView itemLightDelayTips;

  @NonNull
  public final RelativeLayout layoutDetection;

  @NonNull
  public final RelativeLayout layoutDetectionDelay;

  @NonNull
  public final RelativeLayout layoutInfrared;

  @NonNull
  public final RelativeLayout layoutNight;

  @NonNull
  public final RelativeLayout layoutOff;

  @NonNull
  public final RelativeLayout layoutTiming;

  @NonNull
  public final RelativeLayout layoutTimingDetail;

  @NonNull
  public final Slider sliderDetectionDelay;

  @NonNull
  public final TextView textDetectionDelay;

  @NonNull
  public final TextView textTiming;

  @NonNull
  public final TextView textTimingName;

  @NonNull
  public final TextView tipsDetection;

  @NonNull
  public final TextView tipsDetectionBattery;

  @NonNull
  public final TextView tipsNightBattery;

  @NonNull
  public final TextView tipsOff;

  /**
   * Only bind calls this, and only after every lookup has returned a view, so none of the public
   * fields can hold null.
   */
  private ActivityAutoLightSettingBinding(@NonNull NestedScrollView rootView,
      @NonNull RadioButton checkDetection, @NonNull RadioButton checkInfrared,
      @NonNull RadioButton checkNight, @NonNull RadioButton checkOff,
      @NonNull RadioButton checkTiming, @NonNull ImageView imageMinus, @NonNull ImageView imagePlus,
      @NonNull ImageView imageRight, @NonNull TextView itemLightDelayTips,
      @NonNull RelativeLayout layoutDetection, @NonNull RelativeLayout layoutDetectionDelay,
      @NonNull RelativeLayout layoutInfrared, @NonNull RelativeLayout layoutNight,
      @NonNull RelativeLayout layoutOff, @NonNull RelativeLayout layoutTiming,
      @NonNull RelativeLayout layoutTimingDetail, @NonNull Slider sliderDetectionDelay,
      @NonNull TextView textDetectionDelay, @NonNull TextView textTiming,
      @NonNull TextView textTimingName, @NonNull TextView tipsDetection,
      @NonNull TextView tipsDetectionBattery, @NonNull TextView tipsNightBattery,
      @NonNull TextView tipsOff) {
    this.rootView = rootView;
    this.checkDetection = checkDetection;
    this.checkInfrared = checkInfrared;
    this.checkNight = checkNight;
    this.checkOff = checkOff;
    this.checkTiming = checkTiming;
    this.imageMinus = imageMinus;
    this.imagePlus = imagePlus;
    this.imageRight = imageRight;
    this.itemLightDelayTips = itemLightDelayTips;
    this.layoutDetection = layoutDetection;
    this.layoutDetectionDelay = layoutDetectionDelay;
    this.layoutInfrared = layoutInfrared;
    this.layoutNight = layoutNight;
    this.layoutOff = layoutOff;
    this.layoutTiming = layoutTiming;
    this.layoutTimingDetail = layoutTimingDetail;
    this.sliderDetectionDelay = sliderDetectionDelay;
    this.textDetectionDelay = textDetectionDelay;
    this.textTiming = textTiming;
    this.textTimingName = textTimingName;
    this.tipsDetection = tipsDetection;
    this.tipsDetectionBattery = tipsDetectionBattery;
    this.tipsNightBattery = tipsNightBattery;
    this.tipsOff = tipsOff;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent and without attaching, so the root gets no layout params from a
   * container. The caller must add getRoot() to its own view hierarchy.
   */
  @NonNull
  public static ActivityAutoLightSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Wraps LayoutInflater and then bind. It returns the binding, not the parent, even when
   * attachToParent is true.
   */
  @NonNull
  public static ActivityAutoLightSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so that LayoutInflater returns the inflated root itself instead of the parent.
    // The parent is still given so the inflater can build layout params that match it. Attaching
    // is done separately below.
    View root = inflater.inflate(R.layout.activity_auto_light_setting, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAutoLightSettingBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the ID of the lookup
    // that failed.
    int id;
    // A break from anywhere in this block skips the return and falls through to the throw below.
    // Normal completion always ends in the return.
    missingId: {
      id = R.id.check_detection;
      RadioButton checkDetection = ViewBindings.findChildViewById(rootView, id);
      if (checkDetection == null) {
        break missingId;
      }
      id = R.id.check_infrared;
      RadioButton checkInfrared = ViewBindings.findChildViewById(rootView, id);
      if (checkInfrared == null) {
        break missingId;
      }
      id = R.id.check_night;
      RadioButton checkNight = ViewBindings.findChildViewById(rootView, id);
      if (checkNight == null) {
        break missingId;
      }
      id = R.id.check_off;
      RadioButton checkOff = ViewBindings.findChildViewById(rootView, id);
      if (checkOff == null) {
        break missingId;
      }
      id = R.id.check_timing;
      RadioButton checkTiming = ViewBindings.findChildViewById(rootView, id);
      if (checkTiming == null) {
        break missingId;
      }
      id = R.id.image_minus;
      ImageView imageMinus = ViewBindings.findChildViewById(rootView, id);
      if (imageMinus == null) {
        break missingId;
      }
      id = R.id.image_plus;
      ImageView imagePlus = ViewBindings.findChildViewById(rootView, id);
      if (imagePlus == null) {
        break missingId;
      }
      id = R.id.image_right;
      ImageView imageRight = ViewBindings.findChildViewById(rootView, id);
      if (imageRight == null) {
        break missingId;
      }
      id = R.id.item_light_delay_tips;
      TextView itemLightDelayTips = ViewBindings.findChildViewById(rootView, id);
      if (itemLightDelayTips == null) {
        break missingId;
      }
      id = R.id.layout_detection;
      RelativeLayout layoutDetection = ViewBindings.findChildViewById(rootView, id);
      if (layoutDetection == null) {
        break missingId;
      }
      id = R.id.layout_detection_delay;
      RelativeLayout layoutDetectionDelay = ViewBindings.findChildViewById(rootView, id);
      if (layoutDetectionDelay == null) {
        break missingId;
      }
      id = R.id.layout_infrared;
      RelativeLayout layoutInfrared = ViewBindings.findChildViewById(rootView, id);
      if (layoutInfrared == null) {
        break missingId;
      }
      id = R.id.layout_night;
      RelativeLayout layoutNight = ViewBindings.findChildViewById(rootView, id);
      if (layoutNight == null) {
        break missingId;
      }
      id = R.id.layout_off;
      RelativeLayout layoutOff = ViewBindings.findChildViewById(rootView, id);
      if (layoutOff == null) {
        break missingId;
      }
      id = R.id.layout_timing;
      RelativeLayout layoutTiming = ViewBindings.findChildViewById(rootView, id);
      if (layoutTiming == null) {
        break missingId;
      }
      id = R.id.layout_timing_detail;
      RelativeLayout layoutTimingDetail = ViewBindings.findChildViewById(rootView, id);
      if (layoutTimingDetail == null) {
        break missingId;
      }
      id = R.id.slider_detection_delay;
      Slider sliderDetectionDelay = ViewBindings.findChildViewById(rootView, id);
      if (sliderDetectionDelay == null) {
        break missingId;
      }
      id = R.id.text_detection_delay;
      TextView textDetectionDelay = ViewBindings.findChildViewById(rootView, id);
      if (textDetectionDelay == null) {
        break missingId;
      }
      id = R.id.text_timing;
      TextView textTiming = ViewBindings.findChildViewById(rootView, id);
      if (textTiming == null) {
        break missingId;
      }
      id = R.id.text_timing_name;
      TextView textTimingName = ViewBindings.findChildViewById(rootView, id);
      if (textTimingName == null) {
        break missingId;
      }
      id = R.id.tips_detection;
      TextView tipsDetection = ViewBindings.findChildViewById(rootView, id);
      if (tipsDetection == null) {
        break missingId;
      }
      id = R.id.tips_detection_battery;
      TextView tipsDetectionBattery = ViewBindings.findChildViewById(rootView, id);
      if (tipsDetectionBattery == null) {
        break missingId;
      }
      id = R.id.tips_night_battery;
      TextView tipsNightBattery = ViewBindings.findChildViewById(rootView, id);
      if (tipsNightBattery == null) {
        break missingId;
      }
      id = R.id.tips_off;
      TextView tipsOff = ViewBindings.findChildViewById(rootView, id);
      if (tipsOff == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is given a view that is not a NestedScrollView.
      return new ActivityAutoLightSettingBinding((NestedScrollView) rootView, checkDetection,
          checkInfrared, checkNight, checkOff, checkTiming, imageMinus, imagePlus, imageRight,
          itemLightDelayTips, layoutDetection, layoutDetectionDelay, layoutInfrared, layoutNight,
          layoutOff, layoutTiming, layoutTimingDetail, sliderDetectionDelay, textDetectionDelay,
          textTiming, textTimingName, tipsDetection, tipsDetectionBattery, tipsNightBattery,
          tipsOff);
    }
    // getResourceName returns the full "package:id/entry" form for the failed ID, so the message
    // points at the exact view in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
