/*
 * Copies values from the app's private SharedPreferences file into NSMallApp.storeWeb, writing
 * each listed string and boolean key under the same name with an "NS3_" prefix. restore blocks its
 * caller until every write has finished, so code that reads the store right after it sees the
 * copied values.
 */
package com.alvinor.util

import android.content.Context
import com.alvinor.NSMallApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class PreferUtil(context: Context) {
    // data store key 정의 ..
    private val preferStrKey = arrayListOf("DATA", "USERID", "USERNAME", "CUST_NUMBER", "GRADE_CD", "GRADE_NM", "CP_DOWN_FLAG", "WebCookie", "MARKETING_PUSH", "birthday", "AutoLoginUserId", "LogonId", "LogonPassword", "EntFlag", "EntUserId")

    /**
     * Boolean keys are stored as text: a saved true becomes "true" and a missing key becomes
     * "false".
     */
    private val preferBooleanKey = arrayListOf("AutoLoginCheck", "adultAuthYN", "IsLogin", "marketingPushCheck")

    /**
     * The file is named after the package and opened in private mode; restore reads only from it.
     */
    private val preferences = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)

    fun restore() {
        /*!
            @brief 1. sharedPreference 데이터를 읽는다.
            @brief 2. 읽은 데이터를 datastore에 넣는다.
        */
        // 1. sharePreference 데이터 읽음 ..
        runBlocking {
            // runBlocking followed by join keeps the calling thread waiting while the copy runs on
            // the Default dispatcher.
            val scope = CoroutineScope(Dispatchers.Default).launch {
                val storeWeb = NSMallApp.storeWeb

                // set prefer key and value ..
                for (key in preferStrKey) {
                    // A missing or null string is written as "", so every key in the list gets an
                    // entry, e.g. USERID always yields NS3_USERID.
                    storeWeb.setValueSync("NS3_" + key, preferences.getString(key, "") ?: "")
                }
                for (key in preferBooleanKey) {
                    storeWeb.setValueSync("NS3_" + key, preferences.getBoolean(key, false).toString())
                }
            }
            scope.join()
        }
    }
}
