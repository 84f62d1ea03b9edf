/*
 * A flow that turns each list from the source into timeline models by collecting the source
 * through a new TimelineRecordCollector, which takes its split settings from the model.
 */
package net.jalvinex.wansviewplus.main.device.replay

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import net.jalvinex.wansviewplus.support.core.bean.GroupListBean
import net.jalvinex.wansviewplus.support.customview.timeline.TimelineModel

internal class TimelineRecordFlow(
    private val source: Flow<List<GroupListBean.GroupInfo>>,
    private val model: AIReplayViewModel
) : Flow<ArrayList<TimelineModel>> {

    override suspend fun collect(collector: FlowCollector<ArrayList<TimelineModel>>) {
        source.collect(TimelineRecordCollector(collector, model))
    }
}
