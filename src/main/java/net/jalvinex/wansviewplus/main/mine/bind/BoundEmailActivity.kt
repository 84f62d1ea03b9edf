/*
 * Screen that binds an email address or, when started with the isBindPhone extra set, a phone
 * number to the signed-in account. Tapping the bind button first queries the user's cloud orders
 * and records in hasOrders whether any exist. It then checks the entered email or phone with the
 * server, and the result together with the sign-in type decides the next step: send a verification
 * code, open another account screen, offer the merge dialog, or show an error. The isBindPhone
 * flag read in initView steers every later step. One progress dialog keyed by waitTag is shown at
 * the first request and reused by the chained calls until a callback closes it, and a picked
 * country code flows back through onActivityResult into PhoneViewModel, whose observer rewrites
 * the region field.
 */
package net.jalvinex.wansviewplus.main.mine.bind

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox

import app.cache.SigninManager
import app.dialog.MergeAccountDialog
import app.util2.padLeftZeros

import log.EmailValidator

import order.CloudOrderManager as CloudOrderHelper

import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.PhoneViewModel
import net.jalvinex.wansviewplus.databinding.ActivityBoundEmailBinding
import net.jalvinex.wansviewplus.main.account.AccountPhoneOneActivity
import net.jalvinex.wansviewplus.main.account.AccountPhoneTwoActivity
import net.jalvinex.wansviewplus.main.account.ActiveSuccessActivity
import net.jalvinex.wansviewplus.main.account.CountryCodeActivity
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.main.mine.AgreementActivity
import net.jalvinex.wansviewplus.main.mine.TermsActivity
import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit
import net.jalvinex.wansviewplus.support.core.bean.CheckEmailBean
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStorageOrderBean

import app.util.AgreementTextUtil
import util.ToastUtil

import ui.TabLayoutHelper

class BoundEmailActivity : BaseTittleActivity() {

    /**
     * Key for the single progress dialog; every show, contains and close call in this class uses
     * it, so chained requests share one dialog.
     */
    private val waitTag = "wait"
    private val phoneViewModel by viewModels<PhoneViewModel>()
    /**
     * Set once in initView from the intent extra; it chooses phone or email mode for the layout,
     * the check call, the merge dialog text and which verification is sent.
     */
    private var isBindPhone = false
    /**
     * Starts true and is overwritten by each successful order query before either check method
     * runs; the merge dialog is offered only when it is false.
     */
    private var hasOrders = true
    private lateinit var binding: ActivityBoundEmailBinding
    private lateinit var bindButton: AppCompatButton
    private lateinit var agreeCheckBox: AppCompatCheckBox
    private lateinit var termsText: TextView
    private lateinit var linearLayout: LinearLayout

