/*
 * Builds the portrait live and replay screen for one camera with Jetpack Compose, hosting Android
 * views where the player, the PTZ pad, the timeline and the function panels are classic views.
 * DeviceVerticalRoute gets LiveVerticalViewModel, creates the video view, the
 * FunctionViewController and the PTZ layout once, and passes them as slot lambdas into
 * DeviceVerticalScreen. DeviceVerticalScreen stacks the title bar and a Box of tips, player,
 * cover, timeline, bottom actions, drawer entries and an action sheet, ordered by zIndex. Taps
 * flow back as callbacks into the view model, whose uiState flow drives the next recomposition,
 * while lifecycle events start and stop playback and register and unregister receivers. Small
 * MutableState helpers, quality and replay-speed dialogs and the timeline binding support these
 * screens.
 */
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
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidViewBinding
import net.jalvinex.wansviewplus.support.customview.timeline.TimelineModel
import net.jalvinex.wansviewplus.support.core.api.LiveUiState
import android.content.Context
import android.view.View
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.viewinterop.AndroidView
import net.jalvinex.wansviewplus.main.device.function.FunctionViewController
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.feedRecord.FeedingRecordsActivity
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.feedTone.FeedToneActivity
import net.jalvinex.wansviewplus.main.device.replay.AIReplayActivity
import android.view.LayoutInflater
import android.view.ViewGroup
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import net.jalvinex.wansviewplus.databinding.LayoutLiveReplayVerticalBinding
import net.jalvinex.wansviewplus.support.core.bean.FunctionBean
import androidx.activity.ComponentActivity
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.viewmodel.compose.viewModel
import java.lang.ref.WeakReference
import net.jalvinex.wansviewplus.databinding.LayoutPtzFullBinding
import net.jalvinex.wansviewplus.support.customview.dialog.CameraDialog
import net.jalvinex.wansviewplus.support.customview.video.VVideoPlayView
import timber.log.Timber
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import logging.Logger
import app.util.TimeUtils
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.draw.clip
import androidx.compose.ui.zIndex
import com.airbnb.lottie.compose.LottieCompositionResult
import com.airbnb.lottie.compose.LottieConstants
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.interaction.MutableInteractionSource
import net.jalvinex.wansviewplus.support.customview.camera.CloudDirectionLayout
import androidx.compose.ui.text.font.FontWeight
import net.jalvinex.wansviewplus.ui.clickableWithLongPress
import androidx.compose.runtime.derivedStateOf
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import account.AccountManager
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.foundation.layout.statusBarsPadding
import net.jalvinex.wansviewplus.support.core.device.DeviceInfoDictionary
import net.jalvinex.wansviewplus.support.utils.NetworkUtil
import net.jalvinex.wansviewplus.support.utils.preference.PreferenceHelper
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.foundation.layout.defaultMinSize
import coil.compose.AsyncImage
import coil.request.ImageRequest

// Radial gradient that fades from the centre to fully transparent towards the edge.
val radialGradientBrush = object : ShaderBrush() {
    // Compose calls this with the size of the area being filled, so the gradient scales with each
    // element. The radius is half the longer side, so the fade reaches the ends of the longer
    // axis. For a 200 x 100 px area it is centred at (100, 50) with radius 100. The second stop at
    // 0.95 holds the outer colour over the last 5 of those 100 px.
    override fun createShader(size: Size): Shader {
        val biggerDimension = maxOf(size.height, size.width)
        return RadialGradientShader(
            colors = listOf(Color(0x22263238), Color(0x00CFD8DC)),
            center = size.center,
            radius = biggerDimension / 2f,
            colorStops = listOf(0f, 0.95f),
        )
    }
}

/**
 * Writes the flag as given; toggleBooleanState builds on it by passing the negated current value.
 */
fun setBooleanState(state: MutableState<Boolean>, requestLoading: Boolean) {
    state.value = requestLoading
}

/**
 * Passes true as the second argument to SharedMethod.getCameraStatus. SignalTips uses the result
 * as a drawable id and draws no icon when it is 0.
 */
fun getCameraStatus(
    mCamera: Camera,
) = SharedMethod.getCameraStatus(mCamera, true)

@Composable
@Preview
fun DeviceOffPrev() {
    // Preview with a no-op click, so only the layout of the off view is rendered.
    DeviceOffView(onOpenClick = {})
}

/**
 * Passes the state and false to setFlagState. DeviceVerticalScreen uses it as the close action of
 * the non-Wi-Fi tip.
 */
fun clearBooleanState(state: MutableState<Boolean>) {
    setFlagState(state, false)
}

val PaneGapLarge = 5.dp
val PaneGapMedium = 4.dp
val PaneGapSmall = 3.dp
val PaneGapWhiteBorder = 2.dp
val FullViewAlpha = 1f

/**
 * Reading .value while composing subscribes the calling scope, so it recomposes when the Int
 * changes.
 */
fun readIntState(state: State<Int>): Int {
    return state.value
}

/**
 * Writes the negation of what getVisibleState returns back through setBooleanState. Two calls in a
 * row restore the original value.
 */
fun toggleBooleanState(state: MutableState<Boolean>) {
    setBooleanState(state, !getVisibleState(state))
}

@Composable
fun SnapshotAnim(
    snapshotFilePath: String?,
    modifier: Modifier = Modifier,
) {
    // With no path the composable emits nothing, so callers may pass null freely.
    val snapshotPath = snapshotFilePath ?: return
    val screenWidth = LocalConfiguration.current.screenWidthDp
    val screenHeight = LocalConfiguration.current.screenHeightDp
    // Keyed by the path, so the file is decoded once per path and not on every recomposition. A
    // new path decodes again.
    val loadedImage = remember(snapshotPath) {
        BitmapFactory.decodeFile(snapshotPath).asImageBitmap()
    }

    // Keyed by the path as well, so a new snapshot starts with a fresh flag and a fresh
    // transition.
    val isExpanded = remember(snapshotPath) { mutableStateOf(false) }
    // The initial state is the negation of readBooleanState(isExpanded), and every recomposition
    // sets the target to readBooleanState(isExpanded). Initial and target therefore differ from
    // the first frame, and the transition starts running as soon as the image is composed.
    val transitionState = remember(snapshotPath) { MutableTransitionState(!readBooleanState(isExpanded)) }
        .apply { targetState = readBooleanState(isExpanded) }
    val transition = updateTransition(transitionState = transitionState, label = "max")
    // One 700 ms tween, remembered once and handed to both dimension specs, so width and height
    // move in step.
    val animationSpec = remember {
        tween<Dp>(700)
    }
    // Width runs between 0.dp and the full screen width in dp; for a 411 dp wide screen it ends at
    // 411.dp. snapshotAnimSpec receives the tween and the transition segment.
    val expandedWidth = transition.animateDp(
        transitionSpec = { snapshotAnimSpec(animationSpec, this) },
        label = "x"
    ) { isLarge ->
        if (isLarge) screenWidth.dp else 0.dp
    }

    // Height mirrors the width with the screen height, through snapshotAnimSpecAlt.
    val expandedHeight = transition.animateDp(
        transitionSpec = { snapshotAnimSpecAlt(animationSpec, this) },
        label = "y"
    ) { isLarge ->
        if (isLarge) screenHeight.dp else 0.dp
    }

    // The animated values set the size on every frame. Crop fills the changing box while keeping
    // the bitmap's aspect ratio, cutting off overflow instead of stretching.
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
 * Writes false to the flag first and then null to the path, through setBooleanState2 and
 * setTextState.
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
    // A black full-size layer; only the centred button is interactive.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(colorResource(R.color.black)),
        contentAlignment = Alignment.TopStart,
    ) {
        // The border uses the same 2 dp corner shape as the button, so the outline follows its
        // edge. The transparent container lets the black backdrop show through.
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
            // The label is a fixed literal, not a string resource, so it is not localized.
            Text(
                text = "Open",
                color = colorResource(R.color.day_white),
            )
        }
    }
}

