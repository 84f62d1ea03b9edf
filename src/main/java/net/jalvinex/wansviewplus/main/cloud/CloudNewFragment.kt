package net.jalvinex.wansviewplus.main.cloud

import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/** The cloud page; its pull-to-refresh indicator follows the web page loading. */
open class CloudNewFragment : Fragment() {
    var refreshLayout: SwipeRefreshLayout? = null

    fun setRefreshing(refreshing: Boolean) {
        refreshLayout?.isRefreshing = refreshing
    }
}
