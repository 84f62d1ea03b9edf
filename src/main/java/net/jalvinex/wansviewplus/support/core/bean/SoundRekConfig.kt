/*
 * Holds sound detection flags as strings and derives the AI tags selected by default; a flag
 * counts as set only when it equals "1".
 */
package net.jalvinex.wansviewplus.support.core.bean

import net.jalvinex.wansviewplus.support.customview.timeline.AITag
import java.io.Serializable

data class SoundRekConfig (

var rekBabyCrying: String,
var pnmBabyCrying: String,
var pnmNoise: String,
var rekNoise: String,
var pnmO1: String,
var __persistent: Int = 0

) : Serializable {


    fun getDefaultSelectedType(): List<AITag> {
        // When pnmO1 is "1", the other flags are ignored and the result is an empty list.
        if (pnmO1 == "1") {
            return listOf()
        }

        val aiTags: ArrayList<AITag> = ArrayList()
        if (rekBabyCrying == "1") {
            aiTags.add(AITag.BABY_CRYING)
        }
        if (rekNoise == "1") {
            aiTags.add(AITag.NOISE)
        }
        return  aiTags
    }
}
