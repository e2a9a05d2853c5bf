/*
 * Gson maps capitalised JSON keys onto camelCase fields; relatedPrdtSize is read separately, not
 * computed from the list.
 */
package com.alvinor.data.response

import com.google.gson.annotations.SerializedName

data class Shopplus (
    @SerializedName("TotalOrgan")
    val totalOrgan: ArrayList<HomeLiveTotalOrgan>,

    @SerializedName("RelatedPrdtList")
    val relatedPrdtList: List<RelatedPrdtList>,

    @SerializedName("RelatedPrdtSize")
    val relatedPrdtSize: Long
)
