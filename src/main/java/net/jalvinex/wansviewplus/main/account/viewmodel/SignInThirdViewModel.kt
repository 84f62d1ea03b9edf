/*
 * Drives third-party sign-in for Google and WeChat accounts and reports each outcome through
 * signInState. googleSignIn or autoFastSignIn fill the shared thirdId, thirdToken and thirdType
 * fields. fastSignIn then asks the server whether that account exists and either reports
 * NO_ACCOUNT or calls doFastSignIn; when a locale and continent are given it registers the account
 * first through signUpThird. Google flows launch the sign-in intent through
 * thirdStartResultLifecycleObserver, which must be assigned before getGoogleSignInAccount or
 * googleSignIn, and reuse one cached GoogleSignInClient.
 */
package net.jalvinex.wansviewplus.main.account.viewmodel

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import androidx.activity.result.ActivityResult
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import logging.Logger
import account.AccountManager
import net.jalvinex.base.viewmodel.BaseViewModel
import net.jalvinex.wansviewplus.entity.SigninAccountInfo
import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.core.api.ApiConfig
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit
import net.jalvinex.wansviewplus.support.core.bean.AccountNodeBean
import net.jalvinex.wansviewplus.support.core.bean.SigninBean
import net.jalvinex.wansviewplus.support.utils.DeviceUtils
import net.jalvinex.wansviewplus.support.utils.SharedMethod
import net.jalvinex.wansviewplus.support.utils.ToastUtils

class SignInThirdViewModel : BaseViewModel() {
    /**
     * Must be assigned before the Google methods run; getGoogleSignInAccount and googleSignIn
     * check isInitialized and report ERROR instead of throwing, and handleGoogle is only reached
     * after that check.
     */
    lateinit var thirdStartResultLifecycleObserver: ThirdStartResultLifecycleObserver

    private val TAG = "SignInThirdViewModel"
    private val _signState = MutableLiveData<SignInState>()
    val signInState: LiveData<SignInState>
        get() = _signState

    /**
     * Shared input for fastSignIn: all three must be non-empty or it reports NO_PARAM.
     * autoFastSignIn fills all three, googleSignIn sets the type and handleSignInResult the id and
     * token, and they keep their values across calls.
     */
    var thirdId = ""
    var thirdToken = ""
    var thirdType = ""
    var googleEmail = ""

    var isHuawei: MutableLiveData<Boolean> = MutableLiveData()

    init {
        // True when vendor checking is enabled and the device brand equals "huawei" as compared by
        // TextUtils.equals, or when isHuaweiBuild is true on its own.
        isHuawei.value = (ApiConfig.isVendorCheckEnabled() && TextUtils.equals(DeviceUtils.getBrand(), "huawei")) || ApiConfig.isHuaweiBuild()
    }

    private fun doFastSignIn(
        activity: Activity,
        thirdType: String,
        thirdUserId: String,
        thirdToken: String,
        locale: String = "",
        continent: String = ""
    ) {
        UserApiUnit(activity).thirdFastSignIn(
            thirdType,
            locale,
            continent ,
            thirdUserId,
            thirdToken,
            object : ApiCallback<SigninBean> {
                override fun onSuccess(bean: SigninBean) {
                    // A successful sign-in still lands in COMPLETE_PHONE instead of SUCCESS when
                    // SharedMethod reports the phone number must be completed.
                    if (SharedMethod.needCompletePhone())
                        _signState.value = SignInState.COMPLETE_PHONE
                    else
                        _signState.value = SignInState.SUCCESS
                }

                override fun onFail(code: Int, msg: String) {
                    ToastUtils.show(msg)
                    when (code) {
                        // For code 1014 the stored third account is dropped and the flow reruns
                        // through fastSignIn with empty locale and continent, so it goes back
                        // through checkThirdAccount with the current fields.
                        1014 -> {
                            AccountManager.getInstance().removeThirdAccount(thirdUserId)
                            fastSignIn(activity)
                        }
                        // Code 1015 and every other code end the same way, FAIL after a Google
                        // sign-out; 1015 also removes the stored third account first.
                        1015 -> {
                            AccountManager.getInstance().removeThirdAccount(thirdUserId)
                            ToastUtils.show(msg)
                            googleSignOut(activity)
                            _signState.value = SignInState.FAIL
                        }
                        else -> {
                            ToastUtils.show(msg)
                            googleSignOut(activity)
                            _signState.value = SignInState.FAIL
                        }
                    }
                }
            })
    }

