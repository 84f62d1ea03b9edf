/*
 * Holds typed references to the views of the fragment_camera_pair layout, whose root is a
 * LinearLayout. Both inflate overloads build the view tree and pass it to bind, which looks up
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
 * Instances come only from bind, because the constructor is private; inflate also ends in bind.
 */
public final class FragmentCameraPairBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the view it is given to LinearLayout, so the layout's root
   * must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up under R.id.btn_flash, the first id bind checks.
   */
  @NonNull
  public final AppCompatButton flashButton;

  @NonNull
  public final AppCompatCheckBox checkBox;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView deviceImage;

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
  private FragmentCameraPairBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton flashButton, @NonNull AppCompatCheckBox checkBox,
      @NonNull ConstraintLayout contentLayout, @NonNull ImageView deviceImage,
      @NonNull LinearLayout chooseLayout, @NonNull TextView noFlashText, @NonNull TextView oneText,
      @NonNull TextView threeText) {
    this.rootView = rootView;
    this.flashButton = flashButton;
    this.checkBox = checkBox;
    this.contentLayout = contentLayout;
    this.deviceImage = deviceImage;
    this.chooseLayout = chooseLayout;
    this.noFlashText = noFlashText;
    this.oneText = oneText;
    this.threeText = threeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCameraPairBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCameraPairBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params from the parent, while false keeps the
    // root unattached until the optional addView below. When attachToParent is true, parent must
    // be non-null or the addView call throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_camera_pair, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCameraPairBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it still holds the failing id. For
    // example, if btn_flash is found but cb_check is not, the block exits with id equal to
    // R.id.cb_check.
    missingId: {
      id = R.id.btn_flash;
      // A null result means no view with this id lies under the root; any null jumps past the
      // return to the throw below.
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

      // Reached only when all eight lookups returned views; the cast throws ClassCastException if
      // rootView is not a LinearLayout.
      return new FragmentCameraPairBinding((LinearLayout) rootView, flashButton, checkBox,
          contentLayout, deviceImage, chooseLayout, noFlashText, oneText, threeText);
    }
    // Converts the failing integer id into its full resource name so the message points at the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
