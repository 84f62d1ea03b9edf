/*
 * Sends the local answer to a received offer. When the answer is created, it becomes the peer
 * connection's local description and goes out through AppComponents as JSON with type "answer",
 * the SDP text and the signed-in account's region under "country". answerCall starts this after
 * handleOffer.
 */
package net.jalvinex.wansviewplus.webrtc

import app.cache.SigninManager
import webrtc.AppComponents
import log.Logger2
import net.jalvinex.wansviewplus.webrtc.WebRTCTrickleWorker.Companion.TAG
import org.json.JSONException
import org.json.JSONObject
import org.webrtc.PeerConnection
import org.webrtc.SessionDescription

class CreateAnswerObserver(
    private val peerConnection: PeerConnection
) :
    WebRTCTrickleWorker.SdpLogObserver() {
        override fun onCreateSuccess(description: SessionDescription?) {
            Logger2.info(
                TAG,
                "Create answer success：${description?.description}"
            )
            // Setting is asynchronous and its outcome is only logged by a plain SdpLogObserver, so
            // the answer is sent without waiting for it.
            peerConnection.setLocalDescription(WebRTCTrickleWorker.SdpLogObserver(), description)
            val json = JSONObject()
            try {
                json.put("type", "answer")
                json.put("sdp", description?.description)
                json.put(
                    "country",
                    SigninManager.getInstance().getRecentAccount().getRegion()
                )
                AppComponents.sendMessage(json)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }
