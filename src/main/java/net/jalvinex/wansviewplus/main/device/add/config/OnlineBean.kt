package net.jalvinex.wansviewplus.main.device.add.config

/** Online status of a device on its gateway (2 = online). */
data class OnlineBean(val devId: String? = null, val onlineStatus: Int = 0)
