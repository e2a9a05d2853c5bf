/*
 * Holds one parsed home anchor title reply: a message object plus request fields such as store,
 * user, language and catalog IDs, each as a string list; @SerializedName binds the JSON keys that
 * differ in case, such as "userId".
 */
package com.alvinor.data.response

import com.google.gson.annotations.SerializedName

data class HomeAnchorTitleResponse(
    val msg: AnchorTitleMsg,
    @SerializedName("req_co_cd")
    val reqCoCD: List<String>,
    @SerializedName("catalogId")
    val catalogID: List<String>,
    val viewTaskName: String,
    val espotInfo: List<String>,
    val typeFlag: List<String>,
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
