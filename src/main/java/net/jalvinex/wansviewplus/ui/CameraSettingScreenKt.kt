/*
 * Helpers for a camera settings screen. They wrap Compose `MutableState<Boolean>` reads and
 * writes, build a themed `SwitchCompat`, and sync that switch with the push-notification setting
 * in both `CameraBaseInfo` and `CameraSettingViewModel`. They also route to the device-info or
 * guardian/cloud screens by device id. A preview composable draws a centered error placeholder.
 */
package net.jalvinex.wansviewplus.ui

import android.content.Context
import android.widget.CompoundButton
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.SwitchCompat
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.DeviceSettingInfoActivity
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.cloudStorage.GuardianProjectSetActivity
import net.jalvinex.wansviewplus.support.utils.SharedMethod

/**
 * Same body as `readSwitchState`: it returns the current value without changing it.
 */
fun readToggleState(state: MutableState<Boolean>): Boolean {
    return state.value
}

fun writeToggleState(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * Goes through `writeSwitchState`, so afterwards the state's value is true.
 */
fun enableState(state: MutableState<Boolean>) {
    writeSwitchState(state, true)
}

fun readSwitchState(state: MutableState<Boolean>): Boolean {
    return state.value
}

fun writeSwitchState(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

fun createSwitch(context: Context): SwitchCompat {
    // The `ContextThemeWrapper` applies `R.style.CustomSwitch` to this switch alone, leaving the
    // caller's context theme unchanged.
    return SwitchCompat(ContextThemeWrapper(context, R.style.CustomSwitch))
}

fun bindPushSwitch(
    cameraInfo: CameraBaseInfo,
    viewModel: CameraSettingViewModel,
    switchCompat: SwitchCompat
) {
    // The checked state is set before the listener is attached, so this initial sync runs no
    // listener.
    switchCompat.isChecked = cameraInfo.pushEnabled()
    // A `CompoundButton` keeps one checked-change listener, so binding again replaces the earlier
    // one.
    switchCompat.setOnCheckedChangeListener { buttonView, isChecked ->
        onPushSwitchChanged(cameraInfo, viewModel, buttonView, isChecked)
    }
}

// Only reacts to user presses, not to programmatic changes of the checked state.
fun onPushSwitchChanged(
    cameraInfo: CameraBaseInfo,
    viewModel: CameraSettingViewModel,
    buttonView: CompoundButton,
    isChecked: Boolean
) {
    if (buttonView.isPressed) {
        // The local camera info and the view model both get the same `isChecked` value, the info
        // first.
        cameraInfo.updatePushEnabled(isChecked)
        viewModel.setPushNotification(isChecked)
    }
}

fun openDeviceSettings(context: Context, cameraInfo: CameraBaseInfo) {
    DeviceSettingInfoActivity.start(context, cameraInfo.deviceId())
}

fun openGuardianSettings(cameraInfo: CameraBaseInfo, context: Context) {
    // If the cloud service is not active for this device id, the guardian setup screen opens.
    // Otherwise a link built from the device id and type goes to `SharedMethod.openLink`.
    if (!SharedMethod.isCloudServiceActive(cameraInfo.deviceId())) {
        GuardianProjectSetActivity.start(context, cameraInfo.deviceId())
    } else {
        SharedMethod.openLink(context, SharedMethod.buildCloudServiceLink(cameraInfo.deviceId(), cameraInfo.deviceType()))
    }
}

/**
 * The only parameter has a default, so the preview can render this without arguments.
 */
@Preview
@Composable
fun CameraSettingScreenWithError(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // An 80 dp icon sits above the error text, which is padded 8 dp from its top.
        Image(
            painter = painterResource(R.drawable.ic_device_no_data),
            contentDescription = "camera info error",
            modifier = Modifier.size(80.dp)
        )
        Text(
            text = stringResource(R.string.common_error),
            modifier = Modifier.padding(top = 8.dp),
            color = colorResource(R.color.gray_first),
            fontSize = 18.sp
        )
    }
}
