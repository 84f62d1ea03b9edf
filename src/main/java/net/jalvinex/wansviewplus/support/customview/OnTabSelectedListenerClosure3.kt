/*
 * Tab callback with an empty invoke body for any tab.
 */
package net.jalvinex.wansviewplus.support.customview

import com.google.android.material.tabs.TabLayout

object OnTabSelectedListenerClosure3 : (TabLayout.Tab?) -> Unit {

    override fun invoke(tab: TabLayout.Tab?) {
    }
}
