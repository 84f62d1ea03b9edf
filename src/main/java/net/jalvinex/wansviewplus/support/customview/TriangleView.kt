/*
 * Draws a filled triangle that fills its measured box and points in one of four directions. The
 * direction and color attributes choose the shape and the paint color. onMeasure stores the box
 * size in width and height, and onDraw rebuilds the path from those values on every draw.
 */
package net.jalvinex.wansviewplus.support.customview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import app.util.DensityUtil
import kotlin.jvm.JvmOverloads
import net.jalvinex.tscloud.R

class TriangleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        View(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Color resource used when the color attribute is absent.
         */
        private val DEFAULT_COLOR = R.color.gray_first_99
    }

    private var width = 0
    private var height = 0
    private var color = 0
    private var direction = 0
    private var paint: Paint? = null
    private var path: Path? = null

    /**
     * initPaint must run first because it creates the paint that is colored below and resets
     * direction, which the attribute read then overrides.
     */
    init {
        initPaint()

        val a = context.theme.obtainStyledAttributes(attrs, net.jalvinex.wansviewplus.R.styleable.TriangleView, 0, 0)
        color = a.getColor(net.jalvinex.wansviewplus.R.styleable.TriangleView_color, ContextCompat.getColor(getContext(), TriangleView.Companion.DEFAULT_COLOR))
        direction = a.getInt(net.jalvinex.wansviewplus.R.styleable.TriangleView_direction, 0)
        a.recycle()

        paint!!.color = color
    }

    private fun initPaint() {
        paint = Paint()
        paint!!.isAntiAlias = true
        paint!!.style = Paint.Style.FILL
        path = Path()
        direction = 0
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val path = this.path
        path!!.reset()
        // 0 points up with the base along the bottom, 1 points down, 2 points right and 3 points
        // left. Any other value leaves the path empty, so nothing is drawn.
        when (direction) {
            0 -> {
                path!!.moveTo(0f, height.toFloat())
                path.lineTo(width.toFloat(), height.toFloat())
                path.lineTo((width / 2).toFloat(), 0f)
            }
            1 -> {
                path!!.moveTo(0f, 0f)
                path.lineTo((width / 2).toFloat(), height.toFloat())
                path.lineTo(width.toFloat(), 0f)
            }
            2 -> {
                path!!.moveTo(0f, 0f)
                path.lineTo(0f, height.toFloat())
                path.lineTo(width.toFloat(), (height / 2).toFloat())
            }
            3 -> {
                path!!.moveTo(0f, (height / 2).toFloat())
                path.lineTo(width.toFloat(), height.toFloat())
                path.lineTo(width.toFloat(), 0f)
            }
        }
        path!!.close()
        canvas.drawPath(path, paint!!)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        width = MeasureSpec.getSize(widthMeasureSpec)
        height = MeasureSpec.getSize(heightMeasureSpec)
        val specModeWidth = MeasureSpec.getMode(widthMeasureSpec)
        val specModeHeight = MeasureSpec.getMode(heightMeasureSpec)
        // Only an exact, nonzero size is kept. A non-exact spec, such as wrap_content produces,
        // gives the fallback of 10dp wide and 6dp high.
        if (width == 0 || specModeWidth != MeasureSpec.EXACTLY) {
            width = DensityUtil.dpToPx(context, 10)
        }
        if (height == 0 || specModeHeight != MeasureSpec.EXACTLY) {
            height = DensityUtil.dpToPx(context, 6)
        }
        setMeasuredDimension(width, height)
    }

}
