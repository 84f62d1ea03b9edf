/*
 * Keeps protocol and baud rate as mutable strings. Unlike the data classes in this package, it has
 * no generated equals or copy.
 */
package net.jalvinex.wansviewplus.support.core.bean

import java.io.Serializable

class PelcoConfig : Serializable {
    var protocol: String = "auto"

    var baudRate: String = "0"
}
