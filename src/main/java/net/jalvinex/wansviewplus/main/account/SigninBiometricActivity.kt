/*
 * Shows a sign-in screen for a remembered account that opens a strong-biometric prompt as soon as
 * its data is set up. A successful scan calls signinWithStoredCredentials, which goes straight to
 * HomeActivity when an access token and a node URL are cached. Otherwise it shows a "SIGNIN"
 * progress dialog and signs in again, with the stored password or with the last Google account's
 * id token. The more-options dialog offers other routes: password login, switching account or
 * diagnostics. initView must run before initData and initListener, since both use the lateinit
 * view and dialog it creates.
 */
package net.jalvinex.wansviewplus.main.account

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import app.cache.SigninManager
import app.dialog.DialogManager
import app.dialog.SignInMoreDialog
import util.ToastUtil
import com.google.android.gms.auth.api.signin.GoogleSignIn
import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity
import net.jalvinex.wansviewplus.main.home.HomeActivity
import net.jalvinex.wansviewplus.main.test.DiagnosedActivity
import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit
import net.jalvinex.wansviewplus.support.core.bean.SigninBean
import net.jalvinex.wansviewplus.support.utils.preference.SPUtil
import java.util.concurrent.Executor

/**
 * Receives the account name through the "userName" extra set by the companion start method.
 */
class SigninBiometricActivity : BaseTittleActivity() {
    private lateinit var userName: String
    private lateinit var userNameTextView: TextView
    private lateinit var signinMoreDialog: SignInMoreDialog

    private lateinit var executor: Executor
    private lateinit var biometricPromptX : BiometricPrompt
    private lateinit var promptInfo : BiometricPrompt.PromptInfo

    override fun enableSwipeBack(): Boolean = false

    companion object Launcher {
        @JvmField val launcher = this
        fun start(context: Context,userName: String?){
            val intent = Intent(context, SigninBiometricActivity::class.java)
            intent.putExtra("userName", userName)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_signin_biometric
    }

    override fun hasTittle(): Boolean {
        return false
    }

    /**
     * Fills the options dialog and the name label, then builds the biometric prompt and opens it
     * at once. The lateinit userNameTextView and signinMoreDialog throw if initView has not run
     * before this.
     */
    override fun initData() {
        if (intent != null) {
            userName = intent.getStringExtra("userName")!!

            // Third-party accounts get only the switch-account and diagnose options, and the name
            // label is left unset.
            if (SigninManager.getInstance().isThirdPartyLogin){
                signinMoreDialog?.setSecondOption(getResources().getString(R.string.login_switch_account))
            }else {
                signinMoreDialog?.setFirstOption(getResources().getString(R.string.login_mode_password))
                signinMoreDialog?.setSecondOption(getResources().getString(R.string.login_switch_account))
                if (SigninManager.getInstance().isPhoneLogin){
                    // Phone accounts drop the first four characters before display, so
                    // "abcd5551234" is shown as "5551234".
                    userNameTextView.text = userName.substring(4)
                }else {
                    userNameTextView.text = userName
                }
            }
            signinMoreDialog?.setThirdOption(getString(R.string.login_diagnose))
        }


        // The main-thread executor runs the prompt callbacks on the UI thread, where they show
        // toasts and start activities.
        executor = ContextCompat.getMainExecutor(this)

        val authenticationCallback : BiometricPrompt.AuthenticationCallback = object : BiometricPrompt.AuthenticationCallback() {
            // Called for terminal errors, including the user pressing the negative button, so
            // cancelling also shows the system's message.
            override fun onAuthenticationError(
                errorCode: Int,
                errString: CharSequence
            ) {
                super.onAuthenticationError(
                    errorCode,
                    errString
                )
                ToastUtil.showMessage(getContentView(), errString.toString())
            }

            // Called when a scan does not match; the prompt stays open, so the user can try again
            // after the toast.
            override fun onAuthenticationFailed() {
                super.onAuthenticationFailed()
                ToastUtil.showMessageRes(getContentView(), R.string.login_touchid_cannot_use)
            }


            override fun onAuthenticationSucceeded(
                result: BiometricPrompt.AuthenticationResult
            ) {
                super.onAuthenticationSucceeded(result)
                signinWithStoredCredentials()
            }
        }

        biometricPromptX = BiometricPrompt(this, executor, authenticationCallback)

        // Only strong biometrics are accepted. AndroidX requires negative button text whenever
        // device credentials are not allowed. With confirmation off, a passive match such as a
        // face succeeds without an extra tap.
        promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle(getResources().getString(R.string.touch_id_show_content))
            .setDescription(getResources().getString(R.string.touch_id_enable_title))
            .setNegativeButtonText(getResources().getString(R.string.common_cancel))
            .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG)
            .setConfirmationRequired(false)
            .build()

        // Takes a View so the same method can also serve as a layout click handler for retrying
        // the prompt.
        startBiometricLogin(getContentView())
    }

