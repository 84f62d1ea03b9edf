package app.connect

import java.io.InputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.ConcurrentHashMap
import kotlin.concurrent.thread
import net.jalvinex.wansviewplus.main.application.MainApplication

/**
 * One loopback port per camera that relays TF-card requests (HTTP) to the camera on the LAN, so
 * players and downloads can use http://127.0.0.1:port/. A port of 0 means no relay. The camera's
 * HTTP port is 80 unless the system property camera.http.port names another.
 */
object LocalTfManager {
    @JvmField
    val instance: LocalTfManager = this

    private val relays = ConcurrentHashMap<String, ServerSocket>()

    /** Starts the relay for the camera once; returns 0 on success, -1 when the camera has no LAN address. */
    @Synchronized
    fun initDevice(deviceId: String?): Int {
        if (deviceId == null) return -1
        if (relays[deviceId]?.isClosed == false) return 0
        val ip = MainApplication.getInstance().deviceCache.get(deviceId)?.networkConfig?.localIp
        if (ip.isNullOrEmpty()) return -1
        val server = ServerSocket(0, 8, InetAddress.getLoopbackAddress())
        relays[deviceId] = server
        thread(isDaemon = true, name = "tf-relay-$deviceId") {
            while (!server.isClosed) {
                val client = runCatching { server.accept() }.getOrNull() ?: break
                thread(isDaemon = true) { relay(client, ip) }
            }
        }
        return 0
    }

    private fun relay(client: Socket, ip: String) {
        runCatching {
            Socket().use { dev ->
                dev.connect(InetSocketAddress(ip, Integer.getInteger("camera.http.port", 80)), 5000)
                thread(isDaemon = true) { pipe(client.getInputStream(), dev.getOutputStream()) }
                pipe(dev.getInputStream(), client.getOutputStream())
            }
        }
        runCatching { client.close() }
    }

    private fun pipe(input: InputStream, output: OutputStream) {
        runCatching { input.copyTo(output); output.flush() }
    }

    fun queryPort(deviceId: String?): Int =
        deviceId?.let { relays[it] }?.takeIf { !it.isClosed }?.localPort ?: 0

    fun deinitLocalRelay(deviceId: String?) {
        relays.remove(deviceId ?: return)?.let { runCatching { it.close() } }
    }

    fun init(deviceId: String?): Int = initDevice(deviceId)

    fun prepare(deviceId: String?): Int = initDevice(deviceId)

    fun getLocalTFPort(deviceId: String?): Int = queryPort(deviceId)

    fun getPort(deviceId: String?): Int = queryPort(deviceId)

    fun release(deviceId: String?) = deinitLocalRelay(deviceId)

    fun disconnect(deviceId: String?) = deinitLocalRelay(deviceId)
}
