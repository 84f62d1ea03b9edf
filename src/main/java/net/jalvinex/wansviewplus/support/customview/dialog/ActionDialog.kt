package net.jalvinex.wansviewplus.support.customview.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import net.jalvinex.tscloud.R

/** A dialog showing one layout whose views with registered ids report clicks. Built with ActionDialogBuilder. */
class ActionDialog private constructor(private val builder: ActionDialogBuilder) : Dialog(builder.context, builder.theme) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(builder.layoutId)
        setCancelable(builder.cancelable)
        builder.clicks.forEach { (id, action) -> findViewById<View>(id)?.setOnClickListener { action(it) } }
        window?.let { w ->
            w.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val width = builder.width
            val px = if (width > 0) (width * context.resources.displayMetrics.density).toInt() else width
            w.setLayout(px, ViewGroup.LayoutParams.WRAP_CONTENT)
            w.setGravity(builder.gravity)
        }
    }

    /** width: dp, or MATCH_PARENT / WRAP_CONTENT. */
    class ActionDialogBuilder(val context: Context) {
        internal var theme = R.style.NoTitleDialog
        internal var layoutId = 0
        internal var cancelable = true
        internal var width = ViewGroup.LayoutParams.WRAP_CONTENT
        internal var gravity = Gravity.CENTER
        internal val clicks = LinkedHashMap<Int, (View) -> Unit>()

        fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }
        fun setTheme(theme: Int) = apply { this.theme = theme }
        fun setStyle(theme: Int) = setTheme(theme)
        fun setContentView(layoutId: Int) = apply { this.layoutId = layoutId }
        fun setLayout(layoutId: Int) = setContentView(layoutId)
        fun setWidth(width: Int) = apply { this.width = width }
        fun setGravity(gravity: Int) = apply { this.gravity = gravity }
        fun addOnClickListener(id: Int, action: (View) -> Unit) = apply { clicks[id] = action }
        fun build() = ActionDialog(this)
    }
}