    override fun initView() {
        super.initView()
        toolbar.setTittle(R.string.me_bound_email)
        toolbar.setLeftImg(R.mipmap.ic_back)

        linearLayout = findViewById(R.id.linearLayout)
        agreeCheckBox = findViewById(R.id.cb_agree)
        bindButton = findViewById(R.id.btn_bind_it)
        termsText = findViewById(R.id.tv_terms)

        // The extra defaults to false, so an intent without it opens email mode.
        intent.let {
            isBindPhone = it.getBooleanExtra("isBindPhone", false)
        }

        if (isBindPhone) {
            toolbar.setTittle(R.string.me_bound_number)
            TabLayoutHelper.hide(binding.editTextEmail)
            TabLayoutHelper.show(binding.rlPhone)
        } else {
            TabLayoutHelper.show(binding.editTextEmail)
            TabLayoutHelper.hide(binding.rlPhone)

            // Prefilled with the Google email held by SigninManager; sendEmailVerification later
            // asks SigninManager whether the sent address is that Google email.
            binding.editTextEmail.setText(SigninManager.getInstance().googleEmail)
        }

        bindButton.setOnClickListener {
            // The order query runs before any account check because its result sets hasOrders,
            // which the merge branch reads. On failure the dialog closes and the server message is
            // toasted; on success the dialog is left open for the check method to reuse.
            var cloudStorageOrderHelper = MainApplication.getInstance().analyticsHelper
            var list = ArrayList<Int>()
            list.add(1)
            list.add(2)
            list.add(3)
            progressDialogManager.show(waitTag, this)
            cloudStorageOrderHelper.queryOrders(
                list,
                false,
                object : CloudOrderHelper.OrderCallback {
                    override fun onFail(code: Int, msg: String) {
                        progressDialogManager.close(waitTag, -1)
                        ToastUtil.showToast(msg)
                    }

                    override fun onSuccess(bean: CloudStorageOrderBean) {
                        hasOrders = bean.orders != null && bean.orders.size > 0
                        if (isBindPhone) {
                            checkPhoneAndBind()
                        } else {
                            checkEmailAndBind()
                        }
                    }
                })
        }

        binding.editTextEmail.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(s: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            // The button is enabled only while the field is non-empty and the agreement box is
            // checked; the checkbox listener below applies the same rule, so the order in which
            // the user fills them does not matter.
            override fun afterTextChanged(s: Editable?) {
                val emailLength: Int = s.toString().length
                bindButton.isEnabled = emailLength > 0 && agreeCheckBox.isChecked
            }

        })

