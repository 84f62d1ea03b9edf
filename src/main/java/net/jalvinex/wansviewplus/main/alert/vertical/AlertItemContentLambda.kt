/*
 * Draws one row of a lazy alert list. It takes the item at the given index, marks it selected when
 * it matches the current alarm, and hands it to AlarmItem with its two click handlers.
 */
package net.jalvinex.wansviewplus.main.alert.vertical

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import net.jalvinex.wansviewplus.support.core.bean.AlarmBean

class AlertItemContentLambda(
    private val items: List<Any?>,
    private val currentAlarm: AlarmBean?,
    private val isVideo: Boolean,
    private val onAlarmClick: (AlarmBean) -> Unit,
    private val onAlarmMoreClick: (AlarmBean) -> Unit
) : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The cast throws if the item at this index is anything other than an AlarmBean.
        val alarm = items[index] as AlarmBean
        // An item is selected when its timestamp matches the current alarm's.
        val isSelected = alarm.cts == currentAlarm?.cts
        // Each remember is keyed on its callback, so a handler is kept until that callback
        // instance changes.
        AlarmItem(
            isSelected,
            isVideo,
            alarm,
            remember(onAlarmClick) { AlarmClickHandler(onAlarmClick) },
            remember(onAlarmMoreClick) { AlarmMoreClickHandler(onAlarmMoreClick) }
        )
    }
}
