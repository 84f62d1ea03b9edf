/*
 * Built-in music count and start index as strings defaulting to 0, plus nullable names.
 */
package net.jalvinex.wansviewplus.support.core.bean

import java.io.Serializable

data class LullabyConfig(
    var builtinCount: String = "0", // 当前内置音乐总数
    var builtinIndexStart: String = "0", // 当前内置音乐起始索引ID
    var builtinNames: ArrayList<String>?
) : Serializable
