/*
 * Shows a list of timeline entries in which each row carries its own selection flag on the model.
 * A row click comes from the view holder through a lambda. It flips isSelect, redraws that row,
 * then calls the optional no-argument onItemClick. The callback carries no data, so hasSelected
 * and hasUnselected report the state. selectAll and unselectAll change the models in currentList
 * in place.
 */
package net.jalvinex.wansviewplus.main.device.replay.edit

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import net.jalvinex.base.adapter.ViewBindingListAdapter
import net.jalvinex.base.adapter.ViewBindingViewHolder
import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.databinding.ItemAiTimelineEditBinding

class AIReplayEditAdapter(private val onItemClick: (() -> Unit)? = null) :
    ViewBindingListAdapter<TimelineEditModel>(diffCallBack) {
    /**
     * The model is changed in place rather than replaced, so notifyItemChanged is what redraws the
     * row, at the position captured when it was bound.
     */
    private fun onItemClick(data: TimelineEditModel, position: Int) {
        data.isSelect = !data.isSelect
        notifyItemChanged(position)
        onItemClick?.invoke()
    }

    override fun layoutId(position: Int): Int {
        return R.layout.item_ai_timeline_edit
    }

    override fun provideViewHolder(parent: ViewGroup, layout: Int): ViewBindingViewHolder<TimelineEditModel> {
        val binding = ItemAiTimelineEditBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AIReplayEditViewHolder(binding) { data, position -> onItemClick(data, position) }
    }

    /**
     * Only rows that change are notified: with 5 rows, 2 of them already selected, 3 notifications
     * are sent.
     */
    fun selectAll() {
        currentList.forEachIndexed { index, model ->
            if (!model.isSelect) {
                model.isSelect = true
                notifyItemChanged(index)
            }
        }
    }

    fun unselectAll() {
        currentList.forEachIndexed { index, model ->
            if (model.isSelect) {
                model.isSelect = false
                notifyItemChanged(index)
            }
        }
    }

    fun hasSelected(): Boolean {
        return currentList.firstOrNull { it.isSelect } != null
    }

    /**
     * Like hasSelected, this returns false on an empty list, so an empty list reports neither
     * case.
     */
    fun hasUnselected(): Boolean {
        return currentList.firstOrNull { !it.isSelect } != null
    }

    companion object {
        val diffCallBack = object : DiffUtil.ItemCallback<TimelineEditModel>() {
            override fun areItemsTheSame(oldItem: TimelineEditModel, newItem: TimelineEditModel): Boolean {
                // Rows match by id; two rows whose ids are both null count as the same item.
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: TimelineEditModel, newItem: TimelineEditModel): Boolean {
                // Data class equality compares every constructor property, isSelect included.
                return oldItem == newItem
            }
        }
    }
}
