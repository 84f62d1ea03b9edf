/*
 * Holds the phone sign-in form as LiveData fields and runs the sign-in request. loadCountryInfo
 * looks up the device's country in the bundled country-code list and posts that entry's name,
 * code, locale and continent. signinWithPhone reads countryCode and phone to build the account
 * name. It then reports progress and the result through the inherited state as Loading, followed
 * by Success or Error.
 */
package net.jalvinex.wansviewplus.main.account.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import app.util2.padLeftZeros
import java.util.Locale
import net.jalvinex.base.viewmodel.BaseViewModel
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit
import net.jalvinex.wansviewplus.support.core.bean.CountryCodesBean
import net.jalvinex.wansviewplus.support.core.bean.SigninBean
import net.jalvinex.wansviewplus.support.utils.file.FileUtil
import state.LoginState

class SigninPhoneViewModel : BaseViewModel() {
    val countryNameEn = MutableLiveData<String?>()
    val countryCode = MutableLiveData<String?>()
    val locale = MutableLiveData<String?>()
    val continent = MutableLiveData<String?>()
    val phone = MutableLiveData<String?>()
    val password = MutableLiveData<String?>()
    val phoneError = MutableLiveData<String>()
    val passwordError = MutableLiveData<String>()
    val status = MutableLiveData<Int>()

    fun loadCountryInfo() {
        val codesList: List<CountryCodesBean> =
            FileUtil.getCountryCodes(MainApplication.getInstance())
        val phoneLocal = MainApplication.getInstance().country2
        // Locales are compared case-insensitively, so "US" matches "us". If several entries match,
        // the last one posted wins. If none match, the fields stay as they were.
        for (bean in codesList) {
            if (TextUtils.equals(
                    bean.locale.lowercase(Locale.ROOT),
                    phoneLocal.lowercase(Locale.ROOT)
                )
            ) {
                // postValue may be called from any thread, but the values reach observers later on
                // the main thread.
                countryNameEn.postValue(bean.en)
                countryCode.postValue(bean.code)
                locale.postValue(bean.locale)
                continent.postValue(bean.continent)
            }
        }
    }

    fun signinWithPhone() {
        // Setting value directly requires this to run on the main thread.
        state.value = LoginState.Loading(true)
        val userApiUnit = UserApiUnit(MainApplication.getInstance())
        // The account name is countryCode after padLeftZeros, joined directly to the phone text. A
        // null code or null phone adds an empty string.
        userApiUnit.signin(
            (countryCode.value?.padLeftZeros() ?: "") + (phone.value ?: ""),
            password.value,
            object : ApiCallback<SigninBean> {
                override fun onSuccess(`object`: SigninBean?) {
                    // Setting value synchronously delivers Loading(false) and then the result in
                    // order. Two posted values could be merged, and observers would miss one.
                    state.value = LoginState.Loading(false)
                    state.value = LoginState.Success(`object`)
                }

                override fun onFail(errCode: Int, errMsg: String?) {
                    state.value = LoginState.Loading(false)
                    state.value = LoginState.Error(errMsg)
                }
            })
    }
}
