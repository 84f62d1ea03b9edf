/*
 * Data-binding mapper that maps no layouts: every lookup returns null or 0, so any layout id or
 * tag asked of it yields no binding.
 */
package net.jalvinex.base;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** Data-binding mapper of the base module, which has no bound layouts of its own. */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // 0 means the tag names no layout known to this mapper.
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }
}
