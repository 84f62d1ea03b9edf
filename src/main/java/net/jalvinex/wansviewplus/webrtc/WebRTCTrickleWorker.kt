/*
 * Runs a WebRTC connectivity test tied to an activity's lifecycle. On create it joins a signaling
 * room derived from the current minute, negotiates offer and answer with whichever peer joins,
 * trickles ICE candidates over signaling, and logs a success or failure result through
 * WebRtcStatsLogger. The signaling callbacks in signalListener and the ICE callbacks in
 * peerObserver share the connection, factory, EglBase and data channel fields, and they recreate
 * the connection on demand. An ICE failure triggers up to three restarts before failure is
 * reported, and the reported flag keeps a second result from being logged. release tears
 * everything down on destroy, on a full room or when the timer expires.
 */
package net.jalvinex.wansviewplus.webrtc

import android.app.Activity
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.cache.SigninManager
import webrtc.AppComponents
import app.webrtc.RegionServers
import app.webrtc.WebRtcStatsLogger
import com.google.gson.Gson
import log.Logger2
import net.jalvinex.wansviewplus.entity.SigninAccountInfo
import net.jalvinex.wansviewplus.support.utils.preference.SPUtil
import org.json.JSONObject
import org.webrtc.CandidatePairChangeEvent
import org.webrtc.DataChannel
import org.webrtc.DefaultVideoDecoderFactory
import org.webrtc.DefaultVideoEncoderFactory
import org.webrtc.EglBase
import org.webrtc.IceCandidate
import org.webrtc.Logging
import org.webrtc.MediaConstraints
import org.webrtc.MediaStream
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory
import org.webrtc.RtpReceiver
import org.webrtc.RtpTransceiver
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription
import org.webrtc.VideoDecoderFactory
import org.webrtc.VideoEncoderFactory
import java.lang.ref.WeakReference

/**
 * Holds the Activity weakly, so context.get() may return null; in that case attach is skipped and
 * SPUtil and the factory initializer receive null.
 */
class WebRTCTrickleWorker(private val context: WeakReference<Activity>) : LifecycleObserver {

    companion object {
        /**
         * Imported by the two observer files, so all their log lines carry this tag.
         */
        internal const val TAG = "WebRTCTrickleWorker"
    }

    private var peerConnection: PeerConnection? = null
    private var peerConnectionFactory: PeerConnectionFactory? = null
    private var eglBase: EglBase? = null
    private var dataChannel: DataChannel? = null
    /**
     * Created on the main looper when ICE first reaches CONNECTED; its ticks report success and
     * its finish tears the session down.
     */
    private var callTimer: CallTimer? = null
    /**
     * Set as soon as a result is logged. Every reporting path checks it first, so a run logs at
     * most one result. onRoomFull also sets it, which suppresses the failure that release would
     * otherwise report.
     */
    private var reported = false

    /**
     * Resolved from the account's region and continent in onCreate; restart does nothing while
     * this or roomId is null.
     */
    private var signalingServer: String? = null

    /**
     * Minutes since the epoch at onCreate, reused unchanged by every restart.
     */
    private var roomId: Long? = null

    /**
     * Holds the CHECKING timestamp until CONNECTED, when it is rewritten as elapsed milliseconds.
     * For example, CHECKING at 10,000 and CONNECTED at 12,500 leaves 2,500, which the success
     * report passes as an Int. restart resets it to 0.
     */
    private var connectStartTime: Long = 0

    /**
     * Counts restarts after ICE FAILED. restart does not reset it, so it limits retries over the
     * worker's whole life; it also appears in the failure report text.
     */
    private var retryCount = 0

    /**
     * Taken from the remote peer's offer or answer and used only in the failure report text.
     */
    private var country: String? = null

    /**
     * Credentials attached to the single ICE server that createPeerConnection builds.
     */
    private val username: String = "TURN_USERNAME"
    private val password: String = "TURN_PASSWORD"
    /**
     * Updated by the signaling callbacks; onRemoteUserJoined reads it to decide whether a
     * connection closed by onRemoteUserLeave must be rebuilt.
     */
    private var workerState: WebRTCWorkerState = WebRTCWorkerState.INIT
    /**
     * Last ICE state seen by peerObserver; CallTimer ticks poll it to decide success.
     */
    private var iceConnectionState: PeerConnection.IceConnectionState = PeerConnection.IceConnectionState.CHECKING
    /**
     * Stays relay until onSelectedCandidatePairChanged classifies the chosen pair; sent with the
     * success report.
     */
    private var connectionType: String = "relay"


