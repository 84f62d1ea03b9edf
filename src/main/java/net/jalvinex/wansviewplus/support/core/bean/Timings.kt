/*
 * Models one scheduled timing entry for feeding and light schedules, kept Serializable with mostly
 * string fields. Repeat days live in repeatWeeks as comma-separated text, and repeatWeekList
 * converts them to and from a list of ints through setRepeatWeekList and getRepeatWeekList.
 * Companion factories build default once-type entries. The toFeedJson and toLightJson extensions
 * write the shared fields plus note or state respectively.
 */
package net.jalvinex.wansviewplus.support.core.bean

import androidx.core.content.ContextCompat
import java.io.Serializable
import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.main.application.MainApplication
import org.json.JSONObject

data class Timings(
        var no: Int = 1,
        var enable: Int = 0,
        var type: String = "repeat",
        var startTime: String?,
        var repeatWeeks: String? = "1,2,3,4,5,6,7",
        var onceTimestamp: String? = "0",
        var note: String? = null, // For Feeding Timing
        var alarmSwitch: String? = "0",
        var state: String? = "on" // For Light Timing

) : Serializable {
    /**
     * Null or non-numeric text yields 0 instead of throwing.
     */
    val onceTimestampSeconds: Long get() = onceTimestamp?.toLongOrNull() ?: 0L
    /**
     * The JvmName overrides stop these accessors clashing with the explicit getRepeatWeekList and
     * setRepeatWeekList methods, which have the same JVM signatures.
     */
    var repeatWeekList: List<Int>
        @JvmName("repeatWeekListValue") get() = getRepeatWeekList()
        @JvmName("repeatWeekListAssign") set(weeks) = setRepeatWeekList(weeks)

    companion object {
        // Reads a string resource through MainApplication.getApplication(), so it needs that call
        // to return a usable context.
        fun defaultFeed(): Timings {
            return Timings(
                    no = 1,
                    enable = 1,
                    type = "once",
                    startTime = "000000",
                    repeatWeeks = null,
                    onceTimestamp = "0",
                    note = ContextCompat.getString(MainApplication.getApplication(), R.string.set_default_feed_reminder),
                    alarmSwitch = "1",
                    state = null,
            )
        }


        fun defaultLight(): Timings {
            return Timings(
                    no = 1,
                    enable = 1,
                    type = "once",
                    startTime = "000000",
                    repeatWeeks = null,
                    onceTimestamp = "0",
                    note = null,
                    alarmSwitch = "1",
                    state = "on"
            )
        }

        // Declared inside the companion, so callers need the companion in scope, for example by
        // importing Timings.Companion.toFeedJson.
        fun Timings.toFeedJson(): JSONObject {
            return JSONObject().also {
                it.put("no", no)
                it.put("enable", enable)
                it.put("type", type)
                it.put("startTime", startTime)
                // org.json removes the key when the value is null, so the defaults' null
                // repeatWeeks leaves it out.
                it.put("repeatWeeks", repeatWeeks)
                it.put("onceTimestamp", onceTimestamp)
                it.put("alarmSwitch", alarmSwitch)
                it.put("note", note)
            }
        }

        fun Timings.toLightJson(): JSONObject {
            return JSONObject().also {
                it.put("no", no)
                it.put("enable", enable)
                it.put("type", type)
                it.put("startTime", startTime)
                it.put("repeatWeeks", repeatWeeks)
                it.put("onceTimestamp", onceTimestamp)
                it.put("alarmSwitch", alarmSwitch)
                it.put("state", state)
            }
        }
    }

    fun getOnceTimestamp_2(): Long {
        return try {
            onceTimestamp?.toLong() ?: 0L
        } catch (e: Exception) {
            0L
        }
    }

    /**
     * Joins with commas: [1, 3, 5] becomes "1,3,5", and an empty list stores an empty string.
     */
    fun setRepeatWeekList(weeks: List<Int>) {
        val builder = StringBuilder()
        weeks.forEachIndexed { index, value ->
            if (index != 0) {
                builder.append(",")
            }
            builder.append(value)
        }
        this.repeatWeeks = builder.toString()
    }

    fun getRepeatWeekList(): List<Int> {
        return try {
            // Any unparseable token empties the whole result. An empty repeatWeeks splits to one
            // blank token, so it also returns an empty list.
            repeatWeeks?.split(",")?.map { Integer.parseInt(it) } ?: listOf()
        } catch (e: Exception) {
            e.printStackTrace()
            listOf()
        }
    }
}
