/*
 * Wraps an Android WebView so that every instance gets the same setup at construction: settings,
 * cookies, JavaScript bridges and a double-tap logger. All five constructors run that setup in the
 * same order. Touch handling compares the finger's Y position with where the press began to call a
 * ScrollListener. Touch handling and over-scroll also toggle a gesture flag on MainActivity. The
 * canGoBack override reads the back-forward list. It can jump over runs of entries that match
 * skipUrlFragments, and it refuses to go back to certain pages. Scroll offsets are forwarded to an
 * optional ScrollChangedCallback.
 */
package com.alvinor.ui.base_ui

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.webkit.CookieManager
import android.webkit.WebBackForwardList
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ProgressBar

import co.ab180.airbridge.Airbridge

import com.alvinor.NsApp
import com.alvinor.R
import com.alvinor.WebAppInterface
import com.alvinor.ui.MainActivity

import app.common.util.AppConstants
import app.common.util.AppLogger
import app.common.view.web.BaseWebChromeClient
import app.common.view.web.BaseWebViewClient

class BaseWebView: WebView {
    var progress: ProgressBar? = null
    /**
     * Y coordinate of the last ACTION_DOWN, in view pixels. It is not updated on moves, so every
     * ACTION_MOVE is compared with the original press point.
     */
    private var lastTouchY = 0f
    /**
     * Built in every constructor. onTouchEvent feeds it every non-null event, so DoubleTapLogger
     * can see double taps.
     */
    private var doubleTapDetector: GestureDetector? = null

    /**
     * Created in every constructor and registered under two JavaScript names. changeContext
     * updates the Context it holds.
     */
    var webAppInterface: WebAppInterface? = null
    private var scrollListener: ScrollListener? = null
    /**
     * Public and optional. onScrollChanged passes the WebView's scroll offsets to it after the
     * superclass has handled them.
     */
    var onScrollChangedCallback: ScrollChangedCallback? = null

    /**
     * A val with no primary constructor, so Kotlin requires every secondary constructor to assign
     * it. canGoBack checks the back URL against these substrings in list order.
     */
    private val skipUrlFragments: ArrayList<String>

