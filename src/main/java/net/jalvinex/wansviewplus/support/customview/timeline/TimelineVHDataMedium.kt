/*
 * Binds one row of the medium data timeline layout. It first picks background drawables for the
 * row root and its tag strip from the record type and replay style. It then fills the strip's
 * child slots from the model's tags, up to the model's level. When recordType is "2", only the
 * NORMAL style puts the rounded highlight on the strip; every other style puts the drawable on the
 * root and clears the strip. Any other record type always gives the strip the same rounded
 * background.
 */
package net.jalvinex.wansviewplus.support.customview.timeline

import android.view.View
import android.widget.ImageView
import androidx.core.view.children
import net.jalvinex.base.adapter.ViewBindingViewHolder
import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.databinding.ItemAiTimelineDataMediumBinding

class TimelineVHDataMedium(private val binding: ItemAiTimelineDataMediumBinding) :
    ViewBindingViewHolder<TimelineModel>(binding) {

    override fun bindData(data: TimelineModel, position: Int) {
        // Resource id 0 removes a background. Both views are set on every path because a reused
        // holder would otherwise keep the previous row's drawables.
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
            // This is set before the style switch, so non-"2" records share one strip background
            // whatever their style.
            binding.layoutTags.setBackgroundResource(R.drawable.bd_round_corner_primary_64)
            when (data.style) {
                ReplayStyle.NORMAL -> {
                    binding.root.setBackgroundResource(0)
                }

                ReplayStyle.FULL -> {
                    binding.root.setBackgroundResource(R.drawable.bd_primary_40)
                }

                ReplayStyle.FALL_START -> {
                    binding.root.setBackgroundResource(R.drawable.bd_round_corner_primary_40_end)
                }

                ReplayStyle.FALL_END -> {
                    binding.root.setBackgroundResource(R.drawable.bd_round_corner_primary_40_start)
                }
            }
        }


        val level = data.level
        // Children below level are tag slots and the rest are GONE. A slot that has a tag is
        // treated as an ImageView and shows that tag's icon. A slot past the end of the tag list
        // is INVISIBLE, so it still takes space. For example, level 3 with 2 tags gives two icons,
        // one blank slot, and all further children removed.
        binding.layoutTags.children.forEachIndexed { index, view ->
            if (index < level) {
                if (index < data.tags.size) {
                    view.visibility = View.VISIBLE
                    val tag = data.tags[index]
                    (view as ImageView).setImageResource(tag.iconRes)
                } else {
                    view.visibility = View.INVISIBLE
                }
            } else {
                view.visibility = View.GONE
            }
        }
    }
}