@Composable
fun DeviceOfflineView(
        isRefreshing: Boolean,
        onRefreshClick: () -> Unit,
        onHelpClick: () -> Unit,
        modifier: Modifier = Modifier
) {
    // The infinite transition runs for as long as the view is composed. isRefreshing only decides
    // whether its angle is applied.
    val infiniteTransition = rememberInfiniteTransition(label = "offlineTransition")
    // Spins the refresh icon while a refresh is in progress
    val degree by infiniteTransition.animateFloat(
            initialValue = 0f,
            targetValue = 360f,
            animationSpec = infiniteRepeatable(
                    animation = tween(durationMillis = 500, easing = LinearEasing),
                    repeatMode = RepeatMode.Restart
            ),
            label = "degreeInfiniteTransitionAnim"
    )
    Column(
            modifier = modifier
                    .fillMaxSize()
                    .background(colorResource(id = R.color.black))
                    .padding(horizontal = 24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Modifier order matters here. clickable comes after the 120 dp top padding and the 48 dp
        // size, so only the 48 dp circle takes taps. rotate comes before border, so the outline
        // turns too, but a 48 dp box with 24 dp corners is a circle and looks still while the icon
        // spins. The final 12 dp padding leaves a 24 dp icon.
        Image(
                painter = painterResource(id = R.drawable.ic_refresh),
                contentDescription = null,
                modifier = Modifier
                        .padding(top = 120.dp)
                        .size(48.dp)
                        .clickable { onRefreshClick() }
                        .rotate(if (isRefreshing) degree else 0f)
                        .border(1.dp, colorResource(id = R.color.day_ray_line), RoundedCornerShape(24.dp))
                        .padding(12.dp),
                colorFilter = ColorFilter.tint(colorResource(id = R.color.day_white))
        )
        // Static offline message under the refresh button.
        Text(
                text = stringResource(id = R.string.play_offline),
                modifier = Modifier.padding(top = 32.dp),
                color = colorResource(id = R.color.day_white),
                fontSize = 16.sp
        )
        // Only this text opens help; in DeviceVerticalScreen's player slot that shows the
        // CameraDialog.
        Text(
                text = stringResource(id = R.string.play_offline_help),
                modifier = Modifier
                        .padding(top = 30.dp)
                        .clickable { onHelpClick() },
                color = colorResource(id = R.color.colorPrimary),
                fontSize = 16.sp
        )
    }
}

/**
 * Bridges the XML timeline layout into Compose. The binding is inflated once and refreshed on
 * every recomposition through updateTimelineView.
 */
@Composable
fun TimelineView(
        camera: Camera?,
        data: List<TimelineModel>,
        time: Long,
        currentMode: Int,
        onModeChange: (Int) -> Unit,
        onCurrentDataChange: (TimelineModel?, Int, Float?, Int) -> Unit,
        modifier: Modifier
) {
    // The listeners built in the factory run only once, so they read the mode through this State
    // and see the latest value instead of the one from the first composition.
    val state = rememberUpdatedState(newValue = currentMode)
    // The scope is tied to this composable, so the coroutine launched from the update block is
    // cancelled when the timeline leaves composition.
    val scope = rememberCoroutineScope()
    // factory inflates and wires the binding once. update runs after that and again whenever the
    // values it reads (data, camera, time, mode) change.
    AndroidViewBinding(
            factory = { inflater, parent, attachToParent ->
                createLiveReplayVerticalBinding(
                        onModeChange,
                        time,
                        onCurrentDataChange,
                        state,
                        inflater,
                        parent,
                        attachToParent
                )
            },
            modifier = modifier,
            update = {
                updateTimelineView(data, camera, scope, time, state, this)
            }
    )
}

// Hosts the control view for the current tag; its callback clears the tag and hides the panel.
@Composable
fun ControlViewContainer(
    controlViewTag: MutableState<String?>,
    viewController: FunctionViewController,
    isFunctionVisible: MutableState<Boolean>,
    fragmentContext: Context
) {
    // Without a tag nothing is composed. After the close listener clears the tag, the next
    // recomposition removes the hosted view.
    if (getStringState(controlViewTag) == null) return
    // Keyed by the tag, so findControlView runs once per tag. It may return null, hence the safe
    // call when attaching the listener.
    val controlView = remember(getStringState(controlViewTag)) {
        viewController.findControlView(getStringState(controlViewTag)).apply {
            // Closing from inside the view hides the sheet first, then clears the tag, the same
            // two states that handleActionTag sets to open it.
            this?.setCloseListener {
                setBooleanState2(isFunctionVisible, false)
                setTextState(controlViewTag, null)
            }
        }
    }
    // A blank View kept for the composable's lifetime, used when no control view matches the tag.
    val emptyView = remember { View(fragmentContext) }
    // The factory runs when the AndroidView is first created, returning the matched control view
    // or the blank one.
    AndroidView(
        factory = { context ->
            controlView ?: emptyView
        },
        modifier = Modifier.fillMaxSize()
    )
}

@Composable
fun DrawerActionItem(
    painter: Painter,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    text: String? = null,
    selected: Boolean = false
) {
    // clickable is placed before background, so the ripple and the gradient cover the same area.
    Column(
        modifier = modifier
            .clickable {
                onClick.invoke()
            }
            .background(radialGradientBrush),
        verticalArrangement = Arrangement.spacedBy(2.dp),
        horizontalAlignment = Alignment.End,
    ) {
        // Icon and label share one colour rule, primary when selected, otherwise white.
        Image(
            painter = painter,
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            colorFilter = ColorFilter.tint(
                colorResource(id = if (selected) R.color.colorPrimary else R.color.day_white)
            )
        )

        // A null text gives an icon-only entry.
        if (text != null) {
            Text(
                text = text,
                color = colorResource(id = if (selected) R.color.colorPrimary else R.color.day_white),
                fontSize = 14.sp,
            )
        }
    }

}

@Preview
@Composable
fun DeviceOfflinePreview() {
    // Passes isRefreshing = true so the preview shows the spinning state.
    DeviceOfflineView(true, {}, {

    })
}

/**
 * Tags that open a full screen start an activity with the camera's device id and leave both states
 * untouched. Any other tag is stored as the current tag and the sheet flag is set, so
 * DeviceVerticalScreen's ActionBottomSheet slides in and ControlViewContainer looks up the
 * matching view.
 */
fun handleActionTag(
    context: Context,
    uiState: LiveUiState,
    controlViewTag: MutableState<String?>,
    isFunctionVisible: MutableState<Boolean>,
    tag: String
) {
    // A camera must be present for the first three tags, since `!!` throws otherwise.
    when (tag) {
        "RECORD" -> AIReplayActivity.startReplay(
            context,
            uiState.getCamera()!!.deviceId,
            autoPlay = false
        )

        "FEED_RECORD" -> FeedingRecordsActivity.start(
            context,
            uiState.getCamera()!!.deviceId
        )

        "VOICE_RECORDER" -> FeedToneActivity.start(
            context,
            uiState.getCamera()!!.deviceId
        )

        else -> {
            // The tag is written before the flag, so the sheet never becomes visible while the
            // container's tag still holds the previous value.
            setTextState(controlViewTag, tag)
            setBooleanState2(isFunctionVisible, true)
        }
    }

}

@Composable
fun DrawerActions(
    actions: List<FunctionBean>,
    modifier: Modifier = Modifier,
    selectedTag: String? = null,
    onClick: ((String) -> Unit)? = null,
) {
    // A right-aligned column with 8 dp between entries.
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.End,
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Entries need a non-zero small icon and isEnable, and "PTZ" is dropped because the PTZ
        // pad is toggled by the console button in BottomActions. For example [A (icon set,
        // enabled), B (icon 0), PTZ (icon set, enabled)] leaves only A.
        actions.filter { it.functionSrcSmall != 0 && it.isEnable }.filter { it.tag != "PTZ" }
            .forEach { action ->
                DrawerActionItem(
                    painter = painterResource(id = action.functionSrcSmall),
                    onClick = {
                        onClick?.invoke(action.tag)
                    },
                    text = action.text,
                    selected = selectedTag == action.tag
                )
            }
    }
}

