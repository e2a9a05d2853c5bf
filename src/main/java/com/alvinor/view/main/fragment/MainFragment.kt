/*
 * Hosts the app's main WebView: it sets up the WebView's settings, cookies, clients and JavaScript
 * bridges, then loads either a deep link or the main URL. A loading overlay is shown when NetUtil
 * reports a non-zero network state. It is hidden when a load succeeds, or, after a failed load,
 * when a polling timer sees contentState equal "finish" or runs out. Commands arriving on
 * InterfaceMgr.cmdChannel drive navigation, and the observer for them is added in onViewCreated
 * and removed in onDestroyView. The companion fields are shared across instances and outlive each
 * view.
 */
package com.alvinor.view.main.fragment

import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebSettings
import androidx.lifecycle.Observer
import co.ab180.airbridge.Airbridge
import com.alvinor.NSMallApp
import com.alvinor.R
import com.alvinor.consts.Constants
import com.alvinor.custom.dialog.NormalDialog
import com.alvinor.databinding.FragmentMainBinding
import com.alvinor.interact.app.InterfaceDt
import com.alvinor.interact.app.InterfaceMgr
import com.alvinor.module.push.AiquaManager
import com.alvinor.module.push.AirBridgeDeepLink
import com.alvinor.module.web.WebChromeClientImpl
import com.alvinor.module.web.WebInterfaceNor
import com.alvinor.module.web.WebViewClientImpl
import com.alvinor.repository.dsstore.DsStoreApp
import com.alvinor.util.LogUtil
import com.alvinor.util.NetUtil
import com.alvinor.util.ResUtil
import com.alvinor.view.main.MainActivity
import dagger.hilt.android.AndroidEntryPoint
import io.hackle.android.Hackle
import io.hackle.android.app
import javax.inject.Inject

@AndroidEntryPoint
class MainFragment : Hilt_MainFragment<FragmentMainBinding, MainActivity>(R.layout.fragment_main) {
    @Inject
    lateinit var dsStoreApp: DsStoreApp

    /**
     * Non-null only while a status poll is running, which keeps a second failed load from starting
     * a parallel timer.
     */
    private var timer: CountDownTimer? = null
    /**
     * initLoadingView applies this only when it is a positive resource ID.
     */
    private var loadingResId: Int = R.raw.lottie_loading
    /**
     * Kept so onDestroyView can remove this exact observer, because observeForever is not tied to
     * the view lifecycle.
     */
    private var cmdObserver: Observer<InterfaceDt>? = null

    companion object {
        /**
         * Mirrors whether the lottieloading overlay is visible: showLoading sets it and
         * dismissLoading clears it.
         */
        var showMainLoadingDialog = false
        /**
         * The poll treats only the value "finish" as done, and any other value means the content
         * is still pending.
         */
        var contentState = ""
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Clears any state left by an earlier view, since the companion object survives view
        // recreation.
        contentState = ""
        // Registers the command observer before initView can start the first page load.
        initDataChannel()
        initView()
        initAirbridgeWebview()
        initHackleWebview()
        // With a zero result the overlay is never shown. The retry dialog also treats 0 as
        // disconnected.
        if (NetUtil.isNetConnected() != 0) {
            initLoadingView()
            showLoading()
        }
    }

    override fun onDestroyView() {
        // Without this removal the forever-observer would keep calling into this fragment after
        // its view is destroyed.
        cmdObserver?.let { InterfaceMgr.cmdChannel.removeObserver(it) }
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        binding.webView.onResume()
    }

    override fun onPause() {
        super.onPause()
        binding.webView.onPause()
    }

    private fun initView() {
        initWebView()

        AiquaManager.instance.addJavaScriptInterface(binding.webView)

        // When MainActivity.isAppFirstStart is true, no page is loaded here.
        if (!MainActivity.isAppFirstStart) loadWebPage(Constants.WEB_URL)
    }

