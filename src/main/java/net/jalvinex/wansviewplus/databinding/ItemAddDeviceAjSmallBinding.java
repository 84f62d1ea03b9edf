/*
 * Abstract base for an item binding that keeps public references to a CardView and a
 * ConstraintLayout plus a bindable AddDeviceViewModel. ItemAddDeviceAjSmallBindingImpl implements
 * setViewModel and fills the views from the model.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import net.jalvinex.wansviewplus.AddDeviceViewModel;

public abstract class ItemAddDeviceAjSmallBinding extends ViewDataBinding {
  @NonNull
  public final CardView cardView;

  @NonNull
  public final ConstraintLayout rootLayout;

  @Bindable
  protected AddDeviceViewModel mViewModel;

  /**
   * Protected, so only subclasses create it; the subclass passes the views it located and the
   * number of observed local fields, which is 0 in the Impl.
   */
  protected ItemAddDeviceAjSmallBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardView, ConstraintLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
    this.rootLayout = rootLayout;
  }

  public abstract void setViewModel(@Nullable AddDeviceViewModel viewModel);
}
