package net.jalvinex.base.adapter

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * The item view is the binding root; subclasses keep the binding for bind.
 */
abstract class ViewBindingViewHolder<T>(viewBinding: ViewBinding):RecyclerView.ViewHolder(viewBinding.root) {

    abstract fun bind(data: T, position: Int)
}
