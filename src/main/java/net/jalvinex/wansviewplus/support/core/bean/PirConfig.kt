package net.jalvinex.wansviewplus.support.core.bean

import java.io.Serializable

/**
 * 移动侦测延时、侦测范围、检测灵敏度
 *
 */
data class PirConfig(
    var lingerDuration: String?,
    var detectionRange: String?,
    var level: String?
) : Serializable
