/*
 * Calls loginSns and shareSnsTemplate on the NSHub object of the WebView on the main screen
 * started by AppHost. It reads the answers as the javascript: strings the app posts on
 * InterfaceMgr.cmdChannel. Each sign-in is first tried with no SDK account and so comes back
 * empty. The test then signs an account in on the SDK, logs in again and checks the fields sent to
 * the page, the requests ShopServer recorded, and disconnecting. script() removes each answer as
 * it reads it, so every check reads the next matching call rather than an earlier one.
 */
package com.alvinor.module.auth

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.hardware.biometrics.BiometricManager.Authenticators
import android.webkit.WebView
import androidx.biometric.BiometricPrompt
import androidx.lifecycle.Observer
import com.alvinor.AppHost
import com.alvinor.NSMallApp
import com.alvinor.R
import com.alvinor.interact.app.InterfaceDt
import com.alvinor.interact.app.InterfaceMgr
import com.alvinor.module.web.WebInterfaceNor
import com.alvinor.view.main.MainActivity
import com.kakao.sdk.auth.model.OAuthToken
import com.kakao.sdk.user.UserApiClient
import com.kakao.sdk.user.model.Account
import com.kakao.sdk.user.model.Gender
import com.kakao.sdk.user.model.ServiceTerms
import com.kakao.sdk.user.model.User
import com.navercorp.nid.NaverIdLoginSDK
import com.navercorp.nid.profile.data.NidProfile
import com.pridalio.android.paycologin.PaycoLoginManager
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBiometricPrompt
import stub.shop.ShopServer

