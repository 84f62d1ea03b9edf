/*
 * Receives the bird summary request result and copies it into the view model state, clearing the
 * loading flag on success and on failure.
 */
package net.jalvinex.wansviewplus.main.mine.bird

import kotlinx.coroutines.flow.update
import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.core.bean.BirdSummaryBean

class SummaryLoadCallback(val model: BirdLibraryViewModel) : ApiCallback<BirdSummaryBean>{
    override fun onSuccess(birdSummaryBean: BirdSummaryBean?) {
        model._uiState.update {
            // A null bean or a null summaries list becomes an empty list.
            it.copy(summaries = birdSummaryBean?.summaries ?: emptyList() ,loading = false)
        }
    }

    override fun onFail(code: Int, msg: String?) {
        model._uiState.update {
            // Only loading and errorMessage change; any earlier summaries stay in place.
            it.copy(loading = false, errorMessage = msg)
        }
    }
}
