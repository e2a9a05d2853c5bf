/*
 * Reports crashes that involve this SDK to a remote error-tracking endpoint, then passes them on
 * to the usual crash handling. When a stack trace mentions the SDK package, the code builds a
 * nested JSON item with the trace, device, app version and cached user identifiers, and queues it
 * as a POST through the request manager. The default handler in place when this object is
 * constructed is kept in a field and always receives the throwable after the reporting attempt.
 */
package com.minevel.aideal

import android.app.Application
import android.os.Build
import android.util.Log
import com.android.volley.Request
import com.android.volley.toolbox.JsonObjectRequest
import org.json.JSONObject

internal class RollbarExceptionHandler(private val application: Application,
                                       private val apikey: String,
                                       private val aiDealCacheStorage: AiDealCacheStorage,
                                       private val requestManager: RequestManager) : Thread.UncaughtExceptionHandler {
    companion object {
        private const val PACKAGE = "com.minevel.aideal"
        private const val ROLLBAR_URL = "https://api.rollbar.com/api/1/item/"
        private const val LANGUAGE = "java"
        private const val PLATFORM = "android"
        private const val LEVEL = "error"
        private const val CONTEXT = "refer_to_the_message"
    }

    /**
     * Read once at construction, so later changes to the process-wide default are not seen here.
     */
    private val defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()

    override fun uncaughtException(t: Thread, e: Throwable) {
        // The full trace text serves two uses: the package check below and the message body of the
        // report.
        val stackTraceString = Log.getStackTraceString(e)
        // Only report crashes that involve this SDK
        if (stackTraceString.contains(PACKAGE)) {
            sendException(stackTraceString)
        }

        // Delegation runs whether or not a report was queued, so the normal crash behaviour still
        // takes place.
        defaultExceptionHandler.uncaughtException(t, e)
    }

    private fun sendException(stackTraceString: String) {
        // Exceptions thrown while building or queuing the report are caught and printed, such as a
        // missing package name from getPackageInfo or a JSONException. This keeps a reporting
        // failure from stopping the delegation to the default handler.
        try {
            // Build request body
            val packageInfo = application.packageManager.getPackageInfo(application.packageName, 0)
            // Epoch seconds, truncated, e.g. 5_250 ms becomes 5.
            val now = System.currentTimeMillis() / 1000
            val requestBody = JSONObject().apply {
                put("access_token", "")
                put("data", JSONObject().apply {
                    put("environment", "release")
                    put("body", JSONObject().apply {
                        put("message", JSONObject().apply {
                            put("body", stackTraceString)
                        })
                        put("level", LEVEL)
                        put("timestamp", now.toString())
                        put("code_version", packageInfo.versionCode)
                        put("platform", PLATFORM)
                        put("language", LANGUAGE)
                        put("context", CONTEXT)
                        put("client", JSONObject().apply {
                            put("model", "${Build.MANUFACTURER} ${Build.MODEL}")
                            // The os_version field carries the numeric API level as text, while
                            // build_number below carries the release name string.
                            put("os_version", Build.VERSION.SDK_INT.toString())
                            put("app_version", packageInfo.versionName)
                            put("identifier", application.packageName)
                            put("build_number", Build.VERSION.RELEASE)
                        })
                        put("custom", JSONObject().apply {
                            put("apikey", apikey)
                            put("uuid", aiDealCacheStorage.getString("aiDealUuid"))
                            put("usid", aiDealCacheStorage.getString("aiDealUsid"))
                        })
                    })
                })
            }

            // Send request
            requestManager.add(JsonObjectRequest(Request.Method.POST, ROLLBAR_URL, requestBody, {
                // Both callbacks only log. A failed send is not retried.
                Log.w("AID", "Send exception succeeded!")
            }) { Log.e("AID", "Send exception failed!", it) })
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}
