/*
 * Runnable that opens the URL in a web view, launched from the activity captured at construction.
 */
package com.alvinor

import app.core.ui.base.BaseActivity
import app.core.util.WebViewLauncher

class StartWebViewWithContextTask(private val context: BaseActivity, private val url: String) : Runnable {
    override fun run() {
        WebViewLauncher.startWebView(context, url)
    }
}
