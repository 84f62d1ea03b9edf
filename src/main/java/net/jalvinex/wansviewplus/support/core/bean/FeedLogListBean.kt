/*
 * Pairs a time string with a nullable list of feed log entries.
 */
package net.jalvinex.wansviewplus.support.core.bean

data class FeedLogListBean(
    var ctime: String,
    var feedLogs: MutableList<FeedLog>?
)