    private fun initAirbridgeWebview() {
        Airbridge.setJavascriptInterface(binding.webView, Constants.AIRBRIDGE_WEB_TOKEN)
    }

    private fun initHackleWebview(){
        Hackle.app.setWebViewBridge(binding.webView)
    }

    private fun initWebView() {
        binding?.webView?.apply {

            settings.domStorageEnabled = true
            settings.loadsImagesAutomatically = true

            settings.useWideViewPort = true
            settings.loadWithOverviewMode = true
            settings.domStorageEnabled = true
            settings.defaultTextEncodingName = "UTF-8"
            // Appends to the WebView's default user agent rather than replacing it.
            settings.userAgentString = settings.userAgentString + Constants.getAgent()
            settings.cacheMode = WebSettings.LOAD_DEFAULT

            settings.javaScriptEnabled = true
            settings.javaScriptCanOpenWindowsAutomatically = true
            // Together with the line above, this lets page scripts request new windows, which go
            // to the WebChromeClientImpl set below.
            settings.setSupportMultipleWindows(true)
            settings.textZoom = 100
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE

            setLayerType(View.LAYER_TYPE_HARDWARE, null)
        }

        // The cookies are set before initView calls loadWebPage, so the first request can carry
        // them.
        setCookie()
        setWebViewClient()
        setWebChromeClient()
        // Page scripts reach WebInterfaceNor under the global name NSHub.
        binding.webView.addJavascriptInterface(
            WebInterfaceNor(
                parentActivity,
                this
            ), "NSHub"
        )
    }

    private fun setWebChromeClient() {
        binding.webView.webChromeClient = WebChromeClientImpl(parentActivity)
    }

    private fun setWebViewClient() {
        // A failed load resets contentState and starts polling. A successful load hides the
        // overlay unless WebViewClientImpl.isNetError is set.
        val webviewClient = WebViewClientImpl().setOnLoadFinishListener { _, isSuccess, _ ->
            if (!isSuccess) {
                contentState = ""
                checkContentStatusStart()
            } else {
                if (!WebViewClientImpl.isNetError) dismissLoading()
            }
        }
        binding?.webView?.webViewClient = webviewClient
    }

    private fun checkContentStatusStart() {
        if (timer == null) {
            // Runs for 3000 ms with 1000 ms ticks. CountDownTimer ticks once at start, so the page
            // gets up to about three getContentStatus calls.
            timer = object : CountDownTimer(3 * 1000L, 1 * 1000L) {
                override fun onTick(millis: Long) {
                    if (contentState != "finish") {
                        InterfaceMgr.callScript("getContentStatus")

                        if (LogUtil.DEBUG) {
                            Log.d("NSMall", LogUtil.header + "checkContentStatus send")
                        }
                    } else {
                        // Cancelling means onFinish will not run, so the overlay is hidden here
                        // instead.
                        checkContentStatusStop()
                        dismissLoading()

                        if (LogUtil.DEBUG) {
                            Log.d("NSMall", LogUtil.header + "checkContentStatus - success")
                        }
                    }
                }

                override fun onFinish() {
                    if (LogUtil.DEBUG) {
                        Log.d("NSMall", LogUtil.header + "checkContentStatus - finish : " + contentState)
                    }
                    // Cleared so that the next failed load can create a fresh timer.
                    timer = null
                    // After 3 s the overlay is hidden whatever contentState holds.
                    dismissLoading()
                }
            }
            timer!!.start()
        }
    }

    private fun checkContentStatusStop() {
        timer?.cancel()
        timer = null
    }

    private fun setCookie() {
        CookieManager.getInstance().run {
            // Sends the stored "bioMetricToken" value as cid and the GA id as adid, both scoped to
            // Constants.WEB_URL.
            setCookie(Constants.WEB_URL, "cid=" + dsStoreApp.getValue("bioMetricToken"))
            setCookie(Constants.WEB_URL, "adid=" + NSMallApp.getGaId())
            setAcceptCookie(true)
            setAcceptThirdPartyCookies(binding.webView, true)
        }
    }

