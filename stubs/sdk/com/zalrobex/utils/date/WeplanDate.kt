// Stand-in for the Weplan utils' date type: a point in time in epoch milliseconds.
package com.zalrobex.utils.date

class WeplanDate(val millis: Long) {
    override fun equals(other: Any?) = other is WeplanDate && other.millis == millis

    override fun hashCode() = millis.hashCode()

    override fun toString() = java.util.Date(millis).toString()
}
