/*
 * Shows a two-item menu, edit and delete, either as a bottom sheet or as a right-hand side panel.
 * Each item's view tag is a string key looked up in the item map. A click passes the key and its
 * mapped value to the listener, then dismisses. The dialog should be opened with showAtPosition,
 * which sizes the window. That method casts the constructor's context to Activity, so the dialog
 * must be built from an Activity.
 */
package app.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.widget.TextView
import net.jalvinex.tscloud.R
import app.util.DensityUtil

/**
 * The item map is keyed by the tags "edit" and "delete". A missing key gives null as the Int in
 * the callback.
 */
class MoreDialog @JvmOverloads constructor(
    context: Context,
    themesId: Int = R.style.FullscreenDialog,
    private val item: LinkedHashMap<String, Int>
) : Dialog(context, themesId), View.OnClickListener {

    // The context passed in, kept because Dialog.getContext() may be a theme wrapper
    private val hostContext: Context = context
    private lateinit var textEdit: TextView
    private lateinit var textDelete: TextView
    /**
     * Whatever the listener returns is ignored.
     */
    private var listener: ((String?, Int?) -> Any?)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_group_more)

        textEdit = findViewById(R.id.item_edit)
        // These tags are the keys that onClick looks up in the item map.
        textEdit.tag = "edit"
        textDelete = findViewById(R.id.item_delete)
        textDelete.tag = "delete"
        textEdit.setOnClickListener(this)
        textDelete.setOnClickListener(this)
        setCanceledOnTouchOutside(true)
    }

    fun setListener(listener: ((String?, Int?) -> Any?)?) {
        this.listener = listener
    }

    fun showAtPosition(showBottom: Boolean) {
        // show() runs first, so onCreate has inflated the layout before the window attributes are
        // changed.
        show()

        window?.let {
            val windowManager = (hostContext as Activity).windowManager
            val metrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(metrics)

            if(showBottom) {
                it.setWindowAnimations(R.style.BottomInOutAnim)
                val width = metrics.widthPixels
                // Two rows of 56 dp each. At a density of 3 that is 336 px.
                val height = DensityUtil.dpToPx(context, 56) * 2

                val lp = it.attributes
                lp.width = width
                lp.height = height
                lp.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                it.attributes = lp
            } else {
                it.setWindowAnimations(R.style.RightInOutAnim)

                val width = metrics.widthPixels
                val height = metrics.heightPixels
                val lp = it.attributes
                // One third of the screen width, for example 360 px on a 1080 px wide display.
                lp.width = width / 3
                lp.height = height
                lp.gravity = Gravity.END
                it.attributes = lp
            }
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onClick(view: View?) {
        view?.let {
            // Only the two menu items use this listener, so the action is "edit" or "delete".
            val action = it.tag as String?
            listener?.invoke(action, item[action])
            dismiss()
        }
    }

    companion object
}
