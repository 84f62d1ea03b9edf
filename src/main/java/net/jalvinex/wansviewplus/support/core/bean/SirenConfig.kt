/*
 * Holds a toggle string, default "off", and an optional policy that callers must pass explicitly,
 * even as null.
 */
package net.jalvinex.wansviewplus.support.core.bean

import java.io.Serializable

data class SirenConfig(
        var toggle: String = "off",
        var autoPolicy: AutoPolicy?
) : Serializable {
    /**
     * Not a data class, so SirenConfig equality compares this policy by reference.
     */
    class AutoPolicy(
            var enable: String = "0",
            var triggersOn: MutableList<String>
    ) : Serializable
}
