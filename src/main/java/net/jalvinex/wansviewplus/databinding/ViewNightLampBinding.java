/*
 * Wraps the view_night_lamp layout, whose root is a LinearLayout. The tree holds a brightness
 * ConstraintLayout, two CheckableImageView and TextView pairs, imageView15 and imageView16, a
 * second LinearLayout, a GradientSlider and a brightness text. inflate builds the tree and bind
 * looks up all ten children by id. bind either returns a holder with every field set or throws,
 * naming the first id not found. Callers work with the controls through the public fields and with
 * the whole panel through getRoot.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.wansviewplus.R;
import net.jalvinex.wansviewplus.support.customview.CheckableImageView;
import net.jalvinex.wansviewplus.support.customview.slider.GradientSlider;

public final class ViewNightLampBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clBrightness;

  @NonNull
  public final CheckableImageView funcLightImage;

  @NonNull
  public final TextView funcLightText;

  @NonNull
  public final CheckableImageView funcSettingImage;

  @NonNull
  public final TextView funcSettingText;

  @NonNull
  public final ImageView imageView15;

  @NonNull
  public final ImageView imageView16;

  /**
   * Found by id through ViewBindings.findChildViewById, which searches the root's children. This
   * is therefore a LinearLayout inside the tree, distinct from rootView.
   */
  @NonNull
  public final LinearLayout lightControl;

  @NonNull
  public final GradientSlider sliderBrightness;

  @NonNull
  public final TextView textBrightness;

  private ViewNightLampBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clBrightness, @NonNull CheckableImageView funcLightImage,
      @NonNull TextView funcLightText, @NonNull CheckableImageView funcSettingImage,
      @NonNull TextView funcSettingText, @NonNull ImageView imageView15,
      @NonNull ImageView imageView16, @NonNull LinearLayout lightControl,
      @NonNull GradientSlider sliderBrightness, @NonNull TextView textBrightness) {
    this.rootView = rootView;
    this.clBrightness = clBrightness;
    this.funcLightImage = funcLightImage;
    this.funcLightText = funcLightText;
    this.funcSettingImage = funcSettingImage;
    this.funcSettingText = funcSettingText;
    this.imageView15 = imageView15;
    this.imageView16 = imageView16;
    this.lightControl = lightControl;
    this.sliderBrightness = sliderBrightness;
    this.textBrightness = textBrightness;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNightLampBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNightLampBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params during inflation. The view is added to it afterwards,
    // which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_night_lamp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNightLampBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns its id before searching, so a break leaves id pointing at the missing
    // view. Lookups follow field order: if imageView15 and slider_brightness are both absent, the
    // first five succeed and the error names imageView15.
    missingId: {
      id = R.id.cl_brightness;
      ConstraintLayout clBrightness = ViewBindings.findChildViewById(rootView, id);
      if (clBrightness == null) {
        break missingId;
      }

      id = R.id.func_light_image;
      CheckableImageView funcLightImage = ViewBindings.findChildViewById(rootView, id);
      if (funcLightImage == null) {
        break missingId;
      }

      id = R.id.func_light_text;
      TextView funcLightText = ViewBindings.findChildViewById(rootView, id);
      if (funcLightText == null) {
        break missingId;
      }

      id = R.id.func_setting_image;
      CheckableImageView funcSettingImage = ViewBindings.findChildViewById(rootView, id);
      if (funcSettingImage == null) {
        break missingId;
      }

      id = R.id.func_setting_text;
      TextView funcSettingText = ViewBindings.findChildViewById(rootView, id);
      if (funcSettingText == null) {
        break missingId;
      }

      id = R.id.imageView15;
      ImageView imageView15 = ViewBindings.findChildViewById(rootView, id);
      if (imageView15 == null) {
        break missingId;
      }

      id = R.id.imageView16;
      ImageView imageView16 = ViewBindings.findChildViewById(rootView, id);
      if (imageView16 == null) {
        break missingId;
      }

      id = R.id.light_control;
      LinearLayout lightControl = ViewBindings.findChildViewById(rootView, id);
      if (lightControl == null) {
        break missingId;
      }

      id = R.id.slider_brightness;
      GradientSlider sliderBrightness = ViewBindings.findChildViewById(rootView, id);
      if (sliderBrightness == null) {
        break missingId;
      }

      id = R.id.text_brightness;
      TextView textBrightness = ViewBindings.findChildViewById(rootView, id);
      if (textBrightness == null) {
        break missingId;
      }

      // Runs only after all ten children were found. The cast needs view_night_lamp's root element
      // to be a LinearLayout.
      return new ViewNightLampBinding((LinearLayout) rootView, clBrightness, funcLightImage,
          funcLightText, funcSettingImage, funcSettingText, imageView15, imageView16, lightControl,
          sliderBrightness, textBrightness);
    }
    // getResourceName converts the stored id into its full resource name. A missing child
    // therefore surfaces as a NullPointerException that names it, never as a null field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
