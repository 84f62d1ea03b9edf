/*
 * Drives the account sign-in screen: it prefills the account field from launch extras or the saved
 * display name, and runs third-party sign-in through Google or WeChat. Both third-party paths
 * store the provider's ids and a login type in the activity's fields, show a shared loading dialog
 * and ask the server whether a linked account exists. When none exists, a country dialog collects
 * a locale and continent, the account is bound and then signed in; when one exists, sign-in runs
 * directly. A successful sign-in opens HomeActivity and finishes this screen, while every failure
 * except the 1014 retry closes the loading dialog, shows the message and signs out of Google.
 */
package net.jalvinex.wansviewplus.main.account

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import util.ToastUtil
import log.Logger2
import app.cache.SigninManager
import app.dialog.CountryCodeDialog
import app.dialog.DialogManager
import app.dialog.SignInMoreDialog
import wechat.WeChatHelper
import net.jalvinex.base.activity.BaseVMActivity
import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.databinding.ActivitySigninBinding
import net.jalvinex.wansviewplus.main.account.viewmodel.SigninViewModel
import net.jalvinex.wansviewplus.main.home.HomeActivity
import net.jalvinex.wansviewplus.main.test.DiagnosedActivity
import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit
import net.jalvinex.wansviewplus.support.core.bean.AccountNodeBean
import net.jalvinex.wansviewplus.support.core.bean.CountryCodesBean
import net.jalvinex.wansviewplus.support.core.bean.SigninBean
import net.jalvinex.wansviewplus.support.utils.preference.SPUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import event.WeChatUnionIdEvent

class SigninActivity : BaseVMActivity<ActivitySigninBinding, SigninViewModel>() {
    /**
     * Set from the "isSwitch" extra; when true, focus goes to the account field and no prefill
     * from the saved display name happens.
     */
    private var switchAccount: Boolean = false
    private var account: String? = null
    private lateinit var googleSignInClient: GoogleSignInClient
    private lateinit var signInMoreDialog: SignInMoreDialog

    /**
     * These four fields are the shared state of the third-party flow: the Google and WeChat entry
     * points set them before checkAccount runs, and checkAccount, login and bindAccount read them
     * instead of taking them as arguments.
     */
    private var openId: String? = null
    private var idToken: String? = null
    private var email: String? = null
    private var loginType: String? = null
    private var countryCodeDialog: CountryCodeDialog? = null

    companion object {
        /**
         * The "account" and "isSwitch" extras put here are read back in onViewModelReady on first
         * launch and in onNewIntent when the activity is reused.
         */
        fun start(context: Context, account: String?, isSwitch: Boolean) {
            val starter = Intent(context, SigninActivity::class.java)
            starter.putExtra("account", account)
            starter.putExtra("isSwitch", isSwitch)
            context.startActivity(starter)
        }
    }

    override val layoutResId: Int get() {
        return R.layout.activity_signin
    }

    private val TAG get() = logTag

    override val viewModelClass: Class<SigninViewModel> get() {
        return SigninViewModel::class.java
    }

