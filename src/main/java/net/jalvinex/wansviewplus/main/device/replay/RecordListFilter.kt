/*
 * Returns a new list of the items whose id is not in existingRecords, in their original order; an
 * empty existingRecords keeps everything.
 */
package net.jalvinex.wansviewplus.main.device.replay

import net.jalvinex.wansviewplus.support.customview.timeline.TimelineModel

internal suspend fun filterRecordIds(
    list: List<TimelineModel>,
    existingRecords: List<String>
): List<TimelineModel> {
    val result = mutableListOf<TimelineModel>()
    for (item in list) {
        if (!existingRecords.contains(item.id)) {
            result.add(item)
        }
    }
    return result
}
