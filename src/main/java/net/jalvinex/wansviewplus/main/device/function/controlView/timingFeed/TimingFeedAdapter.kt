/*
 * Supplies the feed-timing list for a RecyclerView, with every row using the same item layout.
 * Each holder gets the device id and its own DeviceApiUnit, built from the parent's context, so a
 * row can push its own changes. List diffs match rows by `no` and redraw a row when the whole
 * FeedTiming differs by equality.
 */
package net.jalvinex.wansviewplus.main.device.function.controlView.timingFeed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.DiffUtil
import net.jalvinex.base.adapter.ViewBindingListAdapter
import net.jalvinex.base.adapter.ViewBindingViewHolder
import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.databinding.LayoutTimingFeedItemBinding
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit
import net.jalvinex.wansviewplus.support.core.bean.FeedTiming

@StabilityInferred(parameters = 0)
class TimingFeedAdapter(
    private val deviceId: String
) : ViewBindingListAdapter<FeedTiming>(DIFF_CALLBACK) {

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<FeedTiming>() {

            override fun areItemsTheSame(oldItem: FeedTiming, newItem: FeedTiming): Boolean {
                // Two entries count as the same row when their number matches, so an edited timing
                // keeps its row instead of being removed and added again.
                return oldItem.no == newItem.no
            }

            override fun areContentsTheSame(oldItem: FeedTiming, newItem: FeedTiming): Boolean {
                return oldItem == newItem
            }

        }
    }

    override fun getItemType(position: Int): Int {
        return R.layout.layout_timing_feed_item
    }

    override fun createHolder(parent: ViewGroup, type: Int): ViewBindingViewHolder<FeedTiming> {
        return TimingFeedViewHolder(
            LayoutTimingFeedItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            deviceId,
            DeviceApiUnit(parent.context)
        )
    }
}
