/*
 * Hosts a video surface in a frame that sets its height to 16:9 of its width, capped at the screen
 * height. When floatAble is true, the user can drag the whole view around its parent, and a touch
 * released within 100 ms counts as a click. When movable is true, the content can be scrolled
 * through a Scroller: scaleScroll and scrollToOrigin post their work to the UI queue, while
 * smoothScrollBy starts an animation that computeScroll advances frame by frame.
 */
package net.jalvinex.wansviewplus.support.customview.video

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.Scroller
import androidx.core.content.ContextCompat
import app.util.ScreenUtils
import kotlin.jvm.JvmOverloads
import net.jalvinex.tscloud.R

class VideoPlayLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val scroller: Scroller by lazy { Scroller(context) }
    private val paint: Paint by lazy {
        val paint = Paint()
        paint.setFlags(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
        paint.style = Paint.Style.FILL
        paint.color = Color.WHITE
        return@lazy paint
    }

    private val tempRect: Rect = Rect()

    private var touchDownX = 0f;
    private var touchDownY = 0f;
    private var touchDownTime:Long = 0
    var floatAble = true
    set(value) {
        // True adds 1 px padding so the stroke drawable shows around the content. False removes
        // the padding and fills the background with black.
        field = value;
        if (value) {
            this.setPadding(1, 1, 1, 1)
            background = ContextCompat.getDrawable(context, R.drawable.shape_white_player_stroke)
        } else {
            this.setPadding(0, 0, 0, 0)
            background = ColorDrawable(ContextCompat.getColor(context, net.jalvinex.tscloud.R.color.black))
        }
        invalidate()
    }

    var movable = true

    /**
     * A running animation is aborted first, or computeScroll would keep moving the content away
     * from 0,0 on later frames.
     */
    private fun applyReset() {
        if (!scroller.isFinished) {
            scroller.abortAnimation()
        }
        scrollTo(0, 0)
    }

    /**
     * Multiplies the current offset, so a scrollX of 100 with a scale of 1.5 becomes 150.
     */
    private fun applyScale(scale: Float) {
        if (!scroller.isFinished) {
            scroller.abortAnimation()
        }
        scrollTo((scrollX * scale).toInt(), (scrollY * scale).toInt())
    }

    fun scrollToOrigin() {
        if(!movable){
            return;
        }
        // Returns without effect when movable is false. Otherwise the reset is posted rather than
        // run at once.
        post { applyReset() }
    }

    override fun computeScroll() {
        super.computeScroll()
        // Each frame advances the scroller, and postInvalidate asks for the next frame. This stops
        // when the animation ends or movable becomes false.
        if (scroller.computeScrollOffset() && movable) {
            scrollTo(scroller.currX, scroller.currY)
            postInvalidate()
        }
    }

    fun scaleScroll(scale: Float) {
        if(!movable){
            return;
        }
        post { applyScale(scale) }
    }

    fun smoothScrollBy(dx: Int, dy: Int) {
        if(!movable){
            return;
        }
        val x = scrollX
        val y = scrollY
        // The delta is measured from the current offset, so the scroll ends at (-dx, -dy) after
        // 1000 ms. For example, scrollX 20 with dx 50 gives a delta of -70 and ends at -50.
        scroller.startScroll(x, y, -dx - x, -dy - y, 1000)
        invalidate()
    }

    // Height follows a 16:9 ratio of the width, capped at the screen height.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // A width of 1920 gives a height of 1080, unless the screen is shorter than that.
        val scale: Int = View.MeasureSpec.getSize(widthMeasureSpec)
        var height = scale * 9 / 16;
        height = height.coerceAtMost(ScreenUtils.screenHeight(context))
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (!floatAble) {
            return super.onTouchEvent(event)
        }
        val parentView = parent as View
        when(event?.action){
            MotionEvent.ACTION_DOWN->{
               // Returning true on the down event keeps MOVE and UP events coming to this view.
               touchDownX = event.x;
                touchDownY = event.y;
                touchDownTime = System.currentTimeMillis()
                return true
            }
            MotionEvent.ACTION_MOVE-> {
                // Event coordinates are relative to this view, which has already moved with the
                // finger. So each offset is only the movement since the last relayout.
                val offsetX = event.x - touchDownX
                val offsetY = event.y - touchDownY
                val moveX = (left + offsetX).toInt()
                val moveY = (top + offsetY).toInt()
                val fitMoveX = moveX.coerceIn(0, (parentView.width - width))
                val fitMoveY = moveY.coerceIn(0, (parentView.height - height))

                // Right and bottom are clamped separately. With a parent width of 1000, a view
                // width of 400, left 650 and offset 100: left becomes 600 and right becomes 1000,
                // so the width stays 400.
                val x1 = (right + offsetX).toInt().coerceIn(width, parentView.width)
                val y1 = (bottom + offsetY).toInt().coerceIn(height, parentView.height)
                layout(fitMoveX, fitMoveY, x1, y1)
            }
            MotionEvent.ACTION_UP-> {
                // Only the time since the down event counts here; the distance moved does not.
                val isDeclareAsClick = System.currentTimeMillis() - touchDownTime < 100
                if (isDeclareAsClick) {
                    performClick()
                }
            }
        }
        // MOVE and UP also fall through to the default handling.
        return super.onTouchEvent(event);
    }

    override fun performClick(): Boolean {
        return super.performClick()
    }
}
