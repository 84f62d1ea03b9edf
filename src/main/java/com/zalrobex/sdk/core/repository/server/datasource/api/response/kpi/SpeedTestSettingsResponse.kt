/*
 * Holds the speed test settings parsed from a server response with Gson and exposes them through
 * the SpeedTestSettings interface. Every field starts from the SDK defaults, so a key absent from
 * the JSON keeps its default value. Base carries the top-level scheduling, server and ICMP values.
 * The ping, download and upload sections each hold their test flag, test tuning and socket
 * settings. The interface getters read these fields on each call rather than copying them, so they
 * always reflect what Gson wrote.
 */
package com.zalrobex.sdk.core.repository.server.datasource.api.response.kpi

import com.zalrobex.sdk.core.domain.controller.kpi.throughput.speedtest.acquisition.server.TestPoint
import com.zalrobex.weplansdk.ConnectionConfig
import com.zalrobex.weplansdk.ConnectionType
import com.zalrobex.weplansdk.CoverageType
import com.zalrobex.weplansdk.DownloadConfig
import com.zalrobex.weplansdk.IcmpPingConfig
import com.zalrobex.weplansdk.PingConfig
import com.zalrobex.weplansdk.ServerSelectorType
import com.zalrobex.weplansdk.SpeedTestConfig
import com.zalrobex.weplansdk.SpeedTestSettings
import com.zalrobex.weplansdk.StreamConfig
import com.zalrobex.weplansdk.UploadConfig
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Has a no-argument constructor, so Gson runs the field initializers first and then overwrites
 * only the keys present in the JSON.
 */
internal class SpeedTestSettingsResponse: SpeedTestSettings {

    /**
     * Maps the JSON "base" object, which holds server URLs, ICMP ping values, hour and connection
     * filters and ban times.
     */
    @Expose
    @SerializedName("base")
    val base: Base = Base()

    /**
     * Maps the JSON "ping" object; if "ping" is missing entirely, the defaults built here stay in
     * place.
     */
    @Expose
    @SerializedName("ping")
    val rawPingSettings = PingSettings(
        enabled = SpeedTestConfig.Defaults.doPingTest(),
        default = SpeedTestConfig.Defaults.pingSettings
    )

    /**
     * Fields inherited from StreamSettings and ConnectionSettings are read as flat keys inside
     * "download", for example "ckSize" next to "connectTimeout".
     */
    @Expose
    @SerializedName("download")
    val rawDownloadSettings =
        DownloadSettings(
            enabled = SpeedTestConfig.Defaults.doDownloadTest(),
            default = SpeedTestConfig.Defaults.downloadSettings
        )

    @Expose
    @SerializedName("upload")
    val rawUploadSettings =
        UploadSettings(
            enabled = SpeedTestConfig.Defaults.doUploadTest(),
            default = SpeedTestConfig.Defaults.uploadSettings
        )


    /**
     * Yields one TestPoint per entry of "serverList", and an empty list when the key is absent.
     */
    override val serverList: List<TestPoint>
        get() = base.getTestPointList()

    override val serverSelectorType: ServerSelectorType
        get() = ServerSelectorType.fromValue(base.rawServerSelector)

    /**
     * Builds a new anonymous SpeedTestConfig on every access; it holds no copies and reads the raw
     * section objects each time.
     */
    override val config: SpeedTestConfig get() {
        return object: SpeedTestConfig {
            override fun doPingTest(): Boolean {
                return rawPingSettings.rawDoPingTest
            }

            override fun doDownloadTest(): Boolean {
                return rawDownloadSettings.rawDoStreamTest
            }

            override fun doUploadTest(): Boolean {
                return rawUploadSettings.rawDoStreamTest
            }

            override val pingSettings: PingConfig
                get() = rawPingSettings
            override val downloadSettings: DownloadConfig
                get() = rawDownloadSettings
            override val uploadSettings: UploadConfig
                get() = rawUploadSettings
            /**
             * The helpers receive this anonymous object, so testFlow, isValid and toJsonString see
             * the enabled flags and settings defined just above.
             */
            override val testFlow: String
                get() = SpeedTestConfig.Helper.testFlow(this)

            override fun isValid(): Boolean {
                return SpeedTestConfig.Helper.isValid(this)
            }

            override fun toJsonString(): String {
                return SpeedTestConfig.Helper.toJsonString(this)
            }

        }
    }


    /**
     * Returns a view over Base's three ICMP fields, which are read when the view is used, not when
     * it is created.
     */
    override fun getPingIcmpSettings(): IcmpPingConfig {
        return base.getPingIcmpSettings()
    }

    override fun autoTestPeriodically(): Boolean {
        return base.rawAutoTestPeriodically
    }

    override fun getMobileEnabledHourList(): List<Int> {
        return base.rawMobileEnabledHourList
    }

    override fun getConnectionList(): List<ConnectionType> {
        return base.getConnectionList()
    }