    private fun handleGoogle(
        activity: Activity,
        signInIntent: Intent?
    ) {
        thirdStartResultLifecycleObserver.openGoogle(
            signInIntent,
            object : ThirdStartResultLifecycleObserver.ActivityResultListener {
                override fun onActivityResult(activityResult: ActivityResult) {
                    super.onActivityResult(activityResult)

                    val task = GoogleSignIn.getSignedInAccountFromIntent(activityResult.data)
                    handleSignInResult(activity, task)
                }
            })
    }

    private fun handleSignInResult(context: Activity, completedTask: Task<GoogleSignInAccount>) {
        try {
            // getResult rethrows a sign-in failure as ApiException, handled below; a null account
            // leaves signInState unchanged.
            val account = completedTask.getResult(ApiException::class.java)
            account?.let {
                it.displayName
                it.givenName
                it.familyName
                it.email
                it.id
                it.idToken
                it.photoUrl

                Logger.log(
                    TAG, "displayName:${it.displayName}" +
                            "\ngivenName:${it.givenName}" +
                            "\nfamilyName:${it.familyName}" +
                            "\nemail:${it.email}" +
                            "\nid:${it.id}"
                )

                // A missing id or idToken becomes an empty string; with thirdType "google" already
                // set by googleSignIn, a null idToken makes fastSignIn stop with NO_PARAM.
                thirdId = it.id ?: ""
                googleEmail = it.email ?: ""
                thirdToken = it.idToken ?: ""
                fastSignIn(context)
            }

        } catch (e: ApiException) {
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            Logger.log(TAG, "signInResult:failed code=" + e.message)
            ToastUtils.show(GoogleSignInStatusCodes.getStatusCodeString(e.statusCode))
            // Whatever the status code, the state becomes ERROR and the cached client is signed
            // out.
            _signState.value = SignInState.ERROR
            googleSignOut(context)
        }
    }

    fun autoSignin() {
        // Only reports ERROR when no account is stored; with an account present it emits nothing.
        if (!AccountManager.getInstance().hasSignedInAccount()) {
            _signState.value = SignInState.ERROR
        }
    }

    fun autoFastSignIn(context: Activity) {
        val account = AccountManager.getInstance().getSigninAccountInfo()
        // Chooses the fields by stored login type: Google takes id and idToken from the last
        // signed-in Google account, WeChat uses the stored user name as both id and token,
        // anything else reports ERROR.
        if (account.loginType == SigninAccountInfo.LOGIN_TYPE_THIRD_GOOGLE) {
            // google account
            val googleAccount = GoogleSignIn.getLastSignedInAccount(context)
            // No cached Google account on the device means NO_ACCOUNT without calling the server.
            if (googleAccount == null) {
                _signState.value = SignInState.NO_ACCOUNT
            } else {
                thirdId = googleAccount.id.orEmpty()
                thirdToken = googleAccount.idToken.orEmpty()
                thirdType = "google"
                fastSignIn(context)
            }
        } else if (account.loginType == SigninAccountInfo.LOGIN_TYPE_THIRD_WX) {
            // wx account
            thirdId = account.userName
            thirdToken = account.userName
            thirdType = "weixin"
            fastSignIn(context)
        } else {
            // no third account
            _signState.value = SignInState.ERROR
        }
    }

