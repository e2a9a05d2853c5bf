package com.minevel.common

import android.app.Application
import android.content.Context.MODE_PRIVATE
import android.content.SharedPreferences
import com.minevel.common.security.SecurityUtil
import org.json.JSONException
import org.json.JSONObject

/**
 * Key-value storage that supports expiration time, based on shared preferences.
 */
open class CacheStorage(application: Application) {

    /**
     * Every instance shares one preferences file, NAMESPACE, so clear() wipes entries written by
     * any instance.
     */
    private val sharedPreferences: SharedPreferences = SecurityUtil.getSharedPreferences(application, NAMESPACE, MODE_PRIVATE)

    /**
     * Store a string value in cache.
     */
    fun putString(key: String, value: String, maxAge: Int) {
        put(key, value, maxAge)
    }

    /**
     * Retrieve a string value from cache.
     *
     * @param key key to retrieve
     * @param defValue returned as default value if the cached value is absent or invalid; null by default
     * @param force force to return cached value even if it already expired
     */
    @JvmOverloads
    fun getString(key: String, defValue: String? = null, force: Boolean = false): String? {
        // An absent, expired or unparseable record gives defValue. A record of the wrong type
        // throws ClassCastException instead.
        val cache = getCache(key, force) ?: return defValue
        try {
            val value = cache.getString(VALUE_KEY)
            val type = cache.getString(TYPE_KEY)
            // Example: a value stored by putInt has type "Integer". getLong can still read it as a
            // Long, but "Long" != "Integer", so the read throws.
            validateType(value, type)
            return value
        } catch (e: JSONException) {
            throw ClassCastException(e.message)
        }
    }

    /**
     * Store a long value in cache.
     */
    fun putLong(key: String, value: Long, maxAge: Int) {
        put(key, value, maxAge)
    }

    /**
     * Retrieve a long value from cache.
     *
     * @param key key to retrieve
     * @param defValue returned as default value if the cached value is absent or invalid; null by default
     * @param force force to return cached value even if it already expired
     */
    @JvmOverloads
    fun getLong(key: String, defValue: Long? = null, force: Boolean = false): Long? {
        val cache = getCache(key, force) ?: return defValue
        try {
            val value = cache.getLong(VALUE_KEY)
            val type = cache.getString(TYPE_KEY)
            validateType(value, type)
            return value
        } catch (e: JSONException) {
            throw ClassCastException(e.message)
        }
    }

    /**
     * Store an int value in cache.
     */
    fun putInt(key: String, value: Int, maxAge: Int) {
        put(key, value, maxAge)
    }

    /**
     * Retrieve an int value from cache.
     *
     * @param key key to retrieve
     * @param defValue returned as default value if the cached value is absent or invalid; null by default
     * @param force force to return cached value even if it already expired
     */
    @JvmOverloads
    fun getInt(key: String, defValue: Int? = null, force: Boolean = false): Int? {
        val cache = getCache(key, force) ?: return defValue
        try {
            val value = cache.getInt(VALUE_KEY)
            val type = cache.getString(TYPE_KEY)
            validateType(value, type)
            return value
        } catch (e: JSONException) {
            throw ClassCastException(e.message)
        }
    }

    /**
     * Store a boolean value in cache.
     */
    fun putBoolean(key: String, value: Boolean, maxAge: Int) {
        put(key, value, maxAge)
    }

    /**
     * Retrieve a boolean value from cache.
     *
     * @param key key to retrieve
     * @param defValue returned as default value if the cached value is absent or invalid; null by default
     * @param force force to return cached value even if it already expired
     */
    @JvmOverloads
    fun getBoolean(key: String, defValue: Boolean? = null, force: Boolean = false): Boolean? {
        val cache = getCache(key, force) ?: return defValue
        try {
            val value = cache.getBoolean(VALUE_KEY)
            val type = cache.getString(TYPE_KEY)
            validateType(value, type)
            return value
        } catch (e: JSONException) {
            throw ClassCastException(e.message)
        }
    }

    /**
     * Store a JSON object value in cache.
     */
    fun putJSONObject(key: String, value: JSONObject, maxAge: Int) {
        put(key, value, maxAge)
    }

    /**
     * Retrieve a JSON object value from cache.
     *
     * @param key key to retrieve
     * @param defValue returned as default value if the cached value is absent or invalid; null by default
     * @param force force to return cached value even if it already expired
     */
    @JvmOverloads
    fun getJSONObject(key: String, defValue: JSONObject? = null, force: Boolean = false): JSONObject? {
        val cache = getCache(key, force) ?: return defValue
        try {
            val value = cache.getJSONObject(VALUE_KEY)
            val type = cache.getString(TYPE_KEY)
            validateType(value, type)
            return value
        } catch (e: JSONException) {
            throw ClassCastException(e.message)
        }
    }

    /**
     * Remove cached value associated with key.
     */
    fun remove(key: String) {
        val editor = sharedPreferences.edit()
        editor.remove(key)
        editor.apply()
    }

    /**
     * Remove all cached value in this instance.
     */
    fun clear() {
        val editor = sharedPreferences.edit()
        editor.clear()
        editor.apply()
    }

    private fun put(key: String, value: Any, maxAge: Int) {
        val cache = JSONObject()
        // maxAge is in seconds and is widened before multiplying so large values do not overflow
        // Int. Example: maxAge 60 at now 1,000,000 ms gives expireAt 1,060,000.
        cache.put(EXPIRATION_KEY, System.currentTimeMillis() + maxAge.toLong() * 1000L)
        cache.put(VALUE_KEY, value)
        // The simple class name, such as "String", "Long", "Integer", "Boolean" or "JSONObject",
        // lets a getter of another type detect a mismatch.
        cache.put(TYPE_KEY, value.javaClass.simpleName)
        val editor = sharedPreferences.edit()
        editor.putString(key, cache.toString())
        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply()
    }

    private fun getCache(key: String, force: Boolean): JSONObject? {
        try {
            val record = sharedPreferences.getString(key, null) ?: return null
            val cache = JSONObject(record)
            // A JSON null value counts as absent, even with force.
            if (cache.isNull(VALUE_KEY)) {
                return null // mismatch JSON?
            }
            if (force) {
                return cache // bypass expiration check
            }
            val expiration = cache.getLong(EXPIRATION_KEY)
            val now = System.currentTimeMillis()
            // A record whose expiry equals now is still returned. With maxAge 0 it is valid only
            // until the clock moves on.
            if (expiration < now) {
                return null // expired
            }
            return cache
        } catch (e: ClassCastException) {
            return null
        } catch (e: JSONException) {
            return null
        }
    }

    private fun validateType(value: Any, actualType: String) {
        val requiredType = value.javaClass.simpleName
        if (requiredType != actualType) {
            throw ClassCastException("Value $value of type $actualType cannot be converted to $requiredType")
        }
    }

    companion object {
        private const val NAMESPACE = "minevel_cache_storage"
        private const val EXPIRATION_KEY = "expireAt"
        private const val VALUE_KEY = "value"
        private const val TYPE_KEY = "type"
    }
}
