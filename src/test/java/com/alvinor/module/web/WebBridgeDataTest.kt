/*
 * Sends the NSHub commands that read and keep data through a Page on the main screen, then checks
 * the callback each command answers with and the stores behind it. A command is built as JSON text
 * by cmd and sent with page.call. Page.reply splits the answer into the called function name and
 * its argument, and json adds the name check and the parsing. Store writes made by a command are
 * not read back at once: each test waits with AppHost.runUntil until NSMallApp.storeWeb or
 * storeApp shows the change before asserting on it.
 */
package com.alvinor.module.web

import android.Manifest
import android.content.pm.PackageInfo
import android.net.NetworkCapabilities
import android.os.Environment
import android.util.Base64
import com.alvinor.AppHost
import com.alvinor.NSMallApp
import com.alvinor.R
import com.alvinor.module.push.AiquaManager
import com.minevel.sdk.Minevel
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** NSHub commands that read or keep data, called as the page calls them on the main screen. */
@RunWith(RobolectricTestRunner::class)
class WebBridgeDataTest {

    /**
     * The params text is spliced in raw, so it must already be JSON; cmd("flushData") gives
     * {"command":"flushData","parameters":{}}.
     */
    private fun cmd(name: String, params: String = "{}") = """{"command":"$name","parameters":$params}"""

    /**
     * Calls the command, asserts that the answer calls the JavaScript function fn, and parses that
     * function's argument as a JSON object, so a missing answer or a non-JSON argument fails the
     * test here.
     */
    private fun Page.json(method: String, params: String = "{}", fn: String): JSONObject {
        val (called, arg) = Page.reply(call(method, cmd(method, params)))
        assertEquals(fn, called)
        return JSONObject(arg)
    }

    @Test
    fun webStoreKeepsTellsAllAndRemoves() {
        val page = Page()
        // A store write answers with what Page.empty gives for its command name, not with a
        // callback carrying data.
        assertEquals(Page.empty("setInterfaceStore"), page.call("setInterfaceStore", cmd("setInterfaceStore", """{"cartCnt":"3"}""")))
        // The value is a JSON array kept as a string; getInterfaceStoreAll later hands it back as
        // a real array, read with getJSONArray.
        page.call("setInterfaceStore", cmd("setInterfaceStore", """{"recent":"[\"p1\",\"p2\"]"}"""))
        // The write is not done when call returns, so the test waits until the second key shows in
        // the web store before reading.
        AppHost.runUntil { NSMallApp.storeWeb.getValue("recent").isNotEmpty() }

        page.json("getInterfaceStore", """{"key":"cartCnt"}""", "callbackInterfaceStore").run {
            assertEquals("cartCnt", getString("key"))
            assertEquals("3", getString("data"))
        }
        // The all-keys answer holds the web store's keys and also bioMetricToken from the app
        // store, compared here with the stored token.
        page.json("getInterfaceStoreAll", fn = "callbackInterfaceStoreAll").run {
            assertEquals("3", getString("cartCnt"))
            assertEquals("p2", getJSONArray("recent").getString(1))
            assertEquals(NSMallApp.storeApp.getValue("bioMetricToken"), getString("bioMetricToken"))
        }
        assertEquals(Page.empty("removeInterfaceStore"), page.call("removeInterfaceStore", cmd("removeInterfaceStore", """{"key":"cartCnt"}""")))
        // runUntil returns whether its condition came true in time, so the removal has to reach
        // the store for the test to pass.
        assertTrue(AppHost.runUntil { NSMallApp.storeWeb.getValue("cartCnt").isEmpty() })
    }

