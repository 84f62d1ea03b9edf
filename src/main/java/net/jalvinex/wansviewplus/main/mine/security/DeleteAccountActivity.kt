package net.jalvinex.wansviewplus.main.mine.security

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import com.google.accompanist.themeadapter.material.MdcTheme
import account.AccountManager
import logging.Logger
import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.entity.SigninAccountInfo
import net.jalvinex.wansviewplus.main.account.viewmodel.SignInThirdViewModel
import net.jalvinex.wansviewplus.main.account.viewmodel.ThirdStartResultLifecycleObserver
import net.jalvinex.wansviewplus.main.application.BaseAppActivity
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.main.mine.model.DeleteAccountModel
import net.jalvinex.wansviewplus.support.core.api.ActionReporter
import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit
import net.jalvinex.wansviewplus.support.utils.ToastUtils
import net.jalvinex.wansviewplus.support.utils.preference.PreferenceHelper

class DeleteAccountActivity : BaseAppActivity() {

    private val deleteAccountModel by viewModels<DeleteAccountModel>()
    private val thirdViewModel by viewModels<SignInThirdViewModel>()

    private val onDeleteAccount = { account: String, password: String ->
        Logger.debug(TAG, "account:$account")
        Logger.debug(
            TAG,
            "account:${deleteAccountModel.account}"
        )
        progressDialogManager.show(TAG, this@DeleteAccountActivity)
        if (!deleteAccountModel.isThird) {
            UserApiUnit(this@DeleteAccountActivity).deleteAccount(
                account,
                password,
                DeleteAccountCallback(this@DeleteAccountActivity)
            )
        } else {
            // Read before branching. A third-party account must have a refresh token, or the !!
            // below throws.
            val refreshToken = AccountManager.getAccountInfo().refreshToken
            if (deleteAccountModel.isGoogleLogin) {
                thirdViewModel.getGoogleSignInAccount(this@DeleteAccountActivity) { googleAccount ->
                    val idToken = googleAccount?.idToken
                    val id = googleAccount?.id
                    // Both the Google id and the id token are needed. Without either, no delete
                    // request is sent.
                    if (idToken.isNullOrEmpty() || id.isNullOrEmpty()) {
                        return@getGoogleSignInAccount
                    }
                    // For Google, the account id goes in as the ally name and the id token as the
                    // ally token.
                    thirdSignOut(refreshToken!!, id, idToken)
                }
            } else {
                val allyToken = AccountManager.getAccountInfo().allyToken
                // Other providers pass the stored ally token as both the name and the token.
                thirdSignOut(refreshToken!!, allyToken!!, allyToken)
            }
        }
        // action report
        ActionReporter(this).report("remove", null)
    }

    /**
     * Public so DeleteAccountCallback can call it after a password-account deletion succeeds.
     */
    fun clearAccountInfo() {
        MainApplication.getApplication().deleteAccount()
        val preference = PreferenceHelper.open(this, "ACCOUNT")
        // For user id 42 the key is "ON_CLICK_BIND_EMAIL_TIME_42".
        val click_time_key = String.format(
            "ON_CLICK_BIND_EMAIL_TIME_%1\$s",
            AccountManager.getAccountInfo().userId
        )
        preference.remove(click_time_key)
    }

    private fun thirdSignOut(refreshToken: String, allyName: String, allyToken: String) {
        progressDialogManager.show(TAG, this)
        val loginType = AccountManager.getAccountInfo().loginType
        // Any other login type sends an empty service name.
        val service = when (loginType) {
            SigninAccountInfo.LOGIN_TYPE_THIRD_LINE -> "line"
            SigninAccountInfo.LOGIN_TYPE_THIRD_WX -> "weixin"
            SigninAccountInfo.LOGIN_TYPE_THIRD_GOOGLE -> "google"
            else -> ""
        }
        UserApiUnit(this).deleteThirdAccount(
            service,
            refreshToken,
            allyName,
            allyToken,
            object : ApiCallback<Any> {
                override fun onSuccess(bean: Any?) {
                    progressDialogManager.dismiss(TAG, 1)
                    ToastUtils.showToast(R.string.me_delete_account_success)
                    // Google sign-out happens only after the server confirms deletion, so a failed
                    // request keeps the Google session.
                    if (deleteAccountModel.isGoogleLogin) {
                        thirdViewModel.googleSignOut(this@DeleteAccountActivity)
                    }
                    clearAccountInfo()
                }

                // On failure, no local account data is cleared.
                override fun onFail(errorCode: Int, errorMsg: String?) {
                    progressDialogManager.dismiss(TAG, 1)
                    ToastUtils.showToast(errorMsg)
                }
            })
    }

    private val onFinished: () -> Unit = {
        finish()
    }


    /**
     * Attached during creation, before the UI is set, so the observer receives the whole
     * lifecycle.
     */
    override fun onMyCreate(savedInstanceState: Bundle?) {
        thirdViewModel.thirdStartResultLifecycleObserver =
            ThirdStartResultLifecycleObserver(
                activityResultRegistry
            )
        lifecycle.addObserver(thirdViewModel.thirdStartResultLifecycleObserver)

        setContent {
            MdcTheme {
                Scaffold(
                    modifier = Modifier.fillMaxSize(),
                ) { innerPadding ->
                    DeleteAccountScreen(
                        onDeleteAccount = onDeleteAccount,
                        onFinished = onFinished,
                        modifier = Modifier
                            .padding(innerPadding)
                            .background(colorResource(id = R.color.blue_light))
                    )
                }
            }
        }
    }
}
