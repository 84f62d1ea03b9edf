/*
 * Small helpers: a serialization-based deep copy, dp-to-pixel conversion and left zero-padding to
 * four characters.
 */
@file:JvmName("CommonExtKt")

package app.util2

import android.content.Context
import android.util.TypedValue
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

/**
 * Round-trips the object through Java serialization in memory. If any step fails it prints the
 * stack trace and returns null, and callers must cast the result.
 */
fun <T : Serializable> T.deepCopy(): Any? {
    try {
        val bao = ByteArrayOutputStream()
        val oos = ObjectOutputStream(bao)
        oos.writeObject(this)
        val bais = ByteArrayInputStream(bao.toByteArray())
        val ois = ObjectInputStream(bais)
        return ois.readObject()
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}

fun Number.dp(context: Context): Float = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, this.toFloat(), context.resources.displayMetrics)


/**
 * Pads lengths 1 to 3 to four characters, so "7" becomes "0007"; empty and longer strings are
 * returned unchanged.
 */
fun String.padLeftZeros(): String {
    return when (this.length) {
        1 -> {
            "000$this"
        }
        2 -> {
            "00$this"
        }
        3 -> {
            "0$this"
        }
        else -> {
            this
        }
    }
}

/**
 * JvmName avoids a JVM signature clash with the extension, which also compiles to a static
 * padLeftZeros(String).
 */
@JvmName("padLeftZerosOf")
fun padLeftZeros(text: String): String = text.padLeftZeros()
