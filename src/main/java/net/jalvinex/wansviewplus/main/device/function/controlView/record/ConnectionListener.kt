/*
 * Reacts to a successful link by running PortSetupAction on a new background thread, and ignores
 * connection failures.
 */
package net.jalvinex.wansviewplus.main.device.function.controlView.record

import kotlin.concurrent.thread
import net.jalvinex.wansviewplus.support.core.bean.LinkInfo

class ConnectionListener internal constructor(private val view: RecordControlWebView) : LinkInfo.MessageCallback {
    override fun onConnectFail(msg: String?, code: Int) {}
    override fun onConnectSuccess(info: LinkInfo?) {
        thread(block = PortSetupAction(view))
    }

}
