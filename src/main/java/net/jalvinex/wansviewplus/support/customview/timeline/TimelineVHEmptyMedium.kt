/*
 * Binds an empty row of the medium timeline layout in the same way: the root's first level
 * children stay visible and all later ones become GONE.
 */
package net.jalvinex.wansviewplus.support.customview.timeline

import android.view.View
import androidx.core.view.children
import net.jalvinex.base.adapter.ViewBindingViewHolder
import net.jalvinex.wansviewplus.databinding.ItemAiTimelineEmptyMediumBinding

class TimelineVHEmptyMedium(private val binding: ItemAiTimelineEmptyMediumBinding) :
    ViewBindingViewHolder<TimelineModel>(binding) {

    override fun bindData(data: TimelineModel, position: Int) {
        val level = data.level
        binding.root.children.forEachIndexed { index, view ->
            view.visibility = if (index < level) View.VISIBLE else View.GONE
        }
    }
}
