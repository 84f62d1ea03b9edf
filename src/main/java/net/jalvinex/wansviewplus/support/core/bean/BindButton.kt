/*
 * Serializable pair of a button number and a nullable uid.
 */
package net.jalvinex.wansviewplus.support.core.bean

import java.io.Serializable

data class BindButton (var no: Int, var uid: String? ): Serializable
