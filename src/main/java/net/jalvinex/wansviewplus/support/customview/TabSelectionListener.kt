/*
 * Adapts TabLayout's three tab-change callbacks to optional lambdas: each override passes the tab,
 * which may be null, to its stored lambda and does nothing when none is set. setOnSelected fills
 * the selection slot.
 */
package net.jalvinex.wansviewplus.support.customview

import com.google.android.material.tabs.TabLayout

class TabSelectionListener : TabLayout.OnTabSelectedListener {

    private var onSelected: ((TabLayout.Tab?) -> Unit)? = null
    private var onUnselected: ((TabLayout.Tab?) -> Unit)? = null
    private var onReselected: ((TabLayout.Tab?) -> Unit)? = null

    fun setOnSelected(method: (TabLayout.Tab?) -> Unit) {
        onSelected = method
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
        onReselected?.invoke(tab)
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        onSelected?.invoke(tab)
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        onUnselected?.invoke(tab)
    }
}
