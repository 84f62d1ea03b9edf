/*
 * Keeps the region text field in step with the view model's country-name LiveData for the first
 * share-device layout. Setters and LiveData changes each set a bit in mDirtyFlags and request a
 * rebind. executeBindings later takes and clears the bits under the same lock; if any bit is set,
 * it re-reads the LiveData, registers it as observed field 0 and writes its value into metRegion.
 */
package net.jalvinex.wansviewplus.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;
import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.share.ShareDeviceActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.share.ShareModel;
import net.jalvinex.wansviewplus.support.customview.materialEditText.MaterialEditText;

public class FragmentShareDeviceFirstBindingImpl extends FragmentShareDeviceFirstBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Maps each child view id to its slot in the array that mapBindings fills; slot 0 is the root,
    // so the ids take slots 1 to 4, matching the casts in the private constructor.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.met_region, 1);
    sViewsWithIds.put(R.id.editText_userName, 2);
    sViewsWithIds.put(R.id.btn_confirm, 3);
    sViewsWithIds.put(R.id.iv_know, 4);
  }

  @NonNull
  private final LinearLayout mboundView0;
  /**
   * Bits: 0x1 means the country-name LiveData changed, 0x2 the activity was set, 0x4 the view
   * model was set and 0x8 a full invalidate. Starting at -1 sets every bit.
   */
  private long mDirtyFlags = -1L;

  public FragmentShareDeviceFirstBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // 5 is the slot count: the root plus the four ids above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private FragmentShareDeviceFirstBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1, (MaterialEditText) bindings[1], (MaterialEditText) bindings[2], (AppCompatButton) bindings[3], (ImageView) bindings[4]);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Marks everything dirty so the first pass binds metRegion even if no variable is set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x8L;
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
      setViewModel((ShareModel) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setActivity(@Nullable ShareDeviceActivity activity) {
    this.mActivity = activity;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  public void setViewModel(@Nullable ShareModel viewModel) {
    this.mViewModel = viewModel;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(2);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Only local field 0, the LiveData registered in executeBindings, is watched; a change there
    // sets bit 0x1, e.g. localFieldId 0 gives 1L << 0 = 1.
    if (fieldId == 0 && localFieldId >= 0 && localFieldId < 1) {
      synchronized(this) {
        mDirtyFlags |= 1L << localFieldId;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    ShareModel viewModel = this.mViewModel;
    // 0xf covers all four bits, so any change, even setting only the activity, re-reads the
    // country name; a null view model or LiveData leaves field 0 with nothing to watch and sets
    // the text to null.
    if ((dirtyFlags & 0xfL) != 0) {
      MutableLiveData<String> ld0 = viewModel != null ? viewModel.getCountryName() : null;
      updateLiveDataRegistration(0, ld0);
      String v0 = ld0 != null ? ld0.getValue() : null;
      TextViewBindingAdapter.setText(this.metRegion, v0);
    }
  }
}
