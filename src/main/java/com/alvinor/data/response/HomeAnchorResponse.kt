/*
 * Models a response holding an AnchorMsg and several lists of strings, all filled by Gson from
 * JSON. The ID-style properties read differently cased keys through @SerializedName.
 */
package com.alvinor.data.response

import com.google.gson.annotations.SerializedName

data class HomeAnchorResponse(
    val msg: AnchorMsg,

    @SerializedName("catalogId")
    val catalogID: List<String>,
    val espotInfo: List<String>,

    @SerializedName("userId")
    val userID: List<String>,

    @SerializedName("langId")
    val langID: List<String>,
    val accptPath: List<String>,

    @SerializedName("accptPathCd")
    val accptPathCD: List<String>,

    @SerializedName("storeId")
    val storeID: List<String>
)
