package net.jalvinex.wansviewplus.main.device.add.config

/** Device types the pairing server reports that change the flow (a kit hub brings child cameras). */
enum class DeviceDataType(val type: String) {
    KIT_HUB("kithub"),
}
