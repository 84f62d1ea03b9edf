/*
 * Named accessors for Compose State values and LiveUiState fields, used by the vertical live
 * screen so composables call functions instead of touching value. The setters write MutableState,
 * which makes every composable that read that state recompose. The talk-mode reader falls back to
 * 0 when the state holds no camera.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.live

import android.content.Context
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Dp
import net.jalvinex.wansviewplus.support.core.api.LiveUiState
import net.jalvinex.wansviewplus.support.core.device.Camera
import net.jalvinex.wansviewplus.support.customview.timeline.TimelineModel

// Reading a State's value during composition subscribes the caller to its changes.

fun getUiState(state: State<DeviceVerticalUiState>): DeviceVerticalUiState = state.value

fun unwrapTimelineModels(state: State<List<TimelineModel>>): List<TimelineModel> = state.value

fun unwrapLong(state: State<Long>): Long = state.value

fun readBooleanState(state: State<Boolean>): Boolean = state.value

fun getVisibleState(state: State<Boolean>): Boolean = state.value

fun setBooleanState2(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

fun setFlagState(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

fun getStringState(state: State<String?>): String? = state.value

fun setTextState(state: MutableState<String?>, value: String?) {
    state.value = value
}

fun State<String>.readTextState(): String = value

fun MutableState<Boolean>.toggleBooleanState() {
    // Reads the current value and writes its opposite, so two calls in a row restore the original
    // value.
    value = !value
}

/**
 * Clears the snapshot flag and then its picture path, leaving them at false and null.
 */
fun MutableState<Boolean>.resetSnapshotState(path: MutableState<String?>) {
    value = false
    path.value = null
}

fun readDpStateValue(state: State<Dp>): Dp = state.value

fun readDpLevelValue(state: State<Dp>): Dp = state.value

/** The snapshot shrinks along both axes with the same tween. */
fun snapshotAnimSpec(spec: FiniteAnimationSpec<Dp>, segment: Transition.Segment<Boolean>): FiniteAnimationSpec<Dp> = spec

/**
 * Returns the given spec unchanged and ignores the segment, so every transition direction runs
 * with the same spec.
 */
fun snapshotAnimSpecAlt(spec: FiniteAnimationSpec<Dp>, segment: Transition.Segment<Boolean>): FiniteAnimationSpec<Dp> = spec

fun LiveUiState.getCamera(): Camera? = camera

fun LiveUiState.isMute(): Boolean = isMute

/** 0: the speaker is muted while talking (half duplex); otherwise both ways at once. */
fun LiveUiState.talkMode(): Int = camera?.getCurrentTalkMode() ?: 0

/** The label of the live stream's current quality. */
fun getQualityLabel(state: LiveUiState, context: Context): String = Camera.getCurrentQualityString(context, state.currentQuality)
