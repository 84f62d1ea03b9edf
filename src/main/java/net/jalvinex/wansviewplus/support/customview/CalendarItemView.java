/*
 * Draws one calendar day cell. bind stores the day's flags, sets the enabled state and text
 * colour, and asks for a redraw. onDraw then paints a blue ring for today or a filled disc when
 * selected, plus a small dot for days with recordings, before the text is drawn on top.
 */
package net.jalvinex.wansviewplus.support.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * One day of the replay calendar: the day number, greyed when it cannot be picked, ringed for
 * today, filled when selected, with a dot under days that have recordings.
 */
public class CalendarItemView extends AppCompatTextView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean today, hasRecord, selected;

    public CalendarItemView(Context context) {
        this(context, null);
    }

    public CalendarItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void bind(String day, boolean afterToday, boolean outOfRange, boolean today, boolean weekend, boolean hasRecord, boolean selected) {
        setText(day);
        this.today = today;
        this.hasRecord = hasRecord;
        this.selected = selected;
        // Days after today or outside the range are disabled, so they show greyed and do not
        // perform clicks.
        boolean disabled = afterToday || outOfRange;
        setEnabled(!disabled);
        // Selection wins over every other colour, giving white text on the filled disc; disabled
        // comes next, then weekend.
        setTextColor(selected ? Color.WHITE : disabled ? 0xFFCCCCCC : weekend ? 0xFF999999 : 0xFF333333);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is 80% of half the smaller side: a 100x80 cell gives r 32, and a record dot
        // of radius 3.2 at y 62.4.
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy) * 0.8f;
        if (selected || today) {
            paint.setColor(0xFF2196F3);
            paint.setStyle(selected ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(cx, cy, r, paint);
        }
        if (hasRecord) {
            paint.setStyle(Paint.Style.FILL);
            // The dot turns white when selected so it stays visible on the blue fill.
            paint.setColor(selected ? Color.WHITE : 0xFF2196F3);
            canvas.drawCircle(cx, cy + r * 0.7f, r / 10, paint);
        }
        // Calling super last draws the day number over the circles.
        super.onDraw(canvas);
    }
}
