/*
 * Drives a CloudNewFragment's refreshing indicator from web page events: starting a page turns it
 * on, and finishing turns it off.
 */
package net.jalvinex.wansviewplus.main.cloud

import webview.WebPageListener

class WebRefreshCallback(private val fragment: CloudNewFragment) : WebPageListener {
    override fun pageStarted(url: String?) {
        fragment.setRefreshing(true)
    }

    override fun pageFinished(url: String?) {
        fragment.setRefreshing(false)
    }

    override fun reStartUrl(url: String?) {

    }

    override fun showTitle(isShow: Boolean) {

    }

    override fun updateTitle(title: String) {
    }

    /**
     * An error also turns the indicator off, so a failed load doesn't leave it spinning.
     */
    override fun onError() {
        fragment.setRefreshing(false)
    }

    override fun updateStatusColor(color: Int) {

    }
}
