package net.jalvinex.wansviewplus.support.customview.timeline

/** Told when the user picks a moment on the heat map. */
fun interface HeatMapListener {
    fun onTimeChange(timestamp: Long)
}
