package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.wansviewplus.R;

/**
 * The type Item add device item binding.
 *
 */
public final class ItemAddDeviceItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout card;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ImageView ivDeviceModel;

  @NonNull
  public final ImageView ivNew;

  @NonNull
  public final TextView tvDeviceBrand;

  @NonNull
  public final TextView tvDeviceProd;

  private ItemAddDeviceItemBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout card,
      @NonNull ConstraintLayout constraintLayout, @NonNull ImageView ivDeviceModel,
      @NonNull ImageView ivNew, @NonNull TextView tvDeviceBrand, @NonNull TextView tvDeviceProd) {
    this.rootView = rootView;
    this.card = card;
    this.constraintLayout = constraintLayout;
    this.ivDeviceModel = ivDeviceModel;
    this.ivNew = ivNew;
    this.tvDeviceBrand = tvDeviceBrand;
    this.tvDeviceProd = tvDeviceProd;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate item add device item binding.
   *
   * @param inflater the inflater
   * @return the item add device item binding
   */
  @NonNull
  public static ItemAddDeviceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflate item add device item binding.
   *
   * @param inflater the inflater
   * @param parent   the parent
   * @param attachToParent the attach to parent
   * @return the item add device item binding
   */
  @NonNull
  public static ItemAddDeviceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is done by addView. A null parent with
    // attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.item_add_device_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind item add device item binding.
   *
   * @param rootView the root view
   * @return the item add device item binding
   */
  @NonNull
  public static ItemAddDeviceItemBinding bind(@NonNull View rootView) {
    // id holds the ID of the first missing child view, reported in the exception below.
    int id;
    // A failed lookup breaks past the return to the throw below, so the throw is reached only when
    // a required view is missing.
    missingId: {
      // Lookups stop at the first null in this order, so card is reported first when several views
      // are missing.
      id = R.id.card;
      FrameLayout card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      // constraintLayout is the root itself rather than a lookup result, since findChildViewById
      // never matches the root. It is the same object as rootView and can never be reported
      // missing. A non-ConstraintLayout root throws ClassCastException here.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.iv_device_model;
      ImageView ivDeviceModel = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceModel == null) {
        break missingId;
      }

      id = R.id.iv_new;
      ImageView ivNew = ViewBindings.findChildViewById(rootView, id);
      if (ivNew == null) {
        break missingId;
      }

      id = R.id.tv_device_brand;
      TextView tvDeviceBrand = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceBrand == null) {
        break missingId;
      }

      id = R.id.tv_device_prod;
      TextView tvDeviceProd = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceProd == null) {
        break missingId;
      }

      return new ItemAddDeviceItemBinding((ConstraintLayout) rootView, card, constraintLayout,
          ivDeviceModel, ivNew, tvDeviceBrand, tvDeviceProd);
    }
    // The message names the first missing ID in full form, e.g. "<package>:id/iv_new".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
