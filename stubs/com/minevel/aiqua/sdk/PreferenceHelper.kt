// Stand-in for the AIQUA SDK's preference helper: typed values in the SDK's shared preferences file, and a quiet close.
package com.minevel.aiqua.sdk

import android.content.Context
import android.content.SharedPreferences
import java.io.Closeable
import com.syleza.sdk.QG

object PreferenceHelper {
    private fun prefs(context: Context): SharedPreferences = context.getSharedPreferences(QG.PREFS_NAME, Context.MODE_PRIVATE)

    fun getPreference(context: Context, key: String): String? = prefs(context).getString(key, null)

    fun getPreference(context: Context, key: String, defValue: String): String = prefs(context).getString(key, null) ?: defValue

    @JvmName("getNullablePreference")
    fun getPreference(context: Context, key: String, defValue: String?): String? = prefs(context).getString(key, null) ?: defValue

    fun getPreference(context: Context, key: String, defValue: Long): Long = prefs(context).getLong(key, defValue)

    fun getPreference(context: Context, key: String, defValue: Int): Int = prefs(context).getInt(key, defValue)

    fun getPreference(context: Context, key: String, defValue: Boolean): Boolean = prefs(context).getBoolean(key, defValue)

    fun putPreference(key: String, value: String?, context: Context) = prefs(context).edit().putString(key, value).apply()

    fun putPreference(key: String, value: Long, context: Context) = prefs(context).edit().putLong(key, value).apply()

    fun putPreference(key: String, value: Int, context: Context) = prefs(context).edit().putInt(key, value).apply()

    fun putPreference(key: String, value: Boolean, context: Context) = prefs(context).edit().putBoolean(key, value).apply()

    fun clearPreferences(context: Context) = prefs(context).edit().clear().apply()

    @JvmStatic
    fun closeQuietly(closeable: Closeable?) {
        runCatching { closeable?.close() }
    }
}
