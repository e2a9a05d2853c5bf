/*
 * Persists SDK settings, endpoints, flags and remote configuration through PreferenceHelper, one
 * key per value, and every call passes the Context held by the instance. Plain Long, Int, Boolean
 * and String values are stored directly. Config objects are written as the text of their toJson()
 * result and rebuilt on read with their own fromJson or fromJSON factory. Each getter supplies its
 * own fallback, so absent data reads differently by accessor: the data collector read yields a
 * default config while the other config reads yield null. Nothing is cached here, so every call
 * goes straight to PreferenceHelper.
 */
package com.minevel.aiqua.sdk.repo

import android.content.Context
import com.minevel.aiqua.sdk.PreferenceHelper
import com.minevel.aiqua.sdk.remoteconfig.AidealConfig
import com.minevel.aiqua.sdk.remoteconfig.AnalyticsConfig
import com.minevel.aiqua.sdk.remoteconfig.DataCollectorConfig
import com.minevel.aiqua.sdk.remoteconfig.EventStorageConfig
import com.minevel.aiqua.sdk.remoteconfig.RecommendationConfig
import com.minevel.aiqua.sdk.remoteconfig.RmnConfig
import com.minevel.common.remoteconfig.GeofenceConfig
import org.json.JSONObject

/**
 * The only state is the Context, so separate instances built on the same Context pass identical
 * keys and context to PreferenceHelper.
 */
internal class PreferenceStore(private val context: Context) {

    /**
     * Key names handed to PreferenceHelper; changing a value moves where that setting is stored,
     * so data saved under the old name is no longer found by these accessors.
     */
    companion object {
        const val ENDPOINT_RECOMMENDATION = "recommendation_endpoint"
        const val ENDPOINT_USER = "user_endpoint"
        const val ENDPOINT_CREATIVE_STUDIO = "creative_studio_endpoint"
        const val ENDPOINT_DBACK = "dback_endpoint"
        const val AIQ_GEO_FENCING_CAPABLE = "aiq_geofencing_capable"
        const val CAMPAIGN_IDENTIFIER = "campaignIdentifier"
        const val USER_ID_CREATE_TIME = "userIdCreateTime"
        const val INBOX_RECORD_LIMIT = "inbox_record_limit"
        const val PROFILE_AS_STRING = "profileAsString"
        const val USER_DETAILS_AS_STRING = "userDetailsAsString"
        const val ANALYTICS = "analytics"
        const val APP_ID = "appId"
        const val APP_FIRST_LAUNCH = "fal"
        const val ERRORS = "errors"
        const val FIRST_LAUNCH_IN_APP_MATCHED = "firstLaunchInAppMatched"
        const val FIRST_EXIT_PUSH = "fep" //first exit push
        const val GEOFENCE = "geofence"
        const val RECOMMENDATION_CONFIG = "recommendation_config"
        const val RMN_CONFIG = "rmn_config"
        const val INSTALL_REFERRER_UPDATED = "install_referrer_updated"
        const val EVENT_STORAGE = "event_storage"
        const val AIDEAL_CONFIG = "aideal_config"
        const val DATA_COLLECTOR = "data_collector"

        const val AIRIS_UNCAUGHT_EXCEPTION = "airis_uncaught_exception"
        const val AIRIS_CRASH_COUNT = "airis_crash_count"

        const val ROLLBAR_UNCAUGHT_EXCEPTION = "rollbar_uncaught_exception"

        const val APP_LAUNCHED_TIME = "app_launched_time"
    }

    /**
     * Passes 0L as the default, so a result of 0 means no creation time has been written yet.
     */
    fun getUserIdCreateTime(): Long {
        return PreferenceHelper.getPreference(context, USER_ID_CREATE_TIME, 0L)
    }

    fun setUserIdCreateTime(time: Long) {
        PreferenceHelper.putPreference(USER_ID_CREATE_TIME, time, context)
    }

    /**
     * This class has no setter for this key; an empty string is the default passed for reads.
     */
    fun getCampaignIdentifier(): String {
        return PreferenceHelper.getPreference(context, CAMPAIGN_IDENTIFIER, "")
    }

    fun getCreativeStudioEndpoint(): String? {
        return PreferenceHelper.getPreference(context, ENDPOINT_CREATIVE_STUDIO, null)
    }

    fun setCreativeStudioEndpoint(endpoint: String?) {
        PreferenceHelper.putPreference(ENDPOINT_CREATIVE_STUDIO, endpoint, context)
    }

    fun getErrors(): Long {
        return PreferenceHelper.getPreference(context, ERRORS, 0L)
    }

    fun setErrors(errors: Long) {
        PreferenceHelper.putPreference(ERRORS, errors, context)
    }

    /**
     * Unlike the other config getters, this never returns null: with no stored JSON it falls back
     * to a DataCollectorConfig built with its no-argument constructor.
     */
    fun getDataCollector(): DataCollectorConfig {
        val prefValue = PreferenceHelper.getPreference(context, DATA_COLLECTOR, null)
        return prefValue?.let { DataCollectorConfig.fromJson(it) } ?: DataCollectorConfig()
    }

