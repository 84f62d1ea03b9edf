/*
 * Records one feed event for a device, with timestamps, quantity and unit, remaining amount,
 * result, expiry times and the trigger kind.
 */
package net.jalvinex.wansviewplus.support.core.bean

data class FeedLog(
    val did: String,
    var cdate: String,
    var ctime: String,
    var cts: String,
    var pts: String,
    var ats: String,
    var feedQuantity: Int,
    var feedUnit: String = "piece",
    var feedRemain: Int?,
    var performTs: Long,
    var performTz: String,
    var performResult: String,
    var expireViewAt: String,   //预览过期的时间
    var expireDelAt: String,    //删除过期的时间
    var trigger: String
) {

    val isFoodShortage: Boolean
        get() = this.feedRemain == null || this.feedRemain!! < 100

    companion object {
        const val FEED_TYPE_TIMING = "timing"
        const val FEED_TYPE_MECHANICAL = "mechanical"
        const val FEED_TYPE_MANUAL = "manual"
        const val FEED_TYPE_REMAIN = "remainNotify"
    }
}
