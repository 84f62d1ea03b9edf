/*
 * Adds Scroller-driven scrolling to VideoPlayArea16To9: while the scroller still reports an
 * unfinished scroll, each computeScroll pass scrolls to its current offset and requests another
 * redraw.
 */
package net.jalvinex.wansviewplus.support.customview.camera

import android.content.Context
import android.util.AttributeSet
import android.widget.Scroller

class MovableLayout @JvmOverloads public constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : VideoPlayArea16To9(context, attrs, defStyleAttr){

    private val scroller:Scroller by lazy{
        Scroller(context)
    }
    override fun computeScroll(){
        super.computeScroll()
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.currX, scroller.currY)
            postInvalidate()
        }
    }
}
