package net.jalvinex.wansviewplus.support.customview.timeline

import net.jalvinex.wansviewplus.support.core.bean.GroupListBean

private const val GAP_LEVEL_STEP = 10 * 60 * 1000L
private const val MAX_LEVEL = 3

/** A recording from the record list as a timeline entry; its cognitives become tags. */
fun GroupListBean.GroupInfo.toTimelineModel(): TimelineModel {
    val tags = cognitives.orEmpty().mapNotNull { AITag.of(it.type, it.value) }.distinct().toMutableList()
    return TimelineModel(
        isData = true,
        level = tags.size.coerceIn(1, MAX_LEVEL),
        id = groupId,
        deviceId = did,
        startTime = tsStart,
        endTime = tsEnd,
        duration = tsEnd - tsStart,
        tzValue = 0,
        thumbnail1 = intraPicture,
        videoUrl1 = m3u8Url,
        recordType = recordType,
        tags = tags,
        fps = fps,
    )
}

fun GroupListBean.GroupInfo.toRecordModel(): TimelineModel = toTimelineModel()

/** The recording a single timeline entry stands for. */
fun TimelineModel.toGroupInfo(): GroupListBean.GroupInfo = GroupListBean.GroupInfo().also {
    it.groupId = id
    it.did = deviceId
    it.tsStart = startTime
    it.tsEnd = endTime
    it.duration = duration.toString()
    it.m3u8Url = videoUrl1
    it.intraPicture = thumbnail1
    it.recordType = recordType
    it.fps = fps
}

/** An empty stretch from start to end; longer gaps get a higher level (drawn taller). */
private fun gap(model: TimelineModel, start: Long, end: Long) = TimelineModel(
    isData = false,
    level = ((end - start) / GAP_LEVEL_STEP).toInt().coerceIn(0, MAX_LEVEL),
    id = "gap_${start}_$end",
    deviceId = model.deviceId,
    startTime = start,
    endTime = end,
    duration = end - start,
    tzValue = model.tzValue,
    tzName = model.tzName,
)

/** The gap after model up to the next record's start. */
fun createGapModel(model: TimelineModel, nextStartTime: Long): TimelineModel = gap(model, model.endTime, nextStartTime)

/** The gap from the start of the day up to the first record. */
fun createLeadingGapModel(first: TimelineModel, startOfDay: Long): TimelineModel = gap(first, startOfDay, first.startTime)

/** The gap from the last record up to the end of the day. */
fun createTrailingGapModel(last: TimelineModel, endOfDay: Long): TimelineModel = gap(last, last.endTime, endOfDay)

object TimelineUtils {
    @JvmStatic
    fun toGroupInfo(model: TimelineModel): GroupListBean.GroupInfo = model.toGroupInfo()

    @JvmStatic
    fun createGap(model: TimelineModel, nextStartTime: Long): TimelineModel = createGapModel(model, nextStartTime)

    @JvmStatic
    fun createLeadingGap(first: TimelineModel, startOfDay: Long): TimelineModel = createLeadingGapModel(first, startOfDay)

    @JvmStatic
    fun createTrailingGap(last: TimelineModel, endOfDay: Long): TimelineModel = createTrailingGapModel(last, endOfDay)

    /** True when the entry carries at least one of the tags. */
    @JvmStatic
    fun matchesTags(model: TimelineModel, tags: List<AITag>): Boolean = model.tags.any { it in tags }
}
