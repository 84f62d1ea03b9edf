package reddot

/** Which bottom tab (alert, cloud, mall, mine) each red-dot name belongs to. */
object TabGroupConfig {
    private val groups = mapOf(
        "alert" to listOf("alert_alert"),
        "cloud" to listOf("cloud_url_change", "cloud_new_user"),
        "mall" to listOf("mall_url_change"),
        "mine" to listOf("mine_coupons", "mine_account")
    )

    fun getGroup(name: String?): String? = groups.entries.firstOrNull { name in it.value }?.key

    fun getTabs(name: String?): List<String> = groups[getGroup(name)] ?: emptyList()
}
