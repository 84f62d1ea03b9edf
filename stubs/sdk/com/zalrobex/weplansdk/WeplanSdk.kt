// Stand-in for the embedded Weplan network-KPI SDK: enabling stores the credentials and reports success; nothing is measured or sent.
package com.zalrobex.weplansdk

import android.Manifest
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.util.Log
import com.zalrobex.weplansdk.init.WeplanSdkException
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.random.Random

interface WeplanSdkCallback {
    fun onSdkInit()

    fun onSdkError(error: WeplanSdkException)
}

object WeplanSdk {
    private val listeners = CopyOnWriteArrayList<WeplanSdkCallback>()
    private val main by lazy { Handler(Looper.getMainLooper()) }

    internal fun prefs(context: Context): SharedPreferences =
        context.applicationContext.getSharedPreferences("weplan_sdk_standin", Context.MODE_PRIVATE)

    fun withContext(context: Context) = Builder(context.applicationContext)

    class Builder internal constructor(private val context: Context) {
        private var clientId = ""
        private var clientSecret = ""
        private var notification = true
        private var googleAdIdCollection = true
        private var callback: WeplanSdkCallback? = null

        fun withClientId(id: String) = apply { clientId = id }

        fun withClientSecret(secret: String) = apply { clientSecret = secret }

        fun withoutNotification() = apply { notification = false }

        fun withGoogleAdIdCollection(enabled: Boolean) = apply { googleAdIdCollection = enabled }

        fun listening(callback: WeplanSdkCallback) = apply { this.callback = callback }

        /** Reports onSdkInit (or onSdkError without credentials) on the main looper. */
        fun enable() {
            val targets = listOfNotNull(callback) + listeners
            if (clientId.isBlank() || clientSecret.isBlank()) {
                val error = WeplanSdkException("Missing client id or secret")
                main.post { targets.forEach { it.onSdkError(error) } }
                return
            }
            val prefs = prefs(context)
            val edit = prefs.edit().putBoolean("enabled", true).putString("clientId", clientId)
                .putString("clientSecret", clientSecret).putBoolean("notification", notification)
                .putBoolean("googleAdIdCollection", googleAdIdCollection)
            if (prefs.getInt("accountId", 0) == 0) edit.putInt("accountId", Random.nextInt(1, Int.MAX_VALUE))
            edit.apply()
            main.post { targets.forEach { it.onSdkInit() } }
        }
    }

    fun isEnabled(context: Context) = prefs(context).getBoolean("enabled", false)

    fun disable(context: Context) {
        prefs(context).edit().putBoolean("enabled", false).apply()
    }

    fun addSdkInitListener(callback: WeplanSdkCallback) {
        listeners.addIfAbsent(callback)
    }

    fun removeSdkInitListener(callback: WeplanSdkCallback) {
        listeners.remove(callback)
    }

    fun logUserConsentShow(context: Context) {
        prefs(context).edit().putLong("consentShown", System.currentTimeMillis()).apply()
    }

    fun logUserConsentAllow(context: Context) {
        prefs(context).edit().putLong("consentAllowed", System.currentTimeMillis()).apply()
    }

    object Settings {
        class Id(private val context: Context) {
            interface BasicInfo {
                fun getAccountId(): Int

                fun isActive(): Boolean

                fun isRegistered(): Boolean
            }

            fun getBasicInfo(context: Context = this.context): BasicInfo {
                val id = prefs(context).getInt("accountId", 0)
                val enabled = isEnabled(context)
                return object : BasicInfo {
                    override fun getAccountId() = id

                    override fun isActive() = enabled

                    override fun isRegistered() = id != 0
                }
            }
        }
    }
}

interface ProfileModel {
    fun roamingObserverEnabled(): Boolean
}

fun Context.getProfileModel(): ProfileModel = object : ProfileModel {
    override fun roamingObserverEnabled() = false
}

class MtKpiRepository(private val context: Context) {
    fun isSyntheticTestEnabled() = false
}

object SdkLogger {
    fun error(message: String, error: Throwable) {
        Log.e("WeplanSdk", message, error)
    }
}

/** Restarting re-reports init to the listeners when the SDK is enabled. */
class SdkRestarter(private val context: Context) {
    fun scheduleLegacyRestart() {}

    fun restart(onDone: () -> Unit) {
        val prefs = WeplanSdk.prefs(context)
        if (WeplanSdk.isEnabled(context)) {
            WeplanSdk.withContext(context).withClientId(prefs.getString("clientId", "").orEmpty())
                .withClientSecret(prefs.getString("clientSecret", "").orEmpty())
                .withGoogleAdIdCollection(prefs.getBoolean("googleAdIdCollection", true)).enable()
        }
        onDone()
    }
}

object SdkStartChecker {
    fun canStartSdk(context: Context, shouldCheckServicesActiveStatus: Boolean = false): Boolean =
        WeplanSdk.isEnabled(context) && context.checkPermission(
            Manifest.permission.ACCESS_FINE_LOCATION, Process.myPid(), Process.myUid()
        ) == PackageManager.PERMISSION_GRANTED
}
