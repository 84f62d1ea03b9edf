package net.jalvinex.wansviewplus.main.device.kSeriesCamera.live

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.support.core.device.Camera

@Composable
fun qualityDialog(
    show1: Boolean,
    camera: Camera,
    quality: Int,
    onQualityChange: (Int) -> Unit,
    modifier: Modifier = Modifier,

    ) {
    if (show1) {
        // With DialogProperties(false, false, false), back press and outside taps never dismiss,
        // and the dialog may span the full width. Only show1 hides it, and the caller controls
        // that.
        Dialog(
            onDismissRequest = {},
            properties = DialogProperties(false, false, false)
        ) {
            Box(
                modifier = modifier
                    .fillMaxSize()
                    .clickable {
                        // Tapping the backdrop reports the current quality unchanged, so the
                        // caller gets a callback and can close the dialog.
                        onQualityChange(quality)
                    },
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(colorResource(id = R.color.white))
                        .align(Alignment.BottomCenter),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Top
                ) {
                    // Rows run from the last index down to 0, so the highest index sits at the
                    // top. The index itself is reported as the quality. An empty list draws no
                    // rows.
                    for (i in (camera.getQualities().size - 1) downTo 0) {
                        Box(
                            modifier = modifier
                                .fillMaxWidth()
                                .height(48.dp)
                                .clickable {
                                    onQualityChange(i)
                                }) {
                            Text(
                                text = camera.getCurrentQualityString(LocalContext.current, i),
                                modifier = Modifier.align(Alignment.Center),
                                color = colorResource(
                                    id = if (i == quality) R.color.colorPrimary else R.color.gray_first
                                ),
                                fontSize = 16.sp,
                                textAlign = TextAlign.Center

                            )
                        }
                    }
                }
            }
        }
    }
}

@Composable
fun ReplaySpeedDialog(
    show: Boolean,
    speed: Int,
    onSpeedChange: (Int) -> Unit,
    modifier: Modifier = Modifier
) {
    // With the list reversed below, the rows read 4X, 2X, 1X from the top. The speed value is
    // reported, not its index.
    val speeds = remember { mutableStateListOf(1, 2, 4) }
    if (show) {
        // Back and outside taps call onDismissRequest, which does nothing here. Only show hides
        // the dialog.
        Dialog(
            onDismissRequest = {},
            properties = DialogProperties(true, true, false)
        ) {
            Box(
                modifier = modifier
                    .fillMaxSize()
                    .clickable {
                        // Tapping outside the list reports the current speed unchanged
                        onSpeedChange(speed)
                    },
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(colorResource(id = R.color.white))
                        .align(Alignment.BottomCenter),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Top
                ) {
                    for (i in (speeds.size - 1) downTo 0) {
                        val value = speeds[i]
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(48.dp)
                                .clickable {
                                    onSpeedChange(value)
                                }) {
                            Text(
                                text = "${value}X",
                                modifier = Modifier.align(Alignment.Center),
                                color = colorResource(
                                    id = if (value == speed) R.color.colorPrimary else R.color.gray_first
                                ),
                                fontSize = 16.sp,
                                textAlign = TextAlign.Center,
                                maxLines = 1
                            )
                        }
                    }
                }
            }
        }
    }
}

@Composable
fun BottomTips(
    show: Boolean,
    onWifiTipsClose: () -> Unit,
    modifier: Modifier = Modifier
) {
    // BottomTipsBar is composed only while show is true, and it slides in and out through
    // AnimatedVisibility.
    AnimatedVisibility(visible = show, modifier = modifier) {
        BottomTipsBar(
            onWifiTipsCloseAction = onWifiTipsClose,
            animatedVisibilityScope = this
        )
    }
}