    override fun onViewModelReady() {
        EventBus.getDefault().register(this)
        mDataBinding.lifecycleOwner = this
        mDataBinding.viewModel = mViewModel
        mViewModel.status.postValue(1)
        // The loading flag is true only when the build is an Jalvinex family build and WeChat is
        // installed.
        mViewModel.loading.postValue(ServiceConfig.isJalvinexFamily()&&WeChatHelper.isInstalled(this))
        // Prefill order: a non-empty "account" extra wins; otherwise the saved display name is
        // used and the password field gets focus. A switch-account launch skips both prefills.
        if (intent != null) {
            switchAccount = intent.getBooleanExtra("isSwitch", false)
            account = intent.getStringExtra("account")
        }
        if (switchAccount) {
            mDataBinding.etAccount.requestFocus()
        } else {
            if (TextUtils.isEmpty(account)) {
                val displayName = SigninManager.getInstance().displayName
                if (!TextUtils.isEmpty(displayName)) {
                    mViewModel.email.value = displayName
                    mDataBinding.etPassword.requestFocus()
                }
            } else {
                account?.let { mViewModel.email.value = it }
            }
        }

        // Configure sign-in to request the user's ID, email address, and basic
// profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestId()
                .requestIdToken("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                .build()

// Build a GoogleSignInClient with the options specified by gso.
        googleSignInClient = GoogleSignIn.getClient(this, gso)

        // Only the third option of the more-options dialog acts; it opens the diagnosis screen.
        signInMoreDialog = SignInMoreDialog(this)
        signInMoreDialog.setThirdOption(getString(R.string.login_diagnose))
        signInMoreDialog.setListener(object : SignInMoreDialog.SignInMoreListener {
            override fun onFirst() {
            }

            override fun onSecond() {
            }

            override fun onThird() {
                openDiagnose()
            }

        })
    }

    /**
     * Opens HomeActivity and finishes this screen without looking at data, so any value routed
     * here counts as a completed sign-in.
     */
    override fun onDataEvent(data: Any?) {
        val intent = Intent(this, HomeActivity::class.java)
        startActivity(intent)
        finish()
    }

    /**
     * Always returns true. Messages longer than 50 characters show as a tip anchored to the
     * account field; shorter ones, for example a 30-character message, go to passwordError and
     * appear on the form.
     */
    override fun shouldShowToast(msg: String?): Boolean {
        if (msg != null) {
            if (msg.length > 50) {
                ToastUtil.showTip(mDataBinding.etAccount, msg)
            } else {
                mViewModel.passwordError.postValue(msg)
            }

        }
        return true
    }

    fun openDiagnose() {
        DiagnosedActivity.start(this, 0, "")
    }

    fun openForgotPassword() {
        val intent = Intent(this, ForgotPasswordActivity::class.java)
        startActivity(intent)
    }

    /**
     * Request code 3 here must match the branch in onActivityResult that hands the result to
     * handleGoogleSignInResult.
     */
    fun signInWithGoogle() {
        val account = GoogleSignIn.getLastSignedInAccount(this)
        loginType = "google"
        if (account == null) {
            val signInIntent = googleSignInClient.signInIntent
            startActivityForResult(signInIntent, 3)
        } else {
            // With a cached Google account, the client signs out first, so the sign-in intent
            // starts from a cleared session rather than reusing that account.
            googleSignInClient.signOut().addOnCompleteListener(
                    this
            ) {
                Logger2.debug(TAG, "googleSignOut")
                val signInIntent = googleSignInClient.signInIntent
                startActivityForResult(signInIntent, 3)
            }
        }
    }

    /**
     * Runs on the main thread when a WeChat union id arrives; the union id stands in as both
     * openId and idToken, and the email is empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getWxUnionid(event: WeChatUnionIdEvent) {
        loginType = "weixin"
        onGoogleSignedIn("", event.unionId, event.unionId)
    }

    private fun onGoogleSignedIn(email: String?, openId: String?, idToken: String?) {
        this.openId = openId
        this.idToken = idToken
        // The comparison uses the previous email before it is overwritten; a change drops the
        // cached country dialog, so showCountryDialog builds a new one for the new email.
        if (this.email != email) countryCodeDialog = null
        this.email = email
        // The loading dialog opened here stays up across checkAccount, bindAccount and login; each
        // end branch of those calls closes it.
        DialogManager.getInstance().show("LOADING", this)
        checkAccount("", "")
    }

    private fun checkAccount(userName: String, continent: String) {
        UserApiUnit(this).checkThirdPartyAccount(openId, userName, continent, loginType, idToken, "ally",
                object : ApiCallback<AccountNodeBean> {
                    override fun onSuccess(bean: AccountNodeBean?) {
                        // Only an accountExisted value of "0" leads to the country dialog and
                        // binding; a null bean or any other value goes straight to login with
                        // empty username and continent.
                        if (bean != null && TextUtils.equals(bean.accountExisted, "0")) {
                            DialogManager.getInstance().close("LOADING", 0)
                            showCountryDialog()
                        } else {
                            login("", "")
                        }
                    }

                    override fun onFail(errorCode: Int, msg: String?) {
                        DialogManager.getInstance().close("LOADING", 0)
                        ToastUtil.show(msg)
                        signOutGoogle()
                    }
                })
    }

    /**
     * On success the loading dialog closes and HomeActivity replaces this screen.
     */
    private fun login(username: String, continent: String) {
        UserApiUnit(this).thirdPartySignin(loginType, username, continent, openId, idToken,
                object : ApiCallback<SigninBean> {
                    override fun onSuccess(bean: SigninBean?) {
                        DialogManager.getInstance().close("LOADING", 0)
                        val intent = Intent(this@SigninActivity, HomeActivity::class.java)
                        startActivity(intent)
                        finish()
                    }

                    override fun onFail(errorCode: Int, msg: String?) {
                        DialogManager.getInstance().close("LOADING", 0)
                        when (errorCode) {
                            // Code 1014 clears the stored code for this openId, reopens the
                            // loading dialog (closed just above) and restarts at checkAccount with
                            // the same username and continent, so the flow may reach the country
                            // dialog again.
                            1014 -> {
                                SPUtil.removeUacCrCode(this@SigninActivity, openId)
                                DialogManager.getInstance().show("LOADING", this@SigninActivity)
                                checkAccount(username, continent)
                            }
                            // Code 1015 also clears the stored code, but ends the flow with a
                            // message and a Google sign-out instead of retrying.
                            1015 -> {
                                SPUtil.removeUacCrCode(this@SigninActivity, openId)
                                ToastUtil.show(msg)
                                signOutGoogle()
                            }
                            else -> {
                                ToastUtil.show(msg)
                                signOutGoogle()
                            }
                        }

                    }
                })
    }

    /**
     * On success the loading dialog is left open and login runs with the same username and
     * continent; login's callbacks close it.
     */
    private fun bindAccount(username: String, continent: String) {
        UserApiUnit(this).bindThirdPartyAccount(openId, username, continent,
                object : ApiCallback<AccountNodeBean> {
                    override fun onSuccess(bean: AccountNodeBean?) {
                        login(username, continent)
                    }

                    override fun onFail(errorCode: Int, msg: String?) {
                        DialogManager.getInstance().close("LOADING", 0)
                        ToastUtil.show(msg)
                        signOutGoogle()
                    }
                })
    }

    /**
     * Called on failure paths whatever loginType is, so a failed WeChat attempt also signs out of
     * Google.
     */
    private fun signOutGoogle() {
        googleSignInClient.signOut().addOnCompleteListener(
                this
        ) { Logger2.debug(TAG, "googleSignOut") }
    }

    private fun handleGoogleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            // getResult throws ApiException when sign-in failed; the catch below shows the status
            // code text and signs out.
            val account = completedTask.getResult(ApiException::class.java)
            if (account != null) {
                val displayName = account.displayName
                val givenName = account.givenName
                val familyName = account.familyName
                val email = account.email
                val id = account.id
                val idToken = account.idToken
                val photoUrl = account.photoUrl
                Logger2.debug(TAG, "displayName:" + displayName + "\n" +
                        "givenName:" + givenName + "\n" +
                        "familyName:" + familyName + "\n" +
                        "email:" + email + "\n" +
                        "id:" + id)
                // The Google account id is passed as openId and the Google ID token as idToken.
                onGoogleSignedIn(email, id,idToken)
            }
        } catch (e: ApiException) {
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            Logger2.debug(TAG, "signInResult:failed code=" + e.message)
            ToastUtil.show(GoogleSignInStatusCodes.getStatusCodeString(e.statusCode))
            signOutGoogle()
        }
    }

    private fun showCountryDialog() {
        // The dialog is built once per email and reused; a sign-in with a different email
        // gets a new dialog.
        if (countryCodeDialog == null) {
            countryCodeDialog = CountryCodeDialog(this, email)
            countryCodeDialog!!.setListener(object : CountryCodeDialog.CountrySelectListener {
                override fun onChooseCountry(currentCode: String) {
                    CountryCodeActivity.start(this@SigninActivity, currentCode, false)
                }

                // The chosen country's locale is passed as bindAccount's username argument and its
                // continent as the continent.
                override fun onConfirm(bean: CountryCodesBean) {
                    DialogManager.getInstance().show("LOADING", this@SigninActivity)
                    bindAccount(bean.locale, bean.continent)
                }
            })
        }
        countryCodeDialog!!.show()
    }

    fun showSignInMoreDialog() {
        signInMoreDialog.show()
    }

    fun openPhoneSignIn() {
        // Opens phone sign-in and finishes this screen, so going back does not return here.
        SigninPhoneActivity.start(this, null, null, null, true)
        finish()
    }

    fun openSignUp() {
        val intent = Intent(this, SignupActivity::class.java)
        startActivity(intent)
    }

    fun loginWithWeChat() {
        WeChatHelper.sendAuthRequest(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A request-code-1 result must carry all four extras, or the non-null assertions below
        // throw; the selection is applied only while the country dialog is showing and is
        // otherwise dropped.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                val currentName = data.getStringExtra("currentName")
                val currentCode = data.getStringExtra("currentCode")
                val locale = data.getStringExtra("locale")
                val continent = data.getStringExtra("continent")
                val bean = CountryCodesBean(currentCode!!, "", currentName!!, "", locale!!, continent!!, false)
                if (countryCodeDialog?.isShowing == true) {
                    countryCodeDialog?.setSelectedCountry(bean)
                }
            }
        } else if (requestCode == 3) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            handleGoogleSignInResult(task)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in onViewModelReady, so the WeChat union-id subscriber stops
        // receiving events once this screen is gone.
        EventBus.getDefault().unregister(this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (intent != null) {
            switchAccount = intent.getBooleanExtra("isSwitch", false)
            // The extra replaces the current email even when it is absent, which clears the field;
            // the password field then takes focus only when the email is non-empty.
            mViewModel.email.value = intent.getStringExtra("account")
        }
        if (switchAccount) {
            mDataBinding.etAccount.requestFocus()
        } else if (!TextUtils.isEmpty(mViewModel.email.value)) {

            mDataBinding.etPassword.requestFocus()
        }
    }
}
