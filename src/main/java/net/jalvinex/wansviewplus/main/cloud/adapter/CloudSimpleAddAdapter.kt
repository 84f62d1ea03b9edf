/*
 * Shows a list of cloud storage orders, one row each, with a plan name and icon, a status label,
 * the days left and a device count against the order's limit. The status comes from three checks
 * that compare the order's status code with the current time. The days left count toward either
 * the PayPal next billing time or the end of validity. A full order's button opens HomeActivity,
 * and any other order's button passes the order id to the listener. Each holder keeps the layout's
 * default text colour and button text so that recycled rows can be restored.
 */
package net.jalvinex.wansviewplus.main.cloud.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.main.home.HomeActivity
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStorageOrderBean

class CloudSimpleAddAdapter : RecyclerView.Adapter<CloudSimpleAddAdapter.SimpleAddHolder>() {
    /**
     * Assigned in onCreateViewHolder, which RecyclerView runs before any bind, and then used by
     * binding and by the click handler.
     */
    private lateinit var context: Context
    /**
     * Each assignment redraws the whole list, and null shows no rows.
     */
    var orders: List<CloudStorageOrderBean.CloudStorageOrder>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    var listener: OnOrderSelectListener? = null

    private fun isUnsubscribed(info: CloudStorageOrderBean.CloudStorageOrder): Boolean {
        return TextUtils.equals(info.status, "2")
    }

    /**
     * Needs status "3" with the end already past. A status "3" order whose end is still ahead
     * matches none of the three checks, so its label is left blank.
     */
    private fun isExpired(info: CloudStorageOrderBean.CloudStorageOrder): Boolean {
        return TextUtils.equals(info.status, "3") && info.validTsEnd < System.currentTimeMillis()
    }

    private fun isInUse(info: CloudStorageOrderBean.CloudStorageOrder): Boolean {
        return TextUtils.equals(info.status, "1")
                && info.validTsEnd > System.currentTimeMillis()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleAddHolder {
        context = parent.context
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_cloud_simple_add, parent, false)
        return SimpleAddHolder(view)
    }

    override fun getItemCount(): Int = orders?.size ?: 0

    override fun onBindViewHolder(holder: SimpleAddHolder, position: Int) {
        // The !! holds because getItemCount returns 0 while orders is null, so no bind happens
        // then.
        val order = orders!![position]
        // Level codes "0" to "5" each pick a string and an icon. Any other code, for example "7",
        // gets the basic_plus text with the basic icon.
        var name = if (TextUtils.equals(order.level, "0")) {
            context.getString(R.string.cloud_plan_basic_single).also { holder.iconView.setImageResource(R.mipmap.ic_cloud_storage_plan_basic) }
        } else if (TextUtils.equals(order.level, "1")) {
            context.getString(R.string.cloud_plan_basic).also { holder.iconView.setImageResource(R.mipmap.ic_cloud_storage_plan_basic) }
        } else if (TextUtils.equals(order.level, "2")) {
            context.getString(R.string.cloud_plan_extended).also { holder.iconView.setImageResource(R.mipmap.ic_cloud_storage_plan_extence) }
        } else if (TextUtils.equals(order.level, "3")) {
            context.getString(R.string.cloud_plan_pro).also { holder.iconView.setImageResource(R.mipmap.ic_cloud_storage_plan_pro) }
        } else if (TextUtils.equals(order.level, "4")) {
            context.getString(R.string.cloud_plan_basic_plus).also { holder.iconView.setImageResource(R.mipmap.ic_cloud_storage_plan_full) }
        } else if (TextUtils.equals(order.level, "5")) {
            context.getString(R.string.cloud_plan_basic_ai).also { holder.iconView.setImageResource(R.mipmap.ic_cloud_storage_plan_ai) }
        } else {
            context.getString(R.string.cloud_plan_basic_plus).also { holder.iconView.setImageResource(R.mipmap.ic_cloud_storage_plan_basic) }
        }
        holder.nameView.text = name

        // In-use is checked first. A status "1" order whose end has passed is neither unsubscribed
        // nor expired, so it also gets the blank label.
        if (isInUse(order)) {
            holder.stateView.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary_80))
            holder.stateView.setText(R.string.cloud_plan_in_use)
        } else {
            if (isUnsubscribed(order)) {
                holder.stateView.setBackgroundColor(ContextCompat.getColor(context, R.color.gesture_error_inner_red))
                holder.stateView.setText(R.string.cloud_plan_unsubscribed)
            } else if (isExpired(order)) {
                holder.stateView.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_third))
                holder.stateView.setText(R.string.cloud_plan_expired)
            } else {
                // Clearing both fields matters because a recycled holder may still show a label
                // from an earlier row.
                holder.stateView.setBackgroundColor(Color.TRANSPARENT)
                holder.stateView.text = ""
            }
        }

        // The PayPal billing time is used only when it is positive and the plan is not prepay.
        // Otherwise validTsEnd is the deadline.
        val isPrepay = TextUtils.equals(order.product.buyMode, "prepay")
        val expiredTs = if (order.paypal != null && order.paypal.nextBillingTs > 0 && !isPrepay) {
            order.paypal.nextBillingTs
        } else order.validTsEnd
        // Millisecond difference divided by 86,400,000 with integer division, so 2.5 days left
        // shows 2, and a deadline already past gives zero or a negative count.
        val diffDays = (expiredTs - System.currentTimeMillis()) / (1000 * 3600 * 24)
        val fDays = String.format(context.getString(R.string.cloud_storage_rolling_days_match), diffDays)
        holder.periodView.text = fDays
        val cameras = "${order.devices.size}/${order.limitDevices}"
        holder.timeView.text = cameras

        // "Full" means the device count, as text, equals limitDevices exactly. For example, 3
        // devices against a limit of "3" turns the count red and changes the button text.
        if (TextUtils.equals(order.devices.size.toString(), order.limitDevices)) {
            holder.timeView.setTextColor(ContextCompat.getColor(context, R.color.red_dot))
            holder.joinButton.text = context.getString(R.string.add_go_to_settings)
        } else {
            // Puts back the defaults captured when the holder was built, undoing any red text left
            // from an earlier full row.
            holder.timeView.setTextColor(holder.timeColors)
            holder.joinButton.text = holder.joinText
        }

        // The click repeats the same full check on the order captured at bind time.
        holder.joinButton.setOnClickListener {
            if (TextUtils.equals(order.devices.size.toString(), order.limitDevices)) {
                HomeActivity.start(context, 2)
            } else {
                listener?.onOrderSelected(order._id)
            }
        }
    }

    class SimpleAddHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(R.id.tv_name)
        val iconView: ImageView = itemView.findViewById(R.id.iv_name)
        val timeView: TextView = itemView.findViewById(R.id.tv_time)
        val periodView: TextView = itemView.findViewById(R.id.tv_period)
        val joinButton: AppCompatButton = itemView.findViewById(R.id.btn_join)
        val stateView: TextView = itemView.findViewById(R.id.tv_state)
        /**
         * Read straight after inflation, before any bind changes them, so they hold the layout's
         * own defaults.
         */
        val timeColors: ColorStateList = timeView.textColors
        val joinText: CharSequence = joinButton.text
    }

    interface OnOrderSelectListener {
        fun onOrderSelected(orderId: String)
    }
}
