/*
 * Holds one enable value, deep-copies itself through Java serialization, and bases equality and
 * hashing on enable alone.
 */
package net.jalvinex.wansviewplus.support.core.bean

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

data class TamperGuardConfig (
    var enable: Int
) : Serializable {

    /**
     * @desc 深克隆
     */
    fun deepClone(): Any? {
        try {
            val bo = ByteArrayOutputStream()
            // A round trip through an in-memory byte buffer yields a new instance; any failure is
            // printed and null is returned.
            val oo = ObjectOutputStream(bo)
            oo.writeObject(this)

            val bi = ByteArrayInputStream(bo.toByteArray())
            val oi = ObjectInputStream(bi)
            return oi.readObject()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Null, or an object of another runtime class (including a subclass), is never equal.
        if (javaClass != other?.javaClass) return false

        other as TamperGuardConfig

        return enable == other.enable
    }

    override fun hashCode(): Int {
        return enable
    }

}
