/*
 * Routes analytics events and flushes to an ICoreSdk that may be attached later, buffering events
 * until one is set. logEvent and updateCoreSdk both do their work through
 * MinevelUtil.runOnMainThread, so the cache is filled and drained by the same queue of work. When
 * updateCoreSdk sets a non-null SDK, buffered events replay in arrival order and the cache is
 * cleared. Errors thrown by the SDK are caught and logged, not passed to callers.
 */
package com.minevel.common

import com.minevel.common.remoteconfig.GeofenceConfig
import org.json.JSONObject

class CoreSdkManager {

    private var _coreSdk: ICoreSdk? = null

    /**
     * Each read while no SDK is set logs a warning.
     */
    private val coreSdk: ICoreSdk?
        get() {
            if (_coreSdk == null) {
                MinevelLogger.Loggers.w("core sdk is not ready")
            }
            return _coreSdk
        }

    fun updateCoreSdk(coreSdk: ICoreSdk?) {
        MinevelLogger.Loggers.d("core sdk: %s", coreSdk)
        // Assigned before the replay is scheduled; passing null skips the replay and makes later
        // events buffer again.
        _coreSdk = coreSdk
        MinevelUtil.runOnMainThread {
            if (_coreSdk != null && logEventCache.isNotEmpty()) {
                logEventCache.forEach {
                    internalLogEvent(it.eventName, it.parameters, it.valueToSum, it.valueToSumCurrency)
                }
                logEventCache.clear()
            }
        }
    }

    fun logEvent(eventName: String, parameters: JSONObject? = null, valueToSum: Double? = null, valueToSumCurrency: String? = null) {
        MinevelUtil.runOnMainThread {
            if (coreSdk == null) {
                MinevelLogger.Loggers.d("log event but core sdk is not ready: %s, %s, %s, %s", eventName, parameters, valueToSum, valueToSumCurrency)
                logEventCache.add(LogEventData(eventName, parameters, valueToSum, valueToSumCurrency))
            } else {
                internalLogEvent(eventName, parameters, valueToSum, valueToSumCurrency)
            }
        }
    }

    fun flush() {
        MinevelUtil.runOnMainThread {
            runCatching { coreSdk?.flush() }.onFailure { MinevelLogger.Loggers.d(it, "flush failed") }
        }
    }

    fun getGeofenceConfig(): GeofenceConfig {
        // Falls back to a default GeofenceConfig both when fromJSON returns null and when it
        // throws.
        return runCatching { GeofenceConfig.fromJSON(coreSdk?.geofenceConfig) ?: GeofenceConfig() }.getOrElse {
            MinevelLogger.Loggers.d(it, "get geofence config failed")
            GeofenceConfig()
        }
    }

    private fun internalLogEvent(eventName: String, parameters: JSONObject? = null, valueToSum: Double? = null, valueToSumCurrency: String? = null) {
        runCatching {
            // A null valueToSum picks the plain logEvent call, otherwise sum and currency go to
            // logEventWithValueToSum; parameters are passed as JSON text.
            if (valueToSum == null) {
                coreSdk?.logEvent(eventName, parameters?.toString())
            } else {
                coreSdk?.logEventWithValueToSum(eventName, parameters?.toString(), valueToSum, valueToSumCurrency)
            }
        }.onFailure {
            MinevelLogger.Loggers.d(it, "log event failed: %s, %s, %s, %s", eventName, parameters, valueToSum, valueToSumCurrency)
        }
    }

    private class LogEventData(
        val eventName: String,
        val parameters: JSONObject?,
        val valueToSum: Double?,
        val valueToSumCurrency: String?
    )

    /**
     * Has no size limit: events pile up here for as long as no SDK is set.
     */
    private val logEventCache = mutableListOf<LogEventData>()

    companion object {

        private val instance = CoreSdkManager()

        @Synchronized
        fun get(): CoreSdkManager {
            return instance
        }
    }
}
