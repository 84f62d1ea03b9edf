package net.jalvinex.wansviewplus.main.device.kSeriesCamera.live

import net.jalvinex.wansviewplus.support.core.api.LiveUiState
import android.content.Context
import android.view.View
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.main.device.function.FunctionViewController
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.feedRecord.FeedingRecordsActivity
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.feedTone.FeedToneActivity
import net.jalvinex.wansviewplus.main.device.replay.AIReplayActivity

// Hosts the control view for the current tag; its callback clears the tag and hides the panel.
@Composable
fun ControlViewContainer(
    controlViewTag: MutableState<String?>,
    viewController: FunctionViewController,
    isFunctionVisible: MutableState<Boolean>,
    fragmentContext: Context
) {
    // With no tag there is no control view to look up, so nothing is composed.
    if (getStringState(controlViewTag) == null) return
    // Keyed on the tag, so the lookup and callback registration run again only when the tag
    // changes.
    val controlView = remember(getStringState(controlViewTag)) {
        viewController.findControlView(getStringState(controlViewTag)).apply {
            // When the control view signals, the panel is hidden and the tag cleared, so the
            // container returns early on the next composition.
            this.addIFunctionViewCallback {
                setBooleanState2(isFunctionVisible, false)
                setTextState(controlViewTag, null)
            }
        }
    }
    // Fallback for a tag with no control view; remembered so the same View is reused across
    // recompositions.
    val emptyView = remember { View(fragmentContext) }
    AndroidView(
        factory = { context ->
            controlView ?: emptyView
        },
        modifier = Modifier.fillMaxSize()
    )
}

@Composable
fun DrawerActionItem(
    painter: Painter,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    text: String? = null,
    selected: Boolean = false
) {
    Column(
        modifier = modifier
            .clickable {
                onClick.invoke()
            }
            .background(radialGradientBrush),
        verticalArrangement = Arrangement.spacedBy(2.dp),
        horizontalAlignment = Alignment.End,
    ) {
        // Icon and text share one tint: colorPrimary when selected, day_white otherwise.
        Image(
            painter = painter,
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            colorFilter = ColorFilter.tint(
                colorResource(id = if (selected) R.color.colorPrimary else R.color.day_white)
            )
        )

        // A null text leaves the item as an icon only.
        if (text != null) {
            Text(
                text = text,
                color = colorResource(id = if (selected) R.color.colorPrimary else R.color.day_white),
                fontSize = 14.sp,
            )
        }
    }

}

@Preview
@Composable
fun DeviceOfflinePreview() {
    DeviceOfflineView(true, {}) {

    }
}

fun handleActionTag(
    context: Context,
    uiState: LiveUiState,
    controlViewTag: MutableState<String?>,
    isFunctionVisible: MutableState<Boolean>,
    tag: String
) {
    // A camera must be present for the first three tags, since `!!` throws otherwise. PRIVACY_MODE
    // does nothing here.
    when (tag) {
        "RECORD" -> AIReplayActivity.startReplay(
            context,
            uiState.getCamera()!!.deviceId,
            autoPlay = false
        )

        "FEED_RECORD" -> FeedingRecordsActivity.start(
            context,
            uiState.getCamera()!!.deviceId
        )

        "VOICE_RECORDER" -> FeedToneActivity.start(
            context,
            uiState.getCamera()!!.deviceId
        )

        "PRIVACY_MODE" -> {
        }

        else -> {
            // Any other tag names a control view; setting it and showing the panel lets
            // ControlViewContainer pick it up.
            setTextState(controlViewTag, tag)
            setBooleanState2(isFunctionVisible, true)
        }
    }

}
