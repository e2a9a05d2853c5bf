/*
 * Holds one related-product entry mapped by Gson from JSON, keeping each field as a raw string and
 * deriving yes/no flags from exact string matches. Consultation, rental and insurance checks go to
 * ImageUtils using dispTypeCD, plus buschnID for consultation. The image URL is set after
 * construction and read back with a scheme added.
 */
package com.alvinor.data.response

import app.common.util.ImageUtils
import com.google.gson.annotations.SerializedName

data class EspotRelTotalOrgan (
    @SerializedName("promIfiYn") val promIfiYn: String,
    @SerializedName("goodsName") val goodsName: String,
    @SerializedName("salePrice") val salePrice: String,
    @SerializedName("orderYn") val orderYn: String,
    @SerializedName("buschnId") val buschnID: String,
    @SerializedName("dlvrFreeYn") val dlvrFreeYn: String,
    @SerializedName("multiCode") val multiCode: String,
    @SerializedName("saleRate") val saleRate: String,
    @SerializedName("promPadYn") val promPadYn: String,
    @SerializedName("sortNum") val sortNum: String,
    @SerializedName("price") val price: String,
    @SerializedName("broadProdYn") val broadProdYn: String,
    @SerializedName("rangQty") val rangQty: String,
    @SerializedName("goodsId") val goodsID: String,
    @SerializedName("pgmCD") val pgmCD: String,
    @SerializedName("catentryId") val catentryID: String,
    @SerializedName("relGbn") val relGbn: String,
    @SerializedName("multiCd") val multiCD: String,
    @SerializedName("prcWaveDisp") val prcWaveDisp: String,
    @SerializedName("dispTypeCd") val dispTypeCD: String,
    @SerializedName("qcDlvrYn") val qcDlvrYn: String?=null,
    val isFlashSale: String="",
    val mmRntalPrc: String
){
    /**
     * Starts empty, so getImageUrl returns just "https:" until setImageUrl is called.
     */
    private var imageUrl: String = ""

    /**
     * Consultation items never show free delivery, even when dlvrFreeYn is "Y".
     */
    val isFreeDeliver: Boolean
        get()= (dlvrFreeYn == "Y") && !isConsultation

    val isConsultation: Boolean
        get()= ImageUtils.isConsultationProduct(dispTypeCD, buschnID)

    val isRental: Boolean
        get()= ImageUtils.isRentalProduct(dispTypeCD)
    val isInsurance: Boolean
        get()= ImageUtils.isInsuranceProduct(dispTypeCD)

    fun setImageUrl(url: String){
        imageUrl =url
    }

    // Protocol-relative URLs get an https scheme
    fun getImageUrl(): String{
        // A value beginning with "//" gains the https scheme, while anything beginning with
        // "http", including "https", is returned unchanged.
        return if(imageUrl.startsWith("http")) imageUrl else "https:"+imageUrl
    }

    /**
     * A null qcDlvrYn, the default, yields false.
     */
    val isMorningDelivery: Boolean // 아침배송여부
        get()= qcDlvrYn == "Y"


    /**
     * Comparisons are case-sensitive, so "y" counts as false.
     */
    val isPromPad: Boolean
        get()= promPadYn == "Y"
    /**
     * 장바구니담기 가능여부 확인
     */
    val canOrder: Boolean
        get()= (orderYn == "Y" || orderYn == "T_EN" || orderYn == "D_EN")
    val isPromIfi: Boolean
        get()= promIfiYn == "Y"
}
