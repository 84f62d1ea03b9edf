/*
 * A view holder built from a view binding's root, whose bind defaults to bindData, an empty hook.
 */
package net.jalvinex.base.adapter

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

abstract class ViewBindingViewHolder<T>(viewBinding: ViewBinding):RecyclerView.ViewHolder(viewBinding.root) {

    // Subclasses override either bind or bindData.
    open fun bind(data: T, position: Int) = bindData(data, position)

    open fun bindData(data: T, position: Int) {}
}
