/*
 * Runs email sign-in. The email is checked first, then the sign-in request is sent. Results reach
 * the inherited state as Loading, then Success or Error.
 */
package net.jalvinex.wansviewplus.main.account.viewmodel

import androidx.lifecycle.MutableLiveData
import log.EmailValidator
import net.jalvinex.base.viewmodel.BaseViewModel
import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.core.api.ApiCallback
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit
import net.jalvinex.wansviewplus.support.core.bean.SigninBean
import state.LoginState

class SigninViewModel : BaseViewModel() {
    val email = MutableLiveData<String?>()
    val password = MutableLiveData<String?>()
    val emailError = MutableLiveData<String?>()
    val passwordError = MutableLiveData<String?>()
    val status = MutableLiveData<Int?>()
    val loading = MutableLiveData<Boolean?>()

    fun login() {
        // An invalid email only posts a message to emailError and returns. The state is not
        // touched and no request is sent.
        if (!EmailValidator.isValid(email.value)) {
            emailError.postValue(
                MainApplication.getInstance().resources.getString(R.string.login_enter_correct_email)
            )
            return
        }

        // Setting value directly requires this to run on the main thread.
        state.value = LoginState.Loading(true)
        val userApiUnit = UserApiUnit(MainApplication.getInstance())
        userApiUnit.signin(email.value, password.value, object : ApiCallback<SigninBean?> {
            override fun onSuccess(`object`: SigninBean?) {
                // Loading(false) is emitted before the result so observers can clear progress
                // first.
                state.value = LoginState.Loading(false)
                state.value = LoginState.Success(`object`)
            }

            override fun onFail(errCode: Int, errMsg: String?) {
                state.value = LoginState.Loading(false)
                state.value = LoginState.Error(errMsg)
            }
        })
    }
}