/** loginSns from the page on the main screen, for each sign-in, and KakaoLink share. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    /**
     * Every script posted while the observer is attached; both the observer and script() use this
     * list as their lock.
     */
    private val sent = mutableListOf<String>()
    private val observer = Observer<InterfaceDt> { synchronized(sent) { sent += it.data } }
    private lateinit var main: MainActivity
    private lateinit var nsHub: WebInterfaceNor

    @Before
    fun mainScreen() {
        // Cleared before the main screen starts, so no account from an earlier test is signed in
        // when the page first asks.
        UserApiClient.instance.signedInAccount = null
        NaverIdLoginSDK.signedInAccount = null
        PaycoLoginManager.getInstance().setSignedInAccount(null)
        main = AppHost.mainScreen()
        // observeForever delivers the channel's current value at once, so sent is cleared only
        // after registering; otherwise a script left from start-up could be mistaken for an
        // answer.
        InterfaceMgr.cmdChannel.observeForever(observer)
        sent.clear()
        // The cast fails unless the object registered under the name NSHub is a WebInterfaceNor.
        nsHub = shadowOf(main.findViewById<WebView>(R.id.webView)).getJavascriptInterface("NSHub") as WebInterfaceNor
    }

    @After
    fun stopListening() = InterfaceMgr.cmdChannel.removeObserver(observer)

    /**
     * Wraps the three values in the command envelope the page sends; for example,
     * loginSns("NAVER", "DISCONN") sends sns NAVER, action DISCONN and an empty accessToken.
     */
    private fun loginSns(sns: String, action: String, accessToken: String = "") =
        nsHub.loginSns("""{"command":"loginSns","parameters":{"sns":"$sns","action":"$action","accessToken":"$accessToken"}}""")

    /** The next script that called the page's function, as sent. */
    private fun script(function: String): String {
        var found: String? = null
        AppHost.runUntil {
            // The first match is taken and removed under the lock, so an answer is read only once
            // and later calls of the same function stay queued in order.
            found = synchronized(sent) { sent.firstOrNull { it.startsWith("javascript:$function(") }?.also { sent.remove(it) } }
            found != null
        }
        // On timeout, the message lists everything that did arrive, to show what came back
        // instead.
        return found ?: throw AssertionError("the page got no $function: $sent")
    }

    /**
     * Expects the form javascript:fn('{...}') and parses the text between the first (' and the
     * last ').
     */
    private fun reply(function: String) = JSONObject(script(function).substringAfter("('").substringBeforeLast("')"))

    /**
     * Checks only the keys named, so extra keys in the JSON pass; length() is used where extra
     * keys matter.
     */
    private fun assertFields(json: JSONObject, vararg fields: Pair<String, String>) =
        fields.forEach { (key, value) -> assertEquals(key, value, json.getString(key)) }

    @Test
    fun kakaoLoginProfileShareAndDisconnect() {
        loginSns("KAKAO", "LOGIN")
        val cancelled = reply("callbackLoginSns")
        // Exactly two keys: a cancelled login carries only the empty token pair.
        assertEquals(2, cancelled.length())
        assertFields(cancelled, "accessToken" to "", "refreshToken" to "")

        UserApiClient.instance.signedInAccount = UserApiClient.SignedInAccount(
            User(1234L, Account("김카오", "kao@example.com", Gender.FEMALE, "1990", "0131", "+82 10-1234-5678")),
            OAuthToken("kakao-at", "kakao-rt"), listOf(ServiceTerms("MC-000"), ServiceTerms("sw-002")),
        )
        loginSns("KAKAO", "LOGIN")
        // The Kakao account is reshaped for the page: gender becomes F, birth year and day are
        // joined into one string, the international phone number is given in 010 form, and the
        // consent flags come from the two service terms set above.
        assertFields(
            reply("callbackLoginSns"), "accessToken" to "kakao-at", "refreshToken" to "kakao-rt", "id" to "1234",
            "name" to "김카오", "email" to "kao@example.com", "gender" to "F", "birthday" to "19900131",
            "phone" to "010-1234-5678", "marketingConsentYn" to "Y", "emailConsentYn" to "N", "isAgreeMrktYn" to "Y",
        )
        loginSns("KAKAO", "USERPROFILE")
        assertFields(reply("callbackLoginSns"), "id" to "1234", "name" to "김카오")

        // without KakaoTalk the share opens its store page; with it, the commerce template goes to KakaoTalk
        val share = """{"command":"shareSnsTemplate","parameters":{"sns":"kakao","type":"commerce","title":"Tea set",
            "imageUrl":"//cdn.shop.example/p/1.jpg","url":"https://m.shop.example/p/1",
            "price":{"regularPrice":30000,"discountPrice":24000,"discountRate":0}}}"""
        nsHub.shareSnsTemplate(share)
        // With no KakaoTalk package installed, the share opens a view intent for its store
        // listing.
        assertEquals("https://play.google.com/store/apps/details?id=com.kakao.talk", shadowOf(main).nextStartedActivity.dataString)
        // Once the package is registered with the package manager, the next share goes to
        // KakaoTalk instead of the store.
        shadowOf(main.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.kakao.talk"
            applicationInfo = ApplicationInfo().apply { packageName = "com.kakao.talk"; enabled = true }
        })
        nsHub.shareSnsTemplate(share)
        val link = shadowOf(main).nextStartedActivity
        assertEquals("com.kakao.talk", link.`package`)
        val template = JSONObject(link.data!!.getQueryParameter("template_object")!!)
        assertEquals("commerce", template.getString("objectType"))
        // The protocol-relative image address gets an https scheme.
        assertEquals("https://cdn.shop.example/p/1.jpg", template.getJSONObject("content").getString("imageUrl"))
        val commerce = template.getJSONObject("commerce")
        assertEquals(24000, commerce.getInt("discountPrice"))
        // A discountRate of 0 is left out of the template, while discountPrice stays.
        assertFalse(commerce.has("discountRate"))
        assertEquals(main.getString(R.string.buy), template.getJSONArray("buttons").getJSONObject(0).getString("title"))

        loginSns("KAKAO", "DISCONN")
        assertFields(reply("callbackLoginSnsDisconn"), "sns" to "KAKAO", "result" to "true")
        // A second disconnect, after the first one succeeded, reports false.
        loginSns("KAKAO", "DISCONN")
        assertFields(reply("callbackLoginSnsDisconn"), "result" to "false")
    }

    @Test
    fun naverLoginTakesTheAgreementFromTheApi() {
        loginSns("NAVER", "LOGIN")
        // A cancelled Naver login answers with only an empty userId, then reports the cancel
        // through sendLogToDatadog.
        assertEquals("""{"userId":""}""", reply("callbackLoginSns").toString())
        assertFields(reply("sendLogToDatadog"), "type" to "naver", "errorMsg" to "user_cancel")

        NaverIdLoginSDK.signedInAccount = NaverIdLoginSDK.SignedInAccount(
            "naver-at", "naver-rt", NidProfile("N42", "nav@example.com", "이네이", "M", "1988", "12-24", "010-9876-5432"),
        )
        loginSns("NAVER", "LOGIN")
        // birthday joins the year to the month and day with the dash removed; per the test's name,
        // the consent flags come from the agreement API rather than the profile.
        assertFields(
            reply("callbackLoginSns"), "accessToken" to "naver-at", "refreshToken" to "naver-rt", "id" to "N42",
            "birthday" to "19881224", "phone" to "010-9876-5432", "marketingConsentYn" to "Y", "emailConsentYn" to "N",
            "smsConsentYn" to "Y", "isAgreeMrktYn" to "N",
        )
        // The agreement request sends the SDK's access token as a bearer token.
        val agreement = ShopServer.requests.last { it.requestUrl!!.encodedPath == "/v1/nid/agreement" }
        assertEquals("Bearer naver-at", agreement.getHeader("Authorization"))

        loginSns("NAVER", "DISCONN")
        assertFields(reply("callbackLoginSnsDisconn"), "sns" to "NAVER", "result" to "true")
    }

    @Test
    fun paycoLoginReadsTheMemberProfileFromTheApi() {
        loginSns("PAYCO", "LOGIN")
        assertFields(reply("callbackLoginSns"), "id" to "", "errorMsg" to "")

        // a token the API does not know: the profile fails and the page gets an empty answer
        PaycoLoginManager.getInstance().setSignedInAccount(PaycoLoginManager.SignedInAccount("expired", "r"))
        loginSns("PAYCO", "LOGIN")
        // A token the API rejects makes the callback run with no argument at all, which reply()
        // could not parse, so the raw script is compared.
        assertEquals("javascript:callbackLoginSns()", script("callbackLoginSns"))

        PaycoLoginManager.getInstance().setSignedInAccount(
            PaycoLoginManager.SignedInAccount("payco-access-token", "payco-refresh-token"),
        )
        loginSns("PAYCO", "LOGIN")
        assertFields(
            reply("callbackLoginSns"), "accessToken" to "payco-access-token", "refreshToken" to "payco-refresh-token",
            "email" to "kim@example.com", "name" to "김페이", "paycoId" to "P100200300", "mobile" to "01012345678",
        )
        // The profile is fetched with the access token passed as a query parameter.
        val profile = ShopServer.requests.last { it.requestUrl!!.encodedPath.endsWith("member_profile_v2.json") }
        assertEquals("payco-access-token", profile.requestUrl!!.queryParameter("access_token"))

        loginSns("PAYCO", "DISCONN", accessToken = "payco-access-token")
        assertFields(reply("callbackLoginSnsDisconn"), "sns" to "PAYCO", "result" to "true")
        // The unlink is the last request recorded: a POST carrying the token in an access_token
        // header.
        val unlink = ShopServer.requests.last()
        assertEquals("POST", unlink.method)
        assertEquals("payco-access-token", unlink.getHeader("access_token"))
    }

    @Test
    fun biometricLoginGivesTheStartTokenAndFallsBackToTheDeviceCredential() {
        // Read before the login so that the answer's id can be compared with it; it is already
        // stored once the main screen is up.
        val token = NSMallApp.storeApp.getValue("bioMetricToken")
        assertEquals(50, token.length)
        loginSns("BIO", "LOGIN")
        assertTrue(AppHost.runUntil { ShadowBiometricPrompt.getCurrentPrompt() != null })
        // a finger that does not match leaves the prompt up; the page hears only the end
        ShadowBiometricPrompt.failCurrentSessionOnce()
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        assertFields(reply("callbackLoginSns"), "userId" to "", "id" to token, "bioUseYn" to "Y")

        // a permanent lockout: once its notice is confirmed, the page's next login asks for the device
        // credential, then for the biometric again
        loginSns("BIO", "LOGIN")
        assertTrue(AppHost.runUntil { ShadowBiometricPrompt.getCurrentPrompt() != null })
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.ERROR_LOCKOUT_PERMANENT, "locked")
        // After a lockout, the page is answered at once with an empty id and bioUseYn, and the
        // lockout notice is a dialog that must be confirmed before the next login.
        assertFields(reply("callbackLoginSns"), "id" to "", "bioUseYn" to "")
        assertTrue(AppHost.runUntil { AppHost.openDialog() != null })
        AppHost.confirmDialog()

        loginSns("BIO", "LOGIN")
        // Waits on the authenticators, not just on any prompt, so it ends only when the
        // device-credential prompt is up.
        assertTrue(AppHost.runUntil { ShadowBiometricPrompt.getCurrentPrompt()?.allowedAuthenticators == Authenticators.DEVICE_CREDENTIAL })
        val credential = ShadowBiometricPrompt.getCurrentPrompt()!!
        assertEquals(main.getString(R.string.biometric_auth_device_login), credential.title)
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        // Compared by identity: the wait ends only when a prompt other than the credential one is
        // showing, namely the biometric prompt that follows it.
        assertTrue(AppHost.runUntil { ShadowBiometricPrompt.getCurrentPrompt().let { it != null && it !== credential } })
        assertEquals(main.getString(R.string.biometric_auth_login_title), ShadowBiometricPrompt.getCurrentPrompt()!!.title)
    }
}