@Composable
fun HoldToTalkAnim(modifier: Modifier = Modifier) {
    // The delegate yields null until the asset is parsed; LottieAnimation draws nothing until
    // then.
    val composition by rememberLottieComposition(LottieCompositionSpec.Asset("talking.json"))
    // Grey rounded card holding the hint text above the animation.
    Column(
        modifier = modifier
            .background(colorResource(R.color.day_gray_first_cc), RoundedCornerShape(2.dp))
            .padding(horizontal = 12.dp, vertical = 8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Text(
            text = stringResource(R.string.play_hold_to_talk),
            color = colorResource(R.color.day_white),
            fontSize = 14.sp
        )
        // Int.MAX_VALUE iterations, the same value as LottieConstants.IterateForever used by
        // Loading, so the animation loops for as long as it is shown.
        LottieAnimation(
            composition,
            Modifier.size(48.dp),
            iterations = Int.MAX_VALUE
        )
    }
}

/**
 * Inflates the timeline layout and wires its buttons and scroll listener once. Everything that
 * changes later is applied by updateTimelineView.
 */
fun createLiveReplayVerticalBinding(
    onModeChange: (Int) -> Unit,
    nowTime: Long,
    seekTo: (TimelineModel?, Int, Float?, Int) -> Unit,
    state: State<Int>,
    inflater: LayoutInflater,
    parent: ViewGroup,
    attachToParent: Boolean
): LayoutLiveReplayVerticalBinding {
    // attachToParent is passed through from AndroidViewBinding's factory unchanged.
    val binding = LayoutLiveReplayVerticalBinding.inflate(inflater, parent, attachToParent)
    // 上一个录屏
    binding.lavLastClip.setOnClickListener {
        binding.timeline.scrollToPrevData()
    }
    // Switches to mode 0 first, then scrolls the timeline to nowTime. nowTime is the value passed
    // when the binding was created.
    binding.layoutGoLive.setOnClickListener {
        onModeChange(0)
        binding.timeline.scrollTimeNow(nowTime)
    }
    // Only reports mode 1. The timeline is moved later by updateTimelineView once the mode State
    // changes.
    binding.layoutGoReplay.setOnClickListener {
        onModeChange(1)
    }
    // The listener gets the mode callback, the seek callback and the mode State, so it can tell
    // which mode a scroll happens in.
    binding.timeline.setScrollListener(TimelinePositionCallback(onModeChange, seekTo, state))
    return binding
}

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
    // The route needs an activity context, because the controller below casts it to
    // ComponentActivity.
    val context = LocalContext.current
    val owner = LocalLifecycleOwner.current
    // viewModel() scopes the model to the nearest ViewModelStoreOwner, so it survives
    // recomposition and configuration changes of that owner.
    val model: LiveVerticalViewModel = viewModel()
    val uiState by model.uiState.collectAsState()
    // Each collected flow gets an initial value, so the first frame renders before any emission:
    // an empty list, the current clock, and "0 B/s", the same as DeviceVerticalScreen's default
    // speed text.
    val recordList by model.recordList.collectAsState(emptyList())
    val currentTime by model.currentTime().collectAsState(System.currentTimeMillis())
    val netSpeed by model.speed.collectAsState("0 B/s")

    // The player view is built once. The model is registered as its change and touch listener and
    // keeps only a WeakReference to it, so the model does not prevent the view from being
    // garbage-collected.
    val view = remember {
        VVideoPlayView(context).apply {
            initPlayback(0, 0, model.deviceId, null, true, true)
            setOnChangeListener(model)
            setOnVideoTouchListener(model)
            model.player = WeakReference(this)
        }
    }
    // Built once, from the uiState.camera of the first composition. The cast requires the context
    // to be a ComponentActivity, otherwise it throws ClassCastException.
    val controller = remember {
        FunctionViewController(context as ComponentActivity).apply {
            init(uiState.camera, view.customMedia, context.lifecycle, null)
        }
    }
    // The PTZ layout is inflated once without a parent, and the model receives its direction
    // events.
    val directionLayout = remember { LayoutPtzFullBinding.inflate(LayoutInflater.from(context)).root.also { it.directionListener = model } }

    // Shared by the quality dialog (live) and the speed dialog (replay)
    var showQuality by remember { mutableStateOf(false) }
    // Rebuilt on each recomposition with the current camera; the offline view's help link shows
    // it.
    val cameraDialog = CameraDialog(context, uiState.camera)
    // hasNavBar is true when the bottom navigation inset is greater than 0 px.
    // DeviceVerticalScreen uses it to pick larger bottom paddings.
    DeviceVerticalScreen(
        showControls = true,
        hasNavBar = WindowInsets.navigationBars.getBottom(LocalDensity.current) > 0,
        playerView = { modifier ->
            verticalScreenContent(view, model, controller, cameraDialog, rememberUpdatedState(uiState), modifier)
        },
        ptzView = { modifier ->
            cloudDirectionView(directionLayout, modifier)
        },
        timeline = { modifier ->
            uiState.camera?.let { cam -> DeviceVerticalContent(model, rememberUpdatedState(DeviceVerticalUiState(cam, mode = uiState.playMode, playProgress = uiState.currentPlay)), rememberUpdatedState(recordList), rememberUpdatedState(currentTime), modifier) }
        },
        controller = controller,
        onBackClick = onBackClick,
        onSettingClick = onSettingClick,
        onTextRectClick = {
            showQuality = true
        },
        onMuteClick = {
            model.setMuted(it)
        },
        onTalkClick = {
            model.setTalking(it)
        },
        onRecordClick = {
            model.setRecording(it)
        },
        onSnapshotClick = {
            model.takeSnapShot()
        },
        state = uiState,
        speedText = netSpeed,
        modifier = modifier
    )

    // Only one dialog is composed at a time, chosen by playMode, and both read the same
    // showQuality flag. In mode 0 uiState.camera must be non-null because of the !!.
    if (uiState.playMode == 0) {
        qualityDialog(showQuality, uiState.camera!!, uiState.qualityType, onQualityChange = {
            model.switchQuality(it)
            showQuality = false
        })
    }
    // Speed is passed as an Int and the choice is converted back to Float. A stored 2.0f
    // highlights 2X, and tapping 4X stores 4.0f.
    if (uiState.playMode == 1) {
        ReplaySpeedDialog(showQuality, uiState.playbackSpeed.toInt(), onSpeedChange = {
            model.setPlaybackSpeed(it.toFloat())
            showQuality = false
        })
    }
    // Keyed by the message, so the effect restarts and shows a snackbar once per distinct message.
    // An equal message emitted again does not show it twice.
    val message = uiState.message
    LaunchedEffect(message) {
        uiState.message?.let {
            onShowSnackBar(it.toString(), null)
        }
    }
    // Keyed by the lifecycle owner. The observer reads uiState through its delegate at event time,
    // so it sees the current play mode. Every resume registers the receiver and every pause
    // unregisters it, which keeps the calls paired. Live streaming restarts on resume only in mode
    // 0.
    DisposableEffect(owner) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    Timber.d("onResume")
                    when (uiState.playMode) {
                        0 -> {
                            Timber.d("begin play live")
                            model.startLiveStream()
                        }
                    }
                    model.registerReceiver()
                }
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

        // Runs when the route leaves composition or the owner changes: the model is destroyed and
        // the observer removed.
        onDispose {
            model.destroy()
            owner.lifecycle.removeObserver(observer)
        }
    }
}

