/*
 * Shows a device's timing entries in a RecyclerView and gives each row's view holder the device
 * id, the list type and one DeviceApiUnit that every holder from this adapter shares. List updates
 * are diffed by the companion callback. It matches rows by their no value and redraws a row when
 * the entry as a whole is no longer equal.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.baby

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import net.jalvinex.base.adapter.ViewBindingListAdapter
import net.jalvinex.base.adapter.ViewBindingViewHolder
import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.databinding.LayoutBabyTimingItemBinding
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit
import net.jalvinex.wansviewplus.support.core.bean.Timings

class TimingAdapter(deviceId: String, type: Int) :
    ViewBindingListAdapter<Timings>(
        diffCallBack
    ) {

    /**
     * Created on the first provideViewHolder call from that parent's context and reused after
     * that, so every row of this adapter uses the same instance.
     */
    private var deviceApiUnit: DeviceApiUnit? = null
    private val deviceId: String = deviceId
    private val type: Int = type

    /**
     * Returns the same layout for every position, so the list has a single view type.
     */
    override fun layoutId(position: Int): Int {
        return R.layout.layout_baby_timing_item
    }

    override fun provideViewHolder(
        parent: ViewGroup,
        layout: Int
    ): ViewBindingViewHolder<Timings> {
        if (deviceApiUnit == null) {
            deviceApiUnit = DeviceApiUnit(parent.context)
        }
        return TimingViewHolder(
            LayoutBabyTimingItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            ), deviceId, type, deviceApiUnit!!
        )
    }

    companion object {
        fun createFeedReminderAdapter(deviceId: String): TimingAdapter {
            return TimingAdapter(deviceId, TimingListActivity.TYPE_FEED_REMINDER)
        }

        fun createNightLightAdapter(deviceId: String): TimingAdapter {
            return TimingAdapter(deviceId, TimingListActivity.TYPE_NIGHT_LIGHT)
        }

        /**
         * Public view of the same callback object that is passed to the superclass constructor.
         */
        val diffCallback: DiffUtil.ItemCallback<Timings>
            get() = diffCallBack

        private val diffCallBack = object : DiffUtil.ItemCallback<Timings>() {
            override fun areItemsTheSame(oldItem: Timings, newItem: Timings): Boolean {
                // Entries with equal no count as the same row. A timing edited under the same no
                // is rebound in place rather than removed and reinserted, and areContentsTheSame
                // then relies on Timings equality to decide whether it redraws.
                return oldItem.no == newItem.no
            }

            override fun areContentsTheSame(oldItem: Timings, newItem: Timings): Boolean {
                return oldItem == newItem
            }
        }
    }
}
