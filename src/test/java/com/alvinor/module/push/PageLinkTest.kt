/*
 * Drives the main screen's WebView bridges the way the page calls them and checks what the app
 * answers, starts or records. One Observer gathers the data of every InterfaceDt posted on
 * InterfaceMgr.cmdChannel into sent, so the scripts meant for the page can be read as plain
 * strings. listen() attaches it at the point a test starts caring, and the @After step detaches
 * that same instance, so observers do not pile up across methods. The push-config test answers the
 * permission request through the shadow activity and parses the callback's quoted JSON. The
 * deep-link test follows a launch link and a deferred link to the page, then feeds the
 * AirbridgeNative interface JSON and reads the SDK's user manager and tracker.
 */
package com.alvinor.module.push

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.webkit.WebView
import androidx.lifecycle.Observer
import androidx.test.platform.app.InstrumentationRegistry
import co.ab180.airbridge.Airbridge
import co.ab180.airbridge.event.user.SignInEvent
import co.ab180.airbridge.hybrid.AirbridgeJavascriptInterface
import co.ab180.airbridge.internal.network.model.EventSource
import com.alvinor.AppHost
import com.alvinor.NSMallApp
import com.alvinor.R
import com.alvinor.interact.app.InterfaceDt
import com.alvinor.interact.app.InterfaceMgr
import com.alvinor.module.web.WebInterfaceNor
import com.alvinor.view.main.MainActivity
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Between the page and the app on the main screen: push config, deep links and the Airbridge page events.
 * The deep link test runs first: an earlier start's MainFragment still observes InterfaceMgr's channel
 * (statics persist between a class's methods) and would take the pending link.
 */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class PageLinkTest {
    /**
     * Every script the app posted since the last clear, in arrival order; the asserts filter it by
     * callback name.
     */
    private val sent = mutableListOf<String>()
    /**
     * Kept in one field so removeObserver gets the very instance observeForever registered; a
     * fresh lambda would not match and would stay attached.
     */
    private val observer = Observer<InterfaceDt> { sent += it.data }

    @After
    fun stopListening() = InterfaceMgr.cmdChannel.removeObserver(observer)

    /**
     * Registers before clearing: a LiveData hands its latest value to a newly attached observer,
     * and clearing afterwards drops that leftover.
     */
    private fun listen() {
        InterfaceMgr.cmdChannel.observeForever(observer)
        sent.clear()
    }

    private fun webView(main: MainActivity) = main.findViewById<WebView>(R.id.webView)

    @Test
    fun pushConfigAsksForTheNotificationPermissionOnce() {
        val main = AppHost.mainScreen()
        // The token arrives before the page asks, so the config's pushUUID can be compared with
        // this exact value.
        Robolectric.setupService(FirebaseMessagingServiceImpl::class.java).onNewToken("fcm-token-1")
        listen()
        val nsHub = shadowOf(webView(main)).getJavascriptInterface("NSHub") as WebInterfaceNor

        // The call returns before anything is sent; the permission request and the callback follow
        // on the app's own schedule, hence the polling below.
        nsHub.getPushConfig("""{"command":"getPushConfig","parameters":{}}""")
        assertTrue(AppHost.runUntil { shadowOf(main).lastRequestedPermission != null })
        val request = shadowOf(main).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions.toList())
        // Both steps are needed: the grant makes later permission checks pass, and the result call
        // is what lets the activity continue with the config.
        shadowOf(main.application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertTrue(AppHost.runUntil { sent.any { it.startsWith("javascript:callbackGetPushConfig(") } })
        // single() fails if two configs were sent. The callback has the form
        // javascript:callbackGetPushConfig('{...}'), so the text after "('" up to the last "')" is
        // the JSON.
        val config = JSONObject(sent.single { it.startsWith("javascript:callbackGetPushConfig(") }.substringAfter("('").substringBeforeLast("')"))
        assertEquals("fcm-token-1", config.getString("pushUUID"))
        assertEquals(AiquaManager.instance.minevelId, config.getString("qgUserId"))
        assertEquals("true", config.getString("devicePushYn"))
        // The app stores "Y" under this key once it has asked; the second call below relies on
        // that.
        assertEquals("Y", NSMallApp.storeApp.getValue("sysAlarmPermitShow"))

        // asked once: the next call answers at once
        sent.clear()
        nsHub.getPushConfig("""{"command":"getPushConfig","parameters":{}}""")
        assertTrue(AppHost.runUntil { sent.any { it.startsWith("javascript:callbackGetPushConfig(") } })
        // The latest request still carries the first request's code, and the callback came back
        // without any new answer being given.
        assertEquals(request.requestCode, shadowOf(main).lastRequestedPermission.requestCode)
    }

    @Test
    fun deepLinksReachThePageAndThePageEventsReachAirbridge() {
        // a link in the launch intent is the first page loaded
        AppHost.install()
        // The link is the launch intent's data; a dialog may appear before the splash goes, so it
        // is confirmed if present.
        val main = AppHost.launch(data = "alvinor://product/detail?id=7") as MainActivity
        AppHost.runUntil { AppHost.openDialog() != null || AppHost.isSplashGone(main) }
        if (AppHost.openDialog() != null) AppHost.confirmDialog()
        assertTrue(AppHost.runUntil { AppHost.isSplashGone(main) })
        val webView = webView(main)
        // The wait result is not asserted here; the equality check next reports the URL actually
        // loaded. The custom-scheme link's path and query end up on the web host.
        AppHost.runUntil { shadowOf(webView).lastLoadedUrl == "https://m.shop.example/product/detail?id=7" }
        assertEquals("https://m.shop.example/product/detail?id=7", shadowOf(webView).lastLoadedUrl)
        // The shadow WebView loads nothing, so the page-finished callback is called by hand; the
        // deferred link below goes through script on a loaded page.
        shadowOf(webView).webViewClient.onPageFinished(webView, shadowOf(webView).lastLoadedUrl)

        // a deferred link, once the app agrees to open it, goes to the loaded page through its script
        listen()
        Airbridge.receiveDeferredDeeplink(Uri.parse("alvinor://event/summer"))
        // The deferred link starts an activity; the intent is taken back, resolved to a component
        // and started through AppHost.
        val link = shadowOf(main.application).nextStartedActivity
        AppHost.start(link.setComponent(link.resolveActivity(main.packageManager)))
        // The pause and resume let the main screen take the delivered link; the page then gets
        // only the link's path through goToDeepLinkUrl.
        InstrumentationRegistry.getInstrumentation().run {
            callActivityOnPause(main)
            callActivityOnResume(main)
        }
        assertTrue(AppHost.runUntil { shadowOf(webView).lastLoadedUrl == "javascript:goToDeepLinkUrl('/event/summer')" })

        // the Airbridge web SDK's calls on the page
        val airbridge = shadowOf(webView).getJavascriptInterface("AirbridgeNative") as AirbridgeJavascriptInterface
        airbridge.setUser("""{"id":"kim01","email":"kim@example.com","attributes":{"grade":"VIP"}}""")
        assertEquals("kim01", Airbridge.userManager.userId)
        assertEquals("VIP", Airbridge.userManager.userAttributes["grade"])
        // Counting first means only the events from the calls below are checked.
        val tracked = Airbridge.tracker.trackedEvents.size
        airbridge.trackEvent("""{"category":"airbridge.user.signin","user":{"id":"kim01"}}""")
        airbridge.trackEvent("not json")
        // Two calls but one event: text that is not JSON is dropped; the pair holds the event and
        // the source the tracker recorded.
        val (event, source) = Airbridge.tracker.trackedEvents.drop(tracked).single()
        assertEquals("kim01", (event as SignInEvent).id)
        assertEquals(EventSource.WEB_SDK, source)
        // a category that is no text makes no event; a value that is no number is left out
        airbridge.trackEvent("""{"category":null}""")
        airbridge.trackEvent("""{"category":"airbridge.user.signin","user":{"id":"lee02"},"value":"abc"}""")
        // The null category added nothing, so exactly one event follows the first; the non-numeric
        // value did not stop it.
        assertEquals("lee02", (Airbridge.tracker.trackedEvents.drop(tracked + 1).single().first as SignInEvent).id)
        airbridge.clearUser()
        assertNull(Airbridge.userManager.userId)
    }
}
