/*
 * Maps serialized strings to notification modes: get scans every value for an exact,
 * case-sensitive match and returns None for any unknown string.
 */
package com.zalrobex.sdk.profile

enum class PartnerNotification(val serialization: String) {

    None("none"),
    Start("start"),
    Background("background"),
    Coverage("coverage"),
    Throughput("throughput");

    companion object {
        fun get(value: String): PartnerNotification {
            values().forEach { mode ->
                if (mode.serialization == value) return mode
            }

            return None
        }
    }
}
