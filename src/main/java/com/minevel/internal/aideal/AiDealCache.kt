/*
 * Caches values with a fixed lifetime, re-stores the session ids with a new one, and removes the
 * three id keys on clear.
 */
package com.minevel.internal.aideal

import android.app.Application
import com.minevel.common.CacheStorage

class AiDealCache(application: Application) : CacheStorage(application) {

    fun saveString(key: String, value: String) {
        // Lifetime of 7200 seconds, or two hours.
        putString(key, value, 7200)
    }

    fun saveInt(key: String, value: Int) {
        putInt(key, value, 7200)
    }

    // Re-stores the user and session ids with the given lifetime
    fun extendExpiry(seconds: Int) {
        // Missing ids are skipped; aiDealUuid is never extended.
        getString("aiDealUsid")?.let { putString("aiDealUsid", it, seconds) }
        getString("aiDealSid")?.let { putString("aiDealSid", it, seconds) }
    }

    fun clearSession() {
        remove("aiDealUuid")
        remove("aiDealUsid")
        remove("aiDealSid")
    }
}
