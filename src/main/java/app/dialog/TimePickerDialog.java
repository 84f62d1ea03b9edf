/*
 * Shows a full-width bottom sheet with cyclic hour (0–23) and minute (0–59) wheels, and reports
 * the choice to a TimeSelectedListener as a six-character string. setSelectedTime stores the
 * preselection, onCreate builds the wheels, and onStart positions them, so a time set between
 * shows is applied every time the dialog appears. Every button dismisses the dialog first, and
 * only confirm reports.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.picker.NumericWheelAdapter;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.support.customview.picker.wheelview.WheelView;

public class TimePickerDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private TextView cancelView;
    private TextView confirmView;
    private int selectedHour;
    private int selectedMinute;
    private WheelView hourWheel;
    private WheelView minuteWheel;
    private TimeSelectedListener listener;

    /**
     * Delegates to the two-argument constructor with the FullscreenDialog style; that constructor
     * stores the context, which onCreate casts to Activity.
     */
    public TimePickerDialog(@NonNull Context context) {
        this(context, R.style.FullscreenDialog);
    }


    public TimePickerDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * The values go unchanged to the wheels in onStart. Pass an hour from 0 to 23 and a minute
     * from 0 to 59 to match the adapters.
     */
    public void setSelectedTime(int h,int m){
        this.selectedHour = h;
        this.selectedMinute = m;
    }

    public void setListener(TimeSelectedListener listener){
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (listener == null) return;
        switch (v.getId()) {

            case R.id.tv_cancel:
                break;

            case R.id.tv_confirm:
                // Hour and minute are written as two digits each, with a leading zero for values
                // below 10. For example, hour item 7 and minute item 5 give "07" then "05", and 14
                // and 30 give "14" then "30".
                StringBuilder builder = new StringBuilder();
                if (hourWheel.getCurrentItem() > 9){
                    builder.append(hourWheel.getCurrentItem());
                }else {
                    builder.append(0);
                    builder.append(hourWheel.getCurrentItem());
                }
                if (minuteWheel.getCurrentItem() > 9){
                    builder.append(minuteWheel.getCurrentItem());
                }else {
                    builder.append(0);
                    builder.append(minuteWheel.getCurrentItem());
                }
                // The seconds are always "00", so the earlier examples become "070500" and
                // "143000".
                builder.append("00");
                listener.onTimeSelected(builder.toString());
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pickerview);
        Window window = getWindow();
        window.setWindowAnimations(R.style.picker_view_slide_anim);
        Activity activity = (Activity) (context);
        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        int width = dm.widthPixels;
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = width;
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        window.setAttributes(lp);
        setCanceledOnTouchOutside(true);

        cancelView = (TextView) findViewById(R.id.tv_cancel);
        confirmView = (TextView) findViewById(R.id.tv_confirm);
        hourWheel = (WheelView) findViewById(R.id.hour);
        minuteWheel = (WheelView) findViewById(R.id.min);
        hourWheel.setAdapter(new NumericWheelAdapter(0,23));
        hourWheel.setLineSpacingMultiplier(4);
        hourWheel.setCyclic(true);
        minuteWheel.setAdapter(new NumericWheelAdapter(0,59));
        minuteWheel.setLineSpacingMultiplier(4);
        minuteWheel.setCyclic(true);

        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The stored time is applied on every start, replacing wherever the user left the wheels
        // last time.
        hourWheel.setCurrentItem(selectedHour);
        minuteWheel.setCurrentItem(selectedMinute);
    }

    public interface TimeSelectedListener{
        void onTimeSelected(String time);
    }
}
