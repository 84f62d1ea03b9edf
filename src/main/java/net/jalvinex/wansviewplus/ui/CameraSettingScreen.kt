package net.jalvinex.wansviewplus.ui

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableState
import androidx.core.os.bundleOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.main.device.GSeriesGateway.setting.TFGatewayCardActivity
import net.jalvinex.wansviewplus.main.device.bSeriesCamera.setting.BatterySettingAlertActivity
import net.jalvinex.wansviewplus.main.device.bSeriesCamera.setting.MotionDetectActivity
import net.jalvinex.wansviewplus.main.device.bSeriesCamera.setting.MotionDetectiveActivity
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.AutoLightOnlyInfraredSettingActivity
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.AutoLightSettingActivity
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.DetectiveLightSettingActivity
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.ImageAndAudioActivity
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.InviteListActivity
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.LocalServiceActivity
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.SimsConfigActivity
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.SoundAlertActivity
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.TimeZoneActivity
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.TimingLightSettingActivity
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.cloudStorage.CloudAiIdentificationActivity
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.cloudStorage.CloudStorageActivity
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.cloudStorage.CloudStorageBatteryActivity
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.homeAlert.DeviceSettingAlertActivity
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.homeAlert.MotionDetectionActivity
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.homeAlert.PrivacyModeActivity
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.tfcardStorage.TFCardActivity
import net.jalvinex.wansviewplus.main.test.DiagnosedActivity

/**
 * Every click action below is a class that implements () -> Unit, so it can be passed wherever a
 * plain click lambda is expected. Each one reads cameraState when it is invoked, not when it is
 * built.
 */
object CameraSettingScreen {
    fun setFormatDialogVisible(state: MutableState<Boolean>, visible: Boolean) {
        state.value = visible
    }

    class MotionDetectClickAction(
        private val cameraState: CameraState,
        private val context: Context,
    ) : () -> Unit {
        override fun invoke() {
            // Branch order matters. K series is checked first, then wired B series, and every
            // other camera falls to the else branch.
            when {
                cameraState.isKSeriesCamera -> MotionDetectionActivity.start(context, cameraState.deviceId)
                cameraState.isWiredBSeriesCamera -> MotionDetectActivity.start(context, cameraState.deviceId)
                else -> MotionDetectiveActivity.start(context, cameraState.deviceId)
            }
        }
    }

    class BatteryAlertClickAction(
        private val cameraState: CameraState,
        private val context: Context,
    ) : () -> Unit {
        override fun invoke() {
            when {
                // K series and wired B series share one alert screen, and every other camera gets
                // the battery alert screen.
                cameraState.isWiredBSeriesCamera || cameraState.isKSeriesCamera -> DeviceSettingAlertActivity.start(
                    context,
                    cameraState.deviceId,
                )

                else -> BatterySettingAlertActivity.start(context, cameraState.deviceId)
            }
        }
    }

    class TimeZoneClickAction(
        private val context: Context,
        private val cameraState: CameraState,
    ) : () -> Unit {
        override fun invoke() {
            TimeZoneActivity.start(context, cameraState.deviceId)
        }
    }

    class PrivacyModeClickAction(
        private val context: Context,
        private val cameraState: CameraState,
    ) : () -> Unit {
        override fun invoke() {
            // This action builds the Intent itself, so the "deviceId" extra key is a literal here
            // and must match the key the target screen reads.
            context.startActivity(
                Intent(
                    context,
                    PrivacyModeActivity::class.java,
                ).putExtra(
                    "deviceId",
                    cameraState.deviceId,
                ),
            )
        }
    }

    class LocalServiceClickAction(
        private val context: Context,
        private val cameraState: CameraState,
    ) : () -> Unit {
        override fun invoke() {
            LocalServiceActivity.startLocalService(context, cameraState.deviceId)
        }
    }

    class ImageAudioClickAction(
        private val context: Context,
        private val cameraState: CameraState,
    ) : () -> Unit {
        override fun invoke() {
            ImageAndAudioActivity.start(context, cameraState.deviceId)
        }
    }

    class InviteListClickAction(
        private val context: Context,
        private val cameraState: CameraState,
    ) : () -> Unit {
        override fun invoke() {
            InviteListActivity.startShareDeviceActivity(context, cameraState.deviceId)
        }
    }

    /**
     * A null callback makes invoke a no-op, so callers can pass an optional handler without a null
     * check.
     */
    class OptionalCallbackThree(
        private val callback: (() -> Unit)?,
    ) : () -> Unit {
        override fun invoke() {
            callback?.invoke()
        }
    }

