/*
 * One numbered flood light time window with start and end text, a toggle and an optional weekday
 * list.
 */
package net.jalvinex.wansviewplus.support.core.bean

import androidx.annotation.Keep

import java.io.Serializable

@Keep
data class FloodLightTimePolicies(
    var no: Int,
    var enable: Int = 0,
    var toggle: String = "on",
    var startTime: String,
    var endTime: String,
    var weekDays: List<Int>?
) : Serializable
