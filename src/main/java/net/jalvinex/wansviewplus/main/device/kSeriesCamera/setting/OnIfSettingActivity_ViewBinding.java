/*
 * Connects OnIfSettingActivity's @BindView fields and its click handler to the inflated views, and
 * undoes that on unbind. The constructor looks up each id in source, checks its type and assigns
 * it to the matching activity field, then hooks btn_right to onClickView. unbind clears the target
 * reference, nulls every bound field and removes the click listener, so it can succeed only once.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.support.customview.materialEditText.MaterialEditText;

public class OnIfSettingActivity_ViewBinding implements Unbinder {
  private OnIfSettingActivity target;

  /**
   * Kept so that unbind can remove the click listener from the same view.
   */
  private View btnRightView;

  /**
   * Utils.findRequiredViewAsType throws when an id is missing from source or its view has another
   * type, and its message names the quoted field.
   */
  @UiThread
  public OnIfSettingActivity_ViewBinding(final OnIfSettingActivity target, View source) {
    this.target = target;

    View view;
    target.mOnIfStatus = Utils.findRequiredViewAsType(source, R.id.sc_on_if_status, "field 'mOnIfStatus'", SwitchCompat.class);
    target.mOnIfPort = Utils.findRequiredViewAsType(source, R.id.met_on_if_port, "field 'mOnIfPort'", MaterialEditText.class);
    target.mPortItem = Utils.findRequiredViewAsType(source, R.id.rl_port_item, "field 'mPortItem'", RelativeLayout.class);
    target.mVerificationStatus = Utils.findRequiredViewAsType(source, R.id.sc_verification_status, "field 'mVerificationStatus'", SwitchCompat.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.met_user_name, "field 'mUserName'", MaterialEditText.class);
    target.mUserPassword = Utils.findRequiredViewAsType(source, R.id.met_user_password, "field 'mUserPassword'", MaterialEditText.class);
    target.mUserItem = Utils.findRequiredViewAsType(source, R.id.ll_user_item, "field 'mUserItem'", LinearLayout.class);
    target.mVerificationItem = Utils.findRequiredViewAsType(source, R.id.item_verification, "field 'mVerificationItem'", RelativeLayout.class);
    target.mItemOnIf = Utils.findRequiredViewAsType(source, R.id.item_on_if, "field 'mItemOnIf'", LinearLayout.class);
    target.mVerificationTips = Utils.findRequiredViewAsType(source, R.id.tv_verification_tips, "field 'mVerificationTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_right, "method 'onClickView'");
    btnRightView = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier one is still being
    // debounced, so a quick double tap on save calls onClickView once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OnIfSettingActivity target = this.target;
    // A second unbind throws here because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOnIfStatus = null;
    target.mOnIfPort = null;
    target.mPortItem = null;
    target.mVerificationStatus = null;
    target.mUserName = null;
    target.mUserPassword = null;
    target.mUserItem = null;
    target.mVerificationItem = null;
    target.mItemOnIf = null;
    target.mVerificationTips = null;

    btnRightView.setOnClickListener(null);
    btnRightView = null;
  }
}
