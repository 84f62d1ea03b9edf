package devicelink

import app.connect.LocalTfManager

/** Starts the local relay to a camera's card service once its channel is up. */
class DeviceLinkManager private constructor() {

    companion object {
        @JvmStatic
        val instance = DeviceLinkManager()
    }

    fun startRelay(deviceId: String?) {
        LocalTfManager.initDevice(deviceId)
    }

    fun onDeviceConnected(deviceId: String?) = startRelay(deviceId)
}
