/*
 * Lets the user tick any of days 1 to 7 in a full-width sheet at the bottom of the screen and
 * hands the ticked days to a WeekdayListener on confirm. The seven checkboxes hold the visible
 * state, and selectedSet mirrors them through onCheckedChanged. onClick turns row taps into box
 * toggles and handles cancel and confirm. The constructor's days seed both the set and the initial
 * ticks. Nothing resets on show, so ticks made before Cancel, Back or an outside tap stay in the
 * boxes and the set if the same instance is shown again.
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
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.jalvinex.tscloud.R;

//工作日
public class WeekdayDialog extends Dialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Cast to Activity in onCreate to read the screen width, so it must be an Activity.
     */
    private Context context;
    private TextView cancelText;
    private TextView confirmText;

    private LinearLayout row1;
    private LinearLayout row2;
    private LinearLayout row3;
    private LinearLayout row4;
    private LinearLayout row5;
    private LinearLayout row6;
    private LinearLayout row7;
    private AppCompatCheckBox checkBox1;
    private AppCompatCheckBox checkBox2;
    private AppCompatCheckBox checkBox3;
    private AppCompatCheckBox checkBox4;
    private AppCompatCheckBox checkBox5;
    private AppCompatCheckBox checkBox6;
    private AppCompatCheckBox checkBox7;
    /**
     * Optional. When it is null, Confirm only dismisses.
     */
    private WeekdayListener listener;

    public interface WeekdayListener {
        void onSelected(List<Integer> selectedDays);
    }

    public void setListener(WeekdayListener listener) {
        this.listener = listener;
    }

    /**
     * Filled in onCreate in day order; index i holds day i + 1.
     */
    private List<AppCompatCheckBox> checkBoxes;
    /**
     * Days passed in, read by onCreate to tick the boxes. It must be non-null because of the
     * HashSet copy in the constructor.
     */
    private List<Integer> selectedDays;
    private Set<Integer> selectedSet;

    public WeekdayDialog(@NonNull Context context, List<Integer> selectedDays) {
        this(context, R.style.FullscreenDialog, selectedDays);
    }

    public WeekdayDialog(@NonNull Context context, int themeResId,List<Integer> selectedDays) {
        super(context, themeResId);
        this.context = context;
        this.selectedDays = selectedDays;
        checkBoxes = new ArrayList<>();
        // Seeding the set here makes it match the boxes, since onCreate ticks them before change
        // listeners exist.
        selectedSet = new HashSet<>(selectedDays);

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each box id maps to its day number, and any other id falls through both switches with no
        // change. Ticking adds and unticking removes. A repeated add or a remove of an absent day
        // leaves the HashSet as it is.
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.cb_1:
                    selectedSet.add(1);
                    break;
                case R.id.cb_2:
                    selectedSet.add(2);
                    break;
                case R.id.cb_3:
                    selectedSet.add(3);
                    break;
                case R.id.cb_4:
                    selectedSet.add(4);
                    break;
                case R.id.cb_5:
                    selectedSet.add(5);
                    break;
                case R.id.cb_6:
                    selectedSet.add(6);
                    break;
                case R.id.cb_7:
                    selectedSet.add(7);
                    break;
            }
        } else {
            switch (buttonView.getId()) {
                case R.id.cb_1:
                    selectedSet.remove(1);
                    break;
                case R.id.cb_2:
                    selectedSet.remove(2);
                    break;
                case R.id.cb_3:
                    selectedSet.remove(3);
                    break;
                case R.id.cb_4:
                    selectedSet.remove(4);
                    break;
                case R.id.cb_5:
                    selectedSet.remove(5);
                    break;
                case R.id.cb_6:
                    selectedSet.remove(6);
                    break;
                case R.id.cb_7:
                    selectedSet.remove(7);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel only dismisses. Confirm dismisses, then delivers the current set. Its list order
        // follows HashSet iteration, not the order of ticking.
        if (id == R.id.tv_cancel) {
            this.dismiss();
        } else if (id == R.id.tv_confirm) {
            this.dismiss();
            if (listener == null) {
                return;
            }
            // The listener gets its own copy. Example: with days 1 and 3 ticked, it receives a
            // list holding 1 and 3. With nothing ticked, it receives an empty list.
            selectedDays = new ArrayList<>(selectedSet);
            listener.onSelected(new ArrayList<>(selectedSet));

        } else if (id == R.id.ll_1) {
            // A row tap only toggles its box, and the box's change callback then updates
            // selectedSet; onClick itself never touches the set.
            checkBox1.setChecked(!checkBox1.isChecked());
        } else if (id == R.id.ll_2) {
            checkBox2.setChecked(!checkBox2.isChecked());
        } else if (id == R.id.ll_3) {
            checkBox3.setChecked(!checkBox3.isChecked());
        } else if (id == R.id.ll_4) {
            checkBox4.setChecked(!checkBox4.isChecked());
        } else if (id == R.id.ll_5) {
            checkBox5.setChecked(!checkBox5.isChecked());
        } else if (id == R.id.ll_6) {
            checkBox6.setChecked(!checkBox6.isChecked());
        } else if (id == R.id.ll_7) {
            checkBox7.setChecked(!checkBox7.isChecked());
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_weekday);
        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
        WindowManager m = ((Activity) context).getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        DisplayMetrics metrics = new DisplayMetrics();
        d.getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        WindowManager.LayoutParams p = dialogWindow.getAttributes();  //获取对话框当前的参数值
        p.width = screenWidth;
        p.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        dialogWindow.setAttributes(p);
        // An outside tap dismisses without calling the listener, and the ticks stay.
        this.setCanceledOnTouchOutside(true);

        cancelText = (TextView) findViewById(R.id.tv_cancel);
        confirmText = (TextView) findViewById(R.id.tv_confirm);
        row1 = (LinearLayout) findViewById(R.id.ll_1);
        row2 = (LinearLayout) findViewById(R.id.ll_2);
        row3 = (LinearLayout) findViewById(R.id.ll_3);
        row4 = (LinearLayout) findViewById(R.id.ll_4);
        row5 = (LinearLayout) findViewById(R.id.ll_5);
        row6 = (LinearLayout) findViewById(R.id.ll_6);
        row7 = (LinearLayout) findViewById(R.id.ll_7);
        checkBox1 = (AppCompatCheckBox) findViewById(R.id.cb_1);
        checkBox2 = (AppCompatCheckBox) findViewById(R.id.cb_2);
        checkBox3 = (AppCompatCheckBox) findViewById(R.id.cb_3);
        checkBox4 = (AppCompatCheckBox) findViewById(R.id.cb_4);
        checkBox5 = (AppCompatCheckBox) findViewById(R.id.cb_5);
        checkBox6 = (AppCompatCheckBox) findViewById(R.id.cb_6);
        checkBox7 = (AppCompatCheckBox) findViewById(R.id.cb_7);

        checkBoxes.add(checkBox1);
        checkBoxes.add(checkBox2);
        checkBoxes.add(checkBox3);
        checkBoxes.add(checkBox4);
        checkBoxes.add(checkBox5);
        checkBoxes.add(checkBox6);
        checkBoxes.add(checkBox7);

        for (Integer selectedDay : selectedDays) {
            // Each day must be 1 to 7: day 1 ticks index 0, and 0 or 8 throw
            // IndexOutOfBoundsException. A null element throws on unboxing.
            checkBoxes.get(selectedDay-1).setChecked(true);
        }

        cancelText.setOnClickListener(this);
        confirmText.setOnClickListener(this);
        row1.setOnClickListener(this);
        row2.setOnClickListener(this);
        row3.setOnClickListener(this);
        row4.setOnClickListener(this);
        row5.setOnClickListener(this);
        row6.setOnClickListener(this);
        row7.setOnClickListener(this);
        // Change listeners are attached last, so the seeding ticks above fire no callbacks.
        checkBox1.setOnCheckedChangeListener(this);
        checkBox2.setOnCheckedChangeListener(this);
        checkBox3.setOnCheckedChangeListener(this);
        checkBox4.setOnCheckedChangeListener(this);
        checkBox5.setOnCheckedChangeListener(this);
        checkBox6.setOnCheckedChangeListener(this);
        checkBox7.setOnCheckedChangeListener(this);

    }
}
