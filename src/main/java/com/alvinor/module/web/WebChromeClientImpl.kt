/*
 * Handles a WebView's chrome events in two areas. For window.open requests, it creates a second
 * WebView and hosts it in a Dialog. For HTML video fullscreen requests, it puts the video view
 * into a black overlay on the activity's decor view. onCreateWindow resets isFirstCall and builds
 * the popup WebView, then hands it back through the WebViewTransport message. The popup's own
 * WebViewClient then decides, per URL, whether to show the dialog, pass the URL to another app, or
 * open a PDF. The popup WebView, dialog, title text and title layout are shared fields that
 * closeWindowOpen clears together. onShowCustomView and onHideCustomView form a pair: a non-null
 * customView marks fullscreen as active.
 */
package com.alvinor.module.web

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import android.os.Message
import android.util.Log
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import android.webkit.URLUtil
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.alvinor.R
import com.alvinor.consts.Constants
import com.alvinor.databinding.PopUpTitleBinding
import com.alvinor.interact.app.InterfaceMgr
import com.alvinor.util.LogUtil
import com.alvinor.util.ResUtil
import com.alvinor.util.extension.removeUrlParam
import com.alvinor.view.main.MainActivity
import java.net.URISyntaxException

/**
 * 웹 크롬 클라이언트 구현 클래스
 * */
@Suppress("TooManyFunctions")
open class WebChromeClientImpl(private val parentActivity: MainActivity) : WebChromeClient() {
    companion object {
        /**
         * This is shared by every instance. When it is non-empty, it is passed along with the
         * popup's URL to InterfaceMgr.callbackScriptevent when the popup closes itself. It is then
         * emptied, so each value fires at most once.
         */
        var windowOpenCallback: String = ""
    }

    private var customView: View? = null
    private var customViewCallback: CustomViewCallback? = null
    private var fullScreenContainer: FrameLayout? = null
    private val fullScreenLayoutParam =
        FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    /**
     * This holds the activity orientation saved by onShowCustomView, which onHideCustomView
     * restores.
     */
    private var originalOrientation = 0

    private var winOpenWebView: WebView? = null
    private var winOpenDialog: Dialog? = null
    private var winOpenDialogTitleText: String = ""
    private var winOpenDialogTitleLayout: ConstraintLayout? = null
    /**
     * This stays true until the popup's first shouldOverrideUrlLoading call. Only that first URL
     * is checked for a PDF extension, and onCreateWindow re-arms it for each new popup.
     */
    private var isFirstCall: Boolean = true

