/*
 * Keeps four stats dates and the remote app stats settings as JSON strings in preferences, and
 * holds each in memory after its first read or save. Reads go through the statsDates and settings
 * getters: the cache first, then the stored JSON parsed with a shared Gson, then all-zero dates or
 * AppStatsSettings.Empty. The shared Gson maps StatsDates and AppStatsSettings to flat JSON
 * objects with fixed key names. Saves write the JSON and then replace the cache, so later reads
 * skip parsing.
 */
package com.zalrobex.sdk.core.repository.kpi.app.stats

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.AppStatsDateRepository
import com.zalrobex.weplansdk.AppStatsSettings
import com.zalrobex.weplansdk.PreferencesManager
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

internal class DefaultAppStatsDateRepository(private val preferences: PreferencesManager) : AppStatsDateRepository {

    /**
     * Common type for the parsed, empty and saved dates, so one registered adapter handles all
     * three.
     */
    private interface StatsDates {
        val dataDaily: WeplanDate
        val usageDaily: WeplanDate
        val usageWeekly: WeplanDate
        val usageMonthly: WeplanDate
    }

    private object GsonHolder {

        val gson: Gson
            get() = getGsonInstance()

        /**
         * Built once on first use. Type hierarchy adapters match any implementation of the
         * interface, so StoredStatsDates and any AppStatsSettings implementation are written with
         * the same keys. The adapters build the JSON themselves, so the Expose filter does not
         * remove their properties.
         */
        private val lazyGson: Lazy<Gson> = lazy {
            GsonBuilder().excludeFieldsWithoutExposeAnnotation()
                .registerTypeHierarchyAdapter(AppStatsSettings::class.java, AppStatsSettingsSerializer())
                .registerTypeHierarchyAdapter(StatsDates::class.java, AppStatsDateSerializer())
                .create()
        }

        private fun getGsonInstance(): Gson {
            return lazyGson.value
        }
    }

