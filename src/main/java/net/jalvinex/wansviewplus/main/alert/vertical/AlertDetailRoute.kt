/*
 * Builds the alert detail screen from three flows of the view model. uiState, alarmList and date
 * are collected as state, so each change recomposes the header, the player box and the list. The
 * player is a classic view built once by AndroidView; it reports to the view model through its
 * change listener and is handed over as a weak reference. A row tap calls viewModel.play, a row's
 * more action calls viewModel.download, and leaving composition calls viewModel.release.
 */
package net.jalvinex.wansviewplus.main.alert.vertical

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.viewModel
import java.lang.ref.WeakReference
import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.support.customview.video.VVideoPlayView

/**
 * A camera's alerts of one day: the player on top (the selected alert), the day's alert list
 * below; a tap plays an alert, its "…" saves it. Messages of the view model go to showSnackBar.
 */
@Composable
fun alertDetailRoute(
    showSnackBar: suspend (String, String?) -> Boolean,
    onFinish: () -> Unit,
    onEdit: () -> Unit,
    onReplay: () -> Unit,
    onCloud: () -> Unit,
    onBuyCloud: () -> Unit,
    modifier: Modifier = Modifier,
    viewModel: AlertDetailVViewModel = viewModel(),
) {
    val context = LocalContext.current
    val uiState by viewModel.uiState.collectAsState()
    val alarms by viewModel.alarmList.collectAsState()
    val date by viewModel.date.collectAsState()
    // Only a true isCloudInService counts. With no camera found in the cache, hasCloud is false
    // and the empty list offers onBuyCloud.
    val hasCloud = uiState.camera?.isCloudInService == true
    // The effect is keyed on the toast object: a new StringBuilder restarts it and shows its text
    // once. A null or empty toast shows nothing.
    LaunchedEffect(uiState.toast) {
        uiState.toast?.toString()?.takeIf { it.isNotEmpty() }?.let { showSnackBar(it, null) }
    }
    // Keyed on the view model, so release runs when this screen leaves composition or when a
    // different view model is passed in.
    DisposableEffect(viewModel) { onDispose { viewModel.release() } }
    Column(modifier) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onFinish) { Icon(Icons.Filled.ArrowBack, null, tint = Color.White) }
            Text(date ?: "", color = Color.White, modifier = Modifier.weight(1f))
            IconButton(onClick = onEdit) { Icon(Icons.Filled.Edit, null, tint = Color.White) }
            IconButton(onClick = onReplay) { Icon(Icons.Filled.PlayArrow, null, tint = Color.White) }
        }
        Box(Modifier.fillMaxWidth().aspectRatio(16f / 9f), contentAlignment = Alignment.Center) {
            // The factory runs once for each AndroidView instance, so initPlayback and the
            // listener registration happen only then. A recomposition does not set the player up
            // again.
            AndroidView(factory = { ctx ->
                VVideoPlayView(ctx).also {
                    // A recorded clip: not live, so the media that play() hands the URL to is VLC's.
                    it.initPlayback(0, 0, viewModel.deviceId, null, false, true)
                    it.setOnChangeListener(viewModel)
                    // Held weakly, so the view model's reference alone does not keep the player
                    // view from being collected.
                    viewModel.player = WeakReference(it)
                }
            }, modifier = Modifier.fillMaxSize())
            // The spinner sits over the player while the player buffers or while the day's list is
            // still loading.
            if (uiState.buffering || uiState.alarmListLoading) CircularProgressIndicator()
        }
        // When the day has no alarms, the button calls onCloud if the camera's cloud service is
        // on, and onBuyCloud otherwise.
        if (alarms.isEmpty()) {
            Column(Modifier.fillMaxWidth().padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                Text(stringResource(R.string.me_no_videos), color = Color.Gray)
                TextButton(onClick = if (hasCloud) onCloud else onBuyCloud) { Text(stringResource(R.string.home_cloud_storage)) }
            }
        } else {
            LazyColumn(Modifier.weight(1f)) {
                // The key lambda maps an AlarmBean to its cts and any other item to its hashCode,
                // so rows keep their identity when the list changes. Each row's content is given
                // the selected alarm and hasCloud.
                items(alarms.size, key = ItemKeyLambda({ (it as? net.jalvinex.wansviewplus.support.core.bean.AlarmBean)?.cts ?: it.hashCode() }, alarms)) { index ->
                    AlertItemContentLambda(alarms, uiState.selectedAlarm, hasCloud, { viewModel.play(it) }, { viewModel.download(context, it) })
                        .invoke(this, index)
                }
            }
        }
    }
}
