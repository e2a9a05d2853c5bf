/*
 * Exposes JavaScript-callable methods that let page scripts write one entry, read one entry or
 * read all entries of the web key-value store (dsStoreWeb). Each method logs the raw request in
 * debug builds and answers through an InterfaceMgr callback named after the method.
 */
package com.alvinor.module.web

import android.util.Log
import android.webkit.JavascriptInterface
import com.google.gson.Gson
import com.alvinor.NSMallApp
import com.alvinor.interact.app.InterfaceMgr
import com.alvinor.interact.app.WebStoreDt
import com.alvinor.repository.dsstore.DsStoreApp
import com.alvinor.repository.dsstore.DsStoreWeb
import com.alvinor.util.LogUtil
import org.json.JSONException

open class WebInterfacePop {
    protected val dsStoreApp: DsStoreApp = NSMallApp.storeApp
    protected val dsStoreWeb: DsStoreWeb = NSMallApp.storeWeb

    @JavascriptInterface
    @Throws(JSONException::class)
    fun setInterfaceStore(jsonStr: String) {
        if (LogUtil.DEBUG) {
            Log.d("NSMall", LogUtil.header + "web bridge : " + jsonStr)
        }

        // The parameters value must hold exactly two items, read as key then value. Any other
        // count stores nothing, yet the empty callback below still fires.
        InterfaceMgr.getJsonKeyValue(jsonStr, "parameters")?.let { data ->
            if (data.size == 2) {
                dsStoreWeb.setValue(data[0], data[1])
            }
        }

        // callback script
        InterfaceMgr.callbackEmpty("setInterfaceStore")
    }


    @JavascriptInterface
    fun getInterfaceStore(jsonStr: String) {
        if (LogUtil.DEBUG) {
            Log.d("NSMall", LogUtil.header + "web bridge : " + jsonStr)
        }

        // If Gson cannot map the body, this yields null, and both key and data are then answered
        // as empty strings instead of the callback being skipped.
        var dt: WebStoreDt? = convertData(jsonStr, WebStoreDt::class.java)
        var gettingValue = ""
        var gettingKey = ""

        if (dt != null) {
            gettingKey = dt.parameters.key

            gettingValue = dsStoreWeb.getValue(dt.parameters.key)
        }

        InterfaceMgr.setJsonData( "key", gettingKey)
        InterfaceMgr.setJsonData( "data", gettingValue)

        // callback script
        InterfaceMgr.callbackScript("getInterfaceStore")
    }


    @JavascriptInterface
    fun getInterfaceStoreAll(jsonStr: String) {
        if (LogUtil.DEBUG) {
            Log.d("NSMall", LogUtil.header + "web bridge : " + jsonStr)
        }

        // The store reads on a background coroutine, so the reply is sent from this callback
        // rather than before the method returns.
        dsStoreWeb.getAllKeyValue { result ->
            InterfaceMgr.callbackScriptWithString("getInterfaceStoreAll", result)
        }
    }

    /**
     * Any exception thrown while parsing is caught and turned into null, so callers must handle a
     * null result.
     */
    protected fun <T> convertData(jsonStr: String, clazz: Class<T>): T? {
        return try {
            Gson().fromJson(jsonStr, clazz)
        } catch (e: java.lang.Exception) {
            null
        }
    }
}
