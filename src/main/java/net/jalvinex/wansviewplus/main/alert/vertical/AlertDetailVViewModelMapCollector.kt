/*
 * Collector that goes through each emitted alarm list, sets AI flags on every alarm from matching
 * cognitive types or values, and then passes the same list object downstream. Beans are changed in
 * place. Flags are only raised to 1, except pet, which is cleared when an action tag is present.
 */
package net.jalvinex.wansviewplus.main.alert.vertical

import kotlinx.coroutines.flow.FlowCollector

import net.jalvinex.wansviewplus.support.core.bean.AlarmBean
import net.jalvinex.wansviewplus.support.customview.timeline.AITag

/**
 * Marks each alarm with the AI tags found in its cognitives, then passes the list on.
 */
class AlertDetailVViewModelMapCollector<T>(@JvmField
    val downstream: FlowCollector<List<AlarmBean>>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Unchecked cast; the loop assumes every element is an AlarmBean.
        val lists = value as List<AlarmBean>
        for (alarmBean in lists) {
            if (!alarmBean.getAllCognitives().isEmpty()) {
                for (cognitive in alarmBean.getAllCognitives()) {
                    // Each check is separate and ignores case; a match sets the flag to 1, and
                    // nothing here resets it to 0.
                    if (cognitive.type.equals(AITag.HUMAN.type, ignoreCase = true)) {
                        alarmBean.human = 1
                    }
                    if (cognitive.type.equals(AITag.PACKAGE.type, ignoreCase = true)) {
                        alarmBean._package = 1
                    }
                    if (cognitive.type.equals(AITag.PET.type, ignoreCase = true)) {
                        alarmBean.pet = 1
                    }

                    if (cognitive.type.equals(AITag.VEHICLE.type, ignoreCase = true)) {
                        alarmBean.vehicle = 1
                    }
                    if (cognitive.type.equals(AITag.FALL.type, ignoreCase = true)) {
                        alarmBean.fall = 1
                    }
                    if (cognitive.type.equals(AITag.BABY_CRYING.type, ignoreCase = true)) {
                        alarmBean.babyCrying = 1
                    }
                    if (cognitive.type.equals(AITag.NOISE.type, ignoreCase = true)) {
                        alarmBean.noise = 1
                    }
                    if (cognitive.type.equals(AITag.BIRD.type, ignoreCase = true)) {
                        alarmBean.bird = 1
                        // When there are several bird cognitives, the value of the last one is
                        // kept as birdName.
                        alarmBean.birdName = cognitive.value
                    }

                    // Pet activity flags match on the cognitive's value, not its type, so any type
                    // carrying the PET_EAT value sets petEat.
                    if (cognitive.value.equals(AITag.PET_EAT.value, ignoreCase = true)) {
                        alarmBean.petEat = 1
                    }
                    if (cognitive.value.equals(AITag.PET_TOILET.value, ignoreCase = true)) {
                        alarmBean.petToilet = 1
                    }
                    if (cognitive.value.equals(AITag.PET_PLAY.value, ignoreCase = true)) {
                        alarmBean.petPlay = 1
                    }
                    if (cognitive.value.equals(AITag.PET_REST.value, ignoreCase = true)) {
                        alarmBean.petRest = 1
                    }
                }
            }
            // Action tags are found by an exact, case-sensitive match on "action", unlike the
            // checks above.
            val actionTags: MutableList<AlarmBean.Cognitives> = ArrayList()
            for (cognitive in alarmBean.getAllCognitives()) {
                if (cognitive.type == "action") {
                    actionTags.add(cognitive)
                }
            }
            // Any action tag clears pet even if a pet cognitive set it above; for example, an
            // alarm with a pet cognitive and an action cognitive ends with pet = 0.
            if (!actionTags.isEmpty()) {
                alarmBean.pet = 0
            }
        }
        // The whole mutated list is emitted once, after every alarm has been processed.
        downstream.emit(lists)
    }
}
