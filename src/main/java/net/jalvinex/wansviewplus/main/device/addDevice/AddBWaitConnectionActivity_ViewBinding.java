/*
 * The constructor finds the four views by id in source and stores them in the activity's fields; a
 * missing view or one of the wrong type throws at once. unbind clears those fields and the stored
 * activity.
 */
package net.jalvinex.wansviewplus.main.device.addDevice;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.support.customview.VerticalTextview;

public class AddBWaitConnectionActivity_ViewBinding implements Unbinder {
  private AddBWaitConnectionActivity activity;

  @UiThread
  public AddBWaitConnectionActivity_ViewBinding(AddBWaitConnectionActivity target, View source) {
    this.activity = target;

    target.mUpTime = Utils.findRequiredViewAsType(source, R.id.tv_second, "field 'mUpTime'", VerticalTextview.class);
    target.mWait = Utils.findRequiredViewAsType(source, R.id.iv_wait, "field 'mWait'", ImageView.class);
    target.mNoteTime = Utils.findRequiredViewAsType(source, R.id.tv_tip_two, "field 'mNoteTime'", TextView.class);
    target.tv_tip_one = Utils.findRequiredViewAsType(source, R.id.tv_tip_one, "field 'tv_tip_one'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddBWaitConnectionActivity target = activity;
    // activity is cleared before the fields, so a second unbind throws here instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;

    target.mUpTime = null;
    target.mWait = null;
    target.mNoteTime = null;
    target.tv_tip_one = null;
  }
}
