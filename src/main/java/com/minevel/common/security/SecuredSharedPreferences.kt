/*
 * Wraps an Android SharedPreferences file so that each key is stored as a SHA-256 hash and each
 * value as an AES-encrypted string. Every typed value goes in through SecuredEditor, which turns
 * it into text, encrypts it and writes it under the hashed key. The getters hash the key the same
 * way, read the stored string, decrypt it and parse it back. Both directions take their key from
 * SecurityUtil.getDefaultAESKey with the held context, so reads only match writes made under that
 * same key.
 */
package com.minevel.common.security

import android.content.Context
import android.content.SharedPreferences
import android.content.SharedPreferences.Editor
import android.content.SharedPreferences.OnSharedPreferenceChangeListener
import com.minevel.common.MinevelLogger.Loggers
import com.minevel.common.MinevelUtil
import java.security.MessageDigest

class SecuredSharedPreferences(private val context: Context, name: String, mode: Int) : SharedPreferences {

    companion object {
        private const val VERSION = 1

        private val DEBUG = false

        /**
         * Returns null for a null key. If hashing throws, the key is used unchanged, so that entry
         * is stored under its plain name.
         */
        fun generateSecureKey(key: String?): String? {
            if (key == null) {
                return null
            }
            return try {
                val md = MessageDigest.getInstance("SHA-256")
                val bytes = key.toByteArray()
                md.update(bytes, 0, bytes.size)
                val digest = md.digest()
                // Base64-encode the digest so it can be used as a preference key
                MinevelUtil.encodeToBase64(String(digest))
            } catch (e: Throwable) {
                Loggers.d(e, "hash key failed: %s", key)
                key
            }
        }
    }

    /**
     * VERSION is appended to the file name, so the name "settings" maps to the file "settings_1".
     */
    private val preferences = context.getSharedPreferences("${name}_$VERSION", mode)

    /**
     * Keys come back as stored, in hashed form, and each non-null value is decrypted as text. An
     * exception ends the loop and returns the entries collected so far.
     */
    override fun getAll(): Map<String?, *> =
        mutableMapOf<String?, Any?>().apply {
            try {
                preferences.all.forEach {
                    val key = it.key
                    val value = it.value
                    val saveKey = key
                    if (value == null) {
                        this[saveKey] = null
                    } else {
                        this[saveKey] = decrypt(value.toString())
                    }
                }
            } catch (e: Throwable) {
                Loggers.d(e, "getAll failed")
            }
        }

    /**
     * Falls back to defValue both when no entry exists and when decrypt yields null.
     */
    override fun getString(key: String, defValue: String?): String? {
        val value = getValue(key) ?: return defValue
        return decrypt(value) ?: defValue
    }

    /**
     * Reads the set directly rather than through getValue, because sets are written with
     * putStringSet. Any exception while decrypting returns defValues.
     */
    override fun getStringSet(key: String?, defValues: MutableSet<String?>?): MutableSet<String?>? {
        val set = preferences.getStringSet(generateSecureKey(key), null) ?: return defValues
        return try {
            set.map {
                decrypt(it)
            }.toMutableSet()
        } catch (e: Throwable) {
            Loggers.d(e, "getStringSet failed: %s", key)
            defValues
        }
    }

    /**
     * putInt stores the number as text, so "42" decrypts and parses back to 42. toInt throws
     * NumberFormatException on text that is not a number.
     */
    override fun getInt(key: String?, defValue: Int): Int {
        val value = getValue(key) ?: return defValue
        return decrypt(value)?.toInt() ?: defValue
    }

    override fun getLong(key: String?, defValue: Long): Long {
        val value = getValue(key) ?: return defValue
        return decrypt(value)?.toLong() ?: defValue
    }

    override fun getFloat(key: String?, defValue: Float): Float {
        val value = getValue(key) ?: return defValue
        return decrypt(value)?.toFloat() ?: defValue
    }

    /**
     * toBoolean is true only for "true" in any case, so any other decrypted text reads as false
     * rather than defValue.
     */
    override fun getBoolean(key: String?, defValue: Boolean): Boolean {
        val value = getValue(key) ?: return defValue
        return decrypt(value)?.toBoolean() ?: defValue
    }

    override fun contains(key: String?): Boolean {
        return preferences.contains(generateSecureKey(key))
    }

    override fun edit(): Editor {
        return SecuredEditor()
    }

    /**
     * Listeners are registered on the underlying file, so the key they receive is the hashed one.
     */
    override fun registerOnSharedPreferenceChangeListener(listener: OnSharedPreferenceChangeListener?) {
        preferences.registerOnSharedPreferenceChangeListener(listener)
    }

    override fun unregisterOnSharedPreferenceChangeListener(listener: OnSharedPreferenceChangeListener?) {
        preferences.unregisterOnSharedPreferenceChangeListener(listener)
    }

    /**
     * Checks the underlying file directly, without decrypting anything.
     */
    fun isEmpty() = preferences.all.isEmpty()

    /**
     * Shared lookup for the scalar getters. Every value they store is a string, so one getString
     * read serves all of them.
     */
    private fun getValue(key: String?): String? {
        val saveKey = generateSecureKey(key)
        return preferences.getString(saveKey, null)
    }

    private fun encrypt(value: String): String? {
        return SecurityUtil.encryptAES(value, SecurityUtil.getDefaultAESKey(context))
    }

    private fun decrypt(value: String): String? {
        return SecurityUtil.decryptAES(value, SecurityUtil.getDefaultAESKey(context))
    }

    /**
     * Each edit() call wraps a fresh editor of the underlying file. Changes are written only by
     * commit or apply.
     */
    private inner class SecuredEditor : Editor {
        private val editor = preferences.edit()

        override fun putString(key: String?, value: String?): Editor {
            put(key, value)
            return this
        }

        override fun putStringSet(key: String?, values: Set<String>?): Editor {
            val saveKey = generateSecureKey(key)
            // Each element is encrypted separately, and a null set stays null.
            val saveValue = values?.map { encrypt(it) }?.toSet()
            if (DEBUG) Loggers.d("put <%s>: %s, %s -> %s, %s", values?.javaClass?.simpleName, key, values, saveKey, saveValue)
            editor.putStringSet(saveKey, saveValue)
            return this
        }

        override fun putInt(key: String?, value: Int): Editor {
            put(key, value.toString())
            return this
        }

        override fun putLong(key: String?, value: Long): Editor {
            put(key, value.toString())
            return this
        }

        override fun putFloat(key: String?, value: Float): Editor {
            put(key, value.toString())
            return this
        }

        override fun putBoolean(key: String?, value: Boolean): Editor {
            put(key, value.toString())
            return this
        }

        /**
         * The key must be hashed to reach the stored entry, whereas clear drops every entry.
         */
        override fun remove(key: String?): Editor {
            val saveKey = generateSecureKey(key)
            editor.remove(saveKey)
            return this
        }

        override fun clear(): Editor {
            editor.clear()
            return this
        }

        override fun commit(): Boolean {
            return editor.commit()
        }

        override fun apply() {
            editor.apply()
        }

        /**
         * A null value stays null, and the standard editor treats putString with null as removing
         * the entry.
         */
        private fun put(key: String?, value: String?) {
            val saveKey = generateSecureKey(key)
            val saveValue = value?.let { encrypt(it) }
            if (DEBUG) Loggers.d("put <%s>: %s, %s -> %s, %s", value?.javaClass?.simpleName, key, value, saveKey, saveValue)
            editor.putString(saveKey, saveValue)
        }
    }
}
