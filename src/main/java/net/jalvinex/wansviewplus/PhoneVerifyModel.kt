/*
 * Drives the phone verification screens: it sends a verification code, submits that code with the
 * entered data, and runs the countdown that gates resending. At each step the branch depends on
 * VerifyFlow.getFlow(): "COMPLETE" binds a phone, "TYPE_LOGIN" signs up, and any other value
 * resets a password. Inputs arrive through the phone, areaCode, verifyCode and account LiveData
 * fields. Every request reports through the inherited state as Loading, then Error or Success. A
 * successful code send starts ResendTimer, which posts hint, timerColor and resendEnabled once a
 * second until the countdown ends.
 */
package net.jalvinex.wansviewplus

import android.os.CountDownTimer
import android.text.TextUtils
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import app.util2.padLeftZeros
import mode.VerifyFlow
import net.jalvinex.base.viewmodel.BaseViewModel
import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit
import state.LoginState
import validate.isValidPassword

class PhoneVerifyModel : BaseViewModel() {
    /**
     * Only setToken and getToken touch this value. No request in this class reads it.
     */
    private var token: String? = null
    /**
     * sessionId and sessionKey are passed only to signupWithPhone, so they must be set before
     * submit in the TYPE_LOGIN flow.
     */
    private var sessionId: String? = null
    private var sessionKey: String? = null

    val resendText = MutableLiveData<String>()
    val areaCode = MutableLiveData<String>()
    val phone = MutableLiveData<String>()
    val verifyCode = MutableLiveData<String>()
    val hint = MutableLiveData<String>()
    val timerColor = MutableLiveData<Int>()
    val resendEnabled = MutableLiveData<Boolean>()
    val account = MutableLiveData<String>()
    private val buttonColor = MutableLiveData<Int>()
    val errorText = MutableLiveData<String>()

    /**
     * Counts down 61,000 ms in 1,000 ms steps. The model holds this single instance for its
     * lifetime.
     */
    private val resendTimer: ResendTimer = ResendTimer(60 * 1000 + 1000, 1000)
    fun sendVerifyCode() {
        // COMPLETE sends through sendPhoneBindCode with phone and account; other flows use
        // sendVerifyCode with "signup" for TYPE_LOGIN and "resetpassword" otherwise.
        if ("COMPLETE" == VerifyFlow.getFlow()) {
            getMutableState().value = LoginState.Loading(true)
            // The number sent is the phone value passed through padLeftZeros, followed by the area
            // code text. All requests in this class build it the same way.
            UserApiUnit(MainApplication.getInstance()).sendPhoneBindCode(
                phone.value?.padLeftZeros() + areaCode.value.toString(),
                account.value,
                object : ApiCallback<Any> {
                    override fun onSuccess(result: Any?) {
                        getMutableState().value = LoginState.Loading(false)
                        // The resend countdown starts only after the server accepts the send,
                        // never on failure.
                        resendTimer.start()
                    }

                    override fun onFail(code: Int, message: String?) {
                        getMutableState().value = LoginState.Loading(false)
                        // Loading(false) is published before Error, so an observer sees the
                        // spinner end before the message arrives.
                        getMutableState().value = LoginState.Error(message)
                    }
                })
        } else {
            getMutableState().value = LoginState.Loading(true)
            // Only an exact "TYPE_LOGIN" yields "signup". Any other non-COMPLETE flow, including a
            // null one, since TextUtils.equals treats null as unequal, yields "resetpassword".
            UserApiUnit(MainApplication.getInstance()).sendVerifyCode(
                    if (TextUtils.equals("TYPE_LOGIN", VerifyFlow.getFlow())) "signup" else "resetpassword",
                phone.value?.padLeftZeros() + areaCode.value.toString(),
                object : ApiCallback<Any> {
                    override fun onSuccess(result: Any?) {
                        getMutableState().value = LoginState.Loading(false)
                        resendTimer.start()
                    }

                    override fun onFail(code: Int, message: String?) {
                        // On failure loading ends and the Error state is published.
                        getMutableState().value = LoginState.Loading(false)
                        getMutableState().value = LoginState.Error(message)
                    }
                })
        }
    }

