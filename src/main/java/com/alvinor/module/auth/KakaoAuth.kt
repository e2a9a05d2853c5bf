/*
 * Runs Kakao sign-in, profile lookup, unlink and logout, and reports each outcome to a
 * caller-supplied callback as a string. login builds a token callback that records tokens in
 * tokenMap, then fetches marketing consent from the service terms and passes those flags into
 * profile. profile merges the stored tokens, the user's account fields and the consent flags into
 * one JSON string. profile reads tokenMap, so tokens appear in its output only after a login
 * callback has filled them. SDK errors from profile and logout are forwarded to the script bridge
 * through sendLogToDatadog.
 */
package com.alvinor.module.auth

import android.content.Context
import com.kakao.sdk.auth.model.OAuthToken
import com.kakao.sdk.user.UserApiClient
import com.kakao.sdk.user.model.Gender
import com.alvinor.interact.app.InterfaceMgr
import com.alvinor.interact.app.SnsLogIn
import com.alvinor.util.extension.toJsonString

class KakaoAuth(context: Context) : Kakao(context), AuthInterface {
    /**
     * Kept as a field so the "not connected" branch can retry the account flow with this same
     * callback. It is assigned in login before any SDK call dereferences it.
     */
    private var kakaoCallback : ((token: OAuthToken?, error: Throwable?) -> Unit)? = null

    /**
     * Holds the tokens from the latest login. Each login callback first resets both entries to
     * empty strings, so a failed attempt never reports older tokens.
     */
    private val tokenMap = mutableMapOf<String,String>()

    override fun login(callback: (result: Boolean, value: String) -> Unit) {


        kakaoCallback = { token, error ->
            var errorMessage: String = ""

            tokenMap["accessToken"] = ""
            tokenMap["refreshToken"] = ""

            if (error != null) {
                // Any message containing "cancelled" becomes just "cancelled". Other errors keep
                // the full toString, and the later "not connected" check searches that text.
                errorMessage = if(error.message.toString().contains("cancelled")){
                    "cancelled"
                }else{
                    error.toString()
                }
            } else if (token != null) {
                tokenMap["accessToken"] = token.accessToken
                tokenMap["refreshToken"] = token.refreshToken
            }

            if(errorMessage.contains("not connected to Kakao account")){
                // The app has no linked account, so login continues with the account flow.
                UserApiClient.instance.loginWithKakaoAccount(context, callback = kakaoCallback!!)
            }
            else if (errorMessage.isEmpty()) {

                // On success, consent flags are fetched first and then passed to profile, which
                // reads the tokens stored just above. profile's result goes to the caller
                // unchanged.
                getMarketingAgree { marketingConsentYn, emailConsentYn, smsConsentYn, telConsentYn, kakaoConsentYn, isAgreeMrktYN ->
                    profile(marketingConsentYn,emailConsentYn,smsConsentYn,telConsentYn,kakaoConsentYn,isAgreeMrktYN) { result, profileInfo ->
                        callback(result, profileInfo)
                    }
                }

            } else {
                // On failure the caller gets false plus the serialized token map, whose two
                // entries were reset to empty strings.
                callback(false, tokenMap.toJsonString())
            }
        }

        // Login through the KakaoTalk app is preferred when it is available; otherwise the account
        // flow is used. Both paths share kakaoCallback.
        if (UserApiClient.instance.isKakaoTalkLoginAvailable(context)) {
            UserApiClient.instance.loginWithKakaoTalk(context, callback = kakaoCallback!!)
        } else {
            UserApiClient.instance.loginWithKakaoAccount(context, callback = kakaoCallback!!)
        }
    }

