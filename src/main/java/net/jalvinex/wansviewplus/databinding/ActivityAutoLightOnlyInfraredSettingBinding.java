/*
 * Binds a lighting-setting layout whose root is a NestedScrollView, exposing three radio buttons
 * and the three RelativeLayouts that hold them. Both inflate methods inflate the layout and pass
 * the root to bind. bind looks up the six children by ID in order and constructs the binding only
 * when every one is present. Otherwise it throws an exception naming the first ID it could not
 * find.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.tscloud.R;

public final class ActivityAutoLightOnlyInfraredSettingBinding implements ViewBinding {
  /**
   * bind casts the root view to NestedScrollView, so any other root type fails with
   * ClassCastException.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final RadioButton infraredRadio;

  @NonNull
  public final RadioButton infraredOffRadio;

  @NonNull
  public final RadioButton offRadio;

  @NonNull
  public final RelativeLayout infraredLayout;

  @NonNull
  public final RelativeLayout infraredOffLayout;

  @NonNull
  public final RelativeLayout offLayout;

  /**
   * Private, so callers obtain instances only through bind, which has already null-checked every
   * view.
   */
  private ActivityAutoLightOnlyInfraredSettingBinding(@NonNull NestedScrollView rootView,
      @NonNull RadioButton infraredRadio, @NonNull RadioButton infraredOffRadio,
      @NonNull RadioButton offRadio, @NonNull RelativeLayout infraredLayout,
      @NonNull RelativeLayout infraredOffLayout, @NonNull RelativeLayout offLayout) {
    this.rootView = rootView;
    this.infraredRadio = infraredRadio;
    this.infraredOffRadio = infraredOffRadio;
    this.offRadio = offRadio;
    this.infraredLayout = infraredLayout;
    this.infraredOffLayout = infraredOffLayout;
    this.offLayout = offLayout;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAutoLightOnlyInfraredSettingBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root carries no container layout parameters and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAutoLightOnlyInfraredSettingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflater from attaching even when parent is given; the root is
    // added manually only when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_auto_light_only_infrared_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAutoLightOnlyInfraredSettingBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order, and a missing view breaks out with id still set to it. For
    // example, if check_infrared, check_infrared_off and check_off resolve but layout_infrared
    // does not, the exception names layout_infrared.
    missingId: {
      id = R.id.check_infrared;
      RadioButton infraredRadio = ViewBindings.findChildViewById(rootView, id);
      if (infraredRadio == null) {
        break missingId;
      }

      id = R.id.check_infrared_off;
      RadioButton infraredOffRadio = ViewBindings.findChildViewById(rootView, id);
      if (infraredOffRadio == null) {
        break missingId;
      }

      id = R.id.check_off;
      RadioButton offRadio = ViewBindings.findChildViewById(rootView, id);
      if (offRadio == null) {
        break missingId;
      }

      id = R.id.layout_infrared;
      RelativeLayout infraredLayout = ViewBindings.findChildViewById(rootView, id);
      if (infraredLayout == null) {
        break missingId;
      }

      id = R.id.layout_infrared_off;
      RelativeLayout infraredOffLayout = ViewBindings.findChildViewById(rootView, id);
      if (infraredOffLayout == null) {
        break missingId;
      }

      id = R.id.layout_off;
      RelativeLayout offLayout = ViewBindings.findChildViewById(rootView, id);
      if (offLayout == null) {
        break missingId;
      }

      // Reached only when all six lookups returned a view.
      return new ActivityAutoLightOnlyInfraredSettingBinding((NestedScrollView) rootView,
          infraredRadio, infraredOffRadio, offRadio, infraredLayout, infraredOffLayout, offLayout);
    }
    // Reached only through a break; the failing numeric ID is converted to its resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
