/*
 * Gives typed access to the fragment_device_confirm_power layout: one instance holds its
 * ConstraintLayout root and seven required children, a button, a nested ConstraintLayout, an
 * ImageView and four TextViews. Instances come only from the static methods. inflate builds the
 * tree and delegates to bind, so both paths run the same checks, and bind alone can wrap a tree
 * inflated elsewhere.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.tscloud.R;

public final class FragmentDeviceConfirmPowerBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot with its concrete ConstraintLayout type rather than as a
   * plain View.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatButton btnAddHasPowered;

  @NonNull
  public final ConstraintLayout contentCamera;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView tvContext;

  @NonNull
  public final TextView tvNotPowered;

  @NonNull
  public final TextView tvTitle;

  private FragmentDeviceConfirmPowerBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull AppCompatButton btnAddHasPowered, @NonNull ConstraintLayout contentCamera,
      @NonNull ImageView ivImage, @NonNull TextView textView, @NonNull TextView tvContext,
      @NonNull TextView tvNotPowered, @NonNull TextView tvTitle) {
    this.rootLayout = rootLayout;
    this.btnAddHasPowered = btnAddHasPowered;
    this.contentCamera = contentCamera;
    this.ivImage = ivImage;
    this.textView = textView;
    this.tvContext = tvContext;
    this.tvNotPowered = tvNotPowered;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentDeviceConfirmPowerBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's own layout_ attributes are not applied, and the view stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceConfirmPowerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_device_confirm_power, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceConfirmPowerBinding bind(@NonNull View rootView) {
    // Leaves the block for the error below as soon as a required view is missing.
    int id;
    // Seven lookups run in the order btn_add_has_powered, content_camera, iv_image, textView,
    // tv_context, tv_not_powered, tv_title. The first null stops the rest, so a layout lacking
    // both iv_image and tv_title reports only iv_image.
    missingId: {
      id = R.id.btn_add_has_powered;
      AppCompatButton btnAddHasPowered = ViewBindings.findChildViewById(rootView, id);
      if (btnAddHasPowered == null) {
        break missingId;
      }

      id = R.id.content_camera;
      ConstraintLayout contentCamera = ViewBindings.findChildViewById(rootView, id);
      if (contentCamera == null) {
        break missingId;
      }

      id = R.id.iv_image;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.tv_context;
      TextView tvContext = ViewBindings.findChildViewById(rootView, id);
      if (tvContext == null) {
        break missingId;
      }

      id = R.id.tv_not_powered;
      TextView tvNotPowered = ViewBindings.findChildViewById(rootView, id);
      if (tvNotPowered == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; the root cast assumes the inflated layout is
      // a ConstraintLayout.
      return new FragmentDeviceConfirmPowerBinding((ConstraintLayout) rootView, btnAddHasPowered,
          contentCamera, ivImage, textView, tvContext, tvNotPowered, tvTitle);
    }
    // getResourceName maps the int id to a package:type/entry string, so the exception shows a
    // readable id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
