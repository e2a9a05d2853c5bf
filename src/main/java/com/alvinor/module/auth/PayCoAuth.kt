/*
 * Wraps a PAYCO login SDK behind AuthInterface. init configures the SDK singleton. login runs the
 * SDK login flow, stores the returned tokens, then fetches the member profile and hands JSON to
 * the caller. Logout, profile and unlink report through callbacks. Unlink uses the caller's token
 * when one is given, otherwise it logs in first and reuses the freshly stored accessToken. Unlink
 * HTTP calls run on Dispatchers.IO while the calling thread waits through runBlocking and join.
 * The host activity must pass its results to onLoginResult so the SDK login flow can finish.
 */
package com.alvinor.module.auth

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.alvinor.R
import com.alvinor.consts.Constants
import com.alvinor.interact.app.InterfaceMgr
import com.alvinor.interact.app.SnsLogIn
import com.alvinor.util.LogUtil
import com.alvinor.util.ResUtil
import com.alvinor.util.extension.toActivity
import com.alvinor.util.extension.toJsonString
import com.pridalio.android.paycologin.EnvType
import com.pridalio.android.paycologin.OnLoginListener
import com.pridalio.android.paycologin.OnLogoutListener
import com.pridalio.android.paycologin.OnMemberProfileListener
import com.pridalio.android.paycologin.PaycoLoginError
import com.pridalio.android.paycologin.PaycoLoginExtraResult
import com.pridalio.android.paycologin.PaycoLoginManager
import com.pridalio.android.paycologin.PaycoLoginManagerConfiguration
import com.pridalio.android.paycologin.model.user.PaycoMemberProfile
import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.InputStreamReader
import java.net.URL
import java.net.URLConnection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.json.JSONObject

class PayCoAuth(private val context: Context): AuthInterface {

