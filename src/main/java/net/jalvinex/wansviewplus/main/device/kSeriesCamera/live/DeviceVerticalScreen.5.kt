package net.jalvinex.wansviewplus.main.device.kSeriesCamera.live

import android.view.View
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import logging.Logger
import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.databinding.LayoutLiveReplayVerticalBinding
import net.jalvinex.wansviewplus.support.core.device.Camera
import net.jalvinex.wansviewplus.support.customview.timeline.TimelineModel
import app.util.TimeUtils

// Update block of the timeline view binding: fills the timeline and toggles the live/replay controls.
private fun updateTimelineView(
    list: List<TimelineModel>,
    cameraNonNull: Camera?,
    scope: CoroutineScope,
    time: Long,
    algorithmType: State<Int>,
    binding: LayoutLiveReplayVerticalBinding,
) {
    Logger.log("TimelineView", "update")
    val tzName = cameraNonNull?.timeConfig?.tzName
    if (list.isEmpty()) {
        binding.apply {
            lavLastClip.visibility = View.GONE
            layoutGoLive.visibility = View.GONE
            layoutGoReplay.visibility = View.GONE
            // Even with no clips the timeline is set to end at the current time in the camera's
            // time zone; tzName is null when the camera or its time config is absent.
            timeline.initDataToEnd(TimeUtils.getCDate(System.currentTimeMillis(), tzName), list)
        }
    } else {
        // The timeline is filled and its coroutine launched only while it holds no data, so later
        // updates neither reset the loaded range nor start a second coroutine.
        if (binding.timeline.getAllData().isEmpty()) {
            binding.timeline.initDataToEnd(TimeUtils.getCDate(System.currentTimeMillis(), tzName), list)
            scope.launch { TimelineViewCoroutine(binding) }
        }
        // Mode 1 shows the last-clip and go-live controls and centres the timeline on the given
        // time. Any other value shows go-replay instead.
        if (algorithmType.value == 1) {
            binding.apply {
                lavLastClip.visibility = View.VISIBLE
                layoutGoLive.visibility = View.VISIBLE
                layoutGoReplay.visibility = View.GONE
                timeline.scrollMidTimeStamp(time.toInt())
            }
        } else {
            binding.apply {
                lavLastClip.visibility = View.GONE
                layoutGoLive.visibility = View.GONE
                layoutGoReplay.visibility = View.VISIBLE
            }
            // The timeline jumps to now only for a camera that is present and online; otherwise
            // its position is left as is.
            if (cameraNonNull != null && cameraNonNull.isOnline)
                binding.timeline.scrollTimeNow(time)
        }
    }
}

@Composable
fun LiveTitle(
    tittle: String,
    onBackClick: () -> Unit,
    onSettingClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .height(48.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The outer padding sits outside the clickable area. The 48dp box is the touch target, and
        // the inner 12dp padding leaves a 24dp icon.
        Image(
            painter = painterResource(id = R.drawable.ic_back),
            contentDescription = "left icon",
            modifier = Modifier
                .padding(start = 12.dp)
                .clickable { onBackClick.invoke() }
                .size(48.dp)
                .padding(12.dp),
            colorFilter = ColorFilter.tint(colorResource(id = R.color.gray_first))
        )
        // Weight takes the width left between the two 48dp icons, so a long title is cut to one
        // ellipsized line.
        Text(
            text = tittle,
            modifier = Modifier
                .weight(1f)
            ,
            color = colorResource(id = R.color.gray_first),
            fontSize = 18.sp,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        Image(
            painter = painterResource(id = R.drawable.ic_setting),
            contentDescription = "right icon",
            modifier = Modifier
                .padding(end = 12.dp)
                .clickable { onSettingClick.invoke() }
                .size(48.dp)
                .padding(12.dp),
            colorFilter = ColorFilter.tint(colorResource(id = R.color.gray_first))
        )
    }
}

@Composable
fun TopTips(
    showTalking: Boolean,
    showMessage: Boolean,
    recordTime: String,
    modifier: Modifier = Modifier,
) {
    // The composition is remembered before the branch, so hiding and showing the tips does not
    // load the asset again.
    val talkingComposition by rememberLottieComposition(LottieCompositionSpec.Asset("talking_wave.json"))
    if (showTalking || showMessage)
        Column(
            modifier = modifier,
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            AnimatedVisibility(visible = showTalking) {
                // This state is created inside the visibility block, so the wave starts from the
                // beginning each time the talking tip appears.
                val talkingAnimationState by animateLottieCompositionAsState(
                    composition = talkingComposition,
                )
                topTipsAnimation(talkingComposition, talkingAnimationState)
            }
            AnimatedVisibility(visible = showMessage) {
                topTipMessage(
                    recordTime = recordTime,
                )
            }
        }
}
