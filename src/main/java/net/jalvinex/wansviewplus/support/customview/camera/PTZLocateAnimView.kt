/*
 * Shows a gray rounded panel with a smaller white rounded rectangle, the thumb, whose center marks
 * a position given as fractions of its travel range. moveTo stores the fractions, converts them to
 * pixel centers, and starts a 500 ms linear move from the thumb's current center, stepped by
 * Choreographer frames in doFrame. onDraw paints the panel first, then the thumb at currentX and
 * currentY. onMeasure fixes the height at 9/16 of the width (capped at the screen width), sizes
 * the thumb, and on the first measure or a size change snaps the thumb to the stored fractions.
 */
package net.jalvinex.wansviewplus.support.customview.camera

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Choreographer
import android.view.View
import androidx.core.content.ContextCompat
import net.jalvinex.tscloud.R
import kotlin.math.min
import log.Logger2
import app.util.DensityUtil
import app.util.ScreenUtils

class PTZLocateAnimView  @JvmOverloads public constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr),Choreographer.FrameCallback {
    private val choreographer by lazy { Choreographer.getInstance() }
    private val animDuration = 500f
    private var startTime = 0L

    private var viewWidth: Int = 0
    private var viewHeight: Int = 0
    private val cornerRadius = DensityUtil.dpToPx(context,2)
    /**
     * Set in onMeasure: the width is viewWidth / 3.5 and the height is 9/16 of that, so a 350 px
     * view gives a 100 × 56 thumb.
     */
    private var thumbWidth: Int = 0
    private var thumbHeight: Int = 0
    // start location value
    private var startX: Float = 0f
    private var startY: Float = 0f
    // end location value
    private var targetX: Float = 0f
    private var targetY: Float = 0f
    // runtime location value
    private var currentX: Float = 0f
    private var currentY: Float = 0f
    // final location value to redraw layout
    private var normalizedX: Float = 0f
    private var normalizedY: Float = 0f
    /**
     * The paint is shared, so each draw method sets the color and then the alpha. Setting the
     * color replaces the alpha too, so this order matters.
     */
    private val paint by lazy {
        Paint().apply {
            flags = Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG
            color = ContextCompat.getColor(context, net.jalvinex.tscloud.R.color.gray_first)
            style = Paint.Style.FILL
            strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0f, context.resources.displayMetrics)
        }
    }

    private fun drawThumb(canvas: Canvas){
        paint.color = ContextCompat.getColor(context, R.color.white)
        // 0.8 × 255 gives an alpha of 204.
        paint.alpha = (0.80f * 255).toInt()
        // thumbWidth / 2 is integer division, so a 101 px thumb extends 50 px on each side.
        val left = currentX - thumbWidth / 2
        val top = currentY - thumbHeight / 2
        val right = currentX + thumbWidth / 2
        val bottom = currentY + thumbHeight / 2
        //画圆角矩形框
        canvas.drawRoundRect(left, top, right, bottom, cornerRadius.toFloat(), cornerRadius.toFloat(), paint)
    }

    private fun drawBackground(canvas: Canvas){
        paint.color = ContextCompat.getColor(context, net.jalvinex.tscloud.R.color.gray_first)
        paint.alpha = (0.80f * 255).toInt()
        canvas.drawRoundRect(0f, 0f, viewWidth.toFloat(), viewHeight.toFloat(), cornerRadius.toFloat(), cornerRadius.toFloat(), paint)
    }

    /**
     * Fraction 0 centers the thumb at thumbWidth/2 and 1 at viewWidth − thumbWidth/2. With width
     * 350, thumb 100 and x 0.5, the target is 0.5 × 250 + 50 = 175. Before the first measure, both
     * sizes are 0 and the target is 0; onMeasure then treats that zero as unset and places the
     * thumb from the stored fractions.
     */
    fun moveTo(locationX:Float, locationY:Float){
        // start value
        this.normalizedX = locationX
        this.normalizedY = locationY
        // Starting from the current center lets a new move redirect a running one without a jump.
        this.startX = currentX
        this.startY = currentY
        choreographer.removeFrameCallback(this)
        // end value
        this.targetX = locationX* (viewWidth - thumbWidth) + (thumbWidth/2)
        this.targetY = locationY* (viewHeight- thumbHeight) + (thumbHeight/2)
        startTime = System.currentTimeMillis()
        Logger2.log("PTZLocateAnimView","moveLocationPer:"+ startX + "   "+ startY + "  ->  "+ targetX + "  "+ targetY)
        choreographer.postFrameCallback(this)
    }

    /**
     * The move is linear: at 250 ms the thumb is halfway. Once time runs out, the else branch
     * snaps to the exact target and stops reposting.
     */
    override fun doFrame(frameTimeNanos: Long) {
        val currentTime = System.currentTimeMillis()
        val elapsedTime = (currentTime - startTime).toFloat()
        if(elapsedTime <= animDuration){
            val progress = elapsedTime / animDuration
            this.currentX = (this.targetX - startX) * progress + startX
            this.currentY = (this.targetY - startY) * progress + startY
            invalidate()
            Logger2.log("PTZLocateAnimView","doFrame: $currentX  $currentY")
            choreographer.postFrameCallback(this)
        } else {
            this.currentX = this.targetX
            this.currentY = this.targetY
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawBackground(canvas)
        drawThumb(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Integer math: a width of 1080 gives 607.
        val maxHeight = 9 * MeasureSpec.getSize(widthMeasureSpec) / 16
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(min(maxHeight.toDouble(), ScreenUtils.getScreenWidth(context).toDouble()).toInt(), MeasureSpec.EXACTLY))
        // A size only counts as changed after an earlier nonzero size, so the first measure relies
        // on the zero checks instead.
        val sizeChanged = (viewWidth != 0 && viewWidth != measuredWidth) || (viewHeight != 0 && viewHeight != measuredHeight)
        viewWidth = measuredWidth
        viewHeight = measuredHeight
        thumbWidth = (viewWidth/3.5).toInt()
        thumbHeight = (9 * thumbWidth / 16)
        // Zero counts as unset; the first measure, or a change of size, places the thumb at the
        // stored position without animating. Start and target match it so a stray frame does not move it.
        if(this.currentX == 0f || sizeChanged){
            this.currentX = this.normalizedX* (viewWidth - thumbWidth) + (thumbWidth/2)
        }
        if(this.currentY == 0f || sizeChanged){
            this.currentY = this.normalizedY* (viewHeight - thumbHeight) + (thumbHeight/2)
        }

        if(this.startX == 0f || sizeChanged){
            this.startX = this.currentX
        }
        if(this.startY == 0f || sizeChanged){
            this.startY = this.currentY
        }
        if(this.targetX == 0f || sizeChanged){
            this.targetX = this.currentX
        }
        if(this.targetY == 0f || sizeChanged){
            this.targetY = this.currentY
        }
    }

    companion object
}
