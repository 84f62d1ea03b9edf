package util

import android.widget.ImageView
import com.google.gson.Gson
import ext.setTintedImage
import ext.tint

/** Deep copies of beans (through JSON) and image tint helpers. */
object ObjectCopier {
    private val gson = Gson()

    @JvmStatic
    fun <T : Any> deepCopy(value: T): T = gson.fromJson(gson.toJson(value), value.javaClass)

    @JvmStatic
    fun <T : Any> copy(value: T): T = deepCopy(value)

    @JvmStatic
    fun setLoopIcon(view: ImageView, colorRes: Int, drawableRes: Int) = view.setTintedImage(colorRes, drawableRes)

    @JvmStatic
    fun tint(view: ImageView, color: Int) = view.tint(color)
}
