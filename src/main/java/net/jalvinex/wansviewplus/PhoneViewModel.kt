/*
 * Holds the phone-number form and sends it to the account API according to the global start mode.
 * submit checks the password, then registers, starts a password reset or binds the number. It
 * reports Loading, Success or Error through the inherited mutableState. loadCountryByLocale fills
 * the country fields from the bundled country list. The fields are LiveData bound to the form, and
 * the country code is joined to the typed number before every request.
 */
package net.jalvinex.wansviewplus

import android.text.TextUtils
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import app.util2.padLeftZeros
import java.util.Locale
import mode.StartMode
import net.jalvinex.base.viewmodel.BaseViewModel
import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit
import net.jalvinex.wansviewplus.support.core.bean.AccountNodeBean
import net.jalvinex.wansviewplus.support.core.bean.CountryCodesBean
import net.jalvinex.wansviewplus.support.utils.file.FileUtil
import state.LoginState
import validate.isValidPassword

class PhoneViewModel : BaseViewModel() {

    val title = MutableLiveData<String>()
    val countryName = MutableLiveData<String>()
    val locale = MutableLiveData<String>()
    val continent = MutableLiveData<String>()
    val countryCode = MutableLiveData<String>()
    val phone = MutableLiveData<String>()
    val password = MutableLiveData<String>()
    /**
     * Colour for the password text: gray after a password passes isValidPassword and red after it
     * fails. Only submit changes it.
     */
    val textColor = MutableLiveData<Int>()

    fun submit() {
        // An invalid password stops here: no request is made and mutableState is left unchanged,
        // so only the colour turns red.
        if (password.value.isValidPassword()) {
            textColor.postValue(ContextCompat.getColor(MainApplication.getInstance(), R.color.gray_third))
            // Mode names are compared as plain strings. A mode other than TYPE_LOGIN, RESET or
            // COMPLETE skips the network and reports Success(null) at once.
            if (TextUtils.equals("TYPE_LOGIN", StartMode.getStartMode())) {
                mutableState.value = LoginState.Loading(true)
                // The number sent is the country code without its leading '+', passed through
                // padLeftZeros, followed by the typed number. A null code or number adds nothing,
                // so '+86' and '1380000' give padLeftZeros("86") followed by '1380000'. Only
                // registration also sends locale and continent, and only this branch hands the API
                // result on in Success.
                UserApiUnit(MainApplication.getInstance()).registerPhone(locale.value, continent.value, (countryCode.value?.removePrefix("+")?.padLeftZeros() ?: "") + (phone.value ?: ""), object : ApiCallback<Any?> {
                    override fun onSuccess(result: Any?) {
                        // Loading(false) is set before the outcome so observers clear the progress
                        // state first. Every callback sets both values in this order.
                        mutableState.value = LoginState.Loading(false)
                        mutableState.value = LoginState.Success(result)
                    }

                    override fun onFail(errorCode: Int, message: String?) {
                        mutableState.value = LoginState.Loading(false)
                        mutableState.value = LoginState.Error(message)
                    }
                })
            }
            else if (TextUtils.equals("RESET", StartMode.getStartMode())) {
                mutableState.value = LoginState.Loading(true)
                // Reset sends the fixed action name and the 'phone' type with two empty strings.
                // The returned AccountNodeBean is dropped and Success carries null.
                UserApiUnit(MainApplication.getInstance()).requestAccountNode("resetpassword", (countryCode.value?.removePrefix("+")?.padLeftZeros() ?: "") + (phone.value ?: ""), "", "", "phone", object : ApiCallback<AccountNodeBean?> {
                    override fun onSuccess(result: AccountNodeBean?) {
                        mutableState.value = LoginState.Loading(false)
                        mutableState.value = LoginState.Success(null)
                    }

                    override fun onFail(errorCode: Int, message: String?) {
                        mutableState.value = LoginState.Loading(false)
                        mutableState.value = LoginState.Error(message)
                    }
            })
            }
            else if (TextUtils.equals("COMPLETE", StartMode.getStartMode())) {
                mutableState.value = LoginState.Loading(true)
                // Binding sends the joined number together with the password.
                UserApiUnit(MainApplication.getInstance()).bindPhone((countryCode.value?.removePrefix("+")?.padLeftZeros() ?: "") + (phone.value ?: ""), password.value, object : ApiCallback<Any?> {
                    override fun onSuccess(result: Any?) {
                        mutableState.value = LoginState.Loading(false)
                        mutableState.value = LoginState.Success(null)
                    }

                    override fun onFail(errorCode: Int, message: String?) {
                        mutableState.value = LoginState.Loading(false)
                        mutableState.value = LoginState.Error(message)
                    }
                })
            }
            else {
                mutableState.value = LoginState.Success(null)
            }
        }
        else {
            //密码不合法
            textColor.postValue(ContextCompat.getColor(MainApplication.getInstance(), R.color.gesture_error_inner_red))
        }
    }

    /**
     * True only when the global mode is exactly COMPLETE; a null mode gives false.
     */
    fun isCompleteMode() = StartMode.getStartMode() == "COMPLETE"

    fun loadCountryByLocale() {
        // Works on a cloned copy of the country list. Each entry whose locale equals the app's
        // country2, ignoring case, posts its English name, code, locale and continent.
        val countryCodeList = FileUtil.getCountryCodes(MainApplication.getInstance())?.clone() as ArrayList<CountryCodesBean>
        val country2 = MainApplication.getInstance().country2
        // There is no break, so if several entries match, the last one's values are the ones
        // posted. With no match, the fields keep their values.
        countryCodeList.forEach {
            if (it.locale.lowercase(Locale.ROOT) == country2.lowercase(Locale.ROOT)) {
                countryName.postValue(it.en)
                countryCode.postValue(it.code)
                locale.postValue(it.locale)
                continent.postValue(it.continent)
            }
        }
    }

}
