/*
 * Models a nested promotional-slot payload and adds computed accessors that clean up its display
 * text and URLs. EspotResponse holds an optional EspotMessage plus category id lists. The message
 * maps keys to EspotExpendedData (title content and CSS flags) and holds a list of keyed groups of
 * EspotData items. Those items can nest further through prdList and banner. Getters normalise
 * image URLs by prefixing "https:" when needed. They run title text through getHtmlText twice, and
 * derive display flags from "Y"/"N" and numeric string fields.
 */
package com.alvinor.data.response

import app.common.ui.custom.image.CustomImageInfo
import app.common.util.ImageUtils
import app.common.util.ImageUtils.getHtmlText
import app.common.util.TextUtil

/**
 * Every list defaults to an empty ArrayList and msg defaults to null, so callers only need a null
 * check on msg.
 */
data class EspotResponse (
    val msg: EspotMessage? = null,
    val catalogId: ArrayList<String> = arrayListOf(),
    val storeId: ArrayList<String> = arrayListOf(),
    val topCategoryId: ArrayList<String> = arrayListOf(),
    val subCategoryId: ArrayList<String> = arrayListOf(),
    val targetCategoryId: ArrayList<String> = arrayListOf(),
    val themeCategoryId: ArrayList<String> = arrayListOf()
){

    /**
     * espotList is a list of maps, each from a string key to a list of items; paging defaults to
     * index "1" with pageCallYn "N".
     */
    data class EspotMessage(
        val continueEspotId: String = "",
        val targetEspotId: String = "",
        val lastEspotId: String = "",
        val listPageIdx: String = "1",
        val pageCallYn: String = "N",
        val espotExtendList: HashMap<String, EspotExpendedData>? = null,
        val espotList: ArrayList<HashMap<String, ArrayList<EspotData>>>? = null
    )

    /**
     * badge is declared in the class body, not the primary constructor, so data-class equals,
     * hashCode, copy and toString ignore it.
     */
    data class EspotExpendedData(
        val titleContent: EspotTitleContent? = null,
        val css: EspotCSS? = null,
        val level: String = ""
    ): e.m.a() {

        // Protocol-relative paths get an "https:" prefix
        var badge: String = ""
            get() = when {
                // An empty value stays empty rather than becoming a bare "https:".
                field.isEmpty() -> ""
                // Any value starting with "http" is returned unchanged; otherwise "/a.png" becomes
                // "https:/a.png".
                field.startsWith("http") -> field
                else -> "https:" + field
            }

        /**
         * This is an open class rather than a data class, and its body properties add computed
         * views over raw stored text.
         */
        open class EspotTitleContent(
            val espotId: String = "",
            val espotType: String = "",
            val espotTitle: String = "",
            val espotTitleMineType: String = "",
            val espotTitleImgPath: String = "",
            val catalogId: String = "",
            val categoryLevel: String = "",
            val categoryId: String = "",
            val categoryName: String = "",
            val contentsId: String = "",
            val contentMimeType: String = "",
            val contentName: String = "",
            val clickTarget: String = "",
            val clickCode: String = "",
            val mdUrl: String = ""
        ): e.m.a()  {

            // Protocol-relative paths get an "https:" prefix
            var imgUrl: String = ""
                get() = when(field.isEmpty()) {
                    true -> ""
                    false -> when(field.startsWith("http")) {
                        true -> field
                        false -> "https:" + field
                    }
                }

            /**
             * The getter passes the stored text through getHtmlText twice and hands the result to
             * TextUtil.makeBreakableTextUsingZeroWidthSpace; subTitle follows the same path.
             */
            var mainTitle: String = ""
                get() = TextUtil.makeBreakableTextUsingZeroWidthSpace(field.getHtmlText().getHtmlText())

            var subTitle: String = ""
                get() = TextUtil.makeBreakableTextUsingZeroWidthSpace(field.getHtmlText().getHtmlText())

            /**
             * marketingText gets the double getHtmlText pass but skips the breakable-text step.
             */
            var marketingText: String = ""
                get() = field.getHtmlText().getHtmlText()

            /**
             * This is true only when mdUrl begins with "http"; unlike imgUrl, a path without a
             * scheme is not prefixed and yields false.
             */
            val showMore: Boolean
                get() = mdUrl.isNotEmpty() && mdUrl.startsWith("http")

            /**
             * This reads the processed mainTitle and subTitle getters, so the check applies to
             * transformed text; an "image" mime type shows the title regardless.
             */
            val showTitle: Boolean
                get() = mainTitle.isNotEmpty() || subTitle.isNotEmpty() || contentMimeType == "image"

            /**
             * These plain mutable fields have no custom accessors and keep 0, 0 and NONE until
             * assigned.
             */
            var customImageHeight: Int = 0
            var customImageWidth: Int = 0
            var customImageType: CustomImageInfo.CustomImageType = CustomImageInfo.CustomImageType.NONE
        }

        data class EspotCSS (
            val rankDispYn: String = "",
            val paginationType: String = "",
            val sideBtnType: String = "",
            val prdAddBtn: String = "",
            val dispStyle: String = "",
            val columnStyle: String = "",
            val ordQtyHide: String = "",
            val imageType: String = "",
            val padding: String = ""
        ): e.m.a()
    }

    /**
     * prdList and banner hold further EspotData, so one item can carry a nested product list and a
     * banner of the same shape.
     */
    open class EspotData(
        val catentryId: String = "",
        val partnumber: String = "",
        val espotId: String = "",
        val espotType: String = "",
        val espotTitle: String = "",
        val espotTitleMineType: String = "",
        val espotTitleImgPath: String = "",
        val espotContentText: String = "",
        val catalogId: String = "",
        val categoryLevel: String = "",
        val categoryId: String = "",
        val contentsId: String = "",
        val contentMimeType: String = "",
        val contentName: String = "",
        val clickTarget: String = "",
        val clickCode: String = "",
        val mdUrl: String = "",
        val promLspCd: String = "",
        val promLspVal: String = "0",
        val promLspYn: String = "N",
        val promPadCd: String = "",
        val promPadVal: String = "0",
        val promPadYn: String = "N",
        val promIfiVal: String = "0",
        val price: String = "0",
        val dcPrice: String = "0",
        val dcRate: String = "0",
        val mmRntalPrc: String = "0",
        val dlvrMsg: String = "",
        val qcDlvrYn: String? = "",
        val dlvrFreeYn: String = "N",
        val dlvrPrice: String = "0",
        val brandCd: String = "",
        val brandKorNm: String = "",
        val orderQty: String = "0",
        val multiCd: String = "",
        val dispTypeCd: String = "",
        val prcWaveDisp: String = "",
        val totDataRowCnt: String = "0",
        val totProdCnt: String = "0",
        val defsortcnt: String = "",
        val initRegiDttm: String = "",
        val rccode: String = "",
        val seq: String = "",
        val buschnId: String = "",
        val headname: String = "",
        val isFlashSale: String = "",
        val adultItemFlag: String = "",
        val badge: ArrayList<HashMap<String, String>> = arrayListOf(),
        val joinCnt: String = "",
        val scoreRate: String = "",
        val promCardMaxRate: String = "",
        val newYn: String = "",
        val KEYWORD: String = "",
        val PREV_RANK: String = "",
        val PROGRESS: String = "SAME",
        val RANKING: String = "",
        val prdList: ArrayList<EspotData>? = null,
        val banner: EspotData? = null,
    ): e.m.a() {
        // This is a mutable flag outside the constructor and starts false for each instance.
        var checked = false

        // Like categoryName and marketingText below, this returns the stored text after two
        // getHtmlText passes.
        var itncatentrynm: String = ""
            get() = field.getHtmlText().getHtmlText()

        var categoryName: String = ""
            get() = field.getHtmlText().getHtmlText()

        var marketingText: String = ""
            get() = field.getHtmlText().getHtmlText()

        // mainTitle and subTitle add the breakable-text step after the double getHtmlText pass.
        var mainTitle: String = ""
            get() = TextUtil.makeBreakableTextUsingZeroWidthSpace(field.getHtmlText().getHtmlText())

        var subTitle: String = ""
            get() = TextUtil.makeBreakableTextUsingZeroWidthSpace(field.getHtmlText().getHtmlText())

        // Protocol-relative paths get an "https:" prefix
        var imgUrl: String = ""
            get() = when(field.isEmpty()) {
                true -> ""
                false -> when(field.startsWith("http")) {
                    true -> field
                    false -> "https:" + field
                }
            }

        // This applies the same empty, "http" and "https:" prefix rules as imgUrl.
        val espotImgUrl: String = ""
            get() = when(field.isEmpty()) {
                true -> ""
                false -> when(field.startsWith("http")) {
                    true -> field
                    false -> "https:" + field
                }
            }

        // Each "#" becomes a space, so "10:00#11:00" reads "10:00 11:00".
        val onAirTime: String = ""
            get() = field.replace("#", " ")

        // This is a constant false, unlike the mdUrl-based check in EspotTitleContent.
        val showMore: Boolean
            get() = false

        // This reads the processed title getters, not the raw stored strings.
        val showTitle: Boolean
            get() = mainTitle.isNotEmpty() || subTitle.isNotEmpty() || contentMimeType == "image"

        // The rule is delegated to ImageUtils, and isFreeDeliver depends on its result.
        val isConsultation: Boolean
            get() = ImageUtils.isConsultationProduct(dispTypeCd, buschnId)
        val isAdult: Boolean
            get() = adultItemFlag == "Y"
        // A non-numeric or decimal value parses to null and counts as 0: "0" gives false, "3"
        // gives true and "1.5" gives false.
        val isPromIfi: Boolean
            get() = (promIfiVal.toIntOrNull() ?: 0) > 0
        val isPromPad: Boolean
            get() = promPadYn == "Y"
        // Both conditions must hold, so a consultation item never shows free delivery even when
        // dlvrFreeYn is "Y".
        val isFreeDeliver: Boolean
            get() = dlvrFreeYn == "Y" && !isConsultation
        val isInsurance: Boolean
            get() = ImageUtils.isInsuranceProduct(dispTypeCd)
        val isRental: Boolean
            get() = ImageUtils.isRentalProduct(dispTypeCd)
        // qcDlvrYn is nullable, and null simply compares unequal to "Y".
        val isMorningDelivery: Boolean
            get() = qcDlvrYn == "Y"
        // Like isPromIfi, dcRate "12.5" fails toIntOrNull and gives false, while "12" gives true.
        val isSale: Boolean
            get() = (dcRate.toIntOrNull() ?: 0) > 0

        // These work like the fields in EspotTitleContent: they are unset until assigned and start
        // at 0, 0 and NONE.
        var customImageHeight: Int = 0
        var customImageWidth: Int = 0
        var customImageType: CustomImageInfo.CustomImageType = CustomImageInfo.CustomImageType.NONE

    }
}
