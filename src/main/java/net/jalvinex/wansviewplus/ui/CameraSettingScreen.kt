/*
 * Builds the camera settings page in Compose. CameraSettingRoute gets a CameraSettingViewModel and
 * draws a toolbar. Based on uiState it then shows a loading indicator, an error view or
 * CameraSettingScreen, and it passes each errorMessage to the snackbar callback once.
 * CameraSettingScreen reads flags on CameraSettingsState to decide which group titles and rows
 * appear, and reads CameraBaseInfo for labels, icons and online state. Most rows are greyed out
 * and lose their click handler while the camera is offline. Row taps go to small handler classes
 * in CameraSettingScreen, which pick a target activity by camera series or card status; two local
 * flags drive the delete-invitation dialog and the TF card format dialog.
 */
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
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ElevatedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.viewmodel.compose.viewModel
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import java.util.Locale
import net.jalvinex.wansviewplus.main.device.add.AddDeviceNavigationActivity
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.CameraOnOffActivity
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.DeviceSettingInfoActivity
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.MaintenanceActivity
import net.jalvinex.wansviewplus.support.core.device.DeviceInfoDictionary
import net.jalvinex.wansviewplus.support.utils.SharedMethod
import net.jalvinex.wansviewplus.ui.CameraSettingUiState.CameraSettingIdle
import net.jalvinex.wansviewplus.ui.CameraSettingUiState.CameraSettingUnknown
import net.jalvinex.wansviewplus.ui.CameraSettingUiState.CameraSettingsData
import net.jalvinex.wansviewplus.ui.CameraSettingScreen.MotionDetectClickAction
import net.jalvinex.wansviewplus.ui.CameraSettingScreen.BatteryAlertClickAction
import net.jalvinex.wansviewplus.ui.CameraSettingScreen.TimeZoneClickAction
import net.jalvinex.wansviewplus.ui.CameraSettingScreen.PrivacyModeClickAction
import net.jalvinex.wansviewplus.ui.CameraSettingScreen.LocalServiceClickAction
import net.jalvinex.wansviewplus.ui.CameraSettingScreen.ImageAudioClickAction
import net.jalvinex.wansviewplus.ui.CameraSettingScreen.InviteListClickAction
import net.jalvinex.wansviewplus.ui.CameraSettingScreen.DiagnosedClickAction
import net.jalvinex.wansviewplus.ui.CameraSettingScreen.SimsConfigClickAction
import net.jalvinex.wansviewplus.ui.CameraSettingScreen.DetectiveLightClickAction
import net.jalvinex.wansviewplus.ui.CameraSettingScreen.TimingLightClickAction
import net.jalvinex.wansviewplus.ui.CameraSettingScreen.SoundAlertClickAction
import net.jalvinex.wansviewplus.ui.CameraSettingScreen.CloudAiClickAction
import net.jalvinex.wansviewplus.ui.CameraSettingScreen.AutoLightClickAction
import net.jalvinex.wansviewplus.ui.CameraSettingScreen.TfCardClickAction
import net.jalvinex.wansviewplus.ui.CameraSettingScreen.OpenCloudStorageAction

/**
 * Holds the screen's click handlers. Each one is a class implementing () -> Unit that keeps the
 * context and camera info it needs, so it can be passed straight in as a row's onClick and starts
 * the matching activity when invoked.
 */
object CameraSettingScreen {
    /**
     * Writes visible into the given state. Any composable that reads the same state recomposes;
     * here that is the format dialog flag in CameraSettingScreen, which then shows or hides
     * SureFormatDialog.
     */
    fun setFormatDialogVisible(state: MutableState<Boolean>, visible: Boolean) {
        state.value = visible
    }

    /**
     * Opens the motion detection screen that matches the camera's series.
     */
    class MotionDetectClickAction(
        private val cameraState: CameraBaseInfo,
        private val context: Context,
    ) : () -> Unit {
        override fun invoke() {
            // Branches are tested top to bottom, so a camera reporting both isKSeriesCamera and
            // isWiredBSeriesCamera goes to MotionDetectionActivity. A camera that is neither falls
            // through to MotionDetectiveActivity.
            when {
                cameraState.isKSeriesCamera -> MotionDetectionActivity.start(context, cameraState.deviceId)
                cameraState.isWiredBSeriesCamera -> MotionDetectActivity.start(context, cameraState.deviceId)
                else -> MotionDetectiveActivity.start(context, cameraState.deviceId)
            }
        }
    }

    /**
     * Opens the alert settings screen. K-series and wired B-series cameras share
     * DeviceSettingAlertActivity, and every other camera gets BatterySettingAlertActivity.
     */
    class BatteryAlertClickAction(
        private val cameraState: CameraBaseInfo,
        private val context: Context,
    ) : () -> Unit {
        override fun invoke() {
            when {
                cameraState.isWiredBSeriesCamera || cameraState.isKSeriesCamera -> DeviceSettingAlertActivity.start(
                    context,
                    cameraState.deviceId,
                )

                else -> BatterySettingAlertActivity.start(context, cameraState.deviceId)
            }
        }
    }

    /**
     * Opens TimeZoneActivity for this device id; used by the time zone row.
     */
    class TimeZoneClickAction(
        private val context: Context,
        private val cameraState: CameraBaseInfo,
    ) : () -> Unit {
        override fun invoke() {
            TimeZoneActivity.start(context, cameraState.deviceId)
        }
    }

