/*
 * Base binding type with no exposed views or variables. It only forwards the root and the
 * observable-slot count to ViewDataBinding.
 */
package net.jalvinex.wansviewplus.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class DialogGroupMoreBinding extends ViewDataBinding {
  protected DialogGroupMoreBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
