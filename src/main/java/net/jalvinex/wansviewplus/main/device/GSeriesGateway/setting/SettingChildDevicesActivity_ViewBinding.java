/*
 * Binds the RecyclerView with id rv_gateway_child_setting into
 * SettingChildDevicesActivity.mRecycler when constructed, and sets that field back to null on
 * unbind.
 */
package net.jalvinex.wansviewplus.main.device.GSeriesGateway.setting;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.jalvinex.tscloud.R;

public class SettingChildDevicesActivity_ViewBinding implements Unbinder {
  private SettingChildDevicesActivity target;

  @UiThread
  public SettingChildDevicesActivity_ViewBinding(SettingChildDevicesActivity target, View source) {
    this.target = target;

    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.rv_gateway_child_setting, "field 'mRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingChildDevicesActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycler = null;
  }
}
