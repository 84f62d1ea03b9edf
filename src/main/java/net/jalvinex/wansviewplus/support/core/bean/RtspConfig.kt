/*
 * RTSP settings held as string flags, defaulting to disabled, port 554 and verify "1".
 */
package net.jalvinex.wansviewplus.support.core.bean

import android.text.TextUtils
import java.io.Serializable

/**
 * rtsp protocol attribute
 *
 */
data class RtspConfig(
    var enable: String = "0", var port: Int = 554, var verify: String = "1"
) : Serializable {

    /**
     * Only the exact string "1" counts as enabled.
     */
    fun isEnable(): Boolean {
        return TextUtils.equals(enable, "1")
    }
}
