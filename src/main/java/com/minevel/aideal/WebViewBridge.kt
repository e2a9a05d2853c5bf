/*
 * Exposes this object to page JavaScript under a fixed interface name, so a web page can call
 * emit, conversion and page. Each entry point checks its string argument and passes the work to
 * the Listener. When the page supplies a reply id, the ack result goes back into the page by
 * evaluating a dispatch call on the bound WebView. Until bind succeeds, webView is null and
 * replies are dropped. Scripts travel base64-encoded and are decoded with atob in the page, so
 * quotes or newlines in the payload cannot break the javascript: URL.
 */
package com.minevel.aideal

import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.minevel.aideal.ext.encodeToBase64
import com.minevel.aideal.ext.escapeForJavascript
import com.minevel.aideal.model.EmitArgFromWebView
import com.minevel.common.MinevelLogger
import io.socket.client.Ack
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

internal class WebViewBridge(private var listener: Listener) {
    companion object {
        private const val JAVASCRIPT_INTERFACE_NAME = "AiDealMobileSDK"
    }

    interface Listener {
        fun onEmit(event: String, arg: Any?, ack: Ack?)

        @Throws(JSONException::class)
        fun onConversion(attr: String)

        @Throws(IOException::class, JSONException::class)
        fun onPage(initDataString: String, ack: Ack)
    }

    private var webView: WebView? = null

    /**
     * Example: id "7" and res {"a":1} produce dispatch('7', '{"a":1}') with the JSON escaped for
     * single quotes. A null res yields the literal text null inside the quotes.
     */
    private fun sendEmit(id: String, res: JSONObject?) = injectScript(
        "__zc.socket.dispatch('$id', '${res?.toString()?.escapeForJavascript()}')"
    )

    private fun sendEmit(id: String) = sendEmit(id, null)

    /**
     * JavascriptInterface calls arrive off the UI thread, and post moves loadUrl onto the
     * WebView's thread.
     */
    private fun injectScript(script: String) = webView?.post {
        webView?.loadUrl("javascript: eval(atob('${script.encodeToBase64()}'))")
    }

    @JavascriptInterface
    fun emit(argString: String?) {
        if (argString == null) {
            Log.w("AiDeal", "Emit data is null")
            return
        }
        // Parsing is left to fromString. A null result means the call is ignored silently.
        EmitArgFromWebView.fromString(argString)?.run {
            // With no id, the page expects no reply, so no ack is passed on.
            if (id == null) {
                listener.onEmit(event, data, null)
            } else {
                listener.onEmit(event, data) {
                    sendEmit(id, it[0] as JSONObject?)
                }
            }
        }
    }

    @JavascriptInterface
    fun conversion(argString: String?) {
        if (argString == null) {
            Log.w("AiDeal", "Conversion data is null")
            return
        }
        try {
            val obj = JSONObject(argString)
            // optString returns an empty string for a missing key, so {} and {"data":""} both
            // return with no log.
            if (obj.optString("data").isNullOrEmpty()) return
            listener.onConversion(obj.optString("data"))
        } catch (e: Exception) {
            MinevelLogger.w("AiDeal", e.message)
        }
    }

    @JavascriptInterface
    fun page(argString: String?) {
        if (argString == null) {
            Log.w("AiDeal", "Page data is null")
            return
        }
        try {
            JSONObject(argString).also { obj ->
                if (obj.optString("id").isNullOrEmpty()) {
                    Log.w("AiDeal", "Page data id is null or empty")
                    return
                }
                if (obj.optString("data").isNullOrEmpty()) {
                    Log.w("AiDeal", "Page init data is null")
                    return
                }
                listener.onPage(obj.optString("data")) {
                    // The ack cast accepts null, but a non-JSONObject argument throws a
                    // ClassCastException.
                    sendEmit(obj.optString("id"), it[0] as JSONObject?)
                }
            }
        } catch (e: Exception) {
            MinevelLogger.w("AiDeal", e.message)
        }
    }

    fun bind(webView: WebView) {
        // If either setting is off, the interface is not added and any earlier binding stays
        // unchanged.
        if (!webView.settings.domStorageEnabled) {
            Log.w("AiDeal", "DOM storage is not enabled for the WebView")
            return
        }
        if (!webView.settings.javaScriptEnabled) {
            Log.w("AiDeal", "JavaScript is not enabled for the WebView")
            return
        }
        webView.addJavascriptInterface(this, JAVASCRIPT_INTERFACE_NAME)
        this.webView = webView
    }
}
