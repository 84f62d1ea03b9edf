package net.jalvinex.wansviewplus.main.device.kSeriesCamera.live

import net.jalvinex.wansviewplus.support.core.api.LiveUiState
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.zIndex
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionResult
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.main.device.function.FunctionViewController
import net.jalvinex.wansviewplus.support.customview.dialog.CameraDialog
import net.jalvinex.wansviewplus.support.customview.video.VVideoPlayView

@Composable
fun Loading(modifier: Modifier = Modifier) {
    // The composition loads asynchronously, so its value is null at first and the animation draws
    // nothing until the asset is ready.
    val composition =
        rememberLottieComposition(
            LottieCompositionSpec.Asset("loading_white.json")
        )
    Column(
        modifier = modifier.padding(horizontal = 24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // IterateForever keeps looping until this composable leaves composition.
        LottieAnimation(
            composition = composition.value,
            modifier = Modifier.size(48.dp),
            iterations = LottieConstants.IterateForever
        )
        Text(
            text = stringResource(R.string.play_preraring),
            fontSize = 16.sp,
            color = colorResource(R.color.day_white)
        )
    }
}

/**
 * The receiver means this can only be called from AnimatedVisibility content.
 */
@Composable
fun AnimatedVisibilityScope.topTipMessage(message: String) {
    Row(
        modifier = Modifier
            .height(20.dp)
            .clip(RoundedCornerShape(2.dp))
            .background(colorResource(R.color.day_gray_first_cc))
            .padding(horizontal = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        // A 4dp corner radius on an 8dp box makes it a full circle.
        Box(
            modifier = Modifier
                .size(8.dp)
                .clip(RoundedCornerShape(4.dp))
                .background(colorResource(R.color.red_dot))
        )
        Spacer(modifier = Modifier.size(4.dp))
        Text(
            text = message,
            fontSize = 12.sp,
            color = colorResource(R.color.day_white)
        )
    }
}

@Composable
fun AnimatedVisibilityScope.topTipsAnimation(composition: LottieCompositionResult) {
    // The padding leaves a 76 by 12 dp area for the animation: 92 minus 2×8 wide, and 20 minus 2×4
    // high.
    Box(
        modifier = Modifier
            .width(92.dp)
            .height(20.dp)
            .clip(RoundedCornerShape(2.dp))
            .background(colorResource(R.color.day_gray_first_cc))
            .padding(horizontal = 8.dp, vertical = 4.dp),
        contentAlignment = Alignment.TopStart
    ) {
        LottieAnimation(
            composition = composition.value,
            modifier = Modifier.fillMaxSize(),
            iterations = LottieConstants.IterateForever
        )
    }
}

@Composable
fun verticalScreenContent(
    controller: VVideoPlayView,
    sharedViewModel: LiveVerticalViewModel,
    functionViewController: FunctionViewController,
    loadDialog: CameraDialog,
    uiState: State<LiveUiState>,
    modifier: Modifier
) {
    // Status 2 shows the video view, 8 the view for opening the device, any other the offline view.
    when (uiState.value.status) {
        2 -> {
            // The factory runs only when this branch enters composition, so the same controller
            // view is attached again rather than a new player being built on each recomposition
            // while the status stays 2.
            AndroidView(
                factory = { controller },
                modifier = modifier
            )
        }

        8 -> {
            // zIndex 1 draws this view above siblings of the same parent that keep the default of
            // 0.
            DeviceOffView(
                onOpen = { sharedViewModel.openDevice(functionViewController) },
                modifier = modifier.zIndex(1f)
            )
        }

        else -> {
            // This branch also catches every status code other than 2 and 8, and isOffline picks
            // what it shows.
            DeviceOfflineView(
                isOffline = uiState.value.isOffline,
                onRefresh = { sharedViewModel.refreshDeviceInfo() },
                onShowDialog = { loadDialog.showDialog() },
                modifier = modifier.zIndex(1f)
            )
        }
    }
}
