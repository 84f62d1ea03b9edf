/*
 * Holds nine string settings and an integer persistence flag, and can make an independent copy of
 * itself through Java serialization. Equality and hashing are written by hand so that two configs
 * differing only in the flag count as equal, for example as map or set keys.
 */
package net.jalvinex.wansviewplus.support.core.bean

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

data class AlarmRekConfig(
    var rekHumanoid: String,
    var rekVehicle: String,
    var rekPet: String,
    var rekPackage: String,
    var pnmHumanoid : String ,
    var pnmVehicle: String,
    var pnmPet: String,
    var pnmPackage: String,
    var pnmO1: String,
    //缓存是否常驻保存。1：是 ， 0：否
    var __persistent: Int = 0
) : Serializable {

    /**
     * Writes this object to an in-memory byte stream and reads it back, so the caller gets a new
     * instance and must cast the Any? result. If writing or reading throws, the stack trace is
     * printed and null is returned.
     */
    fun deepClone(): Any? {
        try {
            val bao = ByteArrayOutputStream()
            val oos = ObjectOutputStream(bao)
            oos.writeObject(this)
            val bis = ByteArrayInputStream(bao.toByteArray())
            val ois = ObjectInputStream(bis)
            return ois.readObject()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    // __persistent is left out of equality and hashing
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as AlarmRekConfig

        if (rekHumanoid != other.rekHumanoid) return false
        if (rekVehicle != other.rekVehicle) return false
        if (rekPet != other.rekPet) return false
        if (rekPackage != other.rekPackage) return false
        if (pnmHumanoid != other.pnmHumanoid) return false
        if (pnmVehicle != other.pnmVehicle) return false
        if (pnmPet != other.pnmPet) return false
        if (pnmPackage != other.pnmPackage) return false
        if (pnmO1 != other.pnmO1) return false

        return true
    }

    /**
     * Folds the same nine fields that equals compares, using the multiply-by-31 scheme, so equal
     * configs always produce equal hash codes.
     */
    override fun hashCode(): Int {
        var result = rekHumanoid.hashCode()
        result = 31 * result + rekVehicle.hashCode()
        result = 31 * result + rekPet.hashCode()
        result = 31 * result + rekPackage.hashCode()
        result = 31 * result + pnmHumanoid.hashCode()
        result = 31 * result + pnmVehicle.hashCode()
        result = 31 * result + pnmPet.hashCode()
        result = 31 * result + pnmPackage.hashCode()
        result = 31 * result + pnmO1.hashCode()
        return result
    }
}
