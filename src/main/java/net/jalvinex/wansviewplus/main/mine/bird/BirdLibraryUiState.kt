package net.jalvinex.wansviewplus.main.mine.bird

import net.jalvinex.wansviewplus.support.core.bean.BirdSummary

/** The bird library: one summary per species seen, loading, an error to show and an optional hint. */
data class BirdLibraryUiState(
    val summaries: List<BirdSummary> = emptyList(),
    val loading: Boolean = false,
    val errorMessage: String? = null,
    val hint: String? = null,
) {
    val birds: List<BirdSummary> get() = summaries
    val snackBar: String? get() = errorMessage
}
