/*
 * Builds a camera settings screen's storage-card format confirmation dialog and the click handlers
 * behind its rows. SureFormatDialogContent draws a centered card with a close icon, title, image,
 * message and a confirm/cancel button pair. Close and cancel both end in onDismiss, and confirm
 * ends in onConfirm, each through a small helper that does nothing when the callback is null. The
 * other handlers read CameraBaseInfo to choose which activity to start for a device, and
 * onTfCardClick may instead set a MutableState flag or launch a coroutine.
 */
package net.jalvinex.wansviewplus.ui

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ElevatedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.main.device.GSeriesGateway.setting.TFGatewayCardActivity
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.AutoLightOnlyInfraredSettingActivity
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.AutoLightSettingActivity
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.cloudStorage.CloudAiIdentificationActivity
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.tfcardStorage.TFCardActivity

@Composable
fun SureFormatDialogContent(onDismiss: (() -> Unit)?, onConfirm: (() -> Unit)?) {
    // The outer Box fills the whole screen so the inner card can be centered with
    // align(Alignment.Center).
    Box(modifier = Modifier.fillMaxSize()) {
        // clip comes before background so the white fill follows the 5dp rounded corners; in the
        // reverse order the corners would stay square.
        Box(
            modifier = Modifier
                .width(327.dp)
                .clip(RoundedCornerShape(5.dp))
                .background(colorResource(R.color.white))
                .align(Alignment.Center)
        ) {
            Column(
                Modifier
                    .padding(24.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Box(
                    Modifier.fillMaxWidth()
                ) {
                    // The close icon sits at the start edge of a full-width Box, and tapping it
                    // goes to onDismiss through onCloseClick.
                    Image(
                        painter = painterResource(R.drawable.ic_close),
                        contentDescription = "close",
                        modifier = Modifier
                            .size(16.dp)
                            .align(Alignment.CenterStart)
                            .clickable { onCloseClick(onDismiss) }
                    )
                    // The title is aligned to the center of the same full-width Box, so it stays
                    // centered on the card whatever the icon's size.
                    Text(
                        text = stringResource(R.string.set_some_situation),
                        color = colorResource(R.color.gray_first),
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.align(Alignment.Center)
                    )
                }
                Image(
                    painter = painterResource(R.drawable.ic_device_no_data),
                    contentDescription = "content image",
                    modifier = Modifier
                        .padding(top = 24.dp)
                        .size(80.dp)
                )
                Text(
                    text = stringResource(R.string.set_tfcard_not_work),
                    color = colorResource(R.color.gray_first),
                    fontSize = 16.sp,
                    modifier = Modifier.padding(top = 26.dp)
                )
                Row(modifier = Modifier.padding(top = 24.dp), verticalAlignment = Alignment.CenterVertically) {

                    // Both buttons use weight(1f), so they split the row's width equally after the
                    // 48dp spacer; with 327dp minus 48dp of padding, each gets (279 - 48) / 2 =
                    // 115.5dp.
                    ElevatedButton(
                        onClick = { onConfirmFormatClick(onConfirm) },
                        modifier = Modifier
                            .weight(1f)
                            .height(48.dp),
                        colors = ButtonDefaults.elevatedButtonColors(containerColor = colorResource(R.color.gesture_error_inner_red)),
                        shape = RoundedCornerShape(2.dp),
                        content = CameraSettingScreenContents.INSTANCE.confirmButtonContent()
                    )
                    Spacer(modifier = Modifier.width(48.dp))
                    // The border uses the same 2dp corner shape as the button, so the outline
                    // matches the white container's corners.
                    Button(
                        onClick = { onCancelClick(onDismiss) },
                        modifier = Modifier
                            .weight(1f)
                            .height(48.dp)
                            .border(2.dp, colorResource(R.color.colorPrimary), RoundedCornerShape(2.dp)),
                        colors = ButtonDefaults.buttonColors(containerColor = Color.White),
                        shape = RoundedCornerShape(2.dp),
                        content = CameraSettingScreenContents.INSTANCE.cancelButtonContent()
                    )
                }
            }
        }
    }
}

/**
 * Reading state.value inside composition subscribes the caller to later changes of that state.
 */
fun intStateValue(state: State<Int>): Int {
    return state.value
}

/**
 * Uses a safe call, so a null onDismiss makes the close tap a no-op.
 */
fun onCloseClick(onDismiss: (() -> Unit)?) {
    onDismiss?.invoke()
}

// Opens the page that matches the TF card status of the device.
fun onTfCardClick(
    info: CameraBaseInfo,
    scope: CoroutineScope,
    context: Context,
    state: MutableState<Boolean>,
    handler: (Any?, Any?, Any?) -> Any?
) {
    // Statuses 3, 8 and 6 all set the switch state to true, status 5 launches a coroutine, and
    // every other value opens a storage-card activity.
    when (info.tfCardStatus()) {
        3, 8 -> {
            writeSwitchState(state, true)
        }
        5 -> {
            // launch returns at once; the CameraSettingScreenLaunch block runs later in the given
            // scope with handler and context.
            scope.launch(block = CameraSettingScreenLaunch(handler, context))
        }
        6 -> {
            writeSwitchState(state, true)
        }
        else -> {
            // Cameras and camera variants go to TFCardActivity, and every other device goes to
            // TFGatewayCardActivity, both keyed by deviceId.
            if (info.isCamera() || info.isCameraVariant()) {
                TFCardActivity.start(context, info.deviceId())
            } else {
                TFGatewayCardActivity.start(context, info.deviceId())
            }
        }
    }
}

/**
 * Uses a safe call, so a null onConfirm leaves the confirm button without effect.
 */
fun onConfirmFormatClick(onConfirm: (() -> Unit)?) {
    onConfirm?.invoke()
}

fun onAutoLightClick(info: CameraBaseInfo, context: Context) {
    // Devices with white-light support get the full auto-light screen, and all others get the
    // infrared-only screen.
    if (info.supportsWhiteLight()) {
        AutoLightSettingActivity.start(context, info.deviceId())
    } else {
        AutoLightOnlyInfraredSettingActivity.start(context, info.deviceId())
    }
}

/**
 * Does the same as onCloseClick, so cancel and close dismiss the dialog the same way.
 */
fun onCancelClick(onDismiss: (() -> Unit)?) {
    onDismiss?.invoke()
}

fun onCloudAiClick(context: Context, info: CameraBaseInfo) {
    CloudAiIdentificationActivity.start(context, info.deviceId())
}

// Recomposes the dialog with the same callbacks.
@Composable
fun recomposeSureFormatDialog(onDismiss: (() -> Unit)?, onConfirm: (() -> Unit)?) {
    // Uses no state of its own, so it produces the same dialog for the same pair of callbacks.
    SureFormatDialog(onDismiss, onConfirm)
}

/**
 * Returns a string resource ID, not text, so the caller must resolve it, for example with
 * stringResource.
 */
fun notificationStatusTextRes(info: CameraBaseInfo): Int {
    return if (info.isNotificationEnabled()) {
        R.string.me_message_notification_enable
    } else {
        R.string.me_message_notification_unable
    }
}
