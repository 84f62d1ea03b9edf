/*
 * Data binding for the phone account screen that connects a PhoneViewModel and an
 * AccountPhoneOneActivity to a title, a country field, phone and password fields and a submit
 * button. Five LiveData values of the model are observed; a change in any sets a dirty bit, and
 * executeBindings then copies all of them into the views. Two text watchers write typed phone and
 * password text back into the model, and three click callbacks route back, country and submit
 * taps. Dirty bits live in mDirtyFlags and are read and written under the instance lock.
 */
package net.jalvinex.wansviewplus.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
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
import net.jalvinex.wansviewplus.PhoneViewModel;
import net.jalvinex.wansviewplus.main.account.AccountPhoneOneActivity;
import net.jalvinex.wansviewplus.support.customview.materialEditText.MaterialEditText;

public class ActivityAccountPhoneOneBindingImpl extends ActivityAccountPhoneOneBinding implements OnClickCallback.Listener {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Maps layout view ids to slots in the array mapBindings fills; slot 0 is the root, slots 2 to
    // 5 go to the superclass fields and slots 1 and 6 to the title and submit fields here.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tv_title, 1);
    sViewsWithIds.put(R.id.et_choose_code, 2);
    sViewsWithIds.put(R.id.et_phone, 3);
    sViewsWithIds.put(R.id.et_password, 4);
    sViewsWithIds.put(R.id.fl_back, 5);
    sViewsWithIds.put(R.id.btn_submit, 6);
  }

  @NonNull
  private final LinearLayout mboundView0;
  @NonNull
  private final TextView titleText;
  @NonNull
  private final AppCompatButton submitButton;
  /**
   * Each OnClickCallback carries its id (1 to 3) and calls _internalCallbackOnClick with it.
   */
  @Nullable
  private final View.OnClickListener mCallback1;
  @Nullable
  private final View.OnClickListener mCallback2;
  @Nullable
  private final View.OnClickListener mCallback3;
  /**
   * When the phone field's text changes, the typed string is written into the model's phone
   * LiveData, which marks local field 2 dirty and causes a rebind; nothing happens if no model or
   * no LiveData is set.
   */
  private InverseBindingListener secondEditTextAttrChanged = new InverseBindingListener() {
    @Override
    public void onChange() {
      PhoneViewModel viewModel = ActivityAccountPhoneOneBindingImpl.this.viewModel;
      if (viewModel != null && viewModel.getPhone() != null) {
        viewModel.getPhone().setValue(TextViewBindingAdapter.getTextString(secondEditText));
      }
    }
  };
  /**
   * Same round trip for the password field, feeding local field 3.
   */
  private InverseBindingListener thirdEditTextAttrChanged = new InverseBindingListener() {
    @Override
    public void onChange() {
      PhoneViewModel viewModel = ActivityAccountPhoneOneBindingImpl.this.viewModel;
      if (viewModel != null && viewModel.getPassword() != null) {
        viewModel.getPassword().setValue(TextViewBindingAdapter.getTextString(thirdEditText));
      }
    }
  };
  /**
   * Bits 0 to 4 mark changes in title, country name, phone, password and text color, 0x20 the
   * activity, 0x40 the model, and 0x80 that listeners still need attaching; -1 sets every bit
   * until invalidateAll runs.
   */
  private long mDirtyFlags = -1L;

  public ActivityAccountPhoneOneBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // 7 slots: the root plus the six mapped ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private ActivityAccountPhoneOneBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 5 is the number of observed local fields, matching the five LiveData registrations in
    // executeBindings; slots 2 to 5 are passed in the order of their ids above.
    super(bindingComponent, root, 5, (MaterialEditText) bindings[2], (MaterialEditText) bindings[3], (MaterialEditText) bindings[4], (FrameLayout) bindings[5]);
    this.mboundView0 = (LinearLayout) bindings[0];
    // Clears the tag the layout gave the root view; setRootTag then stores this binding on the
    // root.
    this.mboundView0.setTag(null);
    this.titleText = (TextView) bindings[1];
    this.submitButton = (AppCompatButton) bindings[6];
    setRootTag(root);
    mCallback1 = new OnClickCallback(this, 1);
    mCallback2 = new OnClickCallback(this, 2);
    mCallback3 = new OnClickCallback(this, 3);
    // Marks everything dirty, including 0x80, so the first executeBindings attaches the watchers
    // and click listeners.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Setting only 0x80 still gives a full rebind: 0x80 lies inside the 0xff mask, so both
      // blocks of executeBindings run.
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
    // Id 1 is the activity and id 2 the model; any other id returns false so the caller knows this
    // layout has no such variable.
    if (1 == variableId) {
      setActivity((AccountPhoneOneActivity) variable);
      return true;
    }
    if (2 == variableId) {
      setViewModel((PhoneViewModel) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setActivity(@Nullable AccountPhoneOneActivity activity) {
    // Sets bit 0x20, notifies property 1 and schedules a rebind; since 0x20 is inside 0xff, every
    // value is read again.
    this.activity = activity;
    synchronized(this) {
      mDirtyFlags |= 0x20L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  public void setViewModel(@Nullable PhoneViewModel viewModel) {
    // Sets bit 0x40 and notifies property 2; the rebind then moves the five observers onto the new
    // model's LiveData.
    this.viewModel = viewModel;
    synchronized(this) {
      mDirtyFlags |= 0x40L;
    }
    notifyPropertyChanged(2);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Handles only fieldId 0 for local fields 0 to 4; a change in the password LiveData, local
    // field 3, sets bit 1 << 3 = 0x8, and returning true makes the framework schedule a rebind.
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
    synchronized(this) {
      // Taking and clearing the flags under the lock means a change arriving during the rebind
      // sets fresh bits for the next pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    PhoneViewModel viewModel = this.viewModel;
    // Any dirty bit reruns all five reads, with no split per field; TextViewBindingAdapter.setText
    // leaves a view alone when its text already matches.
    if ((dirtyFlags & 0xffL) != 0) {
      MutableLiveData<String> ld0 = viewModel != null ? viewModel.getTitle() : null;
      // Registering slot n ties that LiveData to local field n, so its later changes reach
      // onFieldChange as localFieldId n; passing null drops the old registration.
      updateLiveDataRegistration(0, ld0);
      String v0 = ld0 != null ? ld0.getValue() : null;
      TextViewBindingAdapter.setText(this.titleText, v0);
      MutableLiveData<String> ld1 = viewModel != null ? viewModel.getCountryName() : null;
      updateLiveDataRegistration(1, ld1);
      String v1 = ld1 != null ? ld1.getValue() : null;
      TextViewBindingAdapter.setText(this.firstEditText, v1);
      MutableLiveData<String> ld2 = viewModel != null ? viewModel.getPhone() : null;
      updateLiveDataRegistration(2, ld2);
      String v2 = ld2 != null ? ld2.getValue() : null;
      TextViewBindingAdapter.setText(this.secondEditText, v2);
      MutableLiveData<String> ld3 = viewModel != null ? viewModel.getPassword() : null;
      updateLiveDataRegistration(3, ld3);
      String v3 = ld3 != null ? ld3.getValue() : null;
      TextViewBindingAdapter.setText(this.thirdEditText, v3);
      MutableLiveData<Integer> ld4 = viewModel != null ? viewModel.getTextColor() : null;
      updateLiveDataRegistration(4, ld4);
      Integer v4 = ld4 != null ? ld4.getValue() : null;
      // A null color leaves the button's current color unchanged.
      if (v4 != null) this.submitButton.setTextColor(v4);
    }
    // Only invalidateAll sets 0x80, so watchers and click listeners are attached on the first pass
    // and after a later invalidateAll, not on each value change.
    if ((dirtyFlags & 0x80L) != 0) {
      TextViewBindingAdapter.setTextWatcher(this.secondEditText, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, secondEditTextAttrChanged);
      TextViewBindingAdapter.setTextWatcher(this.thirdEditText, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, thirdEditTextAttrChanged);
      this.container.setOnClickListener(mCallback1);
      this.firstEditText.setOnClickListener(mCallback2);
      this.submitButton.setOnClickListener(mCallback3);
    }
  }

  @Override
  public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
    AccountPhoneOneActivity activity = this.activity;
    // Falls back to the view's context when no activity variable is set, provided that context is
    // an AccountPhoneOneActivity.
    if (activity == null && getRoot().getContext() instanceof AccountPhoneOneActivity) {
      activity = (AccountPhoneOneActivity) getRoot().getContext();
    }
    PhoneViewModel viewModel = this.viewModel;
    // Id 1 is the back container and finishes the activity, 2 the country field and opens the
    // picker, 3 the submit button and calls submit; a missing activity or model makes the tap do
    // nothing.
    switch (sourceId) {
      case 1:
        if (activity != null) activity.finish();
        break;
      case 2:
        if (activity != null) activity.openCountryPicker();
        break;
      case 3:
        if (viewModel != null) viewModel.submit();
        break;
    }
  }
}
