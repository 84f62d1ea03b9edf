package net.jalvinex.wansviewplus.main.device.replay

import net.jalvinex.wansviewplus.support.customview.timeline.AITag
import net.jalvinex.wansviewplus.support.customview.timeline.TimelineModel
import net.jalvinex.wansviewplus.support.customview.timeline.TimelineUtils

/**
 * Keeps only the timeline entries that TimelineUtils.matchesTags accepts for the current AI tags.
 */
suspend fun filterByAiTags(list: List<TimelineModel>, currentTags: List<AITag>): List<TimelineModel> {
    // With no tags selected nothing is filtered, and the input list itself is returned.
    return if (currentTags.isEmpty()) list else list.filter {
        TimelineUtils.matchesTags(it, currentTags)
    }
}
