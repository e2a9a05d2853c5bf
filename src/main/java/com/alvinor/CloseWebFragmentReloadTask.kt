/*
 * Runnable that closes the web and home-banner fragments, then reloads the LNB web view if one
 * exists.
 */
package com.alvinor

import com.alvinor.ui.MainActivity

object CloseWebFragmentReloadTask : Runnable {
    override fun run() {
        MainActivity.mContext?.closeWebFragment()
        MainActivity.mContext?.closeHomeBannerFragment()
        MainActivity.mLNBWebView?.reload()
    }
}
