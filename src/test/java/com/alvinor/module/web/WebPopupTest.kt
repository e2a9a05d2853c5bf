/*
 * Acts out the page's window.open by having the main WebView's chrome client create a popup
 * WebView and then running the popup's first navigation through its client. It checks what the app
 * does with the URL. A normal page opens in a dialog with a title bar and its own NSHub bridge.
 * The sharer's close calls back into the page. PDFs and intent or app schemes go to other apps,
 * with fallbacks when none can take them, and HTML video goes full screen. Opened pairs the popup
 * with whether the app took over the first URL, and dialogs and started activities are read
 * through AppHost.openDialog and page.started.
 */
package com.alvinor.module.web

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import com.alvinor.AppHost
import com.alvinor.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Windows the page opens (window.open) and the links they go to, and HTML video in full screen. */
@RunWith(RobolectricTestRunner::class)
class WebPopupTest {

    /**
     * overridden is true when the app handled the URL itself instead of letting the popup load it.
     */
    private class Opened(val popup: WebView, val overridden: Boolean)

    /** The page's window.open(url): the WebView asks for a window, then the window navigates to url. */
    private fun Page.windowOpen(url: String): Opened {
        /**
         * onCreateWindow hands the new WebView back through this transport, carried in a message
         * on the main looper.
         */
        val transport = webView.WebViewTransport()
        val message = Message.obtain(Handler(Looper.getMainLooper())).apply { obj = transport }
        /**
         * Arguments say not a dialog and user gesture; the client must accept the window by
         * returning true.
         */
        assertTrue(shadowOf(webView).webChromeClient.onCreateWindow(webView, false, true, message))
        /**
         * Set by the app when it accepted the window; the !! fails the test if it never was.
         */
        val popup = transport.webView!!
        return Opened(popup, shadowOf(popup).webViewClient.shouldOverrideUrlLoading(popup, request(url)))
    }

