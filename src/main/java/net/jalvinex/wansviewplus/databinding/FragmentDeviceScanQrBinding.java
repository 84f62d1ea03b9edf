/*
 * Wraps one inflated fragment_device_scan_qr tree, holding its LinearLayout root and nine required
 * children as final fields: a button, a checkbox, two FrameLayouts, two ImageViews and three
 * TextViews. Both inflate overloads create the tree and route it through bind, the one place that
 * checks it. bind looks up the nine ids in field order and, if all are found, casts the root and
 * calls the private constructor. A single missing child makes bind throw a NullPointerException
 * naming that id, so callers never get a partly filled binding.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.tscloud.R;

public final class FragmentDeviceScanQrBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final AppCompatButton btnSure;

  @NonNull
  public final AppCompatCheckBox cbCheck;

  @NonNull
  public final FrameLayout flQrFail;

  @NonNull
  public final FrameLayout flRefresh;

  @NonNull
  public final ImageView ivHint;

  @NonNull
  public final ImageView ivQrCode;

  @NonNull
  public final TextView tvHear;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvSound;

  /**
   * Only bind calls this, after every lookup has returned non-null, so each field is non-null for
   * the life of the instance.
   */
  private FragmentDeviceScanQrBinding(@NonNull LinearLayout rootLayout,
      @NonNull AppCompatButton btnSure, @NonNull AppCompatCheckBox cbCheck,
      @NonNull FrameLayout flQrFail, @NonNull FrameLayout flRefresh, @NonNull ImageView ivHint,
      @NonNull ImageView ivQrCode, @NonNull TextView tvHear, @NonNull TextView tvHint,
      @NonNull TextView tvSound) {
    this.rootLayout = rootLayout;
    this.btnSure = btnSure;
    this.cbCheck = cbCheck;
    this.flQrFail = flQrFail;
    this.flRefresh = flRefresh;
    this.ivHint = ivHint;
    this.ivQrCode = ivQrCode;
    this.tvHear = tvHear;
    this.tvHint = tvHint;
    this.tvSound = tvSound;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentDeviceScanQrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceScanQrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params only; attaching is done separately so inflate returns
    // the layout root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_device_scan_qr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceScanQrBinding bind(@NonNull View rootView) {
    // Leaves the block for the error below as soon as a required view is missing.
    int id;
    // Nine checks run one after another. For a layout lacking fl_refresh, btn_sure, cb_check and
    // fl_qr_fail are found, id becomes R.id.fl_refresh, the break skips the remaining five, and
    // the message names fl_refresh.
    missingId: {
      id = R.id.btn_sure;
      AppCompatButton btnSure = ViewBindings.findChildViewById(rootView, id);
      if (btnSure == null) {
        break missingId;
      }

      id = R.id.cb_check;
      AppCompatCheckBox cbCheck = ViewBindings.findChildViewById(rootView, id);
      if (cbCheck == null) {
        break missingId;
      }

      id = R.id.fl_qr_fail;
      FrameLayout flQrFail = ViewBindings.findChildViewById(rootView, id);
      if (flQrFail == null) {
        break missingId;
      }

      id = R.id.fl_refresh;
      FrameLayout flRefresh = ViewBindings.findChildViewById(rootView, id);
      if (flRefresh == null) {
        break missingId;
      }

      id = R.id.iv_hint;
      ImageView ivHint = ViewBindings.findChildViewById(rootView, id);
      if (ivHint == null) {
        break missingId;
      }

      id = R.id.iv_qr_code;
      ImageView ivQrCode = ViewBindings.findChildViewById(rootView, id);
      if (ivQrCode == null) {
        break missingId;
      }

      id = R.id.tv_hear;
      TextView tvHear = ViewBindings.findChildViewById(rootView, id);
      if (tvHear == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_sound;
      TextView tvSound = ViewBindings.findChildViewById(rootView, id);
      if (tvSound == null) {
        break missingId;
      }

      // The cast needs the layout root to be a LinearLayout; the nested FrameLayouts above are
      // children, not candidates for the root.
      return new FragmentDeviceScanQrBinding((LinearLayout) rootView, btnSure, cbCheck, flQrFail,
          flRefresh, ivHint, ivQrCode, tvHear, tvHint, tvSound);
    }
    // getResourceName is called only on the failure path, so normal binding does no resource name
    // lookups.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
