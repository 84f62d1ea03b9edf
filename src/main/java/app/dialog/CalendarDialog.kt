/*
 * Shows a month calendar grid as a panel filling the right half of the screen, and reports the
 * tapped day. setData must be called before the first show, because onCreate reads those fields
 * once to build the CalendarAdapter. Later setData calls never reach an adapter that already
 * exists. A tapped day goes to the date listener and then the dialog dismisses. updateSelectedDate
 * moves the highlight on the existing adapter and shows the dialog again.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.databinding.DialogCalendarBinding
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.adapter.CalendarAdapter
import app.util.TimeUtils
import java.util.Calendar

class CalendarDialog @JvmOverloads constructor(context: Context, themeResId: Int = R.style.FullscreenDialog) : Dialog(context, themeResId) {
    private lateinit var binding: DialogCalendarBinding

    private var timeZoneName: String? = null
    private var selectedDate: Calendar? = null
    private var markedDays: List<String>? = null
    private var adapter: CalendarAdapter? = null
    /**
     * Receives year, month and day exactly as CalendarAdapter passes them to onDateClicked.
     */
    private var dateListener: ((Int, Int, Int) -> Unit)? = null
    /**
     * Month and year stay 0 until setData runs.
     */
    private var month = 0
    private var year = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogCalendarBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Seven columns give one column per weekday, matching the header row filled just below.
        binding.calendarList.layoutManager = GridLayoutManager(context, 7)
        // weekLayout must hold only TextViews, and no more of them than TimeUtils.WEEK_DAYS has
        // entries; WEEK_DAYS is Sunday first, as the grid's columns are.
        for (i in 0 until binding.weekLayout.childCount) {
            val textView = binding.weekLayout.getChildAt(i) as TextView
            textView.setText(TimeUtils.WEEK_DAYS[i])
        }

        // The adapter is built only when onCreate runs, from whatever setData stored. Fields left
        // unset reach it as null or 0.
        val calendarAdapter = CalendarAdapter(context, timeZoneName, year, month, selectedDate)
        adapter = calendarAdapter
        binding.calendarList.adapter = calendarAdapter
        calendarAdapter.setListener { year, month, day -> onDateClicked(year, month, day) }
        // markedDays may be null, and it is passed on unchanged.
        calendarAdapter.loadDays(markedDays)
        // Scrolls to the last item so the end of the list is in view when the panel opens.
        binding.calendarList.scrollToPosition(calendarAdapter.itemCount-1)

        window?.let {
            val width: Int;
            val height: Int;
            it.setWindowAnimations(R.style.RightInOutAnim)

            val metrics = DisplayMetrics()
            window?.windowManager?.defaultDisplay?.getMetrics(metrics)
            width = metrics.widthPixels
            height = metrics.heightPixels
            val lp = it.attributes
            // On a 1080 by 1920 display the panel is 540 wide and 1920 tall, anchored to the right
            // edge by Gravity.END.
            lp.width = width / 2
            lp.height = height
            lp.gravity = Gravity.END
            it.attributes = lp
        }

        // A touch outside cancels the dialog without calling the date listener.
        setCanceledOnTouchOutside(true)
    }

    private fun onDateClicked(year: Int, month: Int, day: Int) {
        dateListener?.invoke(year, month, day)
        dismiss()
    }

    fun setOnDateSelectedListener(dateListener: ((Int, Int, Int) -> Unit)?) {
        this.dateListener = dateListener
    }

    fun setData(tzName: String, month: Int, days: List<String>?, currentSelectDate: Calendar, year: Int) {
        this.timeZoneName = tzName
        this.month = month
        this.markedDays = days
        this.selectedDate = currentSelectDate
        this.year = year
    }

    /**
     * Before the first show the adapter is null, so only show() runs and the date given to setData
     * is used instead.
     */
    fun updateSelectedDate(currentSelectDate: Calendar) {
        adapter?.setSelectedDate(currentSelectDate)
        show()
    }
}
