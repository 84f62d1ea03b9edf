/*
 * Fills a large add-device item from an AddDeviceViewModel. setViewModel stores the model, sets
 * dirty flag 0x1 and asks for a rebind; executeBindings later copies the title, icon resource and
 * tips into iconView, titleView and tipsView. The dirty flags, accessed inside synchronized(this),
 * link the setters to the rebind pass.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import bindingadapter.ImageBindingAdapter;

import net.jalvinex.tscloud.R;

public class ItemAddDeviceBigBindingImpl extends ItemAddDeviceBigBinding {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
  static {
    // card carries no expression, so it is located by id into slot 4, while slots 0 to 3 come from
    // binding tags.
    sViewsWithIds.put(R.id.card, 4);
  }
  // views
  @NonNull
  private final android.widget.RelativeLayout rootLayout;
  @NonNull
  private final android.widget.TextView titleView;
  @NonNull
  private final android.widget.TextView tipsView;

  public ItemAddDeviceBigBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private ItemAddDeviceBigBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 1 becomes the public iconView and slot 4 the card; the root in slot 0 is kept privately
    // here as rootLayout.
    super(bindingComponent, root, 0
      , (androidx.cardview.widget.CardView) bindings[4]
      , (android.widget.ImageView) bindings[1]
      );
    this.iconView.setTag(null);
    this.rootLayout = (android.widget.RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.titleView = (android.widget.TextView) bindings[2];
    this.titleView.setTag(null);
    this.tipsView = (android.widget.TextView) bindings[3];
    this.tipsView.setTag(null);
    setRootTag(root);
    // Requests the first pass with the full-invalidation flag, so the views are filled even if no
    // model is ever set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Id 2 is the view model. Other ids return false, and a non-AddDeviceViewModel object under id
    // 2 throws ClassCastException.
    if (2 == variableId) {
      setViewModel((net.jalvinex.wansviewplus.AddDeviceViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable net.jalvinex.wansviewplus.AddDeviceViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // 2 is the binding id of the viewModel variable
    notifyPropertyChanged(2);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The constructor passes zero local fields, so field changes never dirty this binding.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Snapshot and clear under the lock: a setViewModel arriving mid-pass sets new flags and
      // schedules another pass instead of being wiped.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String viewModelTittle = null;
    java.lang.String viewModelTips = null;
    net.jalvinex.wansviewplus.AddDeviceViewModel viewModel = mViewModel;
    // With a null model the views get these defaults: icon resource 0 and null title and tips.
    int viewModelIconRes = 0;

    if ((dirtyFlags & 0x3L) != 0) {



                if (viewModel != null) {
                    // read viewModel.tittle
                    viewModelTittle = viewModel.getTittle();
                    // read viewModel.iconRes
                    viewModelIconRes = viewModel.getIconRes();
                    // read viewModel.tips
                    viewModelTips = viewModel.getTips();
                }
    }
    // Either bit in 0x3 triggers all three writes. For example, after invalidateAll the flags are
    // 0x2, and 0x2 & 0x3 = 2.
    if ((dirtyFlags & 0x3L) != 0) {

        ImageBindingAdapter.setImageRes(this.iconView, viewModelIconRes);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, viewModelTittle);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tipsView, viewModelTips);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel
      flag 1 (0x2L): null
    flag mapping end*/
}
