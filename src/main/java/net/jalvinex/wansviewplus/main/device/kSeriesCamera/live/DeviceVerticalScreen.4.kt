package net.jalvinex.wansviewplus.main.device.kSeriesCamera.live

import android.view.LayoutInflater

import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.viewmodel.compose.viewModel

import java.lang.ref.WeakReference

import net.jalvinex.wansviewplus.databinding.LayoutPtzFullBinding
import net.jalvinex.wansviewplus.main.device.function.FunctionViewController
import net.jalvinex.wansviewplus.support.customview.dialog.CameraDialog
import net.jalvinex.wansviewplus.support.customview.video.VVideoPlayView

import timber.log.Timber

/**
 * Portrait live/replay route for a K-series camera: wires the view model, the player view,
 * the PTZ layout and the quality / replay-speed dialogs into the screen.
 */
@Composable
fun DeviceVerticalRoute(
    onShowSnackBar: suspend (String, String?) -> Boolean,
    onBackClick: () -> Unit,
    onSettingClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    val owner = LocalLifecycleOwner.current
    val model: LiveVerticalViewModel = viewModel()
    val uiState by model.uiState.collectAsState()
    val recordList by model.recordList.collectAsState(emptyList())
    // Shows the current time until the flow emits its first value.
    val currentTime by model.currentTime().collectAsState(System.currentTimeMillis())
    val netSpeed by model.speed.collectAsState("0 B/s")

    // Created once and kept across recompositions. The view model only holds a WeakReference, so
    // it never keeps this view alive.
    val view = remember {
        VVideoPlayView(context).apply {
            initPlayback(0, 0, model.deviceId, null, true, true)
            setOnChangeListener(model)
            setOnVideoTouchListener(model)
            model.player = WeakReference(this)
        }
    }
    // Requires the hosting context to be a ComponentActivity, or the cast throws. Created once, so
    // later camera changes in uiState do not reach the controller.
    val controller = remember {
        FunctionViewController(context as ComponentActivity).apply {
            init(uiState.camera, view.customMedia, context.lifecycle, null)
        }
    }
    val directionLayout = remember { LayoutPtzFullBinding.inflate(LayoutInflater.from(context)).root.also { it.directionListener = model } }

    // Shared by the quality dialog (live) and the speed dialog (replay)
    var showQuality by remember { mutableStateOf(false) }
    val cameraDialog = CameraDialog(context, uiState.camera)
    DeviceVerticalScreen(
        isMuted = uiState.isMuted,
        isRecording = uiState.isRecording,
        verticalScreenContent = { modifier ->
            verticalScreenContent(view, model, controller, cameraDialog, uiState, modifier)
        },
        cloudDirectionView = { modifier ->
            cloudDirectionView(directionLayout, modifier)
        },
        DeviceVerticalContent = { modifier ->
            DeviceVerticalContent(model, uiState, recordList, currentTime, modifier)
        },
        controller = controller,
        onBackClick = onBackClick,
        onSettingClick = onSettingClick,
        onShowQualityDialog = {
            showQuality = true
        },
        onMuteChange = {
            model.setMuted(it)
        },
        onHoldTalking = {
            model.setTalking(it)
        },
        onRecordChange = {
            model.setRecording(it)
        },
        onSnapShot = {
            model.takeSnapShot()
        },
        uiState = uiState,
        netSpeed = netSpeed,
        modifier = modifier
    )

    if (uiState.playMode == 0) {
        // In live mode camera must be non-null here, or the !! throws.
        qualityDialog(showQuality, uiState.camera!!, uiState.qualityType, onSelect = {
            model.switchQuality(it)
            showQuality = false
        })
    }
    if (uiState.playMode == 1) {
        ReplaySpeedDialog(showQuality, uiState.playbackSpeed.toInt(), onSelect = {
            model.setPlaybackSpeed(it)
            showQuality = false
        })
    }
    val message = uiState.message
    // Re-runs only when the message changes. Repeating the same message shows no second snackbar,
    // and null shows nothing.
    LaunchedEffect(message) {
        uiState.message?.let {
            onShowSnackBar(it.toString(), null)
        }
    }
    // Keyed on the lifecycle owner. A new owner disposes this effect, which calls destroy and
    // re-registers the observer.
    DisposableEffect(owner) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    Timber.d("onResume")
                    // Only live mode (0) restarts the stream on resume. Replay is left as it was.
                    when (uiState.playMode) {
                        0 -> {
                            Timber.d("begin play live")
                            model.startLiveStream()
                        }
                    }
                    model.registerReceiver()
                }
                // Mirrors ON_RESUME: stops playback and unregisters the receiver registered there.
                Lifecycle.Event.ON_PAUSE -> {
                    model.pauseOrStoptPlay()
                    model.unRegisterReceiver()
                }
                Lifecycle.Event.ON_DESTROY -> {
                    Timber.d("onDestroyed")
                }
                else -> {}
            }
        }
        owner.lifecycle.addObserver(observer)

        // Also runs when the route leaves composition, so the model is torn down before the
        // observer is detached.
        onDispose {
            model.destroy()
            owner.lifecycle.removeObserver(observer)
        }
    }
}
