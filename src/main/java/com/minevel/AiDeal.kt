/*
 * Acts as a single entry point that ties a socket client, a campaign manager, a behavior logger, a
 * web view bridge and a cache store into page-by-page tracking for an Android app. configure must
 * run first to fill the lateinit collaborators; each startLogging or web onPage call then records
 * the page, fetches config and campaign JSON, reconnects the socket and starts campaigns. On
 * connect, onConnect sends init data built from native attributes or from the web page, and
 * onReply stores the returned ids in the cache. Campaigns pushed over the socket reach onReceive
 * and are handed to the campaign manager on the main thread, and stopLogging tears the page state
 * down.
 */
package com.minevel

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.webkit.WebView
import com.android.volley.Request
import com.android.volley.toolbox.StringRequest
import com.minevel.aideal.Action
import com.minevel.aideal.ActivityHandler
import com.minevel.aideal.AiDealCacheStorage
import com.minevel.aideal.Attributes
import com.minevel.aideal.BehaviorLogger
import com.minevel.aideal.CampaignManager
import com.minevel.aideal.Configuration
import com.minevel.aideal.ManifestReader
import com.minevel.aideal.PageType
import com.minevel.aideal.RequestManager
import com.minevel.aideal.RollbarExceptionHandler
import com.minevel.aideal.SocketClient
import com.minevel.aideal.SystemTimer
import com.minevel.aideal.WebViewBridge
import com.minevel.aideal.WindowCallback
import com.minevel.aideal.ext.window
import com.minevel.aideal.model.CampaignAttributes
import com.minevel.aideal.model.Conversion
import com.minevel.aideal.model.InitData
import com.minevel.common.MinevelLogger
import com.minevel.common.json.deserialization.deserialize
import io.socket.client.Ack
import org.json.JSONArray
import org.json.JSONObject
import java.io.InputStream
import java.io.StringReader
import java.lang.ref.WeakReference

/**
 * Listens to both the socket and the web view bridge; the timer is injected so page-start times
 * and the campaign age check can be controlled.
 */
