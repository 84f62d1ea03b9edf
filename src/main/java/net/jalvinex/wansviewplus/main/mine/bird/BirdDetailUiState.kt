package net.jalvinex.wansviewplus.main.mine.bird

import net.jalvinex.wansviewplus.support.core.bean.BirdRecordsBean

/** A bird's records screen: its records, loading, and a message to show once. */
data class BirdDetailUiState(
    val records: BirdRecordsBean? = null,
    val isLoading: Boolean = false,
    val message: String? = null,
) {
    val recordsBean: BirdRecordsBean? get() = records
    val loading: Boolean get() = isLoading
}
