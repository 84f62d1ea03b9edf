/*
 * Shows feed log entries in a diffing list adapter that has a single row layout. Each row is
 * inflated from its view binding and bound by FeedRecordViewHolder.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.feedRecord

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import net.jalvinex.base.adapter.ViewBindingListAdapter
import net.jalvinex.base.adapter.ViewBindingViewHolder
import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.databinding.LayoutFeedLogItemBinding
import net.jalvinex.wansviewplus.support.core.bean.FeedLog

class FeedRecordAdapter: ViewBindingListAdapter<FeedLog>(diffCallback) {
    companion object {
        /**
         * Two logs count as the same row when their ctime matches. They count as unchanged only
         * when == holds between them, so a log whose other fields change at the same ctime is
         * rebound in place.
         */
        private val diffCallback: DiffUtil.ItemCallback<FeedLog> = object :
            DiffUtil.ItemCallback<FeedLog>() {
            override fun areContentsTheSame(oldItem: FeedLog, newItem: FeedLog): Boolean {
                return oldItem == newItem
            }

            override fun areItemsTheSame(oldItem: FeedLog, newItem: FeedLog): Boolean {
                return oldItem.ctime == newItem.ctime
            }
        }
    }

    override fun getItemType(position: Int): Int {
        return R.layout.layout_feed_log_item
    }

    override fun createHolder(parent: ViewGroup, layout: Int): ViewBindingViewHolder<FeedLog> {
        val binding = LayoutFeedLogItemBinding.inflate(LayoutInflater.from(parent.context),
            parent, false)
        return FeedRecordViewHolder(binding)

    }
}
