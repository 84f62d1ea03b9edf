/*
 * Draws a vertical timeline in the left margin of the feed record list, with a gray line and a dot
 * centred on each row's middle. Sizes are converted from dp once, and one shared Paint is
 * recoloured before each shape. The row at adapter position 0 also gets a tinted ring behind its
 * dot, and its line starts at the dot, so the timeline begins there.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting.feedRecord

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.util.DensityUtil
import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.main.application.MainApplication

class FeedAdapterDecoration : RecyclerView.ItemDecoration() {
    //线宽
    private val lineWidth: Float =
        DensityUtil.dp2px(MainApplication.getInstance(), 1) / 2f

    //外面部分的圆
    private val dotRadius: Int = DensityUtil.dp2px(MainApplication.getInstance(), 3)

    //最初部分的圆环
    private val ringRadius: Int = DensityUtil.dp2px(MainApplication.getInstance(), 6)

    //左边空出来的距离
    private val itemOffsetLeft: Int = DensityUtil.dp2px(MainApplication.getInstance(), 36)

    //上下空出来的距离
    private val gapWidth: Int = DensityUtil.dp2px(MainApplication.getInstance(), 8)
    private val paint: Paint =
        Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG).apply {
            color = ContextCompat.getColor(
                MainApplication.getInstance(), R.color.gray_line
            )
            style = Paint.Style.FILL
            strokeWidth = lineWidth
        }


    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        // Every row gets the same left inset and no other inset, which leaves room for the
        // timeline drawn in onDraw.
        outRect.set(itemOffsetLeft, 0, 0, 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            // The paint is reset to gray for each row because drawing the first row leaves it set
            // to the primary colour.
            paint.color = ContextCompat.getColor(
                MainApplication.getInstance(), R.color.gray_line
            )
            // The dot's centre sits gapWidth plus ringRadius to the left of the row. For example,
            // with child.left at 72px and 2px per dp, this gives 72 - 16 - 12 = 44px.
            val centerX = child.left - gapWidth - ringRadius
            val centerY = child.top + (child.bottom - child.top) / 2f
            if (position == 0) {
                // The first row's line starts at its own centre, so nothing is drawn above the
                // first dot.
                c.drawLine(
                    centerX.toFloat(),
                    centerY,
                    centerX.toFloat(),
                    child.bottom + gapWidth.toFloat(),
                    paint
                )
                paint.color =
                    ContextCompat.getColor(
                        MainApplication.getInstance(),
                        R.color.colorPrimary_transparent
                    )
                c.drawCircle(centerX.toFloat(), centerY, ringRadius.toFloat(), paint)

                paint.color =
                    ContextCompat.getColor(MainApplication.getInstance(), R.color.colorPrimary)
                c.drawCircle(centerX.toFloat(), centerY, dotRadius.toFloat(), paint)
            } else {
                // Every other row draws from gapWidth above its top to gapWidth below its bottom,
                // so the segments of neighbouring rows overlap into one line.
                c.drawLine(
                    centerX.toFloat(),
                    child.top - gapWidth.toFloat(),
                    centerX.toFloat(),
                    child.bottom + gapWidth.toFloat(),
                    paint
                )
                c.drawCircle(centerX.toFloat(), centerY, dotRadius.toFloat(), paint)
            }
        }
    }
}