class AiDeal internal constructor(private val systemTimer: SystemTimer) : SocketClient.Listener,
    WebViewBridge.Listener {
    private lateinit var aiDealCacheStorage: AiDealCacheStorage
    private lateinit var requestManager: RequestManager
    private lateinit var socket: SocketClient
    private lateinit var campaignManager: CampaignManager
    private lateinit var behaviorLogger: BehaviorLogger
    private lateinit var activityHandler: ActivityHandler
    private lateinit var manifestReader: ManifestReader
    private lateinit var webViewBridge: WebViewBridge
    private lateinit var apikey: String

    // page info
    private var contextReference: WeakReference<Context>? = null
    /**
     * Set when a page starts and cleared by stopLogging; onReceive drops campaigns while it is
     * null.
     */
    private var contextStartAt: Long? = null
    /**
     * A null value means no page is active, so onConnect and onReceive return early.
     */
    private var pageTypes: ArrayList<PageType>? = null
    private var loggedIn: Boolean? = null
    private var itemPrice: Float? = null
    private var cartPrice: Float? = null

    /**
     * Non-null only between a web onPage call and the next onReply; its presence is what
     * isWebLogging tests.
     */
    private var initDataFromWeb: InitData? = null
    private var initCallBackToWeb: Ack? = null

    private var dataCollectionEnabled = false

    private var application: Application? = null
    private var mainHandler: Handler? = null

    val configuration: Configuration by lazy {
        Configuration(campaignManager)
    }

    companion object {
        @Volatile
        private var cachedInstance: AiDeal? = null

        @JvmStatic
        fun getInstance() = cachedInstance ?: synchronized(this) {
            cachedInstance ?: AiDeal(SystemTimer()).also { cachedInstance = it }
        }
    }

    override fun onConnect() {
        // Runs after socket.connect from either startLogging or onPage, so this reads whatever
        // page state they left.
        if (pageTypes == null) return
        val context = contextReference?.get() ?: return
        val uuid = aiDealCacheStorage.getString("aiDealUuid")
        val usid = aiDealCacheStorage.getString("aiDealUsid")
        val currentPage = context.hashCode()
        val aiDealCurrentPage = aiDealCacheStorage.getInt("aiDealCurrentPage")
        // The stored session id is reused only when the stored page hash matches this context; for
        // a different page, sid is sent as null.
        val sid = if (aiDealCurrentPage != null && currentPage == aiDealCurrentPage) {
            aiDealCacheStorage.getString("aiDealSid")
        } else {
            null
        }
        val isWebLogging = isWebLogging()
        // For a web page the parsed web init data is kept and only its ids are overwritten from
        // the cache; the non-null assertion holds because isWebLogging checked that field.
        val initData = if (isWebLogging) {
            initDataFromWeb?.apply {
                this.uuid = uuid
                this.usid = usid
                this.sid = sid
            }
        } else {
            InitData(uuid, usid, sid, pageTypes!!, loggedIn, itemPrice, cartPrice)
        }
        socket.sendInit(initData!!, this)
    }

    override fun onReply(reply: JSONObject) {
        Log.d("AIDConnectivity / UUID ", reply["uuid"] as String)
        Log.d("AIDConnectivity / USID", reply["usid"] as String)
        Log.d("AIDConnectivity / SID", reply["sid"] as String)

        // save to cache storage
        aiDealCacheStorage.putString("aiDealUuid", reply["uuid"] as String, 31536000)
        aiDealCacheStorage.putString("aiDealUsid", reply["usid"] as String)
        aiDealCacheStorage.putString("aiDealSid", reply["sid"] as String)
        // The web page's ack gets the server reply once, and both web fields are cleared so a
        // later native page is not treated as web logging.
        initCallBackToWeb?.call(reply)
        initCallBackToWeb = null
        initDataFromWeb = null
    }

    override fun onReceive(attributes: CampaignAttributes) {
        if (dataCollectionEnabled == false) return
        if (pageTypes == null) return
        val context = contextStartAt ?: return
        // ignore campaigns arriving more than three minutes after the page started
        if (context < systemTimer.timeInMillis - 180000) return
        // The handler is created lazily and reused, since the socket delivers this call off the
        // main thread and campaign UI must run on it.
        if (mainHandler == null) {
            mainHandler = Handler(Looper.getMainLooper())
        }

        val cacheSid = aiDealCacheStorage.getString("aiDealUsid")
        attributes.receivedSid = cacheSid

        mainHandler!!.post {
            // pageTypes is read again inside the posted block because stopLogging may have cleared
            // it before the block runs.
            pageTypes?.let { campaignManager.onCampaignReceived(contextReference, it, attributes) }
        }
    }

    override fun onEmit(event: String, arg: Any?, ack: Ack?) {
        socket.sendEmit(event, arg, ack)
    }

    /**
     * Conversion JSON from the web view goes through the same path as native conversions,
     * including the data collection check in log.
     */
    override fun onConversion(attr: String) {
        val conversion: Conversion = StringReader(attr).deserialize(Conversion::class)
        log(conversion)
    }

    /**
     * Mirrors the native startLogging for a bound web view: the page types come from the web init
     * string instead of Attributes.
     */
    override fun onPage(initDataString: String, ack: Ack?) {
        val context = contextReference?.get() ?: return
        if (dataCollectionEnabled == false) return
        initDataFromWeb = InitData.parseInitDataFromString(initDataString)
        initCallBackToWeb = ack
        contextStartAt = systemTimer.timeInMillis
        fetchConfig(apikey)
        fetchCampaign(apikey)
        // Disconnecting before connect forces a fresh onConnect, so init is sent again for the new
        // page.
        socket.disconnect()
        val currentPages = initDataFromWeb!!.pageTypes
        pageTypes = currentPages
        campaignManager.storeVisitedPage(currentPages)
        // Campaigns start only for an Activity context, run on its UI thread.
        if (context is Activity) {
            context.runOnUiThread { campaignManager.startCampaign(context, currentPages) }
        }
        socket.connect(this as SocketClient.Listener)
        socket.listenEvents(this as SocketClient.Listener)
    }

    fun configure(application: Application, apikey: String) {
        val aiDealCacheStorage = AiDealCacheStorage(application)
        val requestManager = RequestManager.getInstance(application)
        val socket = SocketClient(apikey)
        val behaviorLogger = BehaviorLogger(systemTimer, socket)
        val activityHandler = ActivityHandler(behaviorLogger)
        val campaignManager = CampaignManager(aiDealCacheStorage, socket)
        val rollbarExceptionHandler =
            RollbarExceptionHandler(application, apikey, aiDealCacheStorage, requestManager)
        val manifestReader = ManifestReader(application)
        val webViewBridge = WebViewBridge(this)
        configure(
            aiDealCacheStorage,
            requestManager,
            socket,
            behaviorLogger,
            activityHandler,
            campaignManager,
            rollbarExceptionHandler,
            manifestReader,
            webViewBridge,
            application,
            apikey
        )
    }

    /**
     * Split from the public overload so every collaborator can be injected; any other public call
     * before this one throws because the lateinit fields are still unset.
     */
    internal fun configure(
        aiDealCacheStorage: AiDealCacheStorage,
        requestManager: RequestManager,
        socket: SocketClient,
        behaviorLogger: BehaviorLogger,
        activityHandler: ActivityHandler,
        campaignManager: CampaignManager,
        exceptionHandler: Thread.UncaughtExceptionHandler,
        manifestReader: ManifestReader,
        webViewBridge: WebViewBridge,
        application: Application,
        apikey: String
    ) {
        this.aiDealCacheStorage = aiDealCacheStorage
        this.requestManager = requestManager
        this.socket = socket
        this.behaviorLogger = behaviorLogger
        this.activityHandler = activityHandler
        this.campaignManager = campaignManager
        this.manifestReader = manifestReader
        this.webViewBridge = webViewBridge
        this.apikey = apikey
        // Must come after the cache store and manifest reader are assigned, as
        // getDataCollectionEnabled reads both.
        dataCollectionEnabled = getDataCollectionEnabled()

        this.application = application
        application.registerActivityLifecycleCallbacks(activityHandler)
        // Replaces the process-wide default handler with the one passed in.
        Thread.setDefaultUncaughtExceptionHandler(exceptionHandler)
        MinevelLogger.Loggers.addLogger(MinevelLogger.ShareLogger())
    }

    fun setDataCollection(enabled: Boolean) {
        dataCollectionEnabled = enabled
        aiDealCacheStorage.putBoolean(
            "aprDataCollection",
            dataCollectionEnabled,
            31536000
        )
        // Enabling stops here; disabling also closes the socket and hides any campaign shown on
        // the current page.
        if (dataCollectionEnabled == true) return
        socket.disconnect()
        contextReference?.get()?.let { campaignManager.hideAll(it) }
    }

    /**
     * Only records the page and binds the bridge; page data, fetches and the socket connection
     * follow when the web page calls onPage.
     */
    fun startLogging(context: Context?, webView: WebView) {
        if (dataCollectionEnabled == false) return
        if (context == null) return

        contextReference = WeakReference(context)
        // The context hash is the page identity that onConnect and stopLogging compare against.
        aiDealCacheStorage.putInt("aiDealCurrentPage", context.hashCode())
        webViewBridge.bind(webView)
    }

    fun startLogging(context: Context?, attributes: Attributes) {
        startLogging(context, null, attributes)
    }

    fun startLogging(context: Context?, scrollView: View?, attributes: Attributes) {
        if (dataCollectionEnabled == false) return
        if (context == null) return
        val currentPages = extractPageTypes(attributes)
        contextStartAt = systemTimer.timeInMillis
        contextReference = WeakReference(context)
        pageTypes = currentPages
        loggedIn = attributes.loggedIn
        itemPrice = attributes.itemPrice
        cartPrice = attributes.cartPrice
        // Both fetches are asynchronous; their bodies land in the cache later, so startCampaign
        // below may still see the previous config.
        fetchConfig(apikey)
        fetchCampaign(apikey)
        socket.disconnect()
        aiDealCacheStorage.putInt("aiDealCurrentPage", context.hashCode())
        campaignManager.storeVisitedPage(currentPages)
        campaignManager.startCampaign(context, currentPages)
        socket.connect(this)
        socket.listenEvents(this)
        behaviorLogger.start()
        // Wraps the window callback so touches and scrolls on this page reach the behavior logger.
        context.window.callback = WindowCallback(context, behaviorLogger, scrollView)
    }

    fun stopLogging(context: Context?) {
        if (dataCollectionEnabled == false) return
        if (context == null) return
        val contextHashCode = context.hashCode()
        val aiDealCurrentPage = aiDealCacheStorage.getInt("aiDealCurrentPage")
        // Ignores a stop from a page that is no longer current, e.g. an old Activity stopping
        // after the next one already started, which would otherwise wipe the new page's state.
        if (aiDealCurrentPage == null || contextHashCode != aiDealCurrentPage) return
        contextStartAt = null
        contextReference = null
        pageTypes = null
        behaviorLogger.stop()
        socket.disconnect()
        // -1 is stored as a marker that matches no current page until the next startLogging.
        aiDealCacheStorage.putInt("aiDealCurrentPage", -1)
        campaignManager.cancelCountDownCoroutine(context)
    }

    fun log(conversion: Conversion) {
        if (dataCollectionEnabled == false) return
        val items = JSONArray()
        // Each item is mapped to a JSON object; quantity is sent under the key count, and null
        // item or coupon lists yield empty arrays.
        conversion.items?.forEach {
            items.put(
                JSONObject()
                    .put("id", it.id)
                    .put("name", it.name)
                    .put("url", it.url)
                    .put("price", it.price)
                    .put("count", it.quantity)
            )
        }
        val couponCodes = JSONArray()
        conversion.couponCodes?.forEach {
            couponCodes.put(it)
        }
        val conversionData: JSONObject = JSONObject()
            .put("id", conversion.id)
            .put("name", conversion.name)
            .put("coupon_codes", couponCodes)
            .put("item_count", conversion.totalQuantity)
            .put("price", conversion.totalPrice)
            .put("currency", conversion.currency)
            .put("items", items)

        socket.sendConversionData(conversionData)
    }

    /**
     * Needs a live page context; actions other than the two handled here are ignored.
     */
    fun log(action: Action) {
        val context = contextReference?.get() ?: return
        when (action) {
            Action.DidAddToCart -> socket.sendEmit("cart_button_click", null)
            Action.DidRedeemCoupon -> campaignManager.terminateCampaign(context)
            else -> {}
        }
    }

    fun setSessionExtendTime(second: Int) {
        aiDealCacheStorage.setSessionExpires(second)
    }

    fun resetSessionState() {
        // Nothing is hidden or reset when no page context is still held.
        contextReference?.get()?.let {
            campaignManager.hideAll(it)
            aiDealCacheStorage.resetSession()
        }
    }

    fun setOfferCountDownTime(second: Int) {
        campaignManager.setOfferCountDownTime(second)
    }

    /**
     * Stamps the cached usid as the received sid, then applies the same data-collection, page and
     * age checks as socket campaigns.
     */
    fun onCampaignReceived(attributes: CampaignAttributes) {
        val cacheSid = aiDealCacheStorage.getString("aiDealUsid")
        attributes.receivedSid = cacheSid
        onReceive(attributes)
    }

    private fun fetchConfig(apiKey: String) {
        if (isMock()) {
            aiDealCacheStorage.putString("aiDealConfig", getStringFromAssetsFile("config.json"))
        } else {
            val configURL = "https://aideal-api.example/api/v1/${apiKey}/config.json"
            // Volley GET; on success the raw body replaces the cached config, and on failure only
            // an error is logged, keeping the older cached copy.
            val getConfigRequest = StringRequest(
                Request.Method.GET,
                configURL,
                { aiDealCacheStorage.putString("aiDealConfig", it) },
                { Log.e("AID", "Fetch config.json failed!", it) })
            requestManager.add(getConfigRequest)
        }
    }

    private fun fetchCampaign(apiKey: String) {
        if (isMock()) {
            aiDealCacheStorage.putString("aiDealCampaign", getStringFromAssetsFile("campaign.json"))
        } else {
            val campaignURL = "https://aideal-api.example/api/v1/${apiKey}/campaign.json"
            val getCampaignRequest = StringRequest(
                Request.Method.GET,
                campaignURL,
                { aiDealCacheStorage.putString("aiDealCampaign", it) },
                { Log.e("AID", "Fetch campaign.json failed!", it) })
            requestManager.add(getCampaignRequest)
        }
    }

    /**
     * pageTypes wins when non-empty; otherwise the single pageType is wrapped. Example: pageTypes
     * empty and pageType set gives a one-element list; both missing gives an empty list.
     */
    private fun extractPageTypes(attributes: Attributes): ArrayList<PageType> {
        return if (attributes.pageTypes.isNullOrEmpty()) {
            if (attributes.pageType == null) arrayListOf() else arrayListOf(attributes.pageType!!)
        } else {
            attributes.pageTypes!!
        }
    }

    /**
     * With the manifest flag on, collection stays enabled unless the cache holds false; with it
     * off, it is enabled only when the cache holds true, so a stored choice always overrides the
     * manifest default.
     */
    private fun getDataCollectionEnabled(): Boolean {
        val aprDataCollection =
            aiDealCacheStorage.getBoolean("aprDataCollection")
        return if (manifestReader.dataCollectionEnabled) {
            aprDataCollection.let { it == null || it == true }
        } else {
            aprDataCollection == true
        }
    }

    internal val cacheStorage: AiDealCacheStorage
        get() = aiDealCacheStorage

    /**
     * Returns an empty string when no page context is held; otherwise each line is trimmed and the
     * lines are joined with no separator.
     */
    private fun getStringFromAssetsFile(fileName: String): String {
        val context = contextReference?.get() ?: return ""
        val inputStream: InputStream = context.assets.open(fileName)
            ?: throw RuntimeException("Cannot open file: $fileName")
        return inputStream.bufferedReader().readLines().fold(StringBuilder()) { stringBuilder, line ->
            stringBuilder.append(line.trim())
        }.toString()
    }

    fun clearAttributes() {
        aiDealCacheStorage.remove("aiDealCampaignAttributes")
    }

    /**
     * Replaces the manager with a new instance over the same cache and socket, dropping any
     * in-memory campaign state held by the old one.
     */
    fun resetCampaignManager() {
        campaignManager = CampaignManager(aiDealCacheStorage, socket)
    }

    private fun isMock(): Boolean = false

    private fun isWebLogging(): Boolean = initDataFromWeb != null
}
