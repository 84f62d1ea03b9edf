package net.jalvinex.wansviewplus.main.device.add.config

import net.jalvinex.wansviewplus.support.core.bean.CapabilityBean

/** A device's capabilities together with the access key needed to stream from it. */
data class Capability(val capabilityBean: CapabilityBean, val accessKey: String)
