/*
 * Binds the fragment_soft_ap_set layout to typed fields: a ConstraintLayout with a title, tips, a
 * device image, a checkbox, a choose layout, a no-flash text and a flash button. inflate creates
 * the view tree and delegates to bind. bind resolves eight children by id in order and throws a
 * NullPointerException naming the first one absent. Otherwise it casts the root and returns the
 * binding.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.tscloud.R;

public final class FragmentSoftApSetBinding implements ViewBinding {
  /**
   * Root view returned by getRoot. This binding has no public alias for it.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatButton flashButton;

  @NonNull
  public final AppCompatCheckBox checkBox;

  @NonNull
  public final ConstraintLayout cameraContent;

  @NonNull
  public final ImageView deviceImage;

  @NonNull
  public final LinearLayout chooseLayout;

  @NonNull
  public final TextView noFlashText;

  @NonNull
  public final TextView tipsText;

  @NonNull
  public final TextView titleText;

  /**
   * Private, so bindings come only from bind after all lookups have succeeded.
   */
  private FragmentSoftApSetBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull AppCompatButton flashButton, @NonNull AppCompatCheckBox checkBox,
      @NonNull ConstraintLayout cameraContent, @NonNull ImageView deviceImage,
      @NonNull LinearLayout chooseLayout, @NonNull TextView noFlashText,
      @NonNull TextView tipsText, @NonNull TextView titleText) {
    this.rootLayout = rootLayout;
    this.flashButton = flashButton;
    this.checkBox = checkBox;
    this.cameraContent = cameraContent;
    this.deviceImage = deviceImage;
    this.chooseLayout = chooseLayout;
    this.noFlashText = noFlashText;
    this.tipsText = tipsText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentSoftApSetBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSoftApSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for LayoutParams, and attaching happens separately below.
    View root = inflater.inflate(R.layout.fragment_soft_ap_set, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSoftApSetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    // id records the view being looked up, so a break leaves it naming the first one not found.
    missingId: {
      id = R.id.btn_flash;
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
      ConstraintLayout cameraContent = ViewBindings.findChildViewById(rootView, id);
      if (cameraContent == null) {
        break missingId;
      }

      // iv_device_image and content_camera are also used by the manually and connect bindings. The
      // search is limited to rootView's descendants, so each binding gets the view from its own
      // inflated tree.
      id = R.id.iv_device_image;
      ImageView deviceImage = ViewBindings.findChildViewById(rootView, id);
      if (deviceImage == null) {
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

      id = R.id.tv_tips;
      TextView tipsText = ViewBindings.findChildViewById(rootView, id);
      if (tipsText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Casts the root only after all eight children were found. A root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new FragmentSoftApSetBinding((ConstraintLayout) rootView, flashButton, checkBox,
          cameraContent, deviceImage, chooseLayout, noFlashText, tipsText, titleText);
    }
    // Builds the message from the resource name of the absent id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
