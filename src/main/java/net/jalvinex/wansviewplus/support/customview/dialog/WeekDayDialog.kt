package net.jalvinex.wansviewplus.support.customview.dialog

import android.content.Context
import app.dialog.WeekdayDialog

/** Picks repeat days (1..7); the listener gets the chosen days. */
class WeekDayDialog(context: Context, selectedDays: List<Int>?) : WeekdayDialog(context, ArrayList(selectedDays.orEmpty())) {
    fun setOnWeekDaysSelectedListener(listener: (List<Int>?) -> Unit) = setListener { listener(it) }
}