    private class AppStatsSettingsSerializer : JsonSerializer<AppStatsSettings>,
        JsonDeserializer<AppStatsSettings> {

        /**
         * Each getter reads its key on first call and keeps the value, so an error from a missing
         * or mistyped key appears only when that value is first read, not during fromJson.
         */
        private class JsonStatsSettings(json: JsonObject) : AppStatsSettings {

            private val fineGrained: Boolean by lazy {
                json["fineGrained"].asBoolean
            }

            /**
             * The key is "dataMaxDays", matching serialize; renaming a key on one side only breaks
             * reading of stored settings.
             */
            private val maxDataDays: Int by lazy {
                json["dataMaxDays"].asInt
            }

            private val maxUsageDays: Int by lazy {
                json["usageMaxDays"].asInt
            }

            private val maxUsageWeeks: Int by lazy {
                json["usageMaxWeeks"].asInt
            }

            private val maxUsageMonths: Int by lazy {
                json["usageMaxMonths"].asInt
            }

            override fun getDataMaxDays(): Int = maxDataDays

            override fun getUsageMaxDays(): Int = maxUsageDays

            override fun getUsageMaxMonths(): Int = maxUsageMonths

            override fun getUsageMaxWeeks(): Int = maxUsageWeeks

            override fun shouldGetFineGrainData(): Boolean = fineGrained
        }

        /**
         * A null source yields null instead of a JsonObject.
         */
        override fun serialize(src: AppStatsSettings?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
            return src?.let {
                JsonObject().apply {
                    addProperty("fineGrained", src.shouldGetFineGrainData())
                    addProperty("dataMaxDays", src.getDataMaxDays())
                    addProperty("usageMaxDays", src.getUsageMaxDays())
                    addProperty("usageMaxWeeks", src.getUsageMaxWeeks())
                    addProperty("usageMaxMonths", src.getUsageMaxMonths())
                }
            }
        }

        override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): AppStatsSettings? {
            return json?.run {
                // The cast throws if the stored JSON is not an object, for example an array or a
                // bare number.
                JsonStatsSettings(json as JsonObject)
            }
        }
    }

    private class AppStatsDateSerializer : JsonSerializer<StatsDates>, JsonDeserializer<StatsDates> {
        private class JsonStatsDates(json: JsonObject) : StatsDates {

            override val dataDaily: WeplanDate by lazy {
                // Dates are stored as their millis long: a date saved with millis 1000 is written
                // as "dataDaily": 1000 and read back as WeplanDate(1000).
                WeplanDate(json["dataDaily"].asLong)
            }

            override val usageDaily: WeplanDate by lazy {
                WeplanDate(json["usageDaily"].asLong)
            }

            override val usageWeekly: WeplanDate by lazy {
                WeplanDate(json["usageWeekly"].asLong)
            }

            override val usageMonthly: WeplanDate by lazy {
                WeplanDate(json["usageMonthly"].asLong)
            }
        }

        override fun serialize(src: StatsDates?,
                               typeOfSrc: Type?,
                               context: JsonSerializationContext?): JsonElement? {
            return src?.let {
                JsonObject().apply {
                    addProperty("dataDaily", src.dataDaily.millis)
                    addProperty("usageDaily", src.usageDaily.millis)
                    addProperty("usageWeekly", src.usageWeekly.millis)
                    addProperty("usageMonthly", src.usageMonthly.millis)
                }
            }
        }

        override fun deserialize(json: JsonElement?,
                                 typeOfT: Type?,
                                 context: JsonDeserializationContext?): StatsDates? {
            return json?.run {
                JsonStatsDates(json as JsonObject)
            }
        }
    }

    /**
     * Fallback when nothing is cached or stored. Each access builds a new WeplanDate(0), and this
     * object is never cached, so preferences are read again on every access until something is
     * saved.
     */
    private object EmptyStatsDates : StatsDates {
        override val dataDaily: WeplanDate
            get() = WeplanDate(0)
        override val usageDaily: WeplanDate
            get() = WeplanDate(0)
        override val usageWeekly: WeplanDate
            get() = WeplanDate(0)
        override val usageMonthly: WeplanDate
            get() = WeplanDate(0)
    }

    private class StoredStatsDates(
        override val dataDaily: WeplanDate,
        override val usageDaily: WeplanDate,
        override val usageWeekly: WeplanDate,
        override val usageMonthly: WeplanDate
    ) : StatsDates

    /**
     * Stays null until a load finds stored JSON or saveDates runs.
     */
    private var cachedDates: StatsDates? = null

    // Cached dates, else the stored ones, else all dates at zero
    private val statsDates: StatsDates
        get() {
            // A load that returns null leaves the cache empty and falls through to
            // EmptyStatsDates.
            return cachedDates ?: loadDates()?.also {
                cachedDates = it
            } ?: EmptyStatsDates
        }

    private fun loadDates(): StatsDates? {
        // The empty default means nothing was stored; a stored empty string is treated the same
        // way.
        val rawJson = preferences.getStringPreference(statsDatePreferenceKey, "")
        return when (rawJson.isNotEmpty()) {
            // Malformed stored JSON makes fromJson throw rather than return null.
            true -> GsonHolder.gson.fromJson(rawJson, StatsDates::class.java)
            false -> null
        }
    }

    private var cachedSettings: AppStatsSettings? = null
    override val settings: AppStatsSettings
        get() {
            return cachedSettings ?: loadSettings()?.also {
                cachedSettings = it
            } ?: AppStatsSettings.Empty
        }

    private fun loadSettings(): AppStatsSettings? {
        // Same missing-value rule as loadDates, under the settings key.
        val rawJson = preferences.getStringPreference(appStatsSettingPreferenceKey, "")
        return when {
            rawJson.isNotEmpty() -> GsonHolder.gson.fromJson(rawJson, AppStatsSettings::class.java)
            else -> null
        }
    }

    /**
     * Each date getter goes through statsDates, so the first read of any date triggers the load
     * for all four.
     */
    override val dataDaily: WeplanDate
        get() = statsDates.dataDaily

    override val usageDaily: WeplanDate
        get() = statsDates.usageDaily

    override val usageWeekly: WeplanDate
        get() = statsDates.usageWeekly

    override val usageMonthly: WeplanDate
        get() = statsDates.usageMonthly

    override fun saveDates(dataDaily: WeplanDate,
                           usageDaily: WeplanDate,
                           usageWeekly: WeplanDate,
                           usageMonthly: WeplanDate) {
        val dates = StoredStatsDates(dataDaily, usageDaily, usageWeekly, usageMonthly)
        // Passing the interface type makes Gson use AppStatsDateSerializer instead of reflection.
        val datesJson = GsonHolder.gson.toJson(dates, StatsDates::class.java)
        datesJson?.let {
            preferences.saveStringPreference(statsDatePreferenceKey, datesJson)
        }
        // The cache is set after the write, so reads return this object without parsing it again.
        cachedDates = dates
    }

    override fun saveSettings(settings: AppStatsSettings) {
        val settingsJson = GsonHolder.gson.toJson(settings, AppStatsSettings::class.java)
        settingsJson?.let {
            preferences.saveStringPreference(appStatsSettingPreferenceKey, settingsJson)
        }

        // The caller's object is cached as given, so reads return that instance, not a copy parsed
        // back from JSON.
        cachedSettings = settings
    }

    companion object {
        /**
         * Values stored under these keys are only found again while the names stay the same.
         */
        private const val statsDatePreferenceKey = "AppStatsSentDates"
        private const val appStatsSettingPreferenceKey = "AppStatsRemoteSettings"
    }
}
