/*
 * Calls the showAlertCallback JavaScript function with "Y" on MainActivity's WebView, and is
 * skipped when that WebView is null.
 */
package com.alvinor.ui

import com.alvinor.WebAppInterface

internal object ShowAlertCallbackRunnable : Runnable {

    override fun run() {
        MainActivity.mLNBWebView?.let { WebAppInterface.callJavaScript(it, "showAlertCallback", "Y") }
    }
}
