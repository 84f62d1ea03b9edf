package app.webrtc

/**
 * Region-based routing for STUN/TURN/WebRTC servers.
 *
 * Routing priority: exact country -> continent -> default CNA.
 */
object RegionServers {
    // Server URL per region
    private val regionUrls: Map<String, String> = mapOf(
        "JP" to "https://203.0.113.1:10001",
        "CN" to "https://203.0.113.2:10001",
        "CEU" to "https://203.0.113.3:10001",
        "CNA" to "https://203.0.113.4:10001",
    )

    // Per-region STUN/TURN
    private val regionIceServers: Map<String, List<String>> = mapOf(
        "JP" to listOf("stun:203.0.113.1", "turn:203.0.113.1"),
        "CN" to listOf("stun:203.0.113.2", "turn:203.0.113.2"),
        "CEU" to listOf("stun:203.0.113.3", "turn:203.0.113.3"),
        "CNA" to listOf("stun:203.0.113.4", "turn:203.0.113.4"),
    )

    /**
     * Returns the server URL based on country -> continent -> default CNA.
     */
    fun getServerUrl(country: String, continent: String): String {
        // Both inputs are uppercased to match the keys, so "jp" finds "JP". The !! holds only
        // while "CNA" stays a key of regionUrls.
        return regionUrls[country.uppercase()]
            ?: regionUrls[continent.uppercase()]
            ?: regionUrls["CNA"]!!
    }

    /**
     * Returns the ICE server list based on country -> continent -> default CNA.
     */
    fun getIceServers(country: String, continent: String): List<String> {
        // Same fallback order as getServerUrl, so "CNA" must stay a key of regionIceServers too.
        return regionIceServers[country.uppercase()]
            ?: regionIceServers[continent.uppercase()]
            ?: regionIceServers["CNA"]!!
    }

    /**
     * Returns the known region code matching country -> continent -> default CNA.
     */
    fun normalizeRegion(country: String, continent: String): String {
        // This code list must match the map keys, or the region named here can differ from the one
        // whose servers are used.
        return when (country.uppercase()) {
            "JP", "CN", "CEU", "CNA" -> country.uppercase()
            else -> when (continent.uppercase()) {
                "JP", "CN", "CEU", "CNA" -> continent.uppercase()
                else -> "CNA"
            }
        }
    }
}