    class OptionalCallbackTwo(
        private val callback: (() -> Unit)?,
    ) : () -> Unit {
        override fun invoke() {
            callback?.invoke()
        }
    }

    class OptionalCallbackOne(
        private val callback: (() -> Unit)?,
    ) : () -> Unit {
        override fun invoke() {
            callback?.invoke()
        }
    }

    class DiagnosedClickAction(
        private val context: Context,
        private val cameraState: CameraState,
    ) : () -> Unit {
        override fun invoke() {
            DiagnosedActivity.start(context, 3, cameraState.deviceId)
        }
    }

    class SimsConfigClickAction(
        private val context: Context,
        private val cameraState: CameraState,
    ) : () -> Unit {
        override fun invoke() {
            SimsConfigActivity.start(context, cameraState.deviceId)
        }
    }

    class DetectiveLightClickAction(
        private val context: Context,
        private val cameraState: CameraState,
    ) : () -> Unit {
        override fun invoke() {
            DetectiveLightSettingActivity.start(context, cameraState.deviceId)
        }
    }

    class TimingLightClickAction(
        private val context: Context,
        private val cameraState: CameraState,
    ) : () -> Unit {
        override fun invoke() {
            TimingLightSettingActivity.start(context, cameraState.deviceId)
        }
    }

    class SoundAlertClickAction(
        private val context: Context,
        private val cameraState: CameraState,
    ) : () -> Unit {
        override fun invoke() {
            SoundAlertActivity.start(context, cameraState.deviceId)
        }
    }

    class CloudAiClickAction(
        private val context: Context,
        private val cameraState: CameraState,
    ) : () -> Unit {
        override fun invoke() {
            CloudAiIdentificationActivity.start(context, cameraState.deviceId)
        }
    }

    class AutoLightClickAction(
        private val cameraState: CameraState,
        private val context: Context,
    ) : () -> Unit {
        override fun invoke() {
            // Without a white light only the infrared-only screen applies.
            if (cameraState.hasWhiteLight) {
                AutoLightSettingActivity.start(context, cameraState.deviceId)
            } else {
                AutoLightOnlyInfraredSettingActivity.start(context, cameraState.deviceId)
            }
        }
    }

    class TfCardClickAction(
        private val cameraState: CameraState,
        private val scope: CoroutineScope,
        private val context: Context,
        private val formatDialogVisible: MutableState<Boolean>,
        private val formatTfCard: suspend (String, String?) -> Boolean,
    ) : () -> Unit {
        /**
         * The card status is checked before the camera series, so a camera in status 3, 5, 6 or 8
         * never reaches either card screen from here.
         */
        override fun invoke() {
            when {
                // Statuses 3 and 8 only show the format dialog, and formatting waits for the user.
                cameraState.tfCardStatus == 3 || cameraState.tfCardStatus == 8 -> setFormatDialogVisible(formatDialogVisible, true)
                // Status 5 skips the dialog and starts formatting at once.
                cameraState.tfCardStatus == 5 -> {
                    // Formatting runs in the caller's scope, so cancelling that scope cancels it.
                    // The Boolean result is not used here.
                    scope.launch {
                        formatTfCard(context.getString(R.string.set_tfcard_formatting), null)
                    }
                }

                // Status 6 shows the same dialog as 3 and 8 but is kept as its own branch.
                cameraState.tfCardStatus == 6 -> setFormatDialogVisible(formatDialogVisible, true)
                // Any other status opens the card page, and the camera series decides which one.
                cameraState.isKSeriesCamera || cameraState.isWiredBSeriesCamera -> TFCardActivity.start(context, cameraState.deviceId)
                else -> TFGatewayCardActivity.start(context, cameraState.deviceId)
            }
        }
    }

    class OpenCloudStorageAction(
        private val context: Context,
        private val cameraState: CameraState,
    ) : () -> Unit {
        /**
         * The target screen depends on the series, but both get the same two extras:
         * "CloudStorageOrder" and "deviceId".
         */
        override fun invoke() {
            context.startActivity(
                Intent(
                    context,
                    when {
                        cameraState.isKSeriesCamera || cameraState.isWiredBSeriesCamera -> CloudStorageActivity::class.java
                        else -> CloudStorageBatteryActivity::class.java
                    },
                ).putExtras(
                    bundleOf(
                        "CloudStorageOrder" to cameraState.cloudStorageOrder,
                        "deviceId" to cameraState.deviceId,
                    ),
                ),
            )
        }
    }

    /**
     * A single shared instance that does nothing when invoked.
     */
    object NoOpAction : () -> Unit {
        override fun invoke() = Unit
    }
}