    /**
     * Stored as the JSON text of config.toJson(), which getDataCollector parses back with
     * DataCollectorConfig.fromJson.
     */
    fun setDataCollector(config: DataCollectorConfig) {
        PreferenceHelper.putPreference(DATA_COLLECTOR, config.toJson().toString(), context)
    }

    fun getDbackEndpoint(): String? {
        return PreferenceHelper.getPreference(context, ENDPOINT_DBACK, null)
    }

    fun setDbackEndpoint(endpoint: String?) {
        PreferenceHelper.putPreference(ENDPOINT_DBACK, endpoint, context)
    }

    /**
     * Returns null when nothing is stored; otherwise parsing is left to
     * EventStorageConfig.fromJson.
     */
    fun getEventStorage(): EventStorageConfig? {
        val prefValue = PreferenceHelper.getPreference(context, EVENT_STORAGE, null)
        return prefValue?.let { EventStorageConfig.fromJson(it) }
    }

    /**
     * A null config is forwarded as a null string rather than as serialized JSON.
     */
    fun setEventStorage(eventStorage: EventStorageConfig?) {
        PreferenceHelper.putPreference(EVENT_STORAGE, eventStorage?.toJson()?.toString(), context)
    }

    /**
     * Default false; the only writer in this class is markFirstLaunchInAppMatched, which writes
     * true, so nothing here sets it back to false.
     */
    fun isFirstLaunchInAppMatched(): Boolean {
        return PreferenceHelper.getPreference(context, FIRST_LAUNCH_IN_APP_MATCHED, false)
    }

    fun markFirstLaunchInAppMatched() {
        setFirstLaunchInAppMatched(true)
    }

    private fun setFirstLaunchInAppMatched(firstLaunch: Boolean) {
        PreferenceHelper.putPreference(FIRST_LAUNCH_IN_APP_MATCHED, firstLaunch, context)
    }

    fun getFirstExitPush(): String {
        return PreferenceHelper.getPreference(context, FIRST_EXIT_PUSH, "")
    }

    fun setFirstExitPush(time: String) {
        PreferenceHelper.putPreference(FIRST_EXIT_PUSH, time, context)
    }

    /**
     * Defaults to true, so a device with no stored value counts as a first launch until
     * setFirstAppLaunch(false) is written.
     */
    fun isFirstAppLaunch(): Boolean {
        return PreferenceHelper.getPreference(context, APP_FIRST_LAUNCH, true)
    }

    fun setFirstAppLaunch(firstAppLaunch: Boolean) {
        PreferenceHelper.putPreference(APP_FIRST_LAUNCH, firstAppLaunch, context)
    }

    /**
     * Returns null when no JSON is stored; otherwise GeofenceConfig.fromJSON rebuilds the config
     * from the saved text.
     */
    fun getGeofenceConfig(): GeofenceConfig? {
        val json = PreferenceHelper.getPreference(context, GEOFENCE, null)
        return if (json != null) GeofenceConfig.fromJSON(json) else null
    }

    fun setGeofenceConfig(config: GeofenceConfig?) {
        PreferenceHelper.putPreference(GEOFENCE, config?.toJson()?.toString(), context)
    }

    fun isAiqGeofencingCapable(): Boolean {
        return PreferenceHelper.getPreference(context, AIQ_GEO_FENCING_CAPABLE, false)
    }

    fun setAiqGeofencingCapable(isCapable: Boolean) {
        PreferenceHelper.putPreference(AIQ_GEO_FENCING_CAPABLE, isCapable, context)
    }

    /**
     * Passes 50 as the default limit when none has been saved.
     */
    fun getInboxRecordLimit(): Int {
        return PreferenceHelper.getPreference(context, INBOX_RECORD_LIMIT, 50)
    }

    fun setInboxRecordLimit(limit: Int) {
        PreferenceHelper.putPreference(INBOX_RECORD_LIMIT, limit, context)
    }

    fun isInstallReferrerUpdated(): Boolean {
        return PreferenceHelper.getPreference(context, INSTALL_REFERRER_UPDATED, false)
    }

    fun setInstallReferrerUpdated(isUpdated: Boolean) {
        PreferenceHelper.putPreference(INSTALL_REFERRER_UPDATED, isUpdated, context)
    }

    /**
     * Defaults to the text of an empty JSON object, so the result can go straight to a JSON parser
     * before any profile has been saved; getUserDetailsAsString uses the same default.
     */
    fun getProfileAsString(): String {
        return PreferenceHelper.getPreference(context, PROFILE_AS_STRING, "{}")
    }

    fun setProfileAsString(profile: String) {
        PreferenceHelper.putPreference(PROFILE_AS_STRING, profile, context)
    }

