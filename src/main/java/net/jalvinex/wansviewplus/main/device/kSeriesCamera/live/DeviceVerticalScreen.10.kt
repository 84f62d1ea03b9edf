package net.jalvinex.wansviewplus.main.device.kSeriesCamera.live

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.support.core.device.Camera

// Bottom-aligned dialog listing the camera's video qualities, highest index first;
// the currently selected quality is highlighted.
@Composable
fun QualityDialog(
  show: Boolean,
  camera: Camera,
  currentQuality: Int,
  onQualityChange: (Int) -> Unit,
  modifier: Modifier = Modifier,
) {
  // Nothing is composed while show is false, so the caller owns visibility and must clear it to
  // close the dialog.
  if (!show) return
  val context = LocalContext.current
  // The dismiss callback is empty, so back press and outside taps only close the dialog if the
  // caller reacts to onQualityChange.
  Dialog(
    onDismissRequest = { },
    properties = DialogProperties(
      dismissOnBackPress = true,
      dismissOnClickOutside = true,
      usePlatformDefaultWidth = false,
    )
  ) {
    // The backdrop fills the window; tapping it reports the unchanged currentQuality, letting the
    // caller close without switching.
    Box(
      modifier = modifier
        .fillMaxSize()
        .clickable(onClick = { onQualityChange(currentQuality) }),
      contentAlignment = Alignment.TopStart
    ) {
      Column(
        modifier = Modifier
          .fillMaxWidth()
          .background(colorResource(R.color.white))
          .align(Alignment.BottomCenter),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
      ) {
        // The list is shown last entry first, e.g. [1, 2, 3] renders as 3, 2, 1. Entries must be
        // non-null, since the label lookup uses !!.
        camera.videoQualities.reversed().forEach { videoQuality ->
          val text by remember(
            key1 = videoQuality,
            key2 = camera,
          ) { derivedStateOf { camera.getCurrentQualityString(context, videoQuality!!) } }
          Box(
            modifier = Modifier
              .fillMaxWidth()
              .height(48.dp)
              .clickable(onClick = { onQualityChange(videoQuality) }),
            contentAlignment = Alignment.TopStart
          ) {
            // Only the entry equal to currentQuality gets the primary colour.
            Text(
              text = text,
              modifier = Modifier.align(Alignment.Center),
              color = colorResource(
                if (videoQuality == currentQuality) R.color.colorPrimary else R.color.gray_first
              ),
              fontSize = 16.sp,
              textAlign = TextAlign.Center,
              maxLines = 1,
            )
          }
        }
      }
    }
  }
}
