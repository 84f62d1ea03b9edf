package net.jalvinex.wansviewplus.support.core.bean

/**
 *  流量卡信息
 */
class SimsBean(
  var iccid: String = "",
  var carrier: String = "Unknown",
  var networkMode: String = "4G",
  var enable: Int = 0,
  var status: Int = 0,
  var tag: String = "Builtin",
  var supplier: String = "",
  var webMgtUrl: String = "",
  var src: String = "",
  var onlineStatus: Int = 0,
  var flowStatus: Int = 0,
  var cellularSignal: Int = 0,
  var cellularRssi: Int = 0,
)
