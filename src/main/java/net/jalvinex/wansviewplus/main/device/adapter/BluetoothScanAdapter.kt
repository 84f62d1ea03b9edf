/*
 * Lists Bluetooth devices found in a scan using ListAdapter, so new lists are diffed by device id
 * and Bluetooth address. The layoutType choice picks the inflated layout and how the name is
 * shown. Icons and names come from DeviceInfoDictionary using the product name and vendor. The
 * pair button reports the row's current position and item to the listener.
 */
package net.jalvinex.wansviewplus.main.device.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.main.device.add.bluetooth.MyBluetoothDevice
import net.jalvinex.wansviewplus.support.core.device.DeviceInfoDictionary

class BluetoothScanAdapter
    : ListAdapter<MyBluetoothDevice, BluetoothScanAdapter.BluetoothScanHolder>(BluetoothDiffer()) {

    var listener:OnPairClickListener? = null

    // 0 selects the scan layout and any other value selects the add layout. It is read when
    // holders are created and bound, so it should be set before the list is shown.
    var layoutType = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BluetoothScanHolder {
        return BluetoothScanHolder(LayoutInflater.from(parent.context)
            .inflate(if (layoutType == 0) R.layout.item_bluetooth_scan else R.layout.item_bluetooth_add_scan, parent, false))
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: BluetoothScanHolder, position: Int) {
        val item = getItem(position)

        val icon = DeviceInfoDictionary.getIconByType(item.prodName, "", item.vendor)
        val originalName = DeviceInfoDictionary.getOriginNameResByDevice(item.prodName, item.vendor)

        holder.iconView.setImageResource(icon)
        // The scan layout shows either the raw product name or the dictionary name, as
        // DeviceInfoDictionary decides. The add layout shows the dictionary name with the product
        // name on a second line.
        if (layoutType == 0) {
            if (DeviceInfoDictionary.isUseProName()) {
                holder.nameView.text = item.prodName
            } else {
                holder.nameView.setText(originalName)
            }
        } else {
            holder.nameView.setText(originalName)
            holder.prodNameView.text = item.prodName
        }

        holder.deviceIdView.text = item.deviceId

        // The holder's current position is read at click time and passed to the listener along with the item.
        holder.pairButton.setOnClickListener {
            val currentPosition = holder.adapterPosition
            if (currentPosition != RecyclerView.NO_POSITION) {
                listener?.onPairClick(currentPosition, getItem(currentPosition))
            }
        }
    }

    // Each view is typed non-null, so whichever layout is inflated must contain all five ids, or
    // building the holder fails.
    inner class BluetoothScanHolder(view: View):RecyclerView.ViewHolder(view) {
        val iconView:ImageView = view.findViewById(R.id.iv_device_model)
        val nameView:TextView = view.findViewById(R.id.tv_device_name)
        val prodNameView:TextView = view.findViewById(R.id.tv_device_prodName)
        val deviceIdView: TextView = view.findViewById(R.id.tv_device_id)
        val pairButton: AppCompatButton = view.findViewById(R.id.btn_pair)
    }

    class BluetoothDiffer: DiffUtil.ItemCallback<MyBluetoothDevice>() {
        override fun areItemsTheSame(
            oldItem: MyBluetoothDevice,
            newItem: MyBluetoothDevice
        ): Boolean {
            // Rows count as the same entry when their deviceId matches.
            return oldItem.deviceId == newItem.deviceId
        }

        override fun areContentsTheSame(
            oldItem: MyBluetoothDevice,
            newItem: MyBluetoothDevice
        ): Boolean {
            // Contents count as unchanged when the Bluetooth addresses match, and two null devices
            // also match. A row whose product name changes but whose address stays the same is
            // therefore not rebound.
            return oldItem.device?.address == newItem.device?.address
        }
    }

    interface OnPairClickListener {
        fun onPairClick(position:Int, device: MyBluetoothDevice)
    }
}
