/*
 * Handles phone sign-in through SigninPhoneViewModel, which is bound into the layout, and a
 * Google-linked sign-in that runs in the activity itself. startGoogleSignIn opens the Google
 * picker, and onActivityResult passes the result to handleGoogleSignInResult. That method stores
 * the Google id, token and email, then calls checkAccountExists. The check either opens the
 * country code dialog, whose confirm leads to bindAccount and then signInWithPhone, or goes
 * straight to signInWithPhone. Failure callbacks close the loading dialog, show the message and
 * sign out of Google, except one code in signInWithPhone that retries the check.
 */
package net.jalvinex.wansviewplus.main.account

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import app.cache.SigninManager
import app.dialog.CountryCodeDialog
import app.dialog.DialogManager
import util.ToastUtil
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import log.Logger2
import net.jalvinex.base.activity.BaseVMActivity
import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.databinding.ActivitySigninPhoneBinding
import net.jalvinex.wansviewplus.main.account.viewmodel.SigninPhoneViewModel
import net.jalvinex.wansviewplus.main.home.HomeActivity
import net.jalvinex.wansviewplus.main.test.DiagnosedActivity
import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit
import net.jalvinex.wansviewplus.support.core.bean.AccountNodeBean
import net.jalvinex.wansviewplus.support.core.bean.CountryCodesBean
import net.jalvinex.wansviewplus.support.core.bean.SigninBean
import net.jalvinex.wansviewplus.support.customview.materialEditText.MaterialEditText
import net.jalvinex.wansviewplus.support.utils.preference.SPUtil

class SigninPhoneActivity : BaseVMActivity<ActivitySigninPhoneBinding, SigninPhoneViewModel>() {
    /**
     * Read from the "isSwitch" extra. When true, onViewModelReady focuses the user name field and
     * skips prefilling the phone.
     */
    private var isSwitchMode = false
    private var account: String? = null
    private lateinit var googleSignInClient: GoogleSignInClient
    /**
     * Google identity cached between the picker result and the server calls. checkAccountExists
     * and signInWithPhone read the id and token, and bindAccount reads the id.
     */
    private var googleId: String? = null
    private var googleIdToken: String? = null
    private var googleEmail: String? = null
    /**
     * Kept so onActivityResult can push a country pick into it while it is showing.
     */
    private var countryCodeDialog: CountryCodeDialog? = null

    private fun onGoogleAccountReceived(email: String?, googleId: String?, idToken: String?) {
        this.googleId = googleId
        this.googleIdToken = idToken
        // Compared before googleEmail is overwritten, so the previous email is still there to test
        // against.
        if (this.googleEmail != email) countryCodeDialog = null
        this.googleEmail = email
        DialogManager.getInstance().show("LOADING", this)
        // Empty phone and password, so this first check is made for the Google identity alone.
        checkAccountExists("", "")
    }

    /**
     * Asks the server about the Google identity. Only a non-null bean whose accountExisted is "0"
     * leads to the country dialog, with loading closed first. Any other result, including a null
     * bean or "1", goes on to signInWithPhone with the same phone and password while loading stays
     * up.
     */
    private fun checkAccountExists(phone: String, password: String) {
        UserApiUnit(this).checkThirdAccount(
            googleId,
            phone,
            password,
            "google",
            googleIdToken,
            "ally",
            object : ApiCallback<AccountNodeBean> {
                override fun onSuccess(bean: AccountNodeBean?) {
                    if (bean != null && TextUtils.equals(bean.accountExisted, "0")) {
                        DialogManager.getInstance().close("LOADING", 0)
                        showCountryCodeDialog()
                    } else {
                        signInWithPhone("", "")
                    }
                }

                override fun onFail(code: Int, message: String?) {
                    DialogManager.getInstance().close("LOADING", 0)
                    ToastUtil.show(message)
                    signOutGoogle()
                }
            })
    }

