/*
 * Holds a CustomViewContract view as a RecyclerView row. bind passes each item to the view's
 * setData, and the constructor's cast requires the contract object to also be a View.
 */
package net.jalvinex.base.recycleview

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import net.jalvinex.base.customview.CustomViewContract
import net.jalvinex.base.viewmodel.BaseCustomViewModel

/**
 * <p>自定义recyclerview的viewholder</p>
 */
class BaseViewHolder(private val customView: CustomViewContract<*>) : RecyclerView.ViewHolder(customView as View) {
    fun bind(item: BaseCustomViewModel) {
        customView.setData(item)
    }

    fun getCustomView(): CustomViewContract<*> {
        return customView
    }
}
