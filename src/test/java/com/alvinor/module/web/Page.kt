package com.alvinor.module.web

import android.webkit.WebView
import com.alvinor.AppHost
import com.alvinor.R
import com.alvinor.view.main.MainActivity
import org.robolectric.Shadows.shadowOf

/**
 * The shop page's side of the running main screen: it calls a bridge method with its JSON, as the
 * page does, and reads the scripts and URLs the WebView was given.
 */
class Page {
    val main: MainActivity = AppHost.mainScreen()
    val webView: WebView = main.findViewById<WebView>(R.id.webView)!!
    val hub: Any get() = shadowOf(webView).getJavascriptInterface("NSHub")

    init {
        // what the start opened is done with: started() tells what the page's calls open
        while (shadowOf(main.application).nextStartedActivity != null) Unit
        while (shadowOf(main).nextStartedActivityForResult != null) Unit
    }

    /** The latest screen the app started that the test has not taken yet, or null. */
    fun started(): android.content.Intent? = shadowOf(main.application).nextStartedActivity

    /** Calls NSHub's (or another bridge's) method with the page's JSON; returns the first script it answers with. */
    fun call(method: String, json: String, bridge: Any = hub, view: WebView = webView): String? {
        mark(view)
        bridge.javaClass.getMethod(method, String::class.java).invoke(bridge, json)
        return next(view)
    }

    /** The next URL or script the WebView loads, or null when none comes within the wait. */
    fun next(view: WebView = webView, wait: Long = 2000): String? {
        AppHost.runUntil(wait) { shadowOf(view).lastLoadedUrl != MARK }
        return shadowOf(view).lastLoadedUrl.takeIf { it != MARK }.also { mark(view) }
    }

    /** Answers the app's latest runtime permission request as the user would; returns the permission asked. */
    fun answerPermission(granted: Boolean): String {
        val request = shadowOf(main).lastRequestedPermission ?: throw AssertionError("no permission was asked")
        val asked = request.requestedPermissions
        if (granted) shadowOf(main.application).grantPermissions(*asked)
        // the system's answer, as the permission screen returns it to the activity
        val answer = android.content.Intent()
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(asked.size) { if (granted) 0 else -1 })
        shadowOf(main).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, android.app.Activity.RESULT_OK, answer)
        return asked.single()
    }

    private fun mark(view: WebView) = shadowOf(view).run { if (lastLoadedUrl != MARK) view.loadUrl(MARK) }

    companion object {
        private const val MARK = "about:blank#seen"

        fun empty(command: String) = "javascript:callbackEmpty('{\"data\":\"\",\"command\":\"$command\"}')"

        /** The function a script calls and its one string argument. */
        fun reply(script: String?): Pair<String, String> {
            val call = Regex("javascript:([\\w.]+)\\('(.*)'\\)", RegexOption.DOT_MATCHES_ALL).matchEntire(script ?: "")
                ?: throw AssertionError("not a callback with an argument: $script")
            return call.groupValues[1] to call.groupValues[2].replace("\\'", "'")
        }
    }
}
