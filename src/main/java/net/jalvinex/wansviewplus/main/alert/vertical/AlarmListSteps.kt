package net.jalvinex.wansviewplus.main.alert.vertical

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.support.core.bean.AlarmBean

/** Loads the alarms of the day key and emits them once. */
internal suspend fun emitAlarmList(collector: FlowCollector<List<AlarmBean>>, model: AlertDetailVViewModel, key: String) {
    collector.fetchAlarmList(model, key)
}

internal fun alarmListOnStart(model: AlertDetailVViewModel) = showAlarmListLoading(model)

internal fun alarmListOnCompletion(model: AlertDetailVViewModel) = hideAlarmListLoading(model)

/** Saves the alarm's snapshot/video off the main thread. */
internal suspend fun downloadInBackground(alarm: AlarmBean?, context: Context, model: AlertDetailVViewModel) =
    withContext(Dispatchers.IO) { downloadAlarm(alarm, context, model) }

/** Plays or pauses the alert player on the main thread. */
internal suspend fun playAndPauseEffect(isPlay: Boolean, model: AlertDetailVViewModel) =
    withContext(Dispatchers.Main) { playAndPause(isPlay, model) }

/** Label of an alarm type filter ("4030" tamper, "5010" motion, "5012" sound, "5013" both, "6010" visitor call). */
internal fun toFilterTextRes(mode: String): Int = when (mode) {
    "4030" -> R.string.alert_tamper
    "5010", "5013" -> R.string.alert_motion_event
    "5012" -> R.string.set_sound_alert
    "6010" -> R.string.home_visitor_call
    else -> R.string.cloud_ai_type_can_filter
}
