/*
 * Binds AddGFailActivity's button and text fields from the layout by id, and sends clicks of both
 * buttons to onViewClicked through debounced listeners. unbind reverses this and can run only
 * once.
 */
package net.jalvinex.wansviewplus.main.device.GSeriesGateway.addDevice;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.jalvinex.tscloud.R;

public class AddGFailActivity_ViewBinding implements Unbinder {
  private AddGFailActivity target;

  /**
   * Kept so unbind can remove the listener from this button.
   */
  private View knowView;

  private View reconnectView;

  @UiThread
  public AddGFailActivity_ViewBinding(final AddGFailActivity target, View source) {
    this.target = target;

    View view;
    // Throws an exception naming the field and method when the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.btn_know, "field 'nKnow' and method 'onViewClicked'");
    target.nKnow = Utils.castView(view, R.id.btn_know, "field 'nKnow'", Button.class);
    knowView = view;
    // The debouncing listener suppresses rapid repeat clicks before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_reconnect, "field 'nReconnect' and method 'onViewClicked'");
    target.nReconnect = Utils.castView(view, R.id.btn_reconnect, "field 'nReconnect'", Button.class);
    reconnectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Finds the view and casts it to TextView, failing with the field name if either step fails.
    target.mThree = Utils.findRequiredViewAsType(source, R.id.tv_three, "field 'mThree'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddGFailActivity target = this.target;
    // A second unbind call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nKnow = null;
    target.nReconnect = null;
    target.mThree = null;

    // Removing the listeners stops the views from keeping references back to the activity.
    knowView.setOnClickListener(null);
    knowView = null;
    reconnectView.setOnClickListener(null);
    reconnectView = null;
  }
}
