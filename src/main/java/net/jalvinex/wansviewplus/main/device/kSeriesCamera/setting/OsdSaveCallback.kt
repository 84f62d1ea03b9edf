/*
 * Reports the outcome of saving the OSD config: both results clear the loading flag and close the
 * activity, but only success copies the edited config onto the camera.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting

import androidx.compose.runtime.MutableState

import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.utils.ToastUtils

class OsdSaveCallback(
    private val state: MutableState<Boolean>,
    private val activity: TimeFormatActivity
) :
    ApiCallback<Any> {
    override fun onFail(code: Int, msg: String) {
        state.value = false
        ToastUtils.show(msg)
        activity.finish()
    }

    override fun onSuccess(bean: Any?) {
        state.value = false
        // Keeps the cached camera in step with what the device accepted.
        activity.camera.osdConfig = activity.osdConfig
        activity.finish()
    }

}
