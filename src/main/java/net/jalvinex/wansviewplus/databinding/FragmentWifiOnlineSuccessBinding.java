/*
 * Binds the fragment_wifi_online_success layout. inflate creates the view tree and hands its root
 * to bind, which finds five required children beneath it and stores them in final fields. bind
 * also accepts a tree inflated elsewhere. After construction the object only holds these
 * references, and getRoot returns the top RelativeLayout.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.tscloud.R;

public final class FragmentWifiOnlineSuccessBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final AppCompatButton btnOk;

  @NonNull
  public final ConstraintLayout clSuccess;

  @NonNull
  public final ImageView ivSuccess;

  @NonNull
  public final TextView tvSuccessTips;

  @NonNull
  public final TextView tvSuccessTitle;

  /**
   * Reached only through bind, after every child lookup has returned non-null.
   */
  private FragmentWifiOnlineSuccessBinding(@NonNull RelativeLayout root,
      @NonNull AppCompatButton btnOk, @NonNull ConstraintLayout clSuccess,
      @NonNull ImageView ivSuccess, @NonNull TextView tvSuccessTips,
      @NonNull TextView tvSuccessTitle) {
    this.root = root;
    this.btnOk = btnOk;
    this.clSuccess = clSuccess;
    this.ivSuccess = ivSuccess;
    this.tvSuccessTips = tvSuccessTips;
    this.tvSuccessTitle = tvSuccessTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentWifiOnlineSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // Works like inflating with no parent and no attach, so the root receives no parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWifiOnlineSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attaching, so the inflater still sizes layout
    // params from parent while the addView below does the attaching.
    View root = inflater.inflate(R.layout.fragment_wifi_online_success, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here with NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWifiOnlineSuccessBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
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

      id = R.id.iv_success;
      ImageView ivSuccess = ViewBindings.findChildViewById(rootView, id);
      if (ivSuccess == null) {
        break missingId;
      }

      id = R.id.tv_success_tips;
      TextView tvSuccessTips = ViewBindings.findChildViewById(rootView, id);
      if (tvSuccessTips == null) {
        break missingId;
      }

      id = R.id.tv_success_title;
      TextView tvSuccessTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSuccessTitle == null) {
        break missingId;
      }

      // rootView must be a RelativeLayout, or this cast throws ClassCastException.
      return new FragmentWifiOnlineSuccessBinding((RelativeLayout) rootView, btnOk, clSuccess,
          ivSuccess, tvSuccessTips, tvSuccessTitle);
    }
    // With cl_success missing, for example, id was last set to R.id.cl_success, so the message
    // names that id even though btn_ok had been found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
