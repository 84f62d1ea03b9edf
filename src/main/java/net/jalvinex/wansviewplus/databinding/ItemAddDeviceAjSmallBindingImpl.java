/*
 * Fills an item view from an AddDeviceViewModel. setViewModel stores the model, marks dirty flag
 * 0x1 and schedules a rebind, and executeBindings later copies the model's title, icon resource
 * and tips into one image and two text views. mDirtyFlags, guarded by synchronized(this), is the
 * state shared between the setters and the rebind pass.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import bindingadapter.ImageBindingAdapter;

import net.jalvinex.tscloud.R;

public class ItemAddDeviceAjSmallBindingImpl extends ItemAddDeviceAjSmallBinding {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
  static {
    // The card has no bound expression, so it is found by its id into slot 4; slots 0 to 3 come
    // from the binding tags on the views that receive values.
    sViewsWithIds.put(R.id.card, 4);
  }
  // views
  @NonNull
  private final android.widget.ImageView mboundView1;
  @NonNull
  private final android.widget.TextView mboundView2;
  @NonNull
  private final android.widget.TextView mboundView3;

  public ItemAddDeviceAjSmallBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks the view tree once and returns a five-slot array, which the private
    // constructor casts slot by slot.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private ItemAddDeviceAjSmallBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
      , (androidx.cardview.widget.CardView) bindings[4]
      , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
      );
    // Clearing the tags that mapBindings read leaves each view's tag free for other use;
    // setRootTag then stores this binding on the root.
    this.rootLayout.setTag(null);
    this.mboundView1 = (android.widget.ImageView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (android.widget.TextView) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView3 = (android.widget.TextView) bindings[3];
    this.mboundView3.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Flag 0x2 stands for a full invalidation. executeBindings tests the mask 0x3, so this
        // flag alone runs all three setters even before any model is set.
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
    // Only id 2, the view model, is known here. Any other id returns false so the caller sees the
    // variable was not taken, and a wrong object type for id 2 throws ClassCastException.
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
      // For example, dirty 0x0 becomes 0x1, and 0x1 & 0x3 is nonzero, so the next pass rereads the
      // model.
      mDirtyFlags |= 0x1L;
    }
    // 2 is the binding id of the viewModel variable
    notifyPropertyChanged(2);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Zero local fields are registered, so no observed field can mark this binding dirty.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Taking and clearing the flags under the lock means a setViewModel that lands during this
      // pass sets fresh flags and requests another pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String viewModelTips = null;
    java.lang.String viewModelTittle = null;
    net.jalvinex.wansviewplus.AddDeviceViewModel viewModel = mViewModel;
    // These defaults reach the views when the model is null: null texts and icon resource 0.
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
    if ((dirtyFlags & 0x3L) != 0) {

        ImageBindingAdapter.setImageRes(this.mboundView1, viewModelIconRes);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModelTittle);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, viewModelTips);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel
      flag 1 (0x2L): null
    flag mapping end*/
}
