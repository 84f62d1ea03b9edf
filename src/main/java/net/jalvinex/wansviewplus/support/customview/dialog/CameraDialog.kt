package net.jalvinex.wansviewplus.support.customview.dialog

import android.content.Context
import app.dialog.OfflineDialog
import net.jalvinex.wansviewplus.support.core.device.Camera

/** Offline help for the camera on screen (4G cameras get their own tips). */
class CameraDialog(context: Context, camera: Camera?) : OfflineDialog(context, camera?.is4GCamera() == true) {
    fun showDialog() {
        if (!isShowing) show()
    }
}
