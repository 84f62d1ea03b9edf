/*
 * Maps each permission group to the runtime permissions to request. The SDK-dependent lists are
 * chosen once, when the enum loads.
 */
package net.jalvinex.wansviewplus.main.mine.permission

import android.Manifest
import android.os.Build

/** The permission groups the app asks for, with the runtime permissions behind each (empty: a settings switch). */
enum class AJCPermission(val permissions: List<String>) {
    LOCATION(listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)),
    /**
     * Before Android 12 (S) the list is empty, because the scan and connect permissions do not
     * exist there.
     */
    BLUETOOTH(
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) listOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        else emptyList()
    ),
    CAMERA(listOf(Manifest.permission.CAMERA)),
    WINDOW(emptyList()),
    RECORD(listOf(Manifest.permission.RECORD_AUDIO)),
    /**
     * From Android 13 on, storage asks for image and video read access instead of the write
     * permission.
     */
    STORAGE(
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) listOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        else listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    ),
    NOTIFICATION(emptyList()),
}
