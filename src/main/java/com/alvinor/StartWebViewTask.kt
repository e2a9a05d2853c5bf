/*
 * Runnable that opens a URL in a web view from the app's current activity; it does nothing without
 * one.
 */
package com.alvinor

import com.alvinor.ui.TransparentWebActivity

import app.core.util.WebViewLauncher

class StartWebViewTask(private val url: String) : Runnable {
    override fun run() {
        NsApp.getInstance().getCurrentActivity()?.let { currentActivity ->
            if (currentActivity is TransparentWebActivity) {
                currentActivity.finish()
            }
            WebViewLauncher.startWebView(currentActivity, url)
        }
    }
}
