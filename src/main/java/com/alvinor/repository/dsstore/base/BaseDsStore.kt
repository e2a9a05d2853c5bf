/*
 * Wraps a Preferences DataStore file in string-keyed reads and writes for subclasses. Each write
 * launches its own coroutine on the IO dispatcher and returns at once, except setValueSync, which
 * blocks the caller until the edit finishes. getValue either blocks and returns the stored string
 * or passes it to a callback on an IO thread. A missing key yields an empty string.
 */
package com.alvinor.repository.dsstore.base

import android.content.Context
import android.util.Log
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStoreFile
import com.alvinor.util.LogUtil
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * Basic local storage class for storing data in preference
 */
open class BaseDsStore(private val context: Context, storeFileName: String) {

    /**
     * Each instance creates its own DataStore, backed by the file named by storeFileName.
     */
    protected val dataStore: DataStore<Preferences> = PreferenceDataStoreFactory.create(
        corruptionHandler = ReplaceFileCorruptionHandler {
            if (LogUtil.DEBUG) Log.e(
                "ShopApp",
                LogUtil.header + "BaseDsStore corruption detected for $storeFileName : $it"
            )
            // Corrupted file contents are replaced with an empty set, so every key then reads back
            // as "".
            emptyPreferences()
        },
        produceFile = { context.preferencesDataStoreFile(storeFileName) },
    )

    /**
     * Returns before the removal is written, so a read made right after may still see the old
     * value.
     */
    fun remove(key: String) {
        CoroutineScope(Dispatchers.IO).launch {
            dataStore.edit { mutablePreferences ->
                mutablePreferences.remove(key = stringPreferencesKey(key))
            }
        }
    }

    fun setValue(key: String, value: String) {
        CoroutineScope(Dispatchers.IO).launch {
            dataStore.edit { mutablePreferences ->
                mutablePreferences[stringPreferencesKey(key)] = value
            }
        }
    }

    /**
     * The join inside runBlocking makes the caller wait until the edit has been committed.
     */
    fun setValueSync(key: String, value: String) {
        runBlocking {
            CoroutineScope(Dispatchers.IO).launch {
                dataStore.edit { mutablePreferences ->
                    mutablePreferences[stringPreferencesKey(key)] = value
                }
            }.join()
        }
    }

    /**
     * All pairs go into one edit call, so they are written together as a single transaction.
     */
    fun setValue(pair: HashMap<String, String>) {
        CoroutineScope(Dispatchers.IO).launch {
            dataStore.edit { mutablePreferences ->
                pair.forEach { (key, value) ->
                    mutablePreferences[stringPreferencesKey(key)] = value
                }
            }
        }
    }

    /**
     * Blocks the calling thread until the first emitted snapshot is read. Returns "" when the key
     * is absent or the file can't be read.
     */
    fun getValue(key: String): String {
        var value = ""
        runBlocking {
            CoroutineScope(Dispatchers.IO).launch {
                value = dataStore.data.catch { exception ->
                    if (exception is IOException) {
                        exception.printStackTrace()
                        // An IOException becomes an empty snapshot, so the read yields "" instead
                        // of failing. Other exceptions are rethrown.
                        emit(emptyPreferences())
                    } else {
                        throw exception
                    }
                }.map {
                    (it[stringPreferencesKey(key)] ?: "")
                }.first()
            }.join()
        }
        return value
    }

    /**
     * The callback runs on an IO dispatcher thread, not on the caller's thread. For a missing key
     * it receives "", not null.
     */
    fun getValue(key: String, callBack: (String?) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            callBack(
                dataStore.data.catch { exception ->
                    if (exception is IOException) {
                        exception.printStackTrace()
                        emit(emptyPreferences())
                    } else {
                        throw exception
                    }
                }.map {
                    (it[stringPreferencesKey(key)] ?: "")
                }.first()
            )
        }
    }
}
