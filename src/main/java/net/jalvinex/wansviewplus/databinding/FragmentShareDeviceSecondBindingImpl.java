/*
 * Tracks which variables of the second share-device layout changed, but writes nothing into its
 * views. Each setter records a dirty bit, announces the property id and requests a rebind.
 * executeBindings takes and clears the bits, so hasPendingBindings turns false after each pass.
 * The views are reached only through the public fields set in the constructor.
 */
package net.jalvinex.wansviewplus.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.share.ShareDeviceActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.share.ShareModel;

public class FragmentShareDeviceSecondBindingImpl extends FragmentShareDeviceSecondBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Slot 0 of the mapped array is the root, so the three child ids take slots 1 to 3, matching
    // the casts below and the count of 4 passed to mapBindings.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.srl_refresh, 1);
    sViewsWithIds.put(R.id.rv_recycler, 2);
    sViewsWithIds.put(R.id.iv_no_data, 3);
  }

  @NonNull
  private final FrameLayout mboundView0;
  /**
   * Bits: 0x1 means the activity was set, 0x2 the model was set and 0x4 a full invalidate; -1
   * starts with all bits set.
   */
  private long mDirtyFlags = -1L;

  public FragmentShareDeviceSecondBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private FragmentShareDeviceSecondBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 0 means no observable sources are registered, which is why
    // onFieldChange always returns false.
    super(bindingComponent, root, 0, (SwipeRefreshLayout) bindings[1], (RecyclerView) bindings[2], (ImageView) bindings[3]);
    this.mboundView0 = (FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (1 == variableId) {
      setActivity((ShareDeviceActivity) variable);
      return true;
    }
    if (2 == variableId) {
      setModel((ShareModel) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setActivity(@Nullable ShareDeviceActivity activity) {
    this.mActivity = activity;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  public void setModel(@Nullable ShareModel model) {
    this.mModel = model;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(2);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    // The lock keeps a setter on another thread from adding a bit between the read and the reset.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
}
