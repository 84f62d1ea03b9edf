package ui

import android.view.View

/** Shows or removes a view from the layout (VISIBLE / GONE). */
object TabLayoutHelper {
    @JvmStatic
    fun show(view: View?) {
        view?.visibility = View.VISIBLE
    }

    @JvmStatic
    fun hide(view: View?) {
        view?.visibility = View.GONE
    }
}
