package net.jalvinex.wansviewplus.support.customview.camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

/**
 * Holds a video surface (or image) and turns pinches into scale changes between min and max and,
 * while zoomed in, drags into panning of its first child. The hosting view does the resizing in
 * its ScaleListener; observers hear the scale through a ScaleCallback.
 * visibleWPct / visibleHPct: the share of the content's width / height the frame shows at scale 1.
 */
public class ScaleFrameLayout extends FrameLayout {
    private final ScaleGestureDetector detector;
    private boolean scalable = true, dragable = true, touching;
    private float minScale = 1f, maxScale = 4f, baseScale = 1f, currentScale = 1f;
    private float visibleWPct = 1f, visibleHPct = 1f, lastX, lastY;
    private ScaleListener scaleListener;
    private ScaleCallback scaleCallback;

    public ScaleFrameLayout(Context context) {
        this(context, null);
    }

    public ScaleFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                scaleTo(currentScale * d.getScaleFactor(), d.getFocusX(), d.getFocusY());
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector d) {
                if (scaleListener != null) scaleListener.onScaleEnd(currentScale);
                if (scaleCallback != null) scaleCallback.onScaleEnd(currentScale);
            }
        });
    }

    private void scaleTo(float scale, float fx, float fy) {
        float pre = currentScale;
        currentScale = Math.max(minScale, Math.min(maxScale, scale));
        if (pre == currentScale) return;
        if (scaleListener != null) scaleListener.onScale(pre, currentScale, fx, fy);
        if (scaleCallback != null) scaleCallback.onScale(currentScale);
        clampPan();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return (scalable && ev.getPointerCount() > 1) || super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        touching = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
        if (scalable) detector.onTouchEvent(ev);
        if (dragable && currentScale > baseScale && ev.getPointerCount() == 1 && getChildCount() > 0) {
            if (action == MotionEvent.ACTION_MOVE) {
                getChildAt(0).setTranslationX(getChildAt(0).getTranslationX() + ev.getX() - lastX);
                getChildAt(0).setTranslationY(getChildAt(0).getTranslationY() + ev.getY() - lastY);
                clampPan();
            }
        }
        int index = action == MotionEvent.ACTION_POINTER_UP && ev.getActionIndex() == 0 ? 1 : 0;
        lastX = ev.getX(index);
        lastY = ev.getY(index);
        return super.dispatchTouchEvent(ev) || scalable;
    }

    private void clampPan() {
        if (getChildCount() == 0) return;
        float maxX = Math.max(0, (getWidth() / visibleWPct * currentScale - getWidth()) / 2);
        float maxY = Math.max(0, (getHeight() / visibleHPct * currentScale - getHeight()) / 2);
        getChildAt(0).setTranslationX(Math.max(-maxX, Math.min(maxX, getChildAt(0).getTranslationX())));
        getChildAt(0).setTranslationY(Math.max(-maxY, Math.min(maxY, getChildAt(0).getTranslationY())));
    }

    public boolean isTouching() {
        return touching;
    }

    public void setScalable(boolean scalable) {
        this.scalable = scalable;
    }

    public boolean isScalable() {
        return scalable;
    }

    public boolean isScaleEnabled() {
        return scalable && maxScale > minScale;
    }

    public void setDragable(boolean dragable) {
        this.dragable = dragable;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    public void setBaseScale(float baseScale) {
        this.baseScale = baseScale;
        minScale = Math.min(minScale, baseScale);
    }

    public void setVisibleWPct(float pct) {
        visibleWPct = pct > 0 ? pct : 1f;
    }

    public void setVisibleHPct(float pct) {
        visibleHPct = pct > 0 ? pct : 1f;
    }

    /** Takes the scale without telling anyone (the host already applied it). */
    public void setCurrentScale(float scale) {
        currentScale = scale;
        clampPan();
    }

    public void syncScale(float scale) {
        setCurrentScale(scale);
    }

    /** Scales about the centre and tells the listener and callback. */
    public void applyScale(float scale) {
        scaleTo(scale, getWidth() / 2f, getHeight() / 2f);
    }

    public void setScale(float scale) {
        applyScale(scale);
    }

    public void resetScale() {
        applyScale(baseScale);
        if (getChildCount() > 0) {
            getChildAt(0).setTranslationX(0);
            getChildAt(0).setTranslationY(0);
        }
    }

    public void reset() {
        resetScale();
    }

    public void setScaleListener(ScaleListener listener) {
        scaleListener = listener;
    }

    public void setOnScaleCallback(ScaleCallback callback) {
        scaleCallback = callback;
    }

    /** The host that resizes its content. Implement the one of the scale methods that suits. */
    public interface ScaleListener {
        default void onScale(float preScale, float scale, float focusX, float focusY) {
            applyScaleAt(preScale, scale, focusX, focusY);
        }

        default void applyScaleAt(float preScale, float scale, float focusX, float focusY) {
            onScaleChanged(scale, preScale == 0 ? 1f : scale / preScale, focusX, focusY);
        }

        default void onScaleChanged(float scale, float ratio, float focusX, float focusY) {
        }

        default void onScaleEnd(float scale) {
        }
    }

    /** Observers of the scale value. */
    public interface ScaleCallback {
        default void onScale(float scale) {
            onScaleChanged(scale);
        }

        default void onScaleChanged(float scale) {
        }

        default void onScaleEnd(float scale) {
        }
    }

    /** ScaleCallback under the names onScaleChange / onScaleFinished. */
    public interface OnScaleCallback extends ScaleCallback {
        @Override
        default void onScaleChanged(float scale) {
            onScaleChange(scale);
        }

        default void onScaleChange(float scale) {
        }

        default void onScaleFinished(float scale) {
            onScaleEnd(scale);
        }
    }
}
