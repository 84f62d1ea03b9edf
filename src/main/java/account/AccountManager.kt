package account

import android.content.Context
import net.jalvinex.wansviewplus.entity.SigninAccountInfo
import net.jalvinex.wansviewplus.main.application.MainApplication

/** The signed-in account: instance getters come from AccountStore, static views from the companion. */
class AccountManager private constructor() : AccountStore() {

    /** Tokens and ids of the signed-in account. allyToken is the linked third-party account's code. */
    class Info(val userId: String?, val loginType: Int, val refreshToken: String?, val allyToken: String?)

    /** Versions of the user agreement, cloud agreement and privacy policy the user accepted. */
    class Session {
        private val prefs get() = MainApplication.getInstance().getSharedPreferences("ACCOUNT_SESSION", Context.MODE_PRIVATE)
        var agreementUrl: String?
            get() = prefs.getString("agreement", null)
            set(v) = prefs.edit().putString("agreement", v).apply()
        var cloudUrl: String?
            get() = prefs.getString("cloud", null)
            set(v) = prefs.edit().putString("cloud", v).apply()
        var privacyUrl: String?
            get() = prefs.getString("privacy", null)
            set(v) = prefs.edit().putString("privacy", v).apply()
    }

    companion object {
        @JvmField
        val instance = AccountManager()
        private val session = Session()

        @JvmStatic
        fun getInstance(): AccountManager = instance

        fun instance(): AccountManager = instance

        fun session(): Session = session

        fun getAccountInfo(): Info {
            val info: SigninAccountInfo? = instance.signinAccountInfo
            val ally = runCatching { info?.thirdAccounts?.firstOrNull() }.getOrNull()
            return Info(info?.uid, info?.loginType ?: -1, info?.refreshToken, ally?.allyCode)
        }

        fun getAccount(): Info = getAccountInfo()

        fun getCurrentAccount(): Info = getAccountInfo()

        fun current(): Info = getAccountInfo()
    }
}
