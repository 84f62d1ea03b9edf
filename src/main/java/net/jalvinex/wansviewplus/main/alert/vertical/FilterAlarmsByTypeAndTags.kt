/*
 * Narrows a list of alarms by a type code, then by selected AI tags. Type codes match through a
 * fixed table, and a null or unlisted code keeps every alarm. The tag step keeps an alarm that
 * matches any selected tag, and keeps all alarms when no tags are selected.
 */
package net.jalvinex.wansviewplus.main.alert.vertical

import net.jalvinex.wansviewplus.support.core.bean.AlarmBean
import net.jalvinex.wansviewplus.support.customview.timeline.AITag

internal fun filterAlarmsByTypeAndTags(
    alarms: List<AlarmBean>,
    typeFilter: String?,
    tagFilters: List<AITag>,
): List<AlarmBean> {
    // For example, "5010" keeps types 5010 and 5013, "5013" keeps 5010, 5012 and 5013, and null
    // keeps all.
    val filteredByType = alarms.filter { alarm ->
        when (typeFilter) {
            "4030" -> alarm.type == "4030"
            "5010" -> alarm.type == "5010" || alarm.type == "5013"
            "5012" -> alarm.type == "5012" || alarm.type == "5013"
            "5013" -> alarm.type == "5010" || alarm.type == "5012" || alarm.type == "5013"
            "6010" -> alarm.type == "6010"
            else -> true
        }
    }
    // With HUMAN and PET selected, an alarm with human=1 and pet=0 is kept.
    return filteredByType.filter { alarm ->
        if (tagFilters.isEmpty()) return@filter true
        tagFilters.any { aiTag -> matchesAlarmTag(alarm, aiTag) }
    }
}

private fun matchesAlarmTag(alarm: AlarmBean, aiTag: AITag): Boolean {
    // Action tags match by value against the pet activity flags. Other tags match by type, and a
    // bird tag also needs the alarm's bird name to equal the tag value.
    return if (aiTag.type == "action") {
        when (aiTag.value) {
            AITag.PET_EAT.value -> alarm.petEat == 1
            AITag.PET_TOILET.value -> alarm.petToilet == 1
            AITag.PET_PLAY.value -> alarm.petPlay == 1
            AITag.PET_REST.value -> alarm.petRest == 1
            else -> false
        }
    } else {
        when (aiTag.type) {
            AITag.HUMAN.type -> alarm.human == 1
            AITag.PET.type -> alarm.pet == 1
            AITag.PACKAGE.type -> alarm._package == 1
            AITag.VEHICLE.type -> alarm.vehicle == 1
            AITag.FALL.type -> alarm.fall == 1
            AITag.BABY_CRYING.type -> alarm.babyCrying == 1
            AITag.NOISE.type -> alarm.noise == 1
            AITag.BIRD.type -> alarm.birdName == aiTag.value
            else -> false
        }
    }
}
