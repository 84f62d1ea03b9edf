/*
 * Abstract base for an item binding that holds public references to a CardView and an ImageView
 * plus a bindable AddDeviceViewModel. ItemAddDeviceBigBindingImpl implements setViewModel and
 * copies the model's values into the views.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import net.jalvinex.wansviewplus.AddDeviceViewModel;

public abstract class ItemAddDeviceBigBinding extends ViewDataBinding {
  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView iconView;

  /**
   * Written by setViewModel in the subclass and read at the start of each rebind pass.
   */
  @Bindable
  protected AddDeviceViewModel mViewModel;

  protected ItemAddDeviceBigBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardView, ImageView iconView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
    this.iconView = iconView;
  }

  public abstract void setViewModel(@Nullable AddDeviceViewModel viewModel);
}
