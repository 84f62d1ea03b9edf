package net.jalvinex.wansviewplus.main.mine.security

import kotlinx.coroutines.flow.FlowCollector

/**
 * No-op FlowCollector that does nothing
 */
private object NoOpIntCollector : FlowCollector<Int> {
    /**
     * Every value is dropped; collecting with this only runs the upstream flow.
     */
    override suspend fun emit(value: Int) { /* No-op implementation - does nothing with the value */
    }
}
