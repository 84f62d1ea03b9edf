/*
 * Serializable push setting for one device, with a relation type and optional settings.
 */
package net.jalvinex.wansviewplus.support.core.bean

import java.io.Serializable

data class PushSetBean(
    var deviceId:String,
    var relType:String,
    var setting: PushSettingBean?
): Serializable
