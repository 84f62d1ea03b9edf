/*
 * Returns the date string unchanged and ignores the index argument.
 */
package net.jalvinex.wansviewplus.main.alert.vertical

internal fun alarmListDateTransform(index: Int, date: String): String = date