    override fun initListener() {
        signinMoreDialog.setListener(object : SignInMoreDialog.SignInMoreListener {

            // Each choice that leaves the screen calls finish, so going back does not return to
            // the biometric prompt.
            override fun onFirst() {
                SigninTwiceActivity.start(this@SigninBiometricActivity,userName)
                finish()

            }

            override fun onSecond() {
                // The switch-account destination depends on whether the service signs in by phone
                // or by user name.
                if (ServiceConfig.usesPhoneSignin()) {
                    SigninPhoneActivity.start(this@SigninBiometricActivity, null,null,null,true)
                } else {
                    SigninActivity.start(this@SigninBiometricActivity, userName,true)
                }
                finish()
            }

            override fun onThird() {
                DiagnosedActivity.start(this@SigninBiometricActivity, 2,"")
            }
        })
    }

    override fun initView() {
        userNameTextView = findViewById(R.id.tv_userName)
        signinMoreDialog = SignInMoreDialog(this)
    }

    /**
     * Click handler that keeps the options dialog from being shown twice.
     */
    fun  moreLogin(v: View) {
        if (!signinMoreDialog.isShowing){
            signinMoreDialog.show()
        }
    }

    /**
     * Skips the network only when both the access token and the stored node URL for this login
     * name are present. If either is empty, it signs in again.
     */
    fun signinWithStoredCredentials() {
        val isThirdPartyLogin = SigninManager.getInstance().isThirdPartyLogin
        // Third-party accounts key their node URL by account id, and other accounts by login user
        // name.
        val loginName = if(isThirdPartyLogin) SigninManager.getInstance().getAccountId() else SigninManager.getInstance().getLoginUsername()

        if (TextUtils.isEmpty(SigninManager.getInstance().getAccessToken())
            || TextUtils.isEmpty(SPUtil.getUacNodeUrl(this, loginName))){
            // The progress dialog is registered under "SIGNIN" with the http_timeout resource, and
            // every callback path closes it by that key.
            progressDialogManager.show(
                "SIGNIN", this,
                this@SigninBiometricActivity.getResources().getInteger(R.integer.http_timeout)
            )
            if (isThirdPartyLogin) {
                signinWithGoogleAccount()
            } else {
                val account = SigninManager.getInstance().getLoginUsername()
                // Re-authenticates with the password saved in the most recent account record.
                val password = SigninManager.getInstance().recentAccount.password
                UserApiUnit(this@SigninBiometricActivity).signinWithPassword(account, password,
                    object : ApiCallback<SigninBean> {
                        override fun onSuccess(bean: SigninBean?) {
                            progressDialogManager.close("SIGNIN", 0)
                            val intent = Intent(this@SigninBiometricActivity, HomeActivity::class.java)
                            startActivity(intent)
                            finish()
                        }

                        override fun onFail(errorCode: Int, msg: String?) {
                            progressDialogManager.close("SIGNIN", 0)
                            ToastUtil.showMessage(contentView, msg)
                        }
                    })
            }
        }else{
            // A cached session is reused as it is: open the home screen and drop this one.
            startActivity(Intent(this@SigninBiometricActivity, HomeActivity::class.java))
            finish()
        }
    }


    /**
     * Falls back to the plain sign-in screen, with an empty name and a false flag, when no Google
     * account is cached or no node URL is stored for its id.
     */
    private fun signinWithGoogleAccount() {
        val account = GoogleSignIn.getLastSignedInAccount(this)
        if (account == null) {
            DialogManager.getInstance().close("SIGNIN", 0)
            SigninActivity.start(this, "",false)
            finish()
            return
        }
        val countryNodeUrl = SPUtil.getUacNodeUrl(this@SigninBiometricActivity, account.id)
        if (TextUtils.isEmpty(countryNodeUrl)) {
            DialogManager.getInstance().close("SIGNIN", 0)
            SigninActivity.start(this, "",false)
            finish()
            return
        }
        // The base URL is set and the API URLs rebuilt before the call, so the sign-in request
        // goes to this account's node.
        ServiceConfig.uacBaseUrl = countryNodeUrl
        ServiceConfig.rebuildApiUrls()
        signinWithToken(account.id, account.idToken)
    }

    /**
     * Sends the Google account id as clientId and its id token as accountId to the third-party
     * sign-in. A failure shows the message and goes back to the plain sign-in screen.
     */
    private fun signinWithToken(clientId: String?, accountId: String?) {
        UserApiUnit(this@SigninBiometricActivity).signinWithThirdParty("", "", clientId, accountId, object : ApiCallback<SigninBean> {
            override fun onSuccess(bean: SigninBean?) {
                DialogManager.getInstance().close("SIGNIN", 0)
                val intent = Intent(this@SigninBiometricActivity, HomeActivity::class.java)
                startActivity(intent)
                finish()
            }

            override fun onFail(errorCode: Int, msg: String?) {
                DialogManager.getInstance().close("SIGNIN", 0)
                ToastUtil.showToast(msg)
                SigninActivity.start(this@SigninBiometricActivity, "",false)
                finish()
            }
        })
    }

    /**
     * Each call opens the prompt again with the same promptInfo and callback set up in initData.
     */
    fun startBiometricLogin(v: View) {
        biometricPromptX.authenticate(promptInfo)
    }
}
