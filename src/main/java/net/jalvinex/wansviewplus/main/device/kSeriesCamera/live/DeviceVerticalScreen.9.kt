package net.jalvinex.wansviewplus.main.device.kSeriesCamera.live

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.ui.clickableWithLongPress

const val SCALE_FACTOR = 3.0f

// Bottom action bar of the live view: resolution text, mute, talk, record, snapshot and optional PTZ console.
@Composable
fun BottomActions(
    status: Int,
    textRect: String,
    onTextRectClick: () -> Unit,
    isMuted: Boolean,
    onMuteClick: (Boolean) -> Unit,
    isTalking: Boolean,
    onTalkClick: (Boolean) -> Unit,
    isRecording: Boolean,
    onRecordClick: (Boolean) -> Unit,
    onSnapshotClick: () -> Unit,
    micState: Int,
    isExpert: Boolean,
    isEditMode: Boolean,
    onPtzClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Border, then padding, then background, so the gradient fills only the padded area inside
        // the border.
        Text(
            text = textRect,
            modifier = Modifier
                .border(2.dp, colorResource(R.color.day_white), RoundedCornerShape(2.dp))
                .padding(6.dp, 4.dp)
                .background(radialGradientBrush)
                .clickable {
                    onTextRectClick()
                },
            color = colorResource(R.color.day_white),
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium
        )
        // The callback receives the requested new value; the icon follows isMuted, so it changes
        // only after the caller feeds the new state back.
        Image(
            painter = painterResource(if (isMuted) R.drawable.ic_speaker_off else R.drawable.ic_speaker_on),
            contentDescription = "voice",
            modifier = Modifier
                .size(24.dp)
                .background(radialGradientBrush)
                .clickable {
                    onMuteClick(!isMuted)
                },
            colorFilter = ColorFilter.tint(colorResource(R.color.day_white))
        )
        // With micState 0 this is push-to-talk: a plain tap does nothing, onLongClick asks for
        // talk on and onLongPress asks for talk off. Any other micState makes a tap toggle
        // talking. Both forms accept input only while status is 0.
        Image(
            painter = painterResource(if (micState == 0) R.drawable.ic_microphone else R.drawable.ic_microphone_b),
            contentDescription = "speak",
            modifier = if (micState == 0) Modifier
                .size(24.dp)
                .background(radialGradientBrush)
                .clickableWithLongPress(
                    enabled = status == 0,
                    onClick = {
                    },
                    onLongClick = {
                        onTalkClick(true)
                    },
                    onLongPress = {
                        onTalkClick(false)
                    }) else Modifier
                .size(24.dp)
                .background(radialGradientBrush)
                .clickable(status == 0) { onTalkClick(!isTalking) },
            colorFilter = ColorFilter.tint(colorResource(getActionColorRes(status == 0, isTalking)))
        )
        // Gated on status 0 like the mic. The tint reflects both that gate and isRecording, so a
        // dimmed icon means disabled, not idle.
        Image(
            painter = painterResource(R.drawable.ic_record),
            contentDescription = "record",
            modifier = Modifier
                .size(24.dp)
                .background(radialGradientBrush)
                .clickable(status == 0) { onRecordClick(!isRecording) },
            colorFilter = ColorFilter.tint(colorResource(getActionColorRes(status == 0, isRecording)))
        )
        // Snapshot, like the resolution text and mute, is not gated on status and stays clickable
        // in every state.
        Image(
            painter = painterResource(R.drawable.ic_screenshot),
            contentDescription = "snapshot",
            modifier = Modifier
                .size(24.dp)
                .background(radialGradientBrush)
                .clickable {
                    onSnapshotClick()
                },
            colorFilter = ColorFilter.tint(colorResource(R.color.day_white))
        )
        // SpaceBetween spreads the icons over the full width, so showing this button also narrows
        // the gaps between the others.
        if (isExpert) {
            Image(
                painter = painterResource(R.drawable.ic_console),
                contentDescription = "snapshot",
                modifier = Modifier
                    .size(24.dp)
                    .background(radialGradientBrush)
                    .clickable {
                        onPtzClick()
                    },
                colorFilter = ColorFilter.tint(colorResource(if (isEditMode) R.color.colorPrimary else R.color.day_white))
            )
        }
    }
}
