/*
 * Maps an on-air Gson reply, renaming the capitalised JSON keys RelatedPrdtList, TotalOrgan and
 * RelatedPrdtSize to camelCase properties.
 */
package com.alvinor.data.response

import com.google.gson.annotations.SerializedName

data class OnAirInfo(
    val isSuccess: Long,
    val resultCode: Long,
    @SerializedName("RelatedPrdtList")
    val relatedPrdtList: List<RelatedPrdtList>,
    @SerializedName("TotalOrgan")
    val totalOrgan: ArrayList<HomeLiveTotalOrgan>,
    @SerializedName("RelatedPrdtSize")
    val relatedPrdtSize: Long
)
