/*
 * Serializable holder for a single enable setting kept as text.
 */
package net.jalvinex.wansviewplus.support.core.bean

import androidx.annotation.Keep

import java.io.Serializable

@Keep
data class Humanoid(
    var enable: String
) : Serializable
