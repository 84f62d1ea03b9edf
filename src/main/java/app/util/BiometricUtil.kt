/*
 * Keeps per-account biometric settings in the "ACCOUNT" preferences and checks device support. Two
 * separate keys are built from the account: one records whether the user was already asked, the
 * other whether biometric login is on. Only strong biometrics count as support.
 */
package app.util

import android.content.Context
import androidx.biometric.BiometricManager
import log.Logger2
import net.jalvinex.wansviewplus.support.utils.preference.SPUtil

object BiometricUtil {

    /**
     * 本地未询问过该用户启用生物识别功能时返回true，并记为已询问
     * @param account 登录的账号
     */
    fun shouldAskBiometric(context: Context, account: String): Boolean {
        val BIOMETRIC_USER = "ASK_USE_BIOMETRIC%1\$s"
        val key = String.format(BIOMETRIC_USER, account)

        val isAsked =
            SPUtil.getInstance(context, "ACCOUNT").get(key, false) as Boolean

        // Reading also marks the account as asked, so only the first call per account returns
        // true; later calls return false until the preference is cleared.
        if (!isAsked) {
            SPUtil.getInstance(context, "ACCOUNT").put(key, true)
        }
        return !isAsked  // return true if not asked before.
    }

    /**
     * 设备是否支持生物识别认证
     */
    fun canUseBiometric(context: Context): Boolean {
        // Any status other than success, such as no hardware or nothing enrolled, gives false.
        return if (BiometricManager.from(context)
                .canAuthenticate(
                    BiometricManager.Authenticators.BIOMETRIC_STRONG
                ) == BiometricManager.BIOMETRIC_SUCCESS
        ) {
            Logger2.debug("BiometricUtils", "App can authenticate using biometrics.")
            true
        } else {
            Logger2.debug("BiometricUtils", "App cant authenticate using biometrics.")
            false
        }
    }

    /**
     * 设置是否启用生物识别认证
     * @param account 登录的账号
     */
    fun setBiometricEnabled(context: Context, account: String, isEnabled: Boolean) {
        val BIOMETRIC_USER = "USE_BIOMETRIC_%1\$s"
        SPUtil.getInstance(context, "ACCOUNT").put(String.format(BIOMETRIC_USER, account), isEnabled)
    }

    /**
     * 是否启用生物识别认证
     * @param account 登录的账号
     */
    fun isBiometricEnabled(context: Context, account: String): Boolean {
        // Defaults to false for an account that setBiometricEnabled never stored.
        val BIOMETRIC_USER = "USE_BIOMETRIC_%1\$s"
        return (SPUtil.getInstance(context, "ACCOUNT")
            .get(String.format(BIOMETRIC_USER, account), false)) as Boolean
    }
}
