/*
 * Builds the notification list shown to the user and keeps related local state. sendAiquaPushList
 * runs on the UI thread: it takes the "basic" items from aiqua's stored notifications, records
 * each one's position as aiquaIndex, appends the entries held in the Hackle store, sorts
 * everything by qgTimestamp and maps the result to PushListDt through Gson. manageAlarm then
 * prunes expired items before the callback fires. It deletes items with a non-negative aiquaIndex
 * from aiqua and removes all others from the Hackle store, keyed by their timestamp.
 */
package com.alvinor.module.push

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.alvinor.NSMallApp
import com.alvinor.repository.dsstore.DsStoreApp
import com.alvinor.repository.dsstore.DsStoreHackle
import com.alvinor.view.support.data.PushListDt
import com.syleza.sdk.QG
import java.lang.reflect.Type
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.runBlocking
import me.leolin.shortcutbadger.ShortcutBadger
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class AiquaPushManager(private val aiqua: QG) {

    private val dsStoreApp: DsStoreApp = NSMallApp.storeApp

    internal val dsStoreHackle: DsStoreHackle = NSMallApp.storeHackle
    /**
     * Thirty days in milliseconds: 1000 × 60 × 60 × 24 × 30 = 2,592,000,000.
     */
    private val ONE_MONTH: Long = 1000L * 60 * 60 * 24 * 30

    /**
     * AIQUA 알림 리스트 json array -> object list
     */
    fun sendAiquaPushList(activity: Activity, callback: (Boolean, PushListDt?, Int) -> Unit) {
        activity.runOnUiThread {
            try {
                val jsonArray = aiqua.storedNotifications
                val resultArray = JSONArray()
                val objList: MutableList<JSONObject> = ArrayList()

                for (i in 0 until (jsonArray.length())) {
                    val item = jsonArray.getJSONObject(i)
                    // The index i comes from the full array, including skipped items, so it
                    // matches the position that deleteNotificationAtIndex expects.
                    if ("basic" == item.getString("type")) {
                        val obj = jsonArray.getJSONObject(i)
                        obj.put("aiquaIndex", i)
                        val qgPayload = obj.optJSONObject("qgPayload")
                        val campaign_type = qgPayload?.optString("campaign_type", "")
                        val lowerCampaignType = campaign_type?.lowercase()
                        // A trigger campaign type is copied to the top level, where the Gson
                        // mapping exposes it as campaign_type for the same-day rule in
                        // manageAlarm.
                        if (lowerCampaignType == "trigger") {
                            obj.put("campaign_type", campaign_type)
                        }
                        objList.add(obj)
                    }
                }

                // runBlocking holds the UI thread while getAllKeyValue adds the Hackle entries to
                // objList.
                runBlocking {
                    dsStoreHackle.getAllKeyValue { json ->
                        for (i in 0 until json.length()) {
                            objList.add(json.getJSONObject(i))
                        }
                    }
                }
                objList.sortWith(Comparator { obj1: JSONObject, obj2: JSONObject ->
                    var src = ""
                    var dst = ""
                    try {
                        src = obj1["qgTimestamp"].toString()
                        dst = obj2["qgTimestamp"].toString()
                    } catch (e: JSONException) {
                        // a missing timestamp compares as empty
                    }
                    // Comparing dst to src reverses string order, so with same-width timestamps
                    // the latest comes first.
                    dst.compareTo(src)
                })

                for (item in objList) {
                    resultArray.put(item)
                }

                val jsonStr = JSONObject()
                jsonStr.put("notificationsList", resultArray)


                val gson = Gson()
                val result = gson.fromJson(jsonStr.toString(), PushListDt::class.java)
                // The !! assumes Gson returns an object for the non-empty JSON built above; only
                // JSONException is caught here, so other exceptions escape the callback.
                val manageAlarm = manageAlarm(result!!)

                callback(true, manageAlarm, 0)
            } catch (e: JSONException) {
                callback(false, null, 0)
                e.printStackTrace()
            }
        }
    }

    private fun manageAlarm(result: PushListDt): PushListDt {
        // SDK indices of the items to delete, deleted highest first once all are known, so each
        // index still names its own item.
        val aiquaDeletes = mutableListOf<Int>()
        val dstList = result.notificationsList.filter { item ->
            item.qgTimestamp?.let {
                // Parsed in the default time zone; a string that does not match falls to the catch
                // below.
                val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                try {
                    val message: Date? = dateFormat.parse(it)
                    val getMilSec = message?.time ?: 0L

                    // Example: an item 31 days old is 2,678,400,000 ms behind now, which exceeds
                    // ONE_MONTH, so it is deleted and filtered out.
                    if ((System.currentTimeMillis() - getMilSec) > ONE_MONTH) {
                        // 한달 초과분 삭제
                        if (item.aiquaIndex >= 0) aiquaDeletes.add(item.aiquaIndex)
                        else NSMallApp.storeHackle.remove(it)
                        return@filter false
                    } else if (item.campaign_type.lowercase(Locale.ROOT) == "trigger") {
                        // A trigger item survives only on the calendar day it arrived: if its
                        // yyyyMMdd differs from today's, it is removed, even when it is only
                        // minutes old.
                        val currentDate = SimpleDateFormat("yyyyMMdd").format(message)
                        val prevDate = SimpleDateFormat("yyyyMMdd").format(System.currentTimeMillis())

                        if (currentDate != prevDate) {
                            // 트리거 & 당일이 아닌 경우 삭제
                            if (item.aiquaIndex >= 0) aiquaDeletes.add(item.aiquaIndex)
                            else NSMallApp.storeHackle.remove(it)
                            return@filter false
                        }
                    }
                    return@filter true
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
            }
            // Reached when qgTimestamp is null or fails to parse: the item is hidden from the list
            // but kept in storage.
            false
        }
        aiquaDeletes.sortedDescending().forEach { aiqua.deleteNotificationAtIndex(it) }
        return PushListDt(dstList)
    }

    /**
     * Updates a JSON map of id to shown flag stored under "alArmList". Only ids already in the map
     * change, so an unknown id leaves its contents as they were, though the map is still written
     * back.
     */
    fun shownNotification(notificationId: String, isShown: Boolean) {
        val dstStr: String = dsStoreApp.getValue("alArmList")
        val alAlarmList: HashMap<String, Boolean> = if (dstStr.isEmpty()) HashMap()
        else Gson().fromJson(dstStr, tokenType)
        if (alAlarmList[notificationId] != null) alAlarmList[notificationId] = isShown

        val set = Gson().toJson(alAlarmList)
        dsStoreApp.setValue("alArmList", set)
    }

    fun removeNotificationAll(context: Context) {
        // Cancels this app's posted notifications and sets the launcher badge count to zero.
        val manager: NotificationManager = NSMallApp.appContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.cancelAll()
        ShortcutBadger.applyCount(context, 0)
    }

    /**
     * The anonymous TypeToken subclass keeps the generic HashMap<String, Boolean> type, which Gson
     * needs to deserialize the map.
     */
    private val tokenType: Type get() = object : TypeToken<HashMap<String, Boolean>>() {}.type

}
