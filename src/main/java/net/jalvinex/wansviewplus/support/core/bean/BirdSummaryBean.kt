/*
 * Wraps a list of BirdSummary entries as one Serializable object.
 */
package net.jalvinex.wansviewplus.support.core.bean

import java.io.Serializable

data class BirdSummaryBean(
    val summaries: List<BirdSummary>
): Serializable
