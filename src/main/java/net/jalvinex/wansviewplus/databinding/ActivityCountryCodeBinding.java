/*
 * Abstract data binding that holds the back image and country-code RecyclerView of its layout plus
 * a CountryCodeModel variable; the subclass implements setViewModel so that setting the model also
 * marks the binding dirty.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import net.jalvinex.wansviewplus.CountryCodeModel;

public abstract class ActivityCountryCodeBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RecyclerView rvCountryCode;

  @Bindable
  protected CountryCodeModel mViewModel;

  protected ActivityCountryCodeBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivBack, RecyclerView rvCountryCode) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.rvCountryCode = rvCountryCode;
  }

  public abstract void setViewModel(@Nullable CountryCodeModel viewModel);

  @Nullable
  public CountryCodeModel getViewModel() {
    // Null until setViewModel is called.
    return mViewModel;
  }
}