    override fun getCoverageList(): List<CoverageType> {
        return base.getCoverageList()
    }

    override fun getBanTimeMinutesMobile(): Int {
        return base.rawBanTimeMobile
    }

    override fun getBanTimeMinutesWifi(): Int {
        return base.rawBanTimeWifi
    }

    override fun getBanTimeMinutesDefault(): Int {
        return base.rawBanTimeDefault
    }

    /**
     * Passes the whole settings object to the shared helper, which computes the delay for the
     * given connection type.
     */
    override fun getDelayTime(connectionType: ConnectionType): Int {
        return SpeedTestSettings.Helper.delayTime(this, connectionType)
    }

    /**
     * Has a no-argument constructor, so any key missing from "base" keeps its default value.
     */
    class Base {
        @Expose
        @SerializedName("serverList")
        val rawServerUrlList = emptyList<String>()

        @Expose
        @SerializedName("serverDownloadUrl")
        val rawDownload: String = TestPoint.Defaults.downloadUrl

        @Expose
        @SerializedName("serverUploadUrl")
        val rawUpload: String = TestPoint.Defaults.uploadUrl

        @Expose
        @SerializedName("serverPingUrl")
        val rawPing: String = TestPoint.Defaults.pingURL

        /**
         * Stored as the raw enum value and converted back through ServerSelectorType.fromValue on
         * each serverSelectorType read.
         */
        @Expose
        @SerializedName("serverSelectorType")
        val rawServerSelector = SpeedTestSettings.Defaults.serverSelectorType.value

        @Expose
        @SerializedName("icmpPingUrl")
        val rawIcmpPingUrl: String = IcmpPingConfig.Defaults.url

        @Expose
        @SerializedName("icmpPingCount")
        val rawIcmpPingCount: Int = IcmpPingConfig.Defaults.count

        @Expose
        @SerializedName("icmpPingInterval")
        val rawIcmpPingInterval: Double = IcmpPingConfig.Defaults.intervalInSeconds


        @Expose
        @SerializedName("autoTestPeriodically")
        val rawAutoTestPeriodically: Boolean = SpeedTestSettings.Defaults.autoTestPeriodically()

        @Expose
        @SerializedName("mobileEnabledHourList")
        val rawMobileEnabledHourList = SpeedTestSettings.Defaults.mobileEnabledHourList

        /**
         * Stored as raw values, so the JSON carries plain values; getConnectionList maps them back
         * to ConnectionType.
         */
        @Expose
        @SerializedName("connectionList")
        val rawConnectionList = SpeedTestSettings.Defaults.connectionList.map { it.value }

        /**
         * Stored as raw values like the connection list and mapped back through
         * CoverageType.fromValue in getCoverageList.
         */
        @Expose
        @SerializedName("coverageList")
        val rawCoverageList = SpeedTestSettings.Defaults.coverageList.map { it.value }

        @Expose
        @SerializedName("banTimeMobile")
        val rawBanTimeMobile = SpeedTestSettings.Defaults.banTimeMinutesMobile

        @Expose
        @SerializedName("banTimeWifi")
        val rawBanTimeWifi = SpeedTestSettings.Defaults.banTimeMinutesWifi

        @Expose
        @SerializedName("banTimeDefault")
        val rawBanTimeDefault = SpeedTestSettings.Defaults.banTimeMinutesDefault

        /**
         * Creates a new IcmpPingConfig on every call.
         */
        fun getPingIcmpSettings(): IcmpPingConfig {
            return object: IcmpPingConfig {
                override val url: String
                    get() = rawIcmpPingUrl
                override val count: Int
                    get() = rawIcmpPingCount
                override val intervalInSeconds: Double
                    get() = rawIcmpPingInterval

            }
        }

        /**
         * Converts each stored value with fromValue and keeps the list order, so two equal values
         * give two entries.
         */
        fun getConnectionList(): List<ConnectionType> {
            return rawConnectionList.map {
                ConnectionType.fromValue(it)
            }
        }

        fun getCoverageList(): List<CoverageType> {
            return rawCoverageList.map {
                CoverageType.fromValue(it)
            }
        }

        /**
         * With "serverList" set to two hosts, the result has two TestPoints that differ only in
         * server and name, while both share rawDownload, rawUpload and rawPing.
         */
        fun getTestPointList(): List<TestPoint> {
            return rawServerUrlList.map { TestPointResponse(it, rawDownload, rawUpload, rawPing) }
        }

        // Every server shares the same download, upload and ping urls
        private class TestPointResponse(
            override val server: String,
            override val downloadUrl: String,
            override val uploadUrl: String,
            override val pingURL: String
        ): TestPoint {
            /**
             * Uses the server string as the display name.
             */
            override val name: String
                get() = server

            override fun toJsonString(): String {
                return TestPoint.Helper.toJsonString(this)
            }

        }

    }

