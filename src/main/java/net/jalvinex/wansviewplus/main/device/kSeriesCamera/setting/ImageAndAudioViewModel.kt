/*
 * Reads one camera's image-swap flag and screen-off interval from the shared device cache and
 * pushes changes to the device. Compose screens observe the loading flag, the interval and the
 * swap flow. init must run first, because it creates the API unit and picks the camera. Each save
 * sets the loading flag and calls the API. Only a success callback writes the new value into both
 * this state and the cached camera.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting

import android.content.Context

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit
import net.jalvinex.wansviewplus.support.core.bean.ScreenConfig
import net.jalvinex.wansviewplus.support.core.device.Camera

class ImageAndAudioViewModel : ViewModel() {

    private var camera: Camera? = null
    var showLoading by mutableStateOf(false)
    /**
     * Starts at 60, but init overwrites it with the camera's value, or 0 when the camera or its
     * screen config is absent.
     */
    var offInterval by mutableIntStateOf(60)
    lateinit var deviceApiUnit: DeviceApiUnit
    private val _swap = MutableStateFlow(false)
    var swap: StateFlow<Boolean> = _swap

    /**
     * A deviceId not in the cache leaves camera null, so later requests pass null gateway and
     * device values.
     */
    fun init(context: Context, deviceId: String?) {
        deviceApiUnit = DeviceApiUnit(context)
        camera = MainApplication.getApplication().deviceCache[deviceId]
        offInterval = camera?.screenConfig?.offInterval?:0
        _swap.value = camera?.isSwap()?:false
    }

    fun saveSwap(b: Boolean) {
        // Asking for the value already shown sends no request and leaves the loading flag
        // untouched.
        if (_swap.value != b) {
            showLoading = true
            deviceApiUnit.setImageSwap(camera?.gatewayUrl,
                camera?.deviceId,
                b,
                object : ApiCallback<Any> {
                    override fun onSuccess(bean: Any?) {
                        showLoading = false
                        camera?.setSwap(b)
                        _swap.update { b }
                    }

                    // On failure the swap flow and the cached camera keep their old value, so the
                    // switch reverts to what the device still has.
                    override fun onFail(code: Int, msg: String?) {
                        showLoading = false
                    }
                })
        }
    }

    /**
     * Unlike saveSwap, this sends even when b equals the current interval.
     */
    fun screenConfig(b: Int) {
        showLoading = true
        deviceApiUnit.setScreenConfig(camera?.deviceId, ScreenConfig(b), object : ApiCallback<Any> {
            override fun onSuccess(bean: Any?) {
                showLoading = false
                // The cached camera's config is updated in place, so other screens reading the
                // same cache see the new interval.
                offInterval=b
                camera?.screenConfig?.offInterval = b
            }

            override fun onFail(code: Int, msg: String) {
                showLoading = false
            }

        })
    }


}
