/*
 * Keeps one signalling WebSocket on a shared client, feeding a single listener. connect replaces
 * any earlier socket, sends a join for the room once the socket opens, and routes each incoming
 * frame by its "cmd" through dispatch. sendMessage wraps payloads for the current room. disconnect
 * sends a leave and clears the socket and room. Set the listener before connect to hear
 * onSignalConnecting.
 */
package webrtc

import android.app.Activity
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.json.JSONObject

/**
 * Room signalling over a WebSocket: join a room, relay offer/answer/candidate messages to the
 * other member and report room events. Frames are JSON objects with a "cmd" field (join, leave,
 * message from the app; joined, otherjoin, full, leaved, bye, message from the server).
 */
object AppComponents {

    interface SignalListener {
        fun onConnected()
        fun onSignalConnecting()
        fun onDisconnected()
        fun onLocalUserJoined(room: String?, user: String?)
        fun onLocalUserLeave(room: String?, user: String?)
        fun onRemoteUserJoined(room: String?)
        fun onRemoteUserLeave(room: String?, user: String?)
        fun onRoomFull(room: String?, user: String?)
        fun onMessage(json: JSONObject?)
    }

    /**
     * Built once by init and reused by every connect; the 20-second ping lets a dead link end in
     * onFailure.
     */
    private var client: OkHttpClient? = null
    /**
     * Holds only the socket from the latest connect; isCurrent checks callbacks against it.
     */
    private var socket: WebSocket? = null
    /**
     * Fills in frames that carry no "room" and is stamped on outgoing frames; null after
     * disconnect.
     */
    private var room: String? = null
    private var listener: SignalListener? = null
    private var activity: WeakReference<Activity>? = null

    @JvmStatic
    fun getInstance(): AppComponents = this

    /** Prepares the shared HTTP client used for signalling. */
    @Synchronized
    fun init() {
        if (client == null) client = OkHttpClient.Builder().pingInterval(20, TimeUnit.SECONDS).build()
    }

    fun attach(activity: Activity) {
        this.activity = WeakReference(activity)
    }

    fun setSignalListener(listener: SignalListener?) {
        this.listener = listener
    }

    @Synchronized
    fun connect(url: String, roomId: String) {
        init()
        // The replaced socket's close callback then fails isCurrent, because connect holds the
        // lock until socket points at the new one.
        socket?.close(1000, null)
        room = roomId
        listener?.onSignalConnecting()
        socket = client!!.newWebSocket(Request.Builder().url(url).build(), object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                listener?.onConnected()
                // Uses the captured roomId rather than the field, so the join names the room this
                // socket was opened for.
                webSocket.send(JSONObject().put("cmd", "join").put("room", roomId).toString())
            }

            override fun onMessage(webSocket: WebSocket, text: String) = dispatch(text)

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                // Also reports when socket is null, so a close arriving after disconnect still
                // reaches the listener.
                if (isCurrent(webSocket)) listener?.onDisconnected()
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                if (isCurrent(webSocket)) listener?.onDisconnected()
            }
        })
    }

    private fun isCurrent(webSocket: WebSocket): Boolean = synchronized(this) {
        socket == null || socket === webSocket
    }

    private fun dispatch(text: String) {
        // Frames that are not JSON are dropped.
        val json = runCatching { JSONObject(text) }.getOrNull() ?: return
        val l = listener ?: return
        // Example: {"cmd":"bye"} with no room reports the room passed to connect.
        val r = json.optString("room", room)
        val user = json.optString("user", null)
        when (json.optString("cmd")) {
            "joined" -> l.onLocalUserJoined(r, user)
            "otherjoin" -> l.onRemoteUserJoined(r)
            "full" -> l.onRoomFull(r, user)
            "leaved" -> l.onLocalUserLeave(r, user)
            "bye" -> l.onRemoteUserLeave(r, user)
            "message" -> l.onMessage(json.optJSONObject("data"))
        }
    }

    fun sendMessage(json: JSONObject) {
        // Before connect, or after disconnect, socket is null and the message is silently dropped.
        socket?.send(JSONObject().put("cmd", "message").put("room", room).put("data", json).toString())
    }

    @Synchronized
    fun disconnect() {
        socket?.let {
            // OkHttp sends queued frames before the close frame, so the leave goes out before the
            // socket closes.
            it.send(JSONObject().put("cmd", "leave").put("room", room).toString())
            it.close(1000, null)
        }
        socket = null
        room = null
    }
}
