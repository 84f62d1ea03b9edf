/*
 * Serializable pairing of an alarm switch value with a nullable, replaceable timings list.
 */
package net.jalvinex.wansviewplus.support.core.bean

import java.io.Serializable

data class BabyFeedConfig(
        val alarmSwitch : Int = 1,
        var timings: List<Timings>?   ) : Serializable {
    companion object {
        /**
         * Returns alarm switch 1 with a one-entry list from Timings.defaultFeed().
         */
        fun default(): BabyFeedConfig {
            return BabyFeedConfig(1, arrayListOf(Timings.defaultFeed()))
        }
    }
}
