/*
 * Wraps Firebase Analytics, Crashlytics and Remote Config behind one shared instance from
 * getInstance. Each SDK handle is fetched by its property getter on first use and then kept in the
 * backing field. The event and crash-key methods turn a map of loosely typed values into the SDK's
 * typed calls. removeConfig fetches remote values asynchronously and hands the result to a
 * callback.
 */
package com.alvinor.module.analytics.firebase

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.alvinor.NSMallApp
import com.alvinor.R

/**
 * The private constructor leaves getInstance as the only way to get an object.
 */
class FirebaseCrashlyticsImpl private constructor() {
    private var crashlytics: FirebaseCrashlytics? = null
        get() {
            if (field == null) {
                field = FirebaseCrashlytics.getInstance()
            }
            return field
        }

    private var analytics: FirebaseAnalytics? = null
        get() {
            if (field == null) {
                field = FirebaseAnalytics.getInstance(NSMallApp.appContext())
            }
            return field
        }

    private var remoteConfig: FirebaseRemoteConfig? = null
        get() {
            if (field == null) {
                field = Firebase.remoteConfig
                // On first access the client is configured before it is returned, so every later
                // fetch uses these settings and defaults.
                field!!.setConfigSettingsAsync(
                    remoteConfigSettings {
                        // A zero interval lets each fetchAndActivate request fresh values instead
                        // of reusing a recent fetch.
                        minimumFetchIntervalInSeconds = 0
                    },
                )
                // Values from this XML resource are returned for keys that the fetched config does
                // not define.
                field!!.setDefaultsAsync(R.xml.remote_config_defaults)
            }
            return field
        }

    fun analyticsLogEvent(
        name: String,
        keyValue: Map<String, Any>
    ) {
        val params = Bundle()
        // Each value goes to the Bundle put call for its runtime type, and any other type is cast
        // to String. A value such as a List therefore throws ClassCastException before the event
        // is logged.
        keyValue.forEach { (key, value) ->
            when (value) {
                is Int -> params.putInt(key, value)
                is Long -> params.putLong(key, value)
                is Float -> params.putFloat(key, value)
                is Double -> params.putDouble(key, value)
                is Boolean -> params.putBoolean(key, value)
                else -> params.putString(key, value as String)
            }
        }
        analytics!!.logEvent(name, params)
    }

    fun crashlyticsUserProperty(
        name: String,
        param: String
    ) {
        crashlytics?.setCustomKey(name, param)
    }

    fun crashlyticsUserId(name: String) {
        crashlytics?.setUserId(name)
    }

    fun forceException() {
        // Throws every time, so the caller crashes unless it catches RuntimeException.
        throw RuntimeException("FireBase Crashlytics Test Crash")
    }

    fun crashlyticsCustom(
        userId: String,
        keyValue: Map<String, Any>
    ) {
        // The user id is set first. Each entry then becomes a custom key typed the same way as in
        // analyticsLogEvent, with the same cast to String.
        crashlytics!!.setUserId(userId)

        keyValue.forEach { (key, value) ->
            when (value) {
                is Int -> crashlytics!!.setCustomKey(key, value)
                is Long -> crashlytics!!.setCustomKey(key, value)
                is Float -> crashlytics!!.setCustomKey(key, value)
                is Double -> crashlytics!!.setCustomKey(key, value)
                is Boolean -> crashlytics!!.setCustomKey(key, value)
                else -> crashlytics!!.setCustomKey(key, value as String)
            }
        }
    }

    // Fetches remote config and returns the value of the given key, typed by the sample value in [type]
    fun removeConfig(
        key: String,
        type: Any,
        callback: (Any?) -> Unit
    ) {
        // The listener runs after the fetch completes, and if the task fails the callback is never
        // invoked.
        remoteConfig!!.fetchAndActivate()
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    // type is compared by equality with the companion constants, so only those
                    // exact values select a getter. Passing false, for example, matches no branch
                    // and yields null.
                    val data: Any? =
                        when (type) {
                            TYPE_STRING -> remoteConfig!!.getString(key)
                            TYPE_DOUBLE -> remoteConfig!!.getDouble(key)
                            TYPE_BOOLEAN -> remoteConfig!!.getBoolean(key)
                            TYPE_LONG -> remoteConfig!!.getLong(key)
                            else -> null
                        }
                    callback(data)
                }
            }
    }

    fun crashlyticsLog(message: String) {
        crashlytics!!.log(message)
    }

    companion object {
        const val TYPE_STRING = ""
        const val TYPE_DOUBLE = 0.0
        const val TYPE_LONG = 0L
        const val TYPE_BOOLEAN = true

        @Volatile
        private var instance: FirebaseCrashlyticsImpl? = null

        /**
         * The first call creates the object and later calls return the same one, so all callers
         * share the cached SDK handles.
         */
        fun getInstance(): FirebaseCrashlyticsImpl? {
            if (instance == null) {
                instance = FirebaseCrashlyticsImpl()
            }
            return instance
        }
    }
}
