/*
 * Binds the motion detection layout R.layout.activity_motion_detect to 39 final child-view fields
 * under a NestedScrollView root. inflate turns the layout into a view tree and passes its root to
 * bind. bind looks up each id below that root in a fixed order that matches the constructor
 * parameters. Only when every view is found does bind hand them to the private constructor.
 * Callers then use the public fields directly and reach the root through getRoot; the fields never
 * change after construction.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.support.customview.SwitchViewItem;

/**
 * 移动侦测
 *
 */
public final class ActivityMotionDetectBinding implements ViewBinding {
  /**
   * Held as a NestedScrollView because bind casts the root to that type; getRoot returns this same
   * object.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Every child field is non-null once built, because bind rejects any absent view before the
   * constructor runs, so callers need no null checks.
   */
  @NonNull
  public final ConstraintLayout clStayTime;

  /**
   * imageView5 through imageView8 use ids of the same names and are required in the same way as
   * every other view.
   */
  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final ImageView imageView7;

  @NonNull
  public final ImageView imageView8;

  /**
   * itemInterval and itemSensitivity are declared as RelativeLayout. The layout's element types
   * must match these declarations, or the assignments in bind throw ClassCastException.
   */
  @NonNull
  public final RelativeLayout itemInterval;

  @NonNull
  public final TextView itemIntervalTips;

  @NonNull
  public final RelativeLayout itemSensitivity;

  @NonNull
  public final TextView itemSensitivityTips;

  @NonNull
  public final ImageView ivImageDistance;

  @NonNull
  public final ImageView ivIntervalLeft;

  @NonNull
  public final ImageView ivIntervalRight;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final ImageView ivRight;

  /**
   * Declared as a plain View, so a widget of any class under R.id.line satisfies the lookup; only
   * its presence is checked.
   */
  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout llMeters;

  /**
   * 移动灵敏度
   */
  @NonNull
  public final LinearLayout llMotionSensitivity;

  /**
   * The four RadioButtons are looked up independently of rgMotionSensitivity; bind does not check
   * which group, if any, contains them.
   */
  @NonNull
  public final RadioButton rbCustom;

  @NonNull
  public final RadioButton rbHigh;

  @NonNull
  public final RadioButton rbLow;

  @NonNull
  public final RadioButton rbMedium;

  /**
   * 移动灵敏度
   */
  @NonNull
  public final RadioGroup rgMotionSensitivity;

  /**
   * sbDistance and sbStayTime are typed SeekBar, so either a SeekBar or its AppCompatSeekBar
   * subclass in the layout passes the cast.
   */
  @NonNull
  public final SeekBar sbDistance;

  /**
   * sbIntervalSeekbar and sbSensitivitySeekbar require an AppCompatSeekBar; a plain SeekBar under
   * these ids would fail the implicit cast in bind.
   */
  @NonNull
  public final AppCompatSeekBar sbIntervalSeekbar;

  @NonNull
  public final AppCompatSeekBar sbSensitivitySeekbar;

  @NonNull
  public final SeekBar sbStayTime;

  /**
   * The layout must declare this SwitchViewItem class, or a subclass of it, under
   * R.id.svi_switch_item.
   */
  @NonNull
  public final SwitchViewItem sviSwitchItem;

  /**
   * textView and textView12 to textView16 keep their generated-style ids; they are bound and
   * required the same way as the named fields.
   */
  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView12;

  @NonNull
  public final TextView textView13;

  @NonNull
  public final TextView textView14;

  @NonNull
  public final TextView textView15;

  @NonNull
  public final TextView textView16;

  @NonNull
  public final TextView tvIdentifyTips;

  @NonNull
  public final TextView tvIntervalTime;

  @NonNull
  public final TextView tvMeters;

  /**
   * 灵敏度等级
   */
  @NonNull
  public final TextView tvSensitivityLevel;

  @NonNull
  public final TextView tvStayTime;

  @NonNull
  public final TextView tvTips;

