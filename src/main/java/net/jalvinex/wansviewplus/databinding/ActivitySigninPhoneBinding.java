/*
 * Declares the typed handle for the phone sign-in screen: the user-name field, the password field
 * and the login button, handed in once by the constructor, plus the screen and its view model as
 * bindable variables. Subclasses implement both setters so that assigning a variable schedules a
 * refresh. The getters return the last stored value, which may be null.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import net.jalvinex.wansviewplus.main.account.SigninPhoneActivity;
import net.jalvinex.wansviewplus.main.account.viewmodel.SigninPhoneViewModel;
import net.jalvinex.wansviewplus.support.customview.materialEditText.MaterialEditText;

public abstract class ActivitySigninPhoneBinding extends ViewDataBinding {
  @NonNull
  public final MaterialEditText editTextUserName;

  @NonNull
  public final MaterialEditText editTextPassword;

  @NonNull
  public final AppCompatButton btnLogin;

  @Bindable
  protected SigninPhoneActivity mActivity;

  @Bindable
  protected SigninPhoneViewModel mViewModel;

  /**
   * The subclass passes 5 as _localFieldCount, one slot per observed LiveData.
   */
  protected ActivitySigninPhoneBinding(Object _bindingComponent, View _root, int _localFieldCount, MaterialEditText editTextUserName, MaterialEditText editTextPassword, AppCompatButton btnLogin) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editTextUserName = editTextUserName;
    this.editTextPassword = editTextPassword;
    this.btnLogin = btnLogin;
  }

  public abstract void setActivity(@Nullable SigninPhoneActivity activity);

  @Nullable
  public SigninPhoneActivity getActivity() {
    return mActivity;
  }

  public abstract void setViewModel(@Nullable SigninPhoneViewModel viewModel);

  @Nullable
  public SigninPhoneViewModel getViewModel() {
    return mViewModel;
  }
}
