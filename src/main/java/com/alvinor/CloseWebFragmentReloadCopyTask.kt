/*
 * Runnable that closes the web and home-banner fragments, then reloads the LNB web view when set.
 */
package com.alvinor

import com.alvinor.ui.MainActivity

object CloseWebFragmentReloadCopyTask : Runnable {
    override fun run() {
        MainActivity.mContext?.closeWebFragment()
        MainActivity.mContext?.closeHomeBannerFragment()
        MainActivity.mLNBWebView?.reload()
    }
}
