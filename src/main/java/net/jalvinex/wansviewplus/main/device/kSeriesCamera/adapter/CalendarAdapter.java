/*
 * Builds the flat cell list for a month-by-month calendar grid and binds those cells in a
 * RecyclerView. loadDays adds months from the oldest to the current one, each as blank cells, a
 * month title and one data cell per day, and marks days that appear in a list of yyyyMMdd strings
 * as having a record. At bind time each day is compared with today and the range start, both taken
 * from the clock in timeZoneId. Only days from the range start through today get a click handler,
 * which reports the date to OnDateClickListener. setSelectedDate swaps the highlighted date and
 * redraws all cells.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.support.core.bean.CalendarDayBean;
import net.jalvinex.wansviewplus.support.customview.CalendarItemView;

public class CalendarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<CalendarDayBean> days;
    private LayoutInflater inflater;
    private int monthCount;
    private Calendar selectedDate;
    private Context context;
    private OnDateClickListener listener;
    private String timeZoneId;
    private int currentYear;
    private int currentMonth;
    private int currentDay;
    /**
     * Number of days, today included, that stay clickable; it also sets how far back loadDays
     * builds months.
     */
    private int dayRange = 30;

    /**
     * Any dayDayRangeModel other than 0 ignores dayRange and uses 2000 days, so loadDays builds
     * about 66 months. Today's year, month and day are read once here, so an adapter kept past
     * midnight still treats its construction date as today.
     */
    public CalendarAdapter(Context context, String timeZoneId, int dayDayRangeModel, int dayRange, Calendar selectedDate) {
        if (dayDayRangeModel == 0) {
            this.dayRange = dayRange;
        } else {
            this.dayRange = 2000;
        }
        this.context = context;
        this.timeZoneId = timeZoneId;
        this.selectedDate = selectedDate;
        inflater = LayoutInflater.from(context);
        days = new ArrayList<>();
        Calendar current = Calendar.getInstance(TimeZone.getTimeZone(timeZoneId));
        currentYear = current.get(Calendar.YEAR);
        currentMonth = current.get(Calendar.MONTH);
        currentDay = current.get(Calendar.DATE);
    }

    private boolean isSelected(int year, int month, int day) {
        return year == selectedDate.get(Calendar.YEAR) && month == selectedDate.get(Calendar.MONTH) && day == selectedDate.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Only days later in the current month count; loadDays builds no month after the current one.
     */
    private boolean isAfterToday(int year, int month, int day) {
        return year == currentYear && month == currentMonth && currentDay < day;
    }

    /**
     * With dayRange 7 and today the 20th, day 13 gives 13 + 6 = 19 < 20, so the 13th and earlier
     * are out of range. Days in earlier months are compared against the same first in-range date.
     */
    private boolean isOutOfRange(int year, int month, int day) {
        Calendar start = Calendar.getInstance(TimeZone.getTimeZone(timeZoneId));
        // clear() drops the time fields, so both dates sit at midnight and before() compares whole
        // days only.
        start.clear();
        start.set(currentYear, currentMonth, currentDay);
        start.add(Calendar.DATE, -(dayRange - 1));
        Calendar date = Calendar.getInstance(TimeZone.getTimeZone(timeZoneId));
        date.clear();
        date.set(year, month, day);
        return date.before(start);
    }

    private boolean isToday(int year, int month, int day) {
        return year == currentYear && month == currentMonth && currentDay == day;
    }

    public void setSelectedDate(Calendar selectedDate) {
        this.selectedDate = selectedDate;
        notifyDataSetChanged();
    }

    /**
     * Appends cells to days; it neither clears the list nor notifies observers.
     */
    public void loadDays(List<String> strDates) {
        // init date
        Calendar todayCalendar = Calendar.getInstance(TimeZone.getTimeZone(timeZoneId));
        Calendar thrityCalendar = Calendar.getInstance(TimeZone.getTimeZone(timeZoneId));
        thrityCalendar.add(Calendar.DATE, -dayRange);

        // Counts the months between today and dayRange days ago. Example: today 5 January 2024
        // with dayRange 30 gives 6 December 2023, so 0 - 11 + 12 * 1 = 1, and with the next line
        // two months are built.
        monthCount = Math.abs(todayCalendar.get(Calendar.MONTH) - (thrityCalendar.get(Calendar.MONTH)) + 12 * (todayCalendar.get(Calendar.YEAR) - thrityCalendar.get(Calendar.YEAR)));
        monthCount = monthCount + 1; // both the first and the last month are included
        int getWeekAgainst;
        // i counts down, so the oldest month is added first and the current month last.
        for (int i = monthCount - 1; i >= 0; i--) {
            Calendar currentMonth = Calendar.getInstance(TimeZone.getTimeZone(timeZoneId));
            // Moving to the 1st before shifting months keeps the day valid and makes the
            // DAY_OF_WEEK read below belong to the 1st.
            currentMonth.set(Calendar.DAY_OF_MONTH, 1);
            currentMonth.add(Calendar.MONTH, -i);

            getWeekAgainst = currentMonth.get(Calendar.DAY_OF_WEEK);
            // In seven-column rows closed off by the previous month, DAY_OF_WEEK - 1 blanks
            // (Sunday is 1) put the title, and seven cells later day 1, in the column of the 1st's
            // weekday. Example: a month starting Wednesday (4) gets 3 blanks, the title in column
            // 3, six blanks, then day 1 in column 3 of the next row.
            for (int j = 0; j < getWeekAgainst - 1; j++) {
                days.add(CalendarDayBean.getEmpty());
            }

            // tittle
            days.add(CalendarDayBean.getTittle(currentMonth.get(Calendar.YEAR), currentMonth.get(Calendar.MONTH), 1));

            // fill the rest of the title row
            for (int k = 0; k < 6; k++) {
                days.add(CalendarDayBean.getEmpty());
            }
            // day
            for (int i1 = 0; i1 < currentMonth.getActualMaximum(Calendar.DATE); i1++) {
                currentMonth.set(Calendar.DATE, i1 + 1);
                CalendarDayBean declaredDataBean = CalendarDayBean.getData(currentMonth.get(Calendar.YEAR), currentMonth.get(Calendar.MONTH), i1 + 1, false);
                try {
                    // Each string is read as yyyyMMdd with a 1-based month, hence month - 1
                    // against Calendar.MONTH; any match marks the day as having a record.
                    for (String strDate : strDates) {
                        int year = Integer.parseInt(strDate.substring(0, 4));
                        int month = Integer.parseInt(strDate.substring(4, 6));
                        int day = Integer.parseInt(strDate.substring(6, 8));
                        if (year == currentMonth.get(Calendar.YEAR) && month - 1 == currentMonth.get(Calendar.MONTH) && day == currentMonth.get(Calendar.DATE)) {
                            declaredDataBean = CalendarDayBean.getData(currentMonth.get(Calendar.YEAR), currentMonth.get(Calendar.MONTH), i1 + 1, true);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A string that is too short or not numeric throws. The day is then reset to
                    // no record even if an earlier string matched, and the remaining strings are
                    // not checked for it.
                    declaredDataBean = CalendarDayBean.getData(currentMonth.get(Calendar.YEAR), currentMonth.get(Calendar.MONTH), i1 + 1, false);
                }
                days.add(declaredDataBean);
            }

            // currentMonth now sits on the last day, so 7 - DAY_OF_WEEK blanks finish its row. A
            // month ending on Saturday (7) adds none; one ending on Thursday (5) adds two.
            getWeekAgainst = currentMonth.get(Calendar.DAY_OF_WEEK);
            for (int i2 = 0; i2 < 7 - getWeekAgainst; i2++) {
                days.add(CalendarDayBean.getEmpty());
            }
        }
    }

    @Override
    public int getItemCount() {
        return days == null ? 0 : days.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (days != null)
            return days.get(position).getType();
        return super.getItemViewType(position);
    }

    public void setListener(OnDateClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        final CalendarDayBean dayBean = days.get(holder.getAdapterPosition());
        // Blank cells keep their layout as inflated and get no binding.
        if (dayBean.getType() == CalendarDayBean.TYPE_EMPTY) return;
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(timeZoneId));
        // For a title cell the day is 1, so calendar only supplies the month index into
        // TimeUtils.MONTHS.
        calendar.set(dayBean.getYear(), dayBean.getMonth(), dayBean.getDay());
        if (dayBean.getType() == CalendarDayBean.TYPE_TITTLE) {
            ((TitleViewHolder) holder).dateView.setText(TimeUtils.MONTHS[calendar.get(Calendar.MONTH)]);
        } else if (dayBean.getType() == CalendarDayBean.TYPE_DATA) {
            // In the bind call, DAY_OF_WEEK values 1 and 7 are Sunday and Saturday and make up the
            // weekend flag.
            int year = dayBean.getYear();
            int month = dayBean.getMonth();
            int day = dayBean.getDay();
            ((DataViewHolder) holder).calendarView.bind(String.valueOf(dayBean.getDay()), isAfterToday(year, month, day), isOutOfRange(year, month, day),
                    isToday(year, month, day), (calendar.get(Calendar.DAY_OF_WEEK) == 1 || calendar.get(Calendar.DAY_OF_WEEK) == 7), dayBean.isHasRecord(), isSelected(year, month, day));
            // Only days from the range start through today are clickable. The others clear the
            // listener, so a recycled view does not keep one from an earlier day.
            if (!isAfterToday(year, month, day) && !isOutOfRange(year, month, day))
                ((DataViewHolder) holder).calendarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // month is the 0-based Calendar month.
                        if (listener != null) listener.onDateClick(dayBean.getYear(), dayBean.getMonth(), dayBean.getDay());
                    }
                });
            else
                ((DataViewHolder) holder).calendarView.setOnClickListener(null);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Blank cells reuse the title layout; they differ only in never having text set.
        if (viewType == CalendarDayBean.TYPE_TITTLE || viewType == CalendarDayBean.TYPE_EMPTY) {
            View holder = inflater.inflate(R.layout.item_calendar_tittle, parent, false);
            return new TitleViewHolder(holder);
        } else if (viewType == CalendarDayBean.TYPE_DATA) {
            View holder = inflater.inflate(R.layout.item_calendar_data, parent, false);
            return new DataViewHolder(holder);
        } else {
            return new TitleViewHolder(null);
        }
    }

    private class TitleViewHolder extends RecyclerView.ViewHolder {
        private TextView dateView;

        private TitleViewHolder(View itemView) {
            super(itemView);
            dateView = (TextView) itemView.findViewById(R.id.tv_date);
        }
    }

    private class DataViewHolder extends RecyclerView.ViewHolder {
        private CalendarItemView calendarView;

        private DataViewHolder(View itemView) {
            super(itemView);
            calendarView = (CalendarItemView) itemView.findViewById(R.id.calendar);
        }
    }

    /**
     * Receives the tapped date with a 0-based month, as Calendar uses.
     */
    public interface OnDateClickListener {
        void onDateClick(int year, int month, int day);
    }
}
