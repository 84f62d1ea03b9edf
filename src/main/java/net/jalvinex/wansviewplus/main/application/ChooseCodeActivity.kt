/*
 * Base activity for picking a country code. chooseCode opens CountryCodeActivity, and the
 * registered result callback builds countryBean from the returned extras and then calls
 * onChooseCodeResultOk. getDefaultLocal sets countryBean from the system country instead.
 * countryBean holds whichever value was set last.
 */
package net.jalvinex.wansviewplus.main.application

import android.app.Activity
import android.content.Intent
import android.text.TextUtils

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

import java.util.Locale

import kotlin.jvm.JvmField

import net.jalvinex.wansviewplus.main.account.CountryCodeActivity
import net.jalvinex.wansviewplus.support.core.bean.CountryCodesBean
import net.jalvinex.wansviewplus.support.utils.file.CountryCodeUtils

abstract class ChooseCodeActivity : BaseTittleActivity() {

    @JvmField
    var countryBean: CountryCodesBean? = null

    /**
     * Registered as a field initializer so that registration happens before the activity starts,
     * as registerForActivityResult requires.
     */
    private var intentActivityResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                val data = result.data
                if (data != null) {
                    // Every extra is force-unwrapped below, so a missing one throws before
                    // countryBean changes.
                    val currentName = data.getStringExtra("currentName")
                    val countryCode = data.getStringExtra("currentCode")
                    val locale = data.getStringExtra("locale")
                    val continent = data.getStringExtra("continent")
                    countryBean = CountryCodesBean(
                        countryCode!!,
                        "",
                        currentName!!,
                        "",
                        locale!!,
                        continent!!,
                        false
                    )
                    // Reached only for RESULT_OK with non-null data; a cancelled pick leaves
                    // countryBean unchanged.
                    onChooseCodeResultOk()
                }
            }
        }

    /**
     * The result comes back through the launcher callback above.
     */
    fun chooseCode(currentCode: String, isRegistered: Boolean) {
        val intent = Intent(this, CountryCodeActivity::class.java)
        intent.putExtra("currentCode", currentCode)
        intent.putExtra("isRegistered", isRegistered)
        intentActivityResultLauncher.launch(intent)
    }

    fun getDefaultLocal() {
        // 获取系统国家
        val codeBeanList: ArrayList<CountryCodesBean> =
            CountryCodeUtils.getCountryCodes(
                MainApplication.getApplication()
            )?.clone() as ArrayList<CountryCodesBean>
        // systemCountry is force-unwrapped inside the loop, so a null value throws only when the
        // list is non-empty.
        val systemCountry = MainApplication.getApplication().systemCountry
        // The loop does not stop at a match, so the last entry whose locale equals the system
        // country, ignoring case, wins; with no match, countryBean keeps its earlier value.
        for (countryCodesBean in codeBeanList) {
            if (TextUtils.equals(
                    countryCodesBean.locale.lowercase(Locale.ROOT),
                    systemCountry!!.lowercase(Locale.ROOT)
                )
            ) {
                countryBean = CountryCodesBean(
                    countryCodesBean.code, "",
                    countryCodesBean.en, "",
                    countryCodesBean.locale, countryCodesBean.continent, false
                )
            }
        }
    }

    /**
     * Hook run after countryBean is set from a successful pick.
     */
    abstract fun onChooseCodeResultOk()
}
