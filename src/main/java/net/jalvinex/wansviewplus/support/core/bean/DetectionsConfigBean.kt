/*
 * Wraps one nullable share settings object and builds deep copies through a Java serialization
 * round trip, so the copy shares no mutable state with the original.
 */
package net.jalvinex.wansviewplus.support.core.bean

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

data class DetectionsConfigBean(var share: DetectionsConfigShareBean?) : Serializable{

    fun deepClone(): Any? {
        var copy: Any? = null
        try {
            val baos = ByteArrayOutputStream()
            val oos = ObjectOutputStream(baos)
            oos.writeObject(this)
            val bais = ByteArrayInputStream(baos.toByteArray())
            val ois = ObjectInputStream(bais)
            // On any exception the copy stays null, so callers must handle null.
            copy = ois.readObject()

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return copy
    }
}
