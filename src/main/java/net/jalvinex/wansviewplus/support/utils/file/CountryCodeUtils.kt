package net.jalvinex.wansviewplus.support.utils.file

import android.content.Context
import net.jalvinex.wansviewplus.support.core.bean.CountryCodesBean

/** The country calling codes shipped with the app (see FileUtil.getCountryCodes). */
object CountryCodeUtils {
    fun getCountryCodes(context: Context): ArrayList<CountryCodesBean>? = FileUtil.getCountryCodes(context)
}
