/*
 * Hosts the main shopping screen: a horizontal menu pager and matching tab strip built from a GNB
 * response, a side drawer web view (mLNBWebView) that slides in from the left, and a reusable
 * WebFragment overlay for web pages. onCreate either checks the drawer web view's localStorage for
 * auto-login on a first login or posts requestGNB at once. Both paths end in requestGNB, whose
 * result feeds initHome, which builds the adapters and tabs once per gnbInitialized cycle.
 * movePager is the common route for changing menus, and every move that reaches an adapter also
 * sends analytics. EventBus events and click listeners call back into the public methods, and
 * mainHandler re-posts refreshRunnable to poll live data while the app is in the foreground.
 */
package com.alvinor.ui

import android.Manifest
import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.ContactsContract
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.inputmethod.InputMethodManager
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.nsmobile.infiniteviewpager.InfinitePagerAdapter
import com.nsmobile.scroll.AutoScrollViewPager
import com.alvinor.NsApp
import com.alvinor.R
import com.alvinor.WebAppInterface
import com.alvinor.data.response.HomeItemResponse
import com.alvinor.data.vo.RecentViewedProductsResponse
import com.alvinor.data.vo.TitleContent
import com.alvinor.ui.base_ui.BaseWebView
import com.alvinor.ui.base_ui.CartCustomView
import com.alvinor.ui.home.fragment.HomeListFragment
import hub.app.analytics.ga.GA360Dimension
import hub.app.analytics.ga.GA360Param
import hub.app.data.ProductNavigator
import hub.app.data.Resource
import hub.app.event.bus.ClickTargetEvent
import hub.app.event.bus.EnLiveEvent
import hub.app.event.bus.HappyDealEvent
import hub.app.event.bus.HideNaviEvent
import hub.app.event.bus.ProductActionEvent
import hub.app.event.bus.ProductDetailEvent
import hub.app.event.bus.PurchaseNowEvent
import hub.app.event.bus.ScheduleEvent
import hub.app.event.bus.ShopCodeEvent
import hub.app.manager.AppInfo
import hub.app.manager.AppSetup
import hub.app.manager.BottomMenuIconManager
import hub.app.manager.DeepLinkManager
import hub.app.manager.PermissionManager
import hub.app.manager.tracking.AnalyticsTracker
import hub.app.manager.tracking.MarketingScript
import hub.app.manager.tracking.common.LogSender
import hub.app.manager.tracking.common.param.LogParam
import hub.app.push.MktManager
import hub.app.push.NotificationHelper
import hub.app.ui.BasketCountObserver
import hub.app.ui.BottomNaviManager
import hub.app.ui.CategoryClickListener
import hub.app.ui.FloatingButtonClickListener
import hub.app.ui.HeaderCartClickListener
import hub.app.ui.HeaderMenuClickListener
import hub.app.ui.HeaderSearchClickListener
import hub.app.ui.HistoryClickListener
import hub.app.ui.HomeTopClickListener
import hub.app.ui.MyClickListener
import hub.app.ui.NavigationHomeClickListener
import hub.app.ui.PageChangeListener
import hub.app.ui.ShowAlertRunnableObserver
import hub.app.ui.TimeTitleClickListener
import hub.app.ui.TvClickListener
import hub.app.ui.WebFragment
import hub.app.ui.WebViewFactory
import hub.app.ui.banner.list.HomeBannerFragment
import hub.app.ui.base.BaseActivity
import hub.app.ui.base.BaseWebFragment
import hub.app.ui.common.BannerAdapter
import hub.app.ui.common.DialogUtil
import hub.app.ui.happydeal.ReloadableFragment
import hub.app.ui.menu.MenuPagerAdapter
import hub.app.ui.menu.MenuType
import hub.app.ui.schedule.list.ShopplusFragment
import hub.app.ui.store.list.SubParamFragment
import hub.app.ui.toast.ToastUtil
import hub.app.util.ApiUrls
import hub.app.util.AppLogger
import hub.app.util.ClassNameUtil
import hub.app.util.DateUtil
import hub.app.util.Foreground
import hub.app.util.ImageUtils
import hub.app.util.PreferencesUtil
import hub.app.util.SwipeTouchListener
import kotlinx.android.synthetic.main.activity_main.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import java.util.Date
import kotlin.system.exitProcess

/**
 * Also serves as the banner adapter's click listener, and forwards each banner click to EventBus
 * so it is handled by the ClickTargetEvent subscriber below.
 */
class MainActivity : BaseActivity(), BannerAdapter.OnBannerClickListener {

    /**
     * The companion fields are class-wide, so they keep pointing at the last MainActivity that ran
     * onCreate until another instance replaces them.
     */
    companion object {
        const val REQUEST_CONTACT_PERMISSION = 1001
        /**
         * Passed to startActivityForResult by openContactPicker and matched again in
         * onActivityResult to read the picked contact.
         */
        const val REQUEST_SELECT_CONTACT = 1002
        const val REQUEST_APPLICATION_DETAILS_SETTINGS = 1003

        /**
         * Sent as the first argument of postNewHomeView each time requestGNB fetches the menu
         * list.
         */
        const val ESPOTINFO = "EZ_GNB|Menu"

        var mContext : MainActivity? = null
        var mLNBWebView : BaseWebView? = null
        var mServerGap : Long = 0
        /**
         * requestLocalStorage sets this from the JavaScript answer, and its 3-second timeout
         * requests the GNB only while the value is still Unknown or AutoLoginRunning.
         */
        var autoLoginStatus = AutoLoginStatus.Unknown
        /**
         * Intent extra keys read in onNewIntent and applied to the pager on the following
         * onResume.
         */
        const val INTENT_MOVE_HOME_MENU = "intent_move_home_menu"
        const val INTENT_AFTER_MOVE_PARAM = "intent_after_move_param"
    }

    enum class AppBarState { EXPANDED, COLLAPSED, IDLE }

    enum class AutoLoginStatus {
        Unknown,
        NotAutoLogin,
        AutoLoginRunning,
        AutoLoginComplete
    }

    /**
     * Name of the web-side JavaScript function that receives the picked contact; getContactNumber
     * stores it before starting the permission check.
     */
    private var contactCallbackName: String? = null
    /**
     * Set through setScheduleCount; showFloatingSchedule treats zero or less as "nothing to show"
     * and hides the floating button.
     */
    private var scheduleCount = 0
    /**
     * showFloatingSchedule returns at once while this is true.
     */
    private var isAnimationStart = false
    private var isAppExiting = false
    /**
     * Makes initHome run once; reloadGNB clears it so the next GNB success rebuilds the adapters
     * and tabs.
     */
    private var gnbInitialized = false
    /**
     * Menu entries from the last successful GNB response; requestGNB sets it to null until a new
     * response arrives.
     */
    private var gnbData: ArrayList<HomeItemResponse>? = null
    private var fragmentAdapter: MenuPagerAdapter? = null
    /**
     * Set only in initHome, where it wraps fragmentAdapter for pager_home, so
     * pager_home.currentItem is reduced modulo fragmentAdapter.count wherever a menu index is
     * needed.
     */
    private lateinit var wrappedAdapter: InfinitePagerAdapter
    /**
     * Filled by onNewIntent and consumed, then cleared, in onResume.
     */
    private var pendingMenuType: MenuType? = null
    private var pendingMoveParam: String? = null
    /**
     * Holds the params of the most recent movePager call, whether or not a fragment received them.
     */
    private var pendingParams: Map<String, String>? = null
    /**
     * showFloatingSchedule ANDs this with a positive scheduleCount, so both must hold before the
     * floating schedule animates in.
     */
    private var showSchedule: Boolean = false
    /**
     * Changed only by the end actions of the drawer animations, so during the 300 ms slide it
     * still reports the previous state.
     */
    private var isVisibleNavi = false
    /**
     * When false, a left swipe on the drawer web view no longer closes the drawer; taps on the
     * container and dim layer still do.
     */
    private var canGesture = true
    private var isFirstGnbRequest = true
    /**
     * Latch for showEventPopup: once set, later calls schedule nothing until
     * setShowEventPopup(false) resets it.
     */
    private var showEventPopup = false
    /**
     * Makes sure the blank, hidden WebFragment is added only on the first onResume.
     */
    private var webFragmentAdded = false
    private val defaultPaddingPx = ImageUtils.dpToPx(5)
    /**
     * Delay in milliseconds between live polls, 10 seconds.
     */
    private val refreshInterval: Long = 10000
    /**
     * Posted on each onResume; pollLive posts it again after refreshInterval, so the loop runs
     * until onDestroy clears the handler.
     */
    private var refreshRunnable: Runnable = Runnable {
        pollLive()
    }

    private lateinit var bottomMenuIconManager: BottomMenuIconManager
    private lateinit var bottomNaviManager: BottomNaviManager
    private lateinit var liveViewModel: LiveViewModel
    private lateinit var eventPopupViewModel: EventPopupViewModel

    private lateinit var mainViewModel: MainViewModel

