/*
 * Builds the header of a camera settings page from one CameraBaseInfo: a clickable device row and,
 * when the device has cloud storage, a cloud plan banner under it. The signal icon and label are
 * picked once at the top from the online and privacy flags, and the row then reads the other
 * fields through a rememberUpdatedState holder. The battery area branches first on online or
 * privacy, then on charging, then on the reported level. Taps go to the two optional callbacks,
 * and a null callback leaves its area clickable but doing nothing. The cloud Box sits outside the
 * Column, so both blocks are emitted straight into the caller's layout.
 */
package net.jalvinex.wansviewplus.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.support.utils.SharedMethod

// Device info row of the camera settings screen: the device image, name, signal,
// battery or charging state, followed by the cloud storage entry.
@Composable
fun DeviceBaseInfo(
    cameraBaseInfo: CameraBaseInfo,
    modifier: Modifier = Modifier,
    onDeviceClick: (() -> Unit)? = null,
    onCloudStorageClick: (() -> Unit)? = null
) {
    // rememberUpdatedState sets the holder to the newest cameraBaseInfo on every recomposition, so
    // reads through deviceState.value give the same object as reading the parameter during
    // composition.
    val deviceState = rememberUpdatedState(cameraBaseInfo)
    
    // Online is checked before privacy mode, so a device that reports both gets the computed
    // signal icon, not ic_privacy. Only the online branch asks SharedMethod, passing the context
    // plus network mode, wifi strength, signal quality, status code and firmware version.
    val signalDrawable = if (cameraBaseInfo.isOnline()) {
        SharedMethod.getSignalIconRes(
            LocalContext.current,
            deviceState.value.getNetworkMode(),
            deviceState.value.getWifiStrength(),
            deviceState.value.getSignalQuality(),
            deviceState.value.getStatusCode(),
            deviceState.value.getFirmwareVersion()
        )
    } else if (cameraBaseInfo.isPrivacyMode()) {
        // When not online but in privacy mode, the privacy icon replaces the signal bars.
        R.drawable.ic_privacy
    } else {
        R.drawable.ic_camera_signal_offline
    }
    // Mirrors the icon's branches in the same order, so the icon and the label always come from
    // the same case. For example, privacy mode pairs ic_privacy with set_off.
    val signalText = if (cameraBaseInfo.isOnline()) {
        SharedMethod.getSignalText(
            LocalContext.current,
            deviceState.value.getNetworkMode(),
            deviceState.value.getWifiStrength(),
            deviceState.value.getSignalQuality(),
            deviceState.value.getStatusCode(),
            deviceState.value.getFirmwareVersion()
        )
    } else if (cameraBaseInfo.isPrivacyMode()) {
        stringResource(R.string.set_off)
    } else {
        stringResource(R.string.home_offline)
    }
    
    // The caller's modifier is not applied here but to the inner Row, so sizing from the caller
    // shapes the device row and never the cloud banner.
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Background comes before clickable, and clickable before padding, so the white fill and
        // the touch area both cover the 24dp and 12dp padding.
        Row(
            modifier = modifier
                .fillMaxWidth()
                .background(colorResource(R.color.white))
                .clickable { onDeviceClick?.invoke() }
                .padding(horizontal = 24.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(deviceState.value.getDeviceImageRes()),
                contentDescription = "device model",
                modifier = Modifier.size(75.dp)
            )
            // weight(1f) gives this column the width left between the 75dp image and the trailing
            // dot and arrow. SpaceBetween spreads its children over at least 80dp of height.
            Column(
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier
                    .padding(start = 20.dp)
                    .weight(1f)
                    .defaultMinSize(minHeight = 80.dp)
            ) {
                Text(
                    text = deviceState.value.getDeviceName(),
                    color = colorResource(R.color.gray_first),
                    fontSize = 18.sp
                )
                Spacer(modifier = Modifier.height(8.dp))
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // A resource id of 0 or below skips the icon, and the label then still keeps
                    // its 8dp start padding.
                    if (signalDrawable > 0) {
                        Image(
                            painter = painterResource(signalDrawable),
                            contentDescription = "signal icon",
                            modifier = Modifier.size(24.dp)
                        )
                    }
                    // An empty label is left out, so an online device with no signal text shows
                    // only the icon.
                    if (signalText != "") {
                        Text(
                            text = signalText,
                            color = colorResource(R.color.gray_third),
                            fontSize = 12.sp,
                            modifier = Modifier.padding(start = 8.dp)
                        )
                    }
                }
                Spacer(modifier = Modifier.height(8.dp))
                // Without device info, a prompt string stands in for the whole battery row.
                if (!deviceState.value.hasDeviceInfo()) {
                    Text(
                        text = stringResource(R.string.set_device_information),
                        color = colorResource(R.color.gray_third),
                        fontSize = 12.sp
                    )
                } else {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Battery state is shown only for online or privacy mode devices. An
                        // offline device leaves this Row empty.
                        if (deviceState.value.isOnline() || deviceState.value.isPrivacyMode()) {
                            if (deviceState.value.isCharging()) {
                                val state = deviceState.value.getBatteryLevel()
                                // A level of exactly 100 loads the full-charge asset, and any
                                // other value, null included, loads the charging asset. Until the
                                // asset finishes loading, composition.value is null and the
                                // animation draws nothing.
                                val composition = rememberLottieComposition(
                                    LottieCompositionSpec.Asset(
                                        when (state) {
                                            100 -> "charging_full_settings.json"
                                            else -> "charging_settings.json"
                                        }
                                    )
                                )
                                // Int.MAX_VALUE is the value Lottie uses for endless repetition,
                                // so the charging animation loops for as long as it is shown.
                                LottieAnimation(
                                    composition = composition.value,
                                    modifier = Modifier.size(24.dp),
                                    iterations = Int.MAX_VALUE
                                )
                                // While charging, an unknown level shows the charging label
                                // instead of a percentage. For example, 55 renders as "55%".
                                Text(
                                    text = if (deviceState.value.getBatteryLevel() == null) {
                                        stringResource(R.string.set_battery_charging)
                                    } else {
                                        "${deviceState.value.getBatteryLevel()}%"
                                    },
                                    color = colorResource(R.color.gray_third),
                                    fontSize = 12.sp,
                                    modifier = Modifier.padding(start = 8.dp)
                                )
                            } else {
                                // When not charging and the level is null, nothing is drawn at
                                // all, neither icon nor text.
                                if (deviceState.value.getBatteryLevel() != null) {
                                    // The null check just above is what lets the !! pass.
                                    val state = deviceState.value.getBatteryLevel()!!
                                    // Each bound is strictly greater than, so 91 gives five bars,
                                    // 90 and 71 give four, 70 and 41 give three, 40 and 21 give
                                    // two, and 20 or less, negatives included, gives one.
                                    val battery = when {
                                        state > 90 -> R.drawable.ic_set_battery_5
                                        state > 70 -> R.drawable.ic_set_battery_4
                                        state > 40 -> R.drawable.ic_set_battery_3
                                        state > 20 -> R.drawable.ic_set_battery_2
                                        else -> R.drawable.ic_set_battery_1
                                    }
                                    Image(
                                        painter = painterResource(battery),
                                        contentDescription = "battery icon",
                                        modifier = Modifier.size(24.dp)
                                    )
                                    // No null case is needed here, because this branch is entered
                                    // only with a non-null level.
                                    Text(
                                        text = "${deviceState.value.getBatteryLevel()}%",
                                        color = colorResource(R.color.gray_third),
                                        fontSize = 12.sp,
                                        modifier = Modifier.padding(start = 8.dp)
                                    )
                                }
                            }
                        }
                    }
                }
            }
            // The Spacer has no size of its own. It only carries drawUnreadDot, which receives the
            // unread flag and the red_dot colour, and sits just before the arrow.
            Spacer(
                modifier = Modifier.drawUnreadDot(
                    deviceState.value.hasUnreadDot(),
                    colorResource(R.color.red_dot)
                )
            )
            // The arrow ends the row and shares the row's click, so it needs no handler of its
            // own.
            Image(
                modifier = Modifier
                    .padding(start = 8.dp)
                    .size(24.dp),
                painter = painterResource(R.drawable.ic_direction_right),
                contentDescription = "right arrow"
            )
        }
    }
    
    // Devices without cloud storage get no banner. For the rest,
    // SharedMethod.isCloudServiceInactive on the cloud status chooses between the plan banner and
    // the recommendation banner.
    if (cameraBaseInfo.hasCloudStorage()) {
        if (!SharedMethod.isCloudServiceInactive(cameraBaseInfo.getCloudStatus())) {
            // A 56dp strip inset 24dp on both sides. The background image fills it, and the Row is
            // drawn over it.
            Box(
                modifier = Modifier
                    .height(56.dp)
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // The banner artwork is picked from the plan code, so different plans show
                // different backgrounds.
                Image(
                    painter = painterResource(SharedMethod.getCloudPlanBackgroundRes(cameraBaseInfo.getCloudPlanCode())),
                    contentDescription = "",
                    modifier = Modifier.fillMaxSize()
                )
                // Padding comes before clickable, so the 16dp start and 4dp end insets do not
                // respond to taps.
                Row(
                    modifier = Modifier
                        .padding(start = 16.dp, end = 4.dp)
                        .fillMaxHeight()
                        .clickable { onCloudStorageClick?.invoke() },
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // width(0.dp) with weight(1f) makes the text column take only the leftover
                    // width, so a long plan name cannot push the arrow out of the banner.
                    Column(
                        verticalArrangement = Arrangement.spacedBy(5.dp),
                        horizontalAlignment = Alignment.Start,
                        modifier = Modifier
                            .width(0.dp)
                            .weight(1f)
                    ) {
                        // The plan name resource is looked up from the plan code together with the
                        // literal "1".
                        Text(
                            text = stringResource(
                                SharedMethod.getCloudPlanNameRes(
                                    cameraBaseInfo.getCloudPlanCode(),
                                    "1"
                                )
                            ),
                            color = colorResource(R.color.day_white),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold
                        )
                        // The validity label and the date are joined with one space, for example
                        // the label, then a space, then whatever getValidityDate returns.
                        Text(
                            text = stringResource(R.string.set_validity_period) +
                                " " + cameraBaseInfo.getValidityDate(),
                            color = colorResource(R.color.day_white),
                            fontSize = 12.sp
                        )
                    }
                    // The tint turns the shared arrow drawable day_white so it stands out on the
                    // plan artwork.
                    Image(
                        painter = painterResource(R.drawable.ic_direction_right),
                        colorFilter = ColorFilter.tint(colorResource(R.color.day_white)),
                        contentDescription = "",
                        modifier = Modifier.size(24.dp)
                    )
                }
            }
        } else {
            // Inactive cloud service gets a same-sized banner that shows fixed artwork and an
            // invitation text instead of plan details.
            Box(
                modifier = Modifier
                    .height(56.dp)
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // This image has no size modifier, so it draws at its intrinsic size from the top
                // start corner rather than filling the box.
                Image(
                    painter = painterResource(R.drawable.ic_cloud_storage_recommend_camera),
                    contentDescription = ""
                )
                // The 117dp start padding places the text to the right of the artwork. Because
                // clickable follows the padding, the artwork area itself does not react to taps.
                Row(
                    modifier = Modifier
                        .padding(start = 117.dp, end = 24.dp)
                        .fillMaxHeight()
                        .clickable { onCloudStorageClick?.invoke() },
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Weighted like the plan column, so the text wraps within the space left
                    // before the arrow.
                    Text(
                        text = stringResource(R.string.device_enjoy_space_cloud),
                        color = colorResource(R.color.day_white),
                        fontSize = 12.sp,
                        modifier = Modifier
                            .width(0.dp)
                            .weight(1f)
                    )
                    // The same tinted arrow as the active banner keeps both banner variants
                    // looking alike at the trailing edge.
                    Image(
                        painter = painterResource(R.drawable.ic_direction_right),
                        colorFilter = ColorFilter.tint(colorResource(R.color.day_white)),
                        contentDescription = "",
                        modifier = Modifier.size(24.dp)
                    )
                }
            }
        }
    }
}
