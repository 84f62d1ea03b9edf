/*
 * Turns Wi-Fi settings into a queue of packets keyed by sequence number and tracks their replies.
 * The send functions fill commands and start one send coroutine on the main scope. onReceived
 * checks each reply against currentIndex and moves currentIndex on only for a successful reply.
 * bind must come before any write, since sendBytes returns false without a characteristic and a
 * gatt. All state lives in this single object, so reset clears it between attempts and release
 * also drops the GATT handles.
 */
package net.jalvinex.wansviewplus.main.device.add.bluetooth

import android.annotation.SuppressLint
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import logging.Logger

/**
 * Sends the Wi-Fi settings to a camera over GATT as numbered packets, one at a time: a packet is
 * sent when the previous one was acknowledged (startSendLoop resends after 3 s and gives up after
 * three tries). Packet: [0, seq, checksum, cmd, ...]; cmd 1 SSID, 2 password, 3 token,
 * 4 language, 5 region, 0xEE end, 0x11 heartbeat.
 */
@SuppressLint("MissingPermission")
object BluetoothCmd {

    /**
     * onFail passes to onFailure, so overriding onFailure covers both. Every method does nothing
     * by default.
     */
    interface CmdCallback {
        fun onSuccess() {}
        fun onFailure() {}
        fun onFail() = onFailure()
    }

    val instance: BluetoothCmd
        get() = this

    /**
     * Maps a sequence number to its full packet. Numbers start at 1 after reset and equal the
     * packet's byte 1, which replies are checked against through currentIndex.
     */
    private val commands = HashMap<Int, ByteArray>()
    private var currentIndex = 1
    private var sequence = 0
    private var sending = true
    private var lastSendTime = System.currentTimeMillis()
    private var retryCount = 0
    private var sendJob: Job? = null
    private var callback: CmdCallback? = null
    private var characteristic: BluetoothGattCharacteristic? = null
    private var gatt: BluetoothGatt? = null

    fun commands(): HashMap<Int, ByteArray> = commands
    fun currentIndex(): Int = currentIndex
    fun isSending(): Boolean = sending
    fun setSending(value: Boolean) { sending = value }
    fun lastSendTime(): Long = lastSendTime
    fun setLastSendTime(value: Long) { lastSendTime = value }
    fun retryCount(): Int = retryCount
    fun setRetryCount(value: Int) { retryCount = value }
    fun sendJob(): Job? = sendJob
    fun callback(): CmdCallback? = callback
    fun setCmdCallback(cb: CmdCallback?) { callback = cb }

    fun bind(characteristic: BluetoothGattCharacteristic, gatt: BluetoothGatt) {
        characteristic.writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
        this.characteristic = characteristic
        this.gatt = gatt
    }

    fun onGattReady() {
        sending = true
        lastSendTime = System.currentTimeMillis()
    }

    fun sendBytes(cmd: BluetoothCmd, bytes: ByteArray): Boolean {
        val c = cmd.characteristic ?: return false
        val g = cmd.gatt ?: return false
        @Suppress("DEPRECATION")
        c.value = bytes
        @Suppress("DEPRECATION")
        return g.writeCharacteristic(c)
    }

    /** Reply: [1] seq, [3] cmd, [4] result (0 = ok). */
    fun onReceived(data: ByteArray?) {
        lastSendTime = System.currentTimeMillis()
        // A reply counts only if it has at least 5 bytes and echoes the current sequence in byte
        // 1. Any other reply counts as a failed try, and currentIndex stays where it is, so the
        // same packet is still awaited.
        if (data == null || data.size < 5 || data[1].toInt() != currentIndex) {
            retryCount++
            return
        }
        // cmd is read unsigned so that 0xEE compares equal; the signed byte would be -18.
        val cmd = data[3].toInt() and 0xFF
        if (data[4].toInt() != 0) {
            retryCount++
            return
        }
        sending = true
        retryCount = 0
        // Only an acknowledged heartbeat is taken out of the queue; other packets stay in
        // commands.
        if (cmd == 0x11) commands.remove(currentIndex)
        // The end marker's acknowledgment ends the exchange: the callback hears of success and the
        // loop is cancelled. sendJob stays set, so startLoop launches no new loop until reset.
        if (cmd == 0xEE) {
            Logger.info("BluetoothCmd", "wifi config acknowledged")
            callback?.onSuccess()
            sendJob?.cancel()
        }
        currentIndex++
    }

