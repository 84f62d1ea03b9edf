/*
 * Binds an empty timeline row by showing only the root's first level children and collapsing the
 * rest with GONE. For example, level 2 keeps children 0 and 1 visible.
 */
package net.jalvinex.wansviewplus.support.customview.timeline

import android.view.View
import androidx.core.view.children
import net.jalvinex.base.adapter.ViewBindingViewHolder
import net.jalvinex.wansviewplus.databinding.ItemAiTimelineEmptyBinding

class TimelineVHEmpty(private val binding: ItemAiTimelineEmptyBinding) :
    ViewBindingViewHolder<TimelineModel>(binding) {

    override fun bindData(data: TimelineModel, position: Int) {
        val level = data.level
        binding.root.children.forEachIndexed { index, view ->
            view.visibility = if (index < level) View.VISIBLE else View.GONE
        }
    }
}
