/*
 * Builds a scrollable Compose screen of seven permission rows and a final link to system settings,
 * each row showing allowed or not allowed from the view model's `PermissionState` flow. Every row
 * reads the same collected `State`, so each emission of `uiState` recomposes all rows. Taps go to
 * small handlers: five of them request the permission when it is not allowed and open system
 * settings when it is, while window and notifications always go to their own view-model calls. A
 * lifecycle observer added in a `DisposableEffect` calls `model.init` on each `ON_RESUME`, so the
 * rows are refreshed whenever the screen resumes.
 */
package net.jalvinex.wansviewplus.main.mine.permission

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import logging.Logger
import net.jalvinex.wansviewplus.R

@Composable
fun PermissionManagerScreen(
    modifier: Modifier = Modifier,
    model: PermissionManagerViewModel = viewModel()
) {
    // The cast throws `ClassCastException` if the screen is hosted by a context that is not a
    // `FragmentActivity`; every view-model request below needs this activity.
    val activity = LocalContext.current as FragmentActivity

    // Keys the `DisposableEffect` below, so the observer is moved if the lifecycle owner changes.
    val owner = LocalLifecycleOwner.current

    val scrollState = rememberScrollState()
    // Handlers get this `State` object rather than its value, so they read the value current at
    // tap time, not the one captured at composition.
    val state = model.uiState.collectAsState()

    Column(
        modifier = modifier
            .verticalScroll(scrollState)
            .padding(vertical = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        PermissionItem(
            allowed = getPermissionState(state).location(),
            iconRes = R.drawable.ic_location,
            titleRes = R.string.me_permission_loaction,
            descriptionRes = R.string.me_permission_loaction_tips,
            onClick = { onLocationClick(model, activity, state) }
        )

        PermissionItem(
            allowed = getPermissionState(state).bluetooth(),
            iconRes = R.drawable.ic_bluetooth,
            titleRes = R.string.me_permission_nearby,
            descriptionRes = R.string.me_permission_bluetooth_tips,
            onClick = { onBluetoothClick(model, activity, state) }
        )

        PermissionItem(
            allowed = getPermissionState(state).camera(),
            iconRes = R.drawable.ic_screenshot,
            titleRes = R.string.me_permission_camera,
            descriptionRes = R.string.me_permission_camera_tips,
            onClick = { onCameraClick(model, activity, state) }
        )

        PermissionItem(
            allowed = getPermissionState(state).window(),
            iconRes = R.drawable.ic_window_on,
            titleRes = R.string.me_permission_window,
            descriptionRes = R.string.me_permission_window_tips,
            onClick = { onWindowClick(model, activity) }
        )

        PermissionItem(
            allowed = getPermissionState(state).microphone(),
            iconRes = R.drawable.ic_microphone2,
            titleRes = R.string.me_permission_microphone,
            descriptionRes = R.string.me_permission_microphone_tips,
            onClick = { onMicrophoneClick(model, activity, state) }
        )

        PermissionItem(
            allowed = getPermissionState(state).storage(),
            iconRes = R.drawable.icon_storage_space,
            titleRes = R.string.me_permission_photo_library,
            descriptionRes = R.string.me_permission_photo_library_tips,
            onClick = { onStorageClick(model, activity, state) }
        )

        // The last row hides its divider so no line sits between it and the settings link.
        PermissionItem(
            allowed = getPermissionState(state).notifications(),
            iconRes = R.drawable.ic_message,
            titleRes = R.string.me_permission_notifications,
            descriptionRes = R.string.me_permission_notifications_tips,
            onClick = { onNotificationsClick(model, activity) },
            showDivider = false
        )

        // `clickable` comes before `fillMaxWidth` and `padding`, so the whole full-width padded
        // area is the tap target, not just the glyphs.
        Text(
            text = stringResource(R.string.me_go_system_set),
            modifier = Modifier
                .clickable { onSystemSettingsClick(model, activity) }
                .fillMaxWidth()
                .padding(horizontal = 24.dp, vertical = 16.dp),
            color = colorResource(R.color.colorPrimary),
            fontSize = 14.sp,
            textAlign = TextAlign.Center
        )
    }

    // Disposing on leave or key change removes the observer; the helper's return value must be the
    // block's last expression.
    DisposableEffect(owner) {
        registerLifecycleObserver(owner, model, activity, this)
    }
}

/**
 * One tappable row: 24dp tinted icon, weighted title, status text and a chevron, with a
 * description below. The description's 56dp start inset is 24dp row padding + 24dp icon + 8dp
 * title padding, so it lines up under the title text.
 */
@Composable
private fun PermissionItem(
    allowed: Boolean,
    @DrawableRes iconRes: Int,
    @StringRes titleRes: Int,
    @StringRes descriptionRes: Int,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    showDivider: Boolean = true
) {
    // `clickable` is applied to the whole column, so taps on the description or divider also
    // trigger `onClick`.
    Column(
        modifier = modifier
            .background(colorResource(R.color.white))
            .wrapContentWidth()
            .clickable { onClick() },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp)
                .padding(horizontal = 24.dp), // 同时设置左右padding
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                colorFilter = ColorFilter.tint(colorResource(R.color.gray_first))
            )

            // `weight(1f)` takes all leftover width, pushing the status text and chevron to the
            // end of the row.
            Text(
                text = stringResource(titleRes),
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 8.dp),
                color = colorResource(R.color.gray_first),
                fontSize = 14.sp
            )

            // Allowed shows the muted `gray_second` colour; not allowed uses `red_dot` to stand
            // out.
            Text(
                text = stringResource(if (allowed) R.string.me_allowed else R.string.me_not_allowed),
                color = colorResource(if (allowed) R.color.gray_second else R.color.red_dot),
                fontSize = 14.sp
            )

            Image(
                painter = painterResource(R.drawable.ic_direction_right),
                contentDescription = null,
                modifier = Modifier.size(24.dp)
            )
        }

        Text(
            text = stringResource(descriptionRes),
            modifier = Modifier.padding(start = 56.dp, top = 12.dp, end = 24.dp, bottom = 12.dp),
            color = colorResource(R.color.gray_second),
            fontSize = 12.sp
        )

        if (showDivider) {
            // Inset by 24dp on both sides to match the row content.
            HorizontalDivider(
                modifier = Modifier.padding(horizontal = 24.dp), thickness = 0.5.dp,
                color = colorResource(R.color.gray_line)
            )
        }
    }
}

