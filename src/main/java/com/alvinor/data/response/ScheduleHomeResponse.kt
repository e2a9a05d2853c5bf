/*
 * Holds a Gson-parsed schedule response and turns its raw string codes into display values. The
 * root holds a ScheduleMessage and a selectDay list. The message holds ScheduleOrgan items, and
 * each item can hold ScheduleRelOrgan entries. ScheduleOrgan derives flags, titles and a countdown
 * from its fields on every read. Its two mutable properties, nstalkYn and isUserOpen, plus the
 * remainTime getter, call notifyPropertyChanged so bound views refresh.
 */
package com.alvinor.data.response

import com.google.gson.annotations.SerializedName
import app.core.model.base.ObservableItem
import app.core.model.code.DispTypeGroup
import app.core.util.DateUtils
import app.core.util.ImageUtils
import app.core.util.TextUtils
import java.util.Calendar
import java.util.Date

/**
 * Both fields default to null, so callers must null-check msg and selectDay before use.
 */
data class ScheduleHomeResponse(
    val msg: ScheduleMessage? = null,
    val selectDay: ArrayList<String>? = null
){
    data class ScheduleMessage(
        @SerializedName("TotalOrgan")
        val totalOrgan: ArrayList<ScheduleOrgan>? = null,
        val catalogId: ArrayList<String>? = null
    )

    data class ScheduleOrgan(
        val goodsId: String? = "",
        val goodsName: String? = "",
        val goodsUnitName: String? = "",
        val startDtm: String? = "",
        val endDtm: String? = "",
        val saleRate: String? = "", // 할인율
        val salePrice: String = "",
        val priceofferprice: String? = "",
        val orderYn: String? = "", //주문 가능 여부
        val busChnId: String? = "",
        val brandCd: String? = "",//브랜드코드
        val mmRntalPrc: String = "", // 멤버십 렌탈가
        val videoUrl: String? = "",
        val onAirFlag: String? = "", // O 생방
        val pgmCD: String? = "",
        val catentryId: String? = "",
        val multiCd: String? = "",
        val prcWaveDisp: String? = "",
        val partNumber: String = "",
        val dispTypeCd: String = "",
        val giftBnftList: String? = "",
        val dlvrFreeYn: String? = "",
        val qcDlvrYn: String? = "",
        val promIfiYn: String? = "",
        val promPadYn: String? = "",
        val imageUrl: String? = "",
        @SerializedName("RelTotalOrgan")
        val relativeOrgans: ArrayList<ScheduleRelOrgan>? = null,
        val brandName: String? = ""
    ): ObservableItem() {

        /**
         * Declared in the class body rather than the constructor, so Kotlin leaves it out of
         * equals, hashCode and copy; each set notifies property id 12.
         */
        var nstalkYn: String = "N"
            set(value) {
                field = value
                notifyPropertyChanged(12) // data-binding property id
            }

        /**
         * The getter ignores the stored value and recomputes on every read: milliseconds from now
         * until endDtm (format yyyyMMddHHmmss), or -1 when endDtm is empty or already past; e.g.
         * end 20:00:00 at now 19:58:30 gives 90000.
         */
        var remainTime: Long = -1
            get() {
                if (endDtm.isNullOrEmpty() == false) {
                    // An unparseable endDtm falls back to the current time, so gap is not above
                    // zero and the result is -1.
                    val endTime = DateUtils.stringToDate("yyyyMMddHHmmss", endDtm)?: Date()
                    val currentTime = Calendar.getInstance().time
                    val gap = endTime.time - currentTime.time
                    if (gap > 0) {
                        // The clock is read a second time here, so remain can be a few
                        // milliseconds below gap.
                        val remain = endTime.time - Calendar.getInstance().time.time
                        // data-binding property ids
                        notifyPropertyChanged(5)
                        notifyPropertyChanged(7)
                        return remain
                    }
                }
                return -1
            }

        /**
         * The setter stores raw text, and reads return it passed through getHtmlText twice and
         * then cut by substringBytes with limit 24.
         */
        var headCopy: String = ""
            get() = ImageUtils.substringBytes(ImageUtils.getHtmlText(ImageUtils.getHtmlText(field)),24, true)

        val isRental: Boolean
            get() = ImageUtils.isRentalProduct(dispTypeCd)

        /**
         * Null relativeOrgans counts as 0, so the result is true only when at least one entry has
         * relGbn "subProd".
         */
        val isMultiCd: Boolean
            get() = (relativeOrgans?.filter { it.relGbn == "subProd" }?.size ?: 0) > 0

        /**
         * A null or non-integer saleRate such as "10.5" counts as 0 and gives false, while "15"
         * gives true.
         */
        val isSale: Boolean
            get() = (saleRate?.toIntOrNull() ?: 0) > 0

        /**
         * Reads remainTime twice, and each read recomputes it and fires its notifications.
         */
        val remainTimeStr: String
            get() = if (remainTime > 0) "${DateUtils.getSecondsDiff(remainTime)} 남음" else "00:00:00"

        val fixedBrandName: String
            get() {
                val bd = brandName.orEmpty()
                return when {
                    // A brand "Acme" becomes "[Acme]", while an empty name or one containing the
                    // 미정의 marker yields no prefix.
                    bd.isNotEmpty() && !bd.contains("미정의") -> "[$bd]"
                    else -> ""
                }
            }

        val isPromIfi: Boolean
            get() = promIfiYn == "Y"

        val isPromPad: Boolean
            get() = promPadYn == "Y"

        val isLive: Boolean
            get() = onAirFlag == "O"

        /**
         * Free delivery is never shown for consultation products, even when dlvrFreeYn is "Y".
         */
        val isFreeDeliver: Boolean
            get() = dlvrFreeYn == "Y" && !isConsultation

        val isMorningDelivery: Boolean
            get() = qcDlvrYn == "Y"

        val isNstalk: Boolean
            get() = nstalkYn == "Y"

        /**
         * The bracketed brand prefix comes before the name, and zero-width spaces are inserted so
         * long titles can wrap.
         */
        val title: String
            get() = TextUtils.makeBreakableTextUsingZeroWidthSpace("${fixedBrandName}${ImageUtils.getHtmlText(ImageUtils.getHtmlText(goodsName.orEmpty()))}")

        /**
         * Also outside equals and copy; each set notifies property id 11.
         */
        var isUserOpen: Boolean = false
            set(value) {field = value; notifyPropertyChanged(11)}

        /**
         * Only these three order codes allow ordering, and null or any other value gives false.
         */
        val canOrder: Boolean
            get() = orderYn == "Y" || orderYn == "T_EN" || orderYn == "D_EN"

        val isConsultation: Boolean
            get() = ImageUtils.isConsultationProduct(dispTypeCd, busChnId.orEmpty())

        val isInsurance: Boolean
            get() = DispTypeGroup.FORMLESS_INSURANCE.contain(dispTypeCd)
    }

    /**
     * Related-item entry whose consultation and rental checks use DispTypeGroup directly instead
     * of the ImageUtils helpers; it has no countdown, brand prefix or observable state.
     */
    data class ScheduleRelOrgan(
        val goodsId: String = "",
        val goodsName: String? = null,
        val salePrice: String = "",
        val price: String = "",
        val orderYn: String = "",
        val buschnId: String = "",
        val sortNum: String? = null,
        val broadProdYn: String? = null,
        val imageUrl: String? = null,
        val pgmCD: String? = null,
        val catentryId: String? = null,
        val relGbn: String? = null,
        val multiCode: String? = null,//멀티코드
        val multiCd: String? = null,//멀티코드
        val prcWaveDisp: String? = null,
        val rangQty: String? = null,
        val dispTypeCd: String = "",
        val giftBnftList: String? = null,
        val mmRntalPrc: String = "", // 멤버십 렌탈가
        val dlvrFreeYn: String? = null, // 배송비(Y:무료배송)
        val qcDlvrYn: String? = null, // 아침배송(Y)
        val promIfiYn: String? = null,
        val promPadYn: String? = null
    ): e.m.a() {

        val title: String
            get() = TextUtils.makeBreakableTextUsingZeroWidthSpace(ImageUtils.getHtmlText(ImageUtils.getHtmlText(goodsName.orEmpty())))

        /**
         * Uses the same CONSULTATION test as isConsultation, so consultation items never report
         * free delivery.
         */
        val isFreeDeliver: Boolean
            get() = dlvrFreeYn == "Y" && !DispTypeGroup.CONSULTATION.contain(dispTypeCd)

        val isConsultation: Boolean
            get() = DispTypeGroup.CONSULTATION.contain(dispTypeCd)

        val canOrder: Boolean
            get() = orderYn == "Y" || orderYn == "T_EN" || orderYn == "D_EN"

        val isRental: Boolean
            get() = DispTypeGroup.FORMLESS_RENTAL.contain(dispTypeCd)

        val isInsurance: Boolean
            get() = DispTypeGroup.FORMLESS_INSURANCE.contain(dispTypeCd)

        val isPromIfi: Boolean
            get() = promIfiYn == "Y"

        val isPromPad: Boolean
            get() = promPadYn == "Y"

        val isMorningDelivery: Boolean
            get() = qcDlvrYn == "Y"
    }
}
