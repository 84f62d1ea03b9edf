package app.cache

import net.jalvinex.wansviewplus.support.core.bean.timezone.TzDistrictModel
import java.util.Locale
import java.util.TimeZone

/** The zone districts a camera can be set to (region/city zone ids) and their display text. */
object TimeZoneFormatter {

    private val REGIONS = Regex("(Africa|America|Antarctica|Asia|Atlantic|Australia|Europe|Indian|Pacific)/.+")

    val districts: List<TzDistrictModel> by lazy {
        TimeZone.getAvailableIDs().filter { REGIONS.matches(it) }
            .map { TzDistrictModel(it, it.substringAfterLast('/').replace('_', ' ')) }
    }

    @JvmStatic
    fun findDistrict(tzName: String?): TzDistrictModel? = districts.firstOrNull { it.tzName == tzName }

    /** "GMT+08:00 Asia/Shanghai" for a zone id or a district's English name (what the picker stores); an empty name gives "". */
    @JvmStatic
    fun format(name: String?): String {
        if (name.isNullOrEmpty()) return ""
        val tzName = districts.firstOrNull { it.en == name }?.tzName ?: name
        val offset = TimeZone.getTimeZone(tzName).rawOffset / 60000
        val sign = if (offset < 0) "-" else "+"
        return String.format(Locale.US, "GMT%s%02d:%02d %s", sign, Math.abs(offset) / 60, Math.abs(offset) % 60, tzName)
    }
}
