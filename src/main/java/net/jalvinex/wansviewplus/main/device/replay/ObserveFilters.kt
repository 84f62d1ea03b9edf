/*
 * Reflects whether any replay filters are active by recoloring the filter icon and label and
 * swapping the label text. It collects the view model's filters for as long as the calling
 * coroutine runs.
 */
package net.jalvinex.wansviewplus.main.device.replay

import androidx.core.content.ContextCompat
import ext.tint
import kotlinx.coroutines.flow.collectLatest
import net.jalvinex.wansviewplus.R

suspend fun AIReplayActivity.observeFilters() {
    viewModel.filters.collectLatest {
        // An empty filter collection means nothing is filtered, so the icon and text go gray; any
        // entry switches them to the primary color.
        if (it.isEmpty()) {
            binding.imageFilter.tint(ContextCompat.getColor(this, R.color.gray_second))
            binding.textFilter.text = ContextCompat.getString(this, R.string.cloud_ai_type_can_filter)
            binding.textFilter.setTextColor(ContextCompat.getColor(this, R.color.gray_second))
        } else {
            binding.imageFilter.tint(ContextCompat.getColor(this, R.color.colorPrimary))
            binding.textFilter.text = ContextCompat.getString(this, R.string.cloud_ai_type_filtered)
            binding.textFilter.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
        }
    }
}
