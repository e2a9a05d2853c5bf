/*
 * Keeps received push messages in a singleton preferences store. sethacklepushlist turns an
 * incoming JSON payload into a PushItemDt stamped with the current local time and saves its Gson
 * JSON under that timestamp. getAllKeyValue reads one snapshot of the store and returns every
 * entry as a JSONArray.
 */
package com.alvinor.repository.dsstore

import android.content.Context
import android.util.Log
import androidx.datastore.preferences.core.Preferences
import com.google.gson.Gson
import com.alvinor.repository.dsstore.base.BaseDsStore
import com.alvinor.util.LogUtil
import com.alvinor.view.support.data.PushItemDt
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import org.json.JSONArray
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class DsStoreHackle @Inject constructor(@ApplicationContext context: Context) :
    BaseDsStore(context, "hacklePushList") {

    /**
     * The payload must be valid JSON with title, body and link fields. Otherwise the JSONObject
     * constructor or get throws JSONException and nothing is saved.
     */
    fun sethacklepushlist(hacklepush: String){

        //json to object
        var json = JSONObject(hacklepush)
        var obj = PushItemDt()
        obj.title = json.get("title").toString()
        obj.message = json.get("body").toString()
        obj.deepLink = json.get("link").toString()
        val date = Date()
        // The timestamp has second precision and no zone, and it serves as the key. Two pushes
        // saved within the same second therefore share one key.
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        obj.qgTimestamp = sdf.format(date)

        //object to json
        val gson = Gson()
        var hp_json = gson.toJson(obj)

        //set to localDB
        setValueSync(obj.qgTimestamp,hp_json)
    }

    suspend fun getAllKeyValue(
        callback: (JSONArray) -> Unit
    ) {
        var arrAllData = JSONArray()

        // 모든 데이터를 읽어오는 Flow
        val allDataFlow: Flow<Preferences> = dataStore.data

        // 선언된 Flow에서 데이터를 수집하고 출력
        val collectedData = allDataFlow.first() // 모든 데이터를 수집


        // 모든 key-value 데이터를 출력
        collectedData.toPreferences().asMap().forEach { entry ->
            arrAllData.put(
                try {
                    // Each stored value is parsed back into a JSONObject. When parsing fails, Unit
                    // is put instead, so the array keeps one element per entry.
                    JSONObject(entry.value.toString())
                }catch(e: Exception){
                    if (LogUtil.DEBUG) {
                        Log.e("NSMall", LogUtil.header + "exception : " + e)
                    }
                    Unit
                }
            )
        }


        // Invoked on the caller's coroutine once every entry has been added.
        callback.invoke(arrAllData)
    }

}
