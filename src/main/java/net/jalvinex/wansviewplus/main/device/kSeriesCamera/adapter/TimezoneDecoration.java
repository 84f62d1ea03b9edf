/*
 * Draws thin horizontal dividers between time zone rows, inset by a side margin inside the list's
 * padding. getItemOffsets reserves dividerHeight pixels below each row. onDraw paints a rectangle
 * of that height into the gap under every visible child except the last.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import net.jalvinex.tscloud.R;

public class TimezoneDecoration extends RecyclerView.ItemDecoration {
    private Paint dividerPaint;
    private int marginSide;
    private int dividerHeight;
    private Context context;

    public TimezoneDecoration(Context context) {
        this.context = context;
        dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.default_divider_Height);//分割线高度
        // This inset is applied on both the left and the right, inside the RecyclerView padding.
        marginSide = context.getResources().getDimensionPixelSize(R.dimen.default_margin_24);
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        dividerPaint.setColor(context.getResources().getColor(R.color.gray_line));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.bottom = dividerHeight;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int dividerLeft = parent.getPaddingLeft() + marginSide;
        // Example: a width of 1080, paddings of 0 and a 48-pixel margin give a divider from x 48
        // to x 1032.
        int dividerRight = parent.getWidth() - parent.getPaddingRight() - marginSide;
        int childSize = parent.getChildCount();
        // Stops at childSize - 1, so the last visible child gets no line, though its bottom gap is
        // still reserved.
        for (int i = 0; i < childSize - 1; i++) {
            View child = parent.getChildAt(i);
            int top = child.getBottom();
            int bottom = top + dividerHeight;
            c.drawRect(dividerLeft, top, dividerRight, bottom, dividerPaint);
        }
    }
}
