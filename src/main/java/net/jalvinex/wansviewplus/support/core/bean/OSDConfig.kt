/*
 * Keeps logo and datetime visibility flags as integers, with the logo URL and datetime style as
 * strings.
 */
package net.jalvinex.wansviewplus.support.core.bean

import java.io.Serializable

data class OSDConfig(
    var logoShow: Int = 0,
    var datetimeShow: Int = 0,
    var logoUrl: String = "",
    var datetimeStyle: String = ""
) : Serializable
