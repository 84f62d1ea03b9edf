/*
 * Describes one feeding schedule entry, either repeating on weekdays or firing once, and keeps its
 * weekday set as comma-separated text that is also readable and writable as an integer list.
 */
package net.jalvinex.wansviewplus.support.core.bean

import androidx.annotation.Keep

import java.io.Serializable

@Keep
data class FeedTiming(
    val no: Int = 1,
    var enable: Int = 0,
    var type: String = "repeat",
    var startTime: String? = "000000",
    var repeatWeeks: String? = "1,2,3,4,5,6,7",//循环模式：1-7  单次不填就是空字符串
    var onceTimestamp: Long = 0,
    var feedQuantity: Int = 1,
    var feedUnit: String = "piece",
    var tzName: String? = null
) : Serializable{
    var repeatWeekList: List<Int>
    get() {
        val weekList= arrayListOf<Int>()
        // If any piece fails toInt, such as the single blank piece split from an empty string, the
        // whole list is discarded and an empty list is returned.
        try {
            if (repeatWeeks != null) {
                val weekStr = repeatWeeks!!.split(",")
                weekStr.forEach {
                    weekList.add(it.toInt())
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return emptyList()
        }
        return weekList
    }

    set(weeks) {
        // Joins with commas between items only, so [1,3,5] becomes "1,3,5" and an empty list
        // becomes empty text.
        val builder = StringBuilder()
        weeks.forEachIndexed { index, i ->
            if (index != 0) {
                builder.append(",")
            }
            builder.append(i)
        }
        repeatWeeks = builder.toString()
    }

    companion object{
        /**
         * Blank once-mode entry whose empty weekday text reads back as an empty list.
         */
        fun initFeedTiming(no:Int):FeedTiming{
            return FeedTiming(
                no = no,
                type = "once",
                startTime = "000000",
                repeatWeeks = ""
                )
        }
    }
}
