/*
 * Keeps the email sign-in views and a SigninViewModel in sync in both directions. Five LiveData
 * values are observed and pushed into the views: email, password, the two error texts and a
 * loading flag. Edits in the two text fields are written back through inverse listeners, and seven
 * clickable views all route through one numbered click dispatcher. Changes are recorded as bits in
 * mDirtyFlags under the object lock and applied later in executeBindings, which reads and clears
 * the flags together before touching any view.
 */
package net.jalvinex.wansviewplus.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;
import callback.OnClickCallback;
import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.account.SigninActivity;
import net.jalvinex.wansviewplus.main.account.viewmodel.SigninViewModel;
import net.jalvinex.wansviewplus.support.customview.materialEditText.MaterialEditText;

public class ActivitySigninBindingImpl extends ActivitySigninBinding implements OnClickCallback.Listener {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Maps each view id to its slot in the bindings array. Slot 0 is the root, so these slots
    // start at 1, and the constructor's casts depend on this exact numbering.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.et_account, 1);
    sViewsWithIds.put(R.id.et_password, 2);
    sViewsWithIds.put(R.id.btn_login, 3);
    sViewsWithIds.put(R.id.tv_forgot_password, 4);
    sViewsWithIds.put(R.id.tv_sign_up, 5);
    sViewsWithIds.put(R.id.tv_phone_signin, 6);
    sViewsWithIds.put(R.id.iv_google, 7);
    sViewsWithIds.put(R.id.iv_wechat, 8);
    sViewsWithIds.put(R.id.iv_more, 9);
  }

  @NonNull
  private final LinearLayout mboundView0;
  @NonNull
  private final TextView forgotText;
  @NonNull
  private final TextView signUpText;
  @NonNull
  private final TextView phoneText;
  @NonNull
  private final ImageView googleImage;
  @NonNull
  private final ImageView wechatImage;
  @NonNull
  private final ImageView moreImage;
  @Nullable
  private final View.OnClickListener mCallback1;
  @Nullable
  private final View.OnClickListener mCallback2;
  @Nullable
  private final View.OnClickListener mCallback3;
  @Nullable
  private final View.OnClickListener mCallback4;
  @Nullable
  private final View.OnClickListener mCallback5;
  @Nullable
  private final View.OnClickListener mCallback6;
  @Nullable
  private final View.OnClickListener mCallback7;
  /**
   * Inverse binding for the account field: each text change copies the field's current text into
   * the email LiveData. It does nothing when there is no view model or no email holder.
   */
  private InverseBindingListener etAccountAttrChanged = new InverseBindingListener() {
    @Override
    public void onChange() {
      SigninViewModel viewModel = ActivitySigninBindingImpl.this.mViewModel;
      if (viewModel != null && viewModel.getEmail() != null) {
        viewModel.getEmail().setValue(TextViewBindingAdapter.getTextString(etAccount));
      }
    }
  };
  /**
   * Same as the account listener, but for the password field and the password LiveData.
   */
  private InverseBindingListener etPasswordAttrChanged = new InverseBindingListener() {
    @Override
    public void onChange() {
      SigninViewModel viewModel = ActivitySigninBindingImpl.this.mViewModel;
      if (viewModel != null && viewModel.getPassword() != null) {
        viewModel.getPassword().setValue(TextViewBindingAdapter.getTextString(etPassword));
      }
    }
  };
  /**
   * Bits 0x1 to 0x10 mark the five observed LiveData slots, 0x20 the activity, 0x40 the view
   * model, and 0x80 a full rebind that also installs listeners. The field starts at -1 so every
   * bit is set until the constructor's invalidateAll narrows it.
   */
  private long mDirtyFlags = -1L;

  public ActivitySigninBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // The size 10 covers slot 0 for the root plus the nine ids mapped in the static block.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  private ActivitySigninBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The five tracked fields match the five LiveData registrations in executeBindings and the
    // bound checked in onFieldChange.
    super(bindingComponent, root, 5, (MaterialEditText) bindings[1], (MaterialEditText) bindings[2], (AppCompatButton) bindings[3]);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.forgotText = (TextView) bindings[4];
    this.signUpText = (TextView) bindings[5];
    this.phoneText = (TextView) bindings[6];
    this.googleImage = (ImageView) bindings[7];
    this.wechatImage = (ImageView) bindings[8];
    this.moreImage = (ImageView) bindings[9];
    setRootTag(root);
    // Each callback carries its source id, and _internalCallbackOnClick switches on these numbers,
    // so they must match its cases.
    mCallback1 = new OnClickCallback(this, 1);
    mCallback2 = new OnClickCallback(this, 2);
    mCallback3 = new OnClickCallback(this, 3);
    mCallback4 = new OnClickCallback(this, 4);
    mCallback5 = new OnClickCallback(this, 5);
    mCallback6 = new OnClickCallback(this, 6);
    mCallback7 = new OnClickCallback(this, 7);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assigning rather than OR-ing drops any partial flags. Because 0x80 falls inside the 0xff
      // mask, the next execution runs both the value block and the listener block.
      mDirtyFlags = 0x80L;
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
    // Variable id 1 is the activity and id 2 the view model; any other id is reported as not
    // handled by returning false.
    if (1 == variableId) {
      setActivity((SigninActivity) variable);
      return true;
    }
    if (2 == variableId) {
      setViewModel((SigninViewModel) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setActivity(@Nullable SigninActivity activity) {
    this.mActivity = activity;
    synchronized(this) {
      // 0x20 lies within the 0xff mask, so setting the activity also re-reads all five LiveData
      // values, even though only click handling uses the activity.
      mDirtyFlags |= 0x20L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  public void setViewModel(@Nullable SigninViewModel viewModel) {
    this.mViewModel = viewModel;
    synchronized(this) {
      mDirtyFlags |= 0x40L;
    }
    notifyPropertyChanged(2);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Only property id 0 with a slot from 0 to 4 marks the binding dirty. For example, slot 3, the
    // password error, sets 1L << 3 = 0x8, which the next executeBindings sees through the 0xff
    // mask.
    if (fieldId == 0 && localFieldId >= 0 && localFieldId < 5) {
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
    // Copying and clearing under the lock means changes that arrive while the views update set
    // fresh bits and cause another pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    SigninViewModel viewModel = this.mViewModel;
    if ((dirtyFlags & 0xffL) != 0) {
      MutableLiveData<String> ld0 = viewModel != null ? viewModel.getEmail() : null;
      // Re-registering on each pass moves the observer to the current LiveData, or drops it when
      // the view model or its getter yields null.
      updateLiveDataRegistration(0, ld0);
      String v0 = ld0 != null ? ld0.getValue() : null;
      TextViewBindingAdapter.setText(this.etAccount, v0);
      MutableLiveData<String> ld1 = viewModel != null ? viewModel.getPassword() : null;
      updateLiveDataRegistration(1, ld1);
      String v1 = ld1 != null ? ld1.getValue() : null;
      TextViewBindingAdapter.setText(this.etPassword, v1);
      MutableLiveData<String> ld2 = viewModel != null ? viewModel.getEmailError() : null;
      updateLiveDataRegistration(2, ld2);
      String v2 = ld2 != null ? ld2.getValue() : null;
      this.etAccount.setError(v2);
      MutableLiveData<String> ld3 = viewModel != null ? viewModel.getPasswordError() : null;
      updateLiveDataRegistration(3, ld3);
      String v3 = ld3 != null ? ld3.getValue() : null;
      this.etPassword.setError(v3);
      MutableLiveData<Boolean> ld4 = viewModel != null ? viewModel.getLoading() : null;
      updateLiveDataRegistration(4, ld4);
      Boolean v4 = ld4 != null ? ld4.getValue() : null;
      // A null or false loading value gives GONE; only an explicit true gives VISIBLE.
      this.wechatImage.setVisibility(v4 != null && v4 ? View.VISIBLE : View.GONE);
    }
    if ((dirtyFlags & 0x80L) != 0) {
      // Watchers and click listeners are installed only on a full rebind, which the constructor
      // triggers, so they are attached once rather than on every value change.
      TextViewBindingAdapter.setTextWatcher(this.etAccount, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, etAccountAttrChanged);
      TextViewBindingAdapter.setTextWatcher(this.etPassword, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, etPasswordAttrChanged);
      this.btnLogin.setOnClickListener(mCallback1);
      this.forgotText.setOnClickListener(mCallback2);
      this.signUpText.setOnClickListener(mCallback3);
      this.phoneText.setOnClickListener(mCallback4);
      this.googleImage.setOnClickListener(mCallback5);
      this.wechatImage.setOnClickListener(mCallback6);
      this.moreImage.setOnClickListener(mCallback7);
    }
  }

  @Override
  public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
    SigninActivity activity = this.mActivity;
    // With no activity set, the dispatcher falls back to the root view's context when that context
    // is a SigninActivity. Otherwise the activity cases below do nothing.
    if (activity == null && getRoot().getContext() instanceof SigninActivity) {
      activity = (SigninActivity) getRoot().getContext();
    }
    SigninViewModel viewModel = this.mViewModel;
    switch (sourceId) {
      case 1:
        // Case 1 is the login button and goes to the view model. Cases 2 to 7 go to the activity,
        // and each is skipped when its target is null.
        if (viewModel != null) viewModel.login();
        break;
      case 2:
        if (activity != null) activity.openForgotPassword();
        break;
      case 3:
        if (activity != null) activity.openSignUp();
        break;
      case 4:
        if (activity != null) activity.openPhoneSignIn();
        break;
      case 5:
        if (activity != null) activity.signInWithGoogle();
        break;
      case 6:
        if (activity != null) activity.loginWithWeChat();
        break;
      case 7:
        if (activity != null) activity.showSignInMoreDialog();
        break;
    }
  }
}
