/*
 * Shows a camera's settings screen in Compose and ties it to this activity's lifecycle. The device
 * id and a wakeup flag arrive as intent extras, which the companion starters write. The view model
 * loads settings for that id on each resume, and CameraSettingRoute renders them. While the
 * activity is at least started, a status flow is collected: a true value posts a
 * DeviceRemovedEvent for the shown camera and opens HomeActivity. On destroy, a wakeup is released
 * for a battery camera if the screen was opened with one.
 */
package net.jalvinex.wansviewplus.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.accompanist.themeadapter.material.MdcTheme
import event.DeviceRemovedEvent
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.main.application.BaseAppActivity
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.main.home.HomeActivity
import org.greenrobot.eventbus.EventBus

class CameraSettingActivity : BaseAppActivity() {
    private val viewModel: CameraSettingViewModel by viewModels()

    private var deviceId: String? = null
    /**
     * True only when the activity was started through startWithWakeup with wakeUpCamera set.
     * onDestroy reads it to decide whether a wakeup must be released.
     */
    private var wakeup: Boolean = false

    override fun onMyCreate(savedInstanceState: Bundle?) {
        deviceId = intent.getStringExtra("deviceId")
        wakeup = intent.getBooleanExtra("wakeup", false)
        viewModel.initApis(this)
        setContent {
            MdcTheme {
                val snackBarHostState = remember { SnackbarHostState() }
                Scaffold(
                    modifier = Modifier.background(colorResource(id = R.color.blue_light)),
                    snackbarHost = { SnackbarHost(snackBarHostState) },
                    contentWindowInsets = WindowInsets(0, 0, 0, 0)
                ) {
                    // The snackbar callback suspends until the snackbar closes. It returns true
                    // only when the snackbar was dismissed rather than its action pressed.
                    CameraSettingRoute(onShowSnackbar = { message: String, action: String? ->
                        snackBarHostState.showSnackbar(
                            message = message,
                            actionLabel = action,
                            duration = SnackbarDuration.Short
                        ) == SnackbarResult.Dismissed
                    }, modifier = Modifier.padding(it), onBack = { finish() })
                }
            }
        }
        initListener()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one after creation, so the settings are
        // fetched again whenever the screen returns to the foreground.
        viewModel.loadCameraSettings(deviceId)
    }

    private fun initListener() {
        lifecycleScope.launch {
            // Collection stops below STARTED and restarts on the next start, so no event is posted
            // and no activity is opened while the screen is stopped.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.statusFlow.collectLatest {
                    if (it) {
                        // The id is taken from the loaded state, not from the deviceId extra. The
                        // cast requires the state to be CameraSetting whenever true is emitted.
                        val id = (viewModel.uiState as CameraSettingUiState.CameraSetting).cameraBaseInfo.deviceId
                        EventBus.getDefault().post(DeviceRemovedEvent(id))
                        startActivity(Intent(this@CameraSettingActivity, HomeActivity::class.java))
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        // Nothing is released unless both conditions hold: the screen was opened with wakeup, and
        // settings have loaded. If the screen closes before loading finishes, no release happens.
        if (wakeup && viewModel.uiState is CameraSettingUiState.CameraSetting) {
            val cameraBaseInfo = (viewModel.uiState as CameraSettingUiState.CameraSetting).cameraBaseInfo
            if (cameraBaseInfo.isBatteryCamera) {
                MainApplication.instance.serviceHelper.releaseWakeup(deviceId)
            }
        }
        super.onDestroy()
    }

    companion object {
        /**
         * Delegates with the default wakeUpCamera of false, so this entry point never requests a
         * wakeup.
         */
        fun start(context: Context, deviceId: String?) = startWithWakeup(context, deviceId)
        fun startWithWakeup(context: Context, deviceId: String?, wakeUpCamera: Boolean = false) {
            context.startActivity(
                Intent(context, CameraSettingActivity::class.java)
                    .putExtra("deviceId", deviceId)
                    .putExtra("wakeup", wakeUpCamera)
            )
        }
    }
}
