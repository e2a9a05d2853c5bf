// Stand-in for Firebase Crashlytics: keeps the user id, custom keys and log lines in memory.
package com.google.firebase.crashlytics

import android.util.Log

class FirebaseCrashlytics private constructor() {
    var userId: String = ""
        private set
    val customKeys: MutableMap<String, Any> = linkedMapOf()
    val logLines: MutableList<String> = mutableListOf()

    fun setUserId(identifier: String) {
        userId = identifier
    }

    fun setCustomKey(key: String, value: String) = putKey(key, value)

    fun setCustomKey(key: String, value: Int) = putKey(key, value)

    fun setCustomKey(key: String, value: Long) = putKey(key, value)

    fun setCustomKey(key: String, value: Float) = putKey(key, value)

    fun setCustomKey(key: String, value: Double) = putKey(key, value)

    fun setCustomKey(key: String, value: Boolean) = putKey(key, value)

    /**
     * Here lines are kept in memory without limit and echoed to the Android log. The real
     * Crashlytics keeps them to attach to the crash reports it uploads.
     */
    fun log(message: String) {
        synchronized(logLines) { logLines.add(message) }
        Log.d("FirebaseCrashlytics", message)
    }

    private fun putKey(key: String, value: Any) {
        synchronized(customKeys) { customKeys[key] = value }
    }

    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
