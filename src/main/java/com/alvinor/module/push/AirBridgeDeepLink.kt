/*
 * Routes Airbridge deep links into the app's web view. airBridgeInit registers a listener that
 * marks deferred links. setIntent keeps the launching intent and clears any pending URL, so it
 * must run before setDeepLinkReceive. setDeepLinkReceive resolves that intent through Airbridge.
 * If the web page has already loaded, the link goes straight to script. Otherwise the URL is held
 * in this singleton and the registered callback fires, so the caller can take the URL once through
 * getDeepLinkUrl.
 */
package com.alvinor.module.push

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.util.Log
import co.ab180.airbridge.Airbridge
import co.ab180.airbridge.AirbridgeCallback
import co.ab180.airbridge.AirbridgeConfig
import co.ab180.airbridge.OnDeferredDeeplinkReceiveListener
import com.alvinor.consts.Constants
import com.alvinor.interact.app.InterfaceMgr
import com.alvinor.module.web.WebViewClientImpl
import com.alvinor.util.LinkUtil
import com.alvinor.util.LogUtil
import com.alvinor.view.main.MainActivity
import java.net.URLDecoder

object AirBridgeDeepLink {
    enum class LinkType {
        DEFERRED_LINK,
        NONE
    }

    private const val MAX_DEEPLINK_TIME_THRESHOLD = 5000
    private var deepLinkIntent: Intent? = null
    private var isHierarchical = false
    private var linkType = LinkType.NONE
    private var deepLinkUrl = ""
    private var coCd = ""
    private var requestCoCd = ""
    var deepLinkIsMainUrl = false
    private var deepLinkRecvCallback: (() -> Unit)? = null
    /**
     * Builds the Airbridge config with Facebook deferred app links enabled, debug log level and
     * the deferred listener below, then starts the SDK.
     */
    fun airBridgeInit(application: Application) {
        if(LogUtil.DEBUG) {
            Log.d("NSMall", LogUtil.header + Constants.AIRBRIDGE_APP_NAME)
        }
        val config = AirbridgeConfig.Builder(Constants.AIRBRIDGE_APP_NAME, Constants.AIRBRIDGE_APP_TOKEN)
            .setFacebookDeferredAppLinkEnabled(true)
            .setOnDeferredDeeplinkReceiveListener (deferredReceiveListener)
            .setLogLevel(Log.DEBUG)
            .build()
        Airbridge.init(application, config)
    }

    /**
     * Returns true for every URI it receives.
     */
    private val deferredReceiveListener: OnDeferredDeeplinkReceiveListener =
        object : OnDeferredDeeplinkReceiveListener {
            override fun shouldLaunchReceivedDeferredDeeplink(uri: Uri): Boolean {
                if(LogUtil.DEBUG) {
                    Log.d("NSMall", LogUtil.header + "AIRBRIDGE : shouldLaunchReceivedDeferredDeeplink = $uri")
                }
                // initDeepLink sets the type to NONE and the next line sets it to DEFERRED_LINK,
                // so DEFERRED_LINK is the type left after each deferred link.
                initDeepLink()
                setDeepLinkType(LinkType.DEFERRED_LINK)
                return true
            }
        }

    fun setIntent(intent: Intent) {
        deepLinkIntent = intent
        // True only when the intent carries a data URI.
        deepLinkIsMainUrl = intent.data != null
        // Clears a URL left from an earlier intent so a stale link is not handed out.
        deepLinkUrl = ""
    }

    fun setDeepLinkType(linkType: LinkType) {
        this.linkType = linkType
    }

    /**
     * Returns the pending URL once and then clears it, so a second call returns "". It also resets
     * deepLinkIsMainUrl.
     */
    fun getDeepLinkUrl(): String {
        var deepLinkUrl = ""
        // The empty check also keeps substring from running on an empty string.
        if (this.deepLinkUrl.isNotEmpty()) {
            deepLinkUrl = this.deepLinkUrl
            this.deepLinkUrl = ""
            deepLinkIsMainUrl = false
            // Drops the first character of the stored URL, so a stored "/a/b" becomes
            // Constants.WEB_URL + "a/b".
            deepLinkUrl = Constants.WEB_URL + deepLinkUrl.substring(1, deepLinkUrl.length)
        }
        return deepLinkUrl
    }

    fun setDeepLinkRecvCallback(callback: () -> Unit) {
        deepLinkRecvCallback = callback
    }
    fun setDeepLinkReceive(activity:MainActivity) {
        // Does nothing until setIntent has stored an intent.
        deepLinkIntent?.let {
            isHierarchical = it.data?.isHierarchical ?: false
            Airbridge.getDeeplink(
                it, object : AirbridgeCallback<Uri> {
                    override fun onSuccess(result: Uri) {
                        if(LogUtil.DEBUG) {
                            Log.d("NSMall", LogUtil.header + "AIRBRIDGE : DeepLink onSuccess 1 = $result")
                        }

                        // Decoding comes first so that the HUB_INIT check below matches an encoded
                        // query as well.
                        val decodeUrl = URLDecoder.decode(result.toString(), "UTF-8")

                        if(LogUtil.DEBUG) {
                            Log.d("NSMall", LogUtil.header + "decode loadUrl : " + decodeUrl)
                        }
                        val url: String = LinkUtil.parseDeepLinkUrl(decodeUrl)
                        // A loaded page gets the link at once. Before that, it is stored for
                        // getDeepLinkUrl.
                        if (WebViewClientImpl.isLoaded) {
                            deepLinkIsMainUrl = false
                            if(LogUtil.DEBUG) {
                                Log.d("NSMall", LogUtil.header + "- goToDeepLinkUrl('$url')")
                            }
                            if(decodeUrl.contains("action=HUB_INIT&event=")){
                                clickHubInitevent(decodeUrl)
                            }else {
                                InterfaceMgr.callbackScriptWithString("goToDeepLinkUrl", url)
                            }
                        } else {
                            if(LogUtil.DEBUG) {
                                Log.d("NSMall", LogUtil.header + "- 딥링크를 main url로 지정 : $url)")
                            }
                            // Kept so that getDeepLinkUrl can serve it. The callback only signals
                            // that the URL is ready, and nothing happens if no callback was set.
                            deepLinkUrl = url
                            deepLinkRecvCallback?.invoke()
                        }
                    }

                    // Failures are only logged, so no URL is stored and no callback fires.
                    override fun onFailure(throwable: Throwable) {
                        if(LogUtil.DEBUG) {
                            Log.d("NSMall", LogUtil.header + "AIRBRIDGE : DeepLink Error = " + throwable.message)
                        }
                    }

                    override fun onComplete() {
                    }
                })
        }
    }

    /**
     * A missing event or param becomes "". For example, "x?action=HUB_INIT&event=open&param=42"
     * calls callbackScriptevent("HUB_INIT.open", "42").
     */
    fun clickHubInitevent(str_decode: String){
        val parsedUri = Uri.parse(str_decode)
        val event = parsedUri.getQueryParameter("event") ?: ""
        val param = parsedUri.getQueryParameter("param") ?: ""
        InterfaceMgr.callbackScriptevent("HUB_INIT."+event, param)
    }

    fun initDeepLink() {
        if(LogUtil.DEBUG) {
            Log.d("NSMall", LogUtil.header + "AIRBRIDGE : initDeepLink()")
        }
        setDeepLinkType(LinkType.NONE)
    }


}
