/*
 * Connects AcFrequencyActivity's annotated fields and click handler to views found in a given view
 * tree, and undoes those links in unbind. The constructor looks up each required id, checks its
 * type and routes clicks on both row layouts to onViewClicked. The two row views are kept so that
 * unbind can remove their listeners. unbind clears target first, so calling it a second time
 * throws instead of running twice.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.jalvinex.tscloud.R;

public class AcFrequencyActivity_ViewBinding implements Unbinder {
  private AcFrequencyActivity target;

  /**
   * Kept only so unbind can detach the click listener from this row.
   */
  private View viewItem50Ac;

  private View viewItem60Ac;

  @UiThread
  public AcFrequencyActivity_ViewBinding(final AcFrequencyActivity target, View source) {
    this.target = target;

    View view;
    // Fails with an error naming the field when the id is missing from source or the view has
    // another type.
    target.mChoose50 = Utils.findRequiredViewAsType(source, R.id.iv_50_choose, "field 'mChoose50'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.item_50_ac, "field 'mItem50Ac' and method 'onViewClicked'");
    target.mItem50Ac = Utils.castView(view, R.id.item_50_ac, "field 'mItem50Ac'", RelativeLayout.class);
    viewItem50Ac = view;
    // The debouncing listener drops quick repeat taps, so one tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mChoose60 = Utils.findRequiredViewAsType(source, R.id.iv_60_choose, "field 'mChoose60'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.item_60_ac, "field 'mItem60Ac' and method 'onViewClicked'");
    target.mItem60Ac = Utils.castView(view, R.id.item_60_ac, "field 'mItem60Ac'", RelativeLayout.class);
    viewItem60Ac = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tv_50 = Utils.findRequiredViewAsType(source, R.id.tv_50, "field 'tv_50'", TextView.class);
    target.tv_60 = Utils.findRequiredViewAsType(source, R.id.tv_60, "field 'tv_60'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AcFrequencyActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChoose50 = null;
    target.mItem50Ac = null;
    target.mChoose60 = null;
    target.mItem60Ac = null;
    target.tv_50 = null;
    target.tv_60 = null;

    viewItem50Ac.setOnClickListener(null);
    viewItem50Ac = null;
    viewItem60Ac.setOnClickListener(null);
    viewItem60Ac = null;
  }
}
