/*
 * Binds the success screen's views to an AddSuccessfullyActivity and sends their clicks to it,
 * using ButterKnife's lookup helpers. The constructor fills the activity's view fields from the
 * given source view. It puts debouncing listeners on the OK button and the right-hand area, and
 * both call the same onViewClicked. unbind reverses all of this once.
 */
package net.jalvinex.wansviewplus.main.device.bSeriesCamera.addDevice;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.support.customview.materialEditText.MaterialEditText;

public class AddSuccessfullyActivity_ViewBinding implements Unbinder {
  /**
   * The bound target, set to null by unbind; a second unbind sees the null and throws.
   */
  private AddSuccessfullyActivity activity;
  /**
   * Kept only so unbind can detach the click listener from these views.
   */
  private View okView;
  private View rightView;

  @UiThread
  public AddSuccessfullyActivity_ViewBinding(AddSuccessfullyActivity target, View source) {
    this.activity = target;

    View view;
    // One lookup serves both the mOk field and its click listener, so the error text for a missing
    // view names both.
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'mOk' and method 'onViewClicked'");
    target.mOk = Utils.castView(view, R.id.btn_ok, "field 'mOk'", Button.class);
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mNameEdiText = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mNameEdiText'", MaterialEditText.class);
    target.mImage = Utils.findRequiredViewAsType(source, R.id.iv_success, "field 'mImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_right, "method 'onViewClicked'");
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddSuccessfullyActivity target = activity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;

    target.mOk = null;
    target.mNameEdiText = null;
    target.mImage = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    okView.setOnClickListener(null);
    okView = null;
    rightView.setOnClickListener(null);
    rightView = null;
  }
}
