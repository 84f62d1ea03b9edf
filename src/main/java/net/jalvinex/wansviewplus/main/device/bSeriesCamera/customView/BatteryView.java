/*
 * Custom view that draws a battery outline, a fill sized by a power level from 0 to 100, and a
 * terminal nub, with the fill colored by level. Color, style and power come from the Battery
 * styleable attributes. onMeasure records the size that onDraw uses, and the setters store new
 * values and call invalidate to redraw. Style 0 selects the battery drawing; any other value goes
 * to drawAlternate.
 */
package net.jalvinex.wansviewplus.main.device.bSeriesCamera.customView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import net.jalvinex.tscloud.R;

public class BatteryView extends View {
    //宽高
    private int width;
    private int height;

    //电池颜色
    private int color;
    //自定义属性
    private int style;
    //进度
    private int power = 50;

    /**
     * Kept to resolve the mid-level fill color in drawBattery.
     */
    private Context context;

    public BatteryView(Context context) {
        super(context);
        this.context = context;
    }

    public BatteryView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray ta = context.obtainStyledAttributes(attrs, net.jalvinex.wansviewplus.R.styleable.Battery);
        //电池颜色
        color = ta.getColor(0, 0xFFFFFF);
        //自定义属性
        style = ta.getInt(2, 0);
        //电池进度
        power = ta.getInt(2, 100);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        ta.recycle();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cached here because onDraw sizes every rectangle from these two fields.
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (style == 0) {
            drawBattery(canvas);
        } else {
            drawAlternate(canvas);
        }
    }

    private void drawBattery(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        // For a 200×100 view the padding is 10 and the half-stroke is 5. The outline then spans
        // (5,5) to (182,95), and the gap on the right leaves room for the nub.
        float padding = (width / 20.0f); //画笔宽度
        float strokPadding = padding / 2;
        paint.setStrokeWidth(padding);

        RectF rectF = new RectF(strokPadding, strokPadding, width - padding - strokPadding -3.0f,
                height - strokPadding);
        paint.setAlpha(0);
        paint.setColor(Color.WHITE);
        canvas.drawRoundRect(rectF, 1.0f, 1.0f, paint);
        paint.setStrokeWidth(0);
        paint.setStyle(Paint.Style.FILL);
        // The fill width scales power over the inner width. Power 50 on 200px gives
        // 50*(200-20)/100 = 90, so the fill rect runs from (10,10) to (87,90).
        float right = power * (width - 2 * padding) / 100;
        RectF rectF1 = new RectF(padding, padding, right - 3.0f, height - padding);

        // Below 30 the fill is red, from 30 to 49 it is the light primary color, and from 50 up it
        // is green.
        if (power < 30) {
            paint.setColor(Color.RED);
        } else if (power >= 30 && power < 50) {
            paint.setColor(ContextCompat.getColor(context, R.color.colorPrimary_light));
        } else {
            paint.setColor(Color.GREEN);
        }

        canvas.drawRect(rectF1, paint);
        // The nub sits on the right edge and covers the middle half of the height: (187,25) to
        // (200,75) for a 200×100 view.
        RectF rectF2 = new RectF(width - padding - 3.0f, height * 0.25f, width, height * 0.75f);
        paint.setColor(Color.WHITE);
        canvas.drawRect(rectF2, paint);

    }

    private void drawAlternate(Canvas canvas) {

    }


    public void setColor(int colorId) {
        color = colorId;
        invalidate();
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
        // Any negative value is stored as 100; any other value is stored as given.
        if (power < 0) {
            this.power = 100;
        }
        invalidate();
    }
}
