/*
 * Serializable feed config that keeps the remaining amount as text, defaulting to "100".
 */
package net.jalvinex.wansviewplus.support.core.bean

import java.io.Serializable

data class FeedConfig(
    var feedRemain : String = "100"
): Serializable{

}
