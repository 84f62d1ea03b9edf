/*
 * Keeps the humanoid, vehicle, pet and package settings together in one object, which can be
 * copied as a whole using Java serialization.
 */
package net.jalvinex.wansviewplus.support.core.bean

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

data class InsideCognitiveConfig(
    var humanoid: Humanoid,
    var vehicle: Vehicle,
    var pet: Pet,
    var __package: Package
) : Serializable {
    /**
     * Writes this object to a byte buffer and reads it back, so the nested objects are copied
     * rather than shared. The caller must cast the result.
     */
    fun deepClone(): Any? {
        var obj: Any? = null
        try {
            // 将对象写到流里
            val bo = ByteArrayOutputStream()
            val oo = ObjectOutputStream(bo)
            oo.writeObject(this)
            // 从流里读出来
            val bi = ByteArrayInputStream(bo.toByteArray())
            val oi = ObjectInputStream(bi)
            obj = oi.readObject()
        } catch (e: Exception) {
            // Any failure, such as a nested field that cannot be serialized, is logged and null is
            // returned.
            e.printStackTrace()
        }
        return obj
    }
}
