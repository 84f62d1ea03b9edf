/*
 * Draws a fading targeting mark: a square of corner brackets around a center point, plus thin
 * crosshair lines that run from the square's edges out to the view's edges. showAt, or a touch
 * when clickAnimatable is true, moves the center and starts a Choreographer-driven fade. Each
 * frame raises progress from 0 toward 1 over 500 ms, and onDraw turns progress into the paint's
 * alpha. onMeasure records the size, clamps the radius, and centers the mark when centerX is still
 * 0.
 */
package net.jalvinex.wansviewplus.support.customview.camera

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Choreographer
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import net.jalvinex.tscloud.R
import ext.dpToPx

class LocateAnimView @JvmOverloads public constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr),Choreographer.FrameCallback {

    /**
     * Runs from 0 toward 1; onDraw draws the mark at alpha (1 - progress) * 255, so 0 is fully
     * opaque.
     */
    private var progress = 0f
    private val choreographer by lazy { Choreographer.getInstance() }
    private var centerX: Float = 0f
    private var centerY: Float = 0f
    /**
     * Set from the measured size in onMeasure. Until then they are 0, so centerView does nothing
     * and the crosshair lines end at 0.
     */
    private var width: Int = 0
    private var height: Int = 0
    private val baseRadius:Float = dpToPx(26, context)
    private var radius: Float = baseRadius
    /**
     * In milliseconds, compared against differences of System.currentTimeMillis.
     */
    private val animDuration = 500f
    private var startTime = 0L
    private val strokeWidth = dpToPx(2, context)
    private val thinStrokeWidth = dpToPx(1, context)

    private val paint by lazy {
        Paint().apply {
            flags = Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG
            color = ContextCompat.getColor(context, R.color.white)
            style = Paint.Style.FILL
            strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0f, context.resources.displayMetrics)
        }
    }

    /**
     * Resets progress so the mark redraws fully opaque at the new point, but posts no frames;
     * showAt adds the fade.
     */
    fun startAt(x:Float,y:Float){
        progress = 0f
        centerX  = x
        centerY  = y
        invalidate()
    }
    fun showAt(x: Float, y: Float) {
        startAt(x, y)
        startAnimation()
    }
    /**
     * Removing the callback stops doFrame from invalidating a view that is gone.
     */
    fun hide() {
        choreographer.removeFrameCallback(this)
        visibility = View.GONE
    }
    /**
     * Does nothing until the view has been measured, and requests no redraw.
     */
    fun centerView(){
        if(width ==0){
            return
        }
        centerX = width / 2.0f
        centerY = height / 2.0f
    }
    /**
     * Both coordinates get the same factor, so (120, 60) with scale 1.5 becomes (180, 90); no
     * redraw is requested.
     */
    fun scaleCenter(scale:Float){
        centerX*=scale
        centerY*=scale
    }
    fun startAnimation(){
        visibility = View.VISIBLE
        // Dropping any pending callback first keeps a restart from running doFrame twice per
        // frame.
        choreographer.removeFrameCallback(this)
        progress = 0f
        startTime = System.currentTimeMillis()
        choreographer.postFrameCallback(this)
    }

    /**
     * Timing uses the wall clock, not frameTimeNanos. At 250 ms elapsed, progress is 0.5 and alpha
     * is 127. After 500 ms no callback is reposted and there is no final invalidate, so the last
     * frame keeps whatever small alpha it had.
     */
    override fun doFrame(frameTimeNanos: Long) {
        val currentTime = System.currentTimeMillis()
        val elapsedTime = (currentTime - startTime).toFloat()
        if(elapsedTime<animDuration){
            progress = elapsedTime / animDuration
            invalidate()
            choreographer.postFrameCallback(this)
        }

    }
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint.alpha = ((1 - progress) * 255).toInt()
        paint.strokeWidth = strokeWidth.toFloat()
        // Each edge of the square (half-size radius) is two segments, running from a corner to a
        // third of the way in, leaving the middle third open. The outer ends reach half a stroke
        // past the corner so the horizontal and vertical pieces meet squarely. With radius 20, the
        // gap runs from center − 6.67 to center + 6.67.
        canvas.drawLines(
            floatArrayOf(
                // horizontal
                centerX - radius - strokeWidth/2f, centerY - radius, centerX - radius / 3, centerY - radius, centerX + radius / 3, centerY - radius, centerX + radius + strokeWidth/2f, centerY - radius,
                centerX - radius - strokeWidth/2f, centerY + radius, centerX - radius / 3, centerY + radius, centerX + radius / 3, centerY + radius, centerX + radius + strokeWidth/2f, centerY + radius,
                // vertical
                centerX - radius, centerY - radius - strokeWidth/2f, centerX - radius, centerY - radius / 3, centerX - radius, centerY + radius / 3, centerX - radius, centerY + radius + strokeWidth/2f,
                centerX + radius, centerY - radius - strokeWidth/2f, centerX + radius, centerY - radius / 3, centerX + radius, centerY + radius / 3, centerX + radius, centerY + radius + strokeWidth/2f,
            ),
            paint
        )
        // The thin lines run from the view's edges to just outside the square, stopping half a
        // thick stroke short of it.
        paint.strokeWidth = thinStrokeWidth.toFloat()
        canvas.drawLines(
            floatArrayOf(
                centerX,0f, centerX,centerY-radius-strokeWidth/2f, centerX,centerY+radius+strokeWidth/2f, centerX,height.toFloat(),
                0f,centerY, centerX-radius-strokeWidth/2f,centerY, centerX+radius+strokeWidth/2f,centerY, width.toFloat(),centerY
            ),
            paint
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        width = measuredWidth
        height = measuredHeight
        // Radius is held between 3 dp and a twelfth of the width: a 240 dp wide view caps the 26
        // dp base at 20 dp. Below 36 dp wide the 3 dp floor wins.
        radius = baseRadius.coerceAtMost(measuredWidth / 12f).coerceAtLeast(dpToPx(3,context))
        // Zero counts as unset, so a center placed exactly at x = 0 is moved to the middle on the
        // next measure.
        if (centerX == 0f) {
            centerX = measuredWidth / 2.0f
            centerY = measuredHeight / 2.0f
        }
    }

    /**
     * When false, touches go straight to View's handling and the mark stays put.
     */
    var clickAnimatable = true
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if(!clickAnimatable){
            return super.onTouchEvent(event)
        }
        // Only ACTION_DOWN moves and restarts the mark; moves and ups are left to the superclass.
        if(event != null && event.action == MotionEvent.ACTION_DOWN){
            centerX = event.x
            centerY = event.y
            startAnimation()
        }
        return super.onTouchEvent(event)
    }

    companion object
}
