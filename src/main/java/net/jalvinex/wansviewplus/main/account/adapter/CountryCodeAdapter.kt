/*
 * Shows a list of country dial codes in a RecyclerView and reports row taps to an optional
 * listener. setCountryCodes swaps in a whole new list and redraws every row. onCreateViewHolder
 * inflates a row layout, and onBindViewHolder fills it with name, "+code" and selection styling.
 */
package net.jalvinex.wansviewplus.main.account.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.support.core.bean.CountryCodesBean

class CountryCodeAdapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The list passed to setCountryCodes is kept as given. It starts empty, so getItemCount
     * returns 0 until data is set.
     */
    private var countryCodes: List<CountryCodesBean> = arrayListOf()
    private var itemClickListener: OnItemClickListener? = null

    fun interface OnItemClickListener {
        fun onItemClick(position: Int, itemData: CountryCodesBean)
    }

    fun setOnItemClickListener(itemClickListener: OnItemClickListener?) {
        this.itemClickListener = itemClickListener
    }

    fun setCountryCodes(countryCodes: List<CountryCodesBean>) {
        this.countryCodes = countryCodes
        // The whole list is replaced, so every row is redrawn with no per-item diffing.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return countryCodes.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The bean is read by adapterPosition, while the click handler below reports the position
        // argument of this bind.
        val bean = countryCodes[viewHolder.adapterPosition]
        if (viewHolder is CountryCodeViewHolder) {
            viewHolder.countryNameView.text = bean.countryName
            // For example, a code of "86" is shown as "+86".
            viewHolder.codeView.text = "+${bean.code}"
            // INVISIBLE rather than GONE keeps the icon's space, so unselected rows stay aligned
            // with the selected one.
            viewHolder.selectedIcon.visibility = if (bean.isSelected) View.VISIBLE else View.INVISIBLE
            // The typeface is set in both branches because a recycled holder would otherwise keep
            // the bold text of the row it showed before.
            if (bean.isSelected) {
                viewHolder.countryNameView.typeface = Typeface.DEFAULT_BOLD
                viewHolder.codeView.typeface = Typeface.DEFAULT_BOLD
            } else {
                viewHolder.countryNameView.typeface = Typeface.DEFAULT
                viewHolder.codeView.typeface = Typeface.DEFAULT
            }
            // Each bind replaces the click listener left from the holder's previous row. A tap
            // does nothing while no item listener is registered.
            viewHolder.itemView.setOnClickListener { view ->
                if (itemClickListener != null) {
                    itemClickListener!!.onItemClick(position, bean)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.item_country_code, parent, false)
        return CountryCodeViewHolder(view)
    }

    private inner class CountryCodeViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val selectedIcon: ImageView = itemView.findViewById(R.id.iv_selected)
        val countryNameView: TextView = itemView.findViewById(R.id.tv_country)
        val codeView: TextView = itemView.findViewById(R.id.tv_code)

    }
}
