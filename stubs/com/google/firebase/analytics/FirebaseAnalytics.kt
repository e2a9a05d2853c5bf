// Stand-in for Firebase Analytics: keeps the logged events in memory (no Google back end here).
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log

class FirebaseAnalytics private constructor() {
    /** Events in the order they were logged, as (name, parameters). */
    val loggedEvents: MutableList<Pair<String, Bundle>> = mutableListOf()

    fun logEvent(name: String, params: Bundle?) {
        val copy = if (params != null) Bundle(params) else Bundle()
        synchronized(loggedEvents) { loggedEvents.add(name to copy) }
        Log.d("FirebaseAnalytics", "logEvent $name $copy")
    }

    companion object {
        private val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = instance
    }
}
