package net.jalvinex.wansviewplus.support.customview.lockgesture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** Small 3x3 preview of a gesture: selected points are filled, the others outlined. */
public class GestureIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<Point> points = new ArrayList<>();

    public GestureIndicatorView(Context context) {
        this(context, null);
    }

    public GestureIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(getResources().getDisplayMetrics().density);
        for (int i = 0; i < 9; i++) points.add(new Point(false));
    }

    public void setPoints(List<Point> points) {
        this.points = points == null ? new ArrayList<>() : points;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = Math.min(getWidth(), getHeight()) / 3f;
        float r = cell / 4f;
        for (int i = 0; i < points.size() && i < 9; i++) {
            boolean on = points.get(i).isSelected();
            paint.setStyle(on ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(on ? 0xFF2196F3 : 0xFF999999);
            canvas.drawCircle(cell * (i % 3) + cell / 2, cell * (i / 3) + cell / 2, r, paint);
        }
    }

    public static class Point {
        private boolean selected;

        public Point(boolean selected) {
            this.selected = selected;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
