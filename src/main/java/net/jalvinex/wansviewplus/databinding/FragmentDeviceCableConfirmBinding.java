/*
 * Holds typed references to the views of the fragment_device_cable_confirm layout, whose root is a
 * RelativeLayout. Both inflate overloads build the view tree and pass it to bind, which looks up
 * eight child views by id in a fixed order and hands them to the private constructor. All fields
 * are final and set once, so a binding exists only when every view was found. Otherwise bind
 * throws a NullPointerException naming the first missing id.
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
public final class FragmentDeviceCableConfirmBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts its argument to RelativeLayout, so the inflated layout's root
   * must be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Looked up under R.id.btn_next, the first id bind checks.
   */
  @NonNull
  public final AppCompatButton nextButton;

  @NonNull
  public final AppCompatCheckBox checkBox;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView cameraImage;

  @NonNull
  public final LinearLayout chooseLayout;

  @NonNull
  public final TextView noFlashText;

  @NonNull
  public final TextView oneText;

  /**
   * Looked up under R.id.tv_two, the last id checked, so it is found only after the seven views
   * before it.
   */
  @NonNull
  public final TextView twoText;

  /**
   * Stores the views exactly as bind found them; nothing is checked here.
   */
  private FragmentDeviceCableConfirmBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton nextButton, @NonNull AppCompatCheckBox checkBox,
      @NonNull ConstraintLayout contentLayout, @NonNull ImageView cameraImage,
      @NonNull LinearLayout chooseLayout, @NonNull TextView noFlashText, @NonNull TextView oneText,
      @NonNull TextView twoText) {
    this.rootView = rootView;
    this.nextButton = nextButton;
    this.checkBox = checkBox;
    this.contentLayout = contentLayout;
    this.cameraImage = cameraImage;
    this.chooseLayout = chooseLayout;
    this.noFlashText = noFlashText;
    this.oneText = oneText;
    this.twoText = twoText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceCableConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceCableConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater create layout params from it, while false leaves attachment
    // to the addView below. With attachToParent true, a null parent makes addView throw a
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_device_cable_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceCableConfirmBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup and left unchanged on break, so it always names the first view
    // not found. For example, if btn_next is absent, id stays R.id.btn_next and no later lookup
    // runs.
    missingId: {
      id = R.id.btn_next;
      // A null result means no view with this id exists under the root; control then skips to the
      // throw.
      AppCompatButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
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

      id = R.id.tv_two;
      TextView twoText = ViewBindings.findChildViewById(rootView, id);
      if (twoText == null) {
        break missingId;
      }

      // Runs only after all eight lookups succeed; if rootView is not a RelativeLayout the cast
      // throws ClassCastException.
      return new FragmentDeviceCableConfirmBinding((RelativeLayout) rootView, nextButton, checkBox,
          contentLayout, cameraImage, chooseLayout, noFlashText, oneText, twoText);
    }
    // Converts the failing id into its full resource name for a readable error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
