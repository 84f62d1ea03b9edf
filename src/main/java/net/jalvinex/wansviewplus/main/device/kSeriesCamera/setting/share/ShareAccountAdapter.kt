/*
 * Lists the receiver accounts a device can be shared with, labelling each row by receiver type and
 * dimming rows marked gray. setReceivers replaces the whole list and redraws every row.
 * onBindViewHolder fills in text and colour and attaches a click handler. That handler passes
 * non-gray receivers to the listener given through setItemClickListener.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.share

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.support.core.bean.device.ReceiverBean

class ShareAccountAdapter(private var context: Context) :
    RecyclerView.Adapter<ShareAccountAdapter.AccountHolder>() {

    private var itemClickListener: OnItemClickListener? = null
    /**
     * Starts as an empty list rather than null, so getItemCount returns 0 before setReceivers is
     * called.
     */
    private var receivers: List<ReceiverBean> = ArrayList()

    /**
     * Clicks on gray receivers are dropped, and with no listener set any click does nothing.
     */
    private fun onAccountClick(holderPosition: Int, view: View) {
        if (receivers[holderPosition].isGray) return
        itemClickListener?.onAccountSelected(receivers[holderPosition])
    }


    override fun onBindViewHolder(holder: AccountHolder, position: Int) {
        var receiverName = when(receivers[position].receiverType) {
            "phone" -> context.getString(R.string.login_phone) + ":" + receivers[position].receiverName
            "email" -> context.getString(R.string.login_email) + ":" + receivers[position].receiverName
            "ally" -> context.getString(R.string.set_share_third_account) + ":" + receivers[position].receiverName
            else -> receivers[position].receiverName
        }

        holder.nameView.text = receiverName

        // Both branches set a colour because holders are recycled, and a reused row would
        // otherwise keep the previous receiver's colour.
        if (receivers[position].isGray) {
            holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.gray_third))
        }else {
            holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.gray_first))
        }

        // The lambda captures the bind-time position, which stays valid because setReceivers
        // rebinds all rows after a list change.
        holder.rootView.setOnClickListener { view ->
            onAccountClick(position, view)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_share_account, parent, false)
        return AccountHolder(view)
    }

    fun setItemClickListener(listener: OnItemClickListener?) {
        itemClickListener = listener
    }

    fun setReceivers(data: List<ReceiverBean>) {
        receivers = data
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return receivers.size
    }

    class AccountHolder(item: View) : RecyclerView.ViewHolder(item) {

        val rootView = item
        val nameView = item.findViewById<View>(R.id.tv_user_name) as TextView

    }

    /**
     * Implemented by the screen that reacts to an account choice; it only ever receives non-gray
     * receivers.
     */
    public interface OnItemClickListener {
        fun onAccountSelected(receiver: ReceiverBean)
    }
}
