package net.jalvinex.wansviewplus.main.device.kSeriesCamera.live

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.support.customview.timeline.TimelineModel

// Excerpt: a part of the file's top-level functions. It covers the live timeline content
// of DeviceVerticalRoute and the preview composables.
// Members used here and declared in other parts:
// fun getUiState(state: State<DeviceVerticalUiState>): DeviceVerticalUiState
// fun unwrapTimelineModels(state: State<List<TimelineModel>>): List<TimelineModel>
// fun unwrapLong(state: State<Long>): Long
// fun TimelineView(camera: Camera, timelineModels: List<TimelineModel>, positionMs: Long, mode: Int, onPositionChange: (Int) -> Unit, onTimelineChanged: Function4<*, *, *, *, Unit>, modifier: Modifier)
// fun HoldToTalkAnim(modifier: Modifier = Modifier)
// fun LiveTitle(text: String, onPrimary: () -> Unit, onSecondary: () -> Unit, modifier: Modifier)
// val radialGradientBrush: ShaderBrush

@Composable
private fun DeviceVerticalContent(
    viewModel: LiveVerticalViewModel,
    uiState: State<DeviceVerticalUiState>,
    timelineModels: State<List<TimelineModel>>,
    playProgress: State<Long>,
    modifier: Modifier
) {
    // Nothing is emitted unless the state is live, so the timeline leaves composition whenever
    // isLive turns false.
    if (getUiState(uiState).isLive) {

        val currentCamera = getUiState(uiState).currentCamera
        val models = unwrapTimelineModels(timelineModels)
        // Playback mode uses the state's own progress, otherwise the separately tracked one
        val playProgressTime = if (getUiState(uiState).mode == 1) getUiState(uiState).playProgress else unwrapLong(playProgress)


        // The Int reported by onPositionChange is handed to changeMode unchanged, and mode is read
        // again from the state, so the view redraws when the view model updates it.
        TimelineView(
            currentCamera,
            models,
            playProgressTime,
            getUiState(uiState).mode,
            onPositionChange = {
                viewModel.changeMode(it)
            }, viewModel::onTimelineChanged, modifier
        )
    }
}

@Preview
@Composable
fun AnimPrev() {
    Box(modifier = Modifier.size(200.dp)) {
        // Centered in a fixed 200dp box so the animation has bounds to lay out in the preview.
        HoldToTalkAnim(modifier = Modifier.align(Alignment.Center))
    }
}

@Preview
@Composable
fun PreviewLiveTitle(modifier: Modifier = Modifier) {
    // Empty lambdas let the title render in the preview without a view model.
    LiveTitle("test", {}, {}, modifier)
}

@Preview
@Composable
fun BlurPrv() {

    // A white backdrop sits behind white text and icons, so only the radial gradient makes them
    // visible in this preview.
    Column(modifier = Modifier.size(100.dp).background(Color.White)) {
        Text(
            text = stringResource(R.string.play_tab_Replay),
            modifier = Modifier.background(radialGradientBrush),
            color = colorResource(id = R.color.day_white),
            fontSize = 14.sp
        )
        Column(
            modifier = Modifier.background(radialGradientBrush),
            verticalArrangement = Arrangement.spacedBy(2.dp),
            horizontalAlignment = Alignment.End
        ) {
            // The icon needs no content description because the text below carries the same label.
            Image(
                painter = painterResource(id = R.drawable.ic_replay),
                modifier = Modifier.size(24.dp),
                colorFilter = ColorFilter.tint(color = colorResource(id = R.color.day_white)),
                contentDescription = null
            )
            Text(
                text = stringResource(R.string.play_tab_Replay),
                color = colorResource(id = R.color.day_white),
                fontSize = 14.sp
            )
        }
    }
}
