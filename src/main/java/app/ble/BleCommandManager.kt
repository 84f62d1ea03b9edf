/*
 * Builds numbered Wi-Fi provisioning packets for a BLE device, queues them by sequence number, and
 * writes them one at a time to a bound GATT characteristic. queueWifiConfig fills the cache in a
 * fixed order and starts a coroutine loop, which writes the packet for expectedSeq whenever ready
 * is set. onReceive checks each reply's sequence byte and result byte, then sets ready and
 * advances expectedSeq so the loop sends the next packet. If no reply comes for more than 3
 * seconds the loop resends; once errorCount exceeds 2 it reports onFail and resets. A successful
 * reply to the 0xEE end packet reports onSuccess and stops the loop.
 */
package app.ble

import android.annotation.SuppressLint
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.text.TextUtils
import java.math.BigInteger
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import log.Logger2

/**
 * All state lives in this singleton and is shared by the send loop, onReceive and the queue
 * builders, so one provisioning run is tracked at a time.
 */
@SuppressLint("MissingPermission")
object BleCommandManager {
    private const val TAG = "BluetoothCmd"
    /**
     * Outgoing packets keyed by sequence number; entries stay until reset, except 0x11 packets,
     * which are removed once the device confirms them.
     */
    private val cache = HashMap<Int, ByteArray>()
    /**
     * Sequence number of the packet in flight. A reply must echo it, compared as a byte so it
     * wraps after 255, and it advances by one on each successful reply.
     */
    private var expectedSeq: Int = 1
    /**
     * Time of the last write or of any reply; the send loop resends when more than 3000 ms pass
     * since then.
     */
    private var lastActiveTime: Long = System.currentTimeMillis()
    /**
     * True when the next packet may be written; the send loop clears it on write and a successful
     * reply sets it again.
     */
    private var ready: Boolean = true
    /**
     * Counts short, out-of-sequence and failed replies plus timed-out resends; the loop gives up
     * above 2, and any success sets it back to 0.
     */
    private var errorCount: Int = 0
    private var sendJob: Job? = null

    /**
     * Last sequence number given to a queued packet. It is incremented before each packet is
     * built, so after reset the first packet gets 1, which matches expectedSeq.
     */
    private var sequence: Int = 0
    private var writeCharacteristic: BluetoothGattCharacteristic? = null
    private var gatt: BluetoothGatt? = null
    private var lastCmd: Int = 0x01
    var callback: CommandCallback? = null

    /**
     * Returns the result of BluetoothGatt.writeCharacteristic, or false without writing if bind
     * was never called. Every packet built here is at least 4 bytes, so index 3, the command byte,
     * always exists.
     */
    private fun writeToDevice(messageBytes: ByteArray): Boolean {
        val characteristic = writeCharacteristic

        if (characteristic != null && gatt != null) {
            lastCmd = messageBytes[3].toInt()
            characteristic.value = messageBytes
            Logger2.d(TAG, "snd data:${messageBytes.contentToString()}")
            return gatt!!.writeCharacteristic(characteristic)
        } else {
            Logger2.d(TAG, "writeCharacteristic or gatt not  initialized")
        }
        return false
    }

    /**
     * Both methods have empty defaults. onSuccess fires when the end packet is confirmed, and
     * onFail fires when the send loop gives up.
     */
    interface CommandCallback {
        fun onSuccess() {}
        fun onFail() {}
    }

    fun bind(writeCharacteristic: BluetoothGattCharacteristic, gatt: BluetoothGatt) {
        // WRITE_TYPE_DEFAULT requests a write with response from the device.
        writeCharacteristic.writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
        this@BleCommandManager.writeCharacteristic = writeCharacteristic
        this@BleCommandManager.gatt = gatt
    }


