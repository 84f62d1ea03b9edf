/*
 * Draws one row of the alert list and passes its two tap targets back to the caller. The whole row
 * calls onClick with its alarm. The trailing "⋯" text has its own clickable and calls onMoreClick
 * with the same AlarmBean, so the caller decides what playing or the action menu means. Apart from
 * the alarm's own fields, the look depends only on the flags: isSelected tints the background, and
 * isVideo adds a play mark to the type label.
 */
package net.jalvinex.wansviewplus.main.alert.vertical

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.util.TimeUtils
import coil.compose.AsyncImage
import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.support.core.bean.AlarmBean

/** One alert row: snapshot, time and type; tapping plays it, the "…" opens its actions. */
@Composable
fun AlarmItem(
    isSelected: Boolean,
    isVideo: Boolean,
    alarm: AlarmBean,
    onClick: (AlarmBean) -> Unit,
    onMoreClick: (AlarmBean) -> Unit,
) {
    // Modifier order matters here: background and clickable come before padding, so the tint and
    // the touch area also cover the padding. The inner "⋯" clickable takes its own taps, so those
    // taps do not reach onClick.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(if (isSelected) Color(0x1A2196F3) else Color.Transparent)
            .clickable { onClick(alarm) }
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The row shows only the first image's URL. When images is null or empty the model is
        // null, and the fixed 96×54 frame stays empty instead of collapsing, so the rows keep one
        // height.
        AsyncImage(
            model = alarm.images?.firstOrNull()?.url,
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier.size(width = 96.dp, height = 54.dp),
        )
        Column(modifier = Modifier.weight(1f).padding(start = 12.dp)) {
            Text(text = TimeUtils.formatTime(alarm.ctime), color = colorResource(R.color.white))
            // The alert's kind by what raised it, as the edit list names it: visitor call, tamper, else motion.
            val type = stringResource(
                when (alarm.triggerSource) {
                    "2" -> R.string.home_visitor_call
                    "4" -> R.string.alert_tamper
                    else -> R.string.alert_motion_event
                }
            )
            // A video alert gets " ▶" after its type, so a motion alert reads as the motion text
            // followed by the mark.
            Text(text = if (isVideo) "$type ▶" else type, color = Color.Gray)
        }
        Text(text = "⋯", color = colorResource(R.color.white), modifier = Modifier.clickable { onMoreClick(alarm) }.padding(8.dp))
    }
}
