/*
 * Serializable settings naming the current tone group and tone, an autoplay flag and a list of
 * custom tones.
 */
package net.jalvinex.wansviewplus.support.core.bean

import java.io.Serializable

data class FeedToneConfig(
    var curToneGroup: String = "customs",
    var curToneName: String = "",
    var autoplay: Int = 0,
    var customs: ArrayList<FeedTone>
) : Serializable {
    /**
     * Each custom tone defaults to the g711 audio type.
     */
    data class FeedTone(
        var name: String = "",
        var autype: String = "g711",
        var url: String = "",
        var rects: String = "",
        var lang: String = "",
        var memo: String = ""
    ) : Serializable
}
