/*
 * Binds the temperature detection layout to typed fields. inflate builds the tree from
 * activity_temperature_detection, and bind resolves six required descendants in order, throwing
 * for the first one absent. The root here is a LinearLayout, exposed both through getRoot() and as
 * main. Fields cover a SwitchViewItem, a TextViewItem, an IntervalSeekBar, two TextViews and a
 * bottom LinearLayout.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.wansviewplus.R;
import net.jalvinex.wansviewplus.support.customview.IntervalSeekBar;
import net.jalvinex.wansviewplus.support.customview.SwitchViewItem;
import net.jalvinex.wansviewplus.support.customview.TextViewItem;

public final class ActivityTemperatureDetectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IntervalSeekBar isbSeekbar;

  @NonNull
  public final LinearLayout llBottom;

  /**
   * Same object as rootView; bind casts the root rather than searching for it.
   */
  @NonNull
  public final LinearLayout main;

  @NonNull
  public final SwitchViewItem sviTemperature;

  @NonNull
  public final TextView tvTemHigh;

  @NonNull
  public final TextView tvTemLow;

  @NonNull
  public final TextViewItem tviTemperatureUnit;

  /**
   * Only bind calls this, after every lookup has returned a non-null view.
   */
  private ActivityTemperatureDetectionBinding(@NonNull LinearLayout rootView,
      @NonNull IntervalSeekBar isbSeekbar, @NonNull LinearLayout llBottom,
      @NonNull LinearLayout main, @NonNull SwitchViewItem sviTemperature,
      @NonNull TextView tvTemHigh, @NonNull TextView tvTemLow,
      @NonNull TextViewItem tviTemperatureUnit) {
    this.rootView = rootView;
    this.isbSeekbar = isbSeekbar;
    this.llBottom = llBottom;
    this.main = main;
    this.sviTemperature = sviTemperature;
    this.tvTemHigh = tvTemHigh;
    this.tvTemLow = tvTemLow;
    this.tviTemperatureUnit = tviTemperatureUnit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTemperatureDetectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTemperatureDetectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false, then calling addView, keeps root as the layout's top
    // view. An attaching inflate would return the parent instead, and bind would then search and
    // cast the wrong object.
    View root = inflater.inflate(R.layout.activity_temperature_detection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTemperatureDetectionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // A break from any check lands just after this block, where id names the lookup that failed.
    missingId: {
      id = R.id.isb_seekbar;
      IntervalSeekBar isbSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (isbSeekbar == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      // Taken by cast because findChildViewById searches only beneath the root. This cast and the
      // one in the return both require a LinearLayout root.
      LinearLayout main = (LinearLayout) rootView;

      id = R.id.svi_temperature;
      SwitchViewItem sviTemperature = ViewBindings.findChildViewById(rootView, id);
      if (sviTemperature == null) {
        break missingId;
      }

      id = R.id.tv_tem_high;
      TextView tvTemHigh = ViewBindings.findChildViewById(rootView, id);
      if (tvTemHigh == null) {
        break missingId;
      }

      id = R.id.tv_tem_low;
      TextView tvTemLow = ViewBindings.findChildViewById(rootView, id);
      if (tvTemLow == null) {
        break missingId;
      }

      id = R.id.tvi_temperature_unit;
      TextViewItem tviTemperatureUnit = ViewBindings.findChildViewById(rootView, id);
      if (tviTemperatureUnit == null) {
        break missingId;
      }

      // Example: with all six children present, the method returns here. If tv_tem_low were
      // absent, the first four lookups would pass and the exception would name tv_tem_low.
      return new ActivityTemperatureDetectionBinding((LinearLayout) rootView, isbSeekbar, llBottom,
          main, sviTemperature, tvTemHigh, tvTemLow, tviTemperatureUnit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
