/*
 * Image view that lays a tinted mask over the image with a movable, resizable selection rectangle,
 * and reports each user change through a data-binding listener. onMeasure caches the view bounds,
 * and drawing, reset, centering and drag clamping all depend on them. A touch-down uses
 * hitTestArea to pick a corner, the interior or nothing. Each move then resizes or shifts
 * targetRect by the step since the previous event, keeping it inside the view and, for corner
 * drags, at least minAreaSize wide and high. onDraw paints the mask in an offscreen layer, cuts
 * the selection out of it, then draws the border and corner handles.
 */
package net.jalvinex.wansviewplus.support.customview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.databinding.InverseBindingListener
import app.util.DensityUtil
import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.R.styleable

/**
 * 区域选择事件处理
 */
class AreaSelectionImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {
    /**
     * Single paint shared by every shape in onDraw, so each drawing step must set its own color,
     * style, stroke width and xfermode rather than rely on the step before.
     */
    private val paint = Paint()

    /**
     * Zero until the first onMeasure.
     */
    private var viewWidth = 0
    private var viewHeight = 0

    private val viewRect = RectF()
    /**
     * Selection in view pixel coordinates; public so callers can read the chosen area.
     */
    val targetRect = RectF()

    /**
     * Twice cornerTouchRadius, so a corner drag cannot make the hit circles of two neighbouring
     * corners overlap.
     */
    private var minAreaSize = 0

    private var strokeWidth = 0f
    private var handleStrokeWidth = 0f
    private var cornerTouchRadius = 0f

    private val dstAtopXfermode = PorterDuffXfermode(PorterDuff.Mode.DST_ATOP)

    /**
     * Nullable, but init always assigns them, which is what makes the !! reads in onDraw hold.
     */
    private var borderColor: Int? = null
    private var targetFillColor: Int? = null
    private var overlayColor: Int? = null

    private var lastTouchX = 0f
    private var lastTouchY = 0f
    /**
     * Set at touch-down; it decides what every following move does until touch-up resets it to
     * OUT.
     */
    private var touchArea: TouchArea = TouchArea.OUT

    /**
     * Called after changes from touch, resetArea and centerArea; setArea does not call it.
     */
    var inverseBindingListener: InverseBindingListener? = null

    init {
        // Indices 0, 1 and 2 are read as border, target fill and overlay colors, each with a
        // resource default.
        val array =
            context.obtainStyledAttributes(attrs, styleable.AreaSelectionImageView, defStyleAttr, 0)
        borderColor =
            array.getColor(0, ContextCompat.getColor(context, R.color.colorPrimary))
        targetFillColor = array.getColor(
            1,
            ContextCompat.getColor(context, R.color.transparent)
        )
        overlayColor =
            array.getColor(2, ContextCompat.getColor(context, R.color.white_40_per))
        array.recycle()

        initSizes()
    }

    private fun initSizes() {
        paint.flags = Paint.DITHER_FLAG

        strokeWidth = DensityUtil.dpToPx(context, 1).toFloat()
        handleStrokeWidth = DensityUtil.dpToPx(context, 2).toFloat()
        cornerTouchRadius = DensityUtil.dpToPx(context, 24).toFloat()
        minAreaSize = (cornerTouchRadius * 2).toInt()
    }

    /**
     * Corners are tested first, in the order LT, RT, LB, RB, by comparing squared distance with
     * the squared radius, so no square root is needed. Where circles overlap, the earlier corner
     * wins. With radius 60, a touch 30 px right of and 40 px below the top-left corner gives 900 +
     * 1600 = 2500 < 3600, so it is LT. The interior test is strict, so a point on the border
     * outside every circle gives OUT.
     */
    private fun hitTestArea(x: Float, y: Float): TouchArea {
        // 优先判断四个角
        if ((targetRect.left - x) * (targetRect.left - x) + (targetRect.top - y) * (targetRect.top - y)
            < cornerTouchRadius * cornerTouchRadius
        ) {
            return TouchArea.LT
        }
        if ((targetRect.right - x) * (targetRect.right - x) + (targetRect.top - y) * (targetRect.top - y)
            < cornerTouchRadius * cornerTouchRadius
        ) {
            return TouchArea.RT
        }
        if ((targetRect.left - x) * (targetRect.left - x) + (targetRect.bottom - y) * (targetRect.bottom - y)
            < cornerTouchRadius * cornerTouchRadius
        ) {
            return TouchArea.LB
        }
        if ((targetRect.right - x) * (targetRect.right - x) + (targetRect.bottom - y) * (targetRect.bottom - y)
            < cornerTouchRadius * cornerTouchRadius
        ) {
            return TouchArea.RB
        }

        // 然后判断中间区域
        if (x > targetRect.left && x < targetRect.right && y > targetRect.top && y < targetRect.bottom) {
            return TouchArea.IN
        }

        return TouchArea.OUT
    }

