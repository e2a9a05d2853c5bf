// Stand-in for the AIQUA SDK's QG facade and core: push message check and hand-off, stored notifications list, user id and details, events, WebView bridge.
package com.syleza.sdk

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.core.app.JobIntentService
import com.minevel.aiqua.sdk.NotificationJobIntentService
import com.minevel.aiqua.sdk.repo.PreferenceStore
import com.minevel.common.push.PushHandler
import com.minevel.internal.push.PushServiceManager
import com.minevel.internal.push.PushServiceParams
import com.minevel.internal.push.fcm.FirebasePushHandler
import com.minevel.sdk.Minevel
import java.util.UUID
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class QG private constructor(context: Context) {
    internal val appContext: Context = context
    private val prefs: SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    private val pendingEvents = mutableListOf<JSONObject>()

    /** Events handed over by flush, oldest first: with no AIQUA server here they are kept. */
    internal val sentEvents = mutableListOf<JSONObject>()

    /** This install's id with the AIQUA service, made once and kept on the device. */
    val minevelId: String =
        prefs.getString(KEY_ID, null) ?: UUID.randomUUID().toString().also { prefs.edit().putString(KEY_ID, it).apply() }

    /** Stored push messages, oldest first (a copy). */
    val storedNotifications: JSONArray
        get() = synchronized(this) { JSONArray(prefs.getString(KEY_STORED, "[]")) }

    fun onStart() {
        Log.d(TAG, "session start for $minevelId")
    }

    /** Hands over the logged events (see sentEvents). */
    fun flush() {
        val events = synchronized(pendingEvents) { pendingEvents.toList().also { pendingEvents.clear() } }
        synchronized(sentEvents) { sentEvents.addAll(events) }
        Log.d(TAG, "flush ${events.size} event(s)")
    }

    internal fun logEvent(name: String, params: JSONObject?) {
        val event = JSONObject().put("name", name).put("params", params ?: JSONObject())
        synchronized(pendingEvents) { pendingEvents.add(event) }
    }

    /** Sets one user detail (e-mail, phone, push token...) in the stored user details. */
    @Synchronized
    internal fun setUserDetail(key: String, value: Any?) {
        val store = PreferenceStore(appContext)
        store.setUserDetailsAsString(JSONObject(store.getUserDetailsAsString()).put(key, value).toString())
    }

    /** Queues a push whose data "message" is an AIQUA message for the notification worker; false for any other push. */
    internal fun handlePushData(data: Map<String, String>): Boolean {
        val message = data["message"]
        if (message == null || !isQGMessage(message)) return false
        val intent = Intent(appContext, NotificationJobIntentService::class.java).setAction("QG").putExtra("message", message)
        JobIntentService.enqueueWork(appContext, NotificationJobIntentService::class.java, 1000, intent)
        return true
    }

    @Synchronized
    fun deleteNotificationAtIndex(index: Int) {
        val list = storedNotifications
        if (index in 0 until list.length()) {
            list.remove(index)
            prefs.edit().putString(KEY_STORED, list.toString()).apply()
        }
    }

    @SuppressLint("JavascriptInterface", "AddJavascriptInterface")
    fun addJavaScriptInterface(webView: WebView) {
        webView.addJavascriptInterface(WebBridge(this), "QGBridge")
    }

    /** Adds a push message to the stored list when storage is enabled, dropping the oldest beyond the maximum. */
    @Synchronized
    internal fun storeNotification(message: JSONObject) {
        if (!prefs.getBoolean(KEY_STORAGE_ENABLED, false)) return
        val list = storedNotifications.put(message)
        val max = prefs.getLong(KEY_MAX_STORED, Long.MAX_VALUE)
        while (list.length() > max) list.remove(0)
        prefs.edit().putString(KEY_STORED, list.toString()).apply()
    }

    @Synchronized
    internal fun setStorageEnabled(enabled: Boolean) {
        prefs.edit().putBoolean(KEY_STORAGE_ENABLED, enabled).apply()
    }

    @Synchronized
    internal fun setMaxStored(max: Long) {
        prefs.edit().putLong(KEY_MAX_STORED, max).apply()
        val list = storedNotifications
        if (list.length() > max) {
            while (list.length() > max) list.remove(0)
            prefs.edit().putString(KEY_STORED, list.toString()).apply()
        }
    }

    private class WebBridge(private val qg: QG) {
        @JavascriptInterface
        fun getMinevelId(): String = qg.minevelId

        @JavascriptInterface
        fun logEvent(name: String, params: String?) {
            qg.logEvent(name, if (params.isNullOrEmpty()) null else JSONObject(params))
        }
    }

    companion object {
        private const val TAG = "QG"
        internal const val PREFS_NAME = "qg_sdk"
        private const val KEY_ID = "minevel_id"
        private const val KEY_STORED = "stored_notifications"
        private const val KEY_STORAGE_ENABLED = "storage_enabled"
        private const val KEY_MAX_STORED = "max_stored"

        @Volatile
        private var instance: QG? = null
        var appKey: String = ""
            private set

        @JvmStatic
        fun initializeSdk(application: Application, appKey: String, senderId: String) {
            this.appKey = appKey
            // a new start of the application gets a new instance on its context
            synchronized(this) { instance = QG(application) }
            // the SDK's own FCM handler, for its FCM service and push receiver
            PushHandler.pushHandlers[PushHandler.PushService.Firebase] = FirebasePushHandler().also { it.initialize(application) }
            PushServiceManager.setupFcm(PushServiceParams(enableFcm = true, useMinevelFcmKey = false))
            Minevel.setReady()
        }

        @JvmStatic
        fun getInstance(context: Context): QG =
            instance ?: synchronized(this) { instance ?: QG(context.applicationContext).also { instance = it } }

        internal fun requireInstance(): QG = instance ?: throw IllegalStateException("QG.initializeSdk has not run")

        /** Tells the AIQUA service this device's FCM token; with no AIQUA server here there is nothing to send. */
        @JvmStatic
        fun logFcmId(context: Context) {
            Log.d(TAG, "logFcmId for ${getInstance(context).minevelId}")
        }

        /** True for a push "message" payload that is an AIQUA message: a JSON object whose "source" is "QG". */
        @JvmStatic
        fun isQGMessage(message: String): Boolean =
            try {
                JSONObject(message).optString("source") == "QG"
            } catch (e: JSONException) {
                false
            }
    }
}
