/*
 * Declares the typed view fields and the two bindable variables of the binding for the account
 * phone one screen. The constructor stores three MaterialEditText fields and a FrameLayout exactly
 * as passed in. setViewModel and setActivity are left abstract for a subclass to implement, and
 * the two getters return the protected fields.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import net.jalvinex.wansviewplus.PhoneViewModel;
import net.jalvinex.wansviewplus.main.account.AccountPhoneOneActivity;
import net.jalvinex.wansviewplus.support.customview.materialEditText.MaterialEditText;

public abstract class ActivityAccountPhoneOneBinding extends ViewDataBinding {
  @NonNull
  public final MaterialEditText firstEditText;

  @NonNull
  public final MaterialEditText secondEditText;

  @NonNull
  public final MaterialEditText thirdEditText;

  @NonNull
  public final FrameLayout container;

  @Bindable
  protected PhoneViewModel viewModel;

  @Bindable
  protected AccountPhoneOneActivity activity;

  /**
   * The binding component, root and _localFieldCount go to ViewDataBinding unchanged. The four
   * views are then assigned in parameter order: firstEditText, secondEditText, thirdEditText,
   * container.
   */
  protected ActivityAccountPhoneOneBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialEditText firstEditText, MaterialEditText secondEditText, MaterialEditText thirdEditText,
      FrameLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstEditText = firstEditText;
    this.secondEditText = secondEditText;
    this.thirdEditText = thirdEditText;
    this.container = container;
  }

  public abstract void setViewModel(@Nullable PhoneViewModel viewModel);

  public abstract void setActivity(@Nullable AccountPhoneOneActivity activity);

  /**
   * Returns the field as it stands, which is null until a value has been stored in it.
   */
  @Nullable
  public PhoneViewModel getViewModel() {
    return viewModel;
  }

  @Nullable
  public AccountPhoneOneActivity getActivity() {
    return activity;
  }

}
