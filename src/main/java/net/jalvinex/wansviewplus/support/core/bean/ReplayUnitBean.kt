/*
 * Immutable replay segment value: start and end times with a record type.
 */
package net.jalvinex.wansviewplus.support.core.bean

data class ReplayUnitBean(
    val startTime: Long, val endTime: Long, val recordType: String
)