    /**
     * Writes the four edges, then redraws and notifies the listener, so a listener reading
     * targetRect sees the new values.
     */
    private fun updateRect(rect: RectF, left: Float, top: Float, right: Float, bottom: Float) {
        rect.left = left
        rect.top = top
        rect.right = right
        rect.bottom = bottom

        invalidate()
        inverseBindingListener?.onChange()
    }

    /**
     * Before the first measure this gives an empty rectangle at the origin.
     */
    fun resetArea() {
        updateRect(targetRect, 0f, 0f, viewWidth.toFloat(), viewHeight.toFloat())
    }

    /**
     * Middle half on each axis: an 800 x 600 view gives left 200, top 150, right 600 and bottom
     * 450.
     */
    fun centerArea() {
        updateRect(
            targetRect,
            viewWidth / 4f,
            viewHeight / 4f,
            viewWidth / 4f * 3f,
            viewHeight / 4f * 3f
        )
    }

    /**
     * super draws the image first. The mask is built in its own layer, so DST_ATOP mixes only with
     * the mask and not with the image, and restoreToCount composites the layer over the image.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        canvas.apply {
            // Start new layer.
            val sc = saveLayer(viewRect, paint, Canvas.ALL_SAVE_FLAG)

            paint.color = overlayColor!!
            paint.style = Paint.Style.FILL
            drawRect(viewRect, paint)

            paint.color = targetFillColor!!
            paint.style = Paint.Style.FILL
            // DST_ATOP takes the source alpha inside targetRect. With the default transparent fill
            // that alpha is zero, so the mask is cut away there and the image shows through. The
            // xfermode is cleared right after so that the border and handles draw normally.
            paint.xfermode = dstAtopXfermode
            drawRect(targetRect, paint)
            paint.xfermode = null

            paint.color = borderColor!!
            paint.strokeWidth = strokeWidth
            paint.style = Paint.Style.STROKE
            drawRect(targetRect, paint)

            // 画四个边的样式
            paint.color = borderColor!!
            paint.strokeWidth = handleStrokeWidth
            paint.style = Paint.Style.STROKE
            // Each corner gets an L of two thicker lines running inward. They are shifted in by
            // strokeWidth so that they sit inside the thin border.
            drawLine(
                targetRect.left + strokeWidth,
                targetRect.top,
                targetRect.left + strokeWidth,
                targetRect.top + DensityUtil.dpToPx(context, 16),
                paint
            )
            drawLine(
                targetRect.left,
                targetRect.top + strokeWidth,
                targetRect.left + DensityUtil.dpToPx(context, 16),
                targetRect.top + strokeWidth,
                paint
            )
            drawLine(
                targetRect.left + strokeWidth,
                targetRect.bottom,
                targetRect.left + strokeWidth,
                targetRect.bottom - DensityUtil.dpToPx(context, 16),
                paint
            )
            drawLine(
                targetRect.left,
                targetRect.bottom - strokeWidth,
                targetRect.left + DensityUtil.dpToPx(context, 16),
                targetRect.bottom - strokeWidth,
                paint
            )
            drawLine(
                targetRect.right - strokeWidth,
                targetRect.top,
                targetRect.right - strokeWidth,
                targetRect.top + DensityUtil.dpToPx(context, 16),
                paint
            )
            drawLine(
                targetRect.right,
                targetRect.top + strokeWidth,
                targetRect.right - DensityUtil.dpToPx(context, 16),
                targetRect.top + strokeWidth,
                paint
            )
            drawLine(
                targetRect.right - strokeWidth,
                targetRect.bottom,
                targetRect.right - strokeWidth,
                targetRect.bottom - DensityUtil.dpToPx(context, 16),
                paint
            )
            drawLine(
                targetRect.right,
                targetRect.bottom - strokeWidth,
                targetRect.right - DensityUtil.dpToPx(context, 16),
                targetRect.bottom - strokeWidth,
                paint
            )


            // Restore layer.
            restoreToCount(sc)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // targetRect is not rescaled when these sizes change.
        viewWidth = measuredWidth
        viewHeight = measuredHeight
        viewRect.set(0f, 0f, viewWidth.toFloat(), viewHeight.toFloat())
    }

    /**
     * Returning true on ACTION_DOWN is what lets the view receive the following moves. A touch
     * that starts OUT still consumes them but changes nothing.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.apply {
            val touchX = x
            val touchY = y

            when (action) {
                MotionEvent.ACTION_DOWN -> {
                    lastTouchX = touchX
                    lastTouchY = touchY
                    touchArea = hitTestArea(touchX, touchY)
                    return true
                }

                MotionEvent.ACTION_MOVE -> {
                    val deltaX = touchX - lastTouchX
                    val deltaY = touchY - lastTouchY

                    when (touchArea) {
                        // A corner drag moves only that corner's two edges. Each moved edge is
                        // first kept minAreaSize from the opposite edge and then kept inside the
                        // view, so the view bound wins if the two conflict. Example: right 500,
                        // minAreaSize 120, left 350 and deltaX 50 gives 400, which is capped to
                        // 380.
                        TouchArea.LT -> updateRect(
                            targetRect,
                            (targetRect.left + deltaX).coerceAtMost(targetRect.right - minAreaSize).coerceAtLeast(0f),
                            (targetRect.top + deltaY).coerceAtMost(targetRect.bottom - minAreaSize).coerceAtLeast(0f),
                            targetRect.right,
                            targetRect.bottom
                        )

                        TouchArea.RT -> updateRect(
                            targetRect,
                            targetRect.left,
                            (targetRect.top + deltaY).coerceAtMost(targetRect.bottom - minAreaSize).coerceAtLeast(0f),
                            (targetRect.right + deltaX).coerceAtLeast(
                                targetRect.left + minAreaSize
                            ).coerceAtMost(viewWidth.toFloat()),
                            targetRect.bottom
                        )

                        TouchArea.LB -> updateRect(
                            targetRect,
                            (targetRect.left + deltaX).coerceAtMost(targetRect.right - minAreaSize).coerceAtLeast(0f),
                            targetRect.top,
                            targetRect.right,
                            (targetRect.bottom + deltaY).coerceAtLeast(
                                targetRect.top + minAreaSize
                            ).coerceAtMost(viewHeight.toFloat())
                        )

                        TouchArea.RB -> updateRect(
                            targetRect,
                            targetRect.left,
                            targetRect.top,
                            (targetRect.right + deltaX).coerceAtLeast(
                                targetRect.left + minAreaSize
                            ).coerceAtMost(viewWidth.toFloat()),
                            (targetRect.bottom + deltaY).coerceAtLeast(
                                targetRect.top + minAreaSize
                            ).coerceAtMost(viewHeight.toFloat())
                        )

                        TouchArea.IN -> {
                            // Each axis is dropped to zero on its own if the shift would carry an
                            // edge out of the view, so the rectangle can still slide along the
                            // other axis.
                            targetRect.offset(
                                if (targetRect.left + deltaX < 0 || targetRect.right + deltaX > viewWidth) 0f else deltaX,
                                if (targetRect.top + deltaY < 0 || targetRect.bottom + deltaY > viewHeight) 0f else deltaY
                            )
                            // offset bypasses updateRect, so the redraw and listener call are
                            // repeated here.
                            invalidate()
                            inverseBindingListener?.onChange()
                        }

                        else -> {}
                    }

                    // Updated even when the step was clamped, so the next step is measured from
                    // the finger, not from the rectangle.
                    lastTouchX = touchX
                    lastTouchY = touchY

                    return true
                }

                MotionEvent.ACTION_UP -> {
                    lastTouchX = 0f
                    lastTouchY = 0f
                    touchArea = TouchArea.OUT
                }
            }
        }

        return super.onTouchEvent(event)
    }

    /**
     * Copies the rectangle as given, with no clamping to the view or to minAreaSize.
     */
    fun setArea(rectF: RectF) {
        targetRect.set(rectF)
        invalidate()
    }

    companion object {}

    enum class TouchArea {
        //左上角，右上角，左下角，右下角，中间，外
        LT,
        RT,
        LB,
        RB,
        IN,
        OUT
    }
}
