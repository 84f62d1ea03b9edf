package ext

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import net.jalvinex.tscloud.R

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

fun View.visible() = show()

fun View.gone() = hide()

/** Tints the image with a colour value. */
fun ImageView.tint(color: Int) = ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(color))

/** Sets the drawable and tints it with the colour resource. */
fun ImageView.setTintedImage(colorRes: Int, drawableRes: Int) {
    setImageResource(drawableRes)
    tint(ContextCompat.getColor(context, colorRes))
}

fun ImageView.setImageWithTint(colorRes: Int, drawableRes: Int) = setTintedImage(colorRes, drawableRes)

/** Makes a `when` used as a statement exhaustive. */
val <T> T.exhaustive: T
    get() = this

fun dpToPx(dp: Number, context: Context): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics)

/** Brand looks of the add-device action area. */
fun View.toT4sStyle() = setBackgroundColor(Color.WHITE)

fun View.toViewLinkStyle() = setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary))
