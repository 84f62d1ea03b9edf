/*
 * Forwards info messages to Logger2 under one fixed tag.
 */
package app.util

import log.Logger2

object LogUtil {
    @JvmStatic fun logInfo(info: String) {
        Logger2.info("LOG_ANDROID", info)
    }
    
}
