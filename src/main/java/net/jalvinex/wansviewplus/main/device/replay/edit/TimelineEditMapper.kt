/*
 * Maps between timeline entries and edit rows field by field, with no state of its own; a mixed
 * entry sent through toEditModel and then toGroupInfo comes back as one recording spanning its
 * whole start-to-end range, not as its inner recordings.
 */
package net.jalvinex.wansviewplus.main.device.replay.edit

import net.jalvinex.wansviewplus.support.core.bean.GroupListBean
import net.jalvinex.wansviewplus.support.customview.timeline.TimelineModel

/** Converts timeline entries to the edit list's rows and rows back to the recordings they stand for. */
object TimelineEditMapper {
    /**
     * Tags go through toList, so later changes to the entry's tag list do not reach the row.
     */
    fun toEditModel(model: TimelineModel): TimelineEditModel = TimelineEditModel(
        id = model.id,
        deviceId = model.deviceId,
        startTime = model.startTime,
        endTime = model.endTime,
        duration = model.duration,
        tzValue = model.tzValue,
        tzName = model.tzName,
        thumbnail1 = model.thumbnail1,
        thumbnail2 = model.thumbnail2,
        videoUrl1 = model.videoUrl1,
        videoUrl2 = model.videoUrl2,
        tags = model.tags.toList(),
        isMixed = model.isMixed,
        mixedList = model.mixedList,
        fps = model.fps,
    )

    /**
     * Carries only the id, device, times, duration, two video links, first thumbnail and fps;
     * tags, time zones and mixedList are dropped.
     */
    fun toGroupInfo(model: TimelineEditModel): GroupListBean.GroupInfo = GroupListBean.GroupInfo().also {
        it.groupId = model.id
        it.did = model.deviceId
        it.tsStart = model.startTime
        it.tsEnd = model.endTime
        // Duration becomes text, e.g. 30000 gives "30000".
        it.duration = model.duration.toString()
        it.m3u8Url = model.videoUrl1
        it.m3u8Url2 = model.videoUrl2
        it.intraPicture = model.thumbnail1
        it.fps = model.fps
    }
}