    @Test
    fun webStoreLeavesItsDataOnBadJsonAndEmptyKeys() {
        val page = Page()
        NSMallApp.storeWeb.setValueSync("cartCnt", "3")
        // A payload that is not JSON still answers like a good write; the test later checks that
        // cartCnt is left as it was.
        assertEquals(Page.empty("setInterfaceStore"), page.call("setInterfaceStore", "{cartCnt"))
        // Empty parameters carry no key to write.
        assertEquals(Page.empty("setInterfaceStore"), page.call("setInterfaceStore", cmd("setInterfaceStore")))
        Page.reply(page.call("getInterfaceStore", "not json")).let { (fn, arg) ->
            assertEquals("callbackInterfaceStore", fn)
            // Even on unparseable input the read answers its callback; the expression yields 2
            // only when key and data are both empty strings and are the only two fields.
            assertEquals(2, JSONObject(arg).run { if (getString("key") == "" && getString("data") == "") length() else -1 })
        }
        assertEquals(Page.empty("removeInterfaceStore"), page.call("removeInterfaceStore", cmd("removeInterfaceStore", """{"key":""}""")))
        assertEquals(Page.empty("removeInterfaceStore"), page.call("removeInterfaceStore", "]["))
        // The condition never holds, so this just runs 500 ms of queued work, giving any late
        // write or removal the chance to land before the check.
        AppHost.runUntil(500) { false }
        assertEquals("3", NSMallApp.storeWeb.getValue("cartCnt"))
    }

    @Test
    fun appVersionsAreThoseOfTheVersionCheck() {
        Page().json("getAppVersions", fn = "callbackAppVersions").run {
            // The same value is stored as appVersion "5.4.6|5.4.6" in LauncherActivityTest, so
            // current and latest match what the launcher keeps.
            assertEquals("5.4.6", getString("current"))
            assertEquals("5.4.6", getString("latest"))
        }
    }

    @Test
    fun bioTokenIsToldAndRenewedWhenBiometricsIsTurnedOff() {
        val page = Page()
        // Written synchronously so getBioToken can read the user id at once.
        NSMallApp.storeApp.setValueSync("userId", "shopper1")
        val token = NSMallApp.storeApp.getValue("bioMetricToken")
        page.json("getBioToken", fn = "callbackGetBioToken").run {
            assertEquals("shopper1", getString("userId"))
            assertEquals(token, getString("bioToken"))
            // No biometric choice has been made yet, so bioUseYn is the empty string.
            assertEquals("", getString("bioUseYn"))
        }
        assertEquals("Y", page.json("setBioUseYn", """{"useYn":"Y"}""", "callbackSetBioUseYn").getString("bioUseYn"))
        assertTrue(AppHost.runUntil { NSMallApp.storeApp.getValue("bioMetricAuthYn") == "Y" })
        // Turning biometrics on keeps the existing token.
        assertEquals(token, NSMallApp.storeApp.getValue("bioMetricToken"))

        assertEquals("N", page.json("setBioUseYn", """{"useYn":"N"}""", "callbackSetBioUseYn").getString("bioUseYn"))
        // Turning it off must both replace the token and store N; the wait holds until both are
        // true.
        assertTrue(AppHost.runUntil {
            NSMallApp.storeApp.getValue("bioMetricToken") != token && NSMallApp.storeApp.getValue("bioMetricAuthYn") == "N"
        })
        // A payload that is not JSON gets no answer at all, unlike the store commands, which still
        // answer on bad JSON.
        assertNull(page.call("setBioUseYn", "useYn=Y"))
    }

    @Test
    fun connectionTypeIsTold() {
        val page = Page()
        // Joins the two fields as "connection/type", e.g. "true/wifi".
        fun connection() = page.json("isWifiConnected", fn = "callbackIsWifiConnected").run { getString("connection") + "/" + getString("type") }
        assertEquals("true/wifi", connection())
        AppHost.setNetwork(NetworkCapabilities.TRANSPORT_CELLULAR)
        assertEquals("true/cellular", connection())
        AppHost.setNetwork(null)
        // With no network the answer is "false/discon".
        assertEquals("false/discon", connection())
    }

    @Test
    fun kakaoLinkSchemeOpensOnlyWithKakaoTalkInstalled() {
        val page = Page()
        fun result() = page.json("canOpenScheme", """{"scheme":"kakaolink"}""", "callbackOpenScheme").run { getString("scheme") + "=" + getString("result") }
        // The scheme counts as openable only once the package installed below is present.
        assertEquals("kakaolink=false", result())
        shadowOf(page.main.packageManager).installPackage(PackageInfo().apply { packageName = "com.kakao.talk" })
        assertEquals("kakaolink=true", result())
        // A scheme other than kakaolink, and a payload that is not JSON, both get no answer.
        assertNull(page.call("canOpenScheme", cmd("canOpenScheme", """{"scheme":"tel"}""")))
        assertNull(page.call("canOpenScheme", "{scheme"))
    }

