/*
 * Holds one product record as plain values: nearly every field is a String, saleRate is a Long,
 * pricedcprice is the only nullable field, and badge is a list of string-keyed maps.
 */
package com.alvinor.data.response

import java.io.Serializable

/**
 * Implementing Serializable lets instances go through Java serialization, which works because each
 * field type, ArrayList and HashMap included, is serializable too.
 */
data class VODProduct(
    val catentryId: String,
    val itncatentrynm: String,
    val partnumber: String,
    val dispTypeCd: String,
    val mmRntalPrc: String,
    val prcWaveDisp: String,
    val orderQty: String,
    val dcRate: String,
    val price: String,
    val dcPrice: String,
    val saleRate: Long,
    val pricedcprice: String?,
    val isFlashSale: String,
    val promPadYn: String,
    val promPadVal: String,
    val promPadCd: String,
    val promIfiVal: String,
    val promLspYn: String,
    val dlvrFreeYn: String, // 무료배송여부
    val dlvrMsg: String,
    val dlvrPrice: String,
    val brandKorName: String,
    val headname: String,
    val rccode: String,
    val espotContentText: String,
    val badge: ArrayList<HashMap<String, String>>,
    val buschnId: String,
    val totDataRowCnt: String,
    val totProdCnt: String,
    val espotImgUrl: String,
    val adultItemFlag: String,
) : Serializable
