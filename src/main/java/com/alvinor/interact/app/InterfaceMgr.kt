/*
 * Builds JavaScript calls for a WebView and hands them to observers through a LiveData channel,
 * and maps native command names to the names of web callback functions. Callers either pass a
 * ready parameter string, or stage values with setJsonData and then call callbackScript, which
 * serializes the staged values into one JSON object and clears them. Every script ends in
 * sendToWebView, which wraps it in an InterfaceDt and posts it on the main dispatcher. The staged
 * map is shared singleton state, so values staged by different callers before one send are merged
 * into a single payload.
 */
package com.alvinor.interact.app

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.alvinor.module.analytics.firebase.FirebaseCrashlyticsImpl
import com.alvinor.util.LogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

object InterfaceMgr  {
    /**
     * Active observers get each value as it is set; an observer that becomes active later sees
     * only the latest one.
     */
    val cmdChannel: MutableLiveData<InterfaceDt> = MutableLiveData()

    private fun cmdChannelPush(intfDt: InterfaceDt) {
        // LiveData's value setter must run on the main thread, so the push is launched there and
        // returns before delivery.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                cmdChannel.value = intfDt
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Values staged by setJsonData until the next getJsonData serializes and clears them.
     */
    private val jsonDataMap: HashMap<String, Any> = HashMap()
    /**
     * Maps a native command name to the web function to call back; a name with no entry sends
     * nothing.
     */
    private val callbackMap: HashMap<String, String> = HashMap()

    init {
        callbackMap["loginWithBio"] = "callbackLoginWithBio"
        callbackMap["showAlertDialog"] = "callbackShowAlertDialog"
        callbackMap["showAppReview"] = "callbackShowAppReview"
        callbackMap["getBioToken"] = "callbackGetBioToken"

        callbackMap["isWifiConnected"] = "callbackIsWifiConnected"
        callbackMap["setBioUseYn"] = "callbackSetBioUseYn"

        callbackMap["getPushConfig"] = "callbackGetPushConfig"
        // Some entries map a name to itself, so the web function of that same name is called.
        callbackMap["goBackToWeb"] = "goBackToWeb"

        callbackMap["showContactNumbers"] = "callbackShowContactNumber"
        callbackMap["loginSns"] = "callbackLoginSns"
        callbackMap["loginSnsDisconn"] = "callbackLoginSnsDisconn"

        callbackMap["goToDeepLinkUrl"] = "goToDeepLinkUrl"
        callbackMap["getInterfaceStore"] = "callbackInterfaceStore"
        callbackMap["getInterfaceStoreAll"] = "callbackInterfaceStoreAll"
        callbackMap["getAppVersions"] = "callbackAppVersions"

        callbackMap["pipPlay"] = "callbackPipPlay"
        callbackMap["getAttachment"] = "callbackGetAttachment"
        callbackMap["showDeviceSetting"] = "callbackShowDeviceSetting"
        callbackMap["openScheme"] = "callbackOpenScheme"
        callbackMap["sendGAEventToWeb"] = "sendGAEventToWeb"
        callbackMap["sendLogToDatadog"] ="sendLogToDatadog"

        callbackMap["onRouteChange"] = "onRouteChange"
        callbackMap["callbackEmpty"] = "callbackEmpty"
    }

    /**
     * Returns this so values can be chained before callbackScript; a repeated key overwrites the
     * earlier value.
     */
    fun setJsonData(key: String, value: Any): InterfaceMgr {
        jsonDataMap[key] = value
        return this
    }
    /**
     * Returns only the first key and its value from the named child object, e.g.
     * {"user":{"uuid":"a"}} with element user gives [uuid, a]. Returns null when parsing fails,
     * the element is missing or not an object, or it is empty.
     */
    fun getJsonKeyValue(jsonStr : String, element : String) : List<String>? {
        try {
            val ele1 = JSONObject(jsonStr).getJSONObject(element)
            var keyValue: List<String>? = null
            for (key in ele1.keys()) {
                val keyNm = key ?: ""
                val value = ele1.getString(key)
                keyValue = listOf(keyNm, value)
                // A uuid or login_id as the first key is also recorded in Crashlytics.
                if(keyNm == "uuid") {
                    FirebaseCrashlyticsImpl.getInstance()?.crashlyticsUserProperty(keyNm, value)
                }
                if(keyNm == "login_id") {
                    FirebaseCrashlyticsImpl.getInstance()?.crashlyticsUserId(value)
                }
                return keyValue
            }
        } catch ( e : Exception ) { }
        return null
    }

    private fun getJsonData(): String {
        val returnJson = JSONObject()
        for (key in jsonDataMap.keys) {
            // Only String, Int and Boolean values are written; values of any other type are left
            // out of the JSON.
            when (val value = jsonDataMap[key]) {
                is String -> returnJson.put(key, value)
                is Int -> returnJson.put(key, value)
                is Boolean -> returnJson.put(key, value)
            }
        }
        val returnStr = returnJson.toString()
        // Clearing here means each staged set is sent at most once, and the next callback starts
        // empty.
        flush()
        return returnStr
    }

    private fun flush() {
        jsonDataMap.clear()
    }

    fun getCallbackFun(callFunName: String): String? {
        return callbackMap[callFunName]
    }

    /**
     * Passes params unchanged to the mapped callback; names with no mapping are ignored.
     */
    fun callbackScriptWithString(calledFun: String, params: String = "") {
        val callbackFn = getCallbackFun(calledFun)
        if (callbackFn != null) {
            callScript(callbackFn, params)
        }
    }

    /**
     * Calls calledFun by its own name, without the callback table.
     */
    fun callbackScriptevent(calledFun: String, params: String = "") {
        callScript(calledFun, params)
    }

    /**
     * With withParam false, or with no mapping, getJsonData is not called, so staged values stay
     * for the next call.
     */
    fun callbackScript(calledFun: String, withParam: Boolean = true) {
        val fnName = getCallbackFun(calledFun)

        if (fnName != null) {
            callScript(fnName, if (withParam) getJsonData() else "")
        }
    }

    fun callWindowOpenScript(url: String){
        // escape so the url cannot leave the JS string literal
        val escapedUrl = url.replace("\\", "\\\\").replace("'", "\\'")
        val script = "javascript: window.open('$escapedUrl')"
        sendToWebView(script)
    }

    /**
     * Public form for a call with no argument, giving e.g. javascript:fn().
     */
    fun callScript(callFunc: String) {
        callScript(callFunc, "")
    }

    /**
     * Wraps non-empty params in one single-quoted JS string, e.g. fn with it's gives
     * javascript:fn('it\'s'); backslashes are escaped first so the added escapes are not doubled.
     */
    private fun callScript(callbackFunc: String, params: String) {
        try {
            val script = StringBuilder().apply {
                append("javascript:")
                append(callbackFunc)
                append("(")

                // Empty params yields a call with no argument rather than an empty-string
                // argument.
                if (params.isNotEmpty()) {
                    append("'")
                    append(params.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r"))
                    append("'")
                }

                append(")")
            }

            if (LogUtil.DEBUG) Log.d("NSMall", LogUtil.header + "call script : $script")

            sendToWebView(script.toString())
        } catch (e: Exception) {
            if (LogUtil.DEBUG) Log.e("NSMall", LogUtil.header + e.toString())
        }
    }

    /**
     * cmd defaults to 101, which every call in this object uses.
     */
    fun sendToWebView(data: String, cmd: String = "101") {
        val interfaceDt = InterfaceDt()
        interfaceDt.command = cmd
        interfaceDt.data = data
        cmdChannelPush(interfaceDt)
    }

    @Throws(JSONException::class)
    fun callbackEmpty(command: String) {
        // Sends callbackEmpty a JSON string such as {"data":"","command":"x"}, which callScript
        // then quotes and escapes.
        val jsonObj = JSONObject()
        jsonObj.put("data", "")
        jsonObj.put("command", command)
        callScript("callbackEmpty", jsonObj.toString())
    }

}
