/*
 * Serializable result grouping a did, a nullable master uid and a nullable button list.
 */
package net.jalvinex.wansviewplus.support.core.bean

import java.io.Serializable

data class BindButtonResult(var did: String, var masterUid: String? , var buttons : List<BindButton>?): Serializable