    /**
     * window.open 요청이 왔을 때 새 웹뷰의 생성해서 Dialog 창을 열어주고 Dialog 닫기 이벤트 처리.
     *
     * @param view 바탕이 되는 웹뷰
     * @param isDialog Dialog 창 여부
     * @param isUserGesture 액션 트리거 여부 - 구현 검토 필요.
     * @param resultMsg window.open 메시지 처리를 위한 대화상자 웹뷰.
     * */
    override fun onCreateWindow(view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean {
        if (view != null) {
            isFirstCall = true
            openNewWindow(view.context, resultMsg)
        }
        // Returning true tells WebView that a new window is being created. The WebView itself is
        // delivered later through resultMsg in openNewWindow.
        return true
    }

    /**
     * 윈도우 오픈창 닫힘 알림 이벤트
     * @param window 윈도우 오픈창에 사용된 웹뷰
     * */
    override fun onCloseWindow(window: WebView?) {
        // This hides and destroys the WebView passed in by the engine.
        closeOpenWebView(window)

        super.onCloseWindow(window)
    }

    private fun openNewWindow(context: Context, resultMsg: Message?) {
        // A fresh WebView is made for each window.open request. It is not attached to any view
        // until openWinOpenDialog puts it in the dialog.
        winOpenWebView = WebView(context)

        winOpenWebView?.let { webview ->
            webview.setBackgroundColor(ResUtil.color(R.color.color_trans)) // 백그라운드 투명명 설정
            webview.settings.apply {
                javaScriptEnabled = true
                javaScriptCanOpenWindowsAutomatically = true // 자바스크립트 새창 띄우기

                useWideViewPort = true // 웹뷰가 html meta 속성을 따라감
                domStorageEnabled = true // 로컬스토리지
                userAgentString = userAgentString + Constants.getAgent(true).replace("wv", "") // 저장된 기존 UA에 nsm agent 정보 추가
                databaseEnabled = true // 데이터베이스 db 활성화
                textZoom = 100 // 텍스트 확대 100%고정 (강제로 글씨크기 조절 방지)
                loadWithOverviewMode = true
                setSupportMultipleWindows(true) // 멀티 윈도우 설정
            }

            // 브릿지 설정
            val jsBridge = WebInterfacePop()
            // Scripts in the popup page can call WebInterfacePop methods under the name "NSHub".
            webview.addJavascriptInterface(jsBridge, "NSHub")

            webview.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)

                    // 제목 숨김 처리 해제.
                    winOpenDialogTitleLayout?.visibility = View.VISIBLE
                }

                override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                    request?.url?.let { url ->
                        val winOpenUrl = url.toString()
                        if (LogUtil.DEBUG) {
                            Log.d("NSMall", LogUtil.header + "popup url : $winOpenUrl")
                        }

                        if (isFirstCall) {
                            isFirstCall = false

                            // window.open 으로 pdf를 오픈한 경우, Google Drive로 설정.
                            val removedUrl = winOpenUrl.substringAfterLast('.', "").removeUrlParam()
                            if (removedUrl.equals("pdf", ignoreCase = true)) {
                                val pdfUrl = winOpenUrl.removeUrlParam()
                                if (LogUtil.DEBUG) {
                                    Log.d("NSMall", LogUtil.header + "pdfUrl url : $pdfUrl")
                                }

                                try {
                                    // The first attempt is an external PDF viewer. On success the
                                    // popup is closed, and true stops the popup from loading the
                                    // URL itself.
                                    val intent = Intent(Intent.ACTION_VIEW)
                                    intent.setDataAndType(Uri.parse(pdfUrl), "application/pdf")
                                    context.startActivity(intent)
                                    closeWindowOpen()
                                    return true
                                } catch (e: ActivityNotFoundException) {
                                    // Dialog를 pdf뷰를 먼저 보여지도록 설정.
                                    getUrlWithoutTitle(winOpenUrl)
                                    // If no app can view PDFs, the file is shown inside the dialog
                                    // through the Google Docs viewer. The load is posted so it
                                    // runs on the view's message queue after this callback
                                    // returns.
                                    val pdfWebUrl = "https://docs.google.com/gview?embedded=true&url=$pdfUrl"
                                    openWinOpenDialog(context, pdfWebUrl)
                                    winOpenWebView?.post {  winOpenWebView?.loadUrl(pdfWebUrl) }
                                }

                                return false
                            }
                        }

                        // URL의 nsmTitle 파라미터로 팝업 제목 설정.
                        getUrlWithoutTitle(winOpenUrl)

                        // This branch handles URLs that are neither http(s) nor javascript:, such
                        // as tel: or intent:. They are given to other apps. If an app takes the
                        // URL, the popup closes; otherwise the dialog opens on it. Returning
                        // handled keeps the popup from loading a URL another app already took.
                        if (!URLUtil.isNetworkUrl(winOpenUrl) && !URLUtil.isJavaScriptUrl(winOpenUrl)) {
                            val parsedUri = try {
                                Uri.parse(winOpenUrl)
                            } catch (e: Exception) {
                                // If the URL cannot be parsed, it is left for the popup to load
                                // normally.
                                return false
                            }
                            val handled = when (parsedUri.scheme) {
                                "intent" -> startSchemeIntent(winOpenUrl)
                                else -> {
                                    try {
                                        // For example, "tel:123" has the scheme "tel" and is sent
                                        // as a generic ACTION_VIEW intent.
                                        parentActivity.startActivity(Intent(Intent.ACTION_VIEW, parsedUri))
                                        true
                                    } catch (e: Exception) {
                                        false
                                    }
                                }
                            }
                            if (handled) closeWindowOpen() else openWinOpenDialog(context, winOpenUrl)
                            return handled
                        }

                        // 윈도우 오픈 팝업창 보이기
                        openWinOpenDialog(context, winOpenUrl)
                    }

                    // Network and javascript: URLs, and requests with no URL, are loaded by the
                    // popup itself.
                    return false
                }

