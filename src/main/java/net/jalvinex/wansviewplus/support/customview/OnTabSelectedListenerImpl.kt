/*
 * Lets a TabLayout take its selection handler as a block: the extension builds a listener, runs
 * the block on it to store the handler, then registers it; unselect and reselect events do
 * nothing.
 */
package net.jalvinex.wansviewplus.support.customview

import com.google.android.material.tabs.TabLayout

/** Tab listener built in a block: `addOnTabSelectedListenerImpl { onTabSelected { tab -> } }`. */
class OnTabSelectedListenerImpl : TabLayout.OnTabSelectedListener {
    private var selected: ((TabLayout.Tab?) -> Unit)? = null

    fun onTabSelected(block: (TabLayout.Tab?) -> Unit) {
        selected = block
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        selected?.invoke(tab)
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {}

    override fun onTabReselected(tab: TabLayout.Tab?) {}
}

fun TabLayout.addOnTabSelectedListenerImpl(init: OnTabSelectedListenerImpl.() -> Unit) {
    addOnTabSelectedListener(OnTabSelectedListenerImpl().apply(init))
}
