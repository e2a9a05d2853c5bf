// Stand-in for the Hackle SDK app: a device id kept on the device, and a WebView bridge that exposes it.
package io.hackle.android

import android.annotation.SuppressLint
import android.content.Context
import android.webkit.JavascriptInterface
import android.webkit.WebView
import java.util.UUID

class HackleApp private constructor(context: Context, val sdkKey: String, val config: HackleConfig) {
    val deviceId: String

    init {
        val prefs = context.getSharedPreferences("hackle_sdk", Context.MODE_PRIVATE)
        deviceId = prefs.getString(KEY_DEVICE_ID, null)
            ?: UUID.randomUUID().toString().also { prefs.edit().putString(KEY_DEVICE_ID, it).apply() }
    }

    @SuppressLint("JavascriptInterface", "AddJavascriptInterface")
    fun setWebViewBridge(webView: WebView) {
        webView.addJavascriptInterface(WebBridge(this), "HackleBridge")
    }

    private class WebBridge(private val app: HackleApp) {
        @JavascriptInterface
        fun getDeviceId(): String = app.deviceId

        @JavascriptInterface
        fun getSdkKey(): String = app.sdkKey
    }

    companion object {
        private const val KEY_DEVICE_ID = "device_id"

        @Volatile
        private var instance: HackleApp? = null

        /** Creates the app on the first call (later calls keep it) and then runs onReady. */
        @JvmStatic
        fun initializeApp(context: Context, sdkKey: String, config: HackleConfig, onReady: () -> Unit): HackleApp {
            val app = synchronized(this) {
                instance ?: HackleApp(context.applicationContext, sdkKey, config).also { instance = it }
            }
            onReady()
            return app
        }

        @JvmStatic
        fun getInstance(): HackleApp =
            instance ?: throw IllegalStateException("HackleApp is not initialized: call HackleApp.initializeApp first")
    }
}
