/*
 * Each expand call builds a new grid of day cells in a popup, and collapse dismisses it. Days are
 * "yyyy-MM-dd" strings from TimeUtils, in the zone given to the constructor. The marked list and
 * the selected string are compared against those strings to style each cell.
 */
package picker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.util.TimeUtils;

/**
 * A drop-down of the last 35 days (in the given zone) below an anchor view. Days with records
 * (setDates) are bold; the selected day is highlighted; picking a day reports "yyyy-MM-dd".
 */
public class DatePicker {

    public interface OnCollapseListener {
        void onCollapse();
    }

    public interface OnDateSelectedListener {
        void onDateSelected(String date);
    }

    private static final int DAYS = 35;
    private final Context context;
    private final Object tz;
    private String selected;
    private final List<String> marked = new ArrayList<>();
    private OnCollapseListener collapseListener;
    private OnDateSelectedListener selectedListener;
    private PopupWindow popup;

    public DatePicker(Context context, String selected, Object tz) {
        this.context = context;
        this.selected = selected;
        this.tz = tz;
    }

    public void setOnCollapseListener(OnCollapseListener l) { collapseListener = l; }
    public void setOnDateSelectedListener(OnDateSelectedListener l) { selectedListener = l; }

    public void setDates(List<String> dates) {
        marked.clear();
        if (dates != null) for (String d : dates) marked.add(TimeUtils.toDateString(d));
    }

    public void select(String date) { selected = date; }

    public void expand(View anchor) {
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(7);
        grid.setBackgroundColor(Color.WHITE);
        long today = TimeUtils.getDayStart(System.currentTimeMillis(), tz);
        // Seven columns fill the anchor's width: a 700 px anchor gives 100 px cells. Before layout
        // the width is 0, so the cells wrap their content.
        int cell = anchor.getWidth() > 0 ? anchor.getWidth() / 7 : ViewGroup.LayoutParams.WRAP_CONTENT;
        // The oldest day comes first. With i from 34 down to 0, the first cell is 34 days before
        // today and the last is today: 35 cells in 5 rows of 7.
        for (int i = DAYS - 1; i >= 0; i--) {
            String date = TimeUtils.formatDate(today - i * 86_400_000L, tz);
            TextView day = new TextView(context);
            // Keeps only the two-digit day after "yyyy-MM-".
            day.setText(date.substring(8));
            day.setGravity(Gravity.CENTER);
            day.setPadding(0, 24, 0, 24);
            day.setWidth(cell);
            // Marked entries and the cell's date both pass through toDateString, so they compare
            // in the same form.
            if (marked.contains(TimeUtils.toDateString(date))) day.setTypeface(Typeface.DEFAULT_BOLD);
            if (date.equals(selected)) day.setBackgroundColor(0x332196F3);
            // A tap reports the date and then collapses the popup. The dismiss listener then calls
            // onCollapse, which runs after onDateSelected.
            day.setOnClickListener(v -> {
                selected = date;
                if (selectedListener != null) selectedListener.onDateSelected(date);
                collapse();
            });
            grid.addView(day);
        }
        // A focusable popup is dismissed by a touch outside it, which also runs the collapse
        // listener.
        popup = new PopupWindow(grid, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popup.setOnDismissListener(() -> {
            if (collapseListener != null) collapseListener.onCollapse();
        });
        popup.showAsDropDown(anchor);
    }

    public void collapse() {
        if (popup != null) popup.dismiss();
        // Clearing the reference makes a second collapse call do nothing.
        popup = null;
    }
}