    fun sendHeartbeat() {
        // ++sequence runs before sequence.toByte() is read, so byte 1 holds the new key. The first
        // heartbeat after reset is therefore [0, 1, 0, 0x11] under key 1.
        commands[++sequence] = byteArrayOf(0, sequence.toByte(), 0, 0x11)
        startLoop()
    }

    fun sendWifiConfig(ssid: String, password: String, token: String, language: String, region: String) {
        queueChunks(1, ssid.toByteArray(), 14, true)
        // An empty password gives one bare cmd 2 packet, because queueChunks queues nothing for
        // zero bytes: (0 + 13) / 14 is 0.
        if (password.isEmpty()) commands[++sequence] = byteArrayOf(0, sequence.toByte(), 0, 2)
        else queueChunks(2, password.toByteArray(), 14, true)
        // The token goes in 16-byte chunks without length and index bytes, and its checksum uses
        // length 0 and index 0.
        queueChunks(3, token.toByteArray(), 16, false)
        queueField(4, language.toByteArray())
        queueField(5, region.toByteArray())
        commands[++sequence] = byteArrayOf(0, sequence.toByte(), 0, 0xEE.toByte())
        startLoop()
    }

    /** withIndex: [4] total length, [5] 1-based fragment index, checksum over (length, index, chunk). */
    private fun queueChunks(cmd: Int, data: ByteArray, size: Int, withIndex: Boolean) {
        // Ceiling division: a 30-byte SSID in 14-byte chunks gives 3 chunks of 14, 14 and 2 bytes.
        val count = (data.size + size - 1) / size
        for (i in 0 until count) {
            val chunk = data.copyOfRange(i * size, minOf(data.size, (i + 1) * size))
            // The checksum covers the chunk padded with zeros to size, but only the unpadded chunk
            // is sent. Zeros add nothing to the sum, so both sums match; for example, length 3,
            // index 1 and bytes 1, 2, 3 give 10.
            val padded = chunk.copyOf(size)
            // Length and index are stored as single bytes, keeping only their low 8 bits.
            val head = if (withIndex) byteArrayOf(0, (++sequence).toByte(), checksum(data.size, i + 1, padded), cmd.toByte(), data.size.toByte(), (i + 1).toByte())
            else byteArrayOf(0, (++sequence).toByte(), checksum(0, 0, padded), cmd.toByte())
            commands[sequence] = head + chunk
        }
    }

    private fun queueField(cmd: Int, data: ByteArray) {
        commands[++sequence] = byteArrayOf(0, sequence.toByte(), checksum(data.size, 0, data), cmd.toByte(), data.size.toByte()) + data
    }

    /** Low byte of the sum of length, index and data bytes. */
    private fun checksum(length: Int, index: Int, data: ByteArray): Byte =
        (length.toByte() + index.toByte() + data.sum()).toByte()

    private fun startLoop() {
        // Launches at most one loop; while sendJob is set, later calls only add packets to
        // commands.
        if (sendJob == null) sendJob = MainScope().launch { startSendLoop() }
    }

    /**
     * Clears the queue, the counters and the callback and cancels the loop, so the next send
     * numbers its packets from 1 again. sending, lastSendTime and the GATT handles are kept.
     */
    fun reset() {
        commands.clear()
        sequence = 0
        currentIndex = 1
        retryCount = 0
        sendJob?.cancel()
        sendJob = null
        callback = null
    }

    fun release() {
        reset()
        characteristic = null
        gatt = null
    }
}
