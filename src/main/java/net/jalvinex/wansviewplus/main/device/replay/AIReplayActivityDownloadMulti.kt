/*
 * Opens the edit screen for a list of timeline entries, passing the device, record type, local
 * port and current entry id.
 */
package net.jalvinex.wansviewplus.main.device.replay

import net.jalvinex.wansviewplus.main.device.replay.edit.AIReplayEditActivity
import net.jalvinex.wansviewplus.main.device.replay.edit.TimelineEditModel

fun AIReplayActivity.downloadMulti(data: MutableList<TimelineEditModel>, currentId: String) {
    // The list is set statically first so the edit screen can read it once started.
    AIReplayEditActivity.setEditDataList(data)
    AIReplayEditActivity.start(this@downloadMulti, viewModel.deviceId, viewModel.recordType.value, viewModel.localPort, currentId)
}