// Update block of the timeline view binding: fills the timeline and toggles the live/replay controls.
private fun updateTimelineView(
    list: List<TimelineModel>,
    cameraNonNull: Camera?,
    scope: CoroutineScope,
    time: Long,
    algorithmType: State<Int>,
    binding: LayoutLiveReplayVerticalBinding,
) {
    // Runs on every update pass of the binding.
    Logger.log("TimelineView", "update")
    // The camera's time-zone name, if any, gives the date the timeline starts from.
    val tzName = cameraNonNull?.timeConfig?.tzName
    // With no records all three buttons are hidden, and the timeline is still initialized to
    // today's date in the camera's zone with an empty list.
    if (list.isEmpty()) {
        binding.apply {
            lavLastClip.visibility = View.GONE
            layoutGoLive.visibility = View.GONE
            layoutGoReplay.visibility = View.GONE
            timeline.initDataToEnd(TimeUtils.getCDate(System.currentTimeMillis(), tzName), list.toMutableList())
        }
    } else {
        // The timeline is filled only while it holds no data, so the first non-empty list
        // initializes it and later lists do not reload it. The coroutine is launched only on that
        // first fill.
        if (binding.timeline.getAllData().isEmpty()) {
            binding.timeline.initDataToEnd(TimeUtils.getCDate(System.currentTimeMillis(), tzName), list.toMutableList())
            scope.launch { TimelineViewCoroutine(binding) }
        }
        // In mode 1 the previous-clip and go-live buttons show, go-replay hides, and the timeline
        // centres on time.
        if (algorithmType.value == 1) {
            binding.apply {
                lavLastClip.visibility = View.VISIBLE
                layoutGoLive.visibility = View.VISIBLE
                layoutGoReplay.visibility = View.GONE
                timeline.scrollMidTimeStamp(time.toInt())
            }
        } else {
            // In any other mode only go-replay shows. The timeline follows the current time only
            // when a camera is present and online.
            binding.apply {
                lavLastClip.visibility = View.GONE
                layoutGoLive.visibility = View.GONE
                layoutGoReplay.visibility = View.VISIBLE
            }
            if (cameraNonNull != null && cameraNonNull.isOnline)
                binding.timeline.scrollTimeNow(time)
        }
    }
}

