/*
 * Connects AddBCameraActivity's annotated fields to the views with matching ids in a source view.
 * Clicks on the next button and on the not-flashing text go to onViewClicked. The two clickable
 * views are kept so unbind can detach their listeners; unbind also clears every bound field, and a
 * second call throws.
 */
package net.jalvinex.wansviewplus.main.device.addDevice;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.jalvinex.tscloud.R;

public class AddBCameraActivity_ViewBinding implements Unbinder {
  private AddBCameraActivity target;

  /**
   * Held only so unbind can remove this view's click listener.
   */
  private View nextButtonView;

  private View notFlashingView;

  @UiThread
  public AddBCameraActivity_ViewBinding(final AddBCameraActivity target, View source) {
    this.target = target;

    View view;
    // If no view has this id, the lookup throws, and the message names the quoted field and
    // method.
    view = Utils.findRequiredView(source, R.id.btn_add_b_camera_next, "field 'mNext' and method 'onViewClicked'");
    target.mNext = Utils.castView(view, R.id.btn_add_b_camera_next, "field 'mNext'", Button.class);
    nextButtonView = view;
    // Debounced, so a quick second tap is ignored rather than running onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mContext = Utils.findRequiredViewAsType(source, R.id.textView5, "field 'mContext'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.textView4, "field 'mTitle'", TextView.class);
    target.mImage = Utils.findRequiredViewAsType(source, R.id.imageView4, "field 'mImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_add_b_not_flashing, "field 'mNotFlashing' and method 'onViewClicked'");
    target.mNotFlashing = Utils.castView(view, R.id.tv_add_b_not_flashing, "field 'mNotFlashing'", TextView.class);
    notFlashingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTimeNote = Utils.findRequiredViewAsType(source, R.id.textView, "field 'mTimeNote'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddBCameraActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulling target first is what makes a second unbind throw instead of clearing fields again.
    this.target = null;

    target.mNext = null;
    target.mContext = null;
    target.mTitle = null;
    target.mImage = null;
    target.mNotFlashing = null;
    target.mTimeNote = null;

    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
    notFlashingView.setOnClickListener(null);
    notFlashingView = null;
  }
}
