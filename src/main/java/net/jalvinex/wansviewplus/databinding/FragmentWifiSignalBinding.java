/*
 * Binds the fragment_wifi_signal layout, whose root is a ConstraintLayout. inflate builds the tree
 * and forwards its root to bind, which locates six required children, including a PrivateMedia
 * view, and stores them in final fields. The finished object keeps only these fixed references,
 * and a caller may also call bind directly on a tree it inflated itself.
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
import net.jalvinex.wansviewplus.support.core.video.player.PrivateMedia;

public final class FragmentWifiSignalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final AppCompatButton btnOk;

  @NonNull
  public final ImageView ivDeviceDefault;

  @NonNull
  public final ImageView ivWifiSignal;

  @NonNull
  public final TextView tvWifiSignalTips;

  @NonNull
  public final TextView tvWifiSignalTitle;

  /**
   * Looked up last. The generic findChildViewById casts the found view to PrivateMedia, so a
   * different view class under view_player throws ClassCastException.
   */
  @NonNull
  public final PrivateMedia viewPlayer;

  /**
   * Only bind calls this, after confirming that each child is present.
   */
  private FragmentWifiSignalBinding(@NonNull ConstraintLayout root,
      @NonNull AppCompatButton btnOk, @NonNull ImageView ivDeviceDefault,
      @NonNull ImageView ivWifiSignal, @NonNull TextView tvWifiSignalTips,
      @NonNull TextView tvWifiSignalTitle, @NonNull PrivateMedia viewPlayer) {
    this.root = root;
    this.btnOk = btnOk;
    this.ivDeviceDefault = ivDeviceDefault;
    this.ivWifiSignal = ivWifiSignal;
    this.tvWifiSignalTips = tvWifiSignalTips;
    this.tvWifiSignalTitle = tvWifiSignalTitle;
    this.viewPlayer = viewPlayer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentWifiSignalBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params are not derived from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWifiSignalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params for that parent,
    // while attachment waits for the flag check below.
    View root = inflater.inflate(R.layout.fragment_wifi_signal, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWifiSignalBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.btn_ok;
      AppCompatButton btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.iv_device_default;
      ImageView ivDeviceDefault = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceDefault == null) {
        break missingId;
      }

      id = R.id.iv_wifi_signal;
      ImageView ivWifiSignal = ViewBindings.findChildViewById(rootView, id);
      if (ivWifiSignal == null) {
        break missingId;
      }

      id = R.id.tv_wifi_signal_tips;
      TextView tvWifiSignalTips = ViewBindings.findChildViewById(rootView, id);
      if (tvWifiSignalTips == null) {
        break missingId;
      }

      id = R.id.tv_wifi_signal_title;
      TextView tvWifiSignalTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWifiSignalTitle == null) {
        break missingId;
      }

      id = R.id.view_player;
      PrivateMedia viewPlayer = ViewBindings.findChildViewById(rootView, id);
      if (viewPlayer == null) {
        break missingId;
      }

      // Casting rootView assumes the layout's top view is a ConstraintLayout; otherwise
      // ClassCastException is thrown.
      return new FragmentWifiSignalBinding((ConstraintLayout) rootView, btnOk, ivDeviceDefault,
          ivWifiSignal, tvWifiSignalTips, tvWifiSignalTitle, viewPlayer);
    }
    // getResourceName turns the failed id into its full resource name. If only view_player is
    // absent, all five earlier lookups succeed and the message names view_player.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
