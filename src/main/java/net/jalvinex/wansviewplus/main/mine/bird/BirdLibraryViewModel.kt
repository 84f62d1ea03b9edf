/*
 * Holds the bird library screen state as a StateFlow. On creation it sets loading to true, then
 * requests bird summaries with a SummaryLoadCallback that writes the result back into _uiState.
 */
package net.jalvinex.wansviewplus.main.mine.bird

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.core.api.ActionReporter

class BirdLibraryViewModel : ViewModel() {
    /**
     * Mutable source that SummaryLoadCallback writes to; observers read the read-only uiState
     * view.
     */
    internal val _uiState = MutableStateFlow(BirdLibraryUiState())
    val uiState: StateFlow<BirdLibraryUiState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            _uiState.update {
                it.copy(loading = true)
            }
            ActionReporter(MainApplication.getApplication()).fetchBirdSummary(SummaryLoadCallback(this@BirdLibraryViewModel))
        }
    }


}
