/*
 * Links the fragment's annotated fields to views in its inflated layout, and routes clicks on the
 * Join button and on the Wi-Fi name row to onViewClicked. ButterKnife.bind in onCreateView creates
 * this object and returns it as the fragment's Unbinder. unbind undoes all of it.
 */
package net.jalvinex.wansviewplus.main.device.addDevice.soft.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.support.customview.materialEditText.MaterialEditText;

public class AddSoftThirdWifiSetFragment_ViewBinding implements Unbinder {
  private AddSoftThirdWifiSetFragment target;

  private View joinView;

  private View wifiNameView;

  @UiThread
  public AddSoftThirdWifiSetFragment_ViewBinding(final AddSoftThirdWifiSetFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout. The message names the field and
    // the method bound to that view.
    view = Utils.findRequiredView(source, R.id.btn_wifi_setting_join, "field 'mJoin' and method 'onViewClicked'");
    target.mJoin = Utils.castView(view, R.id.btn_wifi_setting_join, "field 'mJoin'", Button.class);
    // The views are kept in fields so that unbind can remove their click listeners later.
    joinView = view;
    // DebouncingOnClickListener filters out rapid repeated clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mWifiName = Utils.findRequiredViewAsType(source, R.id.me_wifi_setting_wifi_name, "field 'mWifiName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_wifi_name, "field 'mRlWifiName' and method 'onViewClicked'");
    target.mRlWifiName = Utils.castView(view, R.id.rl_wifi_name, "field 'mRlWifiName'", RelativeLayout.class);
    wifiNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mWifiKey = Utils.findRequiredViewAsType(source, R.id.me_wifi_setting_wifi_key, "field 'mWifiKey'", MaterialEditText.class);
    target.mImageMode = Utils.findRequiredViewAsType(source, R.id.iv_device_mode, "field 'mImageMode'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddSoftThirdWifiSetFragment target = this.target;
    // Calling unbind a second time throws, because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mJoin = null;
    target.mWifiName = null;
    target.mRlWifiName = null;
    target.mWifiKey = null;
    target.mImageMode = null;

    // Clearing the listeners releases the fragment that the anonymous listeners hold through
    // target.
    joinView.setOnClickListener(null);
    joinView = null;
    wifiNameView.setOnClickListener(null);
    wifiNameView = null;
  }
}
