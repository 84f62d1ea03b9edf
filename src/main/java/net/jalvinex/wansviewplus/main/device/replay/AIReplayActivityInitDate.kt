/*
 * Formats each date the view model emits and shows it in both date labels.
 */
package net.jalvinex.wansviewplus.main.device.replay

import kotlinx.coroutines.flow.collectLatest
import net.jalvinex.wansviewplus.support.utils.DateTextUtils

suspend fun AIReplayActivity.observeDate() {
    viewModel.date.collectLatest {
        binding.textDate.text = DateTextUtils.toDisplayDate(it)
        playAreaBinding.textDate.text = DateTextUtils.toDisplayDate(it)
    }
}
