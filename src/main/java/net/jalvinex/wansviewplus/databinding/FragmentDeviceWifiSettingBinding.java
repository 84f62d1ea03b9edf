/*
 * Binds the layout it inflates to typed references: a join button, a LinearLayout container, a
 * checkbox, two MaterialEditText inputs, an image and two texts. inflate builds the tree and
 * delegates to bind, which resolves all eight required children by ID before the private
 * constructor runs. A returned binding therefore never holds a null view. Four of the views also
 * get a second field pointing at the same object, while cbContent, etPassword, etWifiName and
 * tvChangeWifi have only one.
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
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.support.customview.materialEditText.MaterialEditText;

public final class FragmentDeviceWifiSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnJoin;

  @NonNull
  public final LinearLayout cbContent;

  @NonNull
  public final AppCompatCheckBox cbRememberWifi;

  @NonNull
  public final MaterialEditText etPassword;

  @NonNull
  public final MaterialEditText etWifiName;

  @NonNull
  public final ImageView ivTip;

  @NonNull
  public final TextView tvChangeWifi;

  @NonNull
  public final TextView tvHint;

  /**
   * Same object as btnJoin. The alias fields joinButton, hintText, rememberWifiCheckBox and
   * tipImage add no views of their own.
   */
  @NonNull
  public final AppCompatButton joinButton;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final AppCompatCheckBox rememberWifiCheckBox;

  @NonNull
  public final ImageView tipImage;

  /**
   * Private, so only bind creates instances, after checking every argument against rootView.
   */
  private FragmentDeviceWifiSettingBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnJoin, @NonNull LinearLayout cbContent,
      @NonNull AppCompatCheckBox cbRememberWifi, @NonNull MaterialEditText etPassword,
      @NonNull MaterialEditText etWifiName, @NonNull ImageView ivTip, @NonNull TextView tvChangeWifi,
      @NonNull TextView tvHint) {
    this.rootView = rootView;
    this.btnJoin = btnJoin;
    this.joinButton = btnJoin;
    this.cbContent = cbContent;
    this.cbRememberWifi = cbRememberWifi;
    this.rememberWifiCheckBox = cbRememberWifi;
    this.etPassword = etPassword;
    this.etWifiName = etWifiName;
    this.ivTip = ivTip;
    this.tipImage = ivTip;
    this.tvChangeWifi = tvChangeWifi;
    this.tvHint = tvHint;
    this.hintText = tvHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceWifiSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root element's layout attributes have no container to
    // produce LayoutParams; the caller must attach the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceWifiSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout root itself. The parent,
    // when given, only shapes its LayoutParams until the manual addView below.
    View root = inflater.inflate(R.layout.fragment_device_wifi_setting, parent, false);
    // Passing true together with a null parent throws NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceWifiSettingBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so after a break it holds the first missing ID in check
    // order. For example, with et_password and tv_hint both absent, the error names et_password.
    missingId: {
      id = R.id.btn_join;
      AppCompatButton btnJoin = ViewBindings.findChildViewById(rootView, id);
      if (btnJoin == null) {
        break missingId;
      }

      id = R.id.cb_content;
      // The generic result of findChildViewById is cast to the declared type on assignment. If the
      // view with this ID is of another class, ClassCastException is thrown here rather than a
      // break.
      LinearLayout cbContent = ViewBindings.findChildViewById(rootView, id);
      if (cbContent == null) {
        break missingId;
      }

      id = R.id.cb_remember_wifi;
      AppCompatCheckBox cbRememberWifi = ViewBindings.findChildViewById(rootView, id);
      if (cbRememberWifi == null) {
        break missingId;
      }

      id = R.id.et_password;
      MaterialEditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.et_wifi_name;
      MaterialEditText etWifiName = ViewBindings.findChildViewById(rootView, id);
      if (etWifiName == null) {
        break missingId;
      }

      id = R.id.iv_tip;
      ImageView ivTip = ViewBindings.findChildViewById(rootView, id);
      if (ivTip == null) {
        break missingId;
      }

      id = R.id.tv_change_wifi;
      TextView tvChangeWifi = ViewBindings.findChildViewById(rootView, id);
      if (tvChangeWifi == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed; a root that is not a LinearLayout throws
      // ClassCastException.
      return new FragmentDeviceWifiSettingBinding((LinearLayout) rootView, btnJoin, cbContent,
          cbRememberWifi, etPassword, etWifiName, ivTip, tvChangeWifi, tvHint);
    }
    // Runs only after a break; converts the numeric id into its resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