        binding.editTextPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(s: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Same rule as the email watcher, applied to the phone field in phone mode.
                val emailLength: Int = s.toString().length
                bindButton.isEnabled = emailLength > 0 && agreeCheckBox.isChecked
            }

        })

        // Reads whichever field the current mode shows, so checking the box while that field is
        // empty still leaves the button disabled.
        agreeCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
            val inputValue = if(isBindPhone)  {
                TextUtils.isEmpty(binding.editTextPhone.text.toString())
            } else {
                TextUtils.isEmpty(binding.editTextEmail.text.toString())
            }
            bindButton.isEnabled = isChecked && !inputValue
        }

        termsText.movementMethod = LinkMovementMethod.getInstance()
        // Builds the agreement sentence with two tappable spans: the first opens TermsActivity,
        // the second AgreementActivity, both started with true.
        termsText.text = AgreementTextUtil.buildAgreementText(
            getString(R.string.login_agreement_reading_tips), getString(R.string.login_agreement_tap_string),
            getString(R.string.me_about_privacy_policy), resources.getColor(R.color.colorPrimary), object : ClickableSpan() {
                override fun onClick(widget: View) {
                    if (widget is TextView) {
                        // A transparent highlight stops the TextView drawing a coloured block
                        // behind the tapped span.
                        widget.highlightColor = Color.TRANSPARENT
                    }
                    TermsActivity.start(this@BoundEmailActivity, true)
                }

                override fun updateDrawState(ds: TextPaint) {
                    // Both spans take the paint's link colour and drop the underline.
                    ds.color = ds.linkColor
                    ds.isUnderlineText = false
                }
            }, object : ClickableSpan() {
                override fun onClick(widget: View) {
                    if (widget is TextView) {
                        widget.highlightColor = Color.TRANSPARENT
                    }
                    AgreementActivity.start(this@BoundEmailActivity, true)
                }
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ds.linkColor
                    ds.isUnderlineText = false
                }
            })

        bindObservers()
    }

    /**
     * Inflates the view binding; initView reads binding, so this must run before it or the
     * lateinit field throws.
     */
    override fun setContentView(container: LayoutInflater?): View {
        binding = ActivityBoundEmailBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * Compares the node names of the current account and of the account that owns the checked
     * address; TextUtils.equals also returns true when both are null.
     */
    private fun isSameAccount(checkEmailBean: CheckEmailBean): Boolean {
        return TextUtils.equals(checkEmailBean.curAccount.nodeName, checkEmailBean.emailAccount.nodeName)
    }

    /**
     * Asks the server who owns the address. For third-party sign-ins, an unused address (isAccount
     * 0) moves to BoundEmailPasswordActivity and finishes. An existing account on the same node,
     * with no orders and no devices, opens the merge dialog, and anything else marks the field as
     * taken and disables the button. For phone sign-ins, an unused address gets a code and any
     * other is marked taken.
     */
    fun checkEmailAndBind() {
        val email = binding.editTextEmail.text.toString()

        // Invalid input sets an inline error and sends no request.
        if (!EmailValidator.isValid(email)) {
            binding.editTextEmail.error = resources.getString(R.string.login_enter_correct_email)
            return
        }

        // Shows the dialog only if none is showing under waitTag, so a call chained from the order
        // query reuses the open one instead of stacking a second.
        if (!progressDialogManager.contains(waitTag) || !progressDialogManager.get(waitTag).isShowing) {
            progressDialogManager.show(waitTag, this)
        }

        UserApiUnit(this).checkEmail(email, object : ApiCallback<CheckEmailBean> {
            override fun onSuccess(checkEmailBean: CheckEmailBean?) {
                checkEmailBean?.let {
                    if (SigninManager.getInstance().isThirdPartyLogin) {
                        if (it.emailAccount.isAccount == 0) {
                            progressDialogManager.close(waitTag, -1)
                            BoundEmailPasswordActivity.Launcher.start(this@BoundEmailActivity, binding.editTextEmail.text.toString())
                            finish()
                        } else if (it.emailAccount.isAccount == 1 && !hasOrders && checkEmailBean.curAccount.hasDevice == 0 && isSameAccount(checkEmailBean)) {
                            progressDialogManager.close(waitTag, -1)
                            showConfirmDialog()
                        } else {
                            progressDialogManager.close(waitTag, -1)
                            binding.editTextEmail.error = getString(R.string.me_merge_account_being)
                            bindButton.isEnabled = false
                        }
                    } else if (SigninManager.getInstance().isPhoneLogin) {
                        if (checkEmailBean.emailAccount.isAccount == 0) {
                            sendEmailVerification()
                        } else {
                            progressDialogManager.close(waitTag, -1)
                            binding.editTextEmail.error = getString(R.string.me_merge_account_being)
                            bindButton.isEnabled = false
                        }
                    }
                }
            }

            override fun onFail(code: Int, msg: String?) {
                progressDialogManager.close(waitTag, -1)
                binding.editTextEmail.error = msg
            }
        })
    }

    /**
     * Strips the plus sign from the region text, passes the rest through padLeftZeros, then
     * appends the phone digits; for example, region +86 and phone 13800000000 give
     * padLeftZeros("86") followed by 13800000000. The same string goes to checkPhone and
     * sendPhoneCode and is shown in the merge dialog.
     */
    private fun getFullPhone(): String {
        return padLeftZeros(binding.metRegion.text.toString().removePrefix("+")) + binding.editTextPhone.text
    }

    /**
     * Phone counterpart of checkEmailAndBind; it reuses CheckEmailBean and reads its emailAccount
     * fields for the phone result. For third-party sign-ins, an unused number gets a code when the
     * recent account already has an email or phone, and otherwise opens AccountPhoneOneActivity in
     * COMPLETE mode. The merge dialog here also requires that no account is bound. Email sign-ins
     * send a code for unused numbers, and failures are toasted rather than shown on the field.
     */
    fun checkPhoneAndBind() {
        if (!progressDialogManager.contains(waitTag) || !progressDialogManager.get(waitTag).isShowing) {
            progressDialogManager.show(waitTag, this)
        }

        UserApiUnit(this).checkPhone(getFullPhone(), object : ApiCallback<CheckEmailBean> {
            override fun onSuccess(checkEmailBean: CheckEmailBean?) {
                checkEmailBean?.let {
                    if (SigninManager.getInstance().isThirdPartyLogin) {
                        if (it.emailAccount.isAccount == 0) {
                            if (hasBoundAccount()) {
                                sendPhoneVerification()
                            } else {
                                progressDialogManager.close(waitTag, -1)
                                AccountPhoneOneActivity.launcher.startWithPhone(this@BoundEmailActivity, "COMPLETE", getFullPhone())
                            }
                        } else if (it.emailAccount.isAccount == 1 && !hasOrders && checkEmailBean.curAccount.hasDevice == 0 && !hasBoundAccount() && isSameAccount(checkEmailBean)) {
                            progressDialogManager.close(waitTag, -1)
                            showConfirmDialog()
                        } else {
                            progressDialogManager.close(waitTag, -1)
                            binding.editTextPhone.error = getString(R.string.me_merg_phone_account_being)
                            bindButton.isEnabled = false
                        }
                    } else if (SigninManager.getInstance().isEmailLogin) {
                        if (checkEmailBean.emailAccount.isAccount == 0) {
                            sendPhoneVerification()
                        } else {
                            progressDialogManager.close(waitTag, -1)
                            binding.editTextPhone.error = getString(R.string.me_merg_phone_account_being)
                            bindButton.isEnabled = false
                        }
                    }
                }
            }

            override fun onFail(code: Int, msg: String?) {
                progressDialogManager.close(waitTag, -1)
                ToastUtil.showToast(msg)
            }
        })
    }

    /**
     * True when the recent account holds a non-empty email or a non-empty phone.
     */
    private fun hasBoundAccount(): Boolean {
        return !TextUtils.isEmpty(SigninManager.getInstance().recentAccount.email) || !TextUtils.isEmpty(SigninManager.getInstance().recentAccount.phone)
    }

    fun openCountryCodePicker() {
        // Hands the picker the code currently held in PhoneViewModel.
        CountryCodeActivity.start(this@BoundEmailActivity, phoneViewModel.countryCode.value)
    }

    /**
     * Shows the full phone number or the trimmed email in the merge dialog. Confirming sends the
     * verification for the current mode, while cancelling runs no code here.
     */
    private fun showConfirmDialog() {
        val account = if (isBindPhone) getFullPhone() else binding.editTextEmail.text.toString().trim()

        val mergeAccountDialog = MergeAccountDialog(this, account)
        mergeAccountDialog.setListener(object : MergeAccountDialog.OnMergeAccountListener {
            override fun onCancel() {
            }

            override fun onFormatting() {
                if (isBindPhone) {
                    sendPhoneVerification()
                } else {
                    sendEmailVerification()
                }
            }
        })

        mergeAccountDialog.show()
    }

    /**
     * Requests an email code. On success, phone sign-ins go to BoundVerifyActivity. Third-party
     * sign-ins go to ActiveSuccessActivity with from_complete when the address is the Google
     * email, and to BoundVerifyActivity otherwise. This screen then finishes in every success
     * case.
     */
    fun sendEmailVerification() {
        val email = binding.editTextEmail.text.toString()

        if (!EmailValidator.isValid(email)) {
            binding.editTextEmail.error = resources.getString(R.string.login_enter_correct_email)
            return
        }

        if (!progressDialogManager.contains(waitTag) || !progressDialogManager.get(waitTag).isShowing) {
            progressDialogManager.show(waitTag, this)
        }

        val accessToken = ""
        UserApiUnit(this).sendEmailCode(email, accessToken, object : ApiCallback<Any?> {
            override fun onSuccess(o: Any?) {
                progressDialogManager.close(waitTag, -1)
                if (SigninManager.getInstance().isPhoneLogin) {
                    BoundVerifyActivity.start(this@BoundEmailActivity, email, accessToken)
                } else if (SigninManager.getInstance().isThirdPartyLogin) {
                    if (SigninManager.getInstance().isGoogleEmail(email)) {
                        val intent = Intent(this@BoundEmailActivity, ActiveSuccessActivity::class.java)
                        intent.putExtra("email", email)
                        intent.putExtra("from", "from_complete")
                        this@BoundEmailActivity.startActivity(intent)
                    } else {
                        BoundVerifyActivity.start(this@BoundEmailActivity, email, accessToken)
                    }
                }
                finish()
            }

            override fun onFail(code: Int, msg: String?) {
                progressDialogManager.close(waitTag, -1)
                // Server code 1062 is shown inline on the email field; every other failure is
                // toasted.
                if (code == 1062) {
                    binding.editTextEmail.error = msg
                } else {
                    ToastUtil.showToast(getContentView(), msg)
                }
            }
        })
    }

    fun sendPhoneVerification() {
        // The trimmed local digits are kept for the next screen, while the request itself uses the
        // full number.
        val phone = binding.editTextPhone.text.toString().trim()

        if (!progressDialogManager.contains(waitTag) || !progressDialogManager.get(waitTag).isShowing) {
            progressDialogManager.show(waitTag, this)
        }

        UserApiUnit(this).sendPhoneCode(getFullPhone(), "",object :ApiCallback<Any> {
            override fun onFail(code: Int, msg: String?) {
                progressDialogManager.close(waitTag, -1)
                // Code 1063 is shown inline on the phone field; every other failure is toasted.
                if (code == 1063) {
                    binding.editTextPhone.error = msg
                } else {
                    ToastUtil.showToast(getContentView(), msg)
                }
            }

            override fun onSuccess(o: Any?) {
                progressDialogManager.close(waitTag, -1)
                // first four characters of the full number, without leading zeros
                var countryCode = getFullPhone().substring(0, 4)
                // Strips every leading zero; for example, a full number starting 0086 yields 0086
                // and ends as 86, and four zeros would leave an empty string.
                while (countryCode.startsWith("0")) {
                    countryCode = countryCode.removePrefix("0")
                }
                // The next screen receives COMPLETE, the trimmed local number and the derived
                // country code, with empty strings in the remaining slots.
                AccountPhoneTwoActivity.launcher.start(this@BoundEmailActivity, "COMPLETE", phone, "", "", countryCode, "", "")
            }
        })
    }

    private fun bindObservers() {
        // Only phone mode observes the country code; in email mode no observer exists, so values
        // posted in onActivityResult change nothing on screen.
        if (!isBindPhone) {
            return
        }

        // Each new code, whether it comes from the locale lookup or from the picker, is written
        // back with a plus sign, which getFullPhone strips again.
        phoneViewModel.countryCode.observe(this) { countryCode ->
            binding.metRegion.setText("+$countryCode")
        }

        phoneViewModel.loadCountryByLocale()
        binding.metRegion.setOnClickListener { openCountryCodePicker() }
    }

    companion object {
        /**
         * Stores the flag under the same key that initView reads.
         */
        fun start(content: Activity, isBindPhome: Boolean) {
            val intent = Intent(content, BoundEmailActivity::class.java)
            intent.putExtra("isBindPhone", isBindPhome)
            content.startActivity(intent)
        }
    }

    override fun hasTittle(): Boolean {
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Any result other than RESULT_OK is ignored. Request 0 ticks the agreement box, and its
        // listener then re-evaluates the button; request 1 carries the picked country's name,
        // code, locale and continent.
        if (resultCode != RESULT_OK) {
            return
        }

        when (requestCode) {
            0 -> {
                agreeCheckBox.isChecked = true
            }

            1 -> {
                data?.let {
                    val countryName = it.getStringExtra("currentName")
                    val countryCode = it.getStringExtra("currentCode")
                    val locale = it.getStringExtra("locale")
                    val continent = it.getStringExtra("continent")

                    // postValue delivers later on the main thread, so the region field updates
                    // after this method returns, through the observer set in bindObservers.
                    phoneViewModel.countryName.postValue(countryName)
                    phoneViewModel.countryCode.postValue(countryCode)
                    phoneViewModel.continent.postValue(continent)
                    phoneViewModel.locale.postValue(locale)
                }
            }
        }
    }
}
