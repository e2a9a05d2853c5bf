/*
 * Holds one broadcast product entry that Gson fills from the JSON keys named in @SerializedName,
 * and derives display flags and labels from its raw "Y"-style code fields. The consultation,
 * rental and insurance flags are delegated to ImageUtils, and free delivery depends on the
 * consultation flag. Every derived value is recomputed on each access; nothing is cached.
 */
package com.alvinor.data.response

import android.annotation.SuppressLint
import com.google.gson.annotations.SerializedName
import app.common.util.DateUtils
import app.common.util.ImageUtils
import java.util.Date

@SuppressLint("SimpleDateFormat")
data class EspotTvBroadTotalOrgan(

    /** 판매가  */
    @SerializedName("salePrice")
    val salePrice: String?,

    /** 종료일시  */
    @SerializedName("endDtm")
    val endDtm: String,

    /** 발주가능여부  */
    @SerializedName("orderYn")
    val orderYn: String,

    /** 채널아이디  */
    @SerializedName("busChnId")
    val busChnID: String,

    /** 배송비 무료 여부 */
    @SerializedName("dlvrFreeYn")
    val dlvrFreeYn: String,

    @SerializedName("RelTotalOrgan")
    val relTotalOrgan: List<EspotRelTotalOrgan>?,

    /** 판매 할인율  */
    @SerializedName("saleRate")
    val saleRate: String?,

    @SerializedName("brandCd")
    val brandCD: String,

    /** 홈쇼핑 전용 상품 여부  */
    @SerializedName("promPadYn")
    val promPadYn: String,

    /** 상품아이디  */
    @SerializedName("goodsId")
    val goodsID: String,

    /** 카탤로그엔트리아이디  */
    @SerializedName("catentryId")
    val catentryID: String,

    /** 시작일시  */
    @SerializedName("startDtm")
    val startDtm: String,

    @SerializedName("partNumber")
    val partNumber: String,

    @SerializedName("promIfiYn")
    val promIfiYn: String,

    @SerializedName("goodsUnitName")
    val goodsUnitName: String,

    /** 렌탈월 요금  */
    @SerializedName("mmRntalPrc")
    val mmRntalPrc: String?,

    @SerializedName("videoUrl")
    val videoURL: String,

    @SerializedName("headCopy")
    val headCopy: String,

    /** 최대혜택가  */
    @SerializedName("priceofferprice")
    val priceofferprice: String?,

    @SerializedName("pgmCD")
    val pgmCD: String,

    @SerializedName("onAirFlag")
    val onAirFlag: String,

    @SerializedName("multiCd")
    val multiCD: String,

    @SerializedName("prcWaveDisp")
    val prcWaveDisp: String,

    @SerializedName("dispTypeCd")
    val dispTypeCD: String,

    /** 새벽배송 여부  */
    @SerializedName("qcDlvrYn")
    val qcDlvrYn: String? = null,

    /** 브랜드명 */
    val brandName: String? = null,

    /** 플래시 세일 여부 */
    val isFlashSale: String
) {

    /**
     * 홈쇼핑 혜택 상품 여부
     */
    val isPromIfi: Boolean
        get() = promIfiYn == "Y"

    // Decided from both the display type and the channel id, unlike the rental and insurance
    // checks, which use the display type only.
    val isConsultation: Boolean
        get() = ImageUtils.isConsultationProduct(dispTypeCD, busChnID)

    val isRental: Boolean
        get() = ImageUtils.isRentalProduct(dispTypeCD)

    val isInsurance: Boolean
        get() = ImageUtils.isInsuranceProduct(dispTypeCD)

    // A consultation product never counts as free delivery, even when dlvrFreeYn is "Y".
    val isFreeDeliver: Boolean
        get() = dlvrFreeYn == "Y" && !isConsultation

    // Orderable for "Y", "T_EN" or "D_EN"; any other value, including null, gives false.
    val canOrder: Boolean
        get() = orderYn == "Y" || orderYn == "T_EN" || orderYn == "D_EN"

    /**
     * 홈쇼핑 전용상품 여부
     */
    val isPromPad: Boolean
        get() = promPadYn == "Y"

    /**
     * 연관 편성 상품 존재 여부
     */
    val isMultiCd: Boolean
        get() = (relTotalOrgan?.size ?: 0) > 0

    /**
     * 새벽배송 여부
     */
    val isMorningDelivery: Boolean
        get() = qcDlvrYn == "Y"

    // Declared in the class body, so it is left out of the data class equals, hashCode and copy.
    // The getter runs the stored text through getHtmlText twice on every read and keeps the raw
    // value in the backing field.
    @SerializedName("goodsName")
    var goodsName: String = ""
        get() = ImageUtils.getHtmlText(ImageUtils.getHtmlText(field))

    val formattedDateString: String
        get() {
            // startDtm is typed non-null, but Gson can still leave it null, so this check guards
            // both null and blank input.
            return if (startDtm.isNullOrBlank()) {
                ""
            } else {
                // The value must match yyyyMMddHHmmss; if parsing yields null, the label is "".
                DateUtils.stringToDate(
                    "yyyyMMddHHmmss",
                    startDtm
                )?.let {
                    val broadStartTime = DateUtils.dateToString("HH:mm", it)
                    val diffDay = DateUtils.diffDay(Date(), it)

                    // Only a positive day difference can produce "내일"; zero or a negative
                    // difference always gives "오늘".
                    if (diffDay > 0) {
                        // 시각(HHmmss)이 02시 이전이면 "오늘"로 표시
                        val tomorrowHHmmss = startDtm.substring(startDtm.length - 6..startDtm.length - 1).toIntOrNull() ?: return ""
                        val broadDate = if (tomorrowHHmmss < 20000) "오늘" else "내일"
                        "$broadDate $broadStartTime 방송"
                    } else {
                        "오늘 $broadStartTime 방송"
                    }
                } ?: ""
            }
        }

    val fixedBrandName: String
        get() {
            return brandName?.let {
                // This inner return exits the getter directly. For example, "ABC" becomes "[ABC]",
                // while an empty name or one containing "미정의" gives "".
                return if (it.isNotEmpty() && !it.contains("미정의")) {
                    "[$it]"
                } else ""
            } ?: ""
        }
}
