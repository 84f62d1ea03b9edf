/*
 * Fills one feed log row with the formatted ctime, the feed quantity, and an icon and label chosen
 * from the log's trigger. Manual, timing and mechanical feeds show the quantity. Remaining-food
 * notifications hide the quantity and pick their icon and label from isFoodShortage.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.feedRecord

import android.annotation.SuppressLint
import android.view.View
import app.util.TimeUtils
import net.jalvinex.base.adapter.ViewBindingViewHolder
import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.databinding.LayoutFeedLogItemBinding
import net.jalvinex.wansviewplus.support.core.bean.FeedLog

class FeedRecordViewHolder(private val binding: LayoutFeedLogItemBinding) :
    ViewBindingViewHolder<FeedLog>(binding) {
    @SuppressLint("SetTextI18n")
    override fun bind(data: FeedLog, position: Int) {
        binding.tvTime.text = TimeUtils.formatTime(data.ctime)
        binding.tvQuantity.text = data.feedQuantity.toString()
        // A trigger other than these four strings matches no branch, so the icon, label and
        // quantity visibility keep whatever a previously bound log set on this recycled holder.
        when (data.trigger) {
            "manual" -> {
                binding.ivType.setImageResource(R.mipmap.ic_feeding_record_manual_mid)
                binding.tvType.text = binding.root.context.getString(R.string.set_feed_type_manual)
                // Visibility is set again in each branch because a recycled holder may still be
                // hidden by an earlier remainNotify row.
                binding.tvQuantity.visibility = View.VISIBLE
            }
            "timing" -> {
                binding.ivType.setImageResource(R.mipmap.ic_feeding_record_timing_mid)
                binding.tvType.text = binding.root.context.getString(R.string.set_feed_type_timing)
                binding.tvQuantity.visibility = View.VISIBLE
            }
            "mechanical" -> {
                binding.ivType.setImageResource(R.mipmap.ic_feeding_record_mechanical_mid)
                binding.tvType.text =
                    binding.root.context.getString(R.string.set_feed_type_mechanical)
                binding.tvQuantity.visibility = View.VISIBLE
            }
            "remainNotify" -> {
                if (data.isFoodShortage) {
                    binding.ivType.setImageResource(R.mipmap.ic_shortage_mid)
                    binding.tvType.text = binding.root.context.getString(R.string.set_feed_type_lack)
                } else {
                    binding.ivType.setImageResource(R.mipmap.ic_full_mid)
                    binding.tvType.text = binding.root.context.getString(R.string.set_feed_type_full)
                }
                binding.tvQuantity.visibility = View.GONE
            }
        }
    }
}
