/*
 * After the base page-finished handling, calls loadingProgress(false) on MainActivity.mContext,
 * and does nothing when that static reference is null.
 */
package com.alvinor.ui

import android.webkit.WebView
import app.common.ui.base.BaseWebViewClient

internal class PageFinishedClient : BaseWebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        MainActivity.mContext?.loadingProgress(false)
    }
}