  /**
   * Private, so instances come only from bind after all lookups succeed. It stores each argument
   * without checks and relies on bind for non-null values. The parameter order follows the fields,
   * and bind's final call must match that order.
   */
  private ActivityMotionDetectBinding(@NonNull NestedScrollView rootView,
      @NonNull ConstraintLayout clStayTime, @NonNull ImageView imageView5,
      @NonNull ImageView imageView6, @NonNull ImageView imageView7, @NonNull ImageView imageView8,
      @NonNull RelativeLayout itemInterval, @NonNull TextView itemIntervalTips,
      @NonNull RelativeLayout itemSensitivity, @NonNull TextView itemSensitivityTips,
      @NonNull ImageView ivImageDistance, @NonNull ImageView ivIntervalLeft,
      @NonNull ImageView ivIntervalRight, @NonNull ImageView ivLeft, @NonNull ImageView ivRight,
      @NonNull View line, @NonNull LinearLayout llMeters,
      @NonNull LinearLayout llMotionSensitivity, @NonNull RadioButton rbCustom,
      @NonNull RadioButton rbHigh, @NonNull RadioButton rbLow, @NonNull RadioButton rbMedium,
      @NonNull RadioGroup rgMotionSensitivity, @NonNull SeekBar sbDistance,
      @NonNull AppCompatSeekBar sbIntervalSeekbar, @NonNull AppCompatSeekBar sbSensitivitySeekbar,
      @NonNull SeekBar sbStayTime, @NonNull SwitchViewItem sviSwitchItem,
      @NonNull TextView textView, @NonNull TextView textView12, @NonNull TextView textView13,
      @NonNull TextView textView14, @NonNull TextView textView15, @NonNull TextView textView16,
      @NonNull TextView tvIdentifyTips, @NonNull TextView tvIntervalTime,
      @NonNull TextView tvMeters, @NonNull TextView tvSensitivityLevel,
      @NonNull TextView tvStayTime, @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.clStayTime = clStayTime;
    this.imageView5 = imageView5;
    this.imageView6 = imageView6;
    this.imageView7 = imageView7;
    this.imageView8 = imageView8;
    this.itemInterval = itemInterval;
    this.itemIntervalTips = itemIntervalTips;
    this.itemSensitivity = itemSensitivity;
    this.itemSensitivityTips = itemSensitivityTips;
    this.ivImageDistance = ivImageDistance;
    this.ivIntervalLeft = ivIntervalLeft;
    this.ivIntervalRight = ivIntervalRight;
    this.ivLeft = ivLeft;
    this.ivRight = ivRight;
    this.line = line;
    this.llMeters = llMeters;
    this.llMotionSensitivity = llMotionSensitivity;
    this.rbCustom = rbCustom;
    this.rbHigh = rbHigh;
    this.rbLow = rbLow;
    this.rbMedium = rbMedium;
    this.rgMotionSensitivity = rgMotionSensitivity;
    this.sbDistance = sbDistance;
    this.sbIntervalSeekbar = sbIntervalSeekbar;
    this.sbSensitivitySeekbar = sbSensitivitySeekbar;
    this.sbStayTime = sbStayTime;
    this.sviSwitchItem = sviSwitchItem;
    this.textView = textView;
    this.textView12 = textView12;
    this.textView13 = textView13;
    this.textView14 = textView14;
    this.textView15 = textView15;
    this.textView16 = textView16;
    this.tvIdentifyTips = tvIdentifyTips;
    this.tvIntervalTime = tvIntervalTime;
    this.tvMeters = tvMeters;
    this.tvSensitivityLevel = tvSensitivityLevel;
    this.tvStayTime = tvStayTime;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays detached
   * until the caller adds it.
   */
  @NonNull
  public static ActivityMotionDetectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMotionDetectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout's own root instead of parent. A non-null
    // parent still supplies the LayoutParams for that root.
    View root = inflater.inflate(R.layout.activity_motion_detect, parent, false);
    // Attaching here needs a non-null parent, because addView is called on it directly; when
    // false, the caller is responsible for attaching the returned root.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the freshly inflated root, whether or not it was just added to parent.
    return bind(root);
  }

