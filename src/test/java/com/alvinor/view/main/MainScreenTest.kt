/*
 * Drives the main screen through a Page: the first load with its bridges and loading overlay, the
 * content-status handshake that hides the overlay, the back key, the offline dialog with its
 * retry, and back while still loading. overlay reads the visibility of the loading view, which
 * stays visible until the page reports finish or an error or exit hides it.
 */
package com.alvinor.view.main

import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.alvinor.AppHost
import com.alvinor.R
import com.alvinor.module.web.Page
import com.alvinor.module.web.WebInterfaceNor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    private fun overlay(page: Page) = page.main.findViewById<View>(R.id.lottieloading)!!.visibility

    @Test
    fun pageLoadsWithItsBridgesTheOverlayStaysUntilThePageSaysFinishAndBackGoesToThePage() {
        val page = Page()
        val web = shadowOf(page.webView)
        assertEquals("https://m.shop.example/", web.lastLoadedUrl)
        // The main screen's bridge is a WebInterfaceNor; popups get a WebInterfacePop instead.
        assertTrue(page.hub is WebInterfaceNor)
        listOf("QGBridge", "AirbridgeNative", "HackleBridge").forEach { assertNotNull(it, web.getJavascriptInterface(it)) }
        assertEquals(View.VISIBLE, overlay(page))

        // the first load finished: the app polls the page for its content status
        web.webViewClient.onPageFinished(page.webView, "https://m.shop.example/")
        // Once the page has loaded, the app asks it for its content status by running
        // getContentStatus.
        assertEquals("javascript:getContentStatus()", page.next())
        assertEquals(View.VISIBLE, overlay(page))
        // Only a status of finish lets the overlay go, within the 2 s waited for below.
        assertEquals(Page.empty("recvContentStatus"), page.call("recvContentStatus", """{"command":"recvContentStatus","parameters":{"status":"finish"}}"""))
        assertTrue(AppHost.runUntil(2000) { overlay(page) == View.GONE })
        // No further script comes within 3 s, so the asking ends once the page has said finish.
        assertEquals(null, page.next(wait = 3000))

        // the back key on the loaded page is the page's to handle
        page.main.onBackPressedDispatcher.onBackPressed()
        // After the load the back key is handed to the page's goBackToWeb and the screen stays.
        assertEquals("javascript:goBackToWeb()", page.next())
        assertFalse(page.main.isFinishing)

        // a change the manifest leaves to the system (a new locale) makes the screen anew; the app goes on
        page.main.recreate()
        AppHost.runUntil(1000) { false }
        // The old instance is destroyed without finishing, so the screen is made anew rather than
        // closed.
        assertTrue(page.main.isDestroyed && !page.main.isFinishing)
    }

    @Test
    fun networkErrorShowsTheDisconnectDialogAndItsRetryReloads() {
        val page = Page()
        val web = shadowOf(page.webView)
        AppHost.setNetwork(null)
        // Offline, a finished load shows the network error dialog and hides the overlay.
        web.webViewClient.onPageFinished(page.webView, "https://m.shop.example/")
        AppHost.runUntil(500) { false }
        val dialog = AppHost.openDialog()!!
        assertEquals(page.main.getString(R.string.err_net_refresh), dialog.findViewById<TextView>(R.id.dlgMessage)!!.text.toString())
        assertEquals(View.GONE, overlay(page))

        // still offline: the dialog comes again
        dialog.findViewById<View>(R.id.btConfirm)!!.performClick()
        AppHost.runUntil(500) { false }
        val again = AppHost.openDialog()
        assertNotNull(again)

        AppHost.setNetwork(android.net.NetworkCapabilities.TRANSPORT_WIFI)
        val reloads = web.reloadInvocations
        again!!.findViewById<View>(R.id.btConfirm)!!.performClick()
        // Back online, retry reloads the page once and leaves no dialog open.
        assertTrue(AppHost.runUntil(1000) { web.reloadInvocations == reloads + 1 })
        assertEquals(null, AppHost.openDialog())

        // the back key on the dialog leaves the app
        AppHost.setNetwork(null)
        web.webViewClient.onPageFinished(page.webView, "https://m.shop.example/")
        AppHost.runUntil(500) { false }
        // The back key on the error dialog finishes the screen.
        AppHost.openDialog()!!.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertTrue(page.main.isFinishing)
    }

    @Test
    fun backKeyWhileTheOverlayShowsFinishes() {
        val page = Page()
        // While the overlay still shows, back finishes the screen and hides the overlay.
        page.main.onBackPressedDispatcher.onBackPressed()
        assertTrue(page.main.isFinishing)
        assertEquals(View.GONE, overlay(page))
    }
}
