/*
 * Holds geofence settings, each with a default. toJson nests accuracy, ratio, expiration window
 * and initial-location query under an "android" object and keeps the flush settings at the top
 * level. fromJSON reads that same layout back. It replaces missing or negative numbers with the
 * defaults and returns null for null, empty or unparsable input.
 */
package com.minevel.common.remoteconfig

import com.minevel.common.MinevelLogger
import java.util.concurrent.TimeUnit
import org.json.JSONObject

data class GeofenceConfig(
  val accuracy: Int = 101,
  val accuracyRatio: Double = 0.5,
  val expirationWindowSeconds: Long = TimeUnit.HOURS.toSeconds(12),
  val queryInitialLocation: Boolean = true,
  val flushIntervalSeconds: Long = TimeUnit.HOURS.toSeconds(12),
  val flushAmount: Int = 50
) {
  /**
   * The JSON keys drop the Seconds suffix and match the keys fromJSON reads, so the output parses
   * back into an equal config.
   */
  fun toJson(): JSONObject {
    return JSONObject()
      .put("android", JSONObject()
        .put("accuracy", accuracy)
        .put("accuracyRatio", accuracyRatio)
        .put("expirationWindow", expirationWindowSeconds)
        .put("queryInitialLocation", queryInitialLocation)
      )
      .put("flushInterval", flushIntervalSeconds)
      .put("flushAmount", flushAmount)
  }

  companion object {
    fun fromJSON(rawJson: String?): GeofenceConfig? {
      if (rawJson.isNullOrEmpty()) {
        return null
      }

      return try {
        val json = JSONObject(rawJson)
        // A negative interval falls back to the default of 12 hours, so "flushInterval": -5 yields
        // 43200 seconds; zero is kept.
        val flushIntervalSeconds = json.optLong("flushInterval", TimeUnit.HOURS.toSeconds(12)).let {
          if (it < 0) TimeUnit.HOURS.toSeconds(12) else it
        }

        val flushAmount = json.optInt("flushAmount", 50).let {
          if (it < 0) 50 else it
        }

        val jsonAndroid = json.optJSONObject("android")
        // Without an "android" object, accuracy, ratio, expiration window and initial-location
        // query all keep their constructor defaults.
        if (jsonAndroid == null) {
          GeofenceConfig(
            flushIntervalSeconds = flushIntervalSeconds,
            flushAmount = flushAmount,
          )
        } else {
          val accuracy = jsonAndroid.optInt("accuracy", 101).let {
            if (it < 0) 101 else it
          }
          val accuracyRatio = jsonAndroid.optDouble("accuracyRatio", 0.5).let {
            if (it < 0.0) 0.5 else it
          }
          val expirationWindowSeconds = jsonAndroid.optLong("expirationWindow", TimeUnit.HOURS.toSeconds(12)).let {
            if (it < 0L) TimeUnit.HOURS.toSeconds(12) else it
          }
          val queryInitialLocation = jsonAndroid.optBoolean("queryInitialLocation", true)
          GeofenceConfig(
            accuracy,
            accuracyRatio,
            expirationWindowSeconds,
            queryInitialLocation,
            flushIntervalSeconds,
            flushAmount
          )
        }
      } catch (tr: Throwable) {
        // Any failure, such as a malformed JSON string, is logged together with the raw input and
        // gives null instead of throwing.
        MinevelLogger.d(tr, "parse geofence config failed: %s", rawJson)
        null
      }
    }
  }
}
