/*
 * Base for one row type in the device list: a subclass builds its view holder, binds a camera into
 * it, and may release resources when the holder is recycled.
 */
package net.jalvinex.wansviewplus.main.device.widget;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class AbsWidgetLifeCycle<T> {
    protected abstract void bindViewHolder(@NonNull T item, int position, @NonNull RecyclerView.ViewHolder viewHolder);

    @NonNull
    protected abstract RecyclerView.ViewHolder createViewHolder(ViewGroup parent);

    protected void recycleViewHolder(@NonNull RecyclerView.ViewHolder holder) {
        // nothing to do
    }
}
