/*
 * Shows one add-device entry with the small AJ layout: the base view inflates the layout whose id
 * is returned here, and each setDataToView call passes the AddDeviceViewModel to the data binding,
 * which fills the views.
 */
package net.jalvinex.wansviewplus.main.device.widget

import android.content.Context
import android.view.View
import net.jalvinex.base.customview.BaseCustomView
import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.AddDeviceViewModel
import net.jalvinex.wansviewplus.databinding.ItemAddDeviceAjSmallBinding

class AddDeviceAjViewSmall(context: Context) :
    BaseCustomView<ItemAddDeviceAjSmallBinding, AddDeviceViewModel>(context) {

    override fun onRootClick(view: View) {
        // Clicks are not handled by this item.
    }

    override fun getViewLayoutId(): Int {
        return R.layout.item_add_device_aj_small
    }

    override fun setDataToView(data: AddDeviceViewModel) {
        mDataBinding.setViewModel(data)
    }
}
