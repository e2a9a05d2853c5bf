/*
 * Holds one product record read from JSON by Gson, with every value kept as text except the list
 * of HomeBadge items. The @SerializedName annotations map JSON keys ending in Cd, Id or Url onto
 * properties spelled with upper-case suffixes, and the other properties match their JSON keys by
 * name.
 */
package com.alvinor.data.response

import com.google.gson.annotations.SerializedName
import com.alvinor.data.vo.HomeBadge

/**
 * Prices, counts and rates are stored as strings, so callers must parse them before any arithmetic
 * or numeric comparison.
 */
data class VODNProduct (
    val dlvrFreeYn: String,
    val orderQty: String,
    val promPadYn: String,
    @SerializedName("brandCd") val brandCD: String,
    val price: String,
    val dcPrice: String,
    @SerializedName("promLspCd") val promLspCD: String,
    val isFlashSale: String,
    val promPadVal: String,
    @SerializedName("promPadCd") val promPadCD: String,
    val promIfiVal: String,
    @SerializedName("catentryId") val catentryID: String,
    val promLspVal: String,
    val dlvrMsg: String,
    val rccode: String,
    val seq: String,
    val espotContentText: String,
    val badge: List<HomeBadge>,
    @SerializedName("buschnId") val buschnID: String,
    val dlvrPrice: String,
    val brandKorNm: String,
    val defsortcnt: String,
    val headname: String,
    val initRegiDttm: String,
    val totDataRowCnt: String,
    @SerializedName("espotImgUrl") val espotImgURL: String,
    val adultItemFlag: String,
    val totProdCnt: String,
    @SerializedName("multiCd") val multiCD: String,
    val prcWaveDisp: String,
    val partnumber: String,
    @SerializedName("dispTypeCd") val dispTypeCD: String,
    val itncatentrynm: String,
    val promLspYn: String,
    val dcRate: String,
    val mmRntalPrc: String
)
