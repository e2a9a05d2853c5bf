/*
 * Checks the round trip through WebViewBridge: an emit from the page reaches the listener, and the
 * ack the listener calls becomes a script sent back to the page. The bridge is bound to a real web
 * view in a Robolectric activity and then fetched back from the shadow's registered JavaScript
 * interfaces, so the test calls the same object the page would.
 */
package com.minevel.aideal

import android.app.Activity
import android.os.Looper
import android.util.Base64
import android.webkit.WebView
import io.socket.client.Ack
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebViewBridgeTest {

    @Test
    fun aPageEmitReachesTheListenerAndItsAckIsDispatchedBackToThePage() {
        val emitted = mutableListOf<Pair<String, Any?>>()
        val listener = object : WebViewBridge.Listener {
            override fun onEmit(event: String, arg: Any?, ack: Ack?) {
                emitted += event to arg
                ack?.call(JSONObject().put("ok", true))
            }

            override fun onConversion(attr: String) {}

            override fun onPage(initDataString: String, ack: Ack) {}
        }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val webView = WebView(activity).apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
        }
        activity.setContentView(webView)
        WebViewBridge(listener).bind(webView)

        val bridge = shadowOf(webView).getJavascriptInterface("AiDealMobileSDK") as WebViewBridge
        // The id 5 travels with the emit and is what the ack is dispatched under.
        bridge.emit("""{"event":"init","data":{"page":"cart"},"id":"5"}""")
        // Idling the main looper runs the work the bridge posted.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("init", emitted.single().first)
        assertEquals("cart", (emitted.single().second as JSONObject).getString("page"))
        val url = shadowOf(webView).lastLoadedUrl
        // The loaded URL carries the script base64-encoded inside an atob call, so it is cut out
        // and decoded before comparing.
        val script = String(Base64.decode(url.substringAfter("atob('").substringBefore("')"), Base64.DEFAULT))
        // The ack's JSON is passed as a quoted string inside the script, hence the escaped quotes.
        assertEquals("__zc.socket.dispatch('5', '{\\\"ok\\\":true}')", script)
    }
}
