package com.alvinor.talk

import android.app.Activity
import android.content.Intent
import android.webkit.WebView
import com.alvinor.AppHost
import com.alvinor.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TalkActivityTest {

    /**
     * The login id is always user01; the URL extra is added only when a URL is given, and setup
     * runs the activity up to resumed.
     */
    private fun open(url: String?): TalkActivity {
        val intent = Intent(AppHost.app, TalkActivity::class.java)
            .putExtra(TalkActivity.EXTRA_TALK_LOGIN_ID, "user01")
        url?.let { intent.putExtra(TalkActivity.EXTRA_TALK_LOAD_URL, it) }
        return Robolectric.buildActivity(TalkActivity::class.java, intent).setup().get()
    }

    @Test
    fun talkPageLoadsAndAnswersItsSchemes() {
        val talk = open("https://talk.shop.example/chat")
        val webView = talk.findViewById<WebView>(R.id.webView)!!
        assertEquals("https://talk.shop.example/chat", shadowOf(webView).lastLoadedUrl)
        val client = shadowOf(webView).webViewClient

        // userCheck answers the page through userCheckCallback with whether userid equals the
        // login id.
        assertTrue(client.shouldOverrideUrlLoading(webView, "enomix-web://talk/userCheck?userid=user01"))
        assertEquals("javascript:userCheckCallback(true)", shadowOf(webView).lastLoadedUrl)
        client.shouldOverrideUrlLoading(webView, "enomix-web://talk/userCheck?userid=other")
        assertEquals("javascript:userCheckCallback(false)", shadowOf(webView).lastLoadedUrl)

        assertTrue(client.shouldOverrideUrlLoading(webView, "enomix-web://talk/windowPopup?url=https://shop.example/a"))
        // windowPopup starts an activity whose data is the url parameter.
        assertEquals("https://shop.example/a", shadowOf(talk).nextStartedActivity.dataString)

        assertTrue(client.shouldOverrideUrlLoading(webView, "enomix-web://talk/close"))
        assertTrue(talk.isFinishing)
        // close finishes the screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(talk).resultCode)
    }

    @Test
    fun withoutAPageToLoadItCloses() {
        // With no URL to load the screen finishes at once.
        assertTrue(open(null).isFinishing)
    }
}
