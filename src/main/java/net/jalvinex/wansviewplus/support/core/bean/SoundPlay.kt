/*
 * Holds sound playback settings as strings, with loop limits defaulting to "0" and a nullable list
 * of SoundPlayName entries.
 */
package net.jalvinex.wansviewplus.support.core.bean

import java.io.Serializable

data class SoundPlay(
    var group: String = "lullaby",
    var state: String = "play",
    var playMode: String = "once",
    var loopLimitType: String = "0",
    var loopLimit: String = "0",
    var names: ArrayList<SoundPlayName>?
) : Serializable