    /**
     * Logs in with the phone, password and cached Google credentials. On success it opens
     * HomeActivity and finishes this screen.
     */
    private fun signInWithPhone(phone: String, password: String) {
        UserApiUnit(this).loginWithPhone(phone, password, googleId, googleIdToken, object : ApiCallback<SigninBean> {
            override fun onSuccess(bean: SigninBean?) {
                DialogManager.getInstance().close("LOADING", 0)
                startActivity(Intent(this@SigninPhoneActivity, HomeActivity::class.java))
                finish()
            }

            override fun onFail(code: Int, message: String?) {
                DialogManager.getInstance().close("LOADING", 0)
                // The loading dialog was closed just above, so the 1014 branch reopens it before
                // repeating the existence check with the same phone and password. Both 1014 and
                // 1015 first clear the stored value for this Google id through
                // SPUtil.removeUacCrCode.
                when (code) {
                    1014 -> {
                        SPUtil.removeUacCrCode(this@SigninPhoneActivity, googleId)
                        DialogManager.getInstance().show("LOADING", this@SigninPhoneActivity)
                        checkAccountExists(phone, password)
                    }
                    1015 -> {
                        SPUtil.removeUacCrCode(this@SigninPhoneActivity, googleId)
                        ToastUtil.show(message)
                        signOutGoogle()
                    }
                    else -> {
                        ToastUtil.show(message)
                        signOutGoogle()
                    }
                }
            }
        })
    }

    /**
     * Binds the Google id with the given pair, then signs in with the same pair on success. The
     * loading dialog shown by the dialog's confirm stays open for signInWithPhone to close.
     */
    private fun bindAccount(phone: String, password: String) {
        UserApiUnit(this).bindThirdAccount(
            googleId,
            phone,
            password,
            object : ApiCallback<AccountNodeBean> {
                override fun onSuccess(bean: AccountNodeBean?) {
                    signInWithPhone(phone, password)
                }

                override fun onFail(code: Int, message: String?) {
                    DialogManager.getInstance().close("LOADING", 0)
                    ToastUtil.show(message)
                    signOutGoogle()
                }
            })
    }

    /**
     * Clears the Google session after a failed attempt. The listener only logs, and no caller
     * waits for sign-out to finish.
     */
    private fun signOutGoogle() {
        googleSignInClient.signOut()
            .addOnCompleteListener(this) {
                Logger2.debug(logTag, "googleSignOut")
            }
    }

