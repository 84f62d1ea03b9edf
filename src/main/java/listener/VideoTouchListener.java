/*
 * Touch listener whose two default alias methods both forward to onVideoTouch, so an implementer
 * supplies only that one method.
 */
package listener;

import android.view.MotionEvent;

/** Touches on the video surface. */
public interface VideoTouchListener {
    void onVideoTouch(MotionEvent event);

    default void onTouchEvent(MotionEvent event) { onVideoTouch(event); }

    default void onTouch(MotionEvent event) { onVideoTouch(event); }
}
