/*
 * Collects the view model's record list and switches the replay screen to match each emission's UI
 * mode. Every emission first stops the current video. Each listed mode then shows one of six
 * panels (normal, no cloud, not joined, no TF, not in LAN, offline) and hides the other five. The
 * download and delete icons can appear only in normal mode, which is also the only mode that
 * refills the timelines and heat map.
 */
package net.jalvinex.wansviewplus.main.device.replay

import android.view.View
import androidx.core.view.isVisible
import record.RecordDataFactory
import kotlinx.coroutines.flow.collectLatest
import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.main.device.function.controlView.record.RECORD_UI_MODE

/**
 * collectLatest cancels an unfinished handler when a newer list arrives, so only the latest state
 * is applied; the function suspends for as long as the flow keeps emitting.
 */
suspend fun AIReplayActivity.collectRecordList() {
    viewModel.recordList.collectLatest { it ->
        stopVideo()
        when (it.uiMode) {
            RECORD_UI_MODE.NO_CLOUD -> {
                binding.layoutNormal.visibility = View.GONE
                binding.layoutNoCloud.visibility = View.VISIBLE
                binding.layoutNotJoin.root.visibility = View.GONE
                binding.layoutNoTf.root.visibility = View.GONE
                binding.layoutNotInLan.root.visibility = View.GONE
                binding.layoutOffline.root.visibility = View.GONE
                binding.imageDownload.visibility = View.GONE
                binding.imageDelete.visibility = View.GONE
                // commitAllowingStateLoss lets the replace go ahead even after the activity state
                // has been saved, where commit would throw; the swap may then be lost if the
                // activity is restored.
                supportFragmentManager.beginTransaction()
                    .replace(R.id.layout_no_cloud, webFragment)
                    .commitAllowingStateLoss()
            }

            RECORD_UI_MODE.NOT_JOIN -> {
                binding.layoutNormal.visibility = View.GONE
                binding.layoutNoCloud.visibility = View.GONE
                binding.layoutNotJoin.root.visibility = View.VISIBLE
                binding.layoutNoTf.root.visibility = View.GONE
                binding.layoutNotInLan.root.visibility = View.GONE
                binding.layoutOffline.root.visibility = View.GONE
                binding.imageDownload.visibility = View.GONE
                binding.imageDelete.visibility = View.GONE
            }

            RECORD_UI_MODE.NO_TF -> {
                binding.layoutNormal.visibility = View.GONE
                binding.layoutNoCloud.visibility = View.GONE
                binding.layoutNotJoin.root.visibility = View.GONE
                binding.layoutNoTf.root.visibility = View.VISIBLE
                binding.layoutNotInLan.root.visibility = View.GONE
                binding.layoutOffline.root.visibility = View.GONE
                binding.imageDownload.visibility = View.GONE
                binding.imageDelete.visibility = View.GONE
            }

            RECORD_UI_MODE.NOT_IN_LAN -> {
                binding.layoutNormal.visibility = View.GONE
                binding.layoutNoCloud.visibility = View.GONE
                binding.layoutNotJoin.root.visibility = View.GONE
                binding.layoutNoTf.root.visibility = View.GONE
                binding.layoutNotInLan.root.visibility = View.VISIBLE
                binding.layoutOffline.root.visibility = View.GONE
                binding.imageDownload.visibility = View.GONE
                binding.imageDelete.visibility = View.GONE
            }

            RECORD_UI_MODE.OFFLINE -> {
                binding.layoutNormal.visibility = View.GONE
                binding.layoutNoCloud.visibility = View.GONE
                binding.layoutNotJoin.root.visibility = View.GONE
                binding.layoutNoTf.root.visibility = View.GONE
                binding.layoutNotInLan.root.visibility = View.GONE
                binding.layoutOffline.root.visibility = View.VISIBLE
                binding.imageDownload.visibility = View.GONE
                binding.imageDelete.visibility = View.GONE
            }

            RECORD_UI_MODE.NORMAL -> {
                binding.layoutNormal.visibility = View.VISIBLE
                binding.layoutNoCloud.visibility = View.GONE
                binding.layoutNotJoin.root.visibility = View.GONE
                binding.layoutNoTf.root.visibility = View.GONE
                binding.layoutNotInLan.root.visibility = View.GONE
                binding.layoutOffline.root.visibility = View.GONE
                // With no records there is nothing to download or delete, so both icons stay
                // hidden.
                if (it.records.isEmpty()) {
                    binding.imageDownload.visibility = View.GONE
                    binding.imageDelete.visibility = View.GONE
                } else {
                    binding.imageDownload.visibility = View.VISIBLE
                    // Delete needs both an unshared camera and the deletable record type. For
                    // example, a shared camera with records shows download but hides delete.
                    binding.imageDelete.isVisible = !viewModel.camera.isShare && viewModel.recordType.value == RecordDataFactory.DELETABLE_TYPE
                }
                // The embedded timeline and the full-screen timeline get the same date and
                // records, so they stay in step.
                binding.timeline.initData(viewModel.date.value, it.records)
                playAreaBinding.timelineFull.initData(viewModel.date.value, it.records)
                binding.heatMap.setData(it.records)
                // An empty list clears the current model and stops the player, so no selection
                // from the previous list stays active.
                if (it.records.isEmpty()){
                    viewModel.setCurrentModel(null)
                    player?.stop()
                }

            }

            else -> {}
        }
        // Runs for every emission. A mode not matched above leaves all visibility as it was, but
        // showSwitch is still called.
        showSwitch()

    }
}
