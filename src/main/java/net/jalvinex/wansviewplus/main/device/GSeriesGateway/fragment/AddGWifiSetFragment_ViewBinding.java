/*
 * Binds AddGWifiSetFragment's Join button, network name text, name row and password field from an
 * inflated layout, in the Butter Knife style. Taps on the button and the row are routed to
 * onViewClicked, and unbind clears the fields and listeners once.
 */
package net.jalvinex.wansviewplus.main.device.GSeriesGateway.fragment;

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

public class AddGWifiSetFragment_ViewBinding implements Unbinder {

  private AddGWifiSetFragment target;
  /**
   * The two clickable views are kept so unbind can detach their listeners.
   */
  private View joinView;
  private View wifiNameLayoutView;

  @UiThread
  public AddGWifiSetFragment_ViewBinding(final AddGWifiSetFragment target, View source) {
    this.target = target;
    View view = Utils.findRequiredView(source, R.id.btn_wifi_setting_join,
        "field 'mJoin' and method 'onViewClicked'");
    target.mJoin = Utils.castView(view, R.id.btn_wifi_setting_join,
        "field 'mJoin'", Button.class);
    this.joinView = view;
    // The listener is debounced, so a fast repeat tap on Join is dropped and a double tap sends
    // one wifi-config request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mWifiName = Utils
        .findRequiredViewAsType(source, R.id.me_wifi_setting_wifi_name,"field 'mWifiName'",
            TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_wifi_name,
        "field 'mRlWifiName' and method 'onViewClicked'");
    // The field holds the same object that receives the listener, so the fragment's view ==
    // mRlWifiName check matches taps on the row.
    target.mRlWifiName = Utils.castView(view,
        R.id.rl_wifi_name,"field 'mRlWifiName'", RelativeLayout.class);
    this.wifiNameLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mWifiKey = Utils
        .findRequiredViewAsType(source, R.id.me_wifi_setting_wifi_key,"field 'mWifiKey'",
            MaterialEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddGWifiSetFragment target = this.target;
    // Calling unbind a second time throws, because the first call clears target.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    target.mJoin = null;
    target.mWifiName = null;
    target.mRlWifiName = null;
    target.mWifiKey = null;

    // Listeners are removed after the fields are nulled, so no tap reaches the fragment once
    // unbind returns.
    joinView.setOnClickListener(null);
    joinView = null;
    wifiNameLayoutView.setOnClickListener(null);
    wifiNameLayoutView = null;
  }
}
