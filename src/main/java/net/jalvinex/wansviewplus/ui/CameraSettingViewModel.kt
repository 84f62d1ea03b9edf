/*
 * Loads one camera's settings from the application's device cache into Compose state, and drives
 * two server actions: formatting the TF card and saving device settings. Each action sets isSaving
 * before the call and clears it in its callback, and puts failure text in errorMessage; only a
 * successful save sets saveSuccess. initApis must run before either action, because both use the
 * lateinit API units. Both actions and the polling cast uiState to CameraSetting, so load must
 * first have found the device. While the card reports status 5, a coroutine polls the device info
 * and writes each new status into the same CameraBaseInfo held by the UI state.
 */
package net.jalvinex.wansviewplus.ui

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit
import net.jalvinex.wansviewplus.support.core.bean.DevicesInfosBean
import net.jalvinex.wansviewplus.support.core.bean.ResponseBean

class CameraSettingViewModel : ViewModel() {
    var uiState by mutableStateOf<CameraSettingUiState>(CameraSettingUiState.CameraSettingIdle)
    var isSaving by mutableStateOf(false)
    var errorMessage by mutableStateOf<String?>(null)
    private val _saveSuccess = MutableStateFlow(false)
    val saveSuccess: StateFlow<Boolean> = _saveSuccess
    /**
     * Returns the same flow as saveSuccess, so collectors of either see the same value.
     */
    val statusFlow: StateFlow<Boolean> get() = saveSuccess

    fun loadCameraSettings(deviceId: String?) = load(deviceId)
    lateinit var deviceApiUnit: DeviceApiUnit
    lateinit var userApiUnit: UserApiUnit
    fun load(deviceId: String?) {
        // When the cache has no entry for the id, the screen shows the Unknown state and nothing
        // else runs.
        when (val d = MainApplication.instance.deviceCache.get(deviceId)) {
            null -> {
                uiState = CameraSettingUiState.CameraSettingUnknown
            }
            else -> {
                val cameraSettings = CameraSettings().apply { applyCamera(d) }
                val cameraBaseInfo = CameraBaseInfo(deviceId!!).apply { applyCamera(d) }
                uiState = CameraSettingUiState.CameraSetting(cameraBaseInfo, cameraSettings)
                // Battery cameras whose alarm is off get it switched on during load; other cameras
                // are left as they are.
                if (cameraBaseInfo.isBatteryCamera && !MainApplication.instance.getServiceHelper().isAlarmEnabled(
                        deviceId
                    )
                ) {
                    MainApplication.instance.getServiceHelper().setAlarmEnabled(deviceId, true)
                }
                // A card that is already formatting when the screen loads resumes polling, so the
                // status updates without a new format call.
                if (cameraBaseInfo.isStatusOnline && cameraBaseInfo.tfcardStatus == 5) {
                    pollTfcard()
                }
            }
        }
    }

    fun initApis(context: Context) {
        userApiUnit = UserApiUnit(context)
        deviceApiUnit = DeviceApiUnit(context)
    }

    fun formatTfcard(context: Context) {
        isSaving = true
        deviceApiUnit.formatTfcard((uiState as CameraSettingUiState.CameraSetting).cameraBaseInfo.deviceId, object : ApiCallback<Any> {
            override fun onSuccess(result: Any?) {
                isSaving = false
                (uiState as CameraSettingUiState.CameraSetting).cameraBaseInfo.tfcardStatus = 5
                errorMessage = context.getString(R.string.set_tfcard_formatting)
                pollTfcard()
            }

            override fun onFail(code: Int, msg: String) {
                isSaving = false
                errorMessage = msg
            }
        })
    }

    fun saveSettings() {
        isSaving = true
        userApiUnit.saveDeviceSettings((uiState as CameraSettingUiState.CameraSetting).cameraBaseInfo.deviceId, object : ApiCallback<ResponseBean<Any>> {
            override fun onSuccess(bean: ResponseBean<Any>?) {
                isSaving = false
                _saveSuccess.value = true
            }

            override fun onFail(code: Int, message: String?) {
                isSaving = false
                errorMessage = message
            }
        })
    }

    private class DevicesInfoCallback(
        private val cont: CancellableContinuation<DevicesInfosBean?>
    ) : ApiCallback<DevicesInfosBean?> {
        override fun onSuccess(bean: DevicesInfosBean?) {
            // Failure resumes with null rather than throwing, so the polling loop keeps control of
            // the outcome.
            cont.resume(bean, onCancellation = {})
        }

        override fun onFail(code: Int, message: String?) {
            cont.resume(null, onCancellation = {})
        }
    }

    private suspend fun fetchDevices(): DevicesInfosBean? =
        suspendCancellableCoroutine { continuation ->
            val cameraBaseInfo = (uiState as CameraSettingUiState.CameraSetting).cameraBaseInfo
            deviceApiUnit.getDevicesInfos(cameraBaseInfo.gatewayUrl,
                    listOf(cameraBaseInfo.deviceId), DevicesInfoCallback(continuation)
            )
        }

    // Polls the TF card status while it reports formatting (status 5)
    private fun pollTfcard() {
        viewModelScope.launch {
            // The first query waits 5 seconds, and later queries wait 3 seconds each.
            delay(5000)
            val cameraBaseInfo = (uiState as CameraSettingUiState.CameraSetting).cameraBaseInfo
            while (cameraBaseInfo.tfcardStatus == 5) {
                val statusBean: DevicesInfosBean? = fetchDevices()
                // A missing response, device entry or card config falls back to status 1, which
                // ends the loop. For example, a failed fetch resumes with null, the status becomes
                // 1 and polling stops.
                cameraBaseInfo.tfcardStatus = statusBean?.infos?.firstOrNull { it.did == cameraBaseInfo.deviceId }
                    ?.info?.tfcardConfig?.status ?: 1
                delay(3000)
            }
        }
    }

}
