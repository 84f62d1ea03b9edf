/*
 * Re-fetches the mixed group list each time trigger emits.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.live

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import net.jalvinex.wansviewplus.support.core.bean.GroupListBean

@OptIn(ExperimentalCoroutinesApi::class)
fun LiveVerticalViewModel.recordListFlow(trigger: Flow<Int>): Flow<ArrayList<GroupListBean.GroupInfo>> =
    trigger.flatMapLatest {
        flow {
            val list = getMixedData()
            emit(list)
        }
    }
