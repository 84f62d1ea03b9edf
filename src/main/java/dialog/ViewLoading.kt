package dialog

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/** The shared loading spinner for views (shown over the view's activity). */
object ViewLoading {
    @JvmStatic
    fun showLoading(context: Context?) {
        var c = context
        while (c !is Activity && c is ContextWrapper) c = c.baseContext
        LoadingDialog.show(c as? Activity)
    }

    @JvmStatic
    fun hideLoading() = LoadingDialog.hide()
}
