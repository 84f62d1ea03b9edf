/*
 * Wires a CameraB2.B2Holder to the views of one inflated card layout, and later releases them. The
 * constructor looks up each required view by id inside source, casts it to the field's declared
 * type and stores it in the holder. unbind() reverses this by nulling the same fields. The
 * instance keeps the holder in target, and clears it on the first unbind(), so a second call
 * throws. Each description string names the holder field, and the library uses it in the error it
 * throws when a view is missing or has another type.
 */
package net.jalvinex.wansviewplus.main.device.widget.type;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.support.customview.CheckableImageView;

public class CameraB2$B2Holder_ViewBinding implements Unbinder {
  /**
   * Holder being wired; set by the constructor and cleared by unbind(), which treats null as
   * "already unbound".
   */
  private CameraB2.B2Holder target;

  @UiThread
  public CameraB2$B2Holder_ViewBinding(CameraB2.B2Holder target, View source) {
    this.target = target;

    // Each required lookup throws if source lacks the id, so the layout passed to B2Holder must
    // contain every id listed here; the cast type must also match the view in that layout.
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.cd_root_view, "field 'mRootView'", CardView.class);
    target.flSetting = Utils.findRequiredViewAsType(source, R.id.fl_setting, "field 'flSetting'", FrameLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_tittle, "field 'title'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.tv_device_status, "field 'status'", TextView.class);
    target.imageSetting = Utils.findRequiredViewAsType(source, R.id.iv_setting, "field 'imageSetting'", ImageView.class);
    target.imageDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'imageDelete'", ImageView.class);
    target.imageReplay = Utils.findRequiredViewAsType(source, R.id.iv_replay, "field 'imageReplay'", ImageView.class);
    // view_dot is looked up as a plain View, so no type check applies to it.
    target.view_dot = Utils.findRequiredView(source, R.id.view_dot, "field 'view_dot'");
    target.batteryView = Utils.findRequiredViewAsType(source, R.id.iv_battery_capacity, "field 'batteryView'", ImageView.class);
    target.wifiSignal = Utils.findRequiredViewAsType(source, R.id.iv_wifi_signal, "field 'wifiSignal'", ImageView.class);
    target.tv_cloud = Utils.findRequiredViewAsType(source, R.id.tv_cloud, "field 'tv_cloud'", TextView.class);
    target.fl_cover = Utils.findRequiredViewAsType(source, R.id.fl_cover, "field 'fl_cover'", FrameLayout.class);
    target.fl_cover_share = Utils.findRequiredViewAsType(source, R.id.fl_cover_share, "field 'fl_cover_share'", FrameLayout.class);
    target.lav_charging = Utils.findRequiredViewAsType(source, R.id.lav_charging, "field 'lav_charging'", LottieAnimationView.class);
    target.iv_thumbnail = Utils.findRequiredViewAsType(source, R.id.iv_thumbnail, "field 'iv_thumbnail'", ImageView.class);
    target.fl_play = Utils.findRequiredViewAsType(source, R.id.fl_play, "field 'fl_play'", FrameLayout.class);
    target.fl_last_online = Utils.findRequiredViewAsType(source, R.id.fl_last_online, "field 'fl_last_online'", LinearLayout.class);
    target.tv_last_online = Utils.findRequiredViewAsType(source, R.id.tv_last_online, "field 'tv_last_online'", TextView.class);
    target.tv_cover_share_tip = Utils.findRequiredViewAsType(source, R.id.tv_cover_share_tip, "field 'tv_cover_share_tip'", TextView.class);
    target.image_sort = Utils.findRequiredViewAsType(source, R.id.image_sort, "field 'image_sort'", CheckableImageView.class);
    target.fl_cover_hibernate = Utils.findRequiredViewAsType(source, R.id.fl_cover_hibernate, "field 'fl_cover_hibernate'", FrameLayout.class);
    target.btn_hibernate = Utils.findRequiredViewAsType(source, R.id.btn_hibernate, "field 'btn_hibernate'", AppCompatButton.class);
    target.tv_hibernate_hint = Utils.findRequiredViewAsType(source, R.id.tv_hibernate_hint, "field 'tv_hibernate_hint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraB2.B2Holder target = this.target;
    // A second unbind() finds target already null and fails here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the holder's references to the item views; the holder must not use
    // them after this.
    target.mRootView = null;
    target.flSetting = null;
    target.title = null;
    target.status = null;
    target.imageSetting = null;
    target.imageDelete = null;
    target.imageReplay = null;
    target.view_dot = null;
    target.batteryView = null;
    target.wifiSignal = null;
    target.tv_cloud = null;
    target.fl_cover = null;
    target.fl_cover_share = null;
    target.lav_charging = null;
    target.iv_thumbnail = null;
    target.fl_play = null;
    target.fl_last_online = null;
    target.tv_last_online = null;
    target.tv_cover_share_tip = null;
    target.image_sort = null;
    target.fl_cover_hibernate = null;
    target.btn_hibernate = null;
    target.tv_hibernate_hint = null;
  }
}
