// Stand-in for the Weplan SDK's speed-test server description.
package com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.server

interface TestPoint {
    val name: String
    val server: String
    val downloadUrl: String
    val uploadUrl: String
    val pingURL: String

    fun toJsonString(): String

    object Defaults {
        val downloadUrl = ""
        val uploadUrl = ""
        val pingURL = ""
    }

    object Helper {
        fun toJsonString(t: TestPoint) =
            "{\"name\":\"${t.name}\",\"server\":\"${t.server}\",\"download\":\"${t.downloadUrl}\",\"upload\":\"${t.uploadUrl}\",\"ping\":\"${t.pingURL}\"}"
    }
}
