package com.alvinor.view.support

import android.app.Activity
import android.content.Context
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvinor.AppHost
import com.alvinor.R
import com.alvinor.module.web.WebInterfaceNor
import com.alvinor.view.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class SupportScreensTest {

    private fun webView(main: MainActivity) = main.findViewById<WebView>(R.id.webView)

    private fun bridge(main: MainActivity) = shadowOf(webView(main)).getJavascriptInterface("NSHub") as WebInterfaceNor

    /** The support screen the main screen started for a result, started as the system starts it. */
    private fun startedForResult(main: MainActivity): Pair<android.content.Intent, SupportActivity> {
        val started = shadowOf(main).nextStartedActivityForResult
        return started.intent to AppHost.start(started.intent) as SupportActivity
    }

    /** Hands the finished support screen's result back to the main screen. */
    private fun returnResult(main: MainActivity, request: android.content.Intent, support: Activity) {
        assertTrue(support.isFinishing)
        shadowOf(main).receiveResult(request, shadowOf(support).resultCode, shadowOf(support).resultIntent)
    }

    private fun lastScript(main: MainActivity) = shadowOf(webView(main)).lastLoadedUrl

    @Test
    fun pushInboxListsStoredNotificationsAndATapOpensTheLinkInThePage() {
        val main = AppHost.mainScreen()
        val now = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(Date())
        main.getSharedPreferences("qg_sdk", Context.MODE_PRIVATE).edit().putString("stored_notifications",
            """[{"type":"basic","title":"Sale","message":"Today only","qgTimestamp":"$now","deepLink":"alvinor://goods/12"}]""").commit()

        bridge(main).openAlarmList("""{"command":"openAlarmList","parameters":{}}""")
        val (request, support) = startedForResult(main)
        val list = support.findViewById<RecyclerView>(R.id.rvAlarm)!!
        check(AppHost.runUntil { list.childCount > 0 && list.findViewById<TextView>(R.id.tvTitle) != null })
        assertEquals(listOf("Sale", "Today only", "지금"), AppHost.texts(list.getChildAt(0)))

        list.getChildAt(0).performClick()
        returnResult(main, request, support)
        assertTrue(AppHost.runUntil { lastScript(main) == "javascript:goToDeepLinkUrl('/goods/12')" })
    }

    @Test
    fun anEmptyInboxShowsTheNoDataRowAndTheSettingsRowOpensTheSettingsPage() {
        val main = AppHost.mainScreen()
        bridge(main).openAlarmList("""{"command":"openAlarmList","parameters":{}}""")
        val (request, support) = startedForResult(main)
        val list = support.findViewById<RecyclerView>(R.id.rvAlarm)!!
        check(AppHost.runUntil { list.findViewById<TextView>(R.id.tvNoData) != null })
        assertEquals(listOf(support.getString(R.string.push_no_list)), AppHost.texts(list))

        support.findViewById<android.view.View>(R.id.lySetting).performClick()
        returnResult(main, request, support)
        assertTrue(AppHost.runUntil { lastScript(main) == "javascript:goToDeepLinkUrl('/my-page/setting')" })
    }
}
