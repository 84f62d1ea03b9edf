/*
 * Shows a full-width bottom sheet with a single non-cyclic number wheel for minValue to maxValue,
 * and reports the wheel's current item to a ValueSelectedListener when confirm is tapped. The
 * public constructor fixes the range, and onCreate uses it to build the wheel adapter. onStart
 * applies the preselected item, so a value set between shows takes effect each time the dialog
 * appears. Cancel, confirm and touches outside the sheet all close it, but only confirm reports.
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

public class CommonPickerDialog extends Dialog implements View.OnClickListener {

    private final Context context;
    private WheelView valueWheel;
    private ValueSelectedListener listener;
    private int minValue;
    private int maxValue;
    private int selectedValue;

    /**
     * This is the only public constructor. It chains through the private constructors to apply the
     * FullscreenDialog style, then stores the range that onCreate reads, so the range is fixed for
     * each instance.
     */
    public CommonPickerDialog(@NonNull Context context, int minValue, int maxValue) {
        this(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    private CommonPickerDialog(@NonNull Context context) {
        this(context, R.style.FullscreenDialog);
    }

    private CommonPickerDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * The value is only stored here. onStart passes it to the wheel's setCurrentItem, so call this
     * before show() for it to take effect.
     */
    public void setSelectedValue(int v) {
        this.selectedValue = v;
    }

    public void setListener(ValueSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // Without a listener, the click still closes the dialog.
        if (listener == null) return;
        switch (v.getId()) {

            case R.id.tv_cancel:
                break;

            case R.id.tv_confirm:
                // This reports the position returned by getCurrentItem, the same kind of value
                // that setSelectedValue passes to setCurrentItem.
                listener.onValueSelected(valueWheel.getCurrentItem());
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_picker);
        Window window = getWindow();
        window.setWindowAnimations(R.style.picker_view_slide_anim);
        // The cast throws ClassCastException unless the context is an Activity. The pixel width of
        // the Activity's default display becomes the window width.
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

        TextView cancelView = (TextView) findViewById(R.id.tv_cancel);
        TextView confirmView = (TextView) findViewById(R.id.tv_confirm);
        valueWheel = (WheelView) findViewById(R.id.wheel_value);
        valueWheel.setAdapter(new NumericWheelAdapter(minValue, maxValue));
        valueWheel.setLineSpacingMultiplier(4);
        valueWheel.setCyclic(false);

        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        valueWheel.setCurrentItem(selectedValue);
    }

    public interface ValueSelectedListener {
        void onValueSelected(Integer v);
    }
}
