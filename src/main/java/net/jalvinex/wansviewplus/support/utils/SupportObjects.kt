package net.jalvinex.wansviewplus.support.utils

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Build
import android.provider.Settings
import android.text.SpannableStringBuilder
import android.text.style.ClickableSpan
import androidx.core.app.NotificationManagerCompat
import app.util.AgreementTextUtil
import app.util.DarkModeUtil
import app.util.LocaleUtil
import app.util.TimeUtils
import event.ShareEvent
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** Colours the first occurrence of a part of a text and makes it tappable. */
object HighlightSpanUtils {
    fun highlight(text: CharSequence?, part: String?, color: Int, span: ClickableSpan?): SpannableStringBuilder =
        AgreementTextUtil.highlight(text, part, color, span)
}

/** Brand and device-class facts used by support and sign-in pages. */
object DeviceUtils {
    fun getBrand(): String = Build.BRAND ?: ""

    fun isTablet(): Boolean {
        val config = android.content.res.Resources.getSystem().configuration
        return config.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }
}

/** App-wide capability switches. */
object CapabilityUtils {
    /** The whole built-in siren sound list is offered only on Wansview builds; others keep "default". */
    @JvmStatic
    fun isFullWhistleSupported(): Boolean = ServiceConfig.isWansview()

    @JvmStatic
    fun getLanguage(): String = LocaleUtil.getCurrentLanguage()
}

/** Box blur of a bitmap: scaled down by [scale], blurred with [radius] px, for placeholder covers. */
object BlurUtils {
    fun blur(context: Context, src: Bitmap, scale: Float, radius: Float): Bitmap {
        val w = maxOf(1, (src.width * scale).toInt())
        val h = maxOf(1, (src.height * scale).toInt())
        val small = Bitmap.createScaledBitmap(src, w, h, true)
        val px = IntArray(w * h)
        small.getPixels(px, 0, w, 0, 0, w, h)
        val r = maxOf(1, radius.toInt())
        val out = IntArray(w * h)
        for (y in 0 until h) for (x in 0 until w) {
            var a = 0; var rr = 0; var g = 0; var b = 0; var n = 0
            for (dy in -r..r) for (dx in -r..r) {
                val xx = x + dx
                val yy = y + dy
                if (xx in 0 until w && yy in 0 until h) {
                    val c = px[yy * w + xx]
                    a += c ushr 24; rr += (c shr 16) and 0xff; g += (c shr 8) and 0xff; b += c and 0xff; n++
                }
            }
            out[y * w + x] = ((a / n) shl 24) or ((rr / n) shl 16) or ((g / n) shl 8) or (b / n)
        }
        return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888)
    }
}

/** CDN downloads: on once the storage domain is being replaced (see UrlDomainReplacer). */
object CdnUrlHelper {
    fun isCdnEnabled(): Boolean = app.util.UrlDomainReplacer.domainReplaced

    fun toCdnUrl(url: String?): String? = url?.let { app.util.UrlDomainReplacer.replaceDomain(it) }
}

/** "yyyy-MM-dd" dates for the replay date labels. */
object DateTextUtils {
    fun toDisplayDate(date: String?): String = if (date.isNullOrEmpty()) "" else TimeUtils.formatDisplayDate(date)
}

/** Whether notifications are allowed, and the way to the settings that allow them. */
object NotificationPermissionUtils {
    fun isEnabled(context: Context): Boolean = NotificationManagerCompat.from(context).areNotificationsEnabled()

    fun requestPermission(context: Context) {
        context.startActivity(Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}

/** Counts the preview snapshots taken per device since its cache was last cleared. */
object PreviewImageCache {
    private val counts = HashMap<String, Int>()

    @Synchronized
    fun getCount(deviceId: String): Int = counts[deviceId] ?: 0

    @Synchronized
    fun clear(deviceId: String) {
        app.util.DeviceCacheHelper.clearCache(deviceId)
        counts.remove(deviceId)
    }

    @Synchronized
    fun markUpdated(deviceId: String) {
        counts[deviceId] = getCount(deviceId) + 1
    }
}

/** Runs a block on the main thread whenever a device share changes (ShareEvent). */
object SharedHelper {
    private var subscriber: Any? = null

    fun register(onChanged: () -> Unit) {
        unregister()
        subscriber = object {
            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onShare(event: ShareEvent) = onChanged()
        }.also { EventBus.getDefault().register(it) }
    }

    fun unregister() {
        subscriber?.let { EventBus.getDefault().unregister(it) }
        subscriber = null
    }
}

/** The app's dark-mode setting (see DarkModeUtil). */
object ThemeUtils {
    fun getDarkMode(context: Context): Int = DarkModeUtil.getDarkMode(context)

    fun setDarkMode(context: Context, mode: Int) = DarkModeUtil.setDarkMode(context, mode)
}
