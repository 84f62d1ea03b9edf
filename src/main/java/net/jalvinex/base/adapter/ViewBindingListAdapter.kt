/*
 * A RecyclerView ListAdapter whose view type doubles as the layout passed to holder creation;
 * holders bind each item together with its position. By default every item has type 0 and
 * provideViewHolder throws, so subclasses must supply layouts or holders.
 */
package net.jalvinex.base.adapter

import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

abstract class ViewBindingListAdapter<T>(
    diffUtil: DiffUtil.ItemCallback<T>
):ListAdapter<T, ViewBindingViewHolder<T>>(diffUtil) {

    override fun onBindViewHolder(holder: ViewBindingViewHolder<T>, position: Int) {
        // Positions at or past the current list size are left unbound.
        if (position < currentList.size){
            val data = getItem(position)
            holder.bind(data, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewBindingViewHolder<T> {
        return createHolder(parent, viewType)
    }

    override fun getItemViewType(position: Int): Int {
        return getItemType(position)
    }

    /**
     * Runs only if the adapter has been added as an observer to a lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroyed() {
        // currentList is read-only, so the list is cleared through submitList
        submitList(null)
    }

    // Subclasses override either getItemType/createHolder or layoutId/provideViewHolder.
    protected open fun getItemType(position: Int): Int = layoutId(position)

    protected open fun layoutId(position: Int): Int = 0

    protected open fun createHolder(parent: ViewGroup, @LayoutRes layout: Int): ViewBindingViewHolder<T> = provideViewHolder(parent, layout)

    /**
     * Reached when neither createHolder nor provideViewHolder is overridden.
     */
    protected open fun provideViewHolder(parent: ViewGroup, @LayoutRes layout: Int): ViewBindingViewHolder<T> = throw IllegalStateException("no holder for $layout")
}
