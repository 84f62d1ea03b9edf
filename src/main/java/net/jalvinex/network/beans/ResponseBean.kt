/*
 * Carries a server reply as status, code, message and an optional typed result. Success depends
 * only on status, never on code.
 */
package net.jalvinex.network.beans

import android.text.TextUtils
import java.io.Serializable

class ResponseBean<T> : Serializable {
    var status: String
    var code: String
    var message: String
    var result: T?

    constructor(status: String = "ok", code: String = "-1", message: String, result: T? = null) {
        this.status = status
        this.code = code
        this.message = message
        this.result = result
    }

    /**
     * Parses code as an Int: "200" gives 200, while a non-numeric code such as "abc", or the
     * default "-1", gives -1.
     */
    fun gerResultCode(): Int {
        var gerResultCode = -1
        try {
            gerResultCode = code.toInt()
        } catch (e: NumberFormatException) {
        }
        return gerResultCode
    }

    /**
     * Matches "ok" ignoring case, so "OK" succeeds, and so does a bean built with the default
     * status.
     */
    val isSuccess: Boolean
        get() {
            try {
                if (!TextUtils.isEmpty(status) && "ok".equals(status, ignoreCase = true)) {
                    return true
                }
            } catch (e: Exception) {
                return false
            }
            return false
        }

    companion object
}