  /**
   * Builds a binding over an existing tree without inflating or attaching anything. rootView must
   * be the NestedScrollView at the top of this layout.
   */
  @NonNull
  public static ActivityMotionDetectBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Each lookup first stores its id in id. When a null check breaks out of this block, id still
    // names the missing view, and only a complete pass reaches the return inside it.
    missingId: {
      // findChildViewById searches the views beneath rootView and returns null when none carries
      // the id; the generic result is cast to the declared type at this assignment.
      id = R.id.cl_stay_time;
      ConstraintLayout clStayTime = ViewBindings.findChildViewById(rootView, id);
      if (clStayTime == null) {
        break missingId;
      }

      id = R.id.imageView5;
      ImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
      if (imageView5 == null) {
        break missingId;
      }

      id = R.id.imageView6;
      ImageView imageView6 = ViewBindings.findChildViewById(rootView, id);
      if (imageView6 == null) {
        break missingId;
      }

      id = R.id.imageView7;
      ImageView imageView7 = ViewBindings.findChildViewById(rootView, id);
      if (imageView7 == null) {
        break missingId;
      }

      id = R.id.imageView8;
      ImageView imageView8 = ViewBindings.findChildViewById(rootView, id);
      if (imageView8 == null) {
        break missingId;
      }

      id = R.id.item_interval;
      RelativeLayout itemInterval = ViewBindings.findChildViewById(rootView, id);
      if (itemInterval == null) {
        break missingId;
      }

      id = R.id.item_interval_tips;
      TextView itemIntervalTips = ViewBindings.findChildViewById(rootView, id);
      if (itemIntervalTips == null) {
        break missingId;
      }

      id = R.id.item_sensitivity;
      RelativeLayout itemSensitivity = ViewBindings.findChildViewById(rootView, id);
      if (itemSensitivity == null) {
        break missingId;
      }

      id = R.id.item_sensitivity_tips;
      TextView itemSensitivityTips = ViewBindings.findChildViewById(rootView, id);
      if (itemSensitivityTips == null) {
        break missingId;
      }

      id = R.id.iv_image_distance;
      ImageView ivImageDistance = ViewBindings.findChildViewById(rootView, id);
      if (ivImageDistance == null) {
        break missingId;
      }

      id = R.id.iv_interval_left;
      ImageView ivIntervalLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivIntervalLeft == null) {
        break missingId;
      }

      id = R.id.iv_interval_right;
      ImageView ivIntervalRight = ViewBindings.findChildViewById(rootView, id);
      if (ivIntervalRight == null) {
        break missingId;
      }