    companion object {
        /**
         * Forwards the host activity's result to the SDK singleton. Exceptions are logged only in
         * debug builds and otherwise swallowed, so the caller gets no failure signal here.
         */
        fun onLoginResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
            try {
                PaycoLoginManager.getInstance().onActivityResult(activity, requestCode, resultCode, data)
            } catch (e: java.lang.Exception) {
                if(LogUtil.DEBUG) Log.e("NSMall", LogUtil.header + e.toString())
            }
        }
    }

    /**
     * Overwritten on each unlink call, so a pending login-then-unlink reports to whichever
     * callback was set last.
     */
    private var unlinkCallback:((String)->Unit)? = null
    /**
     * Written only by a successful login and copied into the profile JSON; until then they stay
     * empty.
     */
    private var accessToken:String = ""
    private var refreshToken:String = ""

    /**
     * Resolved once at construction. If the context yields no Activity, this is null and login
     * returns without calling its callback.
     */
    private var activity = context.toActivity()

    /**
     * Must run before login, logout or profile, since all of them use the SDK singleton configured
     * here.
     */
    fun init() {
        PaycoLoginManager.getInstance().init(context, PaycoLoginManagerConfiguration.Builder().apply {
            setServiceProviderCode("FRIENDS")
            setClientId(getPayCoClientId())
            setClientSecret(getPayCoClientSecret())
            setAppName(ResUtil.string(R.string.app_name))

            setEnvType(EnvType.REAL)
        }.build())
    }

    /**
     * The callback receives true with profile JSON on success, or false with JSON holding an empty
     * id and an errorMsg when login fails or is cancelled.
     */
    override fun login(callback: ((Boolean, String) -> Unit)) {
        // Returning here means the callback is never invoked, so a caller waiting on it, such as
        // unlink, gets no answer.
        if (activity == null) return

        PaycoLoginManager.getInstance().login(activity!!, object : OnLoginListener {
            override fun onLogin(extraResult: PaycoLoginExtraResult?) {
                extraResult?.let{
                    accessToken = it.accessToken
                    refreshToken = it.refreshToken

                    // The login outcome becomes the profile outcome, so a login that succeeds but
                    // whose profile fetch fails still reports false with an empty string.
                    profile{ b, result ->
                        callback(b, result)
                    }
                } ?: run {
                    returnFail("페이코 로그인을 할 수 없습니다.")
                }
            }
            override fun onFail(error: PaycoLoginError?) {
                // A null error produces no callback at all. A non-null one reports failure and
                // also sends the error text to the script log.
                error?.let{
                    returnFail(error.toString())
                    sendLogToDatadog(error.toString())
                }
            }
            override fun onCancel() {
                // Cancel reports failure with an empty errorMsg.
                returnFail()
            }

            // Shared by the failure paths so their payloads carry the same keys, with id always
            // empty.
            private fun returnFail(errorMsg:String = "") {
                val paycoProfile = mutableMapOf<String, String>().apply {
                    put("id", "")
                    put("errorMsg", errorMsg)
                }

                callback(false, paycoProfile.toJsonString())
            }
        })
    }

    /**
     * The optional callback gets the strings "true" or "false", not a Boolean.
     */
    override fun logout(callback: ((String) -> Unit)?) {
        PaycoLoginManager.getInstance().logout(object : OnLogoutListener {
            override fun onLogout() {
                callback?.invoke("true")
            }
            override fun onFail(error: PaycoLoginError?) {
                // Only a non-null message is logged, but "false" is reported either way.
                error?.errorMessage?.let{ sendLogToDatadog(it) }
                callback?.invoke("false")
            }
        })
    }

    /**
     * The query uses the SDK's own current access token, while the stored accessToken and
     * refreshToken fields are what go into the result. Missing profile fields become empty
     * strings.
     */
    override fun profile(mc_000:String, mc_001:String,  mc_002:String,  mc_003:String,  mc_004:String,  sw_002:String, callback: ((Boolean, String) -> Unit)) {
        PaycoLoginManager.getInstance().getMemberProfile(PaycoLoginManager.getInstance().getAccessToken(), object : OnMemberProfileListener {
            override fun onMemberProfile(paycoMemberProfile: PaycoMemberProfile?) {
                paycoMemberProfile?.let{ pm ->
                    val paycoProfile = mutableMapOf<String, String>().apply {
                        put("accessToken", accessToken)
                        put("refreshToken", refreshToken)
                        put("email", pm.email?:"")
                        put("name", pm.name?:"")
                        put("paycoId", pm.idNo?:"")
                        put("mobile", pm.mobile?:"")
                    }

                    callback(true, paycoProfile.toJsonString())
                } ?: callback(false, "")
            }

            override fun onFail(error: PaycoLoginError?) {
                // Failure carries no detail, only false and an empty string.
                callback(false, "")
            }

        })
    }

    /**
     * Reports "true" or "false" as a string. The stored-token path calls back synchronously, and
     * the login path calls back later from the login callback.
     */
    override fun unlink(logInInfo: SnsLogIn.Parameters, callback: ((String) -> Unit)) {
        unlinkCallback = callback

        if(LogUtil.DEBUG) Log.d("NSMall", LogUtil.header + "payco disconn")
        // A non-empty token from the caller skips login entirely.
        if(logInInfo.accessToken.length > 0) {
            unlinkCallback?.invoke(unlinkDo(logInInfo.accessToken))

            if(LogUtil.DEBUG) Log.d("NSMall", LogUtil.header + "unlink done")
        } else {
            // No stored token: log in first, then unlink with the fresh token
            login{  result, data ->
                unlinkCallback?.invoke(if(result) unlinkDo(accessToken) else "false")
            }
        }
    }


    /**
     * Blocks the calling thread until the IO coroutine ends, so the result is set when this
     * returns. It returns "true" only when the response parses as JSON without an error_code key,
     * otherwise "false".
     */
    private fun unlinkDo(accessToken:String): String {
        var unLinkResult = "false"

        runBlocking  {
            val job = CoroutineScope(Dispatchers.IO).launch(){

                val strUrl = "https://apis-payco.krp.toastoven.net/payco/friends/remove_offer_agreement_v2.json"
                // The body is empty, so Content-Length is 0 and the token travels in headers only.
                val strData = ""


                val conn = getUrlConnect(strUrl, strData)
                conn.setRequestProperty("access_token", accessToken)
                conn.setRequestProperty("client_id", Constants.PAYCO_ID)

                // An I/O failure yields an empty string, which fails JSON parsing and leaves the
                // result "false".
                val strRet = getReadDataFormUrl(conn, strData)


                try {
                    val jsonRTN = JSONObject(strRet)

                    if( LogUtil.DEBUG )Log.d("NSMall", LogUtil.header + strRet)
                    // For example, a response with error_code gives "false", and {} gives "true".
                    unLinkResult = if (jsonRTN.has( "error_code" )) "false" else "true"
                } catch(ex: Exception) {
                    // unparsable response leaves the result "false"
                }
            }
            // Joining here keeps unLinkResult from being returned before the coroutine assigns it.
            job.join()
        }

        return unLinkResult
    }


    // Exchanges the refresh token for an access token and unlinks with it
    @Throws(InterruptedException::class)
    private fun getAccessTokenUseRefreshToken(refreshToken:String):String {
        // Returns the unlink result, not the token. It is "false" when no access token is
        // obtained.
        var unLinkResult = "false"

        runBlocking  {
            val job = CoroutineScope(Dispatchers.IO).launch(){
                // The client secret and refresh token go in the query string, and the request body
                // stays empty.
                val strUrl = StringBuffer("https://id.payco.com/oauth2.0/token?grant_type=refresh_token")
                    .append("&client_id=" + getPayCoClientId())
                    .append("&client_secret=" + getPayCoClientSecret())
                    .append("&refresh_token=" + refreshToken).toString()

                var strRet = getReadDataFormUrl( getUrlConnect(strUrl) )

                var atTemp = ""
                try {
                    val jsonRTN = JSONObject(strRet)

                    // getString throws if the key is absent. That lands in the catch and keeps
                    // atTemp empty.
                    val atStr = jsonRTN.getString("access_token")
                    atTemp = if (atStr.isNullOrEmpty()) "" else atStr
                } catch(ex: Exception) {
                    // unparsable response leaves the token empty
                }

                // Only a non-empty token leads to unlinkDo; otherwise the result stays "false".
                if(atTemp.length > 0) {
                    unLinkResult = unlinkDo(atTemp)
                }
            }
            job.join()
        }

        return unLinkResult
    }

    /**
     * All four fields are set on InterfaceMgr before callbackScript runs, so the script call sees
     * every key.
     */
    private fun sendLogToDatadog(result:String){
        InterfaceMgr.setJsonData( "message", "[NATIVE SNS SDK ERROR]" )
        InterfaceMgr.setJsonData( "level", "error" )
        InterfaceMgr.setJsonData( "type", "payco" )
        InterfaceMgr.setJsonData( "errorMsg", result )

        InterfaceMgr.callbackScript( "sendLogToDatadog")
    }

    /**
     * Every connection gets the form content type, a Content-Length equal to strData's length, and
     * the client id header. setDoOutput(true) is needed because getReadDataFormUrl always opens
     * the output stream.
     */
    private fun getUrlConnect(strUrl: String, strData: String = ""): URLConnection {
        val url = URL(strUrl)
        // The connection is instrumented for Firebase Performance, then cast back to
        // URLConnection.
        val conn: URLConnection = FirebasePerfUrlConnection.instrument(url.openConnection()) as URLConnection
        conn.setDoOutput(true)
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        conn.setRequestProperty("Content-Length", strData.length.toString())
        conn.setRequestProperty("client_id", getPayCoClientId())

        return conn
    }

    /**
     * The request body is written before the response is read; a failure while writing the body
     * or reading the response turns into an empty string.
     */
    private fun getReadDataFormUrl(conn: URLConnection, strData: String = ""): String {
        var strRet = ""

        try {
            // Opening the output stream, even for an empty body, sends the request. With doOutput
            // set, an HTTP connection sends it as a POST.
            DataOutputStream(conn.outputStream).use { wr ->
                wr.writeBytes(strData)
            }
            BufferedReader(
                InputStreamReader(conn.inputStream)
            ).use { br ->
                while (true) {
                    // Lines are joined without separators, so the response loses its newlines,
                    // which JSON parsing tolerates.
                    val line = br.readLine() ?: break
                    strRet += line
                }
            }
        } catch(ex: Exception) {

            // Any exception gives an empty string, including an HTTP error status raised when
            // reading inputStream, so the error body is never returned.
            return ""
        }

        return strRet
    }


    /**
     * The id comes from Constants and is the same PAYCO_ID value that unlinkDo also sends as a
     * header.
     */
    private fun getPayCoClientId(): String {
        return Constants.PAYCO_ID
    }

    private fun getPayCoClientSecret(): String {
        return Constants.PAYCO_SECRET
    }
}