    /**
     * getResult throws ApiException when Google sign-in failed, and a cancelled picker lands there
     * too. A null account ends the method without any call or message.
     */
    private fun handleGoogleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            val account = completedTask.getResult(ApiException::class.java)
            if (account != null) {
                val displayName = account.displayName
                val givenName = account.givenName
                val familyName = account.familyName
                val email = account.email
                val id = account.id
                val idToken = account.idToken
                val photoUrl = account.photoUrl
                // The id token is read but kept out of this log line.
                Logger2.debug(logTag, "displayName:$displayName\ngivenName:$givenName\nfamilyName:$familyName\nemail:$email\nid:$id")
                onGoogleAccountReceived(email, id, idToken)
            }
        } catch (e: ApiException) {
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            Logger2.debug(logTag, "signInResult:failed code=" + e.message)
            // Turns the numeric status into GoogleSignInStatusCodes' readable string for the
            // toast.
            val message = GoogleSignInStatusCodes.getStatusCodeString(e.statusCode)
            ToastUtil.show(message)
            signOutGoogle()
        }
    }

    private fun showCountryCodeDialog() {
        // The dialog is built once per Google email and reused; a sign-in with a different email
        // gets a new dialog.
        if (countryCodeDialog == null) {
            countryCodeDialog = CountryCodeDialog(this, googleEmail)
            countryCodeDialog!!.setListener(object : CountryCodeDialog.CountrySelectListener {
                override fun onConfirm(countryBean: CountryCodesBean) {
                    DialogManager.getInstance().show("LOADING", this@SigninPhoneActivity)
                    bindAccount(countryBean.locale, countryBean.continent)
                }

                override fun onChooseCountry(countryName: String) {
                    // Opens the full country list. The pick comes back through onActivityResult,
                    // which hands it to this dialog while it is showing.
                    CountryCodeActivity.start(this@SigninPhoneActivity, countryName, false)
                }
            })
        }
        // Shown on every call, whether the dialog is new or reused.
        countryCodeDialog!!.show()
    }

    override val layoutResId: Int get() {
        return R.layout.activity_signin_phone
    }

    private val binding get() = mDataBinding
    private val viewModel get() = mViewModel

    override val viewModelClass: Class<SigninPhoneViewModel> get() {
        return SigninPhoneViewModel::class.java
    }

    /**
     * Sets the bindings, the starting status, the prefill and focus from launch extras, country
     * info and the Google client. googleSignInClient is lateinit and assigned only here, so
     * startGoogleSignIn and signOutGoogle depend on this having run.
     */
    override fun onViewModelReady() {
        binding.lifecycleOwner = this
        binding.viewModel = viewModel

        if (ServiceConfig.isJalvinexCn()) {
            viewModel.status.postValue(3)
        } else {
            viewModel.status.postValue(1)
        }
        if (intent != null) {
            isSwitchMode = intent.getBooleanExtra("isSwitch", false)
            account = intent.getStringExtra("account")
            viewModel.countryNameEn.postValue(intent.getStringExtra("country"))
            viewModel.countryCode.postValue(intent.getStringExtra("countryCode"))
        }
        // On isJalvinexCn both 3 and 2 are posted; postValue delivers the latest pending value, so
        // observers see 2.
        if (ServiceConfig.isJalvinexCn()) {
            viewModel.status.postValue(2)
        }
        if (isSwitchMode) {
            binding.editTextUserName.requestFocus()
        } else {
            // Without an account extra, the phone falls back to SigninManager's displayName. Focus
            // moves to the password field only when that name is non-empty.
            if (TextUtils.isEmpty(account)) {
                val apphubName = SigninManager.getInstance().displayName

                if (!TextUtils.isEmpty(apphubName)) {
                    viewModel.phone.postValue(apphubName)
                    binding.editTextPassword.requestFocus()
                }
            } else {
                viewModel.phone.postValue(account)
            }
        }
        // Country info is loaded only when no English country name is held.
        if (TextUtils.isEmpty(viewModel.countryNameEn.value)) {
            viewModel.loadCountryInfo()
        }

        // google login
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .requestId()
            .requestIdToken("YOUR_SERVER_CLIENT_ID")
            .build()
        // requestEmail, requestId and requestIdToken make the returned account carry the email, id
        // and token that handleGoogleSignInResult reads.
        googleSignInClient = GoogleSignIn.getClient(this, gso)

        if (ServiceConfig.isJalvinexCn()) {
            findViewById<MaterialEditText>(R.id.editText_userName).setInnerPadding(0, 0, 0, 0)
        }
    }

    /**
     * Every event from the view model is treated as a finished sign-in, whatever its value:
     * HomeActivity opens and this screen closes.
     */
    override fun onDataEvent(event: Any?) {
        startActivity(Intent(this, HomeActivity::class.java))
        finish()
    }

    /**
     * Messages over 50 characters show as a toast anchored at the user name field, and shorter
     * ones become passwordError. For example, a 20-character message lands under the password
     * field. Null does nothing, and the method always returns true.
     */
    override fun shouldShowToast(msg: String?): Boolean {
        msg?.let {
            if (msg.length > 50) {
                ToastUtil.showAt(binding.editTextUserName, msg)
            } else {
                viewModel.passwordError.postValue(msg)
            }
        }
        return true
    }

    /**
     * Passes the current country code, which may still be null before loadCountryInfo fills it.
     */
    fun openCountryCodePicker() {
        CountryCodeActivity.start(this, viewModel.countryCode.value, false)
    }

    fun openDiagnosis() {
        DiagnosedActivity.start(this, 0, "")
    }

    fun openSignIn() {
        SigninActivity.start(this, null, true)
        finish()
    }

    fun openResetPassword() {
        AccountPhoneOneActivity.launcher.start(this, "RESET")
    }

    /**
     * If Google still holds a signed-in account, it is signed out first. The picker opens only
     * once sign-out completes, so it starts with no cached account. Request code 3 routes the
     * result to handleGoogleSignInResult.
     */
    fun startGoogleSignIn() {
        val googleAccount = GoogleSignIn.getLastSignedInAccount(this)
        if (googleAccount == null) {
            val signInIntent = googleSignInClient.signInIntent
            startActivityForResult(signInIntent, 3)
        } else {
            googleSignInClient.signOut()
                .addOnCompleteListener(this) {
                    Logger2.debug(logTag, "googleSignOut")
                    val signInIntent = googleSignInClient.signInIntent
                    startActivityForResult(signInIntent, 3)
                }
        }
    }

    /**
     * isJalvinexCn picks the phone flow in AccountPhoneOneActivity; any other service opens
     * SignupActivity.
     */
    fun openPhoneSignup() {
        if (ServiceConfig.isJalvinexCn()) {
            AccountPhoneOneActivity.launcher.start(this, "TYPE_LOGIN")
        } else {
            val intent = Intent(this, SignupActivity::class.java)
            startActivity(intent)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A country pick goes to the view model as four values. If the country dialog is on
        // screen, it also gets them as a CountryCodesBean. Building that bean requires all four
        // extras, since each !! throws on a missing one.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                val countryNameEn = data.getStringExtra("currentName")
                val countryCode = data.getStringExtra("currentCode")
                val locale = data.getStringExtra("locale")
                val continent = data.getStringExtra("continent")
                viewModel.countryNameEn.postValue(countryNameEn)
                viewModel.countryCode.postValue(countryCode)
                viewModel.locale.postValue(locale)
                viewModel.continent.postValue(continent)

                if (countryCodeDialog != null && countryCodeDialog!!.isShowing) {
                    val bean = CountryCodesBean(
                        countryCode!!,
                        "",
                        countryNameEn!!,
                        "",
                        locale!!,
                        continent!!,
                        false
                    )
                    countryCodeDialog!!.setSelectedCountry(bean)
                }
            }
        } else if (requestCode == 3) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            handleGoogleSignInResult(task)
        }
    }

    /**
     * Runs when the activity is reused with a new intent. Unlike onViewModelReady, it sets the
     * phone synchronously with value, even in switch mode, so the emptiness check below already
     * sees the new account.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (intent != null) {
            isSwitchMode = intent.getBooleanExtra("isSwitch", false)
            viewModel.phone.value = intent.getStringExtra("account")
            viewModel.countryNameEn.postValue(intent.getStringExtra("country"))
            viewModel.countryCode.postValue(intent.getStringExtra("countryCode"))
        }
        if (isSwitchMode) {
            binding.editTextUserName.requestFocus()
        } else {
            if (!TextUtils.isEmpty(viewModel.phone.value)) {
                binding.editTextPassword.requestFocus()
            }
        }
        if (TextUtils.isEmpty(viewModel.countryNameEn.value)) {
            viewModel.loadCountryInfo()
        }
    }

    companion object {
        /**
         * Writes the four extras under the keys that onViewModelReady and onNewIntent read back.
         */
        fun start(context: Context, account: String?, countryName: String?, countryCode: String?, isSwitch: Boolean) {
            val intent = Intent(context, SigninPhoneActivity::class.java)
            intent.putExtra("account", account)
            intent.putExtra("isSwitch", isSwitch)
            intent.putExtra("country", countryName)
            intent.putExtra("countryCode", countryCode)
            context.startActivity(intent)
        }
    }
}
