/*
 * Binds a TimelineModel into a data row of the replay timeline. The row and tag-strip backgrounds
 * are chosen from recordType and style, then the tag strip's child icons are filled from tags, up
 * to the entry's level.
 */
package net.jalvinex.wansviewplus.support.customview.timeline

import android.view.View
import android.widget.ImageView
import androidx.core.view.children
import net.jalvinex.base.adapter.ViewBindingViewHolder
import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.databinding.ItemAiTimelineDataBinding

class TimelineVHData(
    private val binding: ItemAiTimelineDataBinding
) : ViewBindingViewHolder<TimelineModel>(binding) {
    override fun bindData(data: TimelineModel, position: Int) {
        // 普通录像
        if (data.recordType == "2") {
            when (data.style) {
                ReplayStyle.NORMAL -> {
                    binding.root.setBackgroundResource(0)
                    binding.layoutTags.setBackgroundResource(R.drawable.bd_round_corner_primary_40)
                }

                ReplayStyle.FULL -> {
                    binding.root.setBackgroundResource(R.drawable.bd_primary_40)
                    binding.layoutTags.setBackgroundResource(0)
                }

                ReplayStyle.FALL_START -> {
                    binding.root.setBackgroundResource(R.drawable.bd_round_corner_primary_40_end)
                    binding.layoutTags.setBackgroundResource(0)
                }

                ReplayStyle.FALL_END -> {
                    binding.root.setBackgroundResource(R.drawable.bd_round_corner_primary_40_start)
                    binding.layoutTags.setBackgroundResource(0)
                }
            }
        } else {
            binding.layoutTags.setBackgroundResource(R.drawable.bd_round_corner_primary_64)
            when (data.style) {
                ReplayStyle.NORMAL -> binding.root.setBackgroundResource(0)
                ReplayStyle.FULL -> binding.root.setBackgroundResource(R.drawable.bd_primary_40)
                ReplayStyle.FALL_START -> binding.root.setBackgroundResource(R.drawable.bd_round_corner_primary_40_end)
                ReplayStyle.FALL_END -> binding.root.setBackgroundResource(R.drawable.bd_round_corner_primary_40_start)
            }
        }
        val level = data.level
        // Children below level show a tag icon, or stay INVISIBLE to keep their slot once tags
        // runs out; the rest are GONE. Example: level 2, one tag and three children give visible,
        // invisible, gone. Each child that shows a tag must be an ImageView, or the cast throws.
        binding.layoutTags.children.forEachIndexed { index, view ->
            when {
                index < level -> if (index < data.tags.size) {
                    view.visibility = View.VISIBLE
                    val aiTag = data.tags[index]
                    (view as ImageView).setImageResource(aiTag.iconRes)
                } else {
                    view.visibility = View.INVISIBLE
                }

                else -> {
                    view.visibility = View.GONE
                }
            }
        }
    }
}
