/*
 * Loads a JavaScript call string into a WebView from inside a Runnable, since WebView calls must
 * be made on the UI thread.
 */
package com.alvinor

import android.webkit.WebView

import com.alvinor.util.LogUtil

class JavaScriptCallerRunnable(
    private val call: String,
    private val webView: WebView
) : Runnable {
    override fun run() {
        // The log comes first, so the call is recorded even if loading it fails.
        LogUtil.i("WebAppInterface") { "in post callJavaScript : call=$call" }
        webView.loadUrl(call)
    }
}
