package net.jalvinex.wansviewplus.support.customview.dialog

import android.content.Context

/** The hour/minute wheel dialog; the listener gets the time as "HHmm". */
class TimePickerDialog(context: Context) : app.dialog.TimePickerDialog(context) {
    fun setTime(hour: Int, minute: Int) = setSelectedTime(hour, minute)

    fun setOnTimeSetListener(listener: (String) -> Unit) = setListener { listener(it) }
}
