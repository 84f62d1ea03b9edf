package app.connect

import net.jalvinex.wansviewplus.support.core.device.Camera

/**
 * Battery and 4G cameras keep no standing link: they are connected only while a screen needs them
 * and dropped when it goes away or the app goes to the background.
 */
object CloudStorageHelper {
    @JvmField
    val instance: CloudStorageHelper = this

    fun isCloudOnly(camera: Camera?): Boolean = camera != null && (camera.isBatteryCamera || camera.is4GCamera())

    @JvmStatic
    fun shouldConnect(camera: Camera?): Boolean = isCloudOnly(camera)

    fun shouldDisconnect(camera: Camera?): Boolean = isCloudOnly(camera)

    fun isAvailable(camera: Camera?): Boolean = camera != null && !isCloudOnly(camera)
}
