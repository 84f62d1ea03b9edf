/*
 * Serializable device id, name and relation.
 */
package net.jalvinex.wansviewplus.support.core.bean

import java.io.Serializable

data class Feeder(
    val did: String,
    val name: String,
    /*<p>邀请关系, 分享设备为 share</p>*/
    val rel: String?,
) : Serializable {
    /**
     * Null or other rel values give false.
     */
    fun isShare(): Boolean {
        return rel == "share"
    }
}
