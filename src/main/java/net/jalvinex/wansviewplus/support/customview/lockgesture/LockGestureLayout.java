package net.jalvinex.wansviewplus.support.customview.lockgesture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3 pattern lock. A drawn pattern is the string of the touched points' numbers 1-9 in order.
 * In first mode with no temporary password any pattern of at least MIN_POINTS succeeds; otherwise
 * the pattern must equal the temporary password, and each mismatch uses up one of the tries.
 */
public class LockGestureLayout extends View {
    public static final int MIN_POINTS = 4;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Integer> path = new ArrayList<>();
    private float touchX, touchY;
    private boolean first;
    private String tmpPassword = "";
    private int times = 5;
    private boolean error;
    private ResultListener listener;

    public LockGestureLayout(Context context) {
        this(context, null);
    }

    public LockGestureLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    public void setTmpPassword(String password) {
        tmpPassword = password == null ? "" : password;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public void setLockGestureResultListenner(ResultListener listener) {
        this.listener = listener;
    }

    private float cell() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float cx(int i) {
        return cell() * (i % 3) + cell() / 2;
    }

    private float cy(int i) {
        return cell() * (i / 3) + cell() / 2;
    }

    private void hit(float x, float y) {
        float r = cell() / 3f;
        for (int i = 0; i < 9; i++) {
            if (!path.contains(i) && Math.hypot(x - cx(i), y - cy(i)) < r) path.add(i);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!isEnabled()) return false;
        touchX = e.getX();
        touchY = e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                path.clear();
                error = false;
                if (listener != null) listener.onStart();
                hit(touchX, touchY);
                break;
            case MotionEvent.ACTION_MOVE:
                hit(touchX, touchY);
                break;
            case MotionEvent.ACTION_UP:
                finishGesture();
                break;
            case MotionEvent.ACTION_CANCEL:
                path.clear();
                break;
        }
        invalidate();
        return true;
    }

    private void finishGesture() {
        StringBuilder sb = new StringBuilder();
        for (int i : path) sb.append(i + 1);
        String password = sb.toString();
        boolean ok;
        if (first && TextUtils.isEmpty(tmpPassword)) {
            ok = path.size() >= MIN_POINTS;
        } else {
            ok = password.equals(tmpPassword);
            if (!ok && path.size() > 0) times--;
        }
        error = !ok;
        if (!ok) {
            if (listener != null) listener.onFail(Math.max(times, 0));
        } else {
            path.clear();
            if (listener != null) listener.onSuccess(password);
        }
        postDelayed(() -> {
            path.clear();
            error = false;
            invalidate();
        }, 500);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int color = error ? 0xFFE53935 : 0xFF2196F3;
        float r = cell() / 4f;
        for (int i = 0; i < 9; i++) {
            boolean on = path.contains(i);
            paint.setStyle(on ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(on ? color : 0xFF999999);
            canvas.drawCircle(cx(i), cy(i), on ? r / 2 : r, paint);
        }
        paint.setColor(color);
        for (int k = 1; k < path.size(); k++) {
            canvas.drawLine(cx(path.get(k - 1)), cy(path.get(k - 1)), cx(path.get(k)), cy(path.get(k)), paint);
        }
    }

    public interface ResultListener {
        void onStart();

        void onSuccess(String password);

        /** remainingTimes: tries left when checking against a password. */
        void onFail(int remainingTimes);
    }
}
