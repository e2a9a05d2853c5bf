// Stand-ins for the AIQUA SDK's remote config records: each keeps the JSON it was read from.
package com.minevel.aiqua.sdk.remoteconfig

import org.json.JSONArray
import org.json.JSONObject

open class RemoteConfig(private val json: JSONObject) {
    fun toJson(): JSONObject = json
}

private fun parse(raw: String): JSONObject? = runCatching { JSONObject(raw) }.getOrNull()

class AidealConfig(json: JSONObject) : RemoteConfig(json) {
    companion object {
        fun fromJson(raw: String) = parse(raw)?.let { AidealConfig(it) }
    }
}

class AnalyticsConfig(json: JSONObject) : RemoteConfig(json) {
    /** Push errors whose message contains one of these codes are not reported. */
    class ErrorConfig(val ignoredErrors: JSONArray?)

    val errorConfig: ErrorConfig? = json.optJSONObject("errorConfig")?.let { ErrorConfig(it.optJSONArray("ignoredErrors")) }

    companion object {
        fun fromJson(raw: String) = parse(raw)?.let { AnalyticsConfig(it) }
    }
}

class DataCollectorConfig(json: JSONObject = JSONObject()) : RemoteConfig(json) {
    companion object {
        fun fromJson(raw: String) = parse(raw)?.let { DataCollectorConfig(it) }
    }
}

class EventStorageConfig(json: JSONObject) : RemoteConfig(json) {
    companion object {
        fun fromJson(raw: String) = parse(raw)?.let { EventStorageConfig(it) }
    }
}

class RecommendationConfig(json: JSONObject) : RemoteConfig(json) {
    companion object {
        fun fromJson(raw: String) = parse(raw)?.let { RecommendationConfig(it) }
    }
}

class RmnConfig(json: JSONObject) : RemoteConfig(json) {
    companion object {
        fun fromJson(raw: String) = parse(raw)?.let { RmnConfig(it) }
    }
}
