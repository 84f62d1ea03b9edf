/*
 * Declares the views and the two bindable variables of the first share-device layout, and leaves
 * storing and rebinding the variables to a subclass. The setters are abstract; each getter returns
 * the last value its setter stored, or null before any setter call.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.share.ShareDeviceActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.share.ShareModel;
import net.jalvinex.wansviewplus.support.customview.materialEditText.MaterialEditText;

public abstract class FragmentShareDeviceFirstBinding extends ViewDataBinding {
  @NonNull
  public final MaterialEditText metRegion;

  @NonNull
  public final MaterialEditText editTextUserName;

  @NonNull
  public final AppCompatButton btnConfirm;

  @NonNull
  public final ImageView ivKnow;

  @Bindable
  protected ShareDeviceActivity mActivity;

  @Bindable
  protected ShareModel mViewModel;

  /**
   * _localFieldCount tells the base class how many observable sources the subclass may watch; the
   * caller has already found the four views.
   */
  protected FragmentShareDeviceFirstBinding(Object _bindingComponent, View _root, int _localFieldCount, MaterialEditText metRegion, MaterialEditText editTextUserName, AppCompatButton btnConfirm, ImageView ivKnow) {
    super(_bindingComponent, _root, _localFieldCount);
    this.metRegion = metRegion;
    this.editTextUserName = editTextUserName;
    this.btnConfirm = btnConfirm;
    this.ivKnow = ivKnow;
  }

  public abstract void setActivity(@Nullable ShareDeviceActivity activity);

  @Nullable
  public ShareDeviceActivity getActivity() {
    return mActivity;
  }

  public abstract void setViewModel(@Nullable ShareModel viewModel);

  @Nullable
  public ShareModel getViewModel() {
    return mViewModel;
  }
}
