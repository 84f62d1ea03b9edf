package net.jalvinex.wansviewplus.main.device.add.config

/** Device info answer during pairing: the gateway the device registered on. */
data class DeviceInfoBean(val deviceId: String? = null, val gatewayUrl: String? = null)