    /**
     * The six consent values are copied into the output as given. The result flag is true only
     * when a user was returned, so an SDK error yields false with an empty id and an errorMsg.
     */
    override fun profile(
        mc_000: String,
        mc_001: String,
        mc_002: String,
        mc_003: String,
        mc_004: String,
        sw_002: String,
        callback: (result: Boolean, value: String) -> Unit
    ) {
        UserApiClient.instance.me { user, error ->
            val tempMap: MutableMap<String,String> = mutableMapOf()
            val default = ""
            val notMessage = "no message"

            try {
                if (error != null) {
                    tempMap["id"] = default
                    tempMap["errorMsg"] = error.message ?: notMessage
                    if(error.message !=null)
                        sendLogToDatadog(error.message!!)
                } else if (user != null) {
                    tempMap["accessToken"] = tokenMap["accessToken"] ?: default
                    tempMap["refreshToken"] = tokenMap["refreshToken"] ?: default
                    tempMap["id"] = user.id.toString()
                    user.kakaoAccount?.let { account ->
                        tempMap["name"] = account.name ?: default
                        tempMap["email"] = account.email ?: default
                        tempMap["gender"] = default
                        if (account.gender != null) {
                            // Any non-null gender other than MALE is written as "F".
                            tempMap["gender"] = if (user.kakaoAccount?.gender == Gender.MALE) "M" else "F"
                        }

                        // For example, birthyear "1990" and birthday "0115" give "19900115". A
                        // missing year leaves just the birthday, and any hyphens are stripped.
                        tempMap["birthday"] = "${(account.birthyear ?: default)}${(account.birthday ?: default)}".replace("-","")
                        // For example, "+82 10-1234-5678" becomes "010-1234-5678". Only the "+82 "
                        // prefix, including its space, is replaced, and hyphens are kept.
                        tempMap["phone"] = (account.phoneNumber ?: default).replace("+82 ","0")
                    }

                    tempMap["marketingConsentYn"] = mc_000
                    tempMap["emailConsentYn"] = mc_001
                    tempMap["smsConsentYn"] = mc_002
                    tempMap["telConsentYn"] = mc_003
                    tempMap["kakaoConsentYn"] = mc_004
                    tempMap["isAgreeMrktYn"] = sw_002

                }
            } catch (exception: Exception) {
                // If building the map throws, id and errorMsg are blanked but entries already
                // written stay. The result flag still depends only on whether a user is present.
                tempMap["id"] = default
                tempMap["errorMsg"] = default
            }
            callback(user != null, tempMap.toJsonString())
        }
    }

    /**
     * logInInfo is not used. The caller receives the string "true" on success or "false" on any
     * error.
     */
    override fun unlink(logInInfo: SnsLogIn.Parameters, callback: (result: String) -> Unit) {
        UserApiClient.instance.unlink { error: Throwable? ->
            var result = "true"
            if (error != null) {
                result = "false"
            }
            callback(result)
        }
    }

    override fun logout(callback: ((result: String) -> Unit)?) {

        // The callback is optional; errors with a message are also logged before the callback
        // runs.
        UserApiClient.instance.logout { error: Throwable? ->
            var result = "true"
            if (error != null) {
                result = "false"
                if(error.message != null)
                    sendLogToDatadog(error.message!!)
            }
            callback?.invoke(result)
        }
    }

    fun sendLogToDatadog(result: String) {
        // Sets four JSON fields on InterfaceMgr and then asks it to call the script function
        // "sendLogToDatadog".
        val interfaceMgr: InterfaceMgr = InterfaceMgr
        interfaceMgr.setJsonData("message", "[NATIVE SNS SDK ERROR]")
        interfaceMgr.setJsonData("level", "error")
        interfaceMgr.setJsonData("type", "kakao")
        interfaceMgr.setJsonData("errorMsg", result)
        interfaceMgr.callbackScript("sendLogToDatadog")
    }

    private fun getMarketingAgree(callback: (
        marketingConsentYn: String,
        emailConsentYn: String,
        smsConsentYn : String,
        telConsentYn : String,
        kakaoConsentYn : String,
        isAgreeMrktYN : String) -> Unit) {

        // Every flag starts at "N", so a failed serviceTerms request reports no consent at all.
        var marketingConsentYn = "N"
        var emailConsentYn = "N"
        var smsConsentYn = "N"
        var telConsentYn = "N"
        var kakaoConsentYn = "N"
        var isAgreeMrktYN = "N"

        UserApiClient.instance.serviceTerms { serviceTerms, error ->
            if(serviceTerms != null){
                // Each allowed tag is compared case-insensitively; for example, "mc-001" sets
                // emailConsentYn to "Y". Tags that match none of the six are ignored.
                serviceTerms.allowedServiceTerms?.forEach {
                    if(it.tag.equals("MC-000",true)){
                        marketingConsentYn = "Y"
                    }
                    if(it.tag.equals("MC-001",true)){
                        emailConsentYn = "Y"
                    }
                    if(it.tag.equals("MC-002",true)){
                        smsConsentYn = "Y"
                    }
                    if(it.tag.equals("MC-003",true)){
                        telConsentYn = "Y"
                    }
                    if(it.tag.equals("MC-004",true)){
                        kakaoConsentYn = "Y"
                    }
                    if(it.tag.equals("SW-002",true)){
                        isAgreeMrktYN = "Y"
                    }
                }

                callback(marketingConsentYn, emailConsentYn, smsConsentYn, telConsentYn, kakaoConsentYn, isAgreeMrktYN)
            }
            else {
                // The error branch returns the untouched "N" defaults, so login still goes on to
                // fetch the profile.
                callback(marketingConsentYn, emailConsentYn, smsConsentYn, telConsentYn, kakaoConsentYn, isAgreeMrktYN)
            }
        }
    }
}
