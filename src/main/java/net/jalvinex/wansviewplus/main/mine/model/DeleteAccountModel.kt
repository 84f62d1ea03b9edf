/*
 * Backs the delete-account screen. On creation it reads the current account, its third-party and
 * Google login flags, and the cached device count. loadPlanNumber then counts the account's active
 * cloud plans into Compose state. getValidHashCode runs the next step only when the typed
 * credentials match the remembered sign-in account, and saveCredentials stores what the user
 * typed.
 */
package net.jalvinex.wansviewplus.main.mine.model

import android.text.TextUtils
import account.AccountManager
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import app.cache.SigninManager
import cloud.CloudOrderQuery
import net.jalvinex.wansviewplus.R
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.core.bean.cloudStoragePlan.CloudStorageOrderBean
import net.jalvinex.wansviewplus.support.utils.ToastUtils

class DeleteAccountModel : ViewModel() {

    var account: String = ""
    var password: String = ""
    /**
     * Observed by Compose; loadPlanNumber raises it by one for each qualifying order.
     */
    var planNumber = mutableIntStateOf(0)
    var showLoading by mutableStateOf(false)

    var isThird: Boolean = false // 第三方登录
    var isGoogleLogin: Boolean = false

    var deviceNumber = 0


    init {
        account = AccountManager.getInstance().getCurrentAccount()
        isThird = AccountManager.getInstance().isThirdLogin()
        isGoogleLogin = AccountManager.getInstance().isGoogleLogin()
        deviceNumber = MainApplication.getApplication().deviceCache.allDevices.size
    }



    /**
     * showLoading is set before the asynchronous query and cleared in both callbacks, so the
     * spinner ends whether the query succeeds or fails. An order counts when its status is "1" and
     * it is not prepay, when its status is "1", it is prepay and its trialPeriod is "1", or when
     * its status is "3" with an "Active" PayPal agreement. For example, a status "1" prepay order
     * with trialPeriod "0" adds nothing.
     */
    fun loadPlanNumber(){
        showLoading = true
        MainApplication.getApplication().cloudDataManage.queryOrders(arrayListOf(1, 2, 3),true, object :
            CloudOrderQuery.OrderListener {
            override fun onSuccess(response: CloudStorageOrderBean?) {
                showLoading = false
                // A null response or order list leaves the count unchanged.
                response?.orders?.let {
                    for (order in it) {
                        if (order.status == "1") {
                            if (TextUtils.equals("prepay", order.product.buyMode)) {
                                // 一次性付费
                                if (order.trialPeriod == "1") {
                                    planNumber.intValue ++
                                }
                            } else {
                                planNumber.intValue ++
                            }
                        } else if (order.status == "3") {
                            if (TextUtils.equals(
                                    "Active",
                                    order.paypal.agreementState
                                )
                            ) {
                                planNumber.intValue ++
                            }
                        }
                    }
                }
            }

            override fun onFail(code: Int, msg: String?) {
                showLoading = false
            }

        })
    }

    /** Checks the typed credentials against the signed-in account before going on. */
    suspend fun getValidHashCode(accountName: String, password: String, next: suspend () -> Unit) {
        val recent = SigninManager.getInstance().recentAccount
        // With no remembered account, or when the trimmed name or the password hash code differs,
        // an error toast is shown and next is never invoked.
        if (recent != null && accountName.trim() == recent.userName && password.hashCode() == recent.password?.hashCode()) {
            next()
        } else {
            ToastUtils.showToast(R.string.add_psw_error)
        }
    }

    /**
     * Overwrites the account value read in init.
     */
    fun saveCredentials(account: String, password: String) {
        this.account = account
        this.password = password
    }
}