    fun submit() {
        // COMPLETE verifies through verifyPhoneBind without checking account; the other flows first
        // require account (the password typed on the first screen) to be a valid password.
        if (TextUtils.equals("COMPLETE", VerifyFlow.getFlow())) {
            getMutableState().value = LoginState.Loading(true)
            // The COMPLETE path sends only the number and the code, and it never changes
            // buttonColor.
            UserApiUnit(MainApplication.getInstance()).verifyPhoneBind(phone.value?.padLeftZeros() + areaCode.value.toString(),
                verifyCode.value,
                object : ApiCallback<Any?> {
                    override fun onSuccess(result: Any?) {
                        getMutableState().value = LoginState.Loading(false)
                        // The raw server result is forwarded unchanged inside Success.
                        getMutableState().value = LoginState.Success(result)
                    }

                    override fun onFail(code: Int, message: String?) {
                        getMutableState().value = LoginState.Loading(false)
                        getMutableState().value = LoginState.Error(message)
                    }
                })
        } else {
            if (account.value.isValidPassword()) {
                getMutableState().value = LoginState.Loading(true)
                // The button turns grey while the request runs; an invalid password turns it red
                // instead and nothing is sent.
                buttonColor.postValue(ContextCompat.getColor(
                    MainApplication.getInstance(),
                    R.color.gray_third))
                // TYPE_LOGIN signs up using the stored session id and key. Every other flow resets
                // the password. Both send account as the new password.
                if (TextUtils.equals("TYPE_LOGIN", VerifyFlow.getFlow())) {
                    UserApiUnit(MainApplication.getInstance()).signupWithPhone(
                        sessionId,
                        sessionKey,
                        phone.value?.padLeftZeros() + areaCode.value.toString(),
                        account.value,
                        verifyCode.value,
                        object : ApiCallback<Any?> {
                            override fun onSuccess(result: Any?) {
                                getMutableState().value = LoginState.Loading(false)
                                getMutableState().value = LoginState.Success(result)
                            }

                            override fun onFail(code: Int, message: String?) {
                                getMutableState().value = LoginState.Loading(false)
                                getMutableState().value = LoginState.Error(message)
                            }
                        })
                } else {
                    UserApiUnit(MainApplication.getInstance()).resetPasswordWithPhone(
                        phone.value?.padLeftZeros() + areaCode.value.toString(),
                        account.value,
                        verifyCode.value,
                        object : ApiCallback<Any?> {
                            override fun onSuccess(result: Any?) {
                                getMutableState().value = LoginState.Loading(false)
                                getMutableState().value = LoginState.Success(result)
                            }

                            override fun onFail(code: Int, message: String?) {
                                getMutableState().value = LoginState.Loading(false)
                                getMutableState().value = LoginState.Error(message)
                            }
                        })
                }
            } else {
               // Nothing is sent and no Loading state is published, so the only feedback is the
               // red button color.
               buttonColor.postValue(ContextCompat.getColor(
                        MainApplication.getInstance(),
                        R.color.gesture_error_inner_red))
            }
        }
    }

    fun getToken(): String? {
        return token
    }

    fun setToken(token: String?) {
        this.token = token
    }

    /**
     * Must be called before submit for a TYPE_LOGIN signup to carry a session id.
     */
    fun setSessionId(sessionId: String?) {
        this.sessionId = sessionId
    }

    fun setSessionKey(sessionKey: String?) {
        this.sessionKey = sessionKey
    }

    /**
     * An inner class, so its callbacks write straight into the enclosing model's LiveData.
     * postValue delivers the values on the main thread.
     */
    inner class ResendTimer(private val millisInFuture: Long, private val countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            // Each tick re-disables resend and greys the timer. onFinish restores both.
            resendEnabled.postValue(false)
            timerColor.postValue(ContextCompat.getColor(
                MainApplication.getInstance(),
                R.color.gray_third))
            // The seconds value uses integer division, so 59,990 ms left shows as 59.
            hint.postValue(String.format(
                MainApplication.getInstance().resources.getString(R.string.login_resend_after),
                millisUntilFinished / 1000))
        }

        /**
         * Re-enables resend, switches to the primary color and replaces the countdown text with
         * the retry message.
         */
        override fun onFinish() {
            resendEnabled.postValue(true)
            timerColor.postValue(ContextCompat.getColor(
                MainApplication.getInstance(),
                R.color.colorPrimary))
            hint.postValue(MainApplication.getInstance().resources.getString(R.string.login_verification_code_retry))
        }
    }

    /**
     * Returns the one shared timer, so a caller's start or cancel acts on the same countdown that
     * sendVerifyCode starts.
     */
    fun getResendTimer(): ResendTimer {
        return resendTimer
    }

    /**
     * Starts the countdown only in the COMPLETE flow. In other flows the call does nothing, and
     * the timer waits for a successful send.
     */
    fun startResendTimer(){
        if (TextUtils.equals("COMPLETE", VerifyFlow.getFlow())) {
            resendTimer.start()
        }
    }
}
