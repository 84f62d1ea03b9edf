package net.jalvinex.wansviewplus.main.device.replay

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.jalvinex.wansviewplus.main.device.replay.edit.AIReplayEditActivity
import net.jalvinex.wansviewplus.main.device.replay.edit.TimelineEditMapper
import net.jalvinex.wansviewplus.support.customview.timeline.TimelineModel

/**
 * Opens the edit screen with only the data segments of the timeline.
 */
suspend fun launchDeleteEdit(
    data: List<TimelineModel>,
    context: Context,
    launcher: ActivityResultLauncher<Intent>,
    model: AIReplayViewModel,
    currentId: String
) {
    // Filtering and mapping stay on the caller's dispatcher; only non-data entries are dropped.
    // An alert's own entry keeps the day it is deleted under.
    val list = data.filter { it.isData }.map { TimelineEditMapper.toEditModel(it).copy(alertDate = model.date.value.takeIf { _ -> it.id in model.alertIds }) }
    // Storing the list and launching happen together on the main thread, list first.
    withContext(Dispatchers.Main) {
        AIReplayEditActivity.setEditDataList(list)
        AIReplayEditActivity.launchForResult(
            context,
            launcher,
            model.deviceId,
            model.recordType.value.toInt(),
            model.localPort,
            currentId
        )
    }
}
