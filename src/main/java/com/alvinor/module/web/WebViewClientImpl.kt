/*
 * A WebViewClient that keeps page-load and network-error state in companion flags shared by all
 * instances. It forwards SSL errors and load completion to callbacks set through the setters
 * below. When a page finishes with no network, it stops loading and notifies the page through
 * InterfaceMgr.
 */
package com.alvinor.module.web

import android.net.http.SslError
import android.util.Log
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.alvinor.NSMallApp
import com.alvinor.interact.app.InterfaceMgr
import com.alvinor.util.LogUtil
import com.alvinor.util.NetUtil

class WebViewClientImpl : WebViewClient() {
    private var sslErrorCallback: ((SslErrorHandler, SslError) -> Unit)? = null
    private var loadFinishListener: OnLoadFinishListener? = null
    private var urlChangeListener: OnUrlChangeListener? = null

    init {
        // Each new client resets the shared isLoaded flag, so the first onPageFinished after
        // construction reports false.
        isLoaded = false
    }

    /**
     * The handler is passed only to sslErrorCallback. With no callback set, this client neither
     * proceeds nor cancels it.
     */
    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler, error: SslError) {
        sslErrorCallback?.invoke(handler, error)
    }

    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
        // Every intercepted request clears the shared error flag. Within this class it is set
        // again only by loadNetErrorDialog.
        isNetError = false
        return super.shouldInterceptRequest(view, request)
    }


    private fun notifyUrlChanged() {
        // Notify the listener that the URL has changed
        urlChangeListener?.onUrlChanged()
    }


    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)

        if (LogUtil.DEBUG) {
            Log.d("NSMall", LogUtil.header + "*** onPageFinished")
        }

        /*******************************
         * PERFORMANCE TRACE END (APP LOAD)
         *******************************/
        NSMallApp.getpfmTraceAppLoad()?.stop()

        // A result of 0 takes the network-error path, which sets isNetError before the listener
        // below reads it.
        if (NetUtil.isNetConnected() == 0) {
            loadNetErrorDialog(view)
        }

        // The listener sees isLoaded as it stood before this page finished: false on the first
        // finish after construction, true afterwards. The flag is updated only after this call.
        loadFinishListener?.onLoadFinish(url, isLoaded, isNetError)

        isLoaded = true        // 페이지 로딩이 완료된 시점
    }


    // network error dialog
    private fun loadNetErrorDialog(view: WebView) {
        isNetError = true
        // stopLoading is posted to the view's queue rather than run inline inside onPageFinished.
        view.post {
            view.stopLoading()
        }

        // Sends "Y" if a page had already finished before, otherwise "N", together with code 103.
        InterfaceMgr.sendToWebView(if (isLoaded) "Y" else "N", "103")
    }


    fun interface OnPullToRefreshListener {
        fun onPullToRefresh(isEnable: Boolean)
    }


    fun interface OnLoadFinishListener {
        fun onLoadFinish(url: String, isLoaded: Boolean, isError: Boolean)
    }


    fun interface OnUrlChangeListener {
        fun onUrlChanged()
    }


    companion object {
        var isLoaded = false        // 페이지 로딩이 한번이라도 완료 되었는지
        var isNetError = false        // network 에러가 있었는지
    }


    /**
     * Returns this so the setters can be chained. setOnUrlChangeListener does not return this.
     */
    fun setOnSslErrorCallback(callback: (SslErrorHandler, SslError) -> Unit): WebViewClientImpl {
        sslErrorCallback = callback
        return this
    }

    fun setOnLoadFinishListener(listener: (url: String, isLoaded: Boolean, isNetError: Boolean) -> Unit): WebViewClientImpl {
        loadFinishListener = OnLoadFinishListener { url, isLoaded, isNetError ->
            listener(url, isLoaded, isNetError)
        }
        return this
    }

    fun setOnUrlChangeListener(listener: () -> Unit) {
        urlChangeListener = OnUrlChangeListener { listener() }
    }
}
