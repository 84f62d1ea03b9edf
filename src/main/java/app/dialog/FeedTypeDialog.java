/*
 * Lets the user pick a feeding schedule, either any mix of days 1 to 7 or a single once option, in
 * a full-width sheet at the bottom of the screen, and hands the result to a FeedTypeListener. The
 * checkboxes hold the visible state, and selectedSet mirrors them through onCheckedChanged.
 * selectedDays holds the last confirmed days, which onStart restores on each show. onClick turns
 * row taps into box toggles and keeps once and the days apart. Once goes out as an empty list, and
 * an empty list comes back in as once ticked.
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

//投喂周期
public class FeedTypeDialog extends Dialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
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
    private LinearLayout onceRow;
    private AppCompatCheckBox checkBox1;
    private AppCompatCheckBox checkBox2;
    private AppCompatCheckBox checkBox3;
    private AppCompatCheckBox checkBox4;
    private AppCompatCheckBox checkBox5;
    private AppCompatCheckBox checkBox6;
    private AppCompatCheckBox checkBox7;
    private AppCompatCheckBox onceCheckBox;
    /**
     * Optional. When it is null, Confirm only dismisses and selectedDays keeps its old value.
     */
    private FeedTypeListener listener;

    public interface FeedTypeListener {
        void onSelected(List<Integer> selectedDays);
    }

    public void setListener(FeedTypeListener listener) {
        this.listener = listener;
    }

    /**
     * The seven day boxes in day order, filled in onCreate. Index i holds day i + 1, and both
     * onCreate and onStart rely on this.
     */
    private List<AppCompatCheckBox> checkBoxes;
    /**
     * Last confirmed days, read by onStart on every show. It starts as the caller's own list and
     * is replaced by a fresh copy on each Confirm while a listener is set.
     */
    private List<Integer> selectedDays;
    /**
     * Working selection kept in step with the boxes. Because it is a HashSet, a repeated add or a
     * remove of an absent day changes nothing.
     */
    private Set<Integer> selectedSet;

    public FeedTypeDialog(@NonNull Context context, List<Integer> selectedDays) {
        this(context, R.style.FullscreenDialog, selectedDays);
    }

    /**
     * selectedDays must be non-null, because HashSet's copy constructor throws on null. The set is
     * seeded here because onCreate ticks the boxes before any change listener exists.
     */
    public FeedTypeDialog(@NonNull Context context, int themeResId, List<Integer> selectedDays) {
        super(context, themeResId);
        this.context = context;
        this.selectedDays = selectedDays;
        checkBoxes = new ArrayList<>();
        selectedSet = new HashSet<>(selectedDays);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        // Ticking a day adds its number and unticking removes it. Ticking once clears every day,
        // but unticking once changes nothing, so with once off and no day ticked the set is still
        // empty.
        if (isChecked) {
            if (id == R.id.cb_1) {
                selectedSet.add(1);
            } else if (id == R.id.cb_2) {
                selectedSet.add(2);
            } else if (id == R.id.cb_3) {
                selectedSet.add(3);
            } else if (id == R.id.cb_4) {
                selectedSet.add(4);
            } else if (id == R.id.cb_5) {
                selectedSet.add(5);
            } else if (id == R.id.cb_6) {
                selectedSet.add(6);
            } else if (id == R.id.cb_7) {
                selectedSet.add(7);
            } else if (id == R.id.cb_once) {
                selectedSet.clear();
            }
        } else {
            if (id == R.id.cb_1) {
                selectedSet.remove(1);
            } else if (id == R.id.cb_2) {
                selectedSet.remove(2);
            } else if (id == R.id.cb_3) {
                selectedSet.remove(3);
            } else if (id == R.id.cb_4) {
                selectedSet.remove(4);
            } else if (id == R.id.cb_5) {
                selectedSet.remove(5);
            } else if (id == R.id.cb_6) {
                selectedSet.remove(6);
            } else if (id == R.id.cb_7) {
                selectedSet.remove(7);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel only dismisses, and the next show restores the last confirmed days. Confirm
        // dismisses, then delivers the set as it stands. The list order follows HashSet iteration,
        // not the order in which days were ticked.
        if (id == R.id.tv_cancel) {
            this.dismiss();
            return;
        } else if (id == R.id.tv_confirm) {
            this.dismiss();
            if (listener == null) {
                return;
            }
            // selectedDays is updated before the listener runs, and the listener gets its own
            // copy. Example: with days 2 and 5 ticked, it receives a list holding 2 and 5.
            selectedDays = new ArrayList<>(selectedSet);
            listener.onSelected(new ArrayList<>(selectedSet));
            return;

        } else if (id == R.id.ll_once) {
            // Turning once on unticks all seven days, and their callbacks remove days the clear
            // already dropped. Turning it off leaves the days as they are. The return skips the
            // day check below.
            boolean newChecked1 = !onceCheckBox.isChecked();
            onceCheckBox.setChecked(newChecked1);
            if (newChecked1) {
                for (AppCompatCheckBox checkBox : checkBoxes) {
                    checkBox.setChecked(false);
                }
            }
            return;
        } else if (id == R.id.ll_1) {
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

        //选中任意一天时取消单次
        boolean anyChecked = false;
        // Reached only from a day row. Example: with once ticked, tapping row 3 ticks day 3, the
        // loop finds it and unticks once, leaving selectedSet at {3}. Unticking the last day does
        // not tick once back on.
        for (AppCompatCheckBox checkBox : checkBoxes) {
            if (checkBox.isChecked()) {
                anyChecked = true;
                break;
            }
        }
        if (anyChecked) {
            onceCheckBox.setChecked(false);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_feed_type);
        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
        // The cast throws ClassCastException unless context is an Activity. The sheet takes the
        // full screen width in pixels.
        WindowManager m = ((Activity) context).getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        DisplayMetrics metrics = new DisplayMetrics();
        d.getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        WindowManager.LayoutParams p = dialogWindow.getAttributes();  //获取对话框当前的参数值
        p.width = screenWidth;
        p.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        dialogWindow.setAttributes(p);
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
        onceRow = (LinearLayout) findViewById(R.id.ll_once);
        onceCheckBox = (AppCompatCheckBox) findViewById(R.id.cb_once);


        checkBoxes.add(checkBox1);
        checkBoxes.add(checkBox2);
        checkBoxes.add(checkBox3);
        checkBoxes.add(checkBox4);
        checkBoxes.add(checkBox5);
        checkBoxes.add(checkBox6);
        checkBoxes.add(checkBox7);
        // Set before any change listener is attached, so no callback fires here.
        onceCheckBox.setChecked(selectedDays.size() == 0);

        for (Integer selectedDay : selectedDays) {
            // Each day must be 1 to 7: day 1 ticks index 0, day 7 ticks index 6, and 0 or 8 throw
            // IndexOutOfBoundsException.
            checkBoxes.get(selectedDay - 1).setChecked(true);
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
        onceRow.setOnClickListener(this);
        checkBox1.setOnCheckedChangeListener(this);
        checkBox2.setOnCheckedChangeListener(this);
        checkBox3.setOnCheckedChangeListener(this);
        checkBox4.setOnCheckedChangeListener(this);
        checkBox5.setOnCheckedChangeListener(this);
        checkBox6.setOnCheckedChangeListener(this);
        checkBox7.setOnCheckedChangeListener(this);

        onceCheckBox.setOnCheckedChangeListener(this);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each show starts from the last confirmed days, so ticks left by Cancel, Back or a tap
        // outside are dropped; onCheckedChanged brings selectedSet along.
        onceCheckBox.setChecked(selectedDays.size() == 0);
        // setChecked calls back only on a real change, so on the first show, right after onCreate,
        // nothing fires. Example: after confirming [2, 5], ticking 3 and cancelling, box 3 is
        // unticked here and selectedSet returns to {2, 5}.
        for (int i = 0; i < checkBoxes.size(); i++) {
            checkBoxes.get(i).setChecked(selectedDays.contains(i + 1));
        }
    }
}
