/*
 * Shows one web page whose URL comes from the intent extras. A right-order-option URL gets a
 * transparent WebView and window, and setBackgorundColor can switch between transparent and white
 * later. A static instance field points at the latest activity and is cleared on destroy only if
 * it still points at this one. Back presses walk the WebView history until it runs out, or until
 * the shared bottom navigation is on the order-complete route.
 */
package com.alvinor.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.ViewConfiguration
import app.common.ui.BottomNaviManager
import app.common.ui.base.BaseActivity
import app.common.util.AppLogger
import com.alvinor.R
import kotlinx.android.synthetic.main.activity_web.*

class TransparentWebActivity : BaseActivity() {
    companion object {
        /**
         * Overwritten by each new instance in onCreate.
         */
        var instance:TransparentWebActivity? = null
    }
    // Copied from MainActivity.mContext in onCreate, so it stays null if that reference was null
    // then.
    var bottomNaviManager: BottomNaviManager? = null
    private val orderCompletePath = "/order/sheet/complete"
    var prevRoutePath : String = ""
    var currentRoutePath : String = ""
    // True only when the launch URL contains the right-order-option path followed by "?", matched
    // ignoring case.
    var isExist = false
    fun canGobackCount(): Int {
        // Counts all history entries, including forward ones.
        return webview.copyBackForwardList().size
    }

    fun getStatusBarHeight(): Int {
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        // Returns 0 when the platform dimension is not found, because getIdentifier gives id 0.
        return if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0
    }

    fun hasSoftMenu(): Boolean {
        val hasMenuKey = ViewConfiguration.get(this).hasPermanentMenuKey()
        val hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK)
        return !hasMenuKey && !hasBackKey
    }

    @SuppressLint("SourceLockedOrientationActivity")
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        instance = this

        setDismissAnim(false)

        // Portrait is not requested on API 26, where the override below would ignore it anyway.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        setContentView(R.layout.activity_web)

        bottomNaviManager = MainActivity.mContext?.bottomNaviManager

        val intent: Intent = intent
        val bun = intent.extras

        var urlPath = ""

        if (bun != null) {
            // The key is this class's simple name. A missing key gives "", which is still loaded.
            urlPath = bun.getString(TransparentWebActivity::class.simpleName) ?: ""
            webview.loadUrl(urlPath)
            AppLogger.i("TransparentWebActivity : url = $urlPath")
            isExist = urlPath.contains("/native/right-order-option?", ignoreCase = true)

            if(isExist) {
                webview.setBackgroundColor(Color.TRANSPARENT)
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }

        webview.webViewClient = PageFinishedClient()
    }

    // Unlike the onCreate check, this match is case-sensitive and needs no "?". The transparent
    // branch clears webview_parent, while the white branch paints the WebView itself.
    fun setBackgorundColor(url: String) {
        if (url.contains("/native/right-order-option")) {
            webview_parent.setBackgroundColor(Color.TRANSPARENT)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        } else {
            webview.setBackgroundColor(Color.WHITE)
            window.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        }
    }

    // Both routes are compared exactly. For example, "/order/sheet" followed by
    // "/native/right-order-option" finishes the activity, but "/order/sheet/x" followed by the
    // option route does not.
    fun setOrderBackStack(url: String){
        currentRoutePath = url
        if (currentRoutePath == "/native/right-order-option"
            && prevRoutePath == "/order/sheet") {
            finish()
        }
        // Recorded even after finish(), so the next call compares against this route.
        prevRoutePath = currentRoutePath
    }

    override fun setRequestedOrientation(requestedOrientation: Int) {
        // On API 26 every orientation request from any caller is ignored.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
        } else {
            super.setRequestedOrientation(requestedOrientation)
        }
    }

    override fun onBackPressed() {
        // The order-complete route closes the activity even when the WebView still has history.
        if (bottomNaviManager?.currentRoutePath == orderCompletePath
             || !webview.canGoBack()) {
            super.onBackPressed()
        }
        else {
            webview.goBack()
        }
    }

    override fun onDestroy() {
        // Leaves a newer registered instance in place.
        if (instance === this) {
            instance = null
        }
        super.onDestroy()
    }

}
