/*
 * Binds the fragment_device_success layout, keeping its LinearLayout root and eight required
 * children: three buttons, a ConstraintLayout, a MaterialEditText, a FlowLayout, an ImageView and
 * a nested LinearLayout. inflate creates the tree and passes it to bind, which resolves each id in
 * field order, then casts the root and calls the private constructor. If any child is absent, bind
 * throws a NullPointerException naming the first missing id instead of returning an instance.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.support.customview.FlowLayout;
import net.jalvinex.wansviewplus.support.customview.materialEditText.MaterialEditText;

public final class FragmentDeviceSuccessBinding implements ViewBinding {
  /**
   * Distinct from llNetworkFail: this is the layout root returned by getRoot, while llNetworkFail
   * is a LinearLayout found among its descendants.
   */
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final AppCompatButton btnComplete;

  @NonNull
  public final AppCompatButton btnDiagnose;

  @NonNull
  public final AppCompatButton btnOk;

  @NonNull
  public final ConstraintLayout clSuccess;

  @NonNull
  public final MaterialEditText etName;

  @NonNull
  public final FlowLayout flLayout;

  @NonNull
  public final ImageView ivSuccess;

  @NonNull
  public final LinearLayout llNetworkFail;

  private FragmentDeviceSuccessBinding(@NonNull LinearLayout rootLayout,
      @NonNull AppCompatButton btnComplete, @NonNull AppCompatButton btnDiagnose,
      @NonNull AppCompatButton btnOk, @NonNull ConstraintLayout clSuccess,
      @NonNull MaterialEditText etName, @NonNull FlowLayout flLayout, @NonNull ImageView ivSuccess,
      @NonNull LinearLayout llNetworkFail) {
    this.rootLayout = rootLayout;
    this.btnComplete = btnComplete;
    this.btnDiagnose = btnDiagnose;
    this.btnOk = btnOk;
    this.clSuccess = clSuccess;
    this.etName = etName;
    this.flLayout = flLayout;
    this.ivSuccess = ivSuccess;
    this.llNetworkFail = llNetworkFail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentDeviceSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attaching, so the root's layout_ attributes are
    // dropped and the caller must add the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout root even when a parent is given;
    // attaching, if asked for, happens next and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_device_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceSuccessBinding bind(@NonNull View rootView) {
    // Leaves the block for the error below as soon as a required view is missing.
    int id;
    // The order is btn_complete, btn_diagnose, btn_ok, cl_success, et_name, fl_layout, iv_success,
    // ll_network_fail. A tree lacking both btn_ok and iv_success reports btn_ok, since the first
    // break ends the search.
    missingId: {
      id = R.id.btn_complete;
      AppCompatButton btnComplete = ViewBindings.findChildViewById(rootView, id);
      if (btnComplete == null) {
        break missingId;
      }

      id = R.id.btn_diagnose;
      AppCompatButton btnDiagnose = ViewBindings.findChildViewById(rootView, id);
      if (btnDiagnose == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      AppCompatButton btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.cl_success;
      ConstraintLayout clSuccess = ViewBindings.findChildViewById(rootView, id);
      if (clSuccess == null) {
        break missingId;
      }

      id = R.id.et_name;
      MaterialEditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.fl_layout;
      FlowLayout flLayout = ViewBindings.findChildViewById(rootView, id);
      if (flLayout == null) {
        break missingId;
      }

      id = R.id.iv_success;
      ImageView ivSuccess = ViewBindings.findChildViewById(rootView, id);
      if (ivSuccess == null) {
        break missingId;
      }

      id = R.id.ll_network_fail;
      LinearLayout llNetworkFail = ViewBindings.findChildViewById(rootView, id);
      if (llNetworkFail == null) {
        break missingId;
      }

      // Reached only when all eight views are found; a root that is not a LinearLayout throws
      // ClassCastException here instead of taking the NullPointerException path.
      return new FragmentDeviceSuccessBinding((LinearLayout) rootView, btnComplete, btnDiagnose,
          btnOk, clSuccess, etName, flLayout, ivSuccess, llNetworkFail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
