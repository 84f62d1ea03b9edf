/*
 * Abstract base for an item binding that exposes a FrameLayout container and a ConstraintLayout
 * root layout along with a bindable AddDeviceViewModel; a subclass must implement setViewModel to
 * store the model and update the views.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import net.jalvinex.wansviewplus.AddDeviceViewModel;

public abstract class ItemAddDeviceSmallBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ConstraintLayout rootLayout;

  @Bindable
  protected AddDeviceViewModel mViewModel;

  /**
   * The subclass passes the views it located and how many observable local fields it tracks.
   */
  protected ItemAddDeviceSmallBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout container, ConstraintLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.rootLayout = rootLayout;
  }

  public abstract void setViewModel(@Nullable AddDeviceViewModel viewModel);
}