@Composable
private fun BottomTipsBar(
    modifier: Modifier = Modifier,
    onWifiTipsCloseAction: () -> Unit,
    animatedVisibilityScope: AnimatedVisibilityScope
) {
    Box(modifier = modifier
        .fillMaxWidth()
        .height(56.dp)
        .background(colorResource(id = R.color.white))) {
        // The 16dp start padding inside the 40dp width leaves 24dp for the warning icon.
        Box(modifier = modifier
            .fillMaxHeight()
            .width(40.dp)
            .padding(start = 16.dp)
            .align(Alignment.CenterStart)) {
            Image(
                modifier = Modifier.align(Alignment.Center),
                painter = painterResource(id = R.drawable.warning_png),
                contentDescription = null
            )
        }

        // The 60dp start padding clears the 40dp icon box, and the 42dp end padding clears the
        // 40dp close box, so the text never overlaps either icon.
        Text(
            modifier = Modifier
                .fillMaxHeight()
                .padding(start = 60.dp, end = 42.dp)
                .align(Alignment.CenterStart),
            text = stringResource(id = R.string.device_wifi_changing_into_ethernet),
            color = colorResource(id = R.color.gray_first),
            fontSize = 14.sp,
            textAlign = TextAlign.Left
        )

        // clickable comes after the padding, so the tap target is the inner 32dp strip, not the
        // full 40dp.
        Box(modifier = modifier
            .fillMaxHeight()
            .width(40.dp)
            .padding(end = 8.dp)
            .align(Alignment.CenterEnd)
            .clickable {
                onWifiTipsCloseAction()
            }) {
            Image(
                modifier = Modifier.align(Alignment.Center),
                painter = painterResource(id = R.drawable.close_png),
                contentDescription = null
            )
        }
    }

}

@Composable
private fun BottomActions(
    btn1ImgRes: Int,
    btn1Tips: String,
    btn1Action: () -> Unit,
    btn1Enable: Boolean,
    btn2Action: (Boolean) -> Unit,
    btn2Checked: Boolean,
    btn3Action: (Boolean) -> Unit,
    btn3Checked: Boolean,
    btn4_3Action: (Boolean) -> Unit,
    btn4Action: () -> Unit,
    btn4Text: Int,
    isCapture: Boolean,
    isRecord: Boolean,
    btn5Action: () -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.SpaceEvenly
    ) {

        BtnItem(imgRes = btn1ImgRes, tips = btn1Tips, action = {
            btn1Action()
        }, defaultEnable = btn1Enable)

        // Both Boolean keys are present in map, so this lookup never returns null and the !! never
        // throws. The callback gets the negated flag, meaning the requested new state.
        BtnItem(imgRes = map[btn2Checked]!!, tips = stringResource(id = R.string.live_mic), action = {
            btn2Action(!btn2Checked)
        }, defaultEnable = btn2Checked)

        BtnItem(imgRes = map[btn3Checked]!!, tips = stringResource(id = R.string.live_audio), action = {
            btn3Action(!btn3Checked)
        }, defaultEnable = btn3Checked)

        BtnItem(imgRes = btn4_3Action(false).let { map[btn3Checked]!! }, tips = stringResource(id = btn4Text), action = {
            btn4Action()
        }, defaultEnable = isCapture)


        // defaultEnable is fixed at false, so this label is always drawn white, whatever isRecord
        // is.
        BtnItem(imgRes = map[isRecord]!!, tips = stringResource(id = R.string.live_menu_talking), action = {
            btn5Action()
        }, defaultEnable = false)

    }
}

/**
 * defaultEnable only picks the label color: colorPrimary when true, white when false. The click
 * still runs action either way.
 */
@Composable
private fun BtnItem(
    modifier: Modifier = Modifier,
    imgRes: Int,
    tips: String,
    action: () -> Unit,
    defaultEnable: Boolean = true
) {
    Box(modifier = modifier
        .fillMaxWidth()
        .wrapContentHeight()
        .clickable {
            action()
        }) {
        Column(modifier = modifier
            .wrapContentHeight()
            .align(Alignment.Center)) {

            Image(
                modifier = Modifier.fillMaxWidth(),
                painter = painterResource(id = imgRes),
                contentDescription = null
            )

            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                text = tips,
                color = if (defaultEnable) colorResource(id = R.color.colorPrimary) else colorResource(id = R.color.white),
                fontSize = 9.sp,
                textAlign = TextAlign.Center,
                maxLines = 3
            )
        }
    }

}

/**
 * Later pairs overwrite earlier pairs with the same key, so only two entries remain: true maps to
 * op_message_select_png and false maps to op_video_png.
 */
private val map = hashMapOf<Boolean, Int>(
    true to R.drawable.op_listen_selected_png,
    false to R.drawable.op_listen_normal_png,
    true to R.drawable.op_talk_select_png,
    false to R.drawable.op_talk_normal_png,
    true to R.drawable.op_message_select_png,
    false to R.drawable.op_message_normal_png,
    true to R.drawable.op_message_select_png,
    false to R.drawable.op_video_png,
)
