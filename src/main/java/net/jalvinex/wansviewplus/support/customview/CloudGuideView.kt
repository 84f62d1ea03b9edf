/*
 * Overlay that shows a guide panel at a given offset inside a root view group and consumes touches
 * until the panel itself is tapped. dismiss removes the view only if it is still a child of the
 * root remembered by showAt, so calling it twice or before showAt does nothing.
 */
package net.jalvinex.wansviewplus.support.customview

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import net.jalvinex.wansviewplus.databinding.LayoutCloudGuideBinding

class CloudGuideView(context: Context) : FrameLayout(context) {

    private val binding = LayoutCloudGuideBinding.inflate(LayoutInflater.from(context), this, true)

    private var parentView: ViewGroup? = null

    fun showAt(root: ViewGroup, marginLeft: Int, marginTop: Int) {
        (binding.guideContent.layoutParams as ConstraintLayout.LayoutParams).apply {
            setMargins(marginLeft, marginTop, 0, 0)
            binding.guideContent.layoutParams = this
        }

        parentView = root
        root.addView(this)
    }

    fun dismiss() {
        val root = parentView
        if (root != null && root.indexOfChild(this) != -1) {
            root.removeView(this)
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event != null) {
            val x = event.x
            val y = event.y
            val action = event.action


            // Only a touch-down inside the panel's bounds dismisses the overlay. Every other event
            // returns true, so views beneath it get no touches.
            val either = action == MotionEvent.ACTION_DOWN && x > binding.guideContent.left && x < binding.guideContent.right && y > binding.guideContent.top && y < binding.guideContent.bottom
            if (either) {
                dismiss()
                return super.onTouchEvent(event)
            }
            return true
        }
        return super.onTouchEvent(event)
    }
}
