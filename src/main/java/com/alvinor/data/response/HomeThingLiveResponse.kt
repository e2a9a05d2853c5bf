/*
 * Gson target pairing a list of ThingMsg entries with request values, each wrapped in a string
 * list.
 */
package com.alvinor.data.response

import com.google.gson.annotations.SerializedName

/**
 * Annotations map JSON keys whose spelling differs from the property name.
 */
data class HomeThingLiveResponse(
    val msg: List<ThingMsg>,
    @SerializedName("catalogId")
    val catalogID: List<String>,
    val espotInfo: List<String>,
    @SerializedName("langId")
    val langID: List<String>,
    @SerializedName("storeId")
    val storeID: List<String>
)