    /**
     * Every constructor parameter has a default, so Gson can build it with no arguments; the
     * socket fields come from the default config's connectionSettings.
     */
    class PingSettings(enabled: Boolean = SpeedTestConfig.Defaults.doPingTest(), default: PingConfig = SpeedTestConfig.Defaults.pingSettings): ConnectionSettings(default.connectionSettings), PingConfig {
        @Expose
        @SerializedName("enabled")
        val rawDoPingTest: Boolean = enabled

        // The count comes from the global ping defaults, not from the given settings
        @Expose
        @SerializedName("count")
        val rawCount = PingConfig.Defaults.countPing

        /**
         * Returns itself, because the socket fields are inherited from ConnectionSettings rather
         * than held in a nested object.
         */
        override fun getConnectionSettings(): ConnectionConfig {
            return this
        }

        override fun getCountPing(): Int {
            return rawCount
        }

        /**
         * Validity is judged by the shared PingConfig helper over this object's current values.
         */
        override fun isValid(): Boolean {
            return PingConfig.Helper.isValid(this)
        }
    }

    /**
     * Download and Upload share every field through StreamSettings and differ only in the
     * interface they implement and the defaults they start from.
     */
    class DownloadSettings(enabled: Boolean = SpeedTestConfig.Defaults.doDownloadTest(), default: StreamConfig = SpeedTestConfig.Defaults.downloadSettings): StreamSettings(enabled, default), DownloadConfig
    class UploadSettings(enabled: Boolean = SpeedTestConfig.Defaults.doUploadTest(), default: StreamConfig = SpeedTestConfig.Defaults.uploadSettings): StreamSettings(enabled, default), UploadConfig
    /**
     * Seeds each tuning field and the socket fields from the given default StreamConfig; Gson then
     * replaces whichever keys the section supplies.
     */
    abstract class StreamSettings(enabled: Boolean, default: StreamConfig): ConnectionSettings(default.connectionSettings), StreamConfig {
        @Expose
        @SerializedName("enabled")
        val rawDoStreamTest: Boolean = enabled

        @Expose
        @SerializedName("ckSize")
        val rawCkSize: Int = default.ckSize

        @Expose
        @SerializedName("parallelStreams")
        val rawParallelStreams: Int = default.parallelStreams

        @Expose
        @SerializedName("streamDelay")
        val rawStreamDelay: Long = default.streamDelay

        @Expose
        @SerializedName("graceTime")
        val rawGraceTime: Double = default.graceTime

        @Expose
        @SerializedName("maxTimeSeconds")
        val rawMaxTimeSeconds: Int = default.maxTimeSeconds


        @Expose
        @SerializedName("samplingMillis")
        val rawSamplingMillis: Long = default.samplingMillis

        @Expose
        @SerializedName("timeAuto")
        val rawTimeAuto: Boolean = default.timeAuto


        override fun getCkSize(): Int {
            return rawCkSize
        }

        /**
         * Returns itself, because the socket settings are inherited fields of this same object.
         */
        override fun getConnectionSettings(): ConnectionConfig {
            return this
        }

        override fun getGraceTime(): Double {
            return rawGraceTime
        }

        override fun getMaxTimeSeconds(): Int {
            return rawMaxTimeSeconds
        }

        override fun getParallelStreams(): Int {
            return rawParallelStreams
        }


        override fun getSamplingMillis(): Long {
            return rawSamplingMillis
        }

        override fun getStreamDelay(): Long {
            return rawStreamDelay
        }

        override fun getTimeAuto(): Boolean {
            return rawTimeAuto
        }

        /**
         * Checks the values currently held, including any that were overwritten from JSON.
         */
        override fun isValid(): Boolean {
            return StreamConfig.Helper.isValid(this)
        }
    }

    /**
     * Shared base for the ping and stream sections; Gson reads superclass fields too, so these
     * four keys sit in the same JSON object as the subclass keys.
     */
    abstract class ConnectionSettings(default: ConnectionConfig): ConnectionConfig {

        @Expose
        @SerializedName("connectTimeout")
        val rawConnectTimmeout = default.connectTimeout

        @Expose
        @SerializedName("soTimeout")
        val rawSoTimmeout = default.soTimeout

        @Expose
        @SerializedName("recvBuffer")
        val rawRecvBuffer = default.recvBuffer

        @Expose
        @SerializedName("sendBuffer")
        val rawSendBuffer = default.sendBuffer


        /**
         * Each socket getter returns the stored field directly, with no range check at this level.
         */
        override fun getConnectTimeout(): Int {
            return rawConnectTimmeout
        }

        override fun getSoTimeout(): Int {
            return rawSoTimmeout
        }

        override fun getRecvBuffer(): Int {
            return rawRecvBuffer
        }

        override fun getSendBuffer(): Int {
            return rawSendBuffer
        }

    }

}
