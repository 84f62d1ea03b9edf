/*
 * Declares the typed handle for the email sign-in screen: three views handed in once by the
 * constructor, plus two bindable variables, the screen and its view model. Subclasses must
 * implement both setters so that assigning a variable also schedules a refresh. The getters only
 * return the last value stored, which may be null.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import net.jalvinex.wansviewplus.main.account.SigninActivity;
import net.jalvinex.wansviewplus.main.account.viewmodel.SigninViewModel;
import net.jalvinex.wansviewplus.support.customview.materialEditText.MaterialEditText;

public abstract class ActivitySigninBinding extends ViewDataBinding {
  @NonNull
  public final MaterialEditText etAccount;

  @NonNull
  public final MaterialEditText etPassword;

  @NonNull
  public final AppCompatButton btnLogin;

  @Bindable
  protected SigninActivity mActivity;

  @Bindable
  protected SigninViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable slots the subclass tracks, and it is passed
   * unchanged to the base class.
   */
  protected ActivitySigninBinding(Object _bindingComponent, View _root, int _localFieldCount, MaterialEditText etAccount, MaterialEditText etPassword, AppCompatButton btnLogin) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etAccount = etAccount;
    this.etPassword = etPassword;
    this.btnLogin = btnLogin;
  }

  public abstract void setActivity(@Nullable SigninActivity activity);

  @Nullable
  public SigninActivity getActivity() {
    return mActivity;
  }

  public abstract void setViewModel(@Nullable SigninViewModel viewModel);

  @Nullable
  public SigninViewModel getViewModel() {
    return mViewModel;
  }
}
