/*
 * Wraps a single enable string with no default, so every instance must supply it.
 */
package net.jalvinex.wansviewplus.support.core.bean

import java.io.Serializable

data class Package(
    var enable: String,
) : Serializable
