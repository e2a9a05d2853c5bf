/*
 * Gson model for the home live response: a list of message entries plus several parameters, each
 * parsed as a list of strings.
 */
package com.alvinor.data.response

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class HomeLiveResponse(

    val msg: ArrayList<HomeLiveMsg>,
    @SerializedName("targetEspotId")
    val targetEspotID: List<String>,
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
    val storeID: List<String>,
    val gubun: List<String>
)