/**
 * Wraps `handleLifecycleEvent` in a `LifecycleEventObserver` and returns the `onDispose` result
 * that `DisposableEffect` requires. The lambda's `owner` parameter shadows the outer one and is
 * the owner that dispatched the event.
 */
private fun registerLifecycleObserver(
    owner: LifecycleOwner,
    model: PermissionManagerViewModel,
    activity: FragmentActivity,
    scope: DisposableEffectScope
): DisposableEffectResult {
    val observer = LifecycleEventObserver { owner, event ->
        handleLifecycleEvent(model, activity, owner, event)
    }
    // Adding an observer to a lifecycle that is already resumed replays events up to the current
    // state, so `ON_RESUME` fires at once and `model.init` runs on first composition too.
    owner.lifecycle.addObserver(observer)
    // Pairs the add with a removal so the observer does not outlive this composition.
    return scope.onDispose {
        owner.lifecycle.removeObserver(observer)
    }
}

/**
 * Only `ON_RESUME` acts: it logs and calls `model.init(activity)`; every other event is ignored.
 */
private fun handleLifecycleEvent(
    model: PermissionManagerViewModel,
    activity: FragmentActivity,
    owner: LifecycleOwner,
    event: Lifecycle.Event
) {
    when (event) {
        Lifecycle.Event.ON_RESUME -> {
            Logger.log("PermissionManagerViewModel", "init-ON_RESUME")
            model.init(activity)
        }

        else -> Unit
    }
}

/**
 * Reading `state.value` during composition subscribes the caller to changes; reading it inside a
 * click handler just takes the latest value.
 */
private fun getPermissionState(state: State<PermissionState>): PermissionState {
    return state.value
}

/**
 * Not allowed asks for `RECORD` through `model.request`; already allowed opens system settings,
 * since a granted permission can only be changed there.
 */
private fun onMicrophoneClick(
    model: PermissionManagerViewModel, activity: FragmentActivity, state: State<PermissionState>
) {
    if (!getPermissionState(state).microphone()) {
        model.request(activity, AJCPermission.RECORD)
    } else {
        model.go2SystemSetting(activity)
    }
}

/**
 * Same pattern as the microphone handler, using `AJCPermission.STORAGE`.
 */
private fun onStorageClick(
    model: PermissionManagerViewModel, activity: FragmentActivity, state: State<PermissionState>
) {
    if (!getPermissionState(state).storage()) {
        model.request(activity, AJCPermission.STORAGE)
    } else {
        model.go2SystemSetting(activity)
    }
}

/**
 * Unlike the state-checked rows, this ignores the current flag and always calls `requestPost`.
 */
private fun onNotificationsClick(model: PermissionManagerViewModel, activity: FragmentActivity) {
    model.requestPost(activity)
}

/**
 * Backs the bottom link; opens settings whatever the current state is.
 */
private fun onSystemSettingsClick(model: PermissionManagerViewModel, activity: FragmentActivity) {
    model.go2SystemSetting(activity)
}

/**
 * Not allowed requests `LOCATION`; allowed opens system settings.
 */
private fun onLocationClick(
    model: PermissionManagerViewModel, activity: FragmentActivity, state: State<PermissionState>
) {
    if (!getPermissionState(state).location()) {
        model.request(activity, AJCPermission.LOCATION)
    } else {
        model.go2SystemSetting(activity)
    }
}

/**
 * Not allowed requests `BLUETOOTH`; allowed opens system settings.
 */
private fun onBluetoothClick(
    model: PermissionManagerViewModel, activity: FragmentActivity, state: State<PermissionState>
) {
    if (!getPermissionState(state).bluetooth()) {
        model.request(activity, AJCPermission.BLUETOOTH)
    } else {
        model.go2SystemSetting(activity)
    }
}

/**
 * Not allowed requests `CAMERA`; allowed opens system settings.
 */
private fun onCameraClick(
    model: PermissionManagerViewModel, activity: FragmentActivity, state: State<PermissionState>
) {
    if (!getPermissionState(state).camera()) {
        model.request(activity, AJCPermission.CAMERA)
    } else {
        model.go2SystemSetting(activity)
    }
}

/**
 * Ignores the current window flag and always calls `requestWindow`.
 */
private fun onWindowClick(model: PermissionManagerViewModel, activity: FragmentActivity) {
    model.requestWindow(activity)
}