    /**
     * Answer side of negotiation, called by handleOffer right after the remote offer is set. It
     * creates the connection if none exists, and CreateAnswerObserver then sets the local
     * description and sends it back. The constraints are empty.
     */
    private fun answerCall() {
        try {
            Logger2.info(TAG, "Answer Call, Wait ...")
            if (peerConnection == null) {
                peerConnection = createPeerConnection()
            }
            if (peerConnection != null) {
                val mediaConstraints = MediaConstraints()
                peerConnection!!.createAnswer(
                    CreateAnswerObserver(peerConnection!!), mediaConstraints
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Offer side, started when a remote user joins the room. No local tracks are added, so the
     * mandatory constraints ask to receive audio and video, which still puts media sections in the
     * offer. CreateOfferObserver sends the result.
     */
    private fun offerCall() {
        try {
            Logger2.info(TAG, "Start Call, Wait ...")
            if (peerConnection == null) {
                peerConnection = createPeerConnection()
            }
            if (peerConnection != null) {
                val mediaConstraints = MediaConstraints()
                mediaConstraints.mandatory.add(
                    MediaConstraints.KeyValuePair(
                        "OfferToReceiveAudio",
                        "true"
                    )
                )
                mediaConstraints.mandatory.add(
                    MediaConstraints.KeyValuePair(
                        "OfferToReceiveVideo",
                        "true"
                    )
                )
                mediaConstraints.optional.add(
                    MediaConstraints.KeyValuePair(
                        "DtlsSrtpKeyAgreement",
                        "true"
                    )
                )
                peerConnection!!.createOffer(
                    CreateOfferObserver(peerConnection!!), mediaConstraints
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Sixty-second window with one-second ticks, started once ICE connects; it is inner so it can
     * read the worker's ICE state and reported flag.
     */
    private inner class CallTimer(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
        /**
         * On expiry release runs, and it logs a failure only if no tick reported success within
         * the window.
         */
        override fun onFinish() {
            release()
        }

        override fun onTick(millisUntilFinished: Long) {
            try {
                // Whole seconds remaining; for example, 49,800 ms logs 49.
                val seconds = millisUntilFinished / 1000
                Logger2.info(TAG, seconds.toString())
                // Report success once the connection has stayed up for ten seconds
                if (millisUntilFinished < 50000 && (iceConnectionState.equals(PeerConnection.IceConnectionState.CONNECTED) || iceConnectionState.equals(
                        PeerConnection.IceConnectionState.COMPLETED
                    )
                    )
                    && !reported
                ) {
                    reportResult(true)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    /**
     * Marks the run as reported before logging, so later ticks, release or ICE failures add
     * nothing. Success sends the connection type and connect duration. Failure sends a text
     * combining the account region, the remote country, the normalized region and the retry count,
     * with type "null" and zero duration.
     */
    private fun reportResult(success: Boolean) {
        try {
            reported = true
            if (success) {
                WebRtcStatsLogger.logResult("success", connectionType, connectStartTime.toInt())
            } else {
                val region = SigninManager.getInstance().getRecentAccount().getRegion()
                val userInfo: SigninAccountInfo = SigninManager.getInstance().getRecentAccount()
                WebRtcStatsLogger.logResult(
                    "failure ${region} ${country} ${
                        RegionServers.normalizeRegion(
                            userInfo.getRegion(),
                            userInfo.getContinent()
                        )
                    } ${retryCount}", "null", 0
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds a connection wired to peerObserver whose only ICE server is chosen by the signed-in
     * account's region and continent. It creates the factory lazily, which needs eglBase to be set
     * already, and returns null if anything throws.
     */
    private fun createPeerConnection(): PeerConnection? {
        try {
            Logger2.info(TAG, "createPeerConnection...")
            val info = SigninManager.getInstance().getRecentAccount()
            val stunServer = RegionServers.getIceServers(info.getRegion(), info.getContinent())
            Logger2.info(TAG, "StunServer Server：$stunServer")
            val iceServers = listOf<PeerConnection.IceServer>(
                PeerConnection.IceServer.builder(stunServer)
                    .setUsername(username)
                    .setPassword(password)
                    .createIceServer()
            )
            val rtcConfig = PeerConnection.RTCConfiguration(iceServers)
            if (peerConnectionFactory == null) {
                peerConnectionFactory = createPeerConnectionFactory()
            }
            val peerConnection =
                peerConnectionFactory!!.createPeerConnection(rtcConfig, peerObserver)
            if (peerConnection == null) {
                Logger2.error(TAG, "Failed to createPeerConnection !")
                return null
            }
            // The data channel is made only while none is held, and it is created before
            // negotiation so it is part of the first offer.
            if (dataChannel == null) {
                dataChannel = peerConnection.createDataChannel("msgChannel", DataChannel.Init())
                dataChannel!!.registerObserver(dataChannelObserver)
            }
            return peerConnection
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }


    /**
     * eglBase must already exist, because both codec factories share its EGL context. The encoder
     * disables the Intel VP8 encoder and enables H.264 High Profile. initialize runs each time a
     * factory is built, with the internal tracer enabled, and release later stops that tracer.
     */
    private fun createPeerConnectionFactory(): PeerConnectionFactory {
        val encoderFactory: VideoEncoderFactory =
            DefaultVideoEncoderFactory(eglBase!!.eglBaseContext, false, true)
        val decoderFactory: VideoDecoderFactory =
            DefaultVideoDecoderFactory(eglBase!!.eglBaseContext)
        PeerConnectionFactory.initialize(
            PeerConnectionFactory.InitializationOptions.builder(context.get())
                .setEnableInternalTracer(true)
                .createInitializationOptions()
        )
        val connectionFactoryBuilder = PeerConnectionFactory.builder()
            .setVideoEncoderFactory(encoderFactory)
            .setVideoDecoderFactory(decoderFactory)
        connectionFactoryBuilder.setOptions(null)
        return connectionFactoryBuilder.createPeerConnectionFactory()
    }


    /**
     * Receives signaling events from AppComponents and is registered in onCreate. Offers and
     * answers arrive as JSON with type, sdp and country; candidates carry id, label and candidate,
     * the same keys peerObserver sends.
     */
    private val signalListener: AppComponents.SignalListener =
        object : AppComponents.SignalListener {
            override fun onMessage(json: JSONObject?) {
                try {
                    Logger2.info(TAG, "onMessage：$json")
                    if (json != null) {
                        // getString throws when type is missing, and the catch below absorbs that.
                        val type = json.getString("type")
                        when (type) {
                            "offer" -> handleOffer(json)
                            "answer" -> handleAnswer(json)
                            "candidate" -> handleCandidate(json)
                            else -> {
                                Logger2.warning(
                                    TAG,
                                    "Message type is invalid: $type"
                                )
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }


            // Completes negotiation started by offerCall by making the remote answer the remote
            // description. This and handleOffer both count toward the persisted limit checked in
            // onCreate.
            private fun handleAnswer(json: JSONObject) {
                incrementTrickleTime()
                Logger2.info(TAG, "Receive Remote Answer ...")
                if (peerConnection == null) {
                    peerConnection = createPeerConnection()
                }
                try {
                    val sdp = json.getString("sdp")
                    country = json.getString("country")
                    val sessionDesc = SessionDescription(SessionDescription.Type.ANSWER, sdp)
                    peerConnection!!.setRemoteDescription(SdpLogObserver(), sessionDesc)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }


            // Creates the connection on demand if none exists yet; id maps to sdpMid and label to
            // sdpMLineIndex, mirroring onIceCandidate.
            private fun handleCandidate(json: JSONObject) {
                Logger2.info(TAG, "Receive Remote Candidate ...")
                if (peerConnection == null) {
                    peerConnection = createPeerConnection()
                }
                try {
                    val candidate = IceCandidate(
                        json.getString("id"),
                        json.getInt("label"),
                        json.getString("candidate")
                    )
                    peerConnection!!.addIceCandidate(candidate)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }


            // The remote description must be set before answerCall, because an answer can only be
            // created against a remote offer.
            private fun handleOffer(json: JSONObject) {
                incrementTrickleTime()
                Logger2.info(TAG, "Receive Remote Call ...")
                if (peerConnection == null) {
                    peerConnection = createPeerConnection()
                }
                try {
                    val sdp = json.getString("sdp")
                    country = json.getString("country")
                    val sessionDesc = SessionDescription(SessionDescription.Type.OFFER, sdp)
                    peerConnection!!.setRemoteDescription(SdpLogObserver(), sessionDesc)
                    answerCall()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }


            // Raises the persisted counter by one, with a missing value read as 0. For example, a
            // stored 2 becomes 3, and the next onCreate then skips the test.
            private fun incrementTrickleTime() {
                try {
                    val webrtcTrickleTime = SPUtil.getInstance(
                        context.get(),
                        "APP"
                    )["WEBRTC_TRICKLE_TIME", 0] as Int
                    SPUtil.getInstance(context.get(), "APP")
                        .put("WEBRTC_TRICKLE_TIME", webrtcTrickleTime + 1)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }


            // Joining only prepares a connection; negotiation waits for a remote user.
            override fun onLocalUserJoined(room: String?, user: String?) {
                Logger2.info(TAG, "local user joined, room:$room")
                workerState = WebRTCWorkerState.JOINED
                if (peerConnection == null) {
                    peerConnection = createPeerConnection()
                }
            }


            override fun onConnected() {
                Logger2.info(TAG, "Signal Server Connected !")
            }


            override fun onSignalConnecting() {
                Logger2.info(TAG, "Signal Server Connecting !")
            }


            override fun onDisconnected() {
                Logger2.info(TAG, "Signal Server Disconnected !")
            }


            // A full room ends the run without a failure result, because reported is set before
            // release.
            override fun onRoomFull(room: String?, user: String?) {
                Logger2.info(TAG, "Room $room is Full")
                workerState = WebRTCWorkerState.LEAVE
                reported = true
                release()
            }

            override fun onLocalUserLeave(room: String?, user: String?) {
                Logger2.info(TAG, "local user leave, room:$room")
                workerState = WebRTCWorkerState.LEAVE
            }


            // The peer already in the room makes the offer when someone joins. After a remote
            // leave the state is JOIN_UNBIND and the connection was nulled, so it is rebuilt
            // first; offerCall would also create one if it were still missing.
            override fun onRemoteUserJoined(room: String?) {
                Logger2.info(TAG, "Remote User Joined, room:$room")
                if (workerState === WebRTCWorkerState.JOIN_UNBIND && peerConnection == null) {
                    peerConnection = createPeerConnection()
                }
                workerState = WebRTCWorkerState.JOIN_CONN
                offerCall()
            }


            // Drops the connection so the next join negotiates on a fresh one; the data channel
            // and factory are kept.
            override fun onRemoteUserLeave(room: String?, user: String?) {
                Logger2.info(TAG, "Remote User Leave, room:$room")
                workerState = WebRTCWorkerState.JOIN_UNBIND
                peerConnection?.close()
                peerConnection = null
            }
        }


    /**
     * Logs outcomes only. It is used directly for set-description calls and extended by the two
     * create observers, which inherit its failure logging.
     */
    open class SdpLogObserver : SdpObserver {
        override fun onCreateSuccess(description: SessionDescription?) {
            Logger2.info(TAG, "SdpObserver: onCreateSuccess !")
        }


        override fun onSetSuccess() {
            Logger2.info(TAG, "SdpObserver: onSetSuccess !")
        }


        override fun onCreateFailure(error: String?) {
            Logger2.info(TAG, "SdpObserver: onCreateFailure：$error")
        }


        override fun onSetFailure(error: String?) {
            Logger2.info(TAG, "SdpObserver: onSetFailure：$error")
        }
    }


    private val peerObserver: PeerConnection.Observer = object : PeerConnection.Observer {
        // Trickles each local candidate to the remote side as soon as it is gathered, using the
        // keys handleCandidate reads.
        override fun onIceCandidate(iceCandidate: IceCandidate?) {
            Logger2.info(TAG, "onIceCandidate: " + Gson().toJson(iceCandidate))
            try {
                val json = JSONObject()
                json.put("type", "candidate")
                json.put("label", iceCandidate?.sdpMLineIndex)
                json.put("id", iceCandidate?.sdpMid)
                json.put("candidate", iceCandidate?.sdp)
                AppComponents.sendMessage(json)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


        // Drives timing and retries. CHECKING stamps the start time, CONNECTED starts the timer
        // once, and FAILED restarts up to three times before reporting failure. For example, four
        // failures give restarts with retryCount 1, 2 and 3, and the fourth failure reports.
        override fun onIceConnectionChange(iceConnectionState: PeerConnection.IceConnectionState?) {
            try {
                Logger2.info(TAG, "onIceConnectionChange：$iceConnectionState")
                if (iceConnectionState != null) {
                    this@WebRTCTrickleWorker.iceConnectionState = iceConnectionState
                    when (iceConnectionState) {
                        PeerConnection.IceConnectionState.CHECKING -> {
                            connectStartTime = System.currentTimeMillis()
                        }
                        PeerConnection.IceConnectionState.CONNECTED -> {
                            if (callTimer == null) {
                                // The timer is built on the main looper because CountDownTimer
                                // needs a Looper thread, while this callback runs on a WebRTC
                                // thread.
                                Handler(Looper.getMainLooper()).post {
                                    connectStartTime =
                                        System.currentTimeMillis() - connectStartTime
                                    callTimer =
                                        CallTimer(60000L, 1000L)
                                    callTimer!!.cancel()
                                    callTimer!!.start()
                                }
                            }
                        }
                        PeerConnection.IceConnectionState.FAILED -> {
                            if (reported) {
                                return
                            }
                            if (retryCount < 3) {
                                retryCount++
                                Logger2.info(TAG, "retry：$retryCount")
                                // Runs on the main looper so the factory is not disposed from
                                // its own signaling thread; skipped if release ran meanwhile.
                                Handler(Looper.getMainLooper()).post { if (!reported) restart() }
                            } else {
                                reportResult(false)
                            }
                        }
                        else -> {
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


        override fun onConnectionChange(newState: PeerConnection.PeerConnectionState?) {
            super.onConnectionChange(newState)
        }


        override fun onIceConnectionReceivingChange(b: Boolean) {
            Logger2.info(TAG, "onIceConnectionReceivingChange：$b")
        }


        override fun onIceGatheringChange(iceGatheringState: PeerConnection.IceGatheringState?) {
            Logger2.info(TAG, "onIceGatheringChange：$iceGatheringState")
        }


        override fun onAddStream(mediaStream: MediaStream?) {
            Logger2.info(TAG, "onAddStream: " + mediaStream?.id)
        }


        override fun onSignalingChange(signalingState: PeerConnection.SignalingState?) {
            Logger2.info(TAG, "onSignalingChange：$signalingState")
        }


        override fun onIceCandidatesRemoved(iceCandidates: Array<IceCandidate?>?) {
            // Passes the removed candidates straight back to this connection instead of signaling
            // them.
            Logger2.info(TAG, "onIceCandidatesRemoved: $iceCandidates")
            peerConnection?.removeIceCandidates(iceCandidates)
        }


        override fun onDataChannel(dataChannel: DataChannel?) {
            Logger2.info(TAG, "onDataChannel: " + dataChannel?.label())
        }


        override fun onRenegotiationNeeded() {
            Logger2.info(TAG, "onRenegotiationNeeded")
        }


        override fun onAddTrack(receiver: RtpReceiver?, mediaStreams: Array<MediaStream?>?) {
            Logger2.info(TAG, "onAddTrack: $mediaStreams")
        }


        override fun onRemoveStream(mediaStream: MediaStream?) {
            Logger2.info(TAG, "onRemoveStream: " + mediaStream?.id)
        }


        // Classifies the selected pair: relay if either end's candidate type is relay, otherwise
        // p2p. For example, a local line with "typ srflx" and a remote line with "typ host" give
        // p2p.
        override fun onSelectedCandidatePairChanged(event: CandidatePairChangeEvent?) {
            try {
                if (event != null) {
                    Logger2.info(
                        TAG,
                        "onSelectedCandidatePairChanged: ${event.reason} \n" +
                            " remote:" + event.remote + " \n" +
                            " local:" + event.local
                    );
                    // The candidate type follows the "typ" token in the SDP line
                    val localCandidate = event.local.sdp.split(" ")
                    var localType = localCandidate.get(localCandidate.indexOf("typ") + 1)

                    val remoteCandidate = event.remote.sdp.split(" ")
                    var remoteType = remoteCandidate.get(remoteCandidate.indexOf("typ") + 1)

                    if (localType == "relay" || remoteType == "relay") {
                        connectionType = "relay";
                    } else {
                        connectionType = "p2p";
                    }

                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onTrack(transceiver: RtpTransceiver?) {
            super.onTrack(transceiver)
        }

        override fun onStandardizedIceConnectionChange(newState: PeerConnection.IceConnectionState?) {
            super.onStandardizedIceConnectionChange(newState)
        }

    }


    /**
     * Observes the channel made in createPeerConnection and only logs.
     */
    private val dataChannelObserver: DataChannel.Observer = object : DataChannel.Observer {
        override fun onBufferedAmountChange(amount: Long) {
            Logger2.info(TAG, "DataChannel onBufferedAmountChange：$amount")
        }


        override fun onStateChange() {
            if (dataChannel != null) {
                when (dataChannel!!.state()) {
                    DataChannel.State.CONNECTING -> Logger2.info(TAG, "DataChannel state: CONNECTING")
                    DataChannel.State.CLOSING -> Logger2.info(TAG, "DataChannel state: CLOSING")
                    DataChannel.State.CLOSED -> Logger2.info(TAG, "DataChannel state: CLOSED")
                    DataChannel.State.OPEN -> Logger2.info(TAG, "DataChannel state: OPEN")
                    else -> {
                    }
                }
            }
        }


        override fun onMessage(buffer: DataChannel.Buffer?) {
            if (buffer != null) {
                val data = buffer.data
                // Copies the buffer up to its capacity and decodes the bytes with the platform
                // default charset.
                val bytes = ByteArray(data!!.capacity())
                data[bytes]
                val msg = String(bytes)
                Logger2.info(TAG, "DataChannel receive：$msg")
            }
        }
    }


    /**
     * Full teardown used by onDestroy, onRoomFull and timer expiry. It logs failure first if
     * nothing was reported, then closes from the inside out: timer, signaling, data channel,
     * connection, factory after stopping its tracer, and finally the EGL context the codecs used.
     */
    private fun release() {
        try {
            if (!reported)
                reportResult(false)
            callTimer?.cancel()
            callTimer = null
            AppComponents.disconnect()
            dataChannel?.unregisterObserver()
            dataChannel?.close()
            dataChannel = null
            peerConnection?.close()
            peerConnection = null
            if (peerConnectionFactory != null) {
                PeerConnectionFactory.stopInternalTracingCapture()
                PeerConnectionFactory.shutdownInternalTracer()
                peerConnectionFactory!!.dispose()
            }
            peerConnectionFactory = null
            eglBase?.release()
            eglBase = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Rebuilds the session in the same room after an ICE failure. It tears down like release but
     * reports nothing and leaves the tracer running, and the inner try lets a teardown error still
     * proceed to the rebuild. A new EglBase must come before the factory; signaling callbacks
     * recreate the connection later.
     */
    fun restart() {
        try {
            if (signalingServer == null || roomId == null)
                return
            try {
                connectStartTime = 0
                AppComponents.disconnect()
                workerState =
                    WebRTCWorkerState.INIT
                callTimer?.cancel()
                callTimer = null
                dataChannel?.unregisterObserver()
                dataChannel?.close()
                dataChannel = null
                peerConnection?.close()
                peerConnection = null
                peerConnectionFactory?.dispose()
                peerConnectionFactory = null
                eglBase?.release()
                eglBase = null
            } catch (e: Exception) {
                e.printStackTrace()
            }
            eglBase = EglBase.create()
            peerConnectionFactory = createPeerConnectionFactory()
            Logging.enableLogToDebugOutput(Logging.Severity.LS_VERBOSE)
            Logger2.info(TAG, "Signaling Server：$signalingServer")
            Logger2.info(TAG, "room id ：" + roomId.toString())
            AppComponents.connect(signalingServer!!, roomId.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Starts a run unless the persisted counter has reached its limit. EglBase is created before
     * the factory, and the signal listener is attached before connect so events from the start are
     * caught.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        try {
            // The trickle test only runs until three calls have been handled
            val webrtcTrickleTime = SPUtil.getInstance(context.get(), "APP")["WEBRTC_TRICKLE_TIME", 0] as Int
            if (webrtcTrickleTime >= 3)
                return
            eglBase = EglBase.create()
            peerConnectionFactory = createPeerConnectionFactory()
            Logging.enableLogToDebugOutput(Logging.Severity.LS_VERBOSE)

            val activity = context.get()
            activity?.apply {
                AppComponents.attach(this)
                AppComponents.setSignalListener(signalListener)
            }

            val info = SigninManager.getInstance().getRecentAccount()
            // The signaling server is picked by the same region and continent as the ICE server.
            signalingServer = RegionServers.getServerUrl(info.getRegion(), info.getContinent())
            Logger2.info(TAG, "Signaling Server：$signalingServer")

            // The room id changes every minute
            roomId = System.currentTimeMillis() / 1000 / 60
            Logger2.info(TAG, "room id ：" + roomId.toString())
            // Two devices starting in the same clock minute compute the same id and meet in one
            // room; for example, 1,700,000,000,000 ms gives 28,333,333.
            AppComponents.connect(signalingServer!!, roomId.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        release()
    }
}
