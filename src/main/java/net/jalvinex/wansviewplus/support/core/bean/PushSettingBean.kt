/*
 * Carries one record of sixteen mutable text fields as a data class, with generated equality and
 * copy, and is serializable so the whole record can be passed as one object.
 */
package net.jalvinex.wansviewplus.support.core.bean

import java.io.Serializable

/**
 * Every field is a non-null String with no default, so callers must supply all sixteen.
 */
data class PushSettingBean(
    var uid: String,
    var alias: String,
    var devEmcUrl: String,
    var accept:String,
    var alarmrec: String,
    var callee:String,
    var token: String,
    var sound:String,
    var channel:String,
    var tunnel:String,
    var type: String,
    var topics:String,
    var agent: String,
    var ts:String,
    var relType:String,
    var status: String
) : Serializable
