/*
 * Holds typed references to two buttons, an image and three texts in the layout it inflates, so
 * callers need no repeated view lookups. The inflate overloads build the view tree and hand it to
 * bind, which looks up each required child by ID and throws if any is absent. Only bind calls the
 * private constructor, so a returned binding never holds a null view. Each child view is stored in
 * two fields that point at the same object.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.tscloud.R;

public final class FragmentDeviceWifiFailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnDiagnose;

  @NonNull
  public final AppCompatButton btnReconnect;

  @NonNull
  public final ImageView ivFail;

  @NonNull
  public final TextView tvFailTip1;

  @NonNull
  public final TextView tvFailTip2;

  @NonNull
  public final TextView tvFailTip3;

  @NonNull
  public final TextView failTipOneText;

  @NonNull
  public final TextView failTipTwoText;

  @NonNull
  public final TextView failTipThreeText;

  /**
   * Same button as btnReconnect, and the other alias fields work the same way, so listeners or
   * state set through either name act on one widget.
   */
  @NonNull
  public final AppCompatButton reconnectButton;

  @NonNull
  public final AppCompatButton diagnoseButton;

  @NonNull
  public final ImageView failImage;

  /**
   * Private, so instances come only from bind, after every argument has been found in rootView.
   */
  private FragmentDeviceWifiFailBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnDiagnose, @NonNull AppCompatButton btnReconnect,
      @NonNull ImageView ivFail, @NonNull TextView tvFailTip1, @NonNull TextView tvFailTip2,
      @NonNull TextView tvFailTip3) {
    this.rootView = rootView;
    // Each view is assigned twice, to its ID-derived field and to its alias, because both are
    // final and must be set here.
    this.btnDiagnose = btnDiagnose;
    this.diagnoseButton = btnDiagnose;
    this.btnReconnect = btnReconnect;
    this.reconnectButton = btnReconnect;
    this.ivFail = ivFail;
    this.failImage = ivFail;
    this.tvFailTip1 = tvFailTip1;
    this.failTipOneText = tvFailTip1;
    this.tvFailTip2 = tvFailTip2;
    this.failTipTwoText = tvFailTip2;
    this.tvFailTip3 = tvFailTip3;
    this.failTipThreeText = tvFailTip3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceWifiFailBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the layout's root element has no container to build LayoutParams
    // from; the caller attaches the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceWifiFailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false. The parent still supplies LayoutParams, and
    // attaching is done by hand below so that the returned view is the inflated root rather than
    // the parent.
    View root = inflater.inflate(R.layout.fragment_device_wifi_fail, parent, false);
    // A true attachToParent with a null parent throws NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceWifiFailBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves id naming the first required view not found.
    // Checks run in the listed order: if both btn_diagnose and iv_fail are absent, btn_diagnose is
    // reported.
    missingId: {
      id = R.id.btn_diagnose;
      AppCompatButton btnDiagnose = ViewBindings.findChildViewById(rootView, id);
      if (btnDiagnose == null) {
        break missingId;
      }

      id = R.id.btn_reconnect;
      AppCompatButton btnReconnect = ViewBindings.findChildViewById(rootView, id);
      if (btnReconnect == null) {
        break missingId;
      }

      id = R.id.iv_fail;
      ImageView ivFail = ViewBindings.findChildViewById(rootView, id);
      if (ivFail == null) {
        break missingId;
      }

      id = R.id.tv_fail_tip_1;
      TextView tvFailTip1 = ViewBindings.findChildViewById(rootView, id);
      if (tvFailTip1 == null) {
        break missingId;
      }

      id = R.id.tv_fail_tip_2;
      TextView tvFailTip2 = ViewBindings.findChildViewById(rootView, id);
      if (tvFailTip2 == null) {
        break missingId;
      }

      id = R.id.tv_fail_tip_3;
      TextView tvFailTip3 = ViewBindings.findChildViewById(rootView, id);
      if (tvFailTip3 == null) {
        break missingId;
      }

      // Casts the root to LinearLayout; any other root type throws ClassCastException instead of
      // the missing-view error.
      return new FragmentDeviceWifiFailBinding((LinearLayout) rootView, btnDiagnose, btnReconnect,
          ivFail, tvFailTip1, tvFailTip2, tvFailTip3);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
