package net.jalvinex.wansviewplus.main.device.kSeriesCamera.live

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidViewBinding
import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.support.core.device.Camera
import net.jalvinex.wansviewplus.support.customview.timeline.TimelineModel

@Composable
fun DeviceOfflineView(
        isRefreshing: Boolean,
        onRefreshClick: () -> Unit,
        onHelpClick: () -> Unit,
        modifier: Modifier = Modifier
) {
    // The transition always runs; the icon only rotates while isRefreshing, turning 360 degrees
    // every 500 ms and restarting from 0.
    val infiniteTransition = rememberInfiniteTransition(label = "offlineTransition")
    // Spins the refresh icon while a refresh is in progress
    val degree by infiniteTransition.animateFloat(
            initialValue = 0f,
            targetValue = 360f,
            animationSpec = infiniteRepeatable(
                    animation = tween(durationMillis = 500, easing = LinearEasing),
                    repeatMode = RepeatMode.Restart
            ),
            label = "degreeInfiniteTransitionAnim"
    )
    Column(
            modifier = modifier
                    .fillMaxSize()
                    .background(colorResource(id = R.color.black))
                    .padding(horizontal = 24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Modifier order matters: rotate comes before border, so the border turns with the icon.
        // The 24.dp corners on a 48.dp box give a circle. The inner 12.dp padding leaves a 24.dp
        // icon (48 - 2 * 12). The top padding sits outside the click area.
        Image(
                painter = painterResource(id = R.drawable.ic_refresh),
                contentDescription = null,
                modifier = Modifier
                        .padding(top = 120.dp)
                        .size(48.dp)
                        .clickable { onRefreshClick() }
                        .rotate(if (isRefreshing) degree else 0f)
                        .border(1.dp, colorResource(id = R.color.day_ray_line), RoundedCornerShape(24.dp))
                        .padding(12.dp),
                colorFilter = ColorFilter.tint(colorResource(id = R.color.day_white))
        )
        Text(
                text = stringResource(id = R.string.play_offline),
                modifier = Modifier.padding(top = 32.dp),
                color = colorResource(id = R.color.day_white),
                fontSize = 16.sp
        )
        Text(
                text = stringResource(id = R.string.play_offline_help),
                modifier = Modifier
                        .padding(top = 30.dp)
                        .clickable { onHelpClick() },
                color = colorResource(id = R.color.colorPrimary),
                fontSize = 16.sp
        )
    }
}

@Composable
fun TimelineView(
        camera: Camera?,
        data: List<TimelineModel>,
        time: Long,
        currentMode: Int,
        onModeChange: (Int) -> Unit,
        onCurrentDataChange: (data: TimelineModel, day: Int, progress: Float, targetPosition: Int) -> Unit,
        modifier: Modifier
) {
    // The factory runs only once, so it gets this State rather than the Int; reading it later
    // returns the latest currentMode instead of the one at inflation.
    val state = rememberUpdatedState(newValue = currentMode)
    // Coroutines started from update are cancelled when this composable leaves the composition.
    val scope = rememberCoroutineScope()
    // The factory inflates and binds once per view; update runs again on each recomposition,
    // pushing in new data, camera and time.
    AndroidViewBinding(
            factory = { inflater, parent, attachToParent ->
                bindLiveReplayView(
                        onModeChange,
                        time,
                        onCurrentDataChange,
                        state,
                        inflater,
                        parent,
                        attachToParent
                )
            },
            modifier = modifier,
            update = {
                updateTimelineView(data, camera, scope, time, state, this)
            }
    )
}
