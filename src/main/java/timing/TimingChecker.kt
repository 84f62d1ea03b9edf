package timing

/** Reads the little-endian int at the start of a device message. */
object TimingChecker {
    @JvmStatic
    fun bytesToInt(bytes: ByteArray): Int =
        (bytes[0].toInt() and 0xff) or ((bytes[1].toInt() and 0xff) shl 8) or
            ((bytes[2].toInt() and 0xff) shl 16) or ((bytes[3].toInt() and 0xff) shl 24)

    @JvmStatic
    fun toInt(bytes: ByteArray): Int = bytesToInt(bytes)
}
