/*
 * Creates a TabSelectionListener, lets the caller configure it, then registers it on this tab
 * layout.
 */
package net.jalvinex.wansviewplus.support.customview

import com.google.android.material.tabs.TabLayout

fun TabLayout.configureTabSelection(init: (TabSelectionListener) -> Unit) {
    val listener = TabSelectionListener()
    init.invoke(listener)
    addOnTabSelectedListener(listener)
}
