/*
 * Shows a list of TimelineModel items, using one layout for records (isData) and another for gaps.
 * The constructor's timelineMode picks between the standard and the medium binding for each of
 * those two kinds. Diffing treats items with the same id as the same row and redraws them when
 * they are no longer equal. The submitList overloads store a date on the adapter before handing
 * the list to the base adapter.
 */
package net.jalvinex.wansviewplus.support.customview.timeline

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.DiffUtil
import net.jalvinex.base.adapter.ViewBindingListAdapter
import net.jalvinex.base.adapter.ViewBindingViewHolder
import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.databinding.ItemAiTimelineDataBinding
import net.jalvinex.wansviewplus.databinding.ItemAiTimelineDataMediumBinding
import net.jalvinex.wansviewplus.databinding.ItemAiTimelineEmptyBinding
import net.jalvinex.wansviewplus.databinding.ItemAiTimelineEmptyMediumBinding

@StabilityInferred(parameters = 0)
class TimelineAdapter constructor(private val timelineMode: Int = 0) :
    ViewBindingListAdapter<TimelineModel>(diffCallBack) {
    companion object {

        /**
         * Shared by every adapter instance; the id match decides whether a row is kept or moved,
         * and full equality decides whether it is rebound.
         */
        val diffCallBack = object : DiffUtil.ItemCallback<TimelineModel>() {
            override fun areItemsTheSame(oldItem: TimelineModel, newItem: TimelineModel): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: TimelineModel, newItem: TimelineModel): Boolean {
                return oldItem == newItem
            }

        }
    }

    /**
     * Assigned by both submitList overloads just before the list is submitted, so it matches the
     * most recently submitted list.
     */
    var date: String? = null

    /**
     * Only the two standard layout ids come back from here; provideViewHolder tests for the data
     * id and uses timelineMode to pick the medium variant.
     */
    override fun layoutId(position: Int): Int {
        return if ((currentList[position] as TimelineModel).isData) {
            R.layout.item_ai_timeline_data
        } else {
            R.layout.item_ai_timeline_empty
        }
    }

    override fun provideViewHolder(parent: ViewGroup, layout: Int): ViewBindingViewHolder<TimelineModel> {
        if (layout == R.layout.item_ai_timeline_data) {
            // A timelineMode of 0 gives the standard binding, and any other value gives the medium
            // binding.
            if (timelineMode == 0) {
                return TimelineVHData(
                    ItemAiTimelineDataBinding.inflate(
                        LayoutInflater.from(
                            parent.context
                        ), parent, false
                    )
                )
            }
            return TimelineVHDataMedium(
                ItemAiTimelineDataMediumBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent, false
                )
            )
        }
        // Any layout id other than the data one lands here and gets an empty-row holder.
        if (timelineMode == 0) {
            return TimelineVHEmpty(
                ItemAiTimelineEmptyBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent, false
                )
            )
        }
        return TimelineVHEmptyMedium(
            ItemAiTimelineEmptyMediumBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent, false
            )
        )
    }

    /**
     * The date is stored first, so it is already set when the diff runs; commitCallback is passed
     * on unchanged.
     */
    fun submitList(date: String, list: List<TimelineModel>, commitCallback: Runnable) {
        this.date = date
        submitList(list, commitCallback)
    }

    fun submitList(date: String, list: List<TimelineModel>) {
        this.date = date
        submitList(list)
    }

}
