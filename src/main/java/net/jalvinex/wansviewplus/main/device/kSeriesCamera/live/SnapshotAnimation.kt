/*
 * Runs one progress value from 0 to 1 over 1000 ms for each url, and derives the picture's scale
 * and alpha from it.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.live

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.scale
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImage

/** After a snapshot, shows the picture over the video and shrinks it away in about a second. */
@Composable
fun SnapshotAnimation(url: String?) {
    if (url.isNullOrEmpty()) return
    // Keyed on url: a new snapshot restarts from 0, while recomposing for the same url keeps the
    // progress reached so far.
    val progress = remember(url) { Animatable(0f) }
    LaunchedEffect(url) { progress.animateTo(1f, tween(1000)) }
    // At progress 0.5 the picture draws at scale 0.65 and alpha 0.5. At 1 it would be at 0.3 and
    // invisible, so it is dropped instead.
    if (progress.value >= 1f) return
    AsyncImage(
        model = url,
        contentDescription = null,
        contentScale = ContentScale.Crop,
        modifier = Modifier.fillMaxSize().scale(1f - 0.7f * progress.value).alpha(1f - progress.value),
    )
}
