/*
 * Shows a list of AddDeviceEntry values as two kinds of rows: section titles and device cards.
 * Assigning mData redraws the whole list, getItemViewType picks the row kind from each entry's
 * isTitle(), onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it in. A
 * click on a device card passes that card's entry to onItemClickListener.
 */
package net.jalvinex.wansviewplus.main.device.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.main.device.add.config.AddDeviceEntry
import ext.hide
import ext.show

/**
 * <p>新设备列表
 */
class AddDeviceNewAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
	companion object {
		private const val ADD_DEVICE_VIEW_ITEM = 1
		private const val ADD_DEVICE_VIEW_TITLE = 2
	}

	/**
	 * Only assigning a new list triggers the refresh; changing the current list in place does not
	 * notify the RecyclerView.
	 */
	var mData: ArrayList<AddDeviceEntry>? = null
		set(value) {
			field = value
			notifyDataSetChanged()
		}

	var onItemClickListener: OnItemClickListener? = null
	override fun getItemCount(): Int {
		return mData?.size ?: 0
	}

	override fun getItemViewType(position: Int): Int {
		// Returns -1 only when mData is null, but then getItemCount is 0, so no rows are asked
		// for.
		return if (mData == null) -1 else if (mData!![position].isTitle()) ADD_DEVICE_VIEW_TITLE else ADD_DEVICE_VIEW_ITEM
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		if (holder.itemViewType == ADD_DEVICE_VIEW_ITEM) {
			holder as AddDeviceViewItem
			val entry = mData?.get(position)
			entry?.imageRes()?.let {
				holder.model.setImageResource(it)
			}
			entry?.let {
				// Both branches are needed because a recycled holder keeps the badge visibility
				// from the entry it showed before.
				if (it.isNew()) holder.new.show() else holder.new.hide()
			}
			holder.brand.text = entry?.brand() ?: ""
			holder.prodName.text = entry?.prodName() ?: ""
			// The listener is read when the click happens, so a listener set after binding still
			// receives clicks. The entry is the one captured when the row was bound.
			holder.card.setOnClickListener {
				onItemClickListener?.let {onItemClickListener ->
					onItemClickListener.onItemClick(entry!!)
				}
			}
		} else if (holder.itemViewType == ADD_DEVICE_VIEW_TITLE) {
			val entry = mData?.get(position)
			entry?.let {
				val res = it.titleRes()
				(holder as AddDeviceViewTitle).title.setText(res)
			}
		}
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		return when (viewType) {
			ADD_DEVICE_VIEW_ITEM -> {
				val view = LayoutInflater.from(parent.context)
					.inflate(R.layout.item_add_device_item, parent, false)
				AddDeviceViewItem(view)
			}
			ADD_DEVICE_VIEW_TITLE -> {
				val view = LayoutInflater.from(parent.context)
					.inflate(R.layout.item_add_device_item_title, parent, false)
				AddDeviceViewTitle(view)
			}
			else -> {
				val view = LayoutInflater.from(parent.context)
					.inflate(R.layout.item_add_device_item_title, parent)
				AddDeviceViewTitle(view)
			}

		}
	}

	class AddDeviceViewItem internal constructor(view: View) : RecyclerView.ViewHolder(view) {
		val model: ImageView = view.findViewById(R.id.iv_device_model)
		val brand: TextView = view.findViewById(R.id.tv_device_brand)
		val prodName: TextView = view.findViewById(R.id.tv_device_prod)
		val card: FrameLayout = view.findViewById(R.id.card)
		val new: ImageView = view.findViewById(R.id.iv_new)
	}

	class AddDeviceViewTitle internal constructor(view: View) : RecyclerView.ViewHolder(view) {
		val title: TextView = view.findViewById(R.id.tv_title)
	}

	/**
	 * Implemented by the screen that hosts the list, to receive the device entry that was tapped.
	 */
	interface OnItemClickListener {
		fun onItemClick(data: AddDeviceEntry)
	}
}
