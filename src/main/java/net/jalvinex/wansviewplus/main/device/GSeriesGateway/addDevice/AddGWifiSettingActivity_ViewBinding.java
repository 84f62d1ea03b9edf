/*
 * Connects AddGWifiSettingActivity's four view fields to the views in the given source view. It
 * routes clicks on the Join button and the Wi-Fi name row to the activity's onViewClicked through
 * ButterKnife's debouncing listeners. unbind reverses this once, clearing those fields and
 * listeners.
 */
package net.jalvinex.wansviewplus.main.device.GSeriesGateway.addDevice;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.support.customview.materialEditText.MaterialEditText;

public class AddGWifiSettingActivity_ViewBinding implements Unbinder {
  /**
   * The field is set to null by unbind and serves as the "already unbound" marker.
   */
  private AddGWifiSettingActivity target;

  /**
   * The two clickable views are kept so that unbind can remove their listeners.
   */
  private View joinView;

  private View wifiNameView;

  @UiThread
  public AddGWifiSettingActivity_ViewBinding(final AddGWifiSettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the layout; the text names the field and method
    // in that error.
    view = Utils.findRequiredView(source, R.id.btn_wifi_setting_join, "field 'mJoin' and method 'onViewClicked'");
    target.mJoin = Utils.castView(view, R.id.btn_wifi_setting_join, "field 'mJoin'", Button.class);
    joinView = view;
    // The debouncing listener ignores rapid repeat clicks, so one tap cannot send the Wi-Fi config
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mWifiName = Utils.findRequiredViewAsType(source, R.id.me_wifi_setting_wifi_name, "field 'mWifiName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_wifi_name, "field 'mRlWifiName' and method 'onViewClicked'");
    target.mRlWifiName = Utils.castView(view, R.id.rl_wifi_name, "field 'mRlWifiName'", RelativeLayout.class);
    wifiNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mWifiKey = Utils.findRequiredViewAsType(source, R.id.me_wifi_setting_wifi_key, "field 'mWifiKey'", MaterialEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddGWifiSettingActivity target = this.target;
    // A second unbind fails because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mJoin = null;
    target.mWifiName = null;
    target.mRlWifiName = null;
    target.mWifiKey = null;

    // Removing the listeners stops the views from keeping the anonymous listeners, which still
    // reference the activity.
    joinView.setOnClickListener(null);
    joinView = null;
    wifiNameView.setOnClickListener(null);
    wifiNameView = null;
  }
}
