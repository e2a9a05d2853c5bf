/*
 * A utility object that reports the active network's transport type and clears the WebView cookie
 * store.
 */
package com.alvinor.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.webkit.CookieManager
import com.alvinor.NSMallApp

object NetUtil {

    /**
     * 0: no connection, 1: wifi (or another unmetered link such as ethernet), 2: cellular.
     */
    fun isNetConnected(): Int {
        val cm = NSMallApp.appContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A missing active network or missing capabilities both give 0.
        val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return 0
        return when {
            // Cellular is checked first, so a network reporting both cellular and Wi-Fi gives 2.
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> 2
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> 1
            else -> 0
        }
    }

    fun clearCookies() {
        CookieManager.getInstance().apply {
            // A null callback skips completion notice; flush then writes the cookie store out.
            removeAllCookies(null)
            flush()
        }
    }
}