    @Test
    fun pushConfigAsksForNotificationsTheFirstTimeThenTellsAtOnce() {
        val page = Page()
        // The first request answers nothing at once: it asks for the notification permission first
        // and answers only after the grant.
        assertNull(page.call("getPushConfig", cmd("getPushConfig")))
        // answerPermission grants the pending request and returns the permission that was asked
        // for.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, page.answerPermission(true))
        Page.reply(page.next()).let { (fn, arg) ->
            assertEquals("callbackGetPushConfig", fn)
            JSONObject(arg).run {
                assertEquals(AiquaManager.instance.minevelId, getString("qgUserId"))
                assertEquals("true", getString("devicePushYn"))
                assertTrue(has("pushUUID"))
            }
        }
        // The app records that the permission request was shown, and the second request answers
        // straight away without asking again.
        assertEquals("Y", NSMallApp.storeApp.getValue("sysAlarmPermitShow"))
        assertEquals("true", page.json("getPushConfig", fn = "callbackGetPushConfig").getString("devicePushYn"))
    }

    @Test
    fun refreshAndAContentStatusWithoutParametersReloadThePage() {
        val page = Page()
        val web = shadowOf(page.webView)
        // Taken as a baseline, since the page may already have reloaded while loading.
        val reloads = web.reloadInvocations
        page.call("refreshWebview", cmd("refreshWebview"))
        assertEquals(reloads + 1, web.reloadInvocations)
        // Null parameters make the app reload the page too, but later, hence the wait for the
        // second reload.
        assertEquals(Page.empty("recvContentStatus"), page.call("recvContentStatus", """{"command":"recvContentStatus","parameters":null}"""))
        assertTrue(AppHost.runUntil(1000) { web.reloadInvocations == reloads + 2 })
    }

    @Test
    fun routeChangeSetsInAppCampaignsAndFlushSendsThePagesEvents() {
        val page = Page()
        val route = """{"toUrl":"/cart","fromUrl":"/","enableInappCmp":false}"""
        // enableInappCmp false hides in-app campaigns for the new route.
        assertEquals(Page.empty("onRouteChange"), page.call("onRouteChange", cmd("onRouteChange", route)))
        assertFalse(Minevel.inAppCampaignVisible)
        page.call("onRouteChange", cmd("onRouteChange", """{"toUrl":"/","fromUrl":"/cart"}"""))
        // A route change without the flag shows them again.
        assertTrue(Minevel.inAppCampaignVisible)

        val qg = shadowOf(page.webView).getJavascriptInterface("QGBridge")
        // Calls logEvent by reflection on the QGBridge object, the way the page's script would
        // call it.
        qg.javaClass.getMethod("logEvent", String::class.java, String::class.java)
            .apply { isAccessible = true }.invoke(qg, "product_viewed", """{"id":"p1"}""")
        assertEquals(Page.empty("flushData"), page.call("flushData", cmd("flushData", """{"type":"AIQUA"}""")))
        // After flushData with type AIQUA the event logged above is the last one sent.
        assertEquals("product_viewed", AiquaManager.instance.sentEvents.last().getString("name"))
    }

    @Test
    fun downloadedDataIsSavedUnderItsNameAndTheResultShown() {
        val page = Page()
        // The text holds non-ASCII characters, so the byte comparison below checks the exact
        // decode.
        val body = "receipt 2024-05-01 ₩12,000".toByteArray()
        // NO_WRAP keeps the Base64 text on one line so it can sit inside the JSON string.
        val data = Base64.encodeToString(body, Base64.NO_WRAP)
        assertEquals(Page.empty("downloadData"), page.call("downloadData", cmd("downloadData", """{"filename":"receipt.txt","base64data":"$data"}""")))
        // The file is expected in the app's own Downloads folder, under the given file name.
        val saved = File(page.main.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "receipt.txt")
        assertArrayEquals(body, saved.readBytes())
        assertEquals(page.main.getString(R.string.download_success), ShadowToast.getTextOfLatestToast())

        // An empty file name cannot be saved and shows the failure message instead.
        page.call("downloadData", cmd("downloadData", """{"filename":"","base64data":"$data"}"""))
        assertEquals(page.main.getString(R.string.download_failure), ShadowToast.getTextOfLatestToast())
    }
}
