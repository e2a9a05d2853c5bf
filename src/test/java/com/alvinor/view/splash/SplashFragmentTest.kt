/*
 * Drives the splash flow from launch through its startup checks and asserts which dialog or screen
 * each device state or server answer leads to. Each test first prepares the host and the stubbed
 * shop server, then launches and reads the first dialog's text through dialogText, which confirms
 * a permission list if one appears before the dialog under test. Expected texts come from string
 * resources, so the tests follow the app's own wording. ShopServer.requests records each call the
 * flow made, which lets the no-network and closed-service cases assert how far startup went.
 */
package com.alvinor.view.splash

import android.content.Intent
import android.content.pm.Signature
import android.content.pm.SigningInfo
import android.widget.TextView
import com.alvinor.AppHost
import com.alvinor.NSMallApp
import com.alvinor.R
import com.alvinor.custom.dialog.PermissionListDialog
import com.alvinor.view.main.MainActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import stub.shop.ShopServer

@RunWith(RobolectricTestRunner::class)
class SplashFragmentTest {

    /**
     * Key the version and notice answers are stored under; appConfigAnswer builds the body put
     * there.
     */
    private val appConfig = "https://api.shop.example/md/api/v1/display/popup/appConfig"

    private fun string(id: Int) = AppHost.app.getString(id)

    /** Starts from the launcher and waits for the first dialog; the permission list is confirmed. */
    private fun dialogText(): String {
        val main = AppHost.launch() as MainActivity
        AppHost.runUntil { AppHost.openDialog() != null }
        // A first run can show the permission list before anything else; confirming it lets the
        // flow go on until the next dialog appears or the splash ends.
        if (AppHost.openDialog() is PermissionListDialog) {
            AppHost.confirmDialog()
            AppHost.runUntil { AppHost.openDialog() != null || AppHost.isSplashGone(main) }
        }
        // A condition that is never true makes runUntil simply run for 2000, so a dialog shown
        // after the first one is the one that gets read.
        AppHost.runUntil(2000) { false }
        return AppHost.dialogText()
    }

    /**
     * Wraps the given android section in the success envelope with resultCode 0000, so only that
     * section differs between tests; the text is spliced in raw and must itself be valid JSON.
     */
    private fun appConfigAnswer(android: String) =
        JSONObject("""{"body": {"data": {"resultCode": "0000", "resultData": {"android": $android}}}}""")

    @Test
    fun noNetworkShowsTheNetworkError() {
        AppHost.install(network = null)
        assertTrue(dialogText().startsWith(string(R.string.err_net)))
        // No request at all shows that the missing network stops the flow before any server call.
        assertTrue(ShopServer.requests.isEmpty())
    }

    @Test
    fun rootedDeviceShowsTheRootNotice() {
        AppHost.install()
        // The build tags are the only change from a normal install, so they alone must trigger the
        // root notice.
        ShadowBuild.setTags("test-keys")
        assertTrue(dialogText().startsWith(string(R.string.security_rooted_user_warning)))
    }

    @Test
    fun foreignSigningKeyShowsTheSignatureNotice() {
        AppHost.install()
        // A three-byte signature replaces the installed package's signing info, so the app's key
        // check cannot match.
        val foreign = SigningInfo().also { shadowOf(it).setSignatures(arrayOf(Signature(byteArrayOf(1, 2, 3)))) }
        shadowOf(AppHost.app.packageManager).getInternalMutablePackageInfo(AppHost.app.packageName).signingInfo = foreign
        assertTrue(dialogText().startsWith(string(R.string.security_signature_mismatch_warning)))
    }

    @Test
    fun closedServiceGoesToMainWithoutTheLaterChecks() {
        AppHost.install()
        // service_yn N in the remote config ends startup early: only that config file is requested
        // and no dialog opens.
        ShopServer.put("https://cdn.shop.example/api-config.json", JSONObject("""{"body": {"service_yn": "N"}}"""))
        val main = AppHost.launch() as MainActivity
        assertTrue(AppHost.runUntil { AppHost.isSplashGone(main) })
        assertTrue(AppHost.openDialog() == null)
        assertEquals(listOf("/api-config.json"), ShopServer.requests.map { it.path })
    }

    @Test
    fun firstRunListsThePermissionsOnce() {
        AppHost.mainScreen()
        // Going through to the main screen leaves the flag stored as Y.
        assertEquals("Y", NSMallApp.storeApp.getValue("permissionListView"))
    }

    @Test
    fun newerMinimumVersionForcesTheUpdate() {
        AppHost.install()
        // With minVersion and latestVersion both 5.5.0 and the notice off, the forced-update
        // message is the first dialog.
        ShopServer.put(appConfig, appConfigAnswer("""{"minVersion": "5.5.0", "latestVersion": "5.5.0", "notice": {"use_yn": "N"}}"""))
        assertTrue(dialogText().startsWith(string(R.string.app_update_force_message)))
        // Confirming leads to the store: Play's in-app update is not there on this host
        AppHost.confirmDialog()
        AppHost.runUntil { false }
        // The store intent may be started from the application or from the dialog's owner
        // activity, so both queues are checked.
        val store = shadowOf(AppHost.app).nextStartedActivity ?: shadowOf(AppHost.openDialog()?.ownerActivity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("https://play.google.com/store/apps/details?id=com.alvinor", store.dataString)
    }

    @Test
    fun serverNoticeShowsItsTextAndTime() {
        AppHost.install()
        ShopServer.put(appConfig, appConfigAnswer("""{"minVersion": "5.4.6", "notice": {"use_yn": "y", "desc": "점검 중입니다", "due_time": "02:00 ~ 04:00"}}"""))
        // The notice dialog shows desc, a newline, then due_time.
        assertTrue(dialogText().startsWith("점검 중입니다\n02:00 ~ 04:00"))
    }

    @Test
    fun failedVersionCheckShowsTheError() {
        AppHost.install()
        // A status 500 answer makes the version check fail and show the general error.
        ShopServer.put(appConfig, JSONObject("""{"status": 500, "text": "down"}"""))
        assertTrue(dialogText().startsWith(string(R.string.err_normal)))
    }

    @Test
    fun introShowsTheServersImageAndGreeting() {
        AppHost.install()
        // Grade and name are stored before launch so the greeting can be built from them.
        NSMallApp.storeWeb.setValueSync("cust_name", "홍길동")
        NSMallApp.storeWeb.setValueSync("marketing_grade_name", "VIP")
        val main = AppHost.launch() as MainActivity
        AppHost.runUntil { AppHost.openDialog() != null }
        // The first dialog is confirmed whatever its type, so the intro can proceed.
        AppHost.confirmDialog()
        val second = { main.findViewById<TextView>(R.id.tvSplashText02)?.text?.toString() }
        // Spaces are turned into non-breaking spaces in the expected text, as the view shows it.
        assertTrue(AppHost.runUntil { second() == "새로 들어온 상품을 만나 보세요".replace(" ", "\u00A0") })
        // The greeting is built as grade, then name, then the fixed text.
        assertEquals("VIP 홍길동 오늘도 반가워요",
            main.findViewById<TextView>(R.id.tvSplashText01)!!.text.toString())
        // Showing the intro stores the popup id and a non-empty image in the app store.
        assertEquals("INTRO01", NSMallApp.storeApp.getValue("introInfoPopupId"))
        assertFalse(NSMallApp.storeApp.getValue("introInfoImage").isEmpty())
    }
}
