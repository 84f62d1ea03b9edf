/*
 * Holds a serializable siren-sound setup with the selected group and sound name, plus built-in and
 * custom sound lists. Those lists have no defaults and must always be passed in.
 */
package net.jalvinex.wansviewplus.support.core.bean

import java.io.Serializable

data class SirenSoundsConfig(
    var curSndGroup: String = "builtins",
    var curSndName: String = "",
    var builtins: ArrayList<Builtin>,
    var customs: ArrayList<Custom>
) : Serializable {
    data class Builtin(
        var name: String = "",
        var autype: String = "g711",
        var url: String = "",
        var memo: String = ""
    ) : Serializable

    /**
     * Custom has every field of Builtin plus a rects string.
     */
    data class Custom(
        var name: String = "",
        var autype: String = "g711",
        var url: String = "",
        var rects: String = "",
        var memo: String = ""
    ) : Serializable
}
