/*
 * Binds the fragment_soft_ap_connect layout to typed fields: a LinearLayout holding a Wi-Fi name
 * row, a key input, a remember checkbox, a device image, a network text and a join button. Both
 * inflate overloads finish in bind, which finds eight children by id in order, throws on the first
 * missing one and otherwise builds the binding. The root is exposed through getRoot and through
 * rootLayoutRef, and the key input through both wifiKeyInput and metWifiKey.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.support.customview.materialEditText.MaterialEditText;

public final class FragmentSoftApConnectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final AppCompatButton joinWifiButton;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final AppCompatCheckBox rememberWifiCheckBox;

  @NonNull
  public final ImageView deviceImage;

  /**
   * Same object as the private root, because bind derives both from rootView.
   */
  @NonNull
  public final LinearLayout rootLayoutRef;

  @NonNull
  public final MaterialEditText wifiKeyInput;

  @NonNull
  public final RelativeLayout wifiNameLayout;

  @NonNull
  public final TextView networkText;

  @NonNull
  public final TextView wifiNameText;

  /**
   * Alias of wifiKeyInput, so text typed into the field is readable through either name.
   */
  @NonNull
  public final MaterialEditText metWifiKey;

  /**
   * Private, so only bind calls it, after each view has been found non-null.
   */
  private FragmentSoftApConnectBinding(@NonNull LinearLayout rootLayout,
      @NonNull AppCompatButton joinWifiButton, @NonNull LinearLayout contentLayout,
      @NonNull AppCompatCheckBox rememberWifiCheckBox, @NonNull ImageView deviceImage,
      @NonNull LinearLayout rootLayoutRef, @NonNull MaterialEditText wifiKeyInput,
      @NonNull RelativeLayout wifiNameLayout, @NonNull TextView networkText,
      @NonNull TextView wifiNameText) {
    this.rootLayout = rootLayout;
    this.joinWifiButton = joinWifiButton;
    this.contentLayout = contentLayout;
    this.rememberWifiCheckBox = rememberWifiCheckBox;
    this.deviceImage = deviceImage;
    this.rootLayoutRef = rootLayoutRef;
    this.wifiKeyInput = wifiKeyInput;
    this.metWifiKey = wifiKeyInput;
    this.wifiNameLayout = wifiNameLayout;
    this.networkText = networkText;
    this.wifiNameText = wifiNameText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentSoftApConnectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSoftApConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_soft_ap_connect, parent, false);
    if (attachToParent) {
      // parent must be non-null here, because addView is called on it when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSoftApConnectBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      id = R.id.btn_wifi_setting_join;
      AppCompatButton joinWifiButton = ViewBindings.findChildViewById(rootView, id);
      if (joinWifiButton == null) {
        break missingId;
      }

      // The view with id cb_content must be a LinearLayout. The generic result of
      // findChildViewById is cast on assignment, so any other type throws ClassCastException.
      id = R.id.cb_content;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.cb_remember_wifi;
      AppCompatCheckBox rememberWifiCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (rememberWifiCheckBox == null) {
        break missingId;
      }

      id = R.id.iv_device_image;
      ImageView deviceImage = ViewBindings.findChildViewById(rootView, id);
      if (deviceImage == null) {
        break missingId;
      }

      // This cast comes after the first four lookups. If one of those views is absent, the
      // missing-view exception is thrown before the root type is ever checked. A root that is not
      // a LinearLayout fails here only when all four exist.
      LinearLayout rootLayoutRef = (LinearLayout) rootView;

      id = R.id.met_wifi_key;
      MaterialEditText wifiKeyInput = ViewBindings.findChildViewById(rootView, id);
      if (wifiKeyInput == null) {
        break missingId;
      }

      id = R.id.rl_wifi_name;
      RelativeLayout wifiNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (wifiNameLayout == null) {
        break missingId;
      }

      id = R.id.tv_net_work;
      TextView networkText = ViewBindings.findChildViewById(rootView, id);
      if (networkText == null) {
        break missingId;
      }

      id = R.id.tv_wifi_name;
      TextView wifiNameText = ViewBindings.findChildViewById(rootView, id);
      if (wifiNameText == null) {
        break missingId;
      }

      // rootView is cast again here, so the private root and rootLayoutRef end up as the same
      // reference.
      return new FragmentSoftApConnectBinding((LinearLayout) rootView, joinWifiButton, contentLayout,
          rememberWifiCheckBox, deviceImage, rootLayoutRef, wifiKeyInput, wifiNameLayout,
          networkText, wifiNameText);
    }
    // id still holds the value set just before the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