    fun getUserDetailsAsString(): String {
        return PreferenceHelper.getPreference(context, USER_DETAILS_AS_STRING, "{}")
    }

    /**
     * The parameter is named profile, but the value is stored under the user details key.
     */
    fun setUserDetailsAsString(profile: String) {
        PreferenceHelper.putPreference(USER_DETAILS_AS_STRING, profile, context)
    }

    fun getRecommendationConfig(): RecommendationConfig? {
        return PreferenceHelper.getPreference(context, RECOMMENDATION_CONFIG, null)?.let {
            RecommendationConfig.fromJson(it)
        }
    }

    fun setRecommendationConfig(recommendationConfig: RecommendationConfig?) {
        PreferenceHelper.putPreference(RECOMMENDATION_CONFIG, recommendationConfig?.toJson()?.toString(), context)
    }

    fun getRecommendationEndpoint(): String? {
        return PreferenceHelper.getPreference(context, ENDPOINT_RECOMMENDATION, null)
    }

    fun setRecommendationEndpoint(endpoint: String?) {
        return PreferenceHelper.putPreference(ENDPOINT_RECOMMENDATION, endpoint, context)
    }

    fun getRmnConfig(): RmnConfig? {
        return PreferenceHelper.getPreference(context, RMN_CONFIG, null)?.let {
            RmnConfig.fromJson(it)
        }
    }

    fun setRmnConfig(rmnConfig: RmnConfig?) {
        PreferenceHelper.putPreference(RMN_CONFIG, rmnConfig?.toJson()?.toString(), context)
    }

    fun getUserEndpoint(): String? {
        return PreferenceHelper.getPreference(context, ENDPOINT_USER, null)
    }

    fun setUserEndpoint(endpoint: String?) {
        PreferenceHelper.putPreference(ENDPOINT_USER, endpoint, context)
    }

    /**
     * Uses the two-argument getPreference form with no explicit default; a null result skips the
     * let and yields null.
     */
    fun getAnalytics(): AnalyticsConfig? {
        return PreferenceHelper.getPreference(context, ANALYTICS)?.let { AnalyticsConfig.fromJson(it) }
    }

    fun setAnalytics(analyticsConfig: AnalyticsConfig?) {
        return PreferenceHelper.putPreference(ANALYTICS, analyticsConfig?.toJson()?.toString(), context)
    }

    /**
     * This class has no setter for the app id; an empty string is the default passed for reads.
     */
    fun getAppId(): String {
        return PreferenceHelper.getPreference(context, APP_ID, "")
    }

    fun getAppLaunchedTime(): Long {
        return PreferenceHelper.getPreference(context, APP_LAUNCHED_TIME, 0L)
    }

    fun setAppLaunchedTime(time: Long) {
        PreferenceHelper.putPreference(APP_LAUNCHED_TIME, time, context)
    }

    /**
     * runCatching turns stored text that is not valid JSON into null instead of letting a
     * JSONException reach the caller.
     */
    fun getAirisUncaughtException(): JSONObject? {
        return PreferenceHelper.getPreference(context, AIRIS_UNCAUGHT_EXCEPTION)?.let {
            runCatching { JSONObject(it) }.getOrNull()
        }
    }

    fun setAirisUncaughtException(exception: JSONObject?) {
        PreferenceHelper.putPreference(AIRIS_UNCAUGHT_EXCEPTION, exception?.toString(), context)
    }

    /**
     * Parses the same way as getAirisUncaughtException, but under the Rollbar key.
     */
    fun getRollbarUncaughtException(): JSONObject? {
        return PreferenceHelper.getPreference(context, ROLLBAR_UNCAUGHT_EXCEPTION)?.let {
            runCatching { JSONObject(it) }.getOrNull()
        }
    }

    fun setRollbarUncaughtException(exception: JSONObject?) {
        PreferenceHelper.putPreference(ROLLBAR_UNCAUGHT_EXCEPTION, exception?.toString(), context)
    }

    /**
     * Passes 0 as the default; a read followed by setAirisCrashCount is two separate
     * PreferenceHelper calls, with no lock in this class.
     */
    fun getAirisCrashCount(): Int {
        return PreferenceHelper.getPreference(context, AIRIS_CRASH_COUNT, 0)
    }

    fun setAirisCrashCount(count: Int) {
        PreferenceHelper.putPreference(AIRIS_CRASH_COUNT, count, context)
    }

    fun getAidealConfig(): AidealConfig? {
        return PreferenceHelper.getPreference(context, AIDEAL_CONFIG, null)?.let {
            AidealConfig.fromJson(it)
        }
    }

    fun setAidealConfig(config: AidealConfig?) {
        PreferenceHelper.putPreference(AIDEAL_CONFIG, config?.toJson()?.toString(), context)
    }

    /**
     * Delegates to PreferenceHelper.clearPreferences with the same context; which keys that
     * removes is decided there, not by the constants above.
     */
    fun clear() {
        PreferenceHelper.clearPreferences(context)
    }

}
