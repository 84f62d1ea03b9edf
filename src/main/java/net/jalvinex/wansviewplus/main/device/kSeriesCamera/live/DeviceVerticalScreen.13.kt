package net.jalvinex.wansviewplus.main.device.kSeriesCamera.live

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage
import coil.request.ImageRequest
import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.support.core.device.Camera

const val FULL_ALPHA = 1f

// Content of the no-Wi-Fi tips bar shown by BottomTips.
@Composable
private fun AnimatedVisibilityScope.BottomTipsBar(
    onClose: () -> Unit
) {
    // The first padding sits outside the clip and background, acting as a 24dp side margin.
    // Clipping before background gives the background its rounded corners.
    Row(
        Modifier
            .padding(horizontal = 24.dp)
            .defaultMinSize(minHeight = 32.dp)
            .clip(RoundedCornerShape(2.dp))
            .background(colorResource(R.color.day_gray_first_cc))
            .padding(horizontal = 4.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        val text = stringResource(R.string.play_no_wifi_tips)
        // weight(1f) takes the width the close icon leaves, so long text wraps instead of pushing
        // the icon out of the row.
        Text(
            modifier = Modifier
                .weight(1f)
                .padding(6.dp),
            text = text,
            color = colorResource(R.color.day_white),
            fontSize = 10.sp
        )
        Image(
            modifier = Modifier
                .size(24.dp)
                .clickable { onClose() },
            painter = painterResource(R.drawable.ic_close),
            colorFilter = ColorFilter.tint(colorResource(R.color.day_white)),
            contentDescription = null
        )
    }
}

@Composable
fun CoverImage(
    visible: Boolean,
    uri: String?,
    modifier: Modifier = Modifier
) {
    // When not visible nothing is emitted, so the cover takes no space and no image request is
    // made.
    if (visible) {
        // A null uri shows the bundled default picture directly. Otherwise the same drawable is
        // the placeholder while Coil loads the uri.
        if (uri == null) {
            Image(
                painter = painterResource(R.drawable.ic_device_default_x16),
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = modifier
            )
        } else {
            AsyncImage(
                modifier = modifier,
                contentScale = ContentScale.Crop,
                placeholder = painterResource(R.drawable.ic_device_default_x16),
                model = ImageRequest.Builder(LocalContext.current)
                    .data(uri)
                    .build(),
                contentDescription = null
            )
        }

    }
}

@Composable
fun SignalTips(
    camera: Camera,
    speed: String,
    modifier: Modifier = Modifier
) {
    // Keyed on networkConfig, so a new config value rebuilds the derived icon, and derivedStateOf
    // recomputes it when state read inside getCameraStatus changes.
    val signalIcon by remember(camera.networkConfig) {
        derivedStateOf { getCameraStatus(camera) }
    }
    Row(
        modifier = modifier
            .height(28.dp)
            .width(98.dp)
            .clip(RoundedCornerShape(topStart = 8.dp, bottomStart = 8.dp))
            .background(color = colorResource(R.color.day_gray_first_66))
            .padding(start = 6.dp, end = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A result of 0 is not a drawable id and would make painterResource fail, so the icon is
        // left out and the speed text starts at the left padding.
        if (signalIcon != 0) {
            Image(
                painter = painterResource(signalIcon),
                modifier = Modifier.size(24.dp),
                contentDescription = null
            )
        }
        Text(
            text = speed,
            fontSize = 12.sp,
            color = colorResource(R.color.white),
        )
    }
}
