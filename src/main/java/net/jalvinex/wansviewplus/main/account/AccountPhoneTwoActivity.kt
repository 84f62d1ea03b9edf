/*
 * Second screen of the phone flows. It loads the values forwarded by AccountPhoneOneActivity into
 * PhoneVerifyModel, sets the screen texts for the current start mode and starts the resend timer.
 * On a data event it shows a success toast and routes by mode: sign-up and reset continue to
 * SigninPhoneActivity, while binding announces the account change and returns home. It is started
 * for result with request code 2, which the first screen handles.
 */
package net.jalvinex.wansviewplus.main.account

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import mode.StartMode
import event.AccountChangedEvent
import event.AccountChangedEvent2
import util.ToastUtil
import org.greenrobot.eventbus.EventBus
import net.jalvinex.base.activity.BaseVMActivity
import net.jalvinex.tscloud.R
import net.jalvinex.wansviewplus.PhoneVerifyModel
import net.jalvinex.wansviewplus.databinding.ActivityAccountPhoneTwoBinding
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.main.home.HomeActivity

class AccountPhoneTwoActivity : BaseVMActivity<ActivityAccountPhoneTwoBinding, PhoneVerifyModel>() {

    override val layoutResId: Int
        get() = R.layout.activity_account_phone_two

    override val viewModelClass: Class<PhoneVerifyModel>
        get() = PhoneVerifyModel::class.java

    override fun onViewModelReady() {
        mDataBinding.viewModel = mViewModel
        mDataBinding.activity = this
        if (intent != null) {
            // The start mode from the intent replaces the global one, as on the first screen, so
            // both screens and PhoneViewModel see the same mode.
            StartMode.setStartMode(intent.getStringExtra("startMode") ?: StartMode.getStartMode())
            // Extras land under different names. The typed number goes to areaCode, the password
            // to account, the country name to setToken, the country code to phone, the locale to
            // setSessionId and the continent to setSessionKey.
            mViewModel.areaCode.postValue(intent.getStringExtra("phone"))
            mViewModel.account.postValue(intent.getStringExtra("password"))
            mViewModel.setToken(intent.getStringExtra("country"))
            mViewModel.phone.postValue(intent.getStringExtra("countryCode"))
            mViewModel.setSessionId(intent.getStringExtra("locale"))
            mViewModel.setSessionKey(intent.getStringExtra("continent"))
        }
        // Both texts get the same title for each mode. Any mode other than TYPE_LOGIN or COMPLETE
        // gets the reset title.
        mViewModel.resendText.postValue(
            if (TextUtils.equals("TYPE_LOGIN", StartMode.getStartMode())) {
                resources.getString(R.string.login_sign_up)
            } else if (TextUtils.equals("COMPLETE", StartMode.getStartMode())) {
                resources.getString(R.string.me_phone_verify)
            } else {
                resources.getString(R.string.login_reset_password_nav)
            }
        )
        mViewModel.errorText.postValue(
            if (TextUtils.equals("TYPE_LOGIN", StartMode.getStartMode())) {
                resources.getString(R.string.login_sign_up)
            } else if (TextUtils.equals("COMPLETE", StartMode.getStartMode())) {
                resources.getString(R.string.me_phone_verify)
            } else {
                resources.getString(R.string.login_reset_password_nav)
            }
        )
        // The timer starts only after the texts and fields have been posted.
        mViewModel.startResendTimer()
    }

    override fun onDataEvent(data: Any?) {
        ToastUtil.show(R.string.common_success)
        // Sign-up and reset pass the number held in areaCode, getToken() and the code held in
        // phone, with false, to SigninPhoneActivity.
        if (TextUtils.equals("TYPE_LOGIN", StartMode.getStartMode())) {
            SigninPhoneActivity.start(this@AccountPhoneTwoActivity,
                mViewModel.areaCode.value,
                mViewModel.getToken(),
                mViewModel.phone.value,
                false)
        }
        else if (TextUtils.equals("COMPLETE", StartMode.getStartMode())) {
            // Binding posts AccountChangedEvent2 with type 1 and then AccountChangedEvent, before
            // opening HomeActivity with 0.
            EventBus.getDefault().post(AccountChangedEvent2(false).apply {
                type = 1
            })
            EventBus.getDefault().post(AccountChangedEvent())
            HomeActivity.start(this@AccountPhoneTwoActivity, 0)
        }
        else {
            // Reset first calls finishAllActivities on the application and only then opens the
            // sign-in screen.
            MainApplication.getInstance().finishAllActivities()
            SigninPhoneActivity.start(this@AccountPhoneTwoActivity,
                mViewModel.areaCode.value,
                mViewModel.getToken(),
                mViewModel.phone.value,
                false)
        }
    }

    companion object {
        @JvmField val launcher = this

        /**
         * Parameters are stored under keys that differ from their names: areaCode goes under
         * 'phone' and phone under 'password'. The first screen passes the typed number and the
         * password in these two places.
         */
        fun start(activity: Activity, startMode: String, areaCode: String?, phone: String?, country: String?, countryCode: String?, locale: String?, continent: String?) {
            val starter = Intent(activity, AccountPhoneTwoActivity::class.java).apply {
                putExtra("startMode", startMode)
                putExtra("phone", areaCode)
                putExtra("password", phone)
                putExtra("country", country)
                putExtra("countryCode", countryCode)
                putExtra("locale", locale)
                putExtra("continent", continent)
            }
            // Request code 2 lets AccountPhoneOneActivity finish itself when this screen returns
            // RESULT_OK.
            activity.startActivityForResult(starter, 2)
        }
    }

}
