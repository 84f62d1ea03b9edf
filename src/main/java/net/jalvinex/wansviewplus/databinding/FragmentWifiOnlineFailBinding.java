/*
 * Binds the fragment_wifi_online_fail layout. inflate builds the view tree and passes its root to
 * bind, which finds six required children and keeps them in final fields for direct use. bind also
 * accepts a tree inflated elsewhere, and getRoot returns the top RelativeLayout.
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

public final class FragmentWifiOnlineFailBinding implements ViewBinding {
  /**
   * Top view of the layout, returned by getRoot; bind fills it by casting the view it was given to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final AppCompatButton btnKnow;

  @NonNull
  public final AppCompatButton btnReconnect;

  @NonNull
  public final ConstraintLayout clSuccess;

  @NonNull
  public final ImageView ivSuccess;

  @NonNull
  public final TextView tvSuccessTips;

  @NonNull
  public final TextView tvSuccessTitle;

  /**
   * Private, so instances come only from bind, which has already checked every child reference
   * passed here for null.
   */
  private FragmentWifiOnlineFailBinding(@NonNull RelativeLayout root,
      @NonNull AppCompatButton btnKnow, @NonNull AppCompatButton btnReconnect,
      @NonNull ConstraintLayout clSuccess, @NonNull ImageView ivSuccess,
      @NonNull TextView tvSuccessTips, @NonNull TextView tvSuccessTitle) {
    this.root = root;
    this.btnKnow = btnKnow;
    this.btnReconnect = btnReconnect;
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
  public static FragmentWifiOnlineFailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWifiOnlineFailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build layout params for that parent's
    // type without adding the view; attaching happens separately below.
    View root = inflater.inflate(R.layout.fragment_wifi_online_fail, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; a null parent here throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWifiOnlineFailBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.btn_know;
      AppCompatButton btnKnow = ViewBindings.findChildViewById(rootView, id);
      if (btnKnow == null) {
        break missingId;
      }

      id = R.id.btn_reconnect;
      AppCompatButton btnReconnect = ViewBindings.findChildViewById(rootView, id);
      if (btnReconnect == null) {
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

      // The cast assumes the layout's top view is a RelativeLayout; any other root type fails with
      // ClassCastException.
      return new FragmentWifiOnlineFailBinding((RelativeLayout) rootView, btnKnow, btnReconnect,
          clSuccess, ivSuccess, tvSuccessTips, tvSuccessTitle);
    }
    // id still holds the lookup that failed. For example, if btn_know is found but btn_reconnect
    // is not, the message names btn_reconnect and the later lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
