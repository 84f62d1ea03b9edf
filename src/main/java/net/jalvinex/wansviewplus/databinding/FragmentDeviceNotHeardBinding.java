/*
 * Provides typed references into the fragment_device_not_heard layout: its LinearLayout root plus
 * five required children, a button, a CardView, an ImageView and two TextViews. Control runs from
 * either inflate overload into bind, which resolves each child by id, and from bind into the
 * private constructor. The root is exposed only through getRoot.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.tscloud.R;

public final class FragmentDeviceNotHeardBinding implements ViewBinding {
  /**
   * Private, unlike the children, and typed as LinearLayout because bind casts the root to that
   * class.
   */
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final AppCompatButton btnSoftSelect;

  @NonNull
  public final CardView cdSoft;

  @NonNull
  public final ImageView ivSoft;

  @NonNull
  public final TextView tvSoftTips;

  @NonNull
  public final TextView tvSoftTips3;

  private FragmentDeviceNotHeardBinding(@NonNull LinearLayout rootLayout,
      @NonNull AppCompatButton btnSoftSelect, @NonNull CardView cdSoft, @NonNull ImageView ivSoft,
      @NonNull TextView tvSoftTips, @NonNull TextView tvSoftTips3) {
    this.rootLayout = rootLayout;
    this.btnSoftSelect = btnSoftSelect;
    this.cdSoft = cdSoft;
    this.ivSoft = ivSoft;
    this.tvSoftTips = tvSoftTips;
    this.tvSoftTips3 = tvSoftTips3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentDeviceNotHeardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceNotHeardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is fixed at false so the inflater returns the layout's own root, which bind needs to
    // search from; a given parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.fragment_device_not_heard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceNotHeardBinding bind(@NonNull View rootView) {
    // Leaves the block for the error below as soon as a required view is missing.
    int id;
    // All five ids must resolve; a layout missing only tv_soft_tips_3 still runs four successful
    // lookups before breaking with id set to tv_soft_tips_3.
    missingId: {
      id = R.id.btn_soft_select;
      AppCompatButton btnSoftSelect = ViewBindings.findChildViewById(rootView, id);
      if (btnSoftSelect == null) {
        break missingId;
      }

      id = R.id.cd_soft;
      CardView cdSoft = ViewBindings.findChildViewById(rootView, id);
      if (cdSoft == null) {
        break missingId;
      }

      id = R.id.iv_soft;
      ImageView ivSoft = ViewBindings.findChildViewById(rootView, id);
      if (ivSoft == null) {
        break missingId;
      }

      id = R.id.tv_soft_tips;
      TextView tvSoftTips = ViewBindings.findChildViewById(rootView, id);
      if (tvSoftTips == null) {
        break missingId;
      }

      id = R.id.tv_soft_tips_3;
      TextView tvSoftTips3 = ViewBindings.findChildViewById(rootView, id);
      if (tvSoftTips3 == null) {
        break missingId;
      }

      return new FragmentDeviceNotHeardBinding((LinearLayout) rootView, btnSoftSelect, cdSoft,
          ivSoft, tvSoftTips, tvSoftTips3);
    }
    // The message is built from the resource name of the failed id, so it reads as a
    // package:id/name string rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
