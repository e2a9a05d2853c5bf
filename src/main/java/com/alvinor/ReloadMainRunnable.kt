/*
 * Returns to the main view by closing the web and home-banner fragments and then reloading the
 * side web view.
 */
package com.alvinor

import com.alvinor.ui.MainActivity

object ReloadMainRunnable : Runnable {
    override fun run() {
        // Each step is null-checked separately, so a missing web view does not stop the fragments
        // from closing.
        MainActivity.mContext?.closeWebFragment()
        MainActivity.mContext?.closeHomeBannerFragment()
        MainActivity.mLNBWebView?.reload()
    }
}