    /**
     * Three-argument constructor. The steps below are repeated in each constructor, so a settings
     * change must be made in all five to keep instances consistent.
     */
    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int): super(context, attributeSet, defStyle) {
        // setRendererPriorityPolicy only exists from API 26. The second argument is true, so the
        // important priority is waived while the view is not visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.setRendererPriorityPolicy(RENDERER_PRIORITY_IMPORTANT, true)
        }

        // Clears this instance's history and cache, including files on disk because of the true
        // argument. Each new view therefore starts without prior pages or cached resources.
        this.clearHistory()
        this.clearCache(true)

        val settings: WebSettings = this.getSettings()
        /**
         * For third party cookie
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Cookie acceptance goes through the process-wide CookieManager, so this affects every
            // WebView in the app. Third-party acceptance, though, is set for this view only.
            CookieManager.getInstance()?.run {
                setAcceptCookie(true)
                setAcceptThirdPartyCookies(this@BaseWebView, true)
                // setAcceptFileSchemeCookies is a static CookieManager method. It is called inside
                // the run block but does not use the receiver.
                CookieManager.setAcceptFileSchemeCookies(true)
            }
        }

        settings.javaScriptEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        // web storage
        settings.domStorageEnabled = true
        settings.textZoom = 100
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        // General file access is enabled, while the two lines after the mixed-content block stop
        // file: URLs from reading other files or other origins.
        settings.allowFileAccess = true

        settings.loadWithOverviewMode = true
        settings.useWideViewPort = true
        settings.builtInZoomControls = true
        settings.setSupportZoom(true)
        settings.displayZoomControls = false
        settings.setSupportMultipleWindows(true)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets a secure page load some insecure subresources. It is only
            // applied from API 21, where the setting exists.
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }

        settings.allowFileAccessFromFileURLs = false
        settings.allowUniversalAccessFromFileURLs = false

        settings.databaseEnabled = true

        // Appends a fixed suffix to the platform default user agent. Each instance has its own
        // settings object, so the suffix is added only once per view.
        settings.userAgentString = settings.userAgentString + "_NS_ANDROID"

        val CONST_WEBURL = AppConstants.constWebURL

        // A null gaId becomes an empty value instead of skipping the cookie. The cookie is always
        // set on the AppConstants.constWebURL origin.
        val gaId = NsApp.instance.gaId ?: ""
        CookieManager.getInstance().setCookie(CONST_WEBURL, "cid=$gaId")

        // Replaces WebView's default clients. Page loading and chrome events such as new windows
        // or progress go to these classes.
        webViewClient = BaseWebViewClient()
        webChromeClient = BaseWebChromeClient()

        webAppInterface = WebAppInterface(context, this)

        // The same WebAppInterface object is exposed under both names, so page scripts see shared
        // state through either one.
        this.addJavascriptInterface(webAppInterface!!, "NSHub")
        this.addJavascriptInterface(webAppInterface!!, "sauceflex")

        // getString throws a RuntimeException subclass when the resource is missing. The catch
        // prints it and construction goes on without the Airbridge bridge.
        try {
            val airbridgeToken = context.getString(R.string.airbridge_web_token)
            Airbridge.setJavascriptInterface(this, airbridgeToken)
        } catch (e: RuntimeException) {
            e.printStackTrace()
        }

        skipUrlFragments = arrayListOf("custcenter/chat-counseling/history",
                                        "order/list?state=orderReceipt",
                                        "order/list#popup-1",
                                        "#popup-2")
        val doubleTapLogger = DoubleTapLogger()
        doubleTapDetector = GestureDetector(context, doubleTapLogger)
    }

    /**
     * One-argument constructor, for views created in code. It runs the same setup as the
     * three-argument one.
     */
    constructor(context: Context): super(context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.setRendererPriorityPolicy(RENDERER_PRIORITY_IMPORTANT, true)
        }
        this.clearHistory()
        this.clearCache(true)

        val settings: WebSettings = this.getSettings()

        /**
         * For third party cookie
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance()?.run {
                setAcceptCookie(true)
                setAcceptThirdPartyCookies(this@BaseWebView, true)
                CookieManager.setAcceptFileSchemeCookies(true)
            }
        }

        settings.javaScriptEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        // web storage
        settings.domStorageEnabled = true
        settings.textZoom = 100
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        settings.allowFileAccess = true

        settings.loadWithOverviewMode = true
        settings.useWideViewPort = true
        settings.builtInZoomControls = true
        settings.setSupportZoom(true)
        settings.displayZoomControls = false
        settings.setSupportMultipleWindows(true)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }

        settings.allowFileAccessFromFileURLs = false
        settings.allowUniversalAccessFromFileURLs = false

        settings.databaseEnabled = true

        settings.userAgentString = settings.userAgentString + "_NS_ANDROID"

        val CONST_WEBURL = AppConstants.constWebURL

        val gaId = NsApp.instance.gaId ?: ""

        CookieManager.getInstance().setCookie(CONST_WEBURL, "cid=$gaId")

        webViewClient = BaseWebViewClient()
        webChromeClient = BaseWebChromeClient()

        webAppInterface = WebAppInterface(context, this)

        this.addJavascriptInterface(webAppInterface!!, "NSHub")
        this.addJavascriptInterface(webAppInterface!!, "sauceflex")

        try {
            val airbridgeToken = context.getString(R.string.airbridge_web_token)
            Airbridge.setJavascriptInterface(this, airbridgeToken)
        } catch (e: RuntimeException) {
            e.printStackTrace()
        }
        // Same skip list as the other constructors. canGoBack depends on the exact substrings,
        // including query and fragment parts.
        skipUrlFragments = arrayListOf("custcenter/chat-counseling/history",
                                        "order/list?state=orderReceipt",
                                        "order/list#popup-1",
                                        "#popup-2")
        val doubleTapLogger = DoubleTapLogger()
        doubleTapDetector = GestureDetector(context, doubleTapLogger)
    }

    /**
     * Constructor used for XML inflation. It runs the same setup as the three-argument one.
     */
    constructor(context: Context, attributeSet: AttributeSet?): super(context, attributeSet) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.setRendererPriorityPolicy(RENDERER_PRIORITY_IMPORTANT, true)
        }
        this.clearHistory()
        this.clearCache(true)

        val settings: WebSettings = this.getSettings()

        /**
         * For third party cookie
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance()?.run {
                setAcceptCookie(true)
                setAcceptThirdPartyCookies(this@BaseWebView, true)
                CookieManager.setAcceptFileSchemeCookies(true)
            }
        }

        settings.javaScriptEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        // web storage
        settings.domStorageEnabled = true
        settings.textZoom = 100
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        settings.allowFileAccess = true

        settings.loadWithOverviewMode = true
        settings.useWideViewPort = true
        settings.builtInZoomControls = true
        settings.setSupportZoom(true)
        settings.displayZoomControls = false
        settings.setSupportMultipleWindows(true)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }

        settings.allowFileAccessFromFileURLs = false
        settings.allowUniversalAccessFromFileURLs = false

        settings.databaseEnabled = true

        settings.userAgentString = settings.userAgentString + "_NS_ANDROID"

        val CONST_WEBURL = AppConstants.constWebURL

        val gaId = NsApp.instance.gaId ?: ""

        CookieManager.getInstance().setCookie(CONST_WEBURL, "cid=$gaId")

        webViewClient = BaseWebViewClient()
        webChromeClient = BaseWebChromeClient()

        webAppInterface = WebAppInterface(context, this)

        this.addJavascriptInterface(webAppInterface!!, "NSHub")
        this.addJavascriptInterface(webAppInterface!!, "sauceflex")

        try {
            val airbridgeToken = context.getString(R.string.airbridge_web_token)
            Airbridge.setJavascriptInterface(this, airbridgeToken)
        } catch (e: RuntimeException) {
            e.printStackTrace()
        }

        skipUrlFragments = arrayListOf("custcenter/chat-counseling/history",
                                        "order/list?state=orderReceipt",
                                        "order/list#popup-1",
                                        "#popup-2")
        val doubleTapLogger = DoubleTapLogger()
        doubleTapDetector = GestureDetector(context, doubleTapLogger)
    }

    /**
     * Four-argument constructor that also passes a default style resource to WebView. The setup is
     * otherwise the same.
     */
    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int, defStyleRes: Int): super(context, attributeSet, defStyle, defStyleRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.setRendererPriorityPolicy(RENDERER_PRIORITY_IMPORTANT, true)
        }
        this.clearHistory()
        this.clearCache(true)

        val settings: WebSettings = this.getSettings()

        /**
         * For third party cookie
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance()?.run {
                setAcceptCookie(true)
                setAcceptThirdPartyCookies(this@BaseWebView, true)
                CookieManager.setAcceptFileSchemeCookies(true)
            }
        }

        settings.javaScriptEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        // web storage
        settings.domStorageEnabled = true
        settings.textZoom = 100
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        settings.allowFileAccess = true

        settings.loadWithOverviewMode = true
        settings.useWideViewPort = true
        settings.builtInZoomControls = true
        settings.setSupportZoom(true)
        settings.displayZoomControls = false
        settings.setSupportMultipleWindows(true)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }

        settings.allowFileAccessFromFileURLs = false
        settings.allowUniversalAccessFromFileURLs = false

        settings.databaseEnabled = true

        settings.userAgentString = settings.userAgentString + "_NS_ANDROID"

        val CONST_WEBURL = AppConstants.constWebURL

        val gaId = NsApp.instance.gaId ?: ""

        CookieManager.getInstance().setCookie(CONST_WEBURL, "cid=$gaId")

        webViewClient = BaseWebViewClient()
        webChromeClient = BaseWebChromeClient()

        webAppInterface = WebAppInterface(context, this)

        this.addJavascriptInterface(webAppInterface!!, "NSHub")
        this.addJavascriptInterface(webAppInterface!!, "sauceflex")

        try {
            val airbridgeToken = context.getString(R.string.airbridge_web_token)
            Airbridge.setJavascriptInterface(this, airbridgeToken)
        } catch (e: RuntimeException) {
            e.printStackTrace()
        }

        skipUrlFragments = arrayListOf("custcenter/chat-counseling/history",
                                        "order/list?state=orderReceipt",
                                        "order/list#popup-1",
                                        "#popup-2")
        val doubleTapLogger = DoubleTapLogger()
        doubleTapDetector = GestureDetector(context, doubleTapLogger)
    }

    /**
     * Constructor that passes the privateBrowsing flag on to the WebView superclass. The setup is
     * otherwise the same.
     */
    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int, privateBrowsing: Boolean): super(context, attributeSet, defStyle, privateBrowsing) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.setRendererPriorityPolicy(RENDERER_PRIORITY_IMPORTANT, true)
        }
        this.clearHistory()
        this.clearCache(true)

        val settings: WebSettings = this.getSettings()

        /**
         * For third party cookie
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance()?.run {
                setAcceptCookie(true)
                setAcceptThirdPartyCookies(this@BaseWebView, true)
                CookieManager.setAcceptFileSchemeCookies(true)
            }
        }

        settings.javaScriptEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        // web storage
        settings.domStorageEnabled = true
        settings.textZoom = 100
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        settings.allowFileAccess = true

        settings.loadWithOverviewMode = true
        settings.useWideViewPort = true
        settings.builtInZoomControls = true
        settings.setSupportZoom(true)
        settings.displayZoomControls = false
        settings.setSupportMultipleWindows(true)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }

        settings.allowFileAccessFromFileURLs = false
        settings.allowUniversalAccessFromFileURLs = false

        settings.databaseEnabled = true

        settings.userAgentString = settings.userAgentString + "_NS_ANDROID"

        val CONST_WEBURL = AppConstants.constWebURL

        val gaId = NsApp.instance.gaId ?: ""

        CookieManager.getInstance().setCookie(CONST_WEBURL, "cid=$gaId")

        webViewClient = BaseWebViewClient()
        webChromeClient = BaseWebChromeClient()

        webAppInterface = WebAppInterface(context, this)

        this.addJavascriptInterface(webAppInterface!!, "NSHub")
        this.addJavascriptInterface(webAppInterface!!, "sauceflex")

        try {
            val airbridgeToken = context.getString(R.string.airbridge_web_token)
            Airbridge.setJavascriptInterface(this, airbridgeToken)
        } catch (e: RuntimeException) {
            e.printStackTrace()
        }

        skipUrlFragments = arrayListOf("custcenter/chat-counseling/history",
                "order/list?state=orderReceipt",
                "order/list#popup-1",
                "#popup-2")
        val doubleTapLogger = DoubleTapLogger()
        doubleTapDetector = GestureDetector(context, doubleTapLogger)
    }

    /**
     * Observes touches without consuming them: the event always goes on to WebView's own handling,
     * and that result is returned.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {

        // The detector sees each event before WebView does. Its return value is ignored.
        event?.let { doubleTapDetector?.onTouchEvent(it) }

        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                // A press turns MainActivity's gesture flag off. onOverScrolled turns it back on
                // when the page hits a scroll edge.
                MainActivity.mContext?.setCanGesture(false)
                lastTouchY = event.y
            }

            MotionEvent.ACTION_MOVE -> {
                // A larger Y means the finger moved down the screen, which is reported as
                // scrollUp. Because lastTouchY stays at the press point, the same callback can
                // fire on every move event of one drag.
                if (event.y > lastTouchY) {
                    scrollListener?.scrollUp()
                }
                if (event.y < lastTouchY) {
                    scrollListener?.scrollDown()
                }
            }
        }

        return super.onTouchEvent(event)
    }

    /**
     * Retargets the bridge object to a new Context. Nothing happens if webAppInterface has been
     * set to null.
     */
    fun changeContext(context: Context) {
        webAppInterface?.setContext(context)
    }

    /**
     * Can navigate as well as answer. If the previous entry matches a skip fragment, it moves
     * history itself and returns true. Otherwise it returns false for the native-home bridge page
     * and for about:blank, and true for anything else WebView could go back to.
     */
    override fun canGoBack(): Boolean {
        val baseWebView = this@BaseWebView
        val isb = super.canGoBack()
        if(!isb) {
            return false
        }
        else {
            // Takes a snapshot of history. Index currentIndex - 1 exists here because
            // super.canGoBack() returned true.
            val backForwardList: WebBackForwardList = baseWebView.copyBackForwardList()
            val indexBack = backForwardList.getItemAtIndex(
                backForwardList.currentIndex
                        - 1
            )
            val backUrl = indexBack.url

            AppLogger.d("BaseWebView >>> backUrl: $backUrl")

            // Skip the run of history entries that share the same fragment
            val fragment: String? = skipUrlFragments.filter { backUrl.contains(it) }.firstOrNull()
            if(fragment != null) {
                // Starts two steps back, because the entry one step back is already known to
                // match.
                var i = -2
                // Example: history is A, B#popup-2, C#popup-2, D, and the current entry is D at
                // index 3. At i = -2, B matches, so i becomes -3. At i = -3, A does not match, so
                // goBackOrForward(-2) moves to B, the oldest entry of the run.
                while (baseWebView.canGoBackOrForward(i)) {
                    val indexStep = backForwardList.getItemAtIndex(
                        backForwardList.currentIndex
                                + i
                    )
                    val urlStep = indexStep.url
                    if(!urlStep.contains(fragment)) {
                        // i + 1 is the oldest matching entry just after the first non-matching
                        // one. If every older entry matches, the loop ends when canGoBackOrForward
                        // fails, and the URL checks below decide without navigating.
                        baseWebView.goBackOrForward(i + 1)
                        return true
                    }
                    i--
                }
            }

            // 네이티브 홈 페이지이면 return false
            if(backUrl.contains("/native/store/native-home-bridge"))
                return false
            if(backUrl.contains("about:blank"))
                return false
            return true
        }
    }

    /**
     * Reaching a scroll edge turns MainActivity's gesture flag back on, undoing the ACTION_DOWN in
     * onTouchEvent.
     */
    override fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean) {
        MainActivity.mContext?.setCanGesture(true)

        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY)
    }

    /**
     * Keeps one listener. A later call replaces the earlier one.
     */
    fun setListener(listener: ScrollListener) {
        scrollListener = listener
    }

    /**
     * scrollUp is called when the finger is below its press point, and scrollDown when it is
     * above.
     */
    interface ScrollListener {
        fun scrollUp()
        fun scrollDown()
    }

    /**
     * Calls super first, then passes the same new and old offsets to the callback.
     */
    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)

        onScrollChangedCallback?.onScroll(l, t, oldl, oldt)
    }

    interface ScrollChangedCallback {
        fun onScroll(l: Int, t: Int, oldl: Int, oldt: Int)
    }

    /**
     * Horizontal counterpart to View.canScrollHorizontally. A negative direction asks about
     * scrolling left, and any other value asks about scrolling right.
     */
    fun canScrollHor(direction: Int): Boolean {
        val horizontalScrollOffset = computeHorizontalScrollOffset()
        // The furthest reachable offset. Example: range 1000 and extent 400 give 600. Right
        // scrolling is then allowed while the offset is below 599.
        val horizontalScrollRange = computeHorizontalScrollRange() - computeHorizontalScrollExtent()
        // Zero means the content fits the viewport width, so neither direction can scroll.
        if (horizontalScrollRange == 0) {
            return false
        }
        return if (direction < 0) {
            horizontalScrollOffset > 0
        } else {
            horizontalScrollOffset < horizontalScrollRange - 1
        }
    }

    /**
     * Only delegates to WebView.destroy. No field of this class is cleared here.
     */
    override fun destroy() {
        super.destroy()
    }

    /**
     * Only writes a debug log line on a double tap and keeps the default result. Other gestures
     * use the base listener's behaviour.
     */
    class DoubleTapLogger : GestureDetector.SimpleOnGestureListener() {
        override fun onDoubleTap(motionEvent: MotionEvent): Boolean {
            AppLogger.d("onDoubleTap")
            return super.onDoubleTap(motionEvent)
        }
    }
}
