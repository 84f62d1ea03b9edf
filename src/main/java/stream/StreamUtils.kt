package stream

import java.io.InputStream

/** Reads a whole stream and closes it. */
object StreamUtils {
    @JvmStatic
    fun toByteArray(input: InputStream): ByteArray = input.use { it.readBytes() }

    @JvmStatic
    fun readBytes(input: InputStream): ByteArray = toByteArray(input)
}
