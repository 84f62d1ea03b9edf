/*
 * Serializable wrapper carrying a nullable list of feed schedule entries.
 */
package net.jalvinex.wansviewplus.support.core.bean

import androidx.annotation.Keep

import java.io.Serializable
import java.util.ArrayList

@Keep
data class FeedTimingConfig(
    var timings: ArrayList<FeedTiming>?
) : Serializable{


}
