/*
 * Stores a per-user dark mode value of 0 or 1 in the "ACCOUNT" preferences.
 */
package app.util

import android.content.Context
import net.jalvinex.wansviewplus.support.utils.preference.SPUtil
import app.cache.SigninManager

object DarkModeUtil {

    @JvmStatic fun getDarkMode(context: Context): Int {
        val KEY = "QUAD_DARK_MODE_%1\$s"
        // The key is the pattern text, left unformatted, followed by the current login username.
        // Get and set build it the same way, and a user with nothing stored reads 0.
        return SPUtil.getInstance(context, "ACCOUNT")
            .get(KEY + SigninManager.getInstance().loginUsername, 0) as Int
    }

    @JvmStatic fun setDarkMode(context: Context, darkMode: Int) {
        val KEY = "QUAD_DARK_MODE_%1\$s"
        SPUtil.getInstance(context, "ACCOUNT")
            .put(
                KEY + SigninManager.getInstance().loginUsername, when (darkMode) {
                    // Values other than 0 and 1 are stored as 0.
                    0, 1 -> darkMode
                    else -> 0
                }
            )
    }

}
