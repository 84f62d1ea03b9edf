package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.baby

import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.core.bean.Timings

/**
 * A timing conflicts when another enabled timing of the same list (type 0: night lamp, else
 * feeding) runs at the same moment: same one-off time, or same start time on a shared weekday.
 */
object TimingConflictChecker {
    fun hasConflict(type: Int, deviceId: String?, timing: Timings): Boolean {
        val camera = MainApplication.getApplication().deviceCache[deviceId] ?: return false
        val timings = (if (type == 0) camera.nightlightConfig?.timings else camera.babyFeedConfig?.timings) ?: return false
        return timings.any { other ->
            other.no != timing.no && other.enable == 1 && other.type == timing.type && when (timing.type) {
                "once" -> other.onceTimestamp == timing.onceTimestamp
                else -> other.startTime == timing.startTime &&
                    other.getRepeatWeekList().any { it in timing.getRepeatWeekList() }
            }
        }
    }
}
