/*
 * Lays out one guide step as a full-width row, centred vertically: an optional 40 dp picture, then
 * a column with the title over smaller grey tips.
 */
package net.jalvinex.wansviewplus.main.device.add.fragment

import androidx.compose.foundation.Image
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import net.jalvinex.wansviewplus.main.device.add.config.DeviceLightConfig

/** One step of the indicator-light guide: the light picture, what it shows and what it means. */
@Composable
fun DeviceLightItem(model: DeviceLightConfig.LightGuideData) {
    Row(Modifier.fillMaxWidth().padding(vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
        // An image id of 0 means no picture, and the row then starts with the text column, which
        // keeps its own 16 dp start padding.
        if (model.getImage() != 0) {
            // contentDescription is null, so screen readers skip the picture and read only the two
            // texts.
            Image(painter = painterResource(model.getImage()), contentDescription = null, modifier = Modifier.size(40.dp))
        }
        Column(Modifier.padding(start = 16.dp)) {
            Text(text = model.getTitle(), fontSize = 15.sp)
            Text(text = model.getTips(), fontSize = 13.sp, color = Color.Gray)
        }
    }
}
