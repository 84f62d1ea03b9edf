/*
 * Collects an e-mail address, a password and a country for a new account. The country is chosen
 * through ChooseCodeActivity's picker and held in countryBean. initData fills in a default country
 * with getDefaultLocal and shows it as "name +code". onChooseCodeResultOk refreshes that text when
 * the picker returns. signup checks the fields in a fixed order, then sends locale, continent,
 * e-mail and password with sendSignupEmail. On success the same values go to SignupVerifyActivity
 * with type 1, and this screen closes.
 */
package net.jalvinex.wansviewplus.main.account

import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import log.EmailValidator
import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.main.application.ChooseCodeActivity
import net.jalvinex.wansviewplus.main.mine.TermsActivity
import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit
import net.jalvinex.wansviewplus.support.customview.materialEditText.MaterialEditText

/**
 * Email sign-up: email, password and country (its locale and continent pick the account's
 * region). The server mails a code that SignupVerifyActivity (type 1) checks.
 */
class SignupActivity : ChooseCodeActivity() {
    private lateinit var emailEdit: MaterialEditText
    private lateinit var passwordEdit: MaterialEditText
    private lateinit var countryEdit: MaterialEditText
    private lateinit var agreeBox: CheckBox

    override fun getLayoutId(): Int = R.layout.activity_signup

    override fun hasTittle(): Boolean = true

    override fun initView() {
        toolbar?.setTittle(R.string.login_sign_up)
        toolbar?.setLeftImg(R.mipmap.ic_back)
        emailEdit = findViewById(R.id.et_email)
        passwordEdit = findViewById(R.id.et_password)
        countryEdit = findViewById(R.id.et_choose_code)
        agreeBox = findViewById(R.id.cb_agree)
        // Because the field cannot take focus, tapping it opens the picker instead of the
        // keyboard.
        countryEdit.isFocusable = false
        countryEdit.setOnClickListener(this)
        findViewById<View>(R.id.tv_terms).setOnClickListener(this)
        findViewById<View>(R.id.btn_signup).setOnClickListener(this)
    }

    override fun initData() {
        getDefaultLocal()
        showCountry()
    }

    override fun onChooseCodeResultOk() {
        showCountry()
    }

    private fun showCountry() {
        // An entry with en "France" and code "33" shows as "France +33". While countryBean is null
        // the field is left unchanged.
        countryBean?.let { countryEdit.setText("${it.en} +${it.code}") }
    }

    override fun onClickView(v: View) {
        when (v.id) {
            // The current code is handed to the picker; it is empty when no country has been
            // chosen yet.
            R.id.et_choose_code -> chooseCode(countryBean?.code ?: "", true)
            R.id.tv_terms -> TermsActivity.start(this, false)
            R.id.btn_signup -> signup()
        }
    }

    private fun signup() {
        val email = emailEdit.text?.toString()?.trim() ?: ""
        val password = passwordEdit.text?.toString() ?: ""
        // The country is read once, so the request and the verify screen both use the country
        // checked here, even if countryBean changes while the request runs.
        val country = countryBean
        // Checks run in the order e-mail, password, country, agreement, and the first failure
        // stops sign-up.
        if (!EmailValidator.isValidEmail(email)) {
            emailEdit.error = getString(R.string.login_enter_correct_email)
            return
        }
        if (TextUtils.isEmpty(password)) {
            passwordEdit.error = getString(R.string.set_password_cannot_empty)
            return
        }
        if (country == null) {
            // With no country, the picker opens instead of an error; the user then has to press
            // sign up again.
            chooseCode("", true)
            return
        }
        if (!agreeBox.isChecked) {
            agreeBox.error = getString(R.string.login_agreement_reading_tips)
            return
        }
        progressDialogManager.show("LOADING", this)
        UserApiUnit(this).sendSignupEmail(country.locale, country.continent, email, password, object : ApiCallback<Any> {
            override fun onSuccess(result: Any?) {
                progressDialogManager.close("LOADING", 0)
                // The locale and continent sent here are passed on, so the verify step uses the
                // same region as the mailed code.
                SignupVerifyActivity.startWithCodes(this@SignupActivity, email, password, country.locale, country.continent, 1)
                finish()
            }

            override fun onFail(errorCode: Int, msg: String?) {
                progressDialogManager.close("LOADING", 0)
                emailEdit.error = msg
            }
        })
    }
}
