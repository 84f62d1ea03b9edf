package connection

import net.jalvinex.wansviewplus.support.core.bean.DeviceBindBean
import net.jalvinex.wansviewplus.support.core.bean.DeviceSearchBean
import org.json.JSONObject
import java.io.DataInputStream
import java.io.DataOutputStream
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import java.net.SocketTimeoutException
import kotlin.concurrent.thread

/**
 * Wired (LAN) pairing with a camera. Search: a UDP broadcast {"cmd":"search"} to port 8600 (to the
 * address in the system property camera.lan.broadcast when set); each
 * camera answers with a JSON object (deviceId, ip, productName, model, vendorCode, paired).
 * Bind: TCP to the camera's port 8601, one length-prefixed (4 bytes, big-endian) UTF-8 JSON
 * {"cmd":"bind","deviceId":..,"token":..} and its answer {"errorCode":0 on success}.
 */
class CableConnectionUnit {

    interface ConnectCallback {
        fun onBindResult(result: DeviceBindBean?)

        fun onTimeout()
    }

    private var timeoutMs = 30000
    @Volatile
    private var socket: Socket? = null

    fun setTimeout(timeout: Int) {
        timeoutMs = timeout
    }

    /** Searches for 3 s and reports every camera that answered (on a worker thread). */
    fun searchDevices(onResult: (MutableList<DeviceSearchBean>) -> Unit) {
        thread(name = "CableSearch") {
            val found = LinkedHashMap<String, DeviceSearchBean>()
            try {
                DatagramSocket().use { udp ->
                    udp.broadcast = true
                    udp.soTimeout = 3000
                    val probe = JSONObject().put("cmd", "search").toString().toByteArray()
                    udp.send(DatagramPacket(probe, probe.size, InetAddress.getByName(System.getProperty("camera.lan.broadcast", "255.255.255.255")), 8600))
                    val buf = ByteArray(2048)
                    while (true) {
                        val packet = DatagramPacket(buf, buf.size)
                        udp.receive(packet)
                        val json = JSONObject(String(packet.data, 0, packet.length))
                        val bean = DeviceSearchBean().apply {
                            deviceID = json.optString("deviceId")
                            deviceIDBytes = deviceID.toByteArray()
                            szIpAddr = json.optString("ip", packet.address.hostAddress)
                            szProductName = json.optString("productName")
                            deviceModel = json.optString("model")
                            vendorCode = json.optString("vendorCode")
                            pairStatus = json.optInt("paired")
                        }
                        found[bean.deviceID] = bean
                    }
                }
            } catch (e: SocketTimeoutException) {
            } catch (e: Exception) {
                e.printStackTrace()
            }
            onResult(ArrayList(found.values))
        }
    }

    /** Hands the bind token to the camera; the answer or a timeout comes back on a worker thread. */
    fun connect(ip: String?, deviceId: ByteArray?, token: ByteArray?, callback: ConnectCallback) {
        thread(name = "CableBind") {
            try {
                Socket().also { socket = it }.use { s ->
                    s.connect(InetSocketAddress(ip, 8601), timeoutMs)
                    s.soTimeout = timeoutMs
                    val request = JSONObject().put("cmd", "bind")
                        .put("deviceId", deviceId?.let { String(it).trim('\u0000') } ?: "")
                        .put("token", token?.let { String(it) } ?: "").toString().toByteArray()
                    DataOutputStream(s.getOutputStream()).apply { writeInt(request.size); write(request); flush() }
                    val input = DataInputStream(s.getInputStream())
                    val answer = ByteArray(input.readInt()).also { input.readFully(it) }
                    callback.onBindResult(DeviceBindBean().apply { nErrorCode = JSONObject(String(answer)).optInt("errorCode", -1) })
                }
            } catch (e: SocketTimeoutException) {
                callback.onTimeout()
            } catch (e: Exception) {
                if (socket == null) return@thread
                callback.onBindResult(null)
            }
        }
    }

    fun release() {
        // Cleared before the close, so the bind thread's catch sees null and stays silent.
        val s = socket
        socket = null
        s?.close()
    }
}