    /**
     * initHome registers whichever listener this field holds at that time, so
     * setOnTabSelectedListener only matters if it is called before initHome.
     */
    private var onTabSelectedListener: TabLayout.OnTabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab) {
        }

        // Hides the soft keyboard and bolds the tab title. It then moves the pager only when the
        // tab's position differs from getMenuIndex, so a tab that already matches the pager causes
        // no second move.
        override fun onTabSelected(tab: TabLayout.Tab) {
            AppLogger.d("move info onTabSelected: ${tab.position}")
            val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            inputMethodManager?.hideSoftInputFromWindow(tab_layout_home.windowToken, 0)

            // A tab without a custom view gets no font change and, because of this early return,
            // no pager move either.
            val customView = tab.customView ?: return
            customView.findViewById<TextView>(R.id.text_item_tab_title)
                ?.setTypeface(ResourcesCompat.getFont(this@MainActivity, R.font.app_font), Typeface.BOLD)

            val position = tab.position
            if (position != getMenuIndex()) {
                // isExceptAppBar is true, so reaching home through a tab leaves the app bar's
                // expanded state unchanged.
                movePager(position, where = ClassNameUtil.getClassAndMethodName(), isExceptAppBar = true)
            }
        }

        // Puts the deselected tab's title back to normal weight with the same app font.
        override fun onTabUnselected(tab: TabLayout.Tab) {
            val customView = tab.customView ?: return
            customView.findViewById<TextView>(R.id.text_item_tab_title)
                ?.setTypeface(ResourcesCompat.getFont(this@MainActivity, R.font.app_font), Typeface.NORMAL)
        }
    }
    /**
     * Time of the back press that showed the exit toast; 0 at start, so the first press always
     * shows the toast.
     */
    private var lastBackPressTime = 0L
    /**
     * Created in onCreate with the no-argument Handler, so it runs on the main looper; onDestroy
     * removes every pending callback and message on it.
     */
    private var mainHandler: Handler? = null

    /**
     * Dispatches on the request code, and codes not listed fall through to the empty else. Codes
     * are compared as raw numbers, and for 5301 and 5501 the result code picks the action.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            // Even on RESULT_OK the returned uri is only logged.
            2000 -> {
                if (resultCode == Activity.RESULT_OK) {

                    val uri = data?.data
                    AppLogger.i("uri = $uri")
                }
            }

            // Only result codes 5400, 5401 and 5402 do anything; any other result is ignored.
            5301 -> {
                when (resultCode) {
                    5400 -> {
                        AppLogger.i("currentRoutePath = ${bottomNaviManager.currentRoutePath}")
                        if (bottomNaviManager.currentRoutePath == "/customer/login/regular-member") {
                            // 일반회원 로그인 화면이면 닫기
                            closeWebFragment()
                        }
                    }

                    // Reopens the web overlay on the login URL, but only when the drawer web view
                    // exists.
                    5401 -> {
                        if (mLNBWebView != null) {
                            setWebFragment(ApiUrls.getConstWebLoginUrl())
                        }
                    }

                    // Shows the blocking loader and closes the overlay, then reloads the drawer
                    // web view one second later. The loader is not hidden in this branch.
                    5402 -> {
                        AppLogger.d("설정에서 로그 아웃 요청")
                        loadingProgress(true, true)
                        if (mLNBWebView != null) {
                            closeWebFragment()
                            mLNBWebView?.postDelayed({
                                mLNBWebView?.reload()
                            }, 1000)
                        }
                    }
                    else -> {
                    }
                }
            }
            // Reads the display name and the has-phone flag from the picked row, looks up a number
            // when one exists, and hands both to the stored JavaScript callback.
            REQUEST_SELECT_CONTACT -> {
                // 주소록
                if (resultCode == Activity.RESULT_OK) {
                    val contactUri: Uri? = data?.data
                    if (contactUri != null) {
                        val cursor = contentResolver.query(contactUri, null, null, null, null)
                        cursor?.use {
                            if (it.moveToFirst()) {
                                val name = it.getString(it.getColumnIndex(
                                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME))
                                // A flag of "0" skips the phone lookup, so contactNumber stays
                                // empty.
                                val isNoPhoneNumber =
                                    it.getString(it.getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER)) == "0"
                                var contactNumber = ""
                                if (!isNoPhoneNumber) {
                                    val contactId = it.getString(it.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID))
                                    // Queries every phone row whose CONTACT_ID matches the picked
                                    // row's _ID.
                                    val phoneCursor = contentResolver.query(
                                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", arrayOf(contactId), null
                                    )
                                    phoneCursor?.let { pCur ->
                                        if (pCur.count > 0) {
                                            var number: String? = null
                                            if (pCur.moveToFirst()) {
                                                // Stops at the first row typed TYPE_MOBILE. For
                                                // example, with a home number first and a mobile
                                                // number second, the mobile one is used.
                                                do {
                                                    val numberType = pCur.getInt(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE))
                                                    if (numberType == ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE) {
                                                        number = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                                                        break
                                                    }
                                                } while (pCur.moveToNext())
                                            }
                                            // When no mobile number was found, the first phone
                                            // row's number is used instead.
                                            if (number.isNullOrEmpty()) {
                                                if (pCur.moveToFirst()) {
                                                    contactNumber = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                                                }
                                            } else {
                                                contactNumber = number!!
                                            }
                                        }
                                        pCur.close()
                                    }
                                }

                                // 연락처 콜백과 함께 JSONObject 전달
                                val callbackName = contactCallbackName
                                // Without a stored callback name the contact is read but never
                                // delivered.
                                if (callbackName != null) {
                                    // Only hyphens are removed from the number; for example
                                    // "010-1234-5678" becomes "01012345678", while spaces or
                                    // parentheses stay.
                                    val contactInfo = JSONObject().apply {
                                        put("name", name)
                                        put("contactNumber", contactNumber.replace("-", ""))
                                    }

                                    // Uses the first visible WebFragment; if none is visible, the
                                    // result is dropped.
                                    var webFragment : WebFragment? = null
                                    for (fragment: Fragment in supportFragmentManager.fragments) {
                                        if (fragment is WebFragment && fragment.isVisible) {
                                            webFragment = fragment
                                            break
                                        }
                                    }

                                    webFragment?.mWebView?.let { webView ->
                                        WebAppInterface.callJavaScript(
                                            webView,
                                            callbackName,
                                            contactInfo.toString()
                                        )
                                    }
                                }
                                it.close()
                            }
                        }
                    }
                }
            }
            // Asks every WebFragment, visible or hidden, to reload its chat history, whatever the
            // result code.
            153 -> {
                for (fragment: Fragment in supportFragmentManager.fragments) {
                    when (fragment) {
                        is WebFragment -> {
                            fragment.loadTabChatHistory()
                        }
                    }
                }
            }
            // Only result code 5601 resets the deep link state, marks it DEEP_LINK and parses the
            // "DEEP_LINK" extra with this activity.
            5501 -> {
                if (resultCode == 5601) {
                    DeepLinkManager.getInstance().initDeepLink()
                    DeepLinkManager.getInstance().setDeepLinkType(DeepLinkManager.DeepLinkType.DEEP_LINK)
                    DeepLinkManager.getInstance()
                        .parserDeepLinkUri(data?.getStringExtra("DEEP_LINK"), this)
                }
            }
            else -> {
            }
        }
    }

    /**
     * Order matters here: mContext, the layout and the drawer web view are set up before the
     * startup branch, because both branches post work to mLNBWebView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = this

        setContentView(R.layout.activity_main)
        // The blocking loader stays up until a startup path hides it, either just before
        // requestGNB or in the reload path of requestLocalStorage.
        loadingProgress(true, true)

        AppLogger.d("app version: ${AppInfo.getAppVersion()}")

        // The drawer web view is added to main_linear, which starts off-screen and is slid in by
        // showNavi.
        mLNBWebView = WebViewFactory.getWebView(this)
        main_linear.addView(mLNBWebView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)

        mainHandler = Handler()

        AppLogger.d("PreferencesUtil.autoLoginCheck=${PreferencesUtil.getAutoLoginCheck()}")
        AppLogger.d("PreferencesUtil.logonId=${PreferencesUtil.getLogonId()}")

        // On a first login ("Y"), the app waits 2 seconds and then reads auto-login from the
        // drawer's localStorage. Otherwise it hides the loader and posts requestGNB through the
        // web view's queue.
        if (PreferencesUtil.isAppFirstLogin() == "Y") {
            // AsIs 로그인
            Handler().postDelayed({
                mLNBWebView?.let {
                    AppLogger.d("AsIs로 로그인 mLNBWebView post")
                    requestLocalStorage(it)
                }
            }, 2000)
        } else {
            mLNBWebView?.post(Runnable {
                AppLogger.d("ToBe로 로그인 mLNBWebView post")
                loadingProgress(false, true)
                requestGNB()
            })
        }

        // This must exist before any posted GNB callback reaches initHome and movePager, which use
        // it; those callbacks run later on the main thread, so creating it here is in time.
        bottomNaviManager = BottomNaviManager(this)

        eventPopupViewModel = ViewModelProvider(this).get(EventPopupViewModel::class.java)
        liveViewModel = ViewModelProvider(this).get(LiveViewModel::class.java)
        // Keeps the screen on for as long as this window is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        AppSetup.setup(this)

        //장바구니 갯수
        mainViewModel = ViewModelProvider(this).get(MainViewModel::class.java)
        // The observer is tied to this activity's lifecycle, so basket updates reach it only while
        // it is started.
        mainViewModel.basketCount.observe(this, BasketCountObserver(this))

        // Stores a fixed default value when the preference is empty.
        if (PreferencesUtil.getData().isEmpty()) {
            PreferencesUtil.setData("sample market android")
        }

        // Asks the drawer web view for the cart count 1.5 seconds after creation, through the
        // JavaScript function getCartCnt.
        mLNBWebView?.postDelayed(Runnable {
            requestBasketCount()
        }, 1500)

        // Puts the drawer one device width to the left, off-screen; showNavi slides it to 0 and
        // hideNavi back to this value.
        val deviceWidth: Float = -NsApp.getInstance().deviceWidth.toFloat()
        main_linear?.translationX = deviceWidth

        // Taps on the drawer container or the dim layer, and a left swipe on the drawer web view,
        // all close the drawer.
        main_linear?.setOnClickListener{
            hideNavi()
        }

        mLNBWebView?.setOnTouchListener(object : SwipeTouchListener(this) {
            override fun onSwipeLeft() {
                super.onSwipeLeft()
                if (canGesture) {
                    hideNavi()
                }
            }

        })

        main_dime?.setOnClickListener{
            hideNavi()
        }
        // This listener consumes taps on block_touch so nothing under it reacts while
        // loadingProgress shows it in block mode.
        block_touch?.setOnClickListener(View.OnClickListener {
            //Block Touch
        })

        bottomMenuIconManager = BottomMenuIconManager()
        bottomMenuIconManager.setup(this)
        bottomMenuIconManager.move(BottomMenuIconManager.MoveTarget.HOME_MENU, where = ClassNameUtil.getClassAndMethodName())

        // Kept in the listener's closure, so bottomNaviManager is told only when the keyboard
        // state flips, not on every layout pass.
        var isKeyboardOpen = false

        main_container.viewTreeObserver.addOnGlobalLayoutListener {
            val screenHeight: Int = resources.displayMetrics.heightPixels
            // Treats any height the container lost below the status bar as keyboard. For example,
            // with a 2400 px screen and an 80 px status bar, a 2320 px container gives 0 (closed)
            // and a 1500 px container gives 820 (open).
            val keyboardHeight: Int = screenHeight - (getStatusBarHeight() + main_container.height)

            val keyboardVisible = keyboardHeight > 0
            if (isKeyboardOpen != keyboardVisible) {
                isKeyboardOpen = keyboardVisible
                // Keyboard is opened or closed
                bottomNaviManager.isOpenKeyboard(isKeyboardOpen)
            }
        }

        MktManager.getInstance().requestFirstDeviceCert(this)

        // 마케팅 네이티브 페이지 로드
        val app2webWebViewForMkt = findViewById<View>(R.id.app2webWebView) as WebView
        // A separate web view loads the constant web URL plus "marketing/native" and is registered
        // on the application object.
        app2webWebViewForMkt.loadUrl(ApiUrls.getConstWebURL() + "marketing/native")
        NsApp.getInstance().setApp2webWebView(app2webWebViewForMkt)

        AppLogger.d("app2webWebView URL: ${app2webWebViewForMkt.url}")

        //Live Dialog close
        val enLiveFragment = this.supportFragmentManager.findFragmentByTag("Live") as? DialogFragment
        // dismissAllowingStateLoss lets the "Live" dialog close even if state has already been
        // saved.
        enLiveFragment?.dismissAllowingStateLoss()
    }

    /**
     * Runs on every return to the screen. It rebinds the header, bottom and floating click
     * listeners, applies a pending menu move, adds the blank WebFragment the first time, and then
     * handles any incoming deep link.
     */
    override fun onResume() {
        super.onResume()

        // The event popup is tried only when the marketing-push preference is on.
        if (PreferencesUtil.isMarketingPushCheck()) {
            showEventPopup()
        }
        MktManager.getInstance().checkMktFlag_P()

        // Writes cookies to storage: before Lollipop through CookieSyncManager, later through
        // CookieManager.flush.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync()
        } else {
            CookieManager.getInstance().flush()
        }

        // Starts a live poll right away; pollLive then keeps re-posting itself every
        // refreshInterval.
        mainHandler?.post(refreshRunnable)

        val scheduleFloatLayout = findViewById<RelativeLayout>(R.id.floatingScheduleLayout)
        scheduleFloatLayout?.let { layout ->
            val scheduleFloatButton = layout.findViewById<ImageButton>(R.id.floatingBtn)
            scheduleFloatButton?.setOnClickListener(FloatingButtonClickListener(this))
        }

        val scheduleFloatLayoutTitle = findViewById<RelativeLayout>(R.id.floatingScheduleLayout)
        scheduleFloatLayoutTitle?.let { layout ->
            val scheduleFloatButton = layout.findViewById<TextView>(R.id.timeTitle)
            scheduleFloatButton?.setOnClickListener(TimeTitleClickListener(this))
        }

        val headerSearchLayout = findViewById<LinearLayout>(R.id.layout_main_header_search)
        headerSearchLayout.setOnClickListener(HeaderSearchClickListener(this))

        val headerCartImageView = findViewById<CartCustomView>(R.id.image_main_header_cart)
        headerCartImageView.setOnClickListener(HeaderCartClickListener(this))

        val ctgrLayout = findViewById<ImageView>(R.id.image_navigation_category)
        ctgrLayout?.setOnClickListener(CategoryClickListener(this))

        val tvLayout = findViewById<ImageView>(R.id.image_navigation_tv)
        tvLayout.setOnClickListener(TvClickListener(this))

        val myInfoLayout = findViewById<ImageView>(R.id.image_navigation_my)
        myInfoLayout.setOnClickListener(MyClickListener(this))

        // 최근 본 상품
        val recentProdutcLayout = findViewById<RelativeLayout>(R.id.image_navigation_history)
        recentProdutcLayout.setOnClickListener(HistoryClickListener(this))
        val homeButtonLayout = findViewById<RelativeLayout>(R.id.home_top_button)
        homeButtonLayout.setOnClickListener(HomeTopClickListener(this))

        (pendingMenuType)?.let {
            // A param of "shop" turns shopplus on; "schedule" and any other value turn it off. The
            // flag is pushed into every ShopplusFragment and the adapter before the pager moves.
            pendingMoveParam?.let { param ->
                val shopplus = when (param) {
                    "schedule" -> {
                        false
                    }
                    "shop" -> {
                        true
                    }
                    else -> {
                        false
                    }
                }
                for (fragment: Fragment in supportFragmentManager.fragments) {
                    if (fragment !is ShopplusFragment) {
                        continue
                    }
                    fragment.setShopplus(shopplus)
                }
                fragmentAdapter?.setInstantShopplus(shopplus)
                // Falls back to -1 when there is no adapter or the menu type is not found, and
                // movePager ignores negative targets.
                movePager(fragmentAdapter?.getMenuIndex(it) ?: -1,
                    where = ClassNameUtil.getClassAndMethodName())
                pendingMoveParam = null
            }

            // Cleared even when no move param came with it, and in that case no move happens.
            pendingMenuType = null
        }

        // 알림 모두 제거
        NotificationHelper.getInstance().removeNotificationAll(this)

        bottomNaviManager.refreshBottomNaviY()

        // On the first resume only, a blank WebFragment replaces main_web_parent and is then
        // hidden in a second back-stack transaction. Later, setWebFragment finds this instance and
        // only shows it and loads a URL.
        if (!webFragmentAdded) {
            webFragmentAdded = true
            val webFragment = WebFragment.newInstance("about:blank")
            webFragment.view?.visibility = View.INVISIBLE

            supportFragmentManager.beginTransaction()
                .replace(R.id.main_web_parent, webFragment)
                .addToBackStack(null)
                .commit()

            supportFragmentManager.beginTransaction()
                .hide(webFragment)
                .addToBackStack(null)
                .commit()

            webFragment.view?.visibility = View.VISIBLE
        }
        // Deep links are handled after the listeners and pending moves above are in place.
        DeepLinkManager.getInstance().deepLinkReceive(this)
    }


    /**
     * Clearing gnbInitialized makes the next GNB success rebuild the pager and tabs instead of
     * returning early in initHome.
     */
    fun reloadGNB() {
        AppLogger.i("reloadGNB")

        if (!isFirstGnbRequest) {
            gnbData = null
        }
        gnbInitialized = false
        requestGNB()
    }

    /**
     * Returns the first WebFragment whose isVisible is true, or null when none is shown.
     */
    fun getVisibleWebFragment(): BaseWebFragment? {
        var webFragment : BaseWebFragment? = null
        for (fragment: Fragment in supportFragmentManager.fragments) {
            if (fragment is WebFragment && fragment.isVisible) {
                webFragment = fragment
                break
            }
        }
        return webFragment
    }

    /**
     * Reads the web host's cookies, removes all spaces and splits on ";". Each pair keeps its
     * first and last "=" pieces, so "a=1; b=2" gives {a=1, b=2}, and any text between extra "="
     * signs is dropped.
     */
    fun getWebCookieToMap(): Map<String, String> {
        val cookieMap = mutableMapOf<String, String>()
        val cookie = CookieManager.getInstance().getCookie("https://${ApiUrls.getWebHost()}")
        for (item in (cookie ?: "").replace(" ", "").split(";")) {
            cookieMap[item.split("=").first()] = item.split("=").last()
        }
        return cookieMap
    }

    /**
     * The count argument is only logged. The request goes to the drawer web view as getCartCnt and
     * does nothing when that view is null.
     */
    fun requestBasketCount(count: Int = -1) {
        val userId = PreferencesUtil.getUserId()
        AppLogger.d("requestBasketCount userId: $userId, count: $count")

        mLNBWebView?.let {
            WebAppInterface.callJavaScript(it, "getCartCnt", "")
        }
    }

    /**
     * Looks up the cart view inside the header include and sets its count directly.
     */
    fun setBasketCount(count: Int) {
        AppLogger.i("dev_user", "HomeFragment setBasketCount count = $count")

        val include = findViewById<View>(R.id.include_layout_main_header)
        val cartImageView = include.findViewById<CartCustomView>(R.id.image_main_header_cart)
        cartImageView.setCount(count)
    }

    /**
     * Builds fragmentAdapter from gnbData, wraps it in wrappedAdapter and keeps one page on each
     * side alive. It adds one tab per entry, moves to the live menu or home, and only then
     * attaches the tab listener and the header and home button handlers.
     */
    private fun initHome() {
        if (gnbInitialized) {
            return
        }
        gnbInitialized = true

        fragmentAdapter = MenuPagerAdapter(supportFragmentManager, gnbData)
        wrappedAdapter = InfinitePagerAdapter(fragmentAdapter)
        pager_home.adapter = wrappedAdapter
        pager_home.offscreenPageLimit = 1

        pager_home.addOnPageChangeListener(PageChangeListener(this))

        tab_layout_home.tabMode = TabLayout.MODE_SCROLLABLE
        tab_layout_home.removeAllTabs()
        tab_layout_home.setTabRippleColor(null)

        gnbData?.forEachIndexed { index, _ ->
            val tab = tab_layout_home.newTab()
            val view = LayoutInflater.from(this).inflate(R.layout.item_tab, null, false)
            val title = view.findViewById<TextView>(R.id.text_item_tab_title)
            val isNewImageView = view.findViewById<ImageView>(R.id.iv_red_dot)

            title.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            title.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT

            // A title marked with "| new" or "|new" loses the marker and shows the red dot. For
            // example "Deal| new" and "Deal|new" both become "Deal" with the dot visible.
            var tabTitle = fragmentAdapter?.getPageTitle(index).toString().trim()

            if (tabTitle.contains("| new")) {
                tabTitle = tabTitle.replace("| new", "")
                isNewImageView.visibility = View.VISIBLE
            } else if (tabTitle.contains("|new")) {
                tabTitle = tabTitle.replace("|new", "")
                isNewImageView.visibility = View.VISIBLE
            }

            title.text = tabTitle.trim()
            tab.customView = view

            // Tabs are added unselected, so adding them triggers no selection callbacks.
            tab_layout_home.addTab(tab, false)
        }

        val homeMenuIndex: Int = fragmentAdapter?.getMenuIndex(MenuType.GNB_HOME) ?: -1
        // 생방송 딥링크로 로그인 했을때 생방송 탭으로 이동
        var moveIndex = fragmentAdapter?.getMenuIndex(MenuType.GNB_ENLIVE) ?: -1
        // isEnliveLoginChk is consumed once: it is reset before moving, so later rebuilds open on
        // home.
        if(NsApp.getInstance().isEnliveLoginChk && moveIndex > -1) {
            NsApp.getInstance().isEnliveLoginChk = false
            movePager(moveIndex, where = ClassNameUtil.getClassAndMethodName())
        } else {
            // The home tab is selected before addOnTabSelectedListener runs, so this selection
            // does not reach onTabSelected, and the pager is moved explicitly on the next line.
            tab_layout_home.getTabAt(homeMenuIndex).let { tab_layout_home.selectTab(it) }
            moveIndex = homeMenuIndex
            movePager(moveIndex, where = ClassNameUtil.getClassAndMethodName())
        }

        tab_layout_home.addOnTabSelectedListener(onTabSelectedListener)

        image_main_header_menu.setOnClickListener(HeaderMenuClickListener(this))

        image_navigation_home.setOnClickListener(NavigationHomeClickListener(this))
    }

    /**
     * Closes the web overlay without animation and clears the bottom icon selection, then slides
     * the banner list up into main_sub_parent as a back-stack entry.
     */
    fun setHomeBannerListFragment(items: ArrayList<TitleContent>) {
        //웹뷰 닫기
        closeWebFragment(isAnimation = false)

        //인덱스 초기화
        bottomMenuIconManager.move(BottomMenuIconManager.MoveTarget.NONE, where = ClassNameUtil.getClassAndMethodName())

        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_bottom, R.anim.slide_in_bottom, R.anim.slide_out_bottom)
        fragmentTransaction.replace(R.id.main_sub_parent, HomeBannerFragment.newInstance(items))
        fragmentTransaction.addToBackStack(null)
        fragmentTransaction.commit()
    }

    /**
     * Common entry point for changing menus; a negative target returns at once. With a different
     * menu it posts a jump to the target. With the same menu it refreshes or reloads that menu and
     * passes params to its fragment. Either way it then handles the app bar, schedule and live
     * specifics and sends the analytics events.
     */
    private fun movePager(target: Int, params: Map<String, String>? = null, where: String = "", isExceptAppBar: Boolean = false) {
        AppLogger.d("movePager $target, where: $where")

        if (target < 0) {
            return
        }

        fragmentAdapter?.let { adapter ->
            val currentItem = pager_home.currentItem % adapter.count
            // The current page is reduced modulo the menu count, because the wrapped pager's
            // currentItem can exceed it.
            val homeFragmentIndex = adapter.getMenuIndex(MenuType.GNB_HOME)
            if (currentItem != target) {
                // Posted, so the pager changes after this method returns; getMenuName further down
                // still reports the menu being left.
                mainHandler?.post {
                    pager_home.setCurrentItem(target, false)
                }
                // Refreshes home only when coming from a neighbouring index; for example, with
                // home at 2, moving from 1 or 3 refreshes it, while moving from 0 does not.
                if (target == homeFragmentIndex && (currentItem + 1 == homeFragmentIndex || currentItem - 1 == homeFragmentIndex)) {
                    // 인접 탭에서 홈으로 이동 시 홈 데이터를 새로고침
                    refreshHomeFragment()
                }
            } else {
                //같은 화면을 눌렀을때 처리
                if (adapter != null && currentItem == adapter.getMenuIndex(MenuType.GNB_HOME)) {
                    // Tapping the menu already shown: home refreshes, happy deal reloads every
                    // ReloadableFragment, and the other listed menus do nothing extra.
                    refreshHomeFragment()
                } else if (adapter != null && currentItem == adapter.getMenuIndex(MenuType.GNB_SCHEDULE)) {
                } else if (adapter != null && currentItem == adapter.getMenuIndex(MenuType.GNB_HAPPYDEAL)) {

                    for (fragment: Fragment in supportFragmentManager.fragments) {
                        if (fragment !is ReloadableFragment) {
                            continue
                        }

                        bottomNaviManager.appbarScroll(true)
                        fragment.onReload()
                    }
                } else if (adapter != null && currentItem == adapter.getMenuIndex(MenuType.GNB_TV_SHOPPING)) {
                } else if (adapter != null && currentItem == adapter.getMenuIndex(MenuType.GNB_SHOPPLUS)) {
                } else if (adapter != null && currentItem == adapter.getMenuIndex(MenuType.GNB_ORGANIZED_STORE)) {
                }
                // Params reach a fragment directly only in this same-menu branch; when the menu
                // changes they are just kept in pendingParams.
                val fragment = adapter.getFragment(currentItem)
                if (params != null) {
                    if (fragment is SubParamFragment) {
                        fragment.moveSubParam(params)
                    }
                    else if(fragment is ReloadableFragment) {
                        fragment.moveSubParam(params)
                    }
                }
            }
            // Home expands the app bar without animation unless the call came from a tab
            // selection.
            if (!isExceptAppBar && target == adapter.getMenuIndex(MenuType.GNB_HOME)) {
                appbar_home.setExpanded(true, false)
            }

            // Moving to the schedule closes the web overlay and reloads every ShopplusFragment,
            // whether or not the pager was already there.
            if (target == adapter.getMenuIndex(MenuType.GNB_SCHEDULE)) {
                closeWebFragment(isAnimation = false)
                for (fragment: Fragment in supportFragmentManager.fragments) {
                    if (fragment !is ShopplusFragment) {
                        continue
                    }

                    fragment.onReload()
                }
            }

            if (target == adapter.getMenuIndex(MenuType.GNB_ENLIVE)) {
                closeWebFragment(isAnimation = false)
            }

            pendingParams = params
            // Removes the new-tab markers before the title is used for tagging; for example
            // "Deal|new" is tagged as "Deal".
            val title = adapter.getPageTitle(target).toString().replace("|new", "").replace(" | new", "")

            // 데이터 분석 태깅
            MarketingScript.sendCommonMarketingScript("매장이동", title)

            LogSender.common.parameter(getMenuName(), LogParam.Category.STORE.value, title).send()

            // The stored campaign URL is attached to this GA360 page log only when non-empty, and
            // it is cleared afterwards so later moves do not repeat it.
            var campaignUrl = NsApp.getInstance().getCampaignUrl()

            if (campaignUrl == null) {
                campaignUrl = ""
            }

            // GA 360 로깅
            val ga360Params = HashMap<String, Any>()
            ga360Params[GA360Param.title] = "GNB>$title"
            ga360Params[GA360Dimension.dimension28] = "GNB"
            ga360Params[GA360Dimension.dimension29] = "GNB>$title"
            ga360Params[GA360Dimension.dimension30] = "GNB>$title"
            ga360Params[GA360Dimension.dimension31] = "GNB>$title"

            if (campaignUrl.isNotEmpty()) ga360Params[GA360Param.campaignUrl] = campaignUrl
            AnalyticsTracker().sendGA360Logging(AnalyticsTracker.GA360Type.LOG_PAGE.value, ga360Params)

            NsApp.getInstance().setCampaignUrl("")

            // 에어브릿지 로깅
            val eventValueMap = HashMap<String, Any>()
            // Only the schedule, home, shopplus and TV shopping menus send an Airbridge event;
            // other menus send none.
            if (target == adapter.getMenuIndex(MenuType.GNB_SCHEDULE)) {    // 편성표
                eventValueMap["action"] = "편성표 조회"
                eventValueMap["label"] = "편성표 조회"
                AnalyticsTracker().sendAirbridgeLogging(AnalyticsTracker.AirbridgeEvent.PRODUCT_CHART.value, eventValueMap)
            }
            else if (target == adapter.getMenuIndex(MenuType.GNB_HOME)) {   // 홈
                eventValueMap["action"] = "홈 클릭"
                eventValueMap["label"] = "홈화면조회"
                AnalyticsTracker().sendAirbridgeLogging(AnalyticsTracker.AirbridgeEvent.HOME_VIEW.value, eventValueMap)
            } else if (target == adapter.getMenuIndex(MenuType.GNB_SHOPPLUS)) { // 쇼플
                eventValueMap["category"] = "tcshopping"
                eventValueMap["action"] = "편집매장"
                eventValueMap["label"] = "편집매장 조회"
                AnalyticsTracker().sendAirbridgeLogging(AnalyticsTracker.AirbridgeEvent.ITEM_SHOP.value, eventValueMap)
            } else if (target == adapter.getMenuIndex(MenuType.GNB_TV_SHOPPING)) {  // TV쇼핑
                eventValueMap["category"] = "tvshopping"
                eventValueMap["action"] = "편집매장"
                eventValueMap["label"] = "편집매장 조회"
                AnalyticsTracker().sendAirbridgeLogging(AnalyticsTracker.AirbridgeEvent.ITEM_SHOP.value, eventValueMap)
            }

            // 에어퀘어
            val mdUrl = adapter.getPageMdUrl(target).toString()
            // Each move also sends an Aiqua page-viewed event keyed by the target's md URL.
            val aquaEventValueMap = HashMap<String, String>()
            aquaEventValueMap["event"] = AnalyticsTracker.AiquaEvent.PAGE_VIEWED.value
            aquaEventValueMap["pageId"] = mdUrl
            AnalyticsTracker().sendAiquaLogging(AnalyticsTracker.AiquaType.USER_EVENT.value, aquaEventValueMap)
        }
    }

    /**
     * For every HomeListFragment, the app bar is scrolled first and then the list refreshes.
     */
    private fun refreshHomeFragment() {
        for (fragment: Fragment in supportFragmentManager.fragments) {
            if (fragment !is HomeListFragment) {
                continue
            }

            bottomNaviManager.appbarScroll(true)
            fragment.homeRefresh()
        }
    }

    /**
     * Races a 3-second timeout against the localStorage answer. "true" marks AutoLoginRunning and
     * leaves the timeout to request the GNB. Any other real value marks NotAutoLogin and requests
     * the GNB at once, and the timeout then skips. A null answer marks NotAutoLogin, sets first
     * login to "N" and reloads the drawer web view instead.
     */
    private fun requestLocalStorage(webView: WebView) {
        AppLogger.d("requestLocalStorageString")
        // 제한 시간 안에 자동 로그인 결과가 없으면 GNB 조회
        mainHandler?.postDelayed({
            // For example, if the answer was "false", the status is already NotAutoLogin, so this
            // timeout does not request the GNB a second time.
            AppLogger.d("requestLocalStorageString mainHandler autoLoginStatus: $autoLoginStatus")
            if (autoLoginStatus == AutoLoginStatus.Unknown || autoLoginStatus == AutoLoginStatus.AutoLoginRunning) {
                AppLogger.d("자동 로그인 or 스크립트 리턴 시간 제한 초과, requestGNB()")
                loadingProgress(false, true)
                requestGNB()
            }
        }, 3000)

        webView.post {
            // The script yields true only when isAutoLoginCheck is the string 'true' and
            // autoLoginId is present and non-empty.
            webView.evaluateJavascript(
                "var autoLoginYn = window.localStorage.isAutoLoginCheck === 'true' && window.localStorage.autoLoginId != undefined && window.localStorage.autoLoginId.length > 0;autoLoginYn;"
            ) { result ->
                AppLogger.d("LocalStorageData isAutoLogin = $result")
                // evaluateJavascript delivers the value as JSON text, so the boolean arrives as
                // "true" or "false".
                if (result == "true") {
                    AppLogger.d("LocalStorageData: 자동 로그인 O")
                    autoLoginStatus = AutoLoginStatus.AutoLoginRunning
                } else if (result != null && result != "null") {
                    AppLogger.d("LocalStorageData: 자동 로그인 X")
                    autoLoginStatus = AutoLoginStatus.NotAutoLogin
                    loadingProgress(false, true)
                    requestGNB()
                } else {
                    AppLogger.d("LocalStorageData: 자동 로그인 리턴X")
                    autoLoginStatus = AutoLoginStatus.NotAutoLogin
                    loadingProgress(false, true)
                    AppLogger.d("좌측 메뉴 새로 고침")
                    PreferencesUtil.setAppFirstLogin("N")
                    mLNBWebView?.reload()
                }
            }
        }
    }

    fun getLiveViewModel(): LiveViewModel {
        return liveViewModel
    }

    fun getMainHandler(): Handler? {
        return mainHandler
    }

    fun setMainHandler(handler: Handler?) {
        mainHandler = handler
    }

    private fun pollLive() {
        // 포그라운드일 때만 라이브 정보 요청
        if (Foreground.getInstance().appStatus == Foreground.AppStatus.FOREGROUND || Foreground.getInstance().appStatus == Foreground.AppStatus.RETURNED_TO_FOREGROUND) {
            // Each live feed is posted only when its previous request has finished, so slow
            // responses do not pile up; the talk request is posted on every tick.
            if (liveViewModel.isNSLiveFinished()){
                liveViewModel.postNSLiveContents(this)
            }
            if (liveViewModel.isShopplusFinished()){
                liveViewModel.postShopplusContents(this)
            }
            if (liveViewModel.isThingLiveFinished()){
                liveViewModel.postThingLiveContents(this)
            }
            // Requests go out only in the foreground states checked above; in the background,
            // nothing is posted, but the loop keeps going.
            liveViewModel.postNsTalk(this)
        }

        // Re-posted whatever the app state, so polling resumes on the next tick once the app is
        // back in the foreground.
        mainHandler?.postDelayed(refreshRunnable, refreshInterval)
    }
    /**
     * Looks up the platform's status_bar_height dimension and falls back to 0 when the resource is
     * not found.
     */
    private fun getStatusBarHeight(): Int {
        val resourceId: Int = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else 0
    }

    override fun onBannerClick(event: ClickTargetEvent) {
        EventBus.getDefault().post(event)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Stores the orientation in a class-wide flag on AutoScrollViewPager.
        AutoScrollViewPager.isOrientationLandscape =
            newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    /**
     * When an exit is already in progress, first-login is reset to "Y" and super runs directly.
     * Otherwise exitApp runs super.onDestroy through the lambda, right away, and never calls
     * exitProcess.
     */
    override fun onDestroy() {
        // The user is marked logged out on every destroy, and all pending handler work, including
        // the live poll loop, is dropped before either exit path.
        PreferencesUtil.setLogin(false)
        mainHandler?.removeCallbacksAndMessages(null)
        if (isAppExiting) {
            AppLogger.e(MainActivity::class.java.simpleName + " onDestroy")
            PreferencesUtil.setAppFirstLogin("Y")
            super.onDestroy()
        } else {
            exitApp(isExit = true, funcSuperDestroy = { super.onDestroy() })
        }
    }

    /**
     * Back is handled in this order: close the drawer, then let fragmentBackstack close an
     * overlay, then the two-press exit. For example, with a toast at 10000 ms, a press at 12000
     * (within 3500 ms) exits, while one at 14000 shows the toast again.
     */
    override fun onBackPressed() {
        if (isVisibleNavi) {
            hideNavi()
            return
        }

        if (fragmentBackstack()) {
            return
        }

        // 뒤로 가기 한번 누르면 종료 안내 메시지 팝업
        val time = System.currentTimeMillis()
        val limitTime = 3500L

        if (time > lastBackPressTime + limitTime) {
            lastBackPressTime = System.currentTimeMillis()
            val msg = resources.getText(R.string.app_exit).toString()
            ToastUtil.showToast(msg)
            return
        }
        if (System.currentTimeMillis() <= lastBackPressTime + limitTime) {
            exitApp()
        }
    }

    /**
     * Called before the onResume that follows, which applies these values. Missing extras give
     * null and overwrite older pending ones.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        pendingMenuType = intent?.getSerializableExtra(INTENT_MOVE_HOME_MENU) as? MenuType
        pendingMoveParam = intent?.getStringExtra(INTENT_AFTER_MOVE_PARAM)
    }

    override fun onPause() {
        super.onPause()
        window.decorView.rootView.invalidate()
    }
    /**
     * The live schedule is requested again each time the activity becomes visible.
     */
    override fun onStart() {
        super.onStart()
        liveViewModel.postThingLiveSchedule(this)
    }

    /**
     * Product events with an empty part number only show a toast. Otherwise a multi-code event
     * opens the multi-code view, and any other opens product detail with this activity's view
     * model.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ProductActionEvent?) {
        if (event != null) {
            if (event.partNumber.isNotEmpty()) {
                if (event.isMultiCd) {
                    ProductNavigator.callMultiCd(this, event.partNumber, event.startDtm, event.endDtm, event.shopplus)
                } else {
                    ProductNavigator.callProductDetail(
                        this,
                        event.partNumber,
                        event.isAdult,
                        event.isConsultation,
                        event.busChnID,
                        mainViewModel,
                        event.rcCode
                    )
                }
            } else {
                ToastUtil.showToast("상품정보가 없습니다")
            }
        }
    }

    /**
     * Opens the real-time detail view and adds to cart for the part number, or shows a toast when
     * it is empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ProductDetailEvent?) {
        if (event != null) {
            if (event.partNumber.isNotEmpty()) {
                ProductNavigator.callDetailProductViewRealAndAddCart(this, event.partNumber, mainViewModel)
            } else {
                ToastUtil.showToast("상품정보가 없습니다")
            }
        }
    }

    /**
     * Starts purchase-now for the part number, or shows a toast when it is empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PurchaseNowEvent?) {
        if (event != null) {
            if (event.partNumber.isNotEmpty()) {
                ProductNavigator.callPurchaseNow(this, event.partNumber, event.isAdult, mainViewModel)
            } else {
                ToastUtil.showToast("상품정보가 없습니다")
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ShopCodeEvent?) {
        if (event != null) {
            ImageUtils.moveHomeMenu(this, event.shopCode)
        }
    }

    /**
     * Sets the adapter's shopplus flag before moving, and a missing schedule menu gives -1, which
     * movePager ignores.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ScheduleEvent?) {
        if (event != null) {
            val scheduleIndex = fragmentAdapter?.getMenuIndex(MenuType.GNB_SCHEDULE) ?: -1
            fragmentAdapter?.setInstantShopplus(event.isShopPlus)
            movePager(scheduleIndex, where = ClassNameUtil.getClassAndMethodName())
        }
    }

    /**
     * When the GNB has no live menu, the live main URL is opened in a web view instead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EnLiveEvent?) {
        if (event != null) {
            val enLiveIndex = fragmentAdapter?.getMenuIndex(MenuType.GNB_ENLIVE) ?: -1
            if(enLiveIndex == -1) {
                ClassNameUtil.startWebView(this, ApiUrls.getConstEnLiveMainURL())
            } else {
                movePager(enLiveIndex, where = ClassNameUtil.getClassAndMethodName() )
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: HappyDealEvent?) {
        if (event != null) {
            ImageUtils.moveHomeMenu(this, MenuType.GNB_HAPPYDEAL.containUrl)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: HideNaviEvent?) {
        if (event != null) {
            hideNavi()
        }
    }

    /**
     * Events with an empty clickTarget are ignored; the others, including banner clicks sent
     * through onBannerClick, are passed to ProductNavigator.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ClickTargetEvent?) {
        if(event != null && event.clickTarget.isNotEmpty()) {
            ProductNavigator.callClickTargetLink(this, event.clickTarget, event.clickCode, event.mdUrl, mainViewModel, event.espotId, event.contentsId)
        }
    }

    fun isAppExitProcess() = isAppExiting

    fun setAppExitProcess(exit: Boolean) {
        isAppExiting = exit
    }

    /**
     * Only replaces the reference; pager_home keeps whatever adapter initHome gave it.
     */
    fun setFragmentAdapter(menuPagerAdapter: MenuPagerAdapter?) {
        fragmentAdapter = menuPagerAdapter
    }

    fun isVisibleNavi(): Boolean {
        return isVisibleNavi
    }

    fun setVisibleNavi(isVisible: Boolean) {
        isVisibleNavi = isVisible
    }

    fun getFragmentAdapter(): MenuPagerAdapter? {
        return fragmentAdapter
    }

    /**
     * Returns 0 without an adapter or with an empty one; otherwise the wrapped position modulo the
     * count. For example, currentItem 12 with 5 menus gives 2.
     */
    fun getMenuIndex(): Int {
        var menuIndex = 0
        getFragmentAdapter()?.also { adapter ->
            if (adapter.count > 0) {
                menuIndex = pager_home.currentItem % adapter.count
            }
        }
        return menuIndex
    }

    public fun getOnTabSelectedListener() : TabLayout.OnTabSelectedListener {
        return onTabSelectedListener
    }

    /**
     * initHome reads this field when it attaches the listener, so a replacement set afterwards is
     * not attached there.
     */
    public fun setOnTabSelectedListener(listener : TabLayout.OnTabSelectedListener ){
        this.onTabSelectedListener = listener
    }

    /**
     * Returns "" when there is no adapter or it is empty, otherwise the current page's title as
     * given by the adapter, markers included.
     */
    fun getMenuName(): String {
        var menuName = ""
        getFragmentAdapter()?.also { adapter ->
            if (adapter.count > 0) {
                val menuIndex = pager_home.currentItem % adapter.count
                menuName = getFragmentAdapter()?.getPageTitle(menuIndex).toString()
            }
        }
        return menuName
    }

    fun homeScrollTop() {
        for (fragment: Fragment in supportFragmentManager.fragments) {
            if (fragment !is HomeListFragment) {
                continue
            }
            fragment.onScrollToTop()
        }
    }

    /**
     * Closes the web and banner overlays, then goes to home; before the GNB has been built it
     * requests the GNB instead.
     */
    fun homeTabSelect() {
        closeWebFragment()
        closeHomeBannerFragment()
        if (gnbInitialized) {
            movePager(fragmentAdapter?.getMenuIndex(MenuType.GNB_HOME) ?: -1,
                where = ClassNameUtil.getClassAndMethodName())
        } else {
            requestGNB()
        }
    }

    /**
     * Queues the URL with the system DownloadManager to the public Downloads folder under
     * fileName, with a notification on completion; the returned download id is not kept.
     */
    fun isDownloadFile(fileName: String?, url: String?) {
        val request = DownloadManager.Request(Uri.parse(url))
        request.setTitle(fileName)
        request.allowScanningByMediaScanner()
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
        val downloadManager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        downloadManager.enqueue(request)
    }

    /**
     * The spinner is only made INVISIBLE, while the touch-blocking layer becomes GONE. The block
     * layer changes only when isBlockTouchMode is true, so a hide call without it leaves an
     * earlier block layer in place.
     */
    fun loadingProgress(isShow: Boolean, isBlockTouchMode: Boolean = false) {
        AppLogger.i("loadingProgress isShow:$isShow, isBlockTouchMode: $isBlockTouchMode")
        if (isShow) {
            if (main_progress?.visibility != View.VISIBLE) {
                main_progress?.visibility = View.VISIBLE
            }
            if (isBlockTouchMode) {
                if (block_touch.visibility != View.VISIBLE) {
                    block_touch.visibility = View.VISIBLE
                }
            }
        } else {
            if (main_progress?.visibility != View.INVISIBLE) {
                main_progress?.visibility = View.INVISIBLE
            }
            if (isBlockTouchMode) {
                if (block_touch.visibility != View.GONE) {
                    block_touch.visibility = View.GONE
                }
            }
        }
    }

    fun moveTab(containUrl: String, params: Map<String, String>): Boolean {
        if (containUrl.trim().isEmpty()) {
            AppLogger.d("이동하려는 containUrl이 빈값임.")
            return false
        }
        // Adds a leading slash when missing; for example "schedule/shopplus" becomes
        // "/schedule/shopplus".
        val url = if (!containUrl.startsWith("/")) "/$containUrl" else containUrl

        // Picks the first menu md URL that contains the given path, or -1 when there is no adapter
        // or no match.
        var index = fragmentAdapter?.menuMdUrl?.indexOfFirst { it.contains(url) } ?: -1
        // When nothing contains the path but the path contains the schedule URL, the menu whose md
        // URL equals the schedule URL is used.
        if (index == -1 && url.contains(MenuType.GNB_SCHEDULE.containUrl)) {
            fragmentAdapter?.menuMdUrl?.let {
                index = it.indexOf(MenuType.GNB_SCHEDULE.containUrl)
            }
        }

        if (index != -1) {
            // For the schedule menu, the shopplus flag is set from whether the path contains
            // "schedule/shopplus".
            if (index == fragmentAdapter?.getMenuIndex(MenuType.GNB_SCHEDULE)) {
                fragmentAdapter?.setInstantShopplus(url.contains("schedule/shopplus"))
            }
            movePager(index, params, ClassNameUtil.getClassAndMethodName())
            return true
        }
        AppLogger.d("이동하려는 containUrl: $containUrl 인덱스를 찾을수 없음")
        return false
    }

    /**
     * Visibility is written only when it would change; hidden means GONE.
     */
    fun showTopButton(isVisible: Boolean){
        var visibility = false
        findViewById<RelativeLayout>(R.id.home_top_button).let { visibility = it.visibility == View.VISIBLE }
        if (visibility != isVisible) {
            findViewById<RelativeLayout>(R.id.home_top_button).visibility = if (isVisible) View.VISIBLE else View.GONE
        }
    }

    fun animationDim(isVisible: Boolean, animate: Boolean = true) {
        // Returns without doing anything when the dim view is not in the layout.
        findViewById<View>(R.id.main_dime) ?: return
        if (animate) {
            findViewById<View>(R.id.main_dime)?.let { v ->
                val animator = if (isVisible) {
                    // Showing resets alpha to 0, makes the view visible and fades to 1 over 300
                    // ms. Hiding fades to 0.1 over 400 ms and sets GONE at the end.
                    v.alpha = 0.0f
                    findViewById<View>(R.id.main_dime).visibility = if (isVisible) View.VISIBLE else View.GONE
                    findViewById<View>(R.id.main_dime).animate()?.alpha(1.0f)?.setDuration(300)
                } else {
                    v.animate()?.alpha(0.1f)?.setDuration(400)?.withEndAction {
                        findViewById<View>(R.id.main_dime).visibility = if (isVisible) View.VISIBLE else View.GONE
                    }
                }
                animator?.start()
            }
        } else {
            // The non-animated path only toggles visibility and leaves alpha as it was.
            findViewById<View>(R.id.main_dime)?.let { v -> v.isVisible = isVisible }
        }
    }

    fun getBottomMenuIconManager(): BottomMenuIconManager {
        return bottomMenuIconManager
    }

    fun setBottomMenuIconManager(manager: BottomMenuIconManager) {
        bottomMenuIconManager = manager
    }

    fun getBottomNaviManager(): BottomNaviManager {
        return bottomNaviManager
    }

    fun setBottomNaviManager(manager: BottomNaviManager) {
        bottomNaviManager = manager
    }

    fun setLiveViewModel(liveViewModel: LiveViewModel) {
        this.liveViewModel = liveViewModel
    }

    /**
     * Slides the drawer back to minus the device width over 300 ms and fades out the dim layer. At
     * the end it clears the flag and tells the drawer page setSnbVisible "N". It does nothing
     * while isVisibleNavi is false.
     */
    fun hideNavi() {
        if (isVisibleNavi) {
            val targetX = -NsApp.getInstance().deviceWidth.toFloat()
            main_linear?.animate()?.translationX(targetX)
                ?.setDuration(300)?.setInterpolator(AccelerateInterpolator())
                ?.withStartAction {
                    animationDim(false)
                }?.withEndAction {
                    setVisibleNavi(false)
                    mLNBWebView?.let {
                        WebAppInterface.callJavaScript(
                            it,
                            "setSnbVisible",
                            "N"
                        )
                    }
                }?.start()
        }
    }

    /**
     * Slides the drawer to 0 with the dim layer fading in, and sets the flag only when the slide
     * ends; it does nothing while the drawer already counts as visible.
     */
    fun showNavi() {
        if (!isVisibleNavi) {
            val targetX = 0f
            main_linear?.animate()?.translationX(targetX)
                ?.setDuration(300)?.setInterpolator(AccelerateInterpolator())
                ?.withStartAction {
                    animationDim(true)
                }?.withEndAction {
                    setVisibleNavi(true)
                }?.start()
        }
    }

    fun setCanGesture(canGesture: Boolean) {
        this.canGesture = canGesture
    }
    fun getCanGesture():Boolean {
        return canGesture
    }

    fun requestGNB() {
        AppLogger.i("requestGNB")

        // gnbData is cleared before the request, so it stays null until the response arrives.
        isFirstGnbRequest = false
        gnbData = null

        // A success with a msg body stores easyGnb and calls initHome, which returns early unless
        // gnbInitialized was cleared. Errors are only logged, and the loader is not changed here.
        mainViewModel.postNewHomeView(ESPOTINFO, PreferencesUtil.getUserId())
            .observe(this, Observer {
                when(it.status) {
                    Resource.Status.SUCCESS -> {
                        it.data?.let { data ->
                            data.msg?.let { home ->
                                gnbData = home.easyGnb
                                initHome()
                            }
                        }
                    }
                    Resource.Status.ERROR -> {
                        AppLogger.e("ERROR ${it.message}")
                    }
                    else -> {}
                }
            })
    }

    /**
     * Expects a JSON array of recently viewed products. An empty string or "null" clears the
     * history image and marks the icon NONE_ITEM; otherwise the first entry with a part number
     * supplies the image.
     */
    fun setRecentViewedProdut(jsonObject: String) {
        if (jsonObject.isEmpty() || jsonObject == "null") {
            findViewById<ImageView>(R.id.history_image).setImageBitmap(null)
            bottomMenuIconManager.setRecentlyProductStatus(BottomMenuIconManager.RecentStatus.NONE_ITEM)
            return
        }
        val listType = object : TypeToken<ArrayList<RecentViewedProductsResponse>>() {}.type
        val list = Gson().fromJson<ArrayList<RecentViewedProductsResponse>>(jsonObject, listType) as ArrayList<RecentViewedProductsResponse>

        // Walks backwards so removing an entry does not shift the ones still to be checked; for
        // example [A without part number, B, C] becomes [B, C] and B's image is shown.
        for (i in (list.size - 1) downTo 0) {

            if (list[i].partNumber.isNullOrEmpty()) {
                list.removeAt(i)
            }
        }

        if (list.isEmpty()) {
            findViewById<ImageView>(R.id.history_image).setImageBitmap(null)
            bottomMenuIconManager.setRecentlyProductStatus(BottomMenuIconManager.RecentStatus.NONE_ITEM)
        } else {
            bottomMenuIconManager.setRecentlyProductStatus(BottomMenuIconManager.RecentStatus.EXISTS_ITEM)

        }

        if (list.isEmpty()) {
            return
        }

        val productItem = list[0]

        productItem?.let { productItem ->
            val historyImage = findViewById<ImageView>(R.id.history_image)
            // Posted to the image view, then loaded with Glide.
            historyImage.post {
                Glide.with(this).load(productItem.imageUrl).into(historyImage)
            }
        }
    }

    fun setShowEventPopup(show: Boolean) {
        showEventPopup = show
    }

    fun getShowEventPopup(): Boolean {
        return showEventPopup
    }

    fun showEventPopup() {
        // Only the first call after a reset schedules anything; later calls return until
        // setShowEventPopup(false).
        if (showEventPopup) {
            return
        }
        showEventPopup = true

        mainHandler?.postDelayed({
            // Half a second later, the popup list is skipped when DateUtil.diffDay of now and the
            // stored last popup time is zero or less.
            if (DateUtil.diffDay(Date(), Date().apply { time = PreferencesUtil.getLastEventPopupTime() }) <= 0) {
                return@postDelayed
            }

            eventPopupViewModel.requestEventPopupList().observe(this, ShowAlertRunnableObserver(this))
        }, 500)
    }

    /**
     * True as soon as any WebFragment is visible.
     */
    fun isShowWebView(): Boolean {
        var isShowed = false
        for (fragment: Fragment in supportFragmentManager.fragments) {
            if (fragment !is WebFragment) {
                continue
            }
            if (fragment.isVisible) {
                isShowed = true
                break
            }
        }
        return isShowed
    }

    /**
     * Blanks any visible overlay without hiding it, hides the floating schedule and clears the
     * bottom icon selection. It then reuses the first WebFragment if one exists, or adds a new one
     * on the back stack.
     */
    fun setWebFragment(url: String) {
        // 열려있는 웹뷰 닫기
        closeWebFragment(isAnimation = false, isMenuIconMove = false)

        // 방송 플로팅 숨김
        showFloatingSchedule(false)

        //인덱스 초기화
        bottomMenuIconManager.move(BottomMenuIconManager.MoveTarget.NONE, where = ClassNameUtil.getClassAndMethodName())

        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.setCustomAnimations(
            R.anim.xml_anim_slide_in_right,
            R.anim.xml_anim_slide_out_right,
            R.anim.xml_anim_slide_in_right,
            R.anim.xml_anim_slide_out_right
        )

        for (fragment: Fragment in supportFragmentManager.fragments) {
            if (fragment !is WebFragment) {
                continue
            }

            // The earlier close posted an about:blank load to this web view, and the 200 ms delay
            // makes the new URL load after it.
            fragment.mWebView.postDelayed({ fragment.mWebView.loadUrl(url) }, 200)
            // Only the first WebFragment found is shown and given the URL, and the method returns
            // without adding to the back stack.
            fragmentTransaction.show(fragment).commitAllowingStateLoss()
            return
        }

        fragmentTransaction.replace(R.id.main_web_parent, WebFragment.newInstance(url))
        fragmentTransaction.addToBackStack(null)
        fragmentTransaction.commit()

    }

    fun closeWebFragment(isAnimation: Boolean = true, isMenuIconMove: Boolean = true, webView: WebView? = null, isShowNavi: Boolean = true) {
        // Does nothing while the activity is finishing or while DeepLinkManager reports its
        // deepLinkType flag as true.
        if (isFinishing) {
            return
        }
        if(DeepLinkManager.getInstance().deepLinkType) {
            return
        }
        // Only the first visible WebFragment is handled, and with none visible nothing else in
        // this method runs.
        for (fragment: Fragment in supportFragmentManager.fragments) {
            if (fragment !is WebFragment) {
                continue
            }
            if (fragment.isVisible) {
                val fragmentTransaction = supportFragmentManager.beginTransaction()
                if (isAnimation) {
                    fragmentTransaction.setCustomAnimations(
                        R.anim.xml_anim_slide_in_right,
                        R.anim.xml_anim_slide_out_right,
                        R.anim.xml_anim_slide_in_right,
                        R.anim.xml_anim_slide_out_right
                    )
                }

                // 전달된 웹뷰가 아닐 때만 닫기
                if (fragment.mWebView == webView) {
                    // Passing the fragment's own web view keeps its page loaded and the fragment
                    // shown, while the bottom navigation, cart and history refresh below still
                    // run.
                    AppLogger.d("웹뷰를 닫지 않고 작업한다..")
                } else {
                    fragment.mWebView.post { fragment.mWebView.loadUrl("about:blank") }
                    // With isMenuIconMove false the page is blanked but the fragment stays shown,
                    // which setWebFragment relies on to reuse it.
                    if (isMenuIconMove) {
                        fragmentTransaction.hide(fragment).commitAllowingStateLoss()
                        fragment.beforeMenuIconMove()
                    }
                }
                // The steps from here on run whether or not the fragment was hidden: bottom
                // navigation, cart count, recent products, then the marketing check and floating
                // schedule one second later.
                bottomNaviManager.refreshBottomNaviY()
                bottomNaviManager.isShowBottomNavi(isShowNavi)

                mainHandler?.post{
                    requestBasketCount()
                }

                mLNBWebView?.let {
                    WebAppInterface.callJavaScript(
                        it,
                        "getRecentViewedProducts",
                        "false"
                    )
                }

                mainHandler?.postDelayed({
                    MktManager.getInstance().checkMktFlag_P()

                    // 방송 플로팅 표시
                    showFloatingSchedule(true)
                }, 1000)
                break
            }
        }
    }

    private fun animateFloatingSchedule(show: Boolean) {
        val floatScheduleLayout = findViewById<RelativeLayout>(R.id.floatingScheduleLayout)
        // 현재 표시 상태와 애니메이션을 표시할 상태가 같으면 동작하지 않음.
        if (show == (floatScheduleLayout.visibility == View.VISIBLE)) {
            // Returns when the layout is already in the wanted state, so repeated calls do not
            // replay the animation.
            return
        }

        val scheduleFloatButton = findViewById<RelativeLayout>(R.id.floatingScheduleLayout)?.findViewById<ImageButton>(R.id.floatingBtn)
        // Each run makes the button visible and hides the time layout before sliding.
        scheduleFloatButton?.isVisible = true
        findViewById<RelativeLayout>(R.id.floatingScheduleLayout)?.findViewById<ConstraintLayout>(R.id.timeLayout)?.isInvisible = true

        val scheduleFloatButton2 = findViewById<ImageButton>(R.id.floatingBtn)
        scheduleFloatButton2?.let { button ->
            val animation = if (show) {
                // Showing starts 400 px to the left and slides to 0 in 200 ms, making the layout
                // visible at the start. Hiding reverses this and sets the layout GONE at the end.
                // The button is disabled while moving.
                button.translationX = -400f
                button.animate()
                    .translationX(0f).setDuration(200)
                    .withStartAction {
                        floatScheduleLayout?.visibility = View.VISIBLE
                        button.isEnabled = false
                    }
                    .withEndAction {
                        button.isEnabled = true
                    }
            }
            else {
                button.translationX = 0f
                button.animate()
                    .translationX(-400f).setDuration(200)
                    .withStartAction {
                        button.isEnabled = false
                    }
                    .withEndAction {
                        floatScheduleLayout?.visibility = View.GONE
                        button.isEnabled = true
                    }
            }
            animation.start()
        }
    }

    /**
     * Live Schedule floating view 가시성 처리
     */
    fun showFloatingSchedule(show: Boolean) {
        // Counts as shown only when asked to show and scheduleCount is positive. A visible web
        // overlay then forces the button out; otherwise showSchedule must also be true. For
        // example, show true, count 3, no overlay and showSchedule false gives a hide.
        val isShow = show && scheduleCount > 0
        if (isAnimationStart) {
            return
        }
        if (isShowWebView() && isShow) {
            animateFloatingSchedule(false)
        }
        else {
            animateFloatingSchedule(isShow and showSchedule)
        }
    }

    fun setScheduleCount(count: Int) {
        scheduleCount = count
    }

    /**
     * Removes every banner fragment with the slide-down animation and shows the bottom navigation
     * 300 ms later.
     */
    fun closeHomeBannerFragment() {
        for (fragment: Fragment in supportFragmentManager.fragments) {
            if (fragment !is HomeBannerFragment) {
                continue
            }

            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_bottom, R.anim.slide_in_bottom, R.anim.slide_out_bottom)
            fragmentTransaction.remove(fragment).commit()

            mainHandler?.postDelayed(Runnable { bottomNaviManager.isShowBottomNavi(true) },
                300
            )
        }
    }

    /**
     * Also hides the dim layer at once, without the fade used by animationDim.
     */
    fun closeLiveDialog() {
        //Live Dialog close
        val enLiveFragment = this.supportFragmentManager.findFragmentByTag("Live") as? DialogFragment
        enLiveFragment?.dismissAllowingStateLoss()

        findViewById<View>(R.id.main_dime)?.let { v -> v.isVisible = false }
    }

    private fun openContactPicker() {
        val pickContactIntent = Intent(Intent.ACTION_PICK)
        pickContactIntent.type = ContactsContract.Contacts.CONTENT_TYPE
        // When no app can handle ACTION_PICK, nothing is launched and the web callback is never
        // called.
        if (pickContactIntent.resolveActivity(packageManager) != null) {
            startActivityForResult(pickContactIntent, REQUEST_SELECT_CONTACT)
        }
    }

    /**
     * 연락처 가져오기
     *
     * 주소록 정보를 가져와 웹 콜백으로 전달함.
     */
    fun getContactNumber(callback: String?) {
        // Stored first so the contact result can reach the web page however the permission flow
        // ends.
        contactCallbackName = callback

        // With permission, the picker opens. After a past denial the settings dialog is shown
        // without a new request. Otherwise permission is requested, and a refusal leads to the
        // same dialog.
        if (PermissionManager.isReadContactPermission(this)) {
            openContactPicker()
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.READ_CONTACTS)) {
                // 권한이 거부되었습니다. 다시 요청할 수 있도록 사용자에게 설명합니다.
                contactPermissionDialog()
            } else {
                // 권한 요청
                PermissionManager.checkReadContactPermission(this) { granted ->
                    if (granted) {
                        openContactPicker()
                    } else {
                        // 설정에서 권한을 허용하도록 안내
                        contactPermissionDialog()
                    }
                }
            }
        }
    }

    /**
     * A one-button message that cannot be cancelled, whose OK does nothing.
     */
    private fun contactPermissionDialog() {
        DialogUtil.showMessageDialogOneButton(
            c = this,
            title = "",
            content = "주소록 기능을 사용하시려면 [설정 > 애플리케이션 관리자]에서 샘플마켓앱의 권한을 허용해 주세요.",
            listenerOK = {},
            cancelable = false,
            where = ClassNameUtil.getClassAndMethodName()
        )
    }

    /**
     * Returns the API server host's cookie string, or "" when it is missing or empty.
     */
    fun getCookies() : String {
        val cookie = CookieManager.getInstance().getCookie("https://${ApiUrls.getApiServerHost()}") ?: ""
        if(cookie.isNotEmpty()){
            AppLogger.v("cookie length = ${cookie.length}")
            return cookie
        }

        AppLogger.e("쿠키를 가져오는데 실패 했습니다.")
        return ""
    }

    /**
     * Returns null when the floating layout, its time layout or the list is not found.
     */
    fun getFloatingRecyclerView(): RecyclerView? {
        val recyclerView = findViewById<RelativeLayout>(R.id.floatingScheduleLayout)
            ?.findViewById<ConstraintLayout>(R.id.timeLayout)
            ?.findViewById<RecyclerView>(R.id.floatingTimelineRecyclerView)

        return recyclerView
    }

    /**
     * 앱 종료
     */
    fun exitApp(isExit: Boolean = false, funcSuperDestroy: () -> Unit = {}) {
        // Set first so the onDestroy triggered by finish takes the direct path. A logged-out user
        // or an auto-login user exits immediately, and any other user exits one post later on the
        // side web view, except from onDestroy, where super runs at once.
        isAppExiting = true
        // Auto-login is read from the stored user info; a missing user info counts as not
        // auto-login.
        AppLogger.d("PreferencesUtil.userInfo?.isAutoLoginCheck: ${PreferencesUtil.getUserInfo()?.isAutoLoginCheck}")

        // 로그인 상태가 아니거나 자동 로그인이면 바로 종료
        if(TextUtils.isEmpty(PreferencesUtil.getUserId()) || (PreferencesUtil.getUserInfo()?.isAutoLoginCheck ==  true ))
        {
            if(isExit) {
                funcSuperDestroy()
            }
            else {
                // exitProcess ends the process, so nothing after this runs.
                finish()
                finishAffinity()
                exitProcess(0)
            }
        } else if (isExit) {
            funcSuperDestroy()
        } else {
            mLNBWebView?.post {
                finish()
                finishAffinity()
                exitProcess(0)
            }
        }
    }

    /**
     * Returns true when back was used to close an overlay or was passed into the web page, and
     * false so that onBackPressed moves on to the exit steps. Hidden WebFragments are not counted.
     */
    fun fragmentBackstack(): Boolean {
        var webFragment: WebFragment? = null
        var homeBannerFragment: HomeBannerFragment? = null

        // When several exist, the last WebFragment and the last HomeBannerFragment in the list are
        // kept.
        for (fragment: Fragment in supportFragmentManager.fragments) {
            if (fragment is WebFragment) {
                webFragment = fragment
                continue
            } else if (fragment is HomeBannerFragment) {
                homeBannerFragment = fragment
            }
        }
        if (webFragment?.isVisible == true) {
            // A false answer means the web page handled back itself, and true is still returned,
            // so the activity does nothing more.
            if (webFragment.onBackpressed()) {
                if (homeBannerFragment != null) {
                    // When the banner list is last in the fragment list, the overlay closes
                    // without showing the bottom navigation, since the banner still covers it.
                    val index = supportFragmentManager.fragments.indexOf(homeBannerFragment)
                    // 배너가 제일 위에 있으면 하단 네비 없이 닫기
                    if (index == supportFragmentManager.fragments.size - 1) {
                        closeWebFragment(isAnimation = true, isMenuIconMove = true, webView = null, isShowNavi = false)
                    } else {
                        closeWebFragment()
                    }
                }
                else {
                    closeWebFragment()
                }
                // 웹 프래그먼트가 닫힌 뒤 아이콘 이동
                mainHandler?.postDelayed({
                    // Runs 250 ms after the close so the bottom icon follows the pager's current
                    // menu; with no adapter nothing moves.
                    if (fragmentAdapter != null) {
                        bottomMenuIconManager.nativeAutoMove(
                            fragmentContainer = pager_home,
                            adapter = fragmentAdapter!!,
                            where = ClassNameUtil.getClassAndMethodName()
                        )
                    }
                }, 250)
            }
        }
        else if (homeBannerFragment != null && homeBannerFragment.isVisible) {
            // The bottom icon is synced on the next main-thread message, once the banner removal
            // has been committed.
            closeHomeBannerFragment()
            mainHandler?.post(Runnable {
                if (fragmentAdapter != null) {
                    bottomMenuIconManager.nativeAutoMove(
                        fragmentContainer = pager_home,
                        adapter = fragmentAdapter!!,
                        where = ClassNameUtil.getClassAndMethodName()
                    )
                }
            })
        } else {
            return false
        }
        return true
    }
}
