/*
 * Models one product entry parsed by Gson, with the annotations mapping JSON keys onto constructor
 * fields that all keep a raw String form. Body properties rework the image URL and product name
 * each time they are read. The three flags classify the product from its display type code through
 * shared utility checks.
 */
package com.alvinor.data.response

import com.google.gson.annotations.SerializedName
import com.app.ui.home.slot.Slot
import com.app.util.TextUtils
import com.app.util.getHtmlText
import com.app.util.isConsultationProduct
import com.app.util.isInsuranceProduct
import com.app.util.isRentalProduct

/**
 * Prices, counts and rates stay strings here and are never parsed to numbers in this class;
 * mmRntalPrc has no annotation, so Gson binds it to a JSON key of the same name.
 */
data class EspotProduct(
    @SerializedName("buschnId")
    val buschnID: String,
    @SerializedName("defsortcnt")
    val defsortcnt: String,
    @SerializedName("brandKorNm")
    val brandKorNm: String,
    @SerializedName("orderQty")
    val orderQty: String,
    @SerializedName("brandCD")
    val brandCD: String,
    @SerializedName("price")
    val price: String,
    @SerializedName("dcPrice")
    val dcPrice: String,
    @SerializedName("headname")
    val headname: String,
    @SerializedName("initRegiDttm")
    val initRegiDttm: String,
    @SerializedName("totDataRowCnt")
    val totDataRowCnt: String,
    @SerializedName("catentryId")
    val catentryID: String,
    @SerializedName("adultItemFlag")
    val adultItemFlag: String,
    @SerializedName("totProdCnt")
    val totProdCnt: String,
    @SerializedName("multiCd")
    val multiCD: String,
    @SerializedName("prcWaveDisp")
    val prcWaveDisp: String,
    @SerializedName("partnumber")
    val partnumber: String,
    @SerializedName("dispTypeCd")
    val dispTypeCD: String,
    @SerializedName("rccode")
    val rccode: String,
    @SerializedName("espotContentText")
    val espotContentText: String,
    @SerializedName("seq")
    val seq: String,
    @SerializedName("dcRate")
    val dcRate: String,
    val mmRntalPrc: String,
) {
    // Protocol-relative URLs get an https scheme
    var espotImgUrl: String = ""
        get() = if (field.startsWith("http")) field else "https:$field"

    /**
     * getHtmlText is applied twice so that doubly escaped text, such as "&amp;lt;", still decodes
     * fully. Spaces then become U+00A0, so the name breaks only where
     * makeBreakableTextUsingZeroWidthSpace allows. This runs on every read.
     */
    @SerializedName("itncatentrynm")
    var itncatentrynm: String = ""
        get() = TextUtils.makeBreakableTextUsingZeroWidthSpace(
            field.getHtmlText().getHtmlText().replace(" ", "\u00A0")
        )

    /**
     * Declared in the body, cateTitle and slotType are left out of the generated equals, hashCode,
     * copy and toString, so two products that differ only in these compare equal.
     */
    var cateTitle: String = ""

    var slotType: Slot.SlotType = Slot.SlotType.NONE

    /**
     * Each flag is computed on every read rather than stored, so it always follows the current
     * dispTypeCD; only the consultation check also takes buschnID.
     */
    val isConsultation: Boolean
        get() = isConsultationProduct(dispTypeCD, buschnID)
    val isInsurance: Boolean
        get() = isInsuranceProduct(dispTypeCD)
    val isRental: Boolean
        get() = isRentalProduct(dispTypeCD)
}