    /**
     * A main-frame GET made by a tap, with no redirect and no headers, as a link followed by the
     * user.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun popupShowsItsTitleBarAnswersThroughThePopupBridgeAndClosesByItsButton() {
        val page = Page()
        // The nsmTitle query value is decoded to give the title bar text, here "Terms of use".
        val opened = page.windowOpen("https://m.shop.example/terms?nsmTitle=Terms%20of%20use")
        assertFalse(opened.overridden)
        val dialog = AppHost.openDialog()!!
        val titleBar = dialog.findViewById<View>(R.id.lyPopUptitle)!!
        // The title bar stays hidden until the popup page has finished loading.
        assertEquals(View.GONE, titleBar.visibility)
        shadowOf(opened.popup).webViewClient.onPageFinished(opened.popup, "https://m.shop.example/terms?nsmTitle=Terms%20of%20use")
        assertEquals(View.VISIBLE, titleBar.visibility)
        assertEquals("Terms of use", dialog.findViewById<TextView>(R.id.tvPopUpTitle)!!.text.toString())

        // the popup's NSHub has the store commands only; replies go to the page
        val bridge = shadowOf(opened.popup).getJavascriptInterface("NSHub")
        assertEquals(WebInterfacePop::class.java, bridge.javaClass)
        // The third argument sends the command through the popup's bridge; the answer still comes
        // back through the page.
        page.call("setInterfaceStore", """{"command":"setInterfaceStore","parameters":{"agreeTerms":"Y"}}""", bridge)
        // Lets the store write finish before it is read back.
        AppHost.runUntil(1000) { false }
        val (fn, arg) = Page.reply(page.call("getInterfaceStore", """{"command":"getInterfaceStore","parameters":{"key":"agreeTerms"}}""", bridge))
        assertEquals("callbackInterfaceStore" to "Y", fn to JSONObject(arg).getString("data"))

        dialog.findViewById<View>(R.id.btClose)!!.performClick()
        assertFalse(dialog.isShowing)
        AppHost.runUntil(500) { false }
        // The popup WebView is destroyed after the dialog closes, hence the wait first.
        assertTrue(shadowOf(opened.popup).wasDestroyCalled())
    }

    @Test
    fun facebookShareOpensTheSharerAndItsCloseCallsThePagesFunction() {
        val page = Page()
        val share = """{"command":"shareSnsTemplate","parameters":{"sns":"facebook","url":"https://m.shop.example/p/1","facebookCallFunction":"onFacebookShared"}}"""
        val sharer = "http://www.facebook.com/sharer.php?u=https%3A%2F%2Fm.shop.example%2Fp%2F1"
        // For sns facebook the answer opens the sharer URL with the shared address percent-encoded
        // in its u parameter.
        assertEquals("javascript: window.open('$sharer')", page.call("shareSnsTemplate", share))

        val opened = page.windowOpen(sharer)
        val dialog = AppHost.openDialog()!!
        opened.popup.loadUrl(sharer)
        // the sharer closes its window when done
        shadowOf(opened.popup).webChromeClient.onCloseWindow(opened.popup)
        assertEquals("javascript:onFacebookShared('$sharer')", page.next())
        assertFalse(dialog.isShowing)
        assertEquals("", WebChromeClientImpl.windowOpenCallback)
    }

    @Test
    fun pdfOpensInAViewerAppElseInThePopupThroughTheDocsViewer() {
        val page = Page()
        val pdf = "https://m.shop.example/files/guide.pdf?v=2"
        // The PDF URL is taken over and opened by a viewer intent, with the query string dropped
        // from the data and the type set to application/pdf.
        assertTrue(page.windowOpen(pdf).overridden)
        page.started()!!.run {
            assertEquals(Intent.ACTION_VIEW, action)
            assertEquals("https://m.shop.example/files/guide.pdf", dataString)
            assertEquals("application/pdf", type)
        }
        assertNull(AppHost.openDialog())

        // From here, starting an activity that nothing resolves throws, so the viewer intent fails
        // and the app falls back to the popup.
        shadowOf(page.main.application).checkActivities(true)
        val opened = page.windowOpen(pdf)
        AppHost.runUntil(500) { false }
        assertTrue(AppHost.openDialog()!!.isShowing)
        // The fallback loads the docs viewer with the PDF address, again without its query string.
        assertEquals("https://docs.google.com/gview?embedded=true&url=https://m.shop.example/files/guide.pdf", shadowOf(opened.popup).lastLoadedUrl)
    }

    @Test
    fun intentAndAppSchemesOpenTheirAppOrItsStorePage() {
        val page = Page()
        val payment = "intent://pay?order=1#Intent;scheme=shoppay;package=org.example.pay;end"
        assertTrue(page.windowOpen(payment).overridden)
        page.started()!!.run {
            // The intent URI is turned into its target scheme URL, keeps its package and is marked
            // browsable.
            assertEquals("shoppay://pay?order=1", dataString)
            assertEquals("org.example.pay", `package`)
            assertTrue(hasCategory(Intent.CATEGORY_BROWSABLE))
        }
        // Other app schemes are passed on unchanged as the intent data.
        assertTrue(page.windowOpen("kakaotalk://inappbrowser?url=x").overridden)
        assertEquals("kakaotalk://inappbrowser?url=x", page.started()!!.dataString)

        // the payment app is not installed: its store page
        val store = ComponentName("com.android.vending", "com.android.vending.Details")
        // Registers an activity that handles market URLs, so only the fallback below can resolve.
        shadowOf(page.main.packageManager).run {
            addActivityIfNotPresent(store)
            addIntentFilterForActivity(store, IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("market") })
        }
        shadowOf(page.main.application).checkActivities(true)
        assertTrue(page.windowOpen(payment).overridden)
        // With the payment app missing, the app opens the market details page for the package
        // named in the intent URI.
        assertEquals("market://details?id=org.example.pay", page.started()!!.dataString)
    }

    @Test
    fun htmlVideoGoesFullScreenAndBack() {
        val page = Page()
        val chrome = shadowOf(page.webView).webChromeClient
        val video = View(page.main)
        var hidden = false
        // The callback records that the app asked the video to leave full screen.
        chrome.onShowCustomView(video, WebChromeClient.CustomViewCallback { hidden = true })
        val decor = page.main.window.decorView as FrameLayout
        // The video must sit as the first child of some FrameLayout placed directly in the decor
        // view.
        assertTrue((0 until decor.childCount).any { (decor.getChildAt(it) as? FrameLayout)?.getChildAt(0) === video })
        // Hiding removes that holder and calls the callback given above.
        chrome.onHideCustomView()
        assertTrue(hidden)
        assertFalse((0 until decor.childCount).any { (decor.getChildAt(it) as? FrameLayout)?.getChildAt(0) === video })
    }
}