      id = R.id.iv_left;
      ImageView ivLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivLeft == null) {
        break missingId;
      }

      id = R.id.iv_right;
      ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      // Written with the full package name, but it refers to the same imported R class, so this
      // lookup behaves like the others.
      id = net.jalvinex.tscloud.R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.ll_meters;
      LinearLayout llMeters = ViewBindings.findChildViewById(rootView, id);
      if (llMeters == null) {
        break missingId;
      }

      id = R.id.ll_motion_sensitivity;
      LinearLayout llMotionSensitivity = ViewBindings.findChildViewById(rootView, id);
      if (llMotionSensitivity == null) {
        break missingId;
      }

      id = R.id.rb_custom;
      RadioButton rbCustom = ViewBindings.findChildViewById(rootView, id);
      if (rbCustom == null) {
        break missingId;
      }

      id = R.id.rb_high;
      RadioButton rbHigh = ViewBindings.findChildViewById(rootView, id);
      if (rbHigh == null) {
        break missingId;
      }

      id = R.id.rb_low;
      RadioButton rbLow = ViewBindings.findChildViewById(rootView, id);
      if (rbLow == null) {
        break missingId;
      }

      id = R.id.rb_medium;
      RadioButton rbMedium = ViewBindings.findChildViewById(rootView, id);
      if (rbMedium == null) {
        break missingId;
      }

      id = R.id.rg_motion_sensitivity;
      RadioGroup rgMotionSensitivity = ViewBindings.findChildViewById(rootView, id);
      if (rgMotionSensitivity == null) {
        break missingId;
      }

      id = R.id.sb_distance;
      SeekBar sbDistance = ViewBindings.findChildViewById(rootView, id);
      if (sbDistance == null) {
        break missingId;
      }

      id = R.id.sb_interval_seekbar;
      AppCompatSeekBar sbIntervalSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (sbIntervalSeekbar == null) {
        break missingId;
      }

      id = R.id.sb_sensitivity_seekbar;
      AppCompatSeekBar sbSensitivitySeekbar = ViewBindings.findChildViewById(rootView, id);
      if (sbSensitivitySeekbar == null) {
        break missingId;
      }

      id = R.id.sb_stay_time;
      SeekBar sbStayTime = ViewBindings.findChildViewById(rootView, id);
      if (sbStayTime == null) {
        break missingId;
      }

      id = R.id.svi_switch_item;
      SwitchViewItem sviSwitchItem = ViewBindings.findChildViewById(rootView, id);
      if (sviSwitchItem == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView12;
      TextView textView12 = ViewBindings.findChildViewById(rootView, id);
      if (textView12 == null) {
        break missingId;
      }

      id = R.id.textView13;
      TextView textView13 = ViewBindings.findChildViewById(rootView, id);
      if (textView13 == null) {
        break missingId;
      }

      id = R.id.textView14;
      TextView textView14 = ViewBindings.findChildViewById(rootView, id);
      if (textView14 == null) {
        break missingId;
      }

      id = R.id.textView15;
      TextView textView15 = ViewBindings.findChildViewById(rootView, id);
      if (textView15 == null) {
        break missingId;
      }

      id = R.id.textView16;
      TextView textView16 = ViewBindings.findChildViewById(rootView, id);
      if (textView16 == null) {
        break missingId;
      }

      id = R.id.tv_identify_tips;
      TextView tvIdentifyTips = ViewBindings.findChildViewById(rootView, id);
      if (tvIdentifyTips == null) {
        break missingId;
      }

      id = R.id.tv_interval_time;
      TextView tvIntervalTime = ViewBindings.findChildViewById(rootView, id);
      if (tvIntervalTime == null) {
        break missingId;
      }

      id = R.id.tv_meters;
      TextView tvMeters = ViewBindings.findChildViewById(rootView, id);
      if (tvMeters == null) {
        break missingId;
      }

      id = R.id.tv_sensitivity_level;
      TextView tvSensitivityLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvSensitivityLevel == null) {
        break missingId;
      }

      id = R.id.tv_stay_time;
      TextView tvStayTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStayTime == null) {
        break missingId;
      }

      // This is the last lookup. If every view through tv_stay_time exists but tv_tips does not,
      // id holds R.id.tv_tips at the break, and the thrown message ends with id/tv_tips.
      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      // The root is cast only after all 39 children are found, so a wrong root type surfaces as
      // ClassCastException even when every child is present.
      return new ActivityMotionDetectBinding((NestedScrollView) rootView, clStayTime, imageView5,
          imageView6, imageView7, imageView8, itemInterval, itemIntervalTips, itemSensitivity,
          itemSensitivityTips, ivImageDistance, ivIntervalLeft, ivIntervalRight, ivLeft, ivRight,
          line, llMeters, llMotionSensitivity, rbCustom, rbHigh, rbLow, rbMedium,
          rgMotionSensitivity, sbDistance, sbIntervalSeekbar, sbSensitivitySeekbar, sbStayTime,
          sviSwitchItem, textView, textView12, textView13, textView14, textView15, textView16,
          tvIdentifyTips, tvIntervalTime, tvMeters, tvSensitivityLevel, tvStayTime, tvTips);
    }
    // getResourceName maps the int id to its package:type/entry form, so the message carries a
    // readable name rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown outside the block, so bind never returns a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
