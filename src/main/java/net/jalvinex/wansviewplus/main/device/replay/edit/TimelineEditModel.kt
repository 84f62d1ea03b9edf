package net.jalvinex.wansviewplus.main.device.replay.edit

import net.jalvinex.wansviewplus.support.core.bean.GroupListBean
import net.jalvinex.wansviewplus.support.customview.timeline.AITag
import java.io.Serializable

/**
 * 动态模型
 */
data class TimelineEditModel(
    var isSelect: Boolean = false,

    val id: String? = null,
    val deviceId: String? = null,
    val startTime: Long,
    val endTime: Long,
    val duration: Long,
    val tzValue: Int,
    val tzName: String? = null,
    val thumbnail1: String? = null,
    val thumbnail2: String? = null,
    var videoUrl1: String? = null,
    val videoUrl2: String? = null,
    var tags: List<AITag> = emptyList(),
    var isMixed: Boolean = false,
    var mixedList: List<GroupListBean.GroupInfo> = emptyList(),
    val fps: String? = null,
    /** The day of an alert no record covers (the entry is that alert), else null. */
    val alertDate: String? = null
) : Serializable
