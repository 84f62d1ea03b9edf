/*
 * Wraps an alarm callback as a function object; invoking it or calling onAlarmClick passes the
 * alarm to that callback.
 */
package net.jalvinex.wansviewplus.main.alert.vertical

import net.jalvinex.wansviewplus.support.core.bean.AlarmBean

class AlarmClickHandler(private val callback: (AlarmBean) -> Unit) : Function1<AlarmBean, Unit> {
    fun onAlarmClick(alarm: AlarmBean) = callback(alarm)
    override fun invoke(alarm: AlarmBean) {
        onAlarmClick(alarm)
    }
}
