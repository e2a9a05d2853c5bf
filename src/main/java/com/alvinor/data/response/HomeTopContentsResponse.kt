/*
 * Gson target holding one HomeTopMsg plus request values, most of them wrapped in string lists.
 */
package com.alvinor.data.response

import com.google.gson.annotations.SerializedName

/**
 * Only dmPersistentCookieCreated is a plain string; annotated fields take their JSON key from the
 * SerializedName annotation, and the rest use the property name.
 */
data class HomeTopContentsResponse(
    val msg: HomeTopMsg,
    @SerializedName("catalogId")
    val catalogID: List<String>,
    val espotInfo: List<String>,
    @SerializedName("userId")
    val userID: List<String>,
    @SerializedName("DM_PersistentCookieCreated")
    val dmPersistentCookieCreated: String,
    @SerializedName("langId")
    val langID: List<String>,
    val accptPath: List<String>,
    @SerializedName("accptPathCd")
    val accptPathCD: List<String>,
    @SerializedName("storeId")
    val storeID: List<String>,
)