    fun loadWebPage(url: String) {
        // In deep-link mode the url argument is ignored. The link is loaded now, or through a
        // callback once it arrives.
        if (AirBridgeDeepLink.deepLinkIsMainUrl) {
            var deeplinkUrl = AirBridgeDeepLink.getDeepLinkUrl()

            if (deeplinkUrl.isNotEmpty()) {
                if (LogUtil.DEBUG) Log.d("NSMall", LogUtil.header + ">>> loadWebPage() - deeplink : " + deeplinkUrl)
                moveToWebUrl(deeplinkUrl)
            } else {
                // The deep link has not arrived yet; load it once it is received
                AirBridgeDeepLink.setDeepLinkRecvCallback {
                    deeplinkUrl = AirBridgeDeepLink.getDeepLinkUrl()
                    if (LogUtil.DEBUG) Log.d("NSMall", LogUtil.header + ">>> loadWebPage() - deeplink : " + deeplinkUrl)
                    moveToWebUrl(deeplinkUrl)
                }
            }
        } else {
            if (LogUtil.DEBUG) Log.d("NSMall", LogUtil.header + ">>> loadWebPage() - main : " + url)
            moveToWebUrl(url)
        }
    }

    fun refresh() {
        // A WebView that has loaded nothing has a null url, so WEB_URL is loaded fresh. Otherwise
        // the current page is reloaded.
        val isReload = binding.webView.url != null
        moveToWebUrl(Constants.WEB_URL, isReload)
    }

    private fun moveToWebUrl(url: String, isReload: Boolean = false) {
        binding.webView.run {
            // View.post runs the navigation on the UI thread, so callers such as the command
            // observer or a JavaScript bridge can use this method.
            post {
                if (!isReload) {
                    loadUrl(url)
                } else {
                    reload()
                }
            }
        }
    }

    private fun initDataChannel() {
        cmdObserver = Observer<InterfaceDt> { dt ->
            when (dt.command.uppercase()) {
                "101", "102" -> loadWebPage(dt.data)
                "104" -> refresh()
                "103" -> {
                    // Stopping the page is posted to the UI thread, while the overlay is hidden
                    // and the dialog shown right away.
                    binding.webView.run {
                        post {
                            stopLoading()
                        }
                    }
                    dismissLoading()
                    showNetDisconDialog()
                }
            }
        }.also { InterfaceMgr.cmdChannel.observeForever(it) }
    }

    private fun initLoadingView() {
        when (loadingResId) {
            in 1..Int.MAX_VALUE -> {
                binding.ltLoading.setAnimation(loadingResId)
            }
        }
    }

    private fun showLoading() {
        binding.lottieloading.visibility = View.VISIBLE
        showMainLoadingDialog = true
    }

    fun dismissLoading() {
        binding.lottieloading.visibility = View.GONE

        showMainLoadingDialog = false
    }
    private fun showNetDisconDialog() {
        // Keeps repeated 103 commands from stacking several dialogs.
        if (NormalDialog.isShown()) return

        NormalDialog(parentActivity).run {
            setMessage(ResUtil.string(R.string.err_net_refresh))
            setOneBtn(true)
            isBackKeyEnable = true
            showWithCallback { btnType, _ ->
                when (btnType) {
                    // Button 1 checks the network again. While it is still 0 the dialog is shown
                    // again, and otherwise the page is refreshed.
                    1 -> {
                        if (NetUtil.isNetConnected() == 0) {
                            binding.webView.post { showNetDisconDialog() }   // once this dialog has closed
                        } else {
                            refresh()
                        }
                    }
                    -1 -> {
                        // A button type of -1 closes the host activity.
                        parentActivity.finish()
                    }
                }
            }
        }
    }
}
