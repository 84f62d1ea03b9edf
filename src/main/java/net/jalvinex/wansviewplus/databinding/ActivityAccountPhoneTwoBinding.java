/*
 * Abstract data binding that holds the back view and phone-info text found in its layout, plus
 * activity and PhoneVerifyModel variables. The setters are abstract so the implementing class can
 * mark itself dirty and rebind; the getters just return the stored fields, which stay null until
 * set.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import net.jalvinex.wansviewplus.PhoneVerifyModel;
import net.jalvinex.wansviewplus.main.account.AccountPhoneTwoActivity;

public abstract class ActivityAccountPhoneTwoBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout backView;

  @NonNull
  public final TextView phoneInfoText;

  @Bindable
  protected AccountPhoneTwoActivity mActivity;

  @Bindable
  protected PhoneVerifyModel mViewModel;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks; the views arrive
   * already looked up by the subclass.
   */
  protected ActivityAccountPhoneTwoBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout backView, TextView phoneInfoText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backView = backView;
    this.phoneInfoText = phoneInfoText;
  }

  public abstract void setActivity(@Nullable AccountPhoneTwoActivity activity);

  @Nullable
  public AccountPhoneTwoActivity getActivity() {
    return mActivity;
  }

  public abstract void setViewModel(@Nullable PhoneVerifyModel viewModel);

  @Nullable
  public PhoneVerifyModel getViewModel() {
    return mViewModel;
  }
}
