/*
 * Wraps the Naver login SDK behind AuthInterface, turning login, profile lookup, token revocation
 * and logout into string callbacks. A login runs as a chain: SDK authentication, then a background
 * query of Naver's marketing-consent endpoint for Y/N flags, then the profile API, whose fields
 * are merged with those flags into one JSON string for the caller. The SDK failure and error
 * callbacks in login and profile report false with a JSON map holding an empty userId, then clear
 * cookies and the SDK session through logout. The onFailure paths also push an error record to the
 * script layer through sendLogToDatadog. The SDK is initialized when an instance is built, so
 * login needs a constructed instance.
 */
package com.alvinor.module.auth

import android.content.Context
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.navercorp.nid.NaverIdLoginSDK
import com.navercorp.nid.oauth.NidOAuthLogin
import com.navercorp.nid.oauth.OAuthLoginCallback
import com.navercorp.nid.profile.NidProfileCallback
import com.navercorp.nid.profile.data.NidProfileResponse
import com.alvinor.NSMallApp
import com.alvinor.consts.Constants
import com.alvinor.interact.app.InterfaceMgr
import com.alvinor.interact.app.SnsLogIn
import com.alvinor.interact.retrofit.api.ApiService
import com.alvinor.interact.retrofit.api.requestApi
import com.alvinor.util.LogUtil
import com.alvinor.util.NetUtil
import com.alvinor.util.extension.toJsonString
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NaverAuth(private val context: Context) : AppCompatActivity(), AuthInterface {

    init {
        // The SDK is initialized with the context passed in, not the activity itself, and this
        // runs again each time an instance is constructed.
        NaverIdLoginSDK.initialize(context, Constants.NAVER_ID, Constants.NAVER_SECRET, Constants.NAVER_NAME)

        if (LogUtil.DEBUG) Log.d("NSMall", LogUtil.header + "NAVER_ID : ${Constants.NAVER_ID}")
        // Only the client id is printed; the secret is masked even in debug builds.
        if (LogUtil.DEBUG) Log.d("NSMall", LogUtil.header + "NAVER_SECRET : ******")
    }

    override fun login(callback: (Boolean, String) -> Unit) {
        NaverIdLoginSDK.authenticate(context,
            object : OAuthLoginCallback {
                override fun onSuccess() {
                    // The consent flags feed straight into profile, so the caller's callback fires
                    // only once both the consent query and the profile call have finished.
                    getMarketingAgree { mc_000, mc_001, mc_002, mc_003, sw_002 ->
                        profile(mc_000, mc_001, mc_002, mc_003, sw_002 = sw_002) { result, jsonStr ->
                            callback(result, jsonStr)
                        }
                    }
                }

                // The caller is answered before cleanup, so it gets false with {"userId":""} even
                // if logout or the log call fails afterwards.
                override fun onFailure(httpStatus: Int, message: String) {
                    callback(false, mutableMapOf("userId" to "").toJsonString())
                    if (LogUtil.DEBUG) Log.e("NSMall", LogUtil.header + "naver login onFailure : $message")
                    logout()
                    sendLogToDatadog(message)
                }

                // Unlike onFailure, this path clears the session but sends no error log.
                override fun onError(errorCode: Int, message: String) {
                    callback(false, mutableMapOf("userId" to "").toJsonString())
                    if (LogUtil.DEBUG) Log.e("NSMall", LogUtil.header + "naver login onError : $message")
                    logout()
                }
            })
    }

    override fun profile(
        mc_000: String,
        mc_001: String,
        mc_002: String,
        mc_003: String,
        mc_004: String,
        sw_002: String,
        callback: (Boolean, String) -> Unit
    ) {
        NidOAuthLogin().callProfileApi(object : NidProfileCallback<NidProfileResponse> {
            // Held by the callback object, so onSuccess, onFailure and onError all write into the
            // same map.
            var resultMap = mutableMapOf<String, String>()

            override fun onSuccess(response: NidProfileResponse) {
                // When the response has no profile, the ?: branch answers false with only an empty
                // userId and does no logout.
                response.profile?.run {
                    resultMap["accessToken"] = NaverIdLoginSDK.getAccessToken() ?: ""
                    resultMap["refreshToken"] = NaverIdLoginSDK.getRefreshToken() ?: ""
                    resultMap["id"] = id ?: ""
                    resultMap["email"] = email ?: ""
                    resultMap["name"] = name ?: ""
                    resultMap["gender"] = gender ?: ""
                    // Year and date are joined and dashes dropped: birthYear "1990" and birthday
                    // "05-14" give "19900514"; a null year gives just "0514".
                    resultMap["birthday"] = ((birthYear ?: "") + (birthday ?: "")).replace("-", "")
                    resultMap["phone"] = mobile ?: ""

                    // 마케팅 수신 동의
                    resultMap["marketingConsentYn"] = mc_000
                    // The flags arrive as "Y" or "N" from getMarketingAgree.
                    resultMap["emailConsentYn"] = mc_001
                    resultMap["smsConsentYn"] = mc_002
                    resultMap["telConsentYn"] = mc_003

                    resultMap["isAgreeMrktYn"] = sw_002

                    callback(true, resultMap.toJsonString())
                } ?: callback(false, resultMap.apply { put("userId", "") }.toJsonString())
            }

            override fun onFailure(httpStatus: Int, message: String) {
                // The error message goes into the JSON too, so the caller can see why the profile
                // call failed.
                resultMap.put("userId", "")
                resultMap.put("errorMsg", message)
                callback(false, resultMap.toJsonString())
                if (LogUtil.DEBUG) Log.e("NSMall", LogUtil.header + "naver profile onFailure : $message")
                logout()
                sendLogToDatadog(message)
            }

            override fun onError(errorCode: Int, message: String) {
                // onFailure invokes the callback, runs logout() and sends the log. The lines below
                // only touch resultMap afterwards.
                onFailure(errorCode, message)
                resultMap.put("userId", "")
                resultMap.put("errorMsg", message)
                if (LogUtil.DEBUG) Log.e("NSMall", LogUtil.header + "naver profile onError : $message")
            }
        })
    }

    override fun unlink(logInInfo: SnsLogIn.Parameters, callback: (String) -> Unit) { // 연결 해제
        // Revokes the token through the SDK using the application context, not the context given
        // to the constructor.
        NidOAuthLogin().callDeleteTokenApi(NSMallApp.appContext(), object: OAuthLoginCallback {
            override fun onSuccess() { callback("true") }
            // A failure reported with HTTP status 200 still counts as a successful unlink.
            override fun onFailure(httpStatus: Int, message: String) { callback(if (httpStatus == 200) "true" else "false") }
            override fun onError(errorCode: Int, message: String) { callback("false") }
        })
    }

    override fun logout(callback: ((String) -> Unit)?) { // 로그아웃
        // Cookies are cleared before the SDK session ends; the callback, when given, always
        // receives "false".
        NetUtil.clearCookies()
        NaverIdLoginSDK.logout()
        callback?.invoke("false")
    }

    /**
     * Fills the shared InterfaceMgr JSON fields first, then calls the script function, so the
     * fields must be set before callbackScript runs.
     */
    fun sendLogToDatadog(result: String) {
        InterfaceMgr.setJsonData("message", "[NATIVE SNS SDK ERROR]")
        InterfaceMgr.setJsonData("level", "error")
        InterfaceMgr.setJsonData("type", "naver")
        InterfaceMgr.setJsonData("errorMsg", result)
        InterfaceMgr.callbackScript("sendLogToDatadog")
    }

    private fun getMarketingAgree(callback: (String, String, String, String, String) -> Unit) {
        // Runs on an IO coroutine, so the callback and everything chained after it in login starts
        // from that background context.
        CoroutineScope(Dispatchers.IO).launch {
            var mc_000 = "N"
            var mc_001 = "N"
            var mc_002 = "N"
            var mc_003 = "N"
            var sw_002 = "N"

            try {
                // With no access token the coroutine returns early, but the finally block still
                // delivers all flags as "N".
                val token = NaverIdLoginSDK.getAccessToken() ?: return@launch
                val request = ApiService.getRequest("https://openapi.naver.com/")
                val result = request.getNaverMktAgree("Bearer $token")
                result.requestApi { json ->
                    if (json.contains("MC-000", true)) { mc_000 = "Y" }
                    // Each check is a case-insensitive substring search on the raw response text,
                    // so "mc-001" anywhere in the body sets mc_001 to "Y".
                    if (json.contains("MC-001", true)) { mc_001 = "Y" }
                    if (json.contains("MC-002", true)) { mc_002 = "Y" }
                    if (json.contains("MC-003", true)) { mc_003 = "Y" }
                    if (json.contains("SW-002", true)) { sw_002 = "Y" }
                }
            } catch (e: java.lang.Exception) {
            } finally {
                // This is in finally so the flags are delivered even with no token or if the
                // request or parsing throws. Any flag not matched before then stays "N".
                callback(mc_000, mc_001, mc_002, mc_003, sw_002)
            }
        }
    }
}