    // 设备应答：[1]为序号，[3]为cmd，[4]为结果（0表示成功）
    fun onReceive(commandData: ByteArray?) {
        Logger2.d(TAG, "收到的指令：${commandData.contentToString()}   ")
        // Any reply, even a malformed one, counts as activity and postpones the 3-second resend.
        lastActiveTime = System.currentTimeMillis()
        // Replies shorter than 5 bytes have no result byte at index 4, so they count as an error.
        if (commandData == null || commandData.size < 5) {
            errorCount++
            Logger2.d(TAG, "receiveRemote：size < 5 ")
            return
        }
        // A reply for any other sequence, such as a late answer to an earlier packet, counts as an
        // error. ready stays false, so the loop resends after the timeout.
        if (commandData[1] != expectedSeq.toByte()) {
            errorCount++
            Logger2.d(TAG, "receiveRemote：not sequence")
            return
        }

        // 解析cmd
        val cmd: Int = (commandData[3].toInt() + 256) % 256
        val isSuccess = commandData[4].toInt() == 0
        Logger2.d(TAG, "解析的cmd：$cmd    是否成功 result: ${commandData[4].toInt()}")
        if (isSuccess) {
            // 收到的是成功的回复
            ready = true
            errorCount = 0
            if (cmd == 0x11) {
                cache.remove(expectedSeq)
            }
            // A confirmed end marker completes the run, so the loop is cancelled instead of
            // waiting for more packets.
            if (cmd == 0xEE) {
                callback?.onSuccess()
                Logger2.d(TAG,"配网成功了")
                // 说明是 配网成功了 指令
                sendJob?.cancel()
            }
            // This increment lets the send loop pick up the next cached packet on its next 500 ms
            // tick.
            expectedSeq++
        } else {
            // A non-zero result leaves ready false and expectedSeq unchanged, so the same packet
            // is resent after the timeout.
            errorCount++
        }
    }

    /**
     * Only queues a 4-byte 0x11 packet; the send loop writes it later.
     */
    fun ping() {
        createAckPacket()
    }

    private fun createAckPacket(): ByteArray {
        // If the next number is already a cache key it is skipped once; for example, with sequence
        // 3 and key 4 present, the packet gets 5. Byte 2, the checksum slot, stays 0.
        sequence++
        if (cache.containsKey(sequence)) sequence++
        val byteArray = byteArrayOf(0x00, sequence.toByte(), 0x00, 0x11)
        cache[sequence] = byteArray
        return byteArray
    }


    /**
     * 计算包校验和，做加法校验 和 check
     * @param length 数据长度
     * @param seq 当前包序号
     * @param data 数据二进制
     */
    private fun checksum(length: Int, seq: Int, data: ByteArray): Byte {
        // Sums the length byte, sequence byte and data as signed values and keeps the low byte.
        // For example, length 3, seq 0 and data "abc" (97, 98, 99) sum to 297 = 0x129, which gives
        // 0x29.
        val all = byteArrayOf(length.toByte(), seq.toByte()) + data
        // For a negative sum, toHexString gives the 8-digit two's-complement form, so the last two
        // digits are still the low byte. padStart covers sums below 0x10.
        val radix16 = Integer.toHexString(all.sum()).padStart(2, '0') //10进制数字转换成16进制
        val substring = radix16.substring(radix16.length - 2, radix16.length)
        return BigInteger(substring, 16).toByte()
    }

    // 需要发送 ssid ，password，token，language，region
    fun queueWifiConfig(
        ssid: String, password: String, token: String, language: String, region: String
    ) {
        // The call order fixes the sequence numbers, so after reset the first SSID packet gets 1,
        // the first expectedSeq.
        queueSsid(ssid)
        queuePassword(password)
        queueToken(token)
        queueLanguage(language)
        queueRegion(region)
        queueEnd()
        if (sendJob == null) {
            startSendJob()
        }
    }

    private fun queueEnd() {

        // The end marker has no payload and a zero checksum; onReceive treats its confirmation as
        // overall success.
        val length = 4
        val byteArray = ByteArray(length)
        sequence++
        byteArray[0] = 0x00.toByte()
        byteArray[1] = sequence.toByte()
        byteArray[2] = 0x00.toByte()
        val cmd = 0xEE.toByte()
        byteArray[3] = cmd
        cache[sequence] = byteArray
    }

    private fun queueRegion(region: String) {
        val region1 = region.toByteArray()
        // The region goes into a single packet with a 5-byte header, where byte 4 holds the
        // payload length. It is not split, so the packet grows with the string.
        val totalLength = 5 + region1.size
        val byteArray = ByteArray(totalLength)
        sequence++
        byteArray[0] = 0x00.toByte()
        byteArray[1] = sequence.toByte()
        // The checksum covers the length and the payload, with the sequence argument fixed at 0
        // rather than the packet's number.
        byteArray[2] = checksum(region1.size, 0, region1)
        val cmd = 0x05.toByte()
        byteArray[3] = cmd
        byteArray[4] = region1.size.toByte()
        System.arraycopy(region1, 0, byteArray, 5, region1.size)
        cache[sequence] = byteArray
    }