    /**
     * Builds an explicit Intent instead of calling a start helper, so the device id travels only
     * under the "deviceId" extra key and PrivacyModeActivity must read that exact key.
     */
    class PrivacyModeClickAction(
        private val context: Context,
        private val cameraState: CameraBaseInfo,
    ) : () -> Unit {
        override fun invoke() {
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

    /**
     * Opens the local service screen through LocalServiceActivity.startLocalService with the
     * device id.
     */
    class LocalServiceClickAction(
        private val context: Context,
        private val cameraState: CameraBaseInfo,
    ) : () -> Unit {
        override fun invoke() {
            LocalServiceActivity.startLocalService(context, cameraState.deviceId)
        }
    }

    /**
     * Opens ImageAndAudioActivity for this device id; wired to the image and audio row.
     */
    class ImageAudioClickAction(
        private val context: Context,
        private val cameraState: CameraBaseInfo,
    ) : () -> Unit {
        override fun invoke() {
            ImageAndAudioActivity.start(context, cameraState.deviceId)
        }
    }

    /**
     * Opens the invite list through InviteListActivity.startShareDeviceActivity; used by the
     * invite family member row.
     */
    class InviteListClickAction(
        private val context: Context,
        private val cameraState: CameraBaseInfo,
    ) : () -> Unit {
        override fun invoke() {
            InviteListActivity.startShareDeviceActivity(context, cameraState.deviceId)
        }
    }

    /**
     * Turns a nullable callback into a non-null () -> Unit. Invoking it runs the callback when one
     * is present and does nothing when it is null.
     */
    class OptionalCallbackThree(
        private val callback: (() -> Unit)?,
    ) : () -> Unit {
        override fun invoke() {
            callback?.invoke()
        }
    }

    /**
     * Behaves the same as OptionalCallbackThree: a null callback makes invoke a no-op.
     */
    class OptionalCallbackTwo(
        private val callback: (() -> Unit)?,
    ) : () -> Unit {
        override fun invoke() {
            callback?.invoke()
        }
    }

    /**
     * The same null-tolerant wrapper as the other two OptionalCallback classes.
     */
    class OptionalCallbackOne(
        private val callback: (() -> Unit)?,
    ) : () -> Unit {
        override fun invoke() {
            callback?.invoke()
        }
    }

    /**
     * Starts DiagnosedActivity with the fixed argument 3 ahead of the device id; wired to the
     * diagnose row.
     */
    class DiagnosedClickAction(
        private val context: Context,
        private val cameraState: CameraBaseInfo,
    ) : () -> Unit {
        override fun invoke() {
            DiagnosedActivity.start(context, 3, cameraState.deviceId)
        }
    }

    /**
     * Opens SimsConfigActivity. Used by the 4G card row, which only appears when
     * uiConfig.cellularCamera is true.
     */
    class SimsConfigClickAction(
        private val context: Context,
        private val cameraState: CameraBaseInfo,
    ) : () -> Unit {
        override fun invoke() {
            SimsConfigActivity.start(context, cameraState.deviceId)
        }
    }

    /**
     * Opens DetectiveLightSettingActivity. It is drawn inside the singleCameraFlag block together
     * with the timing light row.
     */
    class DetectiveLightClickAction(
        private val context: Context,
        private val cameraState: CameraBaseInfo,
    ) : () -> Unit {
        override fun invoke() {
            DetectiveLightSettingActivity.start(context, cameraState.deviceId)
        }
    }

    /**
     * Opens TimingLightSettingActivity for this device id.
     */
    class TimingLightClickAction(
        private val context: Context,
        private val cameraState: CameraBaseInfo,
    ) : () -> Unit {
        override fun invoke() {
            TimingLightSettingActivity.start(context, cameraState.deviceId)
        }
    }

    /**
     * Opens SoundAlertActivity; used by the sound alert row that is shown when
     * uiConfig.soundDetect is set.
     */
    class SoundAlertClickAction(
        private val context: Context,
        private val cameraState: CameraBaseInfo,
    ) : () -> Unit {
        override fun invoke() {
            SoundAlertActivity.start(context, cameraState.deviceId)
        }
    }

    /**
     * Opens CloudAiIdentificationActivity; used by the row gated on uiConfig.manualNightState.
     */
    class CloudAiClickAction(
        private val context: Context,
        private val cameraState: CameraBaseInfo,
    ) : () -> Unit {
        override fun invoke() {
            CloudAiIdentificationActivity.start(context, cameraState.deviceId)
        }
    }

    /**
     * Chooses between the full auto light screen and the infrared-only one.
     */
    class AutoLightClickAction(
        private val cameraState: CameraBaseInfo,
        private val context: Context,
    ) : () -> Unit {
        override fun invoke() {
            // When hasWhiteLight is true, AutoLightSettingActivity opens; when it is false,
            // AutoLightOnlyInfraredSettingActivity opens. A camera without a white light therefore
            // never reaches the full screen.
            if (cameraState.hasWhiteLight) {
                AutoLightSettingActivity.start(context, cameraState.deviceId)
            } else {
                AutoLightOnlyInfraredSettingActivity.start(context, cameraState.deviceId)
            }
        }
    }

    /**
     * Handles taps on the card storage row: based on tfCardStatus it shows the format dialog,
     * posts a message, or opens a card screen. formatDialogVisible must be the same state object
     * the screen's dialog flag reads. In CameraSettingScreen, formatTfCard is given
     * onShowSnackbar, so at that call site the status 5 branch only shows text.
     */
    class TfCardClickAction(
        private val cameraState: CameraBaseInfo,
        private val scope: CoroutineScope,
        private val context: Context,
        private val formatDialogVisible: MutableState<Boolean>,
        private val formatTfCard: suspend (String, String?) -> Boolean,
    ) : () -> Unit {
        override fun invoke() {
            // Status checks come before the series checks. For example, a K-series camera with
            // status 6 shows the format dialog and not TFCardActivity, while with status 1 it
            // falls through to TFCardActivity. A camera that is neither K-series nor wired
            // B-series with status 1 opens TFGatewayCardActivity.
            when {
                cameraState.tfCardStatus == 3 || cameraState.tfCardStatus == 8 -> setFormatDialogVisible(formatDialogVisible, true)
                // formatTfCard is a suspend function and invoke is not, so status 5 launches it on
                // the given scope. With a scope from rememberCoroutineScope, the job is cancelled
                // when that composition leaves.
                cameraState.tfCardStatus == 5 -> {
                    scope.launch {
                        formatTfCard(context.getString(R.string.set_tfcard_formatting), null)
                    }
                }

                // Status 6 opens the same dialog as 3 and 8; it is tested only after 5.
                cameraState.tfCardStatus == 6 -> setFormatDialogVisible(formatDialogVisible, true)
                cameraState.isKSeriesCamera || cameraState.isWiredBSeriesCamera -> TFCardActivity.start(context, cameraState.deviceId)
                else -> TFGatewayCardActivity.start(context, cameraState.deviceId)
            }
        }
    }

    /**
     * Opens cloud storage, passing the order and the device id together in one bundle.
     */
    class OpenCloudStorageAction(
        private val context: Context,
        private val cameraState: CameraBaseInfo,
    ) : () -> Unit {
        override fun invoke() {
            context.startActivity(
                Intent(
                    context,
                    when {
                        // K-series and wired B-series cameras open CloudStorageActivity, and every
                        // other camera opens CloudStorageBatteryActivity. Both receive the keys
                        // "CloudStorageOrder" and "deviceId".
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
     * A handler that does nothing, for callers that need a non-null () -> Unit.
     */
    object NoOpAction : () -> Unit {
        override fun invoke() = Unit
    }
}

/**
 * Entry composable that stacks, in one column, the toolbar, the state-dependent body, snackbar
 * forwarding and a saving indicator. A null onBack makes the toolbar's back action do nothing.
 */
@Composable
internal fun CameraSettingRoute(
    onShowSnackbar: suspend (String, String?) -> Boolean,
    modifier: Modifier = Modifier,
    onBack: (() -> Unit)? = null
) {
    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so it outlives
    // recomposition and configuration changes and holds uiState, errorMessage and isSaving.
    val viewModel: CameraSettingViewModel = viewModel()
    // Copied into a local val so that the smart cast to CameraSettingsData in the when below
    // holds.
    val settingItem = viewModel.uiState

    Column(
        modifier = modifier
            .fillMaxSize()
            .background(colorResource(id = R.color.blue_light)),
    ) {
        CommonComponents.toolbar(
            title = stringResource(id = R.string.set_setting),
            onBack = {
                onBack?.invoke()
            }
        )
        // CameraSettingsData draws the full list, CameraSettingUnknown the error view and
        // CameraSettingIdle a loading indicator. Any other state leaves the area below the toolbar
        // empty.
        when (settingItem) {
            is CameraSettingsData -> {
                CameraSettingScreen(
                    viewModel = viewModel,
                    cameraBaseInfo = settingItem.cameraBaseInfo,
                    uiConfig = settingItem.cameraSettingConfig,
                    onShowSnackbar = onShowSnackbar
                )
            }
            CameraSettingUnknown -> {
                CameraSettingScreenWithError()
            }
            CameraSettingIdle -> {
                CommonComponents.loading()
            }
            else -> {}
        }
        // Also read into a local, so the null-or-empty check smart casts it to a non-null String
        // for onShowSnackbar.
        val errorMessage = viewModel.errorMessage
        if (!errorMessage.isNullOrEmpty()) {
            // Keyed on the message, so the effect does not restart on recomposition while the same
            // message is pending, and restarts when a different message arrives.
            LaunchedEffect(errorMessage){
                onShowSnackbar(errorMessage, null)
                // The snackbar call suspends until it returns. The message is cleared only if it
                // is still the one that was shown, so a newer message set in the meantime is not
                // wiped and can key its own effect.
                if (viewModel.errorMessage == errorMessage) {
                    viewModel.errorMessage = null
                }
            }
        }
        // While isSaving is true, a loading indicator is drawn after the rest of the column's
        // content.
        if (viewModel.isSaving){
            CommonComponents.loading()
        }
    }
}

/**
 * A scrollable list of settings rows. Which group titles and rows appear depends only on uiConfig
 * flags; labels, icons, colors and whether a row is tappable come from cameraBaseInfo. An enabled
 * row starts an activity when tapped; the delete button and some card states open dialogs held in
 * local state.
 */
@Composable
internal fun CameraSettingScreen(
    viewModel: CameraSettingViewModel,
    cameraBaseInfo: CameraBaseInfo,
    uiConfig: CameraSettingsState,
    onShowSnackbar: suspend (String, String?) -> Boolean,
    modifier: Modifier = Modifier
) {

    // Remembered across recompositions, so the scroll position is kept when rows appear or
    // disappear.
    val scrollState = rememberScrollState()
    val context = LocalContext.current
    // Tied to this composition. Jobs that TfCardClickAction launches on it are cancelled when the
    // screen leaves composition.
    val coroutineScope = rememberCoroutineScope()
    // Kept as a MutableState object, not only as a delegated var, so the same instance can be
    // handed to TfCardClickAction, which opens the format dialog by writing to it.
    val formatDialogState = remember {
        mutableStateOf(false)
    }
    // Delegates to formatDialogState, so the dialog callbacks and TfCardClickAction all change one
    // shared value.
    var formatDialogFlag by formatDialogState
    // Controls whether the delete-invitation dialog is visible. The delete button sets it, and
    // either dialog action clears it.
    var invitationDialogFlag by remember {
        mutableStateOf(false)
    }

    // Only this column scrolls; the dialogs below are composed outside it and do not scroll with
    // it.
    Column(
        modifier = modifier
            .verticalScroll(scrollState)
    ) {

        // Header row. Tapping it opens DeviceSettingInfoActivity for this device whether or not
        // the camera is online.
        DeviceBaseInfo(
            cameraBaseInfo = cameraBaseInfo,
            onClick = {
                DeviceSettingInfoActivity.start(context, cameraBaseInfo.deviceId)
            }
        )

        // Each group title has its own flag, separate from the rows that follow, so a title can
        // show with no rows beneath it, or rows can show without a title.
        if (uiConfig.anySettingActive) {
            GroupTittle(titleRes = R.string.set_basic_settings)
        }

        if (uiConfig.showCameraOnOff) {
            // The remember is keyed on uiConfig, so a new uiConfig rebuilds the derived label.
            // isHibernateEnabled true gives set_off, and false gives set_on.
            val onOffTitleRes by remember(uiConfig) {
                derivedStateOf {
                    when{
                        cameraBaseInfo.isHibernateEnabled -> R.string.set_off
                        else -> R.string.set_on
                    }
                }
            }
            // Pattern used by most rows below: when cameraBaseInfo.isOnline is false, the icon
            // switches to its light variant, the title and value turn gray_third, and onClick is
            // null, so the row stays visible but cannot be tapped.
            CommonComponents.item(
                iconRes = if (cameraBaseInfo.isOnline) {
                    R.mipmap.ic_onoff
                } else R.mipmap.ic_onoff_light,
                title = stringResource(id = R.string.set_camera_on_off),
                titleColor = if (cameraBaseInfo.isOnline) {
                    R.color.gray_first
                } else {
                    R.color.gray_third
                },
                leftIconRes = R.mipmap.ic_direction_right_mid,
                value = stringResource(id = onOffTitleRes),
                valueColor = if (cameraBaseInfo.isOnline) {
                    R.color.gray_second
                } else {
                    R.color.gray_third
                },
                showDivider = true,
                onClick = if (cameraBaseInfo.isOnline) {
                    {
                        CameraOnOffActivity.start(context, cameraBaseInfo.deviceId)
                    }
                } else null
            )
        }

        // The invite row is gated on notShareAccess and opens the invite list when the camera is
        // online.
        if (uiConfig.notShareAccess) {
            CommonComponents.item(
                iconRes = if (cameraBaseInfo.isOnline) {
                    R.mipmap.ic_member
                } else R.mipmap.ic_member_light,
                title = stringResource(id = R.string.set_invite_family_member),
                titleColor = if (cameraBaseInfo.isOnline) {
                    R.color.gray_first
                } else {
                    R.color.gray_third
                },
                leftIconRes = R.mipmap.ic_direction_right_mid,
                showDivider = true,
                onClick = if (cameraBaseInfo.isOnline) {
                    InviteListClickAction(context, cameraBaseInfo)
                } else null
            )
        }

        // The image and audio row is gated on notShareStatus.
        if (uiConfig.notShareStatus) {
            CommonComponents.item(
                iconRes = if (cameraBaseInfo.isOnline) {
                    R.mipmap.ic_image
                } else R.mipmap.ic_image_light,
                title = stringResource(id = R.string.set_image_and_audio),
                titleColor = if (cameraBaseInfo.isOnline) {
                    R.color.gray_first
                } else {
                    R.color.gray_third
                },
                leftIconRes = R.mipmap.ic_direction_right_mid,
                showDivider = true,
                onClick = if (cameraBaseInfo.isOnline) {
                    ImageAudioClickAction(context, cameraBaseInfo)
                } else null
            )
        }
        // Shown when localAccess is set; tapping it while online opens the local service screen.
        if (uiConfig.localAccess) {
            CommonComponents.item(
                iconRes = if (cameraBaseInfo.isOnline) {
                    R.mipmap.ic_onvif
                } else R.mipmap.ic_onvif_light,
                title = stringResource(id = R.string.set_local_application),
                titleColor = if (cameraBaseInfo.isOnline) {
                    R.color.gray_first
                } else {
                    R.color.gray_third
                },
                leftIconRes = R.mipmap.ic_direction_right_mid,
                showDivider = true,
                onClick = if (cameraBaseInfo.isOnline) {
                    LocalServiceClickAction(context, cameraBaseInfo)
                } else null
            )
        }
        // Gated on privateProtocol; opens PrivacyModeActivity through the explicit Intent in
        // PrivacyModeClickAction.
        if (uiConfig.privateProtocol) {
            CommonComponents.item(
                iconRes = if (cameraBaseInfo.isOnline) {
                    R.mipmap.ic_privacy_dark
                } else R.mipmap.ic_privacy_light,
                title = stringResource(id = R.string.set_privacy_mode),
                titleColor = if (cameraBaseInfo.isOnline) {
                    R.color.gray_first
                } else {
                    R.color.gray_third
                },
                leftIconRes = R.mipmap.ic_direction_right_mid,
                showDivider = true,
                onClick = if (cameraBaseInfo.isOnline) {
                    PrivacyModeClickAction(context, cameraBaseInfo)
                } else null
            )
        }
        // The time zone row is gated on floodlightAvailable and shows cameraBaseInfo.timezone as
        // its value text.
        if (uiConfig.floodlightAvailable) {
            CommonComponents.item(
                iconRes = if (cameraBaseInfo.isOnline) {
                    R.mipmap.ic_timezome
                } else R.mipmap.ic_timezome_light,
                title = stringResource(id = R.string.set_time_zone),
                titleColor = if (cameraBaseInfo.isOnline) {
                    R.color.gray_first
                } else {
                    R.color.gray_third
                },
                leftIconRes = R.mipmap.ic_direction_right_mid,
                value = cameraBaseInfo.timezone,
                valueColor = if (cameraBaseInfo.isOnline) {
                    R.color.gray_second
                } else {
                    R.color.gray_third
                },
                showDivider = true,
                onClick = if (cameraBaseInfo.isOnline) {
                    TimeZoneClickAction(context, cameraBaseInfo)
                } else null
            )
        }

        // The home protection group title shows when deprecatedFlag is set, regardless of the
        // motion, alert and storage rows under it.
        if (uiConfig.deprecatedFlag) {
            GroupTittle(titleRes = R.string.set_home_protection_settings)
        }

        // Gated on showMotionDetect, which reads newStorage. The screen opened depends on camera
        // series; see MotionDetectClickAction.
        if (uiConfig.showMotionDetect) {
            CommonComponents.item(
                iconRes = if (cameraBaseInfo.isOnline) {
                    R.mipmap.ic_motion_alert
                } else R.mipmap.ic_motion_alert_light,
                title = stringResource(id = R.string.set_movement_detection),
                titleColor = if (cameraBaseInfo.isOnline) {
                    R.color.gray_first
                } else {
                    R.color.gray_third
                },
                leftIconRes = R.mipmap.ic_direction_right_mid,
                showDivider = true,
                onClick = if (cameraBaseInfo.isOnline) {
                    MotionDetectClickAction(cameraBaseInfo, context)
                } else null
            )
        }

        if (uiConfig.showHomeAlert) {
            // Built the same way as the on/off label: isShowNewVersionHint true gives set_on, and
            // otherwise set_off.
            val alertLabelTitle by remember(uiConfig) {
                derivedStateOf {
                    when{
                        cameraBaseInfo.isShowNewVersionHint -> R.string.set_on
                        else -> R.string.set_off
                    }
                }
            }
            CommonComponents.item(
                iconRes = if (cameraBaseInfo.isOnline) {
                    R.mipmap.ic_warn
                } else R.mipmap.ic_warn_light,
                title = stringResource(id = R.string.set_home_alert),
                titleColor = if (cameraBaseInfo.isOnline) {
                    R.color.gray_first
                } else {
                    R.color.gray_third
                },
                leftIconRes = R.mipmap.ic_direction_right_mid,
                value = stringResource(id = alertLabelTitle),
                valueColor = if (cameraBaseInfo.isOnline) {
                    R.color.gray_second
                } else {
                    R.color.gray_third
                },
                showDivider = true,
                onClick = if (cameraBaseInfo.isOnline) {
                    // The alert screen opened depends on camera series; see
                    // BatteryAlertClickAction.
                    BatteryAlertClickAction(cameraBaseInfo, context)
                } else null
            )
        }

        // Gated on cloudAccess. When offline, this row's icon is ic_cloud_mid, not a _light
        // variant.
        if (uiConfig.cloudAccess) {
            CommonComponents.item(
                iconRes = if (cameraBaseInfo.isOnline) {
                    R.mipmap.ic_cloud_storage_dark
                } else R.mipmap.ic_cloud_mid,
                title = stringResource(id = R.string.home_cloud_storage),
                titleColor = if (cameraBaseInfo.isOnline) {
                    R.color.gray_first
                } else {
                    R.color.gray_third
                },
                leftIconRes = R.mipmap.ic_direction_right_mid,
                showDivider = true,
                onClick = if (cameraBaseInfo.isOnline) {
                    OpenCloudStorageAction(context, cameraBaseInfo)
                } else null
            )
        }
        // The card storage row is gated on cloudInService.
        if (uiConfig.cloudInService) {
            // Label for the card row. If isCharging is false, it shows set_off without looking at
            // the status. While charging: status 8 or 3 gives common_error, 1 gives set_tfcard_no,
            // 5 gives set_tfcard_formatting, 6 gives common_error, and any other value gives
            // set_on. For example, a charging camera with status 5 reads as formatting.
            val tfCardStatus by remember(uiConfig) {
                derivedStateOf {
                    when {
                        !cameraBaseInfo.isCharging -> R.string.set_off
                        else -> when (cameraBaseInfo.tfcardStatus) {
                            8,3 -> R.string.common_error
                            1 -> R.string.set_tfcard_no
                            5 -> R.string.set_tfcard_formatting
                            6 -> R.string.common_error
                            else -> R.string.set_on
                        }
                    }
                }
            }
            // The color follows isStatusOnline, not isCharging. Offline is gray_third whatever the
            // status; online with status 3, 8 or 6 is red_dot, and otherwise gray_second. For
            // example, an online camera that is not charging, with status 6, shows the set_off
            // text in red.
            val tfCardColor by remember(uiConfig) {
                derivedStateOf {
                    when {
                        !cameraBaseInfo.isStatusOnline -> R.color.gray_third
                        else -> when(cameraBaseInfo.tfcardStatus) {
                            3, 8, 6 -> R.color.red_dot
                            else -> R.color.gray_second
                        }
                    }
                }
            }
            CommonComponents.item(
                iconRes = if (cameraBaseInfo.isOnline) {
                    R.mipmap.ic_card
                } else R.mipmap.ic_card_light,
                title = stringResource(id = R.string.set_card_storage),
                titleColor = if (cameraBaseInfo.isOnline) {
                    R.color.gray_first
                } else {
                    R.color.gray_third
                },
                leftIconRes = R.mipmap.ic_direction_right_mid,
                value = stringResource(id = tfCardStatus),
                valueColor = tfCardColor,
                showDivider = true,
                onClick = if (cameraBaseInfo.isOnline) {
                        // Receives the shared formatDialogState and onShowSnackbar as the
                        // formatTfCard callback, so the handler's dialog and message reach this
                        // screen.
                        TfCardClickAction(cameraBaseInfo, coroutineScope, context, formatDialogState, onShowSnackbar)
                } else null
            )
        }
        // Gated on showAutoLight, which reads floodlightDualOrNight; hasWhiteLight decides which
        // screen opens.
        if (uiConfig.showAutoLight) {
            CommonComponents.item(
                iconRes = if (cameraBaseInfo.isOnline) {
                    R.mipmap.ic_vision_light_dark
                } else R.mipmap.ic_vision_light_light,
                title = stringResource(id = R.string.set_auto_light),
                titleColor = if (cameraBaseInfo.isOnline) {
                    R.color.gray_first
                } else {
                    R.color.gray_third
                },
                leftIconRes = R.mipmap.ic_direction_right_mid,
                showDivider = true,
                onClick = if (cameraBaseInfo.isOnline) {
                    AutoLightClickAction(cameraBaseInfo, context)
                } else null
            )
        }
        // The cloud AI identification row is gated on manualNightState.
        if (uiConfig.manualNightState) {
            CommonComponents.item(
                iconRes = if (cameraBaseInfo.isOnline) {
                    R.mipmap.ic_ai_analysis_dark
                } else R.mipmap.ic_ai_analysis_light,
                title = stringResource(id = R.string.cloud_ai_identification),
                titleColor = if (cameraBaseInfo.isOnline) {
                    R.color.gray_first
                } else {
                    R.color.gray_third
                },
                leftIconRes = R.mipmap.ic_direction_right_mid,
                showDivider = true,
                onClick = if (cameraBaseInfo.isOnline) {
                    CloudAiClickAction(context, cameraBaseInfo)
                } else null
            )
        }
        // Gated on soundDetect; opens SoundAlertActivity when the camera is online.
        if (uiConfig.soundDetect) {
            CommonComponents.item(
                iconRes = if (cameraBaseInfo.isOnline) {
                    R.mipmap.ic_sound_alert_dark
                } else R.mipmap.ic_sound_alert_light,
                title = stringResource(id = R.string.set_sound_alert),
                titleColor = if (cameraBaseInfo.isOnline) {
                    R.color.gray_first
                } else {
                    R.color.gray_third
                },
                leftIconRes = R.mipmap.ic_direction_right_mid,
                showDivider = true,
                onClick = if (cameraBaseInfo.isOnline) {
                    SoundAlertClickAction(context, cameraBaseInfo)
                } else null
            )
        }

        // The light settings group title is gated on manualNight, while the light rows below use
        // singleCameraFlag.
        if (uiConfig.manualNight) {
            GroupTittle(titleRes = R.string.set_light_settings)
        }
        // singleCameraFlag shows the timing light row and the detective light row together;
        // neither can appear alone.
        if (uiConfig.singleCameraFlag) {
            CommonComponents.item(
                iconRes = if (cameraBaseInfo.isOnline) {
                    R.mipmap.ic_timing_light_dark
                } else R.mipmap.icon_timing_light_light,
                title = stringResource(id = R.string.set_timing_light),
                titleColor = if (cameraBaseInfo.isOnline) {
                    R.color.gray_first
                } else {
                    R.color.gray_third
                },
                leftIconRes = R.mipmap.ic_direction_right_mid,
                showDivider = true,
                onClick = if (cameraBaseInfo.isOnline) {
                    TimingLightClickAction(context, cameraBaseInfo)
                } else null
            )

            CommonComponents.item(
                iconRes = if (cameraBaseInfo.isOnline) {
                    R.mipmap.ic_pir_light_dark
                } else R.mipmap.icon_pir_light_light,
                title = stringResource(id = R.string.set_detective_light),
                titleColor = if (cameraBaseInfo.isOnline) {
                    R.color.gray_first
                } else {
                    R.color.gray_third
                },
                leftIconRes = R.mipmap.ic_direction_right_mid,
                showDivider = true,
                onClick = if (cameraBaseInfo.isOnline) {
                    DetectiveLightClickAction(context, cameraBaseInfo)
                } else null
            )
        }


        if (uiConfig.anyOtherSetting) {
            GroupTittle(titleRes = R.string.set_device_maintain)
        }

        // The network row is gated on notSharedView. Unlike most rows, it stays fully colored and
        // tappable even when the camera is offline.
        if (uiConfig.notSharedView) {
            val wireTitle = stringResource(id = R.string.set_wire)
            val cellularTitle = stringResource(id = R.string.set_wire)
            // The caption comes from the lowercased link type. For example, offline gives an empty
            // caption; online with "WiFi" gives the ssid; "ETH" gives wireTitle; "Cellular" gives
            // cellularTitle; a null or any other type gives an empty caption.
            val caption: String = when {
                !cameraBaseInfo.isStatusOnline -> ""
                cameraBaseInfo.netLinkType?.lowercase(Locale.ROOT) == "wifi" -> cameraBaseInfo.ssid
                cameraBaseInfo.netLinkType?.lowercase(Locale.getDefault()) == "eth" -> wireTitle
                cameraBaseInfo.netLinkType?.lowercase(Locale.getDefault()) == "cellular" -> cellularTitle
                else -> ""
            }
            // Tapping works out the add-device type from the device id, then calls
            // AddDeviceNavigationActivity.startForBind with a fixed false argument and isBind.
            CommonComponents.item(
                iconRes = R.mipmap.ic_wifi,
                title = stringResource(id = R.string.set_network),
                titleColor = R.color.gray_first,
                leftIconRes = R.mipmap.ic_direction_right_mid,
                value = caption,
                showDivider = true,
                onClick = {
                    val addDeviceType = DeviceInfoDictionary.getAddDeviceType(cameraBaseInfo.deviceId)
                    val isBind = if (cameraBaseInfo.isIpc) {
                        // isBind holds only for an IPC camera on an "eth" link that is neither a
                        // cellular camera (per uiConfig) nor a battery camera. For example, a
                        // wired IPC with cellularCamera false and no battery gives true, while the
                        // same camera on "wifi" gives false.
                        cameraBaseInfo.netLinkType?.lowercase(Locale.getDefault()) == "eth" &&
                            !uiConfig.cellularCamera &&
                            !cameraBaseInfo.isBatteryCamera
                    } else {
                        // Every camera that is not an IPC passes false, whatever its link type.
                        false
                    }
                    AddDeviceNavigationActivity.startForBind(
                        context,
                        cameraBaseInfo.deviceId,
                        addDeviceType,
                        false,
                        isBind
                    )
                },
            )
        }
        // Gated on cellularCamera, the same flag that blocks isBind in the network row.
        if (uiConfig.cellularCamera) {
            CommonComponents.item(
                iconRes = if (cameraBaseInfo.isOnline) {
                    R.mipmap.ic_4g_card_dark
                } else R.mipmap.ic_4g_card_light,
                title = stringResource(id = R.string.set_4g_iot_card),
                titleColor = if (cameraBaseInfo.isOnline) {
                    R.color.gray_first
                } else {
                    R.color.gray_third
                },
                leftIconRes = R.mipmap.ic_direction_right_mid,
                showDivider = true,
                onClick = if (cameraBaseInfo.isOnline) {
                    SimsConfigClickAction(context, cameraBaseInfo)
                } else null
            )
        }

        // Gated on showDiagnose, which is the inverse of sharedFlag.
        if (uiConfig.showDiagnose) {
            CommonComponents.item(
                iconRes = if (cameraBaseInfo.isOnline) {
                    R.mipmap.ic_diagnosis
                } else R.mipmap.ic_diagnosis_light,
                title = stringResource(id = R.string.login_diagnose),
                titleColor = if (cameraBaseInfo.isOnline) {
                    R.color.gray_first
                } else {
                    R.color.gray_third
                },
                leftIconRes = R.mipmap.ic_direction_right_mid,
                showDivider = true,
                onClick = if (cameraBaseInfo.isOnline) {
                    DiagnosedClickAction(context, cameraBaseInfo)
                } else null
            )
        }

        // The maintenance row is never greyed and is always tappable. It appears whenever
        // sharedFlag is false.
        if (uiConfig.showMaintenance) {
            CommonComponents.item(
                iconRes = R.mipmap.ic_maintenance,
                title = stringResource(id = R.string.set_device_maintenance),
                titleColor = R.color.gray_first,
                leftIconRes = R.mipmap.ic_direction_right_mid,
                showDivider = true,
                onClick = {
                    MaintenanceActivity.start(context, cameraBaseInfo.deviceId)
                }
            )
        }

        //删除或取消邀请
        if (uiConfig.sharedFlag) {
            // Shown only when sharedFlag is set, the inverse of the flag behind home alert,
            // diagnose and maintenance. A tap only raises invitationDialogFlag; saving happens in
            // the dialog's confirm action.
            Button(
                modifier = modifier
                    .padding(vertical = 40.dp)
                    .fillMaxWidth()
                    .height(56.dp),
                onClick = {
                    invitationDialogFlag = true
                },
                shape = RectangleShape,
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color.White,
                    contentColor = colorResource(id = R.color.gesture_error_inner_red)
                )
            ) {
                Text(text = "Delete")
            }
        }

        // Bottom filler in the page background color. Like GroupTittle, it is shifted up half a
        // dp, so it overlaps the row above by that amount.
        Spacer(
            modifier = Modifier
                .offset(y = (-0.5).dp)
                .height(24.dp)
                .fillMaxWidth()
                .background(
                    colorResource(id = R.color.blue_light)
                )
        )
    }

    //删除邀请弹窗
    if (invitationDialogFlag) {
        val title = stringResource(id = R.string.set_delete_invitation)
        // Both actions lower the flag first; confirm then calls viewModel.saveSettings.
        CommonComponents.bottomDialog(
            title = title,
            confirmAction = {
                invitationDialogFlag = false
                viewModel.saveSettings()
            },
            dismissAction = {
                invitationDialogFlag = false
            }
        )
    }

    //sure弹窗
    if (formatDialogFlag) {
        // Dismiss and confirm both clear formatDialogFlag; confirm then calls
        // viewModel.formatTfcard with this composition's context.
        SureFormatDialog(
            onDismiss = { formatDialogFlag = false },
            onConfirm = {
                formatDialogFlag = false
                viewModel.formatTfcard(context)
            }
        )
    }
}

@Preview
@Composable
internal fun CameraSettingScreenWithError(
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(id = R.mipmap.ic_device_no_data),
            contentDescription = "camera info error",
            modifier = Modifier
                .size(80.dp)
        )

        Text(
            text = stringResource(id = R.string.common_error),
            modifier = Modifier
                .padding(top = 8.dp),
            color = colorResource(id = R.color.gray_first),
            fontSize = 18.sp
        )
    }
}

/**
 * Header card showing the device icon, alias and signal, then either a device information line or
 * battery status, with an optional red dot and a right arrow. The whole row is clickable; a null
 * onClick makes a tap do nothing.
 */
@Composable
internal fun DeviceBaseInfo(
    cameraBaseInfo: CameraBaseInfo,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null
) {
    // rememberUpdatedState keeps cameraInfo pointing at the latest cameraBaseInfo passed in. The
    // body reads both, and within one composition they are the same object.
    val cameraInfo by rememberUpdatedState(newValue = cameraBaseInfo)
    // Offline cameras get the fixed offline icon without calling SharedMethod. Online cameras get
    // an icon worked out from the link type and the Wi-Fi and cellular RSSI and signal values.
    val signalIcon = if (cameraBaseInfo.isStatusOnline) {
        val context = LocalContext.current
        SharedMethod.getSignalIconFromInfo(
            context,
            cameraInfo.netLinkType,
            cameraInfo.wifiRssi,
            cameraInfo.wifiSignal,
            cameraInfo.cellularRssi,
            cameraInfo.cellularSignal
        )
    } else {
        R.mipmap.ic_camera_signal_offline
    }
    // The text splits the same way: online asks SharedMethod.getSignalText, and offline shows
    // home_offline.
    val signalText = if (cameraBaseInfo.isStatusOnline) {
        val context = LocalContext.current
        SharedMethod.getSignalText(
            context,
            cameraInfo.netLinkType,
            cameraInfo.wifiRssi,
            cameraInfo.wifiSignal,
            cameraInfo.cellularRssi,
            cameraInfo.cellularSignal
        )
    } else {
        stringResource(id = R.string.home_offline)
    }
    // clickable comes before padding, so the padded area also responds to taps.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(Color.White)
            .clickable(
                onClick = {
                    onClick?.invoke()
                }
            )
            .padding(horizontal = 24.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        //icon
        Image(
            painter = painterResource(id = cameraInfo.iconRes),
            contentDescription = "device model",
            modifier = Modifier
                .size(80.dp)
        )
        //detail
        Column(
            modifier = Modifier
                .padding(start = 24.dp)
                .weight(1f)
                .defaultMinSize(minHeight = 80.dp),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = cameraInfo.aliasName,
                fontSize = 18.sp,
                color = colorResource(id = R.color.gray_first)
            )
            Spacer(modifier = Modifier.height(8.dp))
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A non-positive id is treated as no icon, so painterResource is never called with
                // it.
                if (signalIcon > 0) {
                    Image(
                        painter = painterResource(id = signalIcon),
                        contentDescription = "signal icon"
                    )
                }

                // An empty signal text leaves out both the text and its 8dp start padding.
                if (signalText != "") {
                    Text(
                        text = signalText,
                        modifier = Modifier
                            .padding(start = 8.dp),
                        color = colorResource(id = R.color.gray_third),
                        fontSize = 12.sp
                    )
                }
            }
            Spacer(modifier = Modifier.height(8.dp))
            // Cameras without a battery show a device information caption; battery cameras show
            // charge state in its place.
            if (!cameraInfo.isBatteryCamera) {
                Text(
                    text = stringResource(id = R.string.set_device_information),
                    color = colorResource(id = R.color.gray_third),
                    fontSize = 12.sp,
                )
            } else {
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    if (cameraInfo.isBatteryCharging) {
                        // The animation asset depends on capacity: any value other than 100,
                        // including null, uses charging_settings.json, and exactly 100 uses
                        // charging_full_settings.json. rememberLottieComposition loads
                        // asynchronously, so compositionResult.value can be null at first.
                        val compositionResult =
                            rememberLottieComposition(spec = LottieCompositionSpec.Asset(
                                if (cameraInfo.batteryCapacity != 100) {
                                    "charging_settings.json"
                                } else {
                                    "charging_full_settings.json"
                                }
                            ))
                        LottieAnimation(
                            modifier = Modifier
                                .size(24.dp),
                            composition = compositionResult.value,
                            iterations = LottieConstants.IterateForever
                        )
                        // While charging, the text is the percentage, or set_battery_charging when
                        // capacity is null.
                        Text(
                            text = cameraInfo.batteryCapacity?.let {
                                "$it%"
                            } ?: stringResource(id = R.string.set_battery_charging),
                            modifier = Modifier
                                .padding(start = 8.dp),
                            color = colorResource(id = R.color.gray_third),
                            fontSize = 12.sp
                        )
                    } else {
                        // When the camera is not charging and capacity is null, nothing is drawn
                        // in this row.
                        if (cameraInfo.batteryCapacity != null) {
                            // The thresholds are strict greater-than: 91 and up is level 5, 71 to
                            // 90 is level 4, 41 to 70 is level 3, 21 to 40 is level 2, and 20 or
                            // less is level 1. For example, 90 shows level 4 and 21 shows level 2.
                            val batteryIconRes = when {
                                cameraInfo.batteryCapacity!! > 90 -> {
                                    R.mipmap.ic_set_battery_5
                                }
                                cameraInfo.batteryCapacity!! > 70 -> {
                                    R.mipmap.ic_set_battery_4
                                }
                                cameraInfo.batteryCapacity!! > 40 -> {
                                    R.mipmap.ic_set_battery_3
                                }
                                cameraInfo.batteryCapacity!! > 20 -> {
                                    R.mipmap.ic_set_battery_2
                                }
                                else -> {
                                    R.mipmap.ic_set_battery_1
                                }
                            }
                            Image(
                                painter = painterResource(id = batteryIconRes),
                                contentDescription = "battery icon"
                            )
                            Text(
                                text = "${cameraInfo.batteryCapacity}%",
                                modifier = Modifier
                                    .padding(start = 8.dp),
                                color = colorResource(id = R.color.gray_third),
                                fontSize = 12.sp
                            )
                        }
                    }
                }
            }
        }
        // With showRedDot false, the Spacer gets an unmodified Modifier and takes no space. With
        // it true, an 8dp gap and an 8dp dot appear before the arrow.
        Spacer(
            modifier = Modifier
                .redDot(
                    cameraInfo.showRedDot, colorResource(id = R.color.red_dot)
                )
        )

        Image(
            painter = painterResource(id = R.mipmap.ic_direction_right_mid),
            modifier = Modifier
                .padding(start = 8.dp)
                .size(24.dp),
            contentDescription = "right arrow"
        )
    }
}

/**
 * Section header strip in the page background color with a 12sp label. The half-dp upward offset
 * makes it overlap the row above by that amount.
 */
@Composable
internal fun GroupTittle(titleRes: Int, modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .offset(y = (-0.5).dp)
            .height(40.dp)
            .fillMaxWidth()
            .background(colorResource(id = R.color.blue_light))
            .padding(horizontal = 24.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        Text(
            text = stringResource(id = titleRes),
            fontSize = 12.sp,
            color = colorResource(id = R.color.gray_third)
        )
    }
}

/**
 * Format confirmation dialog for card errors. Back presses and outside taps do nothing because
 * onDismissRequest is empty. Only the close icon and the cancel button call onDismiss, and only
 * the format button calls onConfirm; a null callback turns its control into a no-op.
 */
@Preview
@Composable
internal fun SureFormatDialog(
    onConfirm: (() -> Unit)? = null, onDismiss: (() -> Unit)? = null
) {
    // usePlatformDefaultWidth false removes the platform width limit, so the full-size outer Box
    // can center the 327dp card itself.
    Dialog(
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        ),
        onDismissRequest = {}
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
        ) {
            Box(
                modifier = Modifier
                    .width(327.dp)
                    .clip(RoundedCornerShape(5.dp))
                    .background(Color.White)
                    .align(Alignment.Center)
            ) {
                Column(
                    modifier = Modifier
                        .padding(24.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {

                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                    ) {
                        // The close icon's tap target is the 16dp image itself, since clickable is
                        // applied after size.
                        Image(
                            painter = painterResource(id = R.mipmap.ic_close),
                            contentDescription = "close",
                            modifier = Modifier
                                .size(16.dp)
                                .align(Alignment.CenterStart)
                                .clickable(
                                    onClick = {
                                        onDismiss?.invoke()
                                    }
                                )
                        )
                        Text(
                            text = stringResource(id = R.string.set_some_situation),
                            modifier = Modifier
                                .align(Alignment.Center),
                            color = colorResource(id = R.color.gray_first),
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }

                    Image(
                        painter = painterResource(id = R.mipmap.ic_device_no_data),
                        contentDescription = "content image",
                        modifier = Modifier
                            .padding(top = 24.dp)
                            .size(80.dp)
                    )

                    Text(
                        text = stringResource(id = R.string.set_tfcard_not_work),
                        modifier = Modifier
                            .padding(top = 26.dp),
                        color = colorResource(id = R.color.gray_first),
                        fontSize = 16.sp
                    )

                    Row(
                        modifier = Modifier
                            .padding(top = 24.dp)
                            .height(IntrinsicSize.Min),
                        verticalAlignment = Alignment.CenterVertically
                    ) {

                        // Both buttons take weight 1f, so they split the width that remains after
                        // the 48dp gap equally. The row is as tall as the taller button (at least
                        // 48dp, more when the format text wraps) and both buttons fill it.
                        ElevatedButton(
                            modifier = Modifier
                                .weight(1f)
                                .defaultMinSize(minHeight = 48.dp)
                                .fillMaxHeight(),
                            onClick = { onConfirm?.invoke() },
                            shape = RoundedCornerShape(2.dp),
                            colors = ButtonDefaults.elevatedButtonColors(
                                containerColor = colorResource(id = R.color.gesture_error_inner_red),
                                contentColor = Color.White
                            )
                        ) {
                            Text(
                                text = stringResource(id = R.string.set_tfcard_format_confirm)
                            )
                        }

                        Spacer(modifier = Modifier.width(48.dp))

                        // The cancel button draws a 2dp colorPrimary border in the same 2dp corner
                        // shape as its background. It has no minimum height of its own and takes
                        // the row height through fillMaxHeight.
                        Button(
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxHeight()
                                .border(
                                    2.dp,
                                    colorResource(id = R.color.colorPrimary),
                                    RoundedCornerShape(2.dp)
                                ),
                            onClick = {
                                onDismiss?.invoke()
                            },
                            shape = RoundedCornerShape(2.dp),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = Color.White,
                                contentColor = colorResource(id = R.color.colorPrimary)
                            )
                        ) {
                            Text(text = stringResource(id = R.string.common_cancel))
                        }

                    }

                }
            }
        }


    }
}

// Row flags the hub reads beside CameraSettingsState's own; shared cameras see none of them.
internal val CameraSettingsState.showCameraOnOff: Boolean get() = onOffSwitch
/**
 * showMotionDetect follows newStorage and showAutoLight follows floodlightDualOrNight, so those
 * rows change with those flags, not with sharing.
 */
internal val CameraSettingsState.showMotionDetect: Boolean get() = newStorage
/**
 * showHomeAlert, showDiagnose and showMaintenance are each !sharedFlag, so a shared camera hides
 * all three at once and shows the delete button instead.
 */
internal val CameraSettingsState.showHomeAlert: Boolean get() = !sharedFlag
internal val CameraSettingsState.showAutoLight: Boolean get() = floodlightDualOrNight
internal val CameraSettingsState.showDiagnose: Boolean get() = !sharedFlag
internal val CameraSettingsState.showMaintenance: Boolean get() = !sharedFlag

/** An 8 dp dot in [color] when [show]; nothing otherwise. */
fun Modifier.redDot(show: Boolean, color: Color): Modifier =
    if (!show) this else padding(start = 8.dp).size(8.dp).background(color, CircleShape)
