/*
 * First screen of the phone sign-up, password-reset and phone-binding flows. It reads the start
 * mode and an optional stored number from the launching intent, prefills PhoneViewModel, and on a
 * data event forwards the entered values to AccountPhoneTwoActivity. The global StartMode set here
 * also steers PhoneViewModel.submit, so the mode must be set before the form is submitted. The
 * country picker and the second screen report back through onActivityResult, where a successful
 * second screen closes this one.
 */
package net.jalvinex.wansviewplus.main.account

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import mode.StartMode
import net.jalvinex.base.activity.BaseVMActivity
import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.PhoneViewModel
import net.jalvinex.wansviewplus.databinding.ActivityAccountPhoneOneBinding
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig
import net.jalvinex.wansviewplus.support.core.bean.CountryCodesBean
import net.jalvinex.wansviewplus.support.customview.materialEditText.MaterialEditText
import net.jalvinex.wansviewplus.support.utils.file.FileUtil

class AccountPhoneOneActivity : BaseVMActivity<ActivityAccountPhoneOneBinding, PhoneViewModel>() {

    override val layoutResId: Int
        get() = R.layout.activity_account_phone_one

    override val viewModelClass: Class<PhoneViewModel>
        get() = PhoneViewModel::class.java

    override fun onViewModelReady() {
        mDataBinding.activity = this
        mDataBinding.viewModel = mViewModel

        // An intent extra replaces the global start mode; otherwise the current mode is kept.
        // phone is the stored number, and it is empty when none was passed.
        val phone = if (intent != null) {
            StartMode.setStartMode(intent.getStringExtra("startMode") ?: StartMode.getStartMode())
            intent.getStringExtra("phone") ?: ""
        }
        else {
            null
        }
        // Sign-up takes the country from the device locale. COMPLETE and every other mode, which
        // get the reset title, try to split a stored number first.
        if (TextUtils.equals("TYPE_LOGIN", StartMode.getStartMode())) {
            mViewModel.title.postValue(resources.getString(R.string.login_sign_up))
            mViewModel.loadCountryByLocale()
        }
        else if (TextUtils.equals("COMPLETE", StartMode.getStartMode())) {
            mViewModel.title.postValue(getString(R.string.me_bound_number))
            if (!TextUtils.isEmpty(phone)) {
                // A stored number must be at least four characters long: its first four are the
                // zero-padded country code and the rest is the local number. For '00861380000' the
                // code is '0086', stripped to '86' and matched against each entry's code, and
                // '1380000' goes into phone.
                var countryCode = phone?.substring(0, 4)
                // Stripping stops at the first non-zero digit. '0000' ends as an empty code that
                // matches no entry, which leaves the country fields unchanged.
                while (countryCode!!.startsWith("0")) {
                    countryCode = countryCode.removePrefix("0")
                }
                // Only the first entry with a matching code is used.
                val countryCodeList = FileUtil.getCountryCodes(MainApplication.getInstance())?.clone() as ArrayList<CountryCodesBean>
                for (bean in countryCodeList) {
                    if (bean.code == countryCode) {
                        mViewModel.countryName.postValue(bean.en)
                        mViewModel.countryCode.postValue(bean.code)
                        break
                    }
                }
                mViewModel.phone.postValue(phone!!.substring(4, phone.length))
            }
        }
        else {
            mViewModel.title.postValue(resources.getString(R.string.login_reset_password_nav))
            // Reset with a stored number splits it exactly as COMPLETE does. Without one, the
            // country falls back to the device locale.
            if (!TextUtils.isEmpty(phone)) {
                var countryCode = phone?.substring(0, 4)
                while (countryCode!!.startsWith("0")) {
                    countryCode = countryCode.removePrefix("0")
                }
                val countryCodeList = FileUtil.getCountryCodes(MainApplication.getInstance())?.clone() as ArrayList<CountryCodesBean>
                for (bean in countryCodeList) {
                    if (bean.code == countryCode) {
                        mViewModel.countryName.postValue(bean.en)
                        mViewModel.countryCode.postValue(bean.code)
                        break
                    }
                }
                mViewModel.phone.postValue(phone!!.substring(4, phone.length))
            }
            else {
                mViewModel.loadCountryByLocale()
            }
        }
        // 该环境下隐藏区号选择，固定使用0086
        if (ServiceConfig.isDomestic()) {
            findViewById<MaterialEditText>(R.id.et_choose_code).visibility = View.GONE
            findViewById<MaterialEditText>(R.id.et_phone).setPaddings(0, 0, 0, 0)
            mViewModel.countryCode.value = "0086"
        }
    }

    /**
     * Passes values by position: typed number, password, country name, the code without '+',
     * locale and continent. AccountPhoneTwoActivity.start stores them under its own extra keys.
     */
    override fun onDataEvent(data: Any?) {
        AccountPhoneTwoActivity.start(this@AccountPhoneOneActivity,
            StartMode.getStartMode(),
            mViewModel.phone.value,
            mViewModel.password.value,
            mViewModel.countryName.value,
            mViewModel.countryCode.value?.removePrefix("+"),
            mViewModel.locale.value,
            mViewModel.continent.value
        )
    }

    /**
     * Shows the error message on thirdEditText as its field error and returns true.
     */
    override fun shouldShowToast(errorMessage: String?): Boolean {
        mDataBinding.thirdEditText.setError(errorMessage)
        return true
    }

    fun openCountryPicker() {
        // The picker gets the current code and a flag that is true only in sign-up mode.
        CountryCodeActivity.startForResult(this, mViewModel.countryCode.value, TextUtils.equals("TYPE_LOGIN", StartMode.getStartMode()))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results are handled. Request 1 is read as a country choice and its four
        // extras are copied into the view model. Request 2 is the second screen, which is started
        // with that code, and its success closes this screen too.
        if (resultCode == RESULT_OK) {
            when(requestCode) {
                1 -> {
                    if (data != null) {
                        val currentName = data.getStringExtra("currentName")
                        val currentCode = data.getStringExtra("currentCode")
                        val currentLocale = data.getStringExtra("locale")
                        val currentContinent = data.getStringExtra("continent")
                        mViewModel.countryName.postValue(currentName)
                        mViewModel.countryCode.postValue(currentCode)
                        mViewModel.continent.postValue(currentContinent)
                        mViewModel.locale.postValue(currentLocale)
                    }
                }
                2 -> {
                    finish()
                }
            }
        }
    }

    companion object {
        /**
         * Exposes the companion object itself as a static field for Java callers.
         */
        @JvmField val launcher = this

        /**
         * Same as start, under another name.
         */
        fun launch(context: Context, startMode: String) = start(context, startMode)

        fun start(context: Context, startMode: String) {
            val starter = Intent(context, AccountPhoneOneActivity::class.java).apply {
                putExtra("startMode", startMode)
            }
            context.startActivity(starter)
        }

        /**
         * The stored number's first four characters must be the zero-padded country code, because
         * onViewModelReady splits it that way.
         */
        fun startWithPhone(context: Context, startMode: String, phone: String) {
            val starter = Intent(context, AccountPhoneOneActivity::class.java).apply {
                putExtra("startMode", startMode)
                putExtra("phone", phone)
            }
            context.startActivity(starter)
        }
    }

}
