/*
 * Runnable that reloads the LNB web view held by MainActivity, if it is set.
 */
package com.alvinor

import com.alvinor.ui.MainActivity

object ReloadWebViewTask : Runnable {
    override fun run() {
        MainActivity.mLNBWebView?.reload()
    }
}
