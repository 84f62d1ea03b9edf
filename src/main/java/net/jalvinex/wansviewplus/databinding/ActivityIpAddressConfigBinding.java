/*
 * Binds the IP address configuration layout to typed fields. inflate builds the view tree from
 * R.layout.activity_ip_address_config and passes its root to bind. bind looks up two checked text
 * views, one LinearLayout and three MaterialEditText views by id, then passes them to the private
 * constructor. Instances come only through inflate or bind, so every child field holds a view
 * found under the root, and the fields never change afterwards.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.support.customview.materialEditText.MaterialEditText;

/**
 * IP地址配置
 *
 */
public final class ActivityIpAddressConfigBinding implements ViewBinding {
  /**
   * The LinearLayout that bind received; getRoot returns it unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * 自动
   */
  @NonNull
  public final AppCompatCheckedTextView actAuto;

  /**
   * 手动
   */
  @NonNull
  public final AppCompatCheckedTextView actManual;

  /**
   * Looked up under R.id.ll_manual_ip and required like the other fields, so a layout without it
   * makes bind throw.
   */
  @NonNull
  public final LinearLayout llManualIp;

  /**
   * ip地址
   */
  @NonNull
  public final MaterialEditText metIp;

  /**
   * 子网掩码
   */
  @NonNull
  public final MaterialEditText metNetmask;

  /**
   * 路由器
   */
  @NonNull
  public final MaterialEditText metRouter;

  /**
   * Private so that instances come only from bind, after every lookup has succeeded.
   */
  private ActivityIpAddressConfigBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatCheckedTextView actAuto, @NonNull AppCompatCheckedTextView actManual,
      @NonNull LinearLayout llManualIp, @NonNull MaterialEditText metIp,
      @NonNull MaterialEditText metNetmask, @NonNull MaterialEditText metRouter) {
    this.rootView = rootView;
    this.actAuto = actAuto;
    this.actManual = actManual;
    this.llManualIp = llManualIp;
    this.metIp = metIp;
    this.metNetmask = metNetmask;
    this.metRouter = metRouter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIpAddressConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIpAddressConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout params for the root. Passing false keeps the returned
    // View the layout's own root rather than the parent, and bind needs that root.
    View root = inflater.inflate(R.layout.activity_ip_address_config, parent, false);
    // With attachToParent true, parent must be non-null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIpAddressConfigBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.act_auto;
      AppCompatCheckedTextView actAuto = ViewBindings.findChildViewById(rootView, id);
      if (actAuto == null) {
        break missingId;
      }

      id = R.id.act_manual;
      AppCompatCheckedTextView actManual = ViewBindings.findChildViewById(rootView, id);
      if (actManual == null) {
        break missingId;
      }

      id = R.id.ll_manual_ip;
      LinearLayout llManualIp = ViewBindings.findChildViewById(rootView, id);
      if (llManualIp == null) {
        break missingId;
      }

      id = R.id.met_ip;
      MaterialEditText metIp = ViewBindings.findChildViewById(rootView, id);
      if (metIp == null) {
        break missingId;
      }

      id = R.id.met_netmask;
      MaterialEditText metNetmask = ViewBindings.findChildViewById(rootView, id);
      if (metNetmask == null) {
        break missingId;
      }

      id = R.id.met_router;
      MaterialEditText metRouter = ViewBindings.findChildViewById(rootView, id);
      if (metRouter == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout; any other root type
      // throws ClassCastException here, even after every child was found.
      return new ActivityIpAddressConfigBinding((LinearLayout) rootView, actAuto, actManual,
          llManualIp, metIp, metNetmask, metRouter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
