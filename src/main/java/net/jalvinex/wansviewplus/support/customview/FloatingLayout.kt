/*
 * Frame layout the user can drag inside its parent and tap, with its height forced from the
 * offered width. Touch-down records the pointer and the time. Each move lays the view out again,
 * offset by the pointer's distance from that down point and clamped to the parent. A release
 * within 100 ms of the down counts as a click.
 */
package net.jalvinex.wansviewplus.support.customview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import app.util.ScreenUtils

open class FloatingLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var downX = 0f
    private var downY = 0f
    private var downTime = 0L

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Height is width × 9 / 16 in integer math, capped at the screen width from ScreenUtils; a
        // 1080 px width gives 607 px.
        super.onMeasure(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(
                (MeasureSpec.getSize(widthMeasureSpec) * 9 / 16).coerceAtMost(
                    ScreenUtils.getScreenWidth(
                        context
                    )
                ), MeasureSpec.EXACTLY
            )
        )
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        val parentView = parent as View

        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                downTime = System.currentTimeMillis()
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                val currentX = event.x
                val currentY = event.y
                val translationX = currentX - downX
                val translationY = currentY - downY


                // The left and right clamps (and the top and bottom ones) always trip together, so
                // the view keeps its size and stops flush at the parent's edges.
                layout(
                    (left + translationX).toInt().coerceIn(0, parentView.width - width),
                    (top + translationY).toInt().coerceIn(0, parentView.height - height),
                    (right + translationX).toInt().coerceIn(width, parentView.width),
                    (bottom + translationY).toInt().coerceIn(height, parentView.height)
                )
            }

            MotionEvent.ACTION_UP -> {
                //处理点击
                if (System.currentTimeMillis() - downTime < 100) {
                    performClick()
                }
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * A new layout pass lets the parent place the view again, which replaces the position set by
     * dragging.
     */
    fun resetPosition() = requestLayout()

    override fun performClick(): Boolean {
        return super.performClick()
    }
}
