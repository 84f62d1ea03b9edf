/*
 * Writes the source into a byte array in memory and reads it straight back. The result is a new
 * object graph and shares no objects with the source.
 */
package net.jalvinex.wansviewplus.support.core.bean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/** Deep copy of a Serializable bean through Java serialization; null when copying fails. */
public final class SerialClone {
    /**
     * The private constructor stops instances from being made; only the static copy method is
     * meant to be used.
     */
    private SerialClone() {
    }

    public static Object copy(Serializable source) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(source);
            out.flush();
            // The result is typed Object, so callers must cast it. If any field reached from the
            // source is not Serializable, writeObject throws, and the exception ends up in the
            // catch below.
            return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        } catch (Exception e) {
            // Errors are only printed and never rethrown, so callers see nothing but the null
            // return.
            e.printStackTrace();
            return null;
        }
    }
}
