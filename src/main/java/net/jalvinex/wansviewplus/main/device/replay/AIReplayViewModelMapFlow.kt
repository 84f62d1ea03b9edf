/*
 * Presents an upstream Number flow as a Flow<Int>, and each collect wraps the collector in a new
 * AIReplayViewModelMapCollector.
 */
package net.jalvinex.wansviewplus.main.device.replay

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AIReplayViewModelMapFlow constructor(
    private val upstream: Flow<Number>,
    private val viewModel: AIReplayViewModel
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.collect(
            AIReplayViewModelMapCollector(
                collector,
                viewModel
            )
        )
    }
}
