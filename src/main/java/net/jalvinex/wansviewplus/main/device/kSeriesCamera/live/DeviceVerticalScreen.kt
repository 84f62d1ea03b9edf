package net.jalvinex.wansviewplus.main.device.kSeriesCamera.live

import android.graphics.BitmapFactory
import android.graphics.Shader
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.animateDp
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.center
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RadialGradientShader
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.support.core.device.Camera
import net.jalvinex.wansviewplus.support.utils.SharedMethod

// Radial gradient that fades from the centre to fully transparent towards the edge.
val radialGradientBrush = object : ShaderBrush() {
    override fun createShader(size: Size): Shader {
        // The radius is half the larger side, for example 200 for a 400 x 300 area, so the fade
        // spans the wider axis.
        val biggerDimension = maxOf(size.height, size.width)
        return RadialGradientShader(
            colors = listOf(Color(0x22263238), Color(0x00CFD8DC)),
            center = size.center,
            radius = biggerDimension / 2f,
            colorStops = listOf(0f, 0.95f),
        )
    }
}

fun setBooleanState(state: MutableState<Boolean>, requestLoading: Boolean) {
    state.value = requestLoading
}

fun getCameraStatus(
    mCamera: Camera,
) = SharedMethod.getCameraStatus(mCamera, true)

@Composable
@Preview
fun DeviceOffPrev() {
    DeviceOffView {}
}

fun clearBooleanState(state: MutableState<Boolean>) {
    setFlagState(state, false)
}

val PaneGapLarge = 5.dp
val PaneGapMedium = 4.dp
val PaneGapSmall = 3.dp
val PaneGapWhiteBorder = 2.dp
val FullViewAlpha = 1f

fun readIntState(state: State<Int>): Int {
    return state.value
}

fun toggleBooleanState(state: MutableState<Boolean>) {
    setBooleanState(state, !getVisibleState(state))
}

@Composable
fun SnapshotAnim(
    snapshotFilePath: String?,
    modifier: Modifier = Modifier,
) {
    // With no snapshot path nothing is drawn.
    val snapshotPath = snapshotFilePath ?: return
    val screenWidth = LocalConfiguration.current.screenWidthDp
    val screenHeight = LocalConfiguration.current.screenHeightDp
    // Keyed on the path, so the file is decoded once per path and not on every recomposition.
    val loadedImage = remember(snapshotPath) {
        BitmapFactory.decodeFile(snapshotPath).asImageBitmap()
    }

    // Keyed on the path, so a new snapshot resets to the collapsed target and replays the shrink.
    val isExpanded = remember(snapshotPath) { mutableStateOf(false) }
    // The transition starts in the opposite of isExpanded and then targets isExpanded, so it
    // animates on first composition: with isExpanded false it runs from full screen size down to
    // zero.
    val transitionState = remember(snapshotPath) { MutableTransitionState(!readBooleanState(isExpanded)) }
        .apply { targetState = readBooleanState(isExpanded) }
    val transition = updateTransition(transitionState = transitionState, label = "max")
    // One 700 ms tween is shared by the width and height animations so both axes finish together.
    val animationSpec = remember {
        tween<Dp>(700)
    }
    // Width runs from screenWidthDp to 0 dp over 700 ms, for example 411 dp to 0 dp on a 411 dp
    // wide screen.
    val expandedWidth = transition.animateDp(
        transitionSpec = { snapshotAnimSpec(animationSpec, this) },
        label = "x"
    ) { isLarge ->
        if (isLarge) screenWidth.dp else 0.dp
    }

    val expandedHeight = transition.animateDp(
        transitionSpec = { snapshotAnimSpecAlt(animationSpec, this) },
        label = "y"
    ) { isLarge ->
        if (isLarge) screenHeight.dp else 0.dp
    }

    Image(
        bitmap = loadedImage,
        contentDescription = null,
        modifier = modifier
            .width(readDpStateValue(expandedWidth))
            .height(readDpLevelValue(expandedHeight)),
        contentScale = ContentScale.Crop,
    )

}

/**
 * Hides the snapshot and clears its path together so no stale path is shown next time.
 */
fun resetSnapshotState(
    shouldShowSnapshot: MutableState<Boolean>,
    snapshotOverlayPath: MutableState<String?>
) {
    setBooleanState2(shouldShowSnapshot, false)
    setTextState(snapshotOverlayPath, null)
}

@Composable
fun DeviceOffView(
    onOpenClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(colorResource(R.color.black)),
        contentAlignment = Alignment.TopStart,
    ) {
        Button(
            onClick = { onOpenClick() },
            modifier = Modifier
                .align(Alignment.Center)
                .width(144.dp)
                .border(
                    width = 2.dp,
                    color = colorResource(id = R.color.day_white),
                    shape = RoundedCornerShape(2.dp)
                ),
            shape = RoundedCornerShape(2.dp),
            colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent)
        ) {
            Text(
                text = "Open",
                color = colorResource(R.color.day_white),
            )
        }
    }
}
