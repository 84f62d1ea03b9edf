package net.jalvinex.wansviewplus.support.core.bean

import java.io.Serializable

/**
 * Every field has a default, so a no-argument constructor exists.
 */
data class TemperatureConfig (
    var alarmSwitch: Int =  0, //温度告警开关  可读可写
    var unit: String = "C",  //温度单位 可读可写
    var highThreshold: Int =  0,  //最高温度告警阈值   可读可写
    var lowThreshold: Int = 0, //最低温度告警阈值  可读可写
    var current: String = "" //当前温度
) : Serializable{

}
