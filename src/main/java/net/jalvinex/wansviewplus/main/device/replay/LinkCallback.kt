/*
 * Bridges a camera connection callback into a suspended coroutine: on either outcome it
 * unregisters the device's message callback and then resumes the continuation with a LinkInfo.
 */
package net.jalvinex.wansviewplus.main.device.replay

import kotlinx.coroutines.CancellableContinuation
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.core.bean.LinkInfo

class LinkCallback(
    private val deviceId: String,
    private val cont: CancellableContinuation<LinkInfo>
) : LinkInfo.MessageCallback {

    override fun onConnectFail(deviceId: String, resultCode: Int) {
        MainApplication.application.cameraChannelHelper
            .removeMessageCallback(deviceId)
        val linkInfo = LinkInfo(deviceId, null)
        // A failure still resumes normally rather than throwing, with status 2 and the reported
        // result code.
        linkInfo.status = 2
        linkInfo.resultCode = resultCode
        cont.resume(linkInfo, ConnectFailResumer)
    }

    override fun onConnectSuccess(linkInfo: LinkInfo) {
        MainApplication.application.cameraChannelHelper
            .removeMessageCallback(deviceId)
        cont.resume(linkInfo, ConnectSuccessResumer)
    }
}
