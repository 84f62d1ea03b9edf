/*
 * Models one entry on the replay timeline: either a single recording or a merged run of recordings
 * held in mixedList. For merged entries, the helpers find the segment now playing by its m3u8Url.
 * From it they work out the next URL on either stream, the offset in seconds of that segment, and
 * which segment a fractional timeline position falls into. Single recordings fall back to
 * videoUrl1/videoUrl2 and an offset of 0.
 */
package net.jalvinex.wansviewplus.support.customview.timeline

import java.io.Serializable
import net.jalvinex.wansviewplus.support.core.bean.GroupListBean

data class TimelineModel(
    val isData: Boolean = false,// 是否是数据段
    var level: Int = 1, // 级别，默认1
    val id: String? = null,
    val deviceId: String? = null,
    val startTime: Long,// 开始时间
    val endTime: Long,// 结束时间
    val duration: Long,// 持续时间
    val tzValue: Int,// 时区
    val tzName: String? = null,
    val thumbnail1: String? = null,// 缩略图1的路径
    val thumbnail2: String? = null,// 缩略图2的路径
    var videoUrl1: String? = null,// 视频1的路径
    val videoUrl2: String? = null,// 视频2的路径
    val recordType: String? = null,// 2为普通录像，其他为告警录像
    var tags: MutableList<AITag> = mutableListOf(),
    // 单个录像默认 false，合并录像为 true
    var isMixed: Boolean = false, // 是否是合并录像
    var mixedList: List<GroupListBean.GroupInfo> = listOf(), // 合并的录像列表
    var style: ReplayStyle = ReplayStyle.NORMAL, // 样式
    val fps: String? = null, // the recording's frame rate, as the cloud or card gave it
) : Serializable {
    /**
     * 获取合并的基础时间
     * currentUrl
     */
    fun getBaseSecond(currentUrl: String? = null): Int {
        if (!isMixed) {
            return 0
        }
        if (currentUrl == null) {
            return 0
        }
        val index = mixedList.indexOfFirst { it.m3u8Url == currentUrl }
        // A URL that isn't in the list, or the last segment, yields the whole entry's duration in
        // seconds.
        if (index == -1 || index == mixedList.lastIndex) {
            return (duration / 1000L).toInt()
        } else if (index >= 0) {
            // Sums each segment's duration plus the gap to the next segment, up to and including
            // index. Example: segments of 10 s and 20 s with a 5 s gap, at index 0, give 5 + 10 =
            // 15, which is where the second segment begins.
            var second = 0
            for (i in mixedList.indices) {
                if (i < mixedList.lastIndex) {
                    val value = (mixedList[i + 1].tsStart - mixedList[i].tsEnd).toInt() / 1000
                    second += value
                }
                second += (mixedList[i].duration.toInt() / 1000)
                if (i == index) {
                    break
                }
            }
            return second
        } else {
            return 0
        }
    }

    //获取下一个播放
    fun getNextPlayUrl1(currentUrl: String? = null): String? {
        if (isMixed) {
            // With no current URL, playback starts at the first segment; first() throws if
            // mixedList is empty.
            if (currentUrl == null) {
                return mixedList.first().m3u8Url
            } else {
                val index = mixedList.indexOfFirst { it.m3u8Url == currentUrl }
                // Returns null after the last segment, or when the URL isn't found.
                if (index == -1 || index == mixedList.lastIndex) {
                    return null
                } else {
                    return mixedList[index + 1].m3u8Url
                }
            }
        } else {
            return videoUrl1
        }
    }

    //获取下一个播放
    fun getNextPlayUrl2(currentUrl1: String? = null): String? {
        if (isMixed) {
            if (currentUrl1 == null) {
                return mixedList.first().m3u8Url2
            } else {
                // The segment is matched by its first-stream URL, so both streams advance together
                // by index.
                val index = mixedList.indexOfFirst { it.m3u8Url == currentUrl1 }
                if (index == -1 || index == mixedList.lastIndex) {
                    return null
                } else {
                    return mixedList[index + 1].m3u8Url2
                }
            }
        } else {
            return videoUrl2
        }
    }

    /**
     * JvmName stops these getters from clashing with the getPlayList1/getPlayList2 functions on
     * the JVM.
     */
    @get:JvmName("playList1Value") val playList1: List<String> get() = getPlayList1()
    @get:JvmName("playList2Value") val playList2: List<String> get() = getPlayList2()

    //获取播放地址列表1
    fun getPlayList1(): List<String> {
        return mixedList.map { it.m3u8Url }
    }

    //获取播放地址列表2
    fun getPlayList2(): List<String> {
        return mixedList.map { it.m3u8Url2 }
    }

    /**
     * For a fraction (0..1) into this entry: seconds into the segment it falls in, the fraction
     * itself and that segment's index (always 0 for a single recording).
     */
    fun getTimelinePosition(position: Float?): Triple<Int, Float?, Int> {
        // A null position counts as 0. Example: startTime 1000, duration 60000 and position 0.5
        // give time 31000, so a single recording returns 30 s at index 0.
        val time = startTime + ((position ?: 0f) * duration).toLong()
        if (!isMixed || mixedList.isEmpty()) return Triple(((time - startTime) / 1000).toInt(), position, 0)
        // Picks the first segment that ends at or after time, or else the last one; a time in a
        // gap before that segment's tsStart is clamped to 0 seconds.
        val index = mixedList.indexOfFirst { time <= it.tsEnd }.let { if (it < 0) mixedList.lastIndex else it }
        return Triple(((time - mixedList[index].tsStart).coerceAtLeast(0) / 1000).toInt(), position, index)
    }

    //是否是告警录像
    // Any value other than "2", including null, counts as an alarm.
    val isAlarm: Boolean
        get() = recordType != "2"

}
