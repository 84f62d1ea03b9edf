/*
 * Shows one row per SIM entry, using the layout_sims_config_view layout. SimsViewHolder looks up
 * each row's child views once, and onBindViewHolder reaches them through its getters. For each
 * row, binding picks one of three display states: no ICCID means no card, an ICCID with an empty
 * src shows every field as unknown, and anything else shows the full details. A tap on a row's
 * enable text reaches the registered OnSimClickListener as that row's position. The web button
 * opens the entry's webMgtUrl through H5Launcher. setSims swaps in a new list and rebinds every
 * row.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView
import h5.H5Launcher
import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.support.core.bean.SimsBean
import net.jalvinex.wansviewplus.support.customview.TextViewItem

class SimsConfigAdapter(private val context: Context, private var sims: List<SimsBean>) : RecyclerView.Adapter<SimsConfigAdapter.SimsViewHolder>() {
    /**
     * Stays null until setOnSimClickListener is called, and enable taps do nothing while it is
     * null because of the safe call in onEnableClicked.
     */
    private var listener: OnSimClickListener? = null

    fun getSims(): List<SimsBean> = sims

    override fun onBindViewHolder(holder: SimsViewHolder, positionIn: Int) {
        val position = positionIn
        val data = sims.get(position)
        // Only rows 0 and 1 get a card label, so a third or later row keeps whatever text its view
        // already held.
        when (position) {
            0 -> holder.getEnableCardText()?.setText(R.string.set_sim_card_1)
            1 -> holder.getEnableCardText()?.setText(R.string.set_sim_card_2)
        }

        // The enable controls and the divider line are shown only when the list holds more than
        // one entry. When shown, an entry with enable == 1 gets the enabled label, and any other
        // value gets the tappable enable text.
        if (itemCount > 1) {
            holder.getEnableLayout()?.visibility = View.VISIBLE
            holder.getItemLine()?.visibility = View.VISIBLE
            if (data.enable == 1) {
                holder.getEnableText()?.visibility = View.GONE
                holder.getEnabledText()?.visibility = View.VISIBLE
            } else {
                holder.getEnableText()?.visibility = View.VISIBLE
                holder.getEnabledText()?.visibility = View.GONE
            }
        } else {
            holder.getEnableLayout()?.visibility = View.GONE
            holder.getItemLine()?.visibility = View.GONE
        }

        // TextUtils.isEmpty is true for both null and "", so either value counts as no card
        // inserted. In that case the status reads set_sim_no and the other items are blanked.
        if (TextUtils.isEmpty(data.iccid)) {
            holder.getStatusItem()?.setStatus(context.getString(R.string.set_sim_no))
            holder.getSignalItem()?.setRightImage(0)
            holder.getNetworkModeItem()?.setStatus("")
            holder.getOperatorItem()?.setStatus("")
            holder.getServiceStatusItem()?.setStatus("")
            holder.getIccidItem()?.setStatus("")
            holder.getGoWebButton()?.visibility = View.GONE
            holder.getUnofficialText()?.visibility = View.GONE
        } else {
            // An ICCID is present but src is null or empty, so every item shows set_unknown and
            // the extra controls stay hidden.
            if (TextUtils.isEmpty(data.src)) {
                holder.getSignalItem()?.setRightImage(0)
                holder.getStatusItem()?.setStatus(context.getString(R.string.set_unknown))
                holder.getNetworkModeItem()?.setStatus(context.getString(R.string.set_unknown))
                holder.getOperatorItem()?.setStatus(context.getString(R.string.set_unknown))
                holder.getServiceStatusItem()?.setStatus(context.getString(R.string.set_unknown))
                holder.getIccidItem()?.setStatus(context.getString(R.string.set_unknown))
                holder.getGoWebButton()?.visibility = View.GONE
                holder.getUnofficialText()?.visibility = View.GONE
            } else {
                // Status 1 maps to normal and status 2 to unusual. Status 0 and any other value
                // (for example 7) both show unknown.
                when (data.status) {
                    0 -> holder.getStatusItem()?.setStatus(context.getString(R.string.set_unknown))
                    1 -> holder.getStatusItem()?.setStatus(context.getString(R.string.set_sim_normal))
                    2 -> holder.getStatusItem()?.setStatus(context.getString(R.string.set_sim_unusual))
                    else -> holder.getStatusItem()?.setStatus(context.getString(R.string.set_unknown))
                }

                // A disabled card always shows the zero-bar icon, whatever its cellularSignal is.
                // For an enabled card, values 0 through 4 pick the matching icon and any other
                // value sets no image.
                if (data.enable == 1) {
                    when (data.cellularSignal) {
                        0 -> holder.getSignalItem()?.setRightImage(R.mipmap.ic_4g_signal_0)
                        1 -> holder.getSignalItem()?.setRightImage(R.mipmap.ic_4g_signal_1)
                        2 -> holder.getSignalItem()?.setRightImage(R.mipmap.ic_4g_signal_2)
                        3 -> holder.getSignalItem()?.setRightImage(R.mipmap.ic_4g_signal_3)
                        4 -> holder.getSignalItem()?.setRightImage(R.mipmap.ic_4g_signal_4)
                    }
                } else {
                    holder.getSignalItem()?.setRightImage(R.mipmap.ic_4g_signal_0)
                }

                holder.getNetworkModeItem()?.setStatus(data.networkMode)
                holder.getOperatorItem()?.setStatus(data.carrier)
                // In this detailed state the service-status item is hidden rather than filled in.
                holder.getServiceStatusItem()?.visibility = View.GONE
                holder.getIccidItem()?.setStatus(data.iccid)
                // The web button appears only when webMgtUrl is neither null nor empty.
                if (TextUtils.isEmpty(data.webMgtUrl)) {
                    holder.getGoWebButton()?.visibility = View.GONE
                } else {
                    holder.getGoWebButton()?.visibility = View.VISIBLE
                }

                // The unofficial hint is hidden when the source contains "1p".
                if (!data.src.contains("1p"))
                    holder.getUnofficialText()?.visibility = View.VISIBLE
                else
                    holder.getUnofficialText()?.visibility = View.GONE
            }
        }

        // This runs on every bind, whichever display branch ran above.
        holder.getIccidItem()?.setStatusSelectable()

        // Both listeners are set again on every bind. They capture this bind's position and data,
        // so a recycled holder reports the row it currently shows.
        holder.getEnableText()?.setOnClickListener {
            onEnableClicked(position, it)
        }

        holder.getGoWebButton()?.setOnClickListener {
            openWebManagement(data, it)
        }
    }

    /**
     * Opens the entry's webMgtUrl with set_4g_iot_card as the page title.
     */
    private fun openWebManagement(data: SimsBean, view: View) {
        H5Launcher.openWebPage(context, data.webMgtUrl, context.getString(R.string.set_4g_iot_card), false)
    }

    /**
     * Passes the row position on to the listener and does nothing when no listener is registered.
     */
    private fun onEnableClicked(position: Int, view: View) {
        listener?.onSimClick(position)
    }

    override fun onCreateViewHolder(viewgroup: ViewGroup, i: Int): SimsViewHolder {
        // Passing the parent with attachToRoot false gives the row its layout params, while
        // leaving RecyclerView to attach the view itself.
        val itemView = LayoutInflater.from(viewgroup.context).inflate(R.layout.layout_sims_config_view, viewgroup, false)
        return SimsViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return sims.size
    }

    fun setOnSimClickListener(listener: OnSimClickListener?) {
        this.listener = listener
    }

    /**
     * Every child view is looked up once here, so binding needs no further findViewById calls.
     * Each field is nullable, and the adapter reaches them with ?. calls, so a view missing from
     * the layout is simply skipped.
     */
    class SimsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private var root: View = view
        private var enableLayout: LinearLayout? = null
        private var itemLine: View? = null
        private var enableCardText: TextView? = null
        private var enableText: TextView? = null
        private var enabledText: TextView? = null
        private var statusItem: TextViewItem? = null
        private var signalItem: TextViewItem? = null
        private var networkModeItem: TextViewItem? = null
        private var operatorItem: TextViewItem? = null
        private var serviceStatusItem: TextViewItem? = null
        private var iccidItem: TextViewItem? = null
        private var unofficialText: TextView? = null
        private var goWebButton: AppCompatButton? = null

        init {
            enableLayout = root.findViewById(R.id.ll_sim_enable)
            itemLine = root.findViewById(R.id.view_item_line)
            enableCardText = root.findViewById(R.id.tv_enable_card)
            enableText = root.findViewById(R.id.tv_enable)
            enabledText = root.findViewById(R.id.tv_enabled)
            statusItem = root.findViewById(R.id.tvi_status)
            signalItem = root.findViewById(R.id.tvi_signal)
            networkModeItem = root.findViewById(R.id.tvi_network_mode)
            operatorItem = root.findViewById(R.id.tvi_operator)
            serviceStatusItem = root.findViewById(R.id.tvi_network_service_status)
            iccidItem = root.findViewById(R.id.tvi_iccid)
            unofficialText = root.findViewById(R.id.tv_unofficial)
            goWebButton = root.findViewById(R.id.btn_go_web)
        }

        fun getGoWebButton(): AppCompatButton? = goWebButton

        fun getEnableText(): TextView? = enableText

        fun getEnableCardText(): TextView? = enableCardText

        fun getEnabledText(): TextView? = enabledText

        fun getItemLine(): View? = itemLine

        fun getEnableLayout(): LinearLayout? = enableLayout

        fun getUnofficialText(): TextView? = unofficialText

        fun getIccidItem(): TextViewItem? = iccidItem

        fun getNetworkModeItem(): TextViewItem? = networkModeItem

        fun getOperatorItem(): TextViewItem? = operatorItem

        fun getSignalItem(): TextViewItem? = signalItem

        fun getStatusItem(): TextViewItem? = statusItem

        fun getServiceStatusItem(): TextViewItem? = serviceStatusItem
    }

    /**
     * Replaces the whole list reference and redraws every row through notifyDataSetChanged,
     * without comparing old and new entries.
     */
    fun setSims(data: List<SimsBean>) {
        sims = data
        notifyDataSetChanged()
    }

    /**
     * Receives the adapter position captured when the tapped row was last bound.
     */
    interface OnSimClickListener {
        fun onSimClick(position: Int)
    }

}
