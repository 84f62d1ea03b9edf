/*
 * Holds typed references to the views of the fragment_camera_setting layout, whose root is a
 * RelativeLayout. Both inflate overloads build the view tree and pass it to bind, which looks up
 * eight child views by id in a fixed order and hands them to the private constructor. All fields
 * are final and set once, so a binding is built only when every view was found. Otherwise bind
 * throws a NullPointerException naming the first id it could not find.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.tscloud.R;

/**
 * Instances come only from bind, because the constructor is private; both inflate overloads end
 * there.
 */
public final class FragmentCameraSettingBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the view it receives to RelativeLayout, so the layout's root
   * must be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton flashButton;

  @NonNull
  public final AppCompatCheckBox checkBox;

  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * Looked up under R.id.iv_camera, the fourth id bind checks.
   */
  @NonNull
  public final ImageView cameraImage;

  @NonNull
  public final LinearLayout chooseLayout;

  @NonNull
  public final TextView noFlashText;

  @NonNull
  public final TextView oneText;

  @NonNull
  public final TextView threeText;

  /**
   * Stores the views exactly as bind found them; no lookup or validation happens here.
   */
  private FragmentCameraSettingBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton flashButton, @NonNull AppCompatCheckBox checkBox,
      @NonNull ConstraintLayout contentLayout, @NonNull ImageView cameraImage,
      @NonNull LinearLayout chooseLayout, @NonNull TextView noFlashText, @NonNull TextView oneText,
      @NonNull TextView threeText) {
    this.rootView = rootView;
    this.flashButton = flashButton;
    this.checkBox = checkBox;
    this.contentLayout = contentLayout;
    this.cameraImage = cameraImage;
    this.chooseLayout = chooseLayout;
    this.noFlashText = noFlashText;
    this.oneText = oneText;
    this.threeText = threeText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCameraSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCameraSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params from it, while false defers attachment
    // to the addView below. When attachToParent is true, parent must be non-null or addView throws
    // a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_camera_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCameraSettingBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id, so after a break id names the view that was missing. For
    // example, if the first three lookups succeed but iv_camera fails, the exception reports
    // R.id.iv_camera.
    missingId: {
      id = R.id.btn_flash;
      // A null result means the layout has no view with this id under the root; control then skips
      // to the throw.
      AppCompatButton flashButton = ViewBindings.findChildViewById(rootView, id);
      if (flashButton == null) {
        break missingId;
      }

      id = R.id.cb_check;
      AppCompatCheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.content_camera;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.iv_camera;
      ImageView cameraImage = ViewBindings.findChildViewById(rootView, id);
      if (cameraImage == null) {
        break missingId;
      }

      id = R.id.ll_choose;
      LinearLayout chooseLayout = ViewBindings.findChildViewById(rootView, id);
      if (chooseLayout == null) {
        break missingId;
      }

      id = R.id.tv_no_flash;
      TextView noFlashText = ViewBindings.findChildViewById(rootView, id);
      if (noFlashText == null) {
        break missingId;
      }

      id = R.id.tv_one;
      TextView oneText = ViewBindings.findChildViewById(rootView, id);
      if (oneText == null) {
        break missingId;
      }

      id = R.id.tv_three;
      TextView threeText = ViewBindings.findChildViewById(rootView, id);
      if (threeText == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; a root that is not a RelativeLayout makes
      // this cast throw ClassCastException.
      return new FragmentCameraSettingBinding((RelativeLayout) rootView, flashButton, checkBox,
          contentLayout, cameraImage, chooseLayout, noFlashText, oneText, threeText);
    }
    // Turns the integer id into its full resource name so the error message identifies the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
