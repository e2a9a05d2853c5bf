/*
 * Holds a JSON response read by Gson. Each SerializedName annotation maps a wire key, including
 * the capitalised DM_PersistentCookieCreated, to a camel-case property.
 */
package com.alvinor.data.response

import com.google.gson.annotations.SerializedName

/**
 * Most fields arrive as string arrays. Only dMPersistentCookieCreated is a single string, and msg
 * is a nested Msg object.
 */
data class NSMobileSnsPswMgmtResponse(
    @SerializedName("catalogId")
    val catalogId: List<String>,
    @SerializedName("cmdType")
    val cmdType: List<String>,
    @SerializedName("DM_PersistentCookieCreated")
    val dMPersistentCookieCreated: String,
    @SerializedName("entFlag")
    val entFlag: List<String>,
    @SerializedName("entUserId")
    val entUserId: List<String>,
    @SerializedName("langId")
    val langId: List<String>,
    @SerializedName("msg")
    val msg: Msg,
    @SerializedName("request_userId")
    val requestUserId: List<String>,
    @SerializedName("storeId")
    val storeId: List<String>
)
