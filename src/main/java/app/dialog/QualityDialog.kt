/*
 * Offers the quality levels whose codes are in qualities. Each matching row is made visible,
 * tagged with its code and given a click listener. When the dialog starts with a selection set, it
 * walks the whole view tree and colors the tagged row equal to the selection differently from the
 * rest. A click reports the label from Camera.getCurrentQualityString together with the code, then
 * dismisses. The dialog should be opened with showAtPosition, which sizes the window and requires
 * the context to be an Activity.
 */
package app.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.support.core.device.Camera
import app.util.DensityUtil

/**
 * Codes other than 1, 2, 5, 6 and 7 are ignored. Row order follows the layout, not the list.
 * Duplicate codes repeat the same setup, but they still count toward the bottom-sheet height.
 */
class QualityDialog @JvmOverloads constructor(
    context: Context,
    themesId: Int = R.style.FullscreenDialog,
    private val qualities: List<Int>
) :
    Dialog(context, themesId),
    View.OnClickListener {

    // The context passed in, kept because Dialog.getContext() may be a theme wrapper
    private val hostContext: Context = context
    private lateinit var item2k300: TextView
    private lateinit var text2k: TextView
    private lateinit var textFhd: TextView
    private lateinit var textHd: TextView
    private lateinit var textSd: TextView
    /**
     * Compared with each row's Int tag by equality, so a selection of 5 matches the row tagged 5.
     */
    private var selectedQuality: Int? = null
    private var listener: ((String, Int) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_quality)

        item2k300 = findViewById(R.id.item_2k_300)
        text2k = findViewById(R.id.item_2k)
        textFhd = findViewById(R.id.item_fhd)
        textHd = findViewById(R.id.item_hd)
        textSd = findViewById(R.id.item_sd)

        // Each recognized code sets the row's visibility, its tag and its click listener.
        // updateTextColors and onClick both depend on that tag.
        for (m in qualities) {
            when (m) {
                1 -> {
                    textSd.visibility = View.VISIBLE
                    textSd.tag = 1
                    textSd.setOnClickListener(this)
                }
                2 -> {
                    textHd.visibility = View.VISIBLE
                    textHd.tag = 2
                    textHd.setOnClickListener(this)
                }
                5 -> {
                    textFhd.visibility = View.VISIBLE
                    textFhd.tag = 5
                    textFhd.setOnClickListener(this)
                }
                6 -> {
                    text2k.visibility = View.VISIBLE
                    text2k.tag = 6
                    text2k.setOnClickListener(this)
                }
                7 -> {
                    item2k300.visibility = View.VISIBLE
                    item2k300.tag = 7
                    item2k300.setOnClickListener(this)
                }
            }
        }
        setCanceledOnTouchOutside(true)
    }

    /**
     * Read in onStart, so it must be set before the dialog is shown to affect that showing.
     */
    fun setSelectedQuality(selectedQuality: Int?) {
        this.selectedQuality = selectedQuality
    }

    fun setListener(listener: ((String, Int) -> Unit)?) {
        this.listener = listener
    }

    fun showAtPosition(showBottom: Boolean) {
        show()

        window?.let {
            val windowManager = (hostContext as Activity).windowManager
            val metrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(metrics)

            if (showBottom) {
                it.setWindowAnimations(R.style.BottomInOutAnim)
                val width = metrics.widthPixels
                // One 48 dp row for each entry in qualities. Three entries at a density of 3 give
                // 432 px.
                val height = qualities.size * DensityUtil.dpToPx(context, 48)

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
                // One quarter of the screen width, for example 270 px on a 1080 px wide display.
                lp.width = width / 4
                lp.height = height
                lp.gravity = Gravity.END
                it.attributes = lp
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // With no selection, no recoloring happens and rows keep their layout colors.
        selectedQuality?.let {
            updateTextColors(window?.decorView)
        }
    }

    /**
     * Recurses depth-first through every descendant. TextViews without a tag are left unchanged.
     */
    private fun updateTextColors(view: View?) {
        view?.let {
            if (it is TextView) {
                val tag = it.tag
                if (tag != null) {
                    if (tag == selectedQuality) {
                        it.setTextColor(context.resources.getColor(R.color.colorPrimary))
                    } else {
                        it.setTextColor(context.resources.getColor(R.color.gray_first))
                    }
                }
            }

            // Any ViewGroup, including the decor view, is searched child by child.
            if(it is ViewGroup) {
                if (it.childCount > 0) {
                    for (i in 0 until it.childCount) {
                        updateTextColors(it.getChildAt(i))
                    }
                }
            }
        }
    }

    override fun onClick(view: View?) {
        view?.let {
            // Only tagged quality rows have this listener, and each of their tags is set to an Int
            // in onCreate.
            val action = it.tag as Int
            // The listener gets the display label for the code and the code itself.
            listener?.invoke(Camera.getCurrentQualityString(context, action), action)
            dismiss()
        }

    }

}
