/*
 * Provides a month-grid date picker that returns a chosen day to the activity that launched it.
 * launch packs the timezone name, keep days, record date strings, current selection and type into
 * an intent started with request code 10. initView sets up the toolbar, a seven-column grid and
 * the weekday headers. initData then unpacks the extras into a CalendarAdapter, loads the record
 * dates and scrolls to the last item. Clicking a date returns year, month and day as RESULT_OK and
 * closes the activity.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.adapter.CalendarAdapter;

public class CalendarActivity extends BaseTittleActivity {
    private RecyclerView calendarRecycler;
    private CalendarAdapter adapter;
    private LinearLayout weekLayout;
    private List<String> recordDates;
    private int type;
    private String timezoneName;
    private int keepDays;

    @Override
    protected void initData() {
        if (getIntent()!=null){
            // Missing extras default to type 1 and 30 keep days; the date list and calendar may be
            // null if the caller omitted them.
            type = getIntent().getIntExtra("type", 1);
            timezoneName = getIntent().getStringExtra("tzName");
            keepDays = getIntent().getIntExtra("keepDays",30);
            recordDates = getIntent().getStringArrayListExtra("recordDates");
            Calendar calendar = (Calendar) getIntent().getSerializableExtra("currentSelectDate");
            // Uses calendarRecycler, which is assigned in initView, so initView must run before
            // this method.
            adapter = new CalendarAdapter(this,timezoneName,type,keepDays,calendar);
            calendarRecycler.setAdapter(adapter);
            adapter.loadDays(recordDates);
            // Scrolls to the final grid cell after the days are loaded, because the item count is
            // only known then.
            calendarRecycler.scrollToPosition(adapter.getItemCount()-1);
            adapter.setListener(new CalendarAdapter.OnDateClickListener() {
                @Override
                public void onDateClick(int year, int month, int day) {
                    Intent intent = new Intent();
                    intent.putExtra("year",year);
                    intent.putExtra("month",month);
                    intent.putExtra("day",day);
                    // The caller reads year, month and day in onActivityResult under request code
                    // 10.
                    setResult(Activity.RESULT_OK,intent);
                    finish();
                }
            });
        }
    }

    @Override
    protected void initView() {
        getToolbar().setTittle(getResources().getString(R.string.play_calendar_tittle));
        getToolbar().setLeftImg(R.mipmap.ic_back);
        weekLayout = findViewById(R.id.week_layout);
        calendarRecycler = findViewById(R.id.rv_calendar);
        // Seven columns give one column per weekday, lined up with the header row.
        calendarRecycler.setLayoutManager(new GridLayoutManager(this,7));
        if (weekLayout.getChildCount()>0){
            for (int i = 0; i < weekLayout.getChildCount(); i++){
                TextView textView = (TextView) weekLayout.getChildAt(i);
                // Each header child gets the WEEK_DAYS label at the same index, so the header may
                // hold at most as many TextViews as that array has entries.
                textView.setText(TimeUtils.WEEK_DAYS[i]);
            }
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_calendar;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    public static void launch(Activity context,String timezoneName,int keepDays,ArrayList<String> recordDates,Calendar currentSelectDate,int type){
        Intent intent = new Intent(context,CalendarActivity.class);
        intent.putExtra("type",type);
        intent.putExtra("tzName",timezoneName);
        intent.putExtra("keepDays",keepDays);
        intent.putStringArrayListExtra("recordDates", recordDates);
        intent.putExtra("currentSelectDate",currentSelectDate);
        context.startActivityForResult(intent, 10);
    }
}
