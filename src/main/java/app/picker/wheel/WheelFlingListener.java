package app.picker.wheel;

import android.view.GestureDetector;
import android.view.MotionEvent;

import net.jalvinex.wansviewplus.support.customview.picker.wheelview.WheelView;

public final class WheelFlingListener extends GestureDetector.SimpleOnGestureListener {

    private final WheelView wheelView;

    public WheelFlingListener(final WheelView wheelView) {
        super();
        this.wheelView = wheelView;
    }

    /**
     * Passes the vertical fling velocity to the wheel.
     *
     * @param e1     event #1
     * @param e2     event #2
     * @param velocityX x velocity
     * @param velocityY y velocity
     */
    @Override
    public final boolean onFling(final MotionEvent e1, final MotionEvent e2, float velocityX, final float velocityY) {
        // Only vertical velocity drives the wheel. velocityX is ignored.
        wheelView.fling(velocityY);
        // Returning true marks the fling as handled by this listener.
        return true;
    }
}