    private fun queueLanguage(language: String) {
        val language1 = language.toByteArray()
        // Uses the same single-packet layout as region, with command 0x04.
        val totalLength = 5 + language1.size
        val byteArray = ByteArray(totalLength)
        sequence++
        byteArray[0] = 0x00.toByte()
        byteArray[1] = sequence.toByte()
        byteArray[2] = checksum(language1.size, 0, language1)
        val cmd = 0x04.toByte()
        byteArray[3] = cmd
        byteArray[4] = language1.size.toByte()
        System.arraycopy(language1, 0, byteArray, 5, language1.size)
        cache[sequence] = byteArray
    }

    private fun queueToken(token: String) {
        val token1 = token.toByteArray()
        // Splits the token into 16-byte chunks behind a 4-byte header with no length or index
        // fields. A 40-byte token yields packets of 20, 20 and 12 bytes, and an empty token queues
        // nothing.
        val packetCount = if ((token1.size % 16) == 0) (token1.size / 16) else (token1.size / 16 + 1)

        for (i in 0 until packetCount) {
            val totalLength = 4
            val packetLength: Int // 每个数据包最长20个byte
            if (token1.size <= 16) {
                // 如果还没超一个数据包20个byte
                packetLength = (token1.size) + totalLength
            } else if ((i + 1) * 16 < token1.size) {
                //不是最后一个包，继续加20
                packetLength = 20
            } else {
                // Last chunk: for 40 bytes and i = 2, this gives 40 - 32 + 4 = 12.
                packetLength = (token1.size - i * 16) + totalLength
            }
            val byteArray = ByteArray(packetLength)
            val start = i * 16
            sequence++
            byteArray[0] = 0x00.toByte()
            byteArray[1] = sequence.toByte()
            // The zero fill in the 16-byte buffer leaves the sum unchanged, so the checksum is the
            // low byte of the chunk's byte sum.
            val data = ByteArray(16)
            System.arraycopy(token1, start, data, 0, packetLength - totalLength)
            byteArray[2] = checksum(0, 0, data)
            val cmd = 0x03.toByte()
            byteArray[3] = cmd
            System.arraycopy(token1, start, byteArray, 4, packetLength - totalLength)
            cache[sequence] = byteArray
        }
    }

    private fun queuePassword(password: String) {
        // 当密码为空 发送cmd->    2（0x02password）   length 为0
        if (TextUtils.isEmpty(password)) {
            // An empty password still queues one 4-byte 0x02 packet with checksum 0, while an
            // empty SSID queues no packet.
            val length = 4
            val byteArray = ByteArray(length)
            byteArray[0] = 0x00.toByte()
            sequence++
            byteArray[1] = sequence.toByte()
            byteArray[2] = 0x00.toByte()
            val cmd = 0x02.toByte()
            byteArray[3] = cmd
            cache[sequence] = byteArray
        } else {
            val password1 = password.toByteArray()
            // Non-empty passwords use the same 14-byte chunking and 6-byte header as queueSsid.
            val packetCount = if ((password1.size % 14) == 0) (password1.size / 14) else (password1.size / 14 + 1)

            for (i in 0 until packetCount) {
                val totalLength = 6
                val packetLength: Int // 每个数据包最长20个byte
                if (password1.size <= 14) {
                    // 如果还没超一个数据包20个byte
                    packetLength = password1.size + totalLength
                } else if ((i + 1) * 14 < password1.size) {
                    //不是最后一个包，继续加20
                    packetLength = 20
                } else {
                    packetLength = (password1.size - i * 14) + totalLength
                }
                val byteArray = ByteArray(packetLength)
                val start = i * 14
                sequence++
                byteArray[0] = 0x00.toByte()
                byteArray[1] = sequence.toByte()
                val data = ByteArray(14)
                System.arraycopy(password1, start, data, 0, packetLength - totalLength)
                // The checksum adds the total length and the 1-based chunk index, not the packet's
                // sequence number.
                byteArray[2] = checksum(password1.size, i + 1, data)
                val cmd = 0x02.toByte()
                byteArray[3] = cmd
                byteArray[4] = password1.size.toByte()
                byteArray[5] = (i + 1).toByte()
                System.arraycopy(password1, start, byteArray, 6, packetLength - totalLength)
                cache[sequence] = byteArray
            }
        }


    }

