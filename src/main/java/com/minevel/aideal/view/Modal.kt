/*
 * Shows campaign HTML in a WebView and connects the page to native code through a JavaScript
 * bridge object. While a page loads, it injects a listener script from the assets when loading
 * starts. When loading finishes, it injects a controller script, passes the coupon code and sizes
 * itself to a width that the page reports. Bridge calls from the page are posted to the main
 * thread and forwarded to a Listener. Changes of visibility play show and hide animations.
 */
package com.minevel.aideal.view

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.view.animation.AnimationUtils
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import com.minevel.aideal.R
import com.minevel.aideal.ext.dpToPx
import java.io.InputStream

/**
 * Modal is class for showing webview modal
 */
internal class Modal(
    context: Context,
    private val couponCode: String,
    private val listener: Listener
) : WebView(context) {

    init {
        // Returning true from the long-click listener consumes the press before the WebView can
        // act on it.
        isLongClickable = true
        // disable text selection
        setOnLongClickListener { true }
        configureWebView()

        setBackgroundResource(R.drawable.bg_modal)
        // Clips the page content to the outline of the bg_modal background.
        clipToOutline = true
    }

    companion object {
        private const val JAVASCRIPT_INTERFACE_NAME = "AiDeal"
        private const val JAVASCRIPT_FILE_NAME = "campaign-controller.js"
        private const val LISTENER_FILE_NAME = "onload-listener.js"
    }

    private fun configureWebView() {
        // Exposes every @JavascriptInterface method of this object to the page as window.AiDeal.
        addJavascriptInterface(this, JAVASCRIPT_INTERFACE_NAME)
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.javaScriptEnabled = true
        webChromeClient = WebChromeClient()
        webViewClient = object : WebViewClient() {
            /**
             * When the webpage has started to be loaded, the onPageStarted callback will be triggered first.
             * So the onLoad event listener javascript should be injected to trigger the onload callback of the modal,
             * to enable the functions of the modal
             */
            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                val inputStream: InputStream = context.assets.open(LISTENER_FILE_NAME)
                // The asset is read again on each page start, and its text is run as a javascript:
                // URL.
                view.loadUrl("javascript:${inputStreamToString(inputStream)}")
            }

            override fun onPageFinished(view: WebView, url: String) {
                val inputStream: InputStream = context.assets.open(JAVASCRIPT_FILE_NAME)
                view.loadUrl("javascript:${inputStreamToString(inputStream)}")
                if (couponCode.isNotEmpty()) {
                    // Example: the code it's is sent as injectCouponCode('it\'s').
                    view.loadUrl("javascript: window.AiDeal.injectCouponCode('${escapeSingleQuotes(couponCode)}')")
                }
                // The cast relies on the parent being a RelativeLayout, as in
                // CampaignLayout.addModal.
                val params = layoutParams as RelativeLayout.LayoutParams
                // Set a default width for the case that getOffsetWidth return null
                params.width = dpToPx(280)
                // The result arrives later as a JSON string, such as "320" for 320 dp. The params
                // are applied only inside this callback, keeping the 280 dp default when the page
                // returns null.
                view.evaluateJavascript("window.AiDeal.getOffsetWidth()", { s ->
                    if (!s.isNullOrEmpty() && s != "null") {
                        params.width = dpToPx(s.toInt())
                    }
                    view.layoutParams = params
                })
                super.onPageFinished(view, url)
            }
        }
    }

    @JavascriptInterface
    fun copyCode() {
        // WebView calls bridge methods on a background thread, so each one is posted to the main
        // looper before it reaches the listener and its views.
        Handler(context.mainLooper).post {
            listener.onCopyCode()
        }
    }

    @JavascriptInterface
    fun close() {
        Handler(context.mainLooper).post {
            listener.onClose()
        }
    }

    @JavascriptInterface
    fun sendCampaignEvent(eventName: String) {
        Handler(context.mainLooper).post {
            listener.sendCampaignEvent(eventName)
        }
    }

    @JavascriptInterface
    fun onPageLoaded() {
        Handler(context.mainLooper).post {
            listener.onPageFinished()
        }
    }

    private fun inputStreamToString(streamStream: InputStream) =
        streamStream.bufferedReader().use { it.readText() }

    // Backslashes are escaped first so the code cannot break out of the JS string literal
    private fun escapeSingleQuotes(input: String) = input.replace("\\", "\\\\").replace("'", "\\'")

    override fun setVisibility(visibility: Int) {
        // Ignores repeated calls with the same value, so the animation does not replay when the
        // visibility has not changed.
        if (visibility == getVisibility()) return
        when (visibility) {
            VISIBLE ->
                startAnimation(AnimationUtils.loadAnimation(context, R.anim.modal_show))

            GONE,
            INVISIBLE ->
                startAnimation(AnimationUtils.loadAnimation(context, R.anim.modal_hide))
        }
        super.setVisibility(visibility)
    }

    /**
     * Implemented by CampaignLayout, which turns these page events into changes of layout and
     * listener calls.
     */
    interface Listener {
        fun onCopyCode()
        fun onClose()
        fun sendCampaignEvent(eventName: String)
        fun onPageFinished()
    }
}