@Composable
fun LiveTitle(
    tittle: String,
    onBackClick: () -> Unit,
    onSettingClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // A 48 dp row; SpaceBetween pushes the icons to the edges, and the weighted title takes the
    // space between them.
    Row(
        modifier = modifier
            .height(48.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The start padding sits outside clickable, so the 12 dp gap is not tappable. The 48 dp
        // target with 12 dp inner padding draws a 24 dp icon.
        Image(
            painter = painterResource(id = R.drawable.ic_back),
            contentDescription = "left icon",
            modifier = Modifier
                .padding(start = 12.dp)
                .clickable { onBackClick.invoke() }
                .size(48.dp)
                .padding(12.dp),
            colorFilter = ColorFilter.tint(colorResource(id = R.color.gray_first))
        )
        // weight(1f) gives the title all width left by the two 48 dp icons; long names are cut to
        // one line with an ellipsis.
        Text(
            text = tittle,
            modifier = Modifier
                .weight(1f)
            ,
            color = colorResource(id = R.color.gray_first),
            fontSize = 18.sp,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        // Mirrors the back icon, padded at the end instead.
        Image(
            painter = painterResource(id = R.drawable.ic_setting),
            contentDescription = "right icon",
            modifier = Modifier
                .padding(end = 12.dp)
                .clickable { onSettingClick.invoke() }
                .size(48.dp)
                .padding(12.dp),
            colorFilter = ColorFilter.tint(colorResource(id = R.color.gray_first))
        )
    }
}

@Composable
fun TopTips(
    showTalking: Boolean,
    showMessage: Boolean,
    recordTime: String,
    modifier: Modifier = Modifier,
) {
    // Loaded even while hidden, so the wave is ready the moment talking starts.
    val talkingComposition = rememberLottieComposition(LottieCompositionSpec.Asset("talking_wave.json"))
    // The column exists only while at least one tip is due. Each AnimatedVisibility then animates
    // its own tip in.
    if (showTalking || showMessage)
        Column(
            modifier = modifier,
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            AnimatedVisibility(visible = showTalking) {
                val talkingAnimationState by animateLottieCompositionAsState(
                    composition = talkingComposition.value,
                )
                // The composition result is passed as is; topTipsAnimation reads its value when
                // drawing.
                topTipsAnimation(talkingComposition)
            }
            AnimatedVisibility(visible = showMessage) {
                // The red-dot pill carrying the recording timer text.
                topTipMessage(
                    message = recordTime,
                )
            }
        }
}

@Composable
fun Loading(modifier: Modifier = Modifier) {
    // The asset is parsed asynchronously; until then composition.value is null and nothing is
    // drawn.
    val composition =
        rememberLottieComposition(
            LottieCompositionSpec.Asset("loading_white.json")
        )
    Column(
        modifier = modifier.padding(horizontal = 24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // Loops for as long as loading is shown.
        LottieAnimation(
            composition = composition.value,
            modifier = Modifier.size(48.dp),
            iterations = LottieConstants.IterateForever
        )
        // Static text under the spinner.
        Text(
            text = stringResource(R.string.play_preraring),
            fontSize = 16.sp,
            color = colorResource(R.color.day_white)
        )
    }
}

@Composable
fun AnimatedVisibilityScope.topTipMessage(message: String) {
    // A 20 dp pill; clip comes before background, so the grey fill has rounded corners.
    Row(
        modifier = Modifier
            .height(20.dp)
            .clip(RoundedCornerShape(2.dp))
            .background(colorResource(R.color.day_gray_first_cc))
            .padding(horizontal = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        // An 8 dp box with 4 dp corners is a circle, the red dot.
        Box(
            modifier = Modifier
                .size(8.dp)
                .clip(RoundedCornerShape(4.dp))
                .background(colorResource(R.color.red_dot))
        )
        Spacer(modifier = Modifier.size(4.dp))
        // Shows the text passed as message; TopTips passes the record timer.
        Text(
            text = message,
            fontSize = 12.sp,
            color = colorResource(R.color.day_white)
        )
    }
}

@Composable
fun AnimatedVisibilityScope.topTipsAnimation(composition: LottieCompositionResult) {
    // A fixed 92 x 20 dp pill. After 8 dp horizontal and 4 dp vertical padding the animation fills
    // a 76 x 12 dp area.
    Box(
        modifier = Modifier
            .width(92.dp)
            .height(20.dp)
            .clip(RoundedCornerShape(2.dp))
            .background(colorResource(R.color.day_gray_first_cc))
            .padding(horizontal = 8.dp, vertical = 4.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // Loops forever while visible.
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
            // The factory returns the remembered VVideoPlayView, so the same player instance is
            // reattached whenever status returns to 2.
            AndroidView(
                factory = { controller },
                modifier = modifier
            )
        }

        8 -> {
            // The open action passes the function controller to the model. zIndex(1f) lifts this
            // view above the cover and loading layers, which stay at the default 0.
            DeviceOffView(
                onOpenClick = { sharedViewModel.openDevice(functionViewController) },
                modifier = modifier.zIndex(1f)
            )
        }

        else -> {
            // The refresh icon spins while isLoading is true. Help shows the CameraDialog built in
            // DeviceVerticalRoute.
            DeviceOfflineView(
                isRefreshing = uiState.value.isLoading,
                onRefreshClick = { sharedViewModel.refreshDeviceInfo() },
                onHelpClick = { loadDialog.showDialog() },
                modifier = modifier.zIndex(1f)
            )
        }
    }
}

@Preview
@Composable
fun PreviewLiveActions(
    modifier: Modifier = Modifier
) {
    // Positional arguments: status 0 (enabled), label "test", not muted, not talking, not
    // recording, micState 0 (press-and-hold talk), PTZ console shown and not highlighted.
    BottomActions(
        0,
        "test",
        {},
        false,
        {},
        false,
        {},
        false,
        {},
        {},
        0,
        true,
        false,
        {},
        modifier.padding(horizontal = 24.dp),
    )
}

@Composable
fun ActionBottomSheet(
    isVisibleControlBar: Boolean,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    // Read once per composition; the sheet takes half of it, so a 780 dp screen gives a 390 dp
    // sheet.
    val height = LocalConfiguration.current.screenHeightDp
    // Slide offsets equal the content's full height, so the sheet enters from and leaves past the
    // bottom edge.
    AnimatedVisibility(
        modifier = modifier,
        visible = isVisibleControlBar,
        enter = slideInVertically(initialOffsetY = { it }),
        exit = slideOutVertically(targetOffsetY = { it }),
    ) {
        // Passing indication = null removes the ripple from the invisible backdrop.
        val interactionSource = remember { MutableInteractionSource() }
        // Transparent full-screen layer; a tap outside the sheet dismisses it
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Transparent)
                .clickable(interactionSource = interactionSource, indication = null) { onDismiss() },
            contentAlignment = Alignment.TopStart
        ) {
            // Bottom sheet panel
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .height((height / 2).dp)
                    .clip(
                        RoundedCornerShape(
                            topStart = 8.dp,
                            topEnd = 8.dp
                        )
                    )
                    .background(colorResource(R.color.white))
            ) {
                // Content draws inside the clipped white panel.
                content()
            }
        }
    }
}

/**
 * Disabled wins over active: (true, true) gives primary, (false, true) and (false, false) give
 * gray third, and (true, false) gives white.
 */
fun getActionColorRes(enable: Boolean, isActive: Boolean): Int {
    return when {
        enable && isActive -> R.color.colorPrimary
        !enable -> R.color.gray_third
        else -> R.color.day_white
    }
}

/**
 * Maps a raw progress on a timeline entry to a Triple of (slice index, progress within the slice,
 * seconds played before that slice). A null progress yields (0, null, 0), and a non-mixed entry
 * yields (0, raw, 0) unchanged.
 */
fun getTimelinePosition(
    timelineModel: TimelineModel,
    uiProgressRaw: Float?
): Triple<Int, Float?, Int> {
    var listIndex = 0
    val localProgressInt = 0
    if (uiProgressRaw == null) return Triple(listIndex, null, localProgressInt)
    if (timelineModel.isMixed) {
        // Example: duration 60 and raw 500 give 30.
        val rawTotalPlayedTime = timelineModel.duration * uiProgressRaw / 1000
        var totalPlayedTime = 0
        // Walks the slices and accumulates time before the current one, each slice's duration and
        // the gap to the next, both divided by 1000.
        timelineModel.mixedList.forEachIndexed { index, slice ->
            val sliceDurationInt = (slice.duration.toInt() / 1000)
            // Continuing the example, slice 0 of 20000 gives 20, and 0 + 20 is not above 30. The
            // gap of 5000 to slice 1 adds 5, and the slice adds 20, so the total is 25. Slice 1 of
            // 40000 gives 40, and 25 + 40 > 30 hits.
            if (totalPlayedTime + sliceDurationInt > rawTotalPlayedTime) {
                //hit interval
                val shouldPlayTime = if (totalPlayedTime != 0) {
                    rawTotalPlayedTime - totalPlayedTime
                } else {
                    rawTotalPlayedTime
                }
                // Continuing the example: (30 - 25) * 1000 / 40000 = 0.125, returned as (1, 0.125,
                // 25).
                val localProgress =
                    (shouldPlayTime * 1000f / slice.duration.toInt()).toFloat()  //1000 ->max
                listIndex = timelineModel.mixedList.indexOf(slice)
                return Triple(listIndex, localProgress, totalPlayedTime)
            } else {
                if (index < timelineModel.mixedList.lastIndex) {//no add last
                    totalPlayedTime += (timelineModel.mixedList[index + 1].tsStart - timelineModel.mixedList[index].tsEnd).toInt() / 1000
                }
                totalPlayedTime += sliceDurationInt
            }
        }
        // When no slice is hit, the index stays 0, the raw progress is returned, and the total
        // covers all slices and gaps.
        return Triple(listIndex, uiProgressRaw, totalPlayedTime)
    }
    return Triple(listIndex, uiProgressRaw, localProgressInt)
}

fun showDialog(dialog: CameraDialog) {
    // Shows the dialog passed in.
    dialog.show()
}

@Composable
fun cloudDirectionView(cloudDirectionLayout: CloudDirectionLayout, modifier: Modifier) {
    // Hosts the remembered PTZ layout; the factory returns that instance, so its listener set in
    // DeviceVerticalRoute stays in place.
    AndroidView(
        modifier = modifier,
        factory = { cloudDirectionLayout }
    )
}

// Excerpt: a part of the file's top-level functions. It covers the live timeline content
// of DeviceVerticalRoute and the preview composables.
// Members used here and declared in other parts:
// fun getUiState(state: State<DeviceVerticalUiState>): DeviceVerticalUiState
// fun unwrapTimelineModels(state: State<List<TimelineModel>>): List<TimelineModel>
// fun unwrapLong(state: State<Long>): Long
// fun TimelineView(camera: Camera, timelineModels: List<TimelineModel>, positionMs: Long, mode: Int, onPositionChange: (Int) -> Unit, onTimelineChanged: Function4<*, *, *, *, Unit>, modifier: Modifier)
// fun HoldToTalkAnim(modifier: Modifier = Modifier)
// fun LiveTitle(text: String, onPrimary: () -> Unit, onSecondary: () -> Unit, modifier: Modifier)
// val radialGradientBrush: ShaderBrush

@Composable
private fun DeviceVerticalContent(
    viewModel: LiveVerticalViewModel,
    uiState: State<DeviceVerticalUiState>,
    timelineModels: State<List<TimelineModel>>,
    playProgress: State<Long>,
    modifier: Modifier
) {
    // Nothing is composed unless the state reports isLive.
    if (getUiState(uiState).isLive) {

        val currentCamera = getUiState(uiState).currentCamera
        val models = unwrapTimelineModels(timelineModels)
        // Playback mode uses the state's own progress, otherwise the separately tracked one
        val playProgressTime = if (getUiState(uiState).mode == 1) getUiState(uiState).playProgress else unwrapLong(playProgress)


        // Mode changes go to changeMode, and position reports go to onTimelinePositionChange
        // through a function reference.
        TimelineView(
            currentCamera,
            models,
            playProgressTime,
            getUiState(uiState).mode,
            onModeChange = {
                viewModel.changeMode(it)
            }, onCurrentDataChange = viewModel::onTimelinePositionChange, modifier = modifier
        )
    }
}

@Preview
@Composable
fun AnimPrev() {
    // A 200 dp box so the centred hint has room in the preview.
    Box(modifier = Modifier.size(200.dp)) {
        HoldToTalkAnim(modifier = Modifier.align(Alignment.Center))
    }
}

@Preview
@Composable
fun PreviewLiveTitle(modifier: Modifier = Modifier) {
    // Preview with no-op back and settings actions.
    LiveTitle("test", {}, {}, modifier)
}

@Preview
@Composable
fun BlurPrv() {

    // A white background, so the faint radial gradient behind the white text and icon is visible
    // in the preview.
    Column(modifier = Modifier.size(100.dp).background(Color.White)) {
        Text(
            text = stringResource(R.string.play_tab_Replay),
            modifier = Modifier.background(radialGradientBrush),
            color = colorResource(id = R.color.day_white),
            fontSize = 14.sp
        )
        Column(
            modifier = Modifier.background(radialGradientBrush),
            verticalArrangement = Arrangement.spacedBy(2.dp),
            horizontalAlignment = Alignment.End
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_replay),
                modifier = Modifier.size(24.dp),
                colorFilter = ColorFilter.tint(color = colorResource(id = R.color.day_white)),
                contentDescription = null
            )
            Text(
                text = stringResource(R.string.play_tab_Replay),
                color = colorResource(id = R.color.day_white),
                fontSize = 14.sp
            )
        }
    }
}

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
    // SpaceBetween places the first and last items at the edges and spreads the rest evenly.
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Modifier order: border, then padding, then background and clickable. The gradient and
        // the tap area therefore sit inside the 6 dp by 4 dp padding, not under the border.
        Text(
            text = textRect,
            modifier = Modifier
                .border(2.dp, colorResource(R.color.day_white), RoundedCornerShape(2.dp))
                .padding(6.dp, 4.dp)
                .background(radialGradientBrush)
                .clickable {
                    // DeviceVerticalRoute opens the quality or speed dialog from here, depending
                    // on play mode.
                    onTextRectClick()
                },
            color = colorResource(R.color.day_white),
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium
        )
        // Reports the opposite of the current mute state; the icon changes only once the caller's
        // state changes.
        Image(
            painter = painterResource(if (isMuted) R.drawable.ic_speaker_off else R.drawable.ic_speaker_on),
            contentDescription = "voice",
            modifier = Modifier
                .size(24.dp)
                .background(radialGradientBrush)
                .clickable {
                    // Passes !isMuted, for example true while sound is on.
                    onMuteClick(!isMuted)
                },
            colorFilter = ColorFilter.tint(colorResource(R.color.day_white))
        )
        // micState 0 uses press-and-hold: onLongClick reports true, onLongPress reports false, and
        // a plain tap does nothing. Any other micState toggles on tap. Both are enabled only while
        // status is 0; DeviceVerticalScreen passes 1 while locked.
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
        // Enabled only at status 0, reporting the opposite of isRecording; the tint follows
        // getActionColorRes.
        Image(
            painter = painterResource(R.drawable.ic_record),
            contentDescription = "record",
            modifier = Modifier
                .size(24.dp)
                .background(radialGradientBrush)
                .clickable(status == 0) { onRecordClick(!isRecording) },
            colorFilter = ColorFilter.tint(colorResource(getActionColorRes(status == 0, isRecording)))
        )
        // Unlike talk and record, snapshot ignores status and stays tappable while locked.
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
        // Shown only for cameras with PTZ; the icon is highlighted while the PTZ pad is open.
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
  // Nothing is composed while hidden.
  if (!show) return
  val context = LocalContext.current
  // onDismissRequest does nothing, so back presses and outside taps leave the dialog open. It
  // closes only when the caller flips show after onQualityChange.
  Dialog(
    onDismissRequest = { },
    properties = DialogProperties(
      dismissOnBackPress = true,
      dismissOnClickOutside = true,
      usePlatformDefaultWidth = false,
    )
  ) {
    // A tap on the backdrop reports the current quality unchanged, so the caller can hide the
    // dialog without a switch.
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
        // Each row's label is remembered per quality value and camera. The !! requires every entry
        // to be non-null.
        camera.videoQualities.reversed().forEach { videoQuality ->
          val text by remember(
            key1 = videoQuality,
            key2 = camera,
          ) { derivedStateOf { camera.getCurrentQualityString(context, videoQuality!!) } }
          // Reports the quality value itself, not its position in the list.
          Box(
            modifier = Modifier
              .fillMaxWidth()
              .height(48.dp)
              .clickable(onClick = { onQualityChange(videoQuality) }),
            contentAlignment = Alignment.TopStart
          ) {
            // The current quality is drawn in primary, the others in gray.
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

/**
 * 设备竖屏界面
 */
@Composable
fun DeviceVerticalScreen(
    // 是否显示底部操作与功能入口
    showControls: Boolean,
    hasNavBar: Boolean,
    // 播放器（由外部容器提供 PlayerView）
    playerView: @Composable (Modifier) -> Unit,
    // PTZ 组件占位（由外部提供状态与动作，竖屏在左侧渲染）
    ptzView: @Composable (Modifier) -> Unit,
    // 时间轴组件
    timeline: @Composable (Modifier) -> Unit,
    // Function view controller (used by drawer)
    controller: FunctionViewController,

    // 头部标题栏事件
    onBackClick: () -> Unit,
    onSettingClick: () -> Unit,

    // 状态栏/功能点击
    onTextRectClick: () -> Unit,
    onMuteClick: (Boolean) -> Unit,
    onTalkClick: (Boolean) -> Unit,
    onRecordClick: (Boolean) -> Unit,
    onSnapshotClick: () -> Unit,

    // 其余 UI 状态
    modifier: Modifier = Modifier,
    state: LiveUiState = LiveUiState(isLoading = true),
    speedText: String = "0 B/s",
) {
    // The quality label is recomputed only when the camera or source id changes.
    val context = LocalContext.current
    val camera = state.camera
    val sourceId = state.sourceId
    // derivedStateOf also re-runs getQualityLabel when snapshot state read inside it changes.
    val qualityLabelState = remember(camera, sourceId) { derivedStateOf { getQualityLabel(state, context) } }
    // 抽屉弹层显示状态
    val showSheetState = remember { mutableStateOf(false) }

    // 抽屉中当前选中的功能标签
    val actionTagState = remember { mutableStateOf<String?>(null) }

    // 非 Wi‑Fi 提示开关（根据偏好设置决定初始值）
    val showNoWifiTipsState = remember {
        // Decided once, when first composed, so a later network change does not reopen the tip.
        // The preference key ends with the user id: id 42 gives IS_CLOSE_NO_WIFI_TIPS_42. The
        // stored value must be a Boolean for the cast.
        val shouldShow = if (NetworkUtil.getNetworkType(context) != NetworkUtil.NetworkType.NETWORK_WIFI) {
            PreferenceHelper.getInstance(context, "ACCOUNT")
                .getValue(
                    String.format("IS_CLOSE_NO_WIFI_TIPS_%1\$s", AccountManager.getInstance().getUserId()),
                    true
                ) as Boolean // 未存储时默认显示
        } else {
            // On Wi-Fi the tip starts hidden.
            false
        }
        // Closing the tip only changes this state; nothing is written back to preferences here.
        mutableStateOf(shouldShow)
    }

    // True while the PTZ pad is open. The console button in BottomActions toggles it, and it also
    // drives that button's highlight.
    val controlsVisibleState = remember { mutableStateOf(false) }

    // 页面根布局：竖向排列 标题栏 + 视频区
    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 标题栏：白色背景，避开状态栏
        LiveTitle(
            tittle = DeviceInfoDictionary.getNameByDevice(camera),
            onBackClick = onBackClick,
            onSettingClick = onSettingClick,
            modifier = Modifier
                .background(androidx.compose.ui.res.colorResource(id = R.color.white))
                .statusBarsPadding()
                .zIndex(5f)
        )

        // 视频区域：铺满剩余空间，外部 PlayerView 负责内部显示细节
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            // 顶部提示（对讲进行中且已开始计时时显示）
            TopTips(
                showTalking = state.isTalking && state.talkDuration != 0,
                showMessage = state.isRecording,
                recordTime = state.timerText ?: "",
                modifier = Modifier.statusBarsPadding().padding(top = 56.dp).align(Alignment.TopCenter)
                    .zIndex(1f)
            )

            // 信号提示放置在右上
            if (state.zoomMode == 0) {
                // Shown only when not zoomed, and then camera must be non-null because of the !!.
                SignalTips(
                    camera = camera!!,
                    speed = speedText,
                    modifier = Modifier.statusBarsPadding().padding(top = 56.dp).align(Alignment.TopEnd)
                        .zIndex(1f),
                )
            }

            // takeIf binds before the elvis, so the bottom padding is 48 + 78 = 126 dp with a
            // navigation bar and 72 dp without, plus another 8 dp. zIndex 3 keeps the 160 dp pad
            // above the timeline and bottom actions at 2.
            if (controlsVisibleState.value) {
                ptzView(
                    Modifier
                        .padding(bottom = 48.dp.plus(78.dp).takeIf { hasNavBar } ?: 72.dp)
                        .padding(start = 24.dp, bottom = 8.dp)
                        .size(160.dp)
                        .align(Alignment.BottomStart)
                        .zIndex(3f)
                )
            }

            // 非 Wi‑Fi 提示，可关闭
            BottomTips(
                show = showNoWifiTipsState.value,
                onWifiTipsClose = { clearBooleanState(showNoWifiTipsState) },
                modifier = Modifier
                    .padding(bottom = 48.dp.plus(78.dp).takeIf { hasNavBar } ?: 72.dp)
                    .padding(bottom = 40.dp)
                    .align(Alignment.BottomCenter)
                    .zIndex(4f)
            )
            // 时间轴：宽度铺满，贴底显示
            timeline(
                Modifier.fillMaxWidth().navigationBarsPadding().align(Alignment.BottomCenter).zIndex(2f)
            )
            // 底部操作：清晰度或缩放倍数、静音、对讲、录制、拍照
            if (showControls) {
                // Locked maps to status 1, which disables talk and record. While zoomed the label
                // shows the zoom level, so level 2 shows "2X". The bottom padding is 78 + 16 = 94
                // dp with a navigation bar and 24 dp without.
                BottomActions(
                    status = if (state.isLocked) 1 else 0,
                    textRect = if (state.zoomMode == 1) "${state.zoomLevel}X" else qualityLabelState.readTextState(),
                    onTextRectClick = onTextRectClick,
                    isMuted = state.isMuted,
                    onMuteClick = onMuteClick,
                    isTalking = state.isTalking,
                    onTalkClick = onTalkClick,
                    isRecording = state.isRecording,
                    onRecordClick = onRecordClick,
                    onSnapshotClick = onSnapshotClick,
                    micState = state.talkMode(),
                    isExpert = camera?.hasPtz() == true,
                    isEditMode = controlsVisibleState.value,
                    onPtzClick = { controlsVisibleState.toggleBooleanState() },
                    modifier = Modifier
                        .padding(start = 24.dp, end = 24.dp, bottom = 78.dp.plus(16.dp).takeIf { hasNavBar } ?: 24.dp)
                        .navigationBarsPadding()
                        .align(Alignment.BottomCenter)
                        .zIndex(2f)
                )
            }

            // 功能抽屉：展示选中功能的子页
            ActionBottomSheet(
                isVisibleControlBar = showSheetState.value,
                onDismiss = {
                    showSheetState.resetSnapshotState(actionTagState)
                },
                content = {
                    ControlViewContainer(
                        controlViewTag = actionTagState,
                        viewController = controller,
                        isFunctionVisible = showSheetState,
                        fragmentContext = context
                    )
                },
                modifier = Modifier.zIndex(5f).navigationBarsPadding()
            )

            // 播放器与封面、截图动画
            playerView(Modifier.fillMaxSize())
            // Composed after the player at the same default zIndex, so the cover draws over the
            // video while isCoverVisible holds. Layers with zIndex 1 to 5 still draw over both.
            CoverImage(
                visible = state.isCoverVisible,
                uri = state.coverUrl,
                modifier = Modifier.fillMaxSize()
            )
            // Draws the snapshot animation from the state's snapshot URL over the player and
            // cover.
            SnapshotAnimation(url = state.snapshotUrl)

            // The spinner is centred over the player while loading.
            if(state.isLoading){
                Loading(
                    modifier = Modifier.align(Alignment.Center)
                )
            }

            // Shown while talking before a duration counts. Once talkDuration is non-zero, TopTips
            // shows the wave instead, so the two never appear together.
            if(state.isTalking && state.talkDuration == 0){
                HoldToTalkAnim(
                    modifier = Modifier.align(Alignment.Center)
                )
            }

            // 右下角功能入口列表
            if (showControls && state.zoomMode == 0) {
                // Hidden while zoomed. The bottom padding is 60 + 78 = 138 dp with a navigation
                // bar and 72 dp without. Taps go through handleActionTag, which opens an activity
                // or fills the sheet.
                DrawerActions(
                    actions = controller.functionViewList,
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .padding(end = 16.dp, bottom = 60.dp.plus(78.dp).takeIf { hasNavBar } ?: 72.dp)
                        .navigationBarsPadding()
                        .zIndex(2f),
                    selectedTag = actionTagState.value,
                    onClick = { tag ->
                        handleActionTag(context, state, actionTagState, showSheetState, tag)
                    },
                )
            }
        }
    }
}

@Composable
fun qualityDialog(
    show1: Boolean,
    camera: Camera,
    quality: Int,
    onQualityChange: (Int) -> Unit,
    modifier: Modifier = Modifier,

    ) {
    // Composes the dialog only while show1 is true.
    if (show1) {
        // The first two flags turn off dismissal by back press and outside tap. The dialog closes
        // only when the caller flips show1 after onQualityChange.
        Dialog(
            onDismissRequest = {},
            properties = DialogProperties(false, false, false)
        ) {
            // A tap on the backdrop reports the current quality unchanged, so the caller can hide
            // the dialog.
            Box(
                modifier = modifier
                    .fillMaxSize()
                    .clickable {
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
                    // Iterates positions from last to first; three qualities give rows 2, 1, 0.
                    // The position itself is the reported quality, unlike QualityDialog, which
                    // reports list values.
                    for (i in (camera.getQualities().size - 1) downTo 0) {
                        Box(
                            modifier = modifier
                                .fillMaxWidth()
                                .height(48.dp)
                                .clickable {
                                    onQualityChange(i)
                                }) {
                            // The position whose index equals quality is highlighted.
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
    // Remembered once; listed from the end, so the rows read 4X, 2X, 1X.
    val speeds = remember { mutableStateListOf(1, 2, 4) }
    if (show) {
        // Back and outside taps call onDismissRequest, which reports the current speed unchanged,
        // as a tap on the backdrop does, so the caller hides the dialog.
        Dialog(
            onDismissRequest = { onSpeedChange(speed) },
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
                    // Walks the list backwards so the fastest speed is on top.
                    for (i in (speeds.size - 1) downTo 0) {
                        val value = speeds[i]
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(48.dp)
                                .clickable {
                                    // Reports the row's value; the caller stores it and hides the
                                    // dialog.
                                    onSpeedChange(value)
                                }) {
                            // Matches are exact Ints. The route passes playbackSpeed.toInt(), so
                            // 1.5f arrives as 1 and highlights 1X.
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
    // The default AnimatedVisibility transitions are used. The named arguments select the
    // three-parameter BottomTipsBar, not the AnimatedVisibilityScope extension.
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
    // A 56 dp white bar; the icon and text are placed on top of it by alignment.
    Box(modifier = modifier
        .fillMaxWidth()
        .height(56.dp)
        .background(colorResource(id = R.color.white))) {
        // A 40 dp slot at the start whose 16 dp inner start padding holds the warning icon.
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

        // The 60 dp start and 42 dp end padding keep the text clear of the two 40 dp icon slots.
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

        // The whole 40 dp end slot takes the tap, not only the close icon.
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
private fun BtnItem(
    modifier: Modifier = Modifier,
    imgRes: Int,
    tips: String,
    action: () -> Unit,
    defaultEnable: Boolean = true
) {
    // The whole box is the tap target; the inner column only centres the content.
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

            // Up to three 9 sp lines: primary while defaultEnable is true, otherwise white.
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

const val FULL_ALPHA = 1f

// Content of the no-Wi-Fi tips bar shown by BottomTips.
@Composable
private fun AnimatedVisibilityScope.BottomTipsBar(
    onClose: () -> Unit
) {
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
        // The text takes the row's remaining width through weight, and long tips wrap.
        val text = stringResource(R.string.play_no_wifi_tips)
        Text(
            modifier = Modifier
                .weight(1f)
                .padding(6.dp),
            text = text,
            color = colorResource(R.color.day_white),
            fontSize = 10.sp
        )
        // A 24 dp close icon; taps call onClose.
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
    // Nothing is drawn while the cover is hidden.
    if (visible) {
        // Without a URI the default device drawable is shown.
        if (uri == null) {
            Image(
                painter = painterResource(R.drawable.ic_device_default_x16),
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = modifier
            )
        } else {
            // Coil loads the URI and shows the same default drawable as placeholder until it
            // arrives, so the cover looks the same with or without a URI.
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
    // Keyed by camera.networkConfig, so the status lookup runs again only when that value changes.
    val signalIcon by remember(camera.networkConfig) {
        derivedStateOf { getCameraStatus(camera) }
    }
    // A fixed 98 x 28 dp box rounded only on its start side, matching its placement at the top end
    // of the screen.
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
        // 0 means no status icon, leaving only the speed text.
        if (signalIcon != 0) {
            Image(
                painter = painterResource(signalIcon),
                modifier = Modifier.size(24.dp),
                contentDescription = null
            )
        }
        // Shows the speed string as given, "0 B/s" before the first value arrives.
        Text(
            text = speed,
            fontSize = 12.sp,
            color = colorResource(R.color.white),
        )
    }
}
