/*
 * Holds one related-product entry parsed from JSON by Gson, binding each property to its
 * upper-case key through SerializedName.
 */
package com.alvinor.data.response

import com.google.gson.annotations.SerializedName

/**
 * commonData has no annotation, so Gson matches it by its own property name; cardBnft is typed
 * Any?, so any JSON shape under that key is accepted.
 */
data class RelatedPrdtList(
    @SerializedName("FORM_START_DTTM")
    val formStartDttm: String,
    @SerializedName("ORDER_YN")
    val orderYn: String,
    @SerializedName("LIVE_YN")
    val liveYn: String,
    @SerializedName("FORM_END_DTTM")
    val formEndDttm: String,
    @SerializedName("PGM_NM")
    val pgmNm: String,
    @SerializedName("FILE_PATH")
    val filePath: String,
    @SerializedName("DISP_TYPE_CD")
    val dispTypeCD: String,
    @SerializedName("CARD_BNFT")
    val cardBnft: Any? = null,
    @SerializedName("PGM_CD")
    val pgmCD: String,
    @SerializedName("RUNNING_TIME")
    val runningTime: String,
    @SerializedName("BUSCHN_ID")
    val buschnID: String,
    val commonData: HomeLiveTotalOrgan,
    @SerializedName("PGM_DT")
    val pgmDt: String,
    @SerializedName("PARTNUMBER")
    val partnumber: String,
    @SerializedName("CATENTRY_ID")
    val catentryID: String
)