                @Suppress("TooGenericExceptionCaught")
                private fun startSchemeIntent(url: String): Boolean {
                    val intent = try {
                        // URI_INTENT_SCHEME reads the whole intent, including action, package and
                        // extras, from an "intent:" URL.
                        Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    } catch (e: URISyntaxException) {
                        return false
                    }
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                    // BROWSABLE is added and the explicit component and selector are cleared. This
                    // means only activities matching by action, data and category can be launched.
                    intent.component = null
                    intent.selector = null
                    return try {
                        parentActivity.startActivity(intent)
                        true
                    } catch (e: ActivityNotFoundException) {
                        // If no activity matches but the intent names a package, that package's
                        // store page is opened instead. That counts as handled.
                        val packageName = intent.`package`
                        if (!packageName.isNullOrBlank()) {
                            parentActivity.startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=$packageName")
                                )
                            )
                            true
                        } else return false
                    }
                }
            }

            webview.webChromeClient = object : WebChromeClient() {
                // This runs when the popup page itself calls window.close. It fires the pending
                // script callback before closing the popup.
                override fun onCloseWindow(webview: WebView?) {
                    // 윈도우오픈창 닫혔을 때
                    webview?.let {
                        if (windowOpenCallback.isNotEmpty()) {
                            InterfaceMgr.callbackScriptevent(windowOpenCallback, it.url ?: "")
                            windowOpenCallback = ""
                        }
                    }

                    closeWindowOpen()
                }
            }
        }

        resultMsg?.let {
            // The engine sends a WebViewTransport in resultMsg.obj. Setting its webView and
            // sending the message tells WebView to load the window.open target in the popup.
            val transport = it.obj as WebView.WebViewTransport
            winOpenWebView?.let { webview ->
                transport.webView = webview
                it.sendToTarget()
            }
        }
    }

    private fun openWinOpenDialog(context: Context, winOpenUrl: String) {
        // Only one dialog exists at a time. Later URLs in the same popup reuse the dialog that is
        // already open.
        if (winOpenDialog != null) {
            return
        }

        val dialog = Dialog(context, R.style.WindowOpenDialog)
        // If "nsmKeyboard=y" appears anywhere in the URL (case ignored), the dialog window is made
        // focusable for input and the soft keyboard is kept visible.
        if (winOpenUrl.contains("nsmKeyboard=y", true)) {
            dialog.window?.let { window ->
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
            }
        }

        // The title text comes from an earlier getUrlWithoutTitle call. When it is present, the
        // WebView is wrapped in a layout with a title and a close button.
        if (winOpenDialogTitleText.isNotEmpty()) {
            val viewBinding = PopUpTitleBinding.inflate(dialog.layoutInflater, null, false)

            // If the popup WebView has already been cleared, an empty dialog is shown and stored,
            // so closeWindowOpen can still dismiss it.
            if (winOpenWebView == null) {
                winOpenDialog = dialog
                dialog.show()
                return
            }

            viewBinding.lyPopUpTitleRoot.addView(winOpenWebView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            viewBinding.tvPopUpTitle.text = winOpenDialogTitleText
            winOpenDialogTitleLayout = viewBinding.lyPopUptitle

            // X버튼 팝업창 닫기 버튼
            viewBinding.btClose.setOnClickListener {
                closeWindowOpen()
            }

            dialog.setContentView(viewBinding.root)
        } else {
            if(winOpenWebView == null) {
                winOpenDialog = dialog
                dialog.show()
                return
            }
            dialog.setContentView(winOpenWebView!!)
        }

        // The back key closes the whole popup and is consumed. All other keys go to the dialog as
        // usual.
        dialog.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                closeWindowOpen()
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }

        winOpenDialog = dialog
        winOpenDialog?.show()
    }

    /**
     * Despite its name, this method only stores the nsmTitle query value as the dialog title and
     * leaves the URL unchanged. The contains test ignores case, but the loop matches the name
     * exactly: "?NSMTITLE=x" passes the test yet sets nothing. A URL without the parameter keeps
     * any earlier title until closeWindowOpen clears it.
     */
    private fun getUrlWithoutTitle(url: String) {
        if (url.contains("nsmTitle", true)) {
            val parseUrl = Uri.parse(url)
            for (name in parseUrl.queryParameterNames) {
                if (name == "nsmTitle") {
                    winOpenDialogTitleText = parseUrl.getQueryParameter(name)!!
                    break
                }
            }
        }
    }

    private fun closeOpenWebView(webview: WebView?) {
        webview?.let {
            it.visibility = View.GONE
            it.destroy()
        }
    }

    /**
     * HTML video 태그 전체 화면 처리
     */
    override fun onShowCustomView(view: View, callback: CustomViewCallback) {
        // Only one fullscreen view is allowed at a time. A second request is declined at once
        // through its own callback.
        if (customView != null) {
            callback.onCustomViewHidden()
            return
        }

        fullScreenContainer = FullscreenHolder(parentActivity)
        fullScreenContainer?.addView(view, fullScreenLayoutParam)

        originalOrientation = parentActivity.requestedOrientation
        // The orientation is saved so it can be restored later. Sensor orientation lets the video
        // rotate freely while it is fullscreen.
        parentActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
        val decor = parentActivity.window.decorView as FrameLayout
        decor.addView(fullScreenContainer, fullScreenLayoutParam)

        customView = view
        setFullscreen(true)
        customViewCallback = callback
        super.onShowCustomView(view, callback) // super를 마지막에 태워주고 있습니다.
    }

    fun closeWindowOpen() {
        // destroy is posted after the self.close script onto the popup's queue, so both run on the
        // captured view. Meanwhile, the fields are cleared immediately so the next onCreateWindow
        // starts from empty state.
        winOpenWebView?.run {
            post {
                loadUrl("javascript:self.close();")
                destroy()
            }
        }
        winOpenDialogTitleLayout = null
        winOpenDialogTitleText = ""
        winOpenWebView = null
        winOpenDialog?.run {
            dismiss()
        }
        winOpenDialog = null
    }

    /**
     * This is a black backdrop added over the activity's decor view while a video is fullscreen.
     */
    private class FullscreenHolder(context: Context) : FrameLayout(context) {
        init {
            setBackgroundColor(ContextCompat.getColor(context, android.R.color.black))
        }

        override fun onTouchEvent(evt: MotionEvent?): Boolean {
            // Touches that no child handles are consumed here, so they do not reach the page
            // underneath.
            return true
        }
    }

    override fun onHideCustomView() {
        if (customView == null) {
            return
        }
        // This must run before customView is nulled, because setFullscreen only restores the
        // system bars while customView is non-null.
        setFullscreen(false)
        val decor = parentActivity.window.decorView as FrameLayout
        decor.removeView(fullScreenContainer)
        fullScreenContainer = null
        customView = null
        // The callback tells WebView that the custom view was dismissed. The orientation saved in
        // onShowCustomView is then restored.
        customViewCallback?.onCustomViewHidden()
        parentActivity.requestedOrientation = originalOrientation
    }

    @Suppress("DEPRECATION")
    private fun setFullscreen(enabled: Boolean) {
        val win = parentActivity.window
        if (enabled) {
            // API 30 and above use WindowInsetsController, where swiping shows the bars
            // temporarily. Older versions use the fullscreen window flag and immersive-sticky UI
            // flags instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                win.insetsController?.hide(WindowInsets.Type.systemBars() or WindowInsets.Type.navigationBars())
                win.insetsController?.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            } else {
                win.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                )
                win.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            }
        } else {
            if (customView != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    win.insetsController?.show(WindowInsets.Type.systemBars() or WindowInsets.Type.navigationBars())
                } else {
                    win.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                    win.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
                }
            }
        }
    }
}
