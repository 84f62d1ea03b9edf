package net.jalvinex.wansviewplus.support.customview.camera

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** A FrameLayout; DragLayoutParams sizes a child that is placed over it (e.g. a flying snapshot). */
class DragLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    class DragLayoutParams(width: Int, height: Int) : FrameLayout.LayoutParams(width, height)
}