    private fun queueSsid(ssid: String) {
        val ssid1 = ssid.toByteArray()
        // An empty SSID gives a packetCount of 0 and queues nothing.
        val packetCount = if ((ssid1.size % 14) == 0) (ssid1.size / 14) else (ssid1.size / 14 + 1)

        for (i in 0 until packetCount) {
            val totalLength = 6
            val packetLength: Int // 每个数据包最长20个byte
            if (ssid1.size <= 14) {
                // 如果还没超一个数据包20个byte
                packetLength = ssid1.size + totalLength
            } else if ((i + 1) * 14 < ssid1.size) {
                //不是最后一个包，继续加20
                packetLength = 20
            } else {
                packetLength = (ssid1.size - i * 14) + totalLength
            }
            val byteArray = ByteArray(packetLength)
            val start = i * 14
            sequence++
            byteArray[0] = 0x00.toByte()
            byteArray[1] = sequence.toByte()
            val data = ByteArray(14)
            System.arraycopy(ssid1, start, data, 0, packetLength - totalLength)
            // The zero padding in data does not change the sum.
            byteArray[2] = checksum(ssid1.size, i + 1, data)
            val cmd = 0x01.toByte()
            byteArray[3] = cmd
            // Byte 4 holds the total SSID length and byte 5 the 1-based chunk index. A 20-byte
            // SSID yields a 20-byte packet carrying 14 bytes, then a 12-byte packet carrying 6.
            byteArray[4] = ssid1.size.toByte()
            byteArray[5] = (i + 1).toByte()
            System.arraycopy(ssid1, start, byteArray, 6, packetLength - totalLength)
            cache[sequence] = byteArray
        }


    }

    /**
     * The loop runs on MainScope, so each iteration runs on the main thread; the guard prevents a
     * second loop while sendJob is set.
     */
    fun startSendJob() {
        if (sendJob != null) return
        sendJob = MainScope().launch {
            // Every check is separated by 500 ms, so timeouts are detected only at that
            // granularity.
            delay(500)
            while (true) {
                if (cache.isNotEmpty()) {
                    if (ready) {
                        // 准备就绪了，发就行了
                        ready = false
                        lastActiveTime = System.currentTimeMillis()
                        // If no packet is cached for expectedSeq, nothing is written and ready
                        // stays false, so the timeout branch keeps counting errors until the run
                        // fails.
                        cache[expectedSeq]?.let {
                            writeToDevice(it)
                        }
                    } else {
                        // With no replies at all, the run fails on the tick after the third
                        // timed-out resend raises errorCount to 3.
                        if (errorCount > 2) {
                            //发超过 2 次还是没回复,直接告知CommandCallback,发送失败,退出sendJob
                            Logger2.d(TAG, "sendJob :  onFail")
                            // onFail must come before reset, because reset clears callback.
                            callback?.onFail()
                            sendJob?.cancel()
                            // reset cancels and clears this job, and break leaves the loop at
                            // once.
                            reset()
                            break
                        } else {
                            if (System.currentTimeMillis() - lastActiveTime > 3000) {
                                //超过3秒无收到设备响应,进行重发
                                cache[expectedSeq]?.let {
                                    writeToDevice(it)
                                }
                                // The count rises whether or not writeToDevice succeeded.
                                errorCount++
                                lastActiveTime = System.currentTimeMillis()
                            }
                        }
                    }
                }
                delay(500)
            }
        }
    }

    /**
     * Clears queued packets and counters so the next queueWifiConfig numbers packets from 1 again.
     * callback is cleared too and must be set again for a new run.
     */
    fun reset() {
        cache.clear()
        sequence = 0
        expectedSeq = 1
        errorCount = 0
        lastCmd = 0x01
        sendJob?.cancel()
        sendJob = null
        callback = null

    }
}
