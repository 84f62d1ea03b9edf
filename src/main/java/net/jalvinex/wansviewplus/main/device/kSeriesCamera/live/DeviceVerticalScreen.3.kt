package net.jalvinex.wansviewplus.main.device.kSeriesCamera.live

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.databinding.LayoutLiveReplayVerticalBinding
import net.jalvinex.wansviewplus.support.core.bean.FunctionBean

/**
 * An item shows as selected only when its tag equals selectedTag, so null selects none; with a
 * null onClick, taps do nothing.
 */
@Composable
fun DrawerActions(
    actions: List<FunctionBean>,
    modifier: Modifier = Modifier,
    selectedTag: String? = null,
    onClick: ((String) -> Unit)? = null,
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.End,
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Items whose small icon id is 0 are skipped, since painterResource cannot load id 0;
        // disabled items and the "PTZ" tag are also left out of the drawer.
        actions.filter { it.functionSrcSmall != 0 && it.isEnable }.filter { it.tag != "PTZ" }
            .forEach { action ->
                DrawerActionItem(
                    res = painterResource(id = action.functionSrcSmall),
                    onClick = {
                        onClick?.invoke(action.tag)
                    },
                    title = action.text,
                    selected = selectedTag == action.tag
                )
            }
    }
}

@Composable
fun HoldToTalkAnim(modifier: Modifier = Modifier) {
    // The composition is null until the asset loads, so nothing animates before then.
    val composition by rememberLottieComposition(LottieCompositionSpec.Asset("talking.json"))
    Column(
        modifier = modifier
            .background(colorResource(R.color.day_gray_first_cc), RoundedCornerShape(2.dp))
            .padding(horizontal = 12.dp, vertical = 8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Text(
            text = stringResource(R.string.play_hold_to_talk),
            color = colorResource(R.color.day_white),
            fontSize = 14.sp
        )
        LottieAnimation(
            composition,
            Modifier.size(48.dp),
            iterations = Int.MAX_VALUE
        )
    }
}

fun createLiveReplayVerticalBinding(
    onModeChange: (Int) -> Unit,
    nowTime: Long,
    seekTo: (Int, Int, Int, Int) -> Unit,
    state: State<Int>,
    inflater: LayoutInflater,
    parent: ViewGroup,
    attachToParent: Boolean
): LayoutLiveReplayVerticalBinding {
    val binding = LayoutLiveReplayVerticalBinding.inflate(inflater, parent, attachToParent)
    // 上一个录屏
    binding.lavLastClip.setOnClickListener {
        binding.timeline.scrollToPrevData()
    }
    // Switches to mode 0 before moving the timeline; nowTime is the value given when the binding
    // was created, not read again on each click.
    binding.layoutGoLive.setOnClickListener {
        onModeChange(0)
        binding.timeline.scrollTimeNow(nowTime)
    }
    binding.layoutGoReplay.setOnClickListener {
        // Mode 1 leaves the timeline where it is.
        onModeChange(1)
    }
    binding.timeline.setScrollListener(TimelinePositionCallback(onModeChange, seekTo, state))
    return binding
}
