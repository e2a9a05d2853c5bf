/*
 * Runs the launcher through to the main screen and checks that NSMallApp has its three stores,
 * that the first page load went to the shop's address, and what first-run bookkeeping was written.
 */
package com.alvinor.view.launch

import com.alvinor.AppHost
import com.alvinor.NSMallApp
import com.alvinor.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LauncherActivityTest {

    @Test
    fun launcherReachesTheMainScreenWithTheStoresInjected() {
        val main = AppHost.mainScreen()
        val app = NSMallApp.instance()
        assertNotNull(app.dsStoreApp)
        assertNotNull(app.dsStoreWeb)
        assertNotNull(app.dsStoreHackle)
        // the splash handed over: first run loads the shop's page and is marked done
        val webView = main.findViewById<android.webkit.WebView>(R.id.webView)
        assertEquals("https://m.shop.example/", shadowOf(webView).lastLoadedUrl)
        // The first-run mark is written after the hand-over, so the test waits for it.
        AppHost.runUntil { app.dsStoreApp.getValue("appFirstLoad") == "N" }
        // appVersion holds the current and latest versions joined by "|".
        assertEquals("5.4.6|5.4.6", app.dsStoreApp.getValue("appVersion"))
    }
}
