// Stand-in for the Weplan SDK's speed-test settings, config and enum types.
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.server.TestPoint

enum class ServerSelectorType(val value: Int) {
    First(0), Random(1), LowestPing(2);

    companion object {
        fun fromValue(value: Int) = values().firstOrNull { it.value == value } ?: First
    }
}

enum class ConnectionType(val value: Int) {
    UNKNOWN(-1), NONE(0), WIFI(1), MOBILE(2), ROAMING(3);

    companion object {
        fun fromValue(value: Int) = values().firstOrNull { it.value == value } ?: UNKNOWN
    }
}

interface IcmpPingConfig {
    val url: String
    val count: Int
    val intervalInSeconds: Double

    object Defaults : IcmpPingConfig {
        override val url = "127.0.0.1"
        override val count = 5
        override val intervalInSeconds = 0.2
    }
}

interface DownloadConfig : StreamConfig
interface UploadConfig : StreamConfig

interface SpeedTestConfig {
    fun doPingTest(): Boolean
    fun doDownloadTest(): Boolean
    fun doUploadTest(): Boolean
    val pingSettings: PingConfig
    val downloadSettings: DownloadConfig
    val uploadSettings: UploadConfig
    val testFlow: String
    fun isValid(): Boolean
    fun toJsonString(): String

    object Defaults : SpeedTestConfig {
        private class Stream : StreamConfig.Defaults(), DownloadConfig, UploadConfig

        override fun doPingTest() = true
        override fun doDownloadTest() = true
        override fun doUploadTest() = true
        override val pingSettings: PingConfig = object : PingConfig {
            override fun getConnectionSettings(): ConnectionConfig = ConnectionConfig.Defaults.INSTANCE
            override fun getCountPing() = PingConfig.Defaults.countPing
            override fun isValid() = PingConfig.Helper.isValid(this)
        }
        override val downloadSettings: DownloadConfig = Stream()
        override val uploadSettings: UploadConfig = Stream()
        override val testFlow get() = Helper.testFlow(this)
        override fun isValid() = Helper.isValid(this)
        override fun toJsonString() = Helper.toJsonString(this)
    }

    object Helper {
        /** The tests to run, in order, e.g. "ping,download,upload". */
        fun testFlow(c: SpeedTestConfig) = listOfNotNull(
            "ping".takeIf { c.doPingTest() }, "download".takeIf { c.doDownloadTest() }, "upload".takeIf { c.doUploadTest() }
        ).joinToString(",")

        fun isValid(c: SpeedTestConfig) = (!c.doPingTest() || c.pingSettings.isValid()) &&
            (!c.doDownloadTest() || c.downloadSettings.isValid()) && (!c.doUploadTest() || c.uploadSettings.isValid())

        fun toJsonString(c: SpeedTestConfig) =
            "{\"ping\":${c.doPingTest()},\"download\":${c.doDownloadTest()},\"upload\":${c.doUploadTest()},\"flow\":\"${testFlow(c)}\"}"
    }
}

interface SpeedTestSettings {
    val serverList: List<TestPoint>
    val serverSelectorType: ServerSelectorType
    val config: SpeedTestConfig
    fun getPingIcmpSettings(): IcmpPingConfig
    fun autoTestPeriodically(): Boolean
    fun getMobileEnabledHourList(): List<Int>
    fun getConnectionList(): List<ConnectionType>
    fun getCoverageList(): List<CoverageType>
    fun getBanTimeMinutesMobile(): Int
    fun getBanTimeMinutesWifi(): Int
    fun getBanTimeMinutesDefault(): Int
    fun getDelayTime(connectionType: ConnectionType): Int

    object Defaults {
        val serverSelectorType = ServerSelectorType.First
        val mobileEnabledHourList: List<Int> = (0..23).toList()
        val connectionList = listOf(ConnectionType.WIFI)
        val coverageList = listOf(CoverageType.COVERAGE_ON)
        val banTimeMinutesMobile = 1440
        val banTimeMinutesWifi = 60
        val banTimeMinutesDefault = 120
        fun autoTestPeriodically() = false
    }

    object Helper {
        /** Minutes to wait before the next test on this connection. */
        fun delayTime(s: SpeedTestSettings, type: ConnectionType) = when (type) {
            ConnectionType.WIFI -> s.getBanTimeMinutesWifi()
            ConnectionType.MOBILE, ConnectionType.ROAMING -> s.getBanTimeMinutesMobile()
            else -> s.getBanTimeMinutesDefault()
        }
    }
}