    fun fastSignIn(
        context: Activity,
        locale: String = "",
        continent: String = ""
    ) {
        // This check runs before the sign-up branch too, so signUpThird never sees empty fields.
        if (thirdId.isEmpty() || thirdToken.isEmpty() || thirdType.isEmpty()) {
            _signState.value = SignInState.NO_PARAM
            return
        }

        if (locale.isNotEmpty() && continent.isNotEmpty()) {
            // region code and area code not null, means need to sign up third account
            signUpThird(context, locale, continent)
            return
        }

        // Here at least one of locale and continent is empty, since a non-empty pair returned
        // above; with the defaults both are empty.
        UserApiUnit(context).checkThirdAccount(
            thirdId,
            locale,
            continent,
            thirdType,
            thirdToken,
            "ally",
            object : ApiCallback<AccountNodeBean> {
                override fun onSuccess(bean: AccountNodeBean?) {
                    // A null bean or a missing flag is not "0", so it proceeds to doFastSignIn
                    // instead of NO_ACCOUNT.
                    if (bean?.accountExisted == "0") { // 未注册
                        _signState.value = SignInState.NO_ACCOUNT
                    } else {
                        doFastSignIn(context, thirdType, thirdId, thirdToken)
                    }
                }

                override fun onFail(code: Int, msg: String) {
                    _signState.value = SignInState.FAIL
                }
            })
    }

    private fun signUpThird(
        activity: Activity,
        locale: String,
        continent: String
    ) {

        UserApiUnit(activity).thirdSignUp(
            thirdId,
            locale,
            continent,
            object : ApiCallback<AccountNodeBean> {
                override fun onSuccess(bean: AccountNodeBean?) {
                    // Registration is followed by a fast sign-in carrying the same locale and
                    // continent; a signup failure ends in FAIL without a Google sign-out.
                    doFastSignIn(activity, thirdType, thirdId, thirdToken, locale, continent)
                }

                override fun onFail(code: Int, msg: String) {
                    _signState.value = SignInState.FAIL
                }
            })
    }

    /**
     * Created once from the first Activity and options passed in, then reused by
     * getGoogleSignInAccount, googleSignIn and googleSignOut; null until one of the first two gets
     * past its observer check.
     */
    private var mGoogleSignInClient: GoogleSignInClient? = null
    fun getGoogleSignInAccount(context: Activity, signIn: (GoogleSignInAccount?) -> Unit) {
        if (!this::thirdStartResultLifecycleObserver.isInitialized) {
            _signState.value = SignInState.ERROR
            return
        }

        // Captured before the sign-out so GoogleResultCallback can fall back to it when the new
        // sign-in yields no account.
        val googleAccount = GoogleSignIn.getLastSignedInAccount(context)

        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        val gso =
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestId()
                .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                .build()
        // Build a GoogleSignInClient with the options specified by gso.

        if (mGoogleSignInClient == null)
            mGoogleSignInClient = GoogleSignIn.getClient(context, gso)

        // A separate client signs out first; the intent from the cached client is launched only
        // once that task completes, whether it succeeded or failed.
        GoogleSignIn.getClient(context, gso).signOut().addOnCompleteListener(context) {
            mGoogleSignInClient?.let {
                val signInIntent = it.signInIntent
                thirdStartResultLifecycleObserver.openGoogle(
                    signInIntent,
                    GoogleResultCallback(signIn, googleAccount)
                )
            }
        }
    }

    fun googleSignIn(context: Activity) {
        if (!this::thirdStartResultLifecycleObserver.isInitialized) {
            _signState.value = SignInState.ERROR
            return
        }
        val account = GoogleSignIn.getLastSignedInAccount(context)
        thirdType = "google"

        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        val gso =
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestId()
                .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                .build()
        // Build a GoogleSignInClient with the options specified by gso.

        if (mGoogleSignInClient == null)
            mGoogleSignInClient = GoogleSignIn.getClient(context, gso)

        // Without a cached Google account the intent is launched at once; otherwise the cached
        // client signs out first and launches it on completion.
        if (account == null) {
            mGoogleSignInClient?.let {
                val signInIntent = it.signInIntent
                handleGoogle(context, signInIntent)
            }
        } else {
            mGoogleSignInClient?.signOut()?.addOnCompleteListener(context) {
                Logger.log(TAG, "googleSignOut")
                mGoogleSignInClient?.let {
                    val signInIntent = it.signInIntent
                    handleGoogle(context, signInIntent)
                }
            }
        }
    }

    fun googleSignOut(context: Activity) {
        // Does nothing if no client was ever created; the completion listener is bound to the
        // Activity and only logs.
        mGoogleSignInClient?.signOut()?.addOnCompleteListener(context) {
            Logger.log(TAG, "googleSignOut")
        }
    }
}
