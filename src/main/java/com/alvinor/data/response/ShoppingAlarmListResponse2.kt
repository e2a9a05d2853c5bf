/*
 * Gson maps a shopping alarm list reply here; the alarm records sit under msg, then root.
 */
package com.alvinor.data.response

import com.google.gson.annotations.SerializedName

/**
 * pageSize, pageNum and the ID fields are lists of strings, not scalars.
 */
data class ShoppingAlarmListResponse2 (
    val pageSize: List<String>,
    val msg: ShoppingAlarmMsg,
    @SerializedName("catalogId")
    val catalogID: List<String>,
    @SerializedName("userId")
    val userID: List<String>,
    @SerializedName("DM_PersistentCookieCreated")
    val dmPersistentCookieCreated: String,
    val pageNum: List<String>,
    @SerializedName("langId")
    val langID: List<String>,
    @SerializedName("storeId")
    val storeID: List<String>
)
