package net.jalvinex.wansviewplus.main.device.kSeriesCamera.live

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.support.customview.camera.CloudDirectionLayout
import net.jalvinex.wansviewplus.support.customview.dialog.CameraDialog
import net.jalvinex.wansviewplus.support.customview.timeline.TimelineModel

@Preview
@Composable
fun PreviewLiveActions(
    modifier: Modifier = Modifier
) {
    BottomActions(
        0,
        "test",
        {},
        false,
        {},
        false,
        {},
        false,
        {},
        {},
        0,
        true,
        false,
        {},
        modifier.padding(horizontal = 24.dp),
    )
}

@Composable
fun ActionBottomSheet(
    isVisibleControlBar: Boolean,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    // The sheet is half the screen height in dp.
    val height = LocalConfiguration.current.screenHeightDp
    AnimatedVisibility(
        modifier = modifier,
        visible = isVisibleControlBar,
        enter = slideInVertically(initialOffsetY = { it }),
        exit = slideOutVertically(targetOffsetY = { it }),
    ) {
        val interactionSource = remember { MutableInteractionSource() }
        // Transparent full-screen layer; a tap outside the sheet dismisses it
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Transparent)
                .clickable(interactionSource = interactionSource, indication = null) { onDismiss() },
            contentAlignment = Alignment.TopStart
        ) {
            // Bottom sheet panel
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .height((height / 2).dp)
                    .clip(
                        RoundedCornerShape(
                            topStart = 8.dp,
                            topEnd = 8.dp
                        )
                    )
                    .background(colorResource(R.color.white))
            ) {
                content()
            }
        }
    }
}

fun getActionColorRes(enable: Boolean, isActive: Boolean): Int {
    return when {
        // Disabled wins over active; enabled but inactive falls to day_white.
        enable && isActive -> R.color.colorPrimary
        !enable -> R.color.gray_third
        else -> R.color.day_white
    }
}

/**
 * Maps a 0..1000 timeline progress to (slice index, progress inside that slice, seconds played
 * before that slice). Example: duration 100, progress 500 gives 50; slices of 30000 and 40000 with
 * a 5000 gap give index 1, offset 35, local progress 15*1000/40000 = 0.375.
 */
fun getTimelinePosition(
    timelineModel: TimelineModel,
    uiProgressRaw: Float?
): Triple<Int, Float?, Int> {
    var listIndex = 0
    val localProgressInt = 0
    // Null progress yields index 0, null progress and offset 0.
    if (uiProgressRaw == null) return Triple(listIndex, null, localProgressInt)
    if (timelineModel.isMixed()) {
        val rawTotalPlayedTime = timelineModel.duration * uiProgressRaw / 1000
        var totalPlayedTime = 0
        timelineModel.mixedList.forEachIndexed { index, slice ->
            val sliceDurationInt = (slice.duration.toInt() / 1000)
            // Integer division drops sub-second parts, so boundaries are compared in whole units.
            if (totalPlayedTime + sliceDurationInt > rawTotalPlayedTime) {
                //hit interval
                val shouldPlayTime = if (totalPlayedTime != 0) {
                    rawTotalPlayedTime - totalPlayedTime
                } else {
                    rawTotalPlayedTime
                }
                val localProgress =
                    (shouldPlayTime * 1000f / slice.duration.toInt()).toFloat()  //1000 ->max
                listIndex = timelineModel.mixedList.indexOf(slice)
                return Triple(listIndex, localProgress, totalPlayedTime)
            } else {
                // The gap to the next slice counts toward elapsed time, so offsets include gaps,
                // but nothing is added after the last slice.
                if (index < timelineModel.mixedList.lastIndex) {//no add last
                    totalPlayedTime += (timelineModel.mixedList[index + 1].tsStart - timelineModel.mixedList[index].tsEnd).toInt() / 1000
                }
                totalPlayedTime += sliceDurationInt
            }
        }
        // Progress past every slice, or an empty list, keeps index 0 and the raw progress.
        return Triple(listIndex, uiProgressRaw, totalPlayedTime)
    }
    // Non-mixed timelines pass the progress through unchanged with offset 0.
    return Triple(listIndex, uiProgressRaw, localProgressInt)
}

fun showDialog(dialog: CameraDialog) {
    dialog.show()
}

@Composable
fun cloudDirectionView(cloudDirectionLayout: CloudDirectionLayout, modifier: Modifier) {
    // The factory returns the caller's instance, which can have only one parent view.
    AndroidView(
        modifier = modifier,
        factory = { cloudDirectionLayout }
    )
}
