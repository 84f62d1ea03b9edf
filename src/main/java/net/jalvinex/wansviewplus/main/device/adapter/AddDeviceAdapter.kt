/*
 * Shows add-device entries as custom views wrapped in BaseViewHolder. The view type picks the
 * small or the big view depending on which service ServiceConfig reports. Each bind gives the view
 * model to the holder and installs an action listener that passes any view action on as a device
 * click.
 */
package net.jalvinex.wansviewplus.main.device.adapter

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import net.jalvinex.base.customview.ActionListener
import net.jalvinex.base.customview.CustomViewContract
import net.jalvinex.base.recycleview.BaseViewHolder
import net.jalvinex.base.viewmodel.BaseCustomViewModel
import net.jalvinex.wansviewplus.AddDeviceViewModel
import net.jalvinex.wansviewplus.main.device.widget.AddDeviceViewBig
import net.jalvinex.wansviewplus.main.device.widget.AddDeviceViewSmall
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig

/**
 * Add Device Adapter
 */
class AddDeviceAdapter : RecyclerView.Adapter<BaseViewHolder>() {

    companion object{
        const val maxItems = 8
    }

    var itemClickListener: OnDeviceClickListener? = null

    /**
     * The JvmName annotations name the accessors devices() on the JVM, so they don't clash with
     * the explicit setDevices method below, which goes through this setter and redraws the list.
     */
    @get:JvmName("devices") @set:JvmName("devices")
    var devices:ArrayList<AddDeviceViewModel>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    fun setDevices(list: ArrayList<AddDeviceViewModel>?) {
        devices = list
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Uses adapterPosition rather than the position argument. A fresh listener replaces the
        // old one on every bind, so a recycled view reports only its current item.
        devices?.let {
            val item = devices!![holder.adapterPosition]
            holder.bind(item)
            holder.getCustomView().setActionListener(object: ActionListener {
                override fun onAction(action: String, view: View, viewModel: BaseCustomViewModel) {
                    // The action name and view are ignored. The view model is cast back to
                    // AddDeviceViewModel, which assumes the custom view returns the model it was
                    // bound with.
                    itemClickListener?.onDeviceClick(viewModel as AddDeviceViewModel)
                }
            })
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Type 1 builds the small view. Type 2, and any other type, builds the big view.
        return when(viewType) {
            1 -> {
                BaseViewHolder(AddDeviceViewSmall(parent.context))
            }
            2 -> {
                BaseViewHolder(AddDeviceViewBig(parent.context))
            }
            else-> {
                BaseViewHolder(AddDeviceViewBig(parent.context))
            }
        }
    }

    override fun getItemCount(): Int {
        return devices?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        // The result is the same for every position. It is -1 only while devices is null, and then
        // the count is 0, so no holder is requested.
        return if (devices != null) if (ServiceConfig.isWansview() || ServiceConfig.isFaleemi()) 1 else 2 else -1
    }

    /**
     * view click listener
     */
    interface OnDeviceClickListener {
        fun onDeviceClick(viewModel: AddDeviceViewModel)
    }
}
