/*
 * Sets scale, offset and alpha from each page's position, where 0 is centred and ±1 is a full page
 * away. Pages beyond that are only made transparent.
 */
package net.jalvinex.wansviewplus.main.device.group

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs
import kotlin.math.max

/** Pages shrink and fade as they leave the centre. */
class ZoomOutPageTransformer : ViewPager2.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        if (position < -1 || position > 1) {
            page.alpha = 0f
            return
        }
        val scale = max(MIN_SCALE, 1 - abs(position))
        val margin = page.height * (1 - scale) / 2
        page.translationX = if (position < 0) -margin / 2 + page.width * (1 - scale) / 2 else margin / 2 - page.width * (1 - scale) / 2
        page.scaleX = scale
        page.scaleY = scale
        // Alpha follows scale. At position 0.1, scale 0.9 gives 0.5 + (0.05 / 0.15) × 0.5 ≈ 0.67.
        // From 0.15 outward, scale stays at 0.85 and alpha at 0.5.
        page.alpha = MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA)
    }

    private companion object {
        const val MIN_SCALE = 0.85f
        const val MIN_ALPHA = 0.5f
    }
}
