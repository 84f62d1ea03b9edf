/*
 * Serializable pair of a device id and name.
 */
package net.jalvinex.wansviewplus.support.core.bean

import java.io.Serializable

data class LastRecordFeeder(
    val did: String,
    val name: String
) : Serializable
