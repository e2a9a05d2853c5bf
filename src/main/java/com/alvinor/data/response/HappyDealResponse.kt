/*
 * Models a deal page response parsed from JSON through SerializedName keys, and turns its raw
 * fields into values ready for display. The msg Result holds two structures keyed by the same
 * section names: espotList, whose elements each carry one or more content lists, and
 * espotExtendList, which holds one header per section. The top-level getters search espotList for
 * the first element that has a given section and return that section's list, or an empty list when
 * no element has it. Product, SubMenu and Badge derive flags, labels and trimmed text from the raw
 * strings. All getters recompute on every read, so no call order is needed.
 */
package com.alvinor.data.response

import com.alvinor.data.vo.TitleContent
import h.e.c.v.SerializedName
import h.j.n.decimalFormat
import h.j.n.getHtmlText
import h.j.n.isConsultationProduct
import h.j.n.isInsuranceProduct
import h.j.n.isRentalProduct
import h.j.n.substringBytes

@Suppress("PropertyName", "ConstructorParameterNaming")
data class HappyDealResponse(
    @SerializedName("msg")
    val msg: Result
) {

    /**
     * This returns null when no element carries a menu, unlike the list getters below, which fall
     * back to an empty list.
     */
    val topMenu: List<SubMenu>?
        get() {
            // find stops at the first match, so if two elements both carry a menu, only the
            // earlier one is used.
            return msg.espotList.find { it.subMenu != null }?.subMenu
        }

    /**
     * topBannerTitle reads the header stored under the today key, and middleBannerTitle reads the
     * one under the tomorrow key. Neither reads the banner keys of EspotExtendList.
     */
    val topBannerTitle: ExtendContent?
        get() = msg.espotExtendList.today

    val middleBannerTitle: ExtendContent?
        get() = msg.espotExtendList.tomorrow

    val circleTitle: ExtendContent?
        get() = msg.espotExtendList.circle

    val recommendTitle: ExtendContent?
        get() = msg.espotExtendList.recommend

    /**
     * The section getters all follow one pattern. For espotList [{today=[a]}, {today=[b]}], today
     * gives [a]; for a list with no today entry, it gives an empty list.
     */
    val topBanner : List<TitleContent>
        get() = msg.espotList.find { it.topBanner != null }?.topBanner ?: emptyList()

    val middleBanner : List<TitleContent>
        get() = msg.espotList.find { it.middleBanner != null }?.middleBanner ?: emptyList()

    val today: List<Product>
        get() = msg.espotList.find { it.today != null }?.today ?: emptyList()

    val tomorrow: List<Product>
        get() = msg.espotList.find { it.tomorrow != null }?.tomorrow ?: emptyList()

    val recommend: List<Product>
        get() = msg.espotList.find { it.recommend != null }?.recommend ?: emptyList()

    val weekly: List<Product>
        get() = msg.espotList.find { it.weekly != null }?.weekly ?: emptyList()

    val circleBanner: List<TitleContent>
        get() = msg.espotList.find { it.circle != null }?.circle ?: emptyList()

    val product: List<Product>
        get() = msg.espotList.find { it.product != null }?.product ?: emptyList()



    /**
     * espotList supplies the content lists per section and espotExtendList supplies the header for
     * the same section key.
     */
    data class Result(
        @SerializedName("espotList")
        val espotList: List<EspotList>,
        @SerializedName("espotExtendList")
        val espotExtendList: EspotExtendList
    )

    /**
     * Every header defaults to null, so a key missing from the JSON leaves that header null
     * instead of failing construction.
     */
    data class EspotExtendList(
        @SerializedName("_EZ_HAPPYDEAL_CATE") // menu 서브 메뉴
        val subMenu: ExtendContent? = null,
        @SerializedName("_EZ_HAPPYDEAL_TODAY_TOP_BANNER") // 탑 배너 top banner
        val topBanner: ExtendContent? = null,
        @SerializedName("_EZ_HAPPYDEAL_TODAY_MID_BANNER")
        val middleBanner: ExtendContent? = null,
        @SerializedName("_EZ_HAPPYDEAL_TODAY_PRODWIDE") // 오늘 드리는 행운 productList
        val today: ExtendContent? = null,
        @SerializedName("_EZ_HAPPYDEAL_TODAY_NEXT_PRDGRID") // 내일 드리는 행운
        val tomorrow: ExtendContent? = null,
        @SerializedName("_EZ_HAPPYDEAL_WEEK_PRDWIDE") // 이주의 추천 상품 제목
        val recommend: ExtendContent? = null,
        @SerializedName("_EZ_HAPPYDEAL_WEEK_PRDGRID") // 이주의 추천 상품 리스트
        val weekly : ExtendContent? = null,
        @SerializedName("_EZ_HAPPYDEAL_WEEK_CIRCLE_BANNER")
        val circle: ExtendContent? = null,
        @SerializedName("_EZ_HAPPYDEAL_CATE_PRDGRID") // 각 메뉴 클릭 시 상품 리스트
        val product : ExtendContent? = null
    )

    /**
     * Every section is nullable, so the getters above can tell which element carries which section
     * by checking for null.
     */
    data class EspotList(
        @SerializedName("_EZ_HAPPYDEAL_CATE")
        val subMenu: List<SubMenu>? = null,
        @SerializedName("_EZ_HAPPYDEAL_TODAY_TOP_BANNER")
        val topBanner: List<TitleContent>? = null,
        @SerializedName("_EZ_HAPPYDEAL_TODAY_MID_BANNER")
        val middleBanner: List<TitleContent>? = null,
        @SerializedName("_EZ_HAPPYDEAL_TODAY_PRODWIDE")
        val today: List<Product>? = null,
        @SerializedName("_EZ_HAPPYDEAL_TODAY_NEXT_PRDGRID")
        val tomorrow: List<Product>? = null,
        @SerializedName("_EZ_HAPPYDEAL_WEEK_PRDWIDE")
        val recommend: List<Product>? = null,
        @SerializedName("_EZ_HAPPYDEAL_WEEK_PRDGRID")
        val weekly : List<Product>? = null,
        @SerializedName("_EZ_HAPPYDEAL_WEEK_CIRCLE_BANNER")
        val circle: List<TitleContent>? = null,
        @SerializedName("_EZ_HAPPYDEAL_CATE_PRDGRID")
        val product: List<Product>? = null
    )

    /**
     * contentName is the only non-nullable field, and clickCode defaults to an empty string.
     */
    data class SubMenu(
        @SerializedName("espotType")
        val espotType: String?,
        @SerializedName("espotId")
        val espotID: String?,
        @SerializedName("contentMimeType")
        val contentMIMEType: String?,
        @SerializedName("contentName")
        val contentName: String,
        @SerializedName("imgUrl")
        val imgURL: String?,
        @SerializedName("espotTitle")
        val espotTitle: String?,
        @SerializedName("contentsId")
        val contentsID: String?,
        @SerializedName("clickCode")
        val clickCode: String = "",
        @SerializedName("espotTitleImgPath")
        val espotTitleImgPath: String?,
        @SerializedName("mdUrl")
        val mdURL: String?,
        @SerializedName("clickTarget")
        val clickTarget: String?,
        @SerializedName("slotTitle")
        val slotTitle: String?,
        @SerializedName("espotTitleText")
        val espotTitleText: String?,
        @SerializedName("espotTitleMimeType")
        val espotTitleMIMEType: String?
    ) {
        // A missing or null stored value reads as an empty string. getHtmlText is applied twice on
        // every read, so callers never see the raw stored text.
        @SerializedName("marketingText")
        var marketingText: String? = ""
            get() = (field ?: "").getHtmlText().getHtmlText()

        // marketingText is "categoryId|categoryName"
        var categoryName: String = ""
            get() = marketingText?.split("|")?.last() ?: ""
        // Both getters split the processed marketingText on every read and never use their backing
        // fields, so an assignment to either is not seen when it is read back. "12|Food" gives
        // categoryId "12" and categoryName "Food". "1|2|3" gives "1" and "3". Text with no pipe
        // gives the whole text for both.
        var categoryId: String = ""
            get() = marketingText?.split("|")?.first() ?: ""

    }

    data class ExtendContent(
        @SerializedName("badge")
        val badge: String,
        @SerializedName("titleContent")
        val titleContent: TitleContent?
    )

    /**
     * Nearly every field has a default, so an absent key yields an empty string, "N" or 0.
     * itncatentrynm has no default and may be null. Numeric values stay as text and are parsed
     * leniently in the getters below.
     */
    @Suppress("PropertyName")
    data class Product(
        @SerializedName("brandCd")
        val brandCD: String = "",
        @SerializedName("orderQty")
        val orderQty: String = "",
        @SerializedName("price")
        val price: String = "",
        @SerializedName("promLspCd")
        val promLspCD: String = "",  //프로모션 순정품 코드
        @SerializedName("dcPrice")
        val dcPrice: String = "",
        @SerializedName("promPadVal")
        val promPadVal: String = "",
        @SerializedName("scoreRate")
        val scoreRate: String = "",
        @SerializedName("promPadCd")
        val promPadCD: String = "",
        @SerializedName("promIfiVal")
        val promIfiVal: String = "",
        @SerializedName("catentryId")
        val catentryID: String = "",
        @SerializedName("onAirTime")
        val onAirTime: String = "",
        @SerializedName("promLspVal")
        val promLspVal: String = "", //프로모션문구
        @SerializedName("dlvrMsg")
        val dlvrMsg: String = "",
        @SerializedName("rccode")
        val rccode: String = "",
        @SerializedName("joinCnt")
        val joinCnt: String = "",
        @SerializedName("seq")
        val seq: String = "",
        @SerializedName("espotContentText")
        val espotContentText: String = "",
        @SerializedName("badge")
        val badge: List<Badge> = emptyList(),
        @SerializedName("buschnId")
        val buschnID: String = "",
        @SerializedName("dlvrPrice")
        val dlvrPrice: String = "",
        @SerializedName("brandKorNm")
        val brandKorNm: String = "",
        @SerializedName("defsortcnt")
        val defsortcnt: String = "",
        @SerializedName("headname")
        val headname: String = "",
        @SerializedName("initRegiDttm")
        val initRegiDttm: String = "",
        @SerializedName("totDataRowCnt")
        val totDataRowCnt: String = "",
        @SerializedName("promCardMaxRate")
        val promCardMaxRate: Long = 0,
        @SerializedName("totProdCnt")
        val totProdCnt: Int = 0,
        @SerializedName("adultItemFlag")
        val adultItemFlag: String = "",
        @SerializedName("multiCd")
        val multiCD: String = "",
        @SerializedName("partnumber")
        val partnumber: String = "",
        @SerializedName("prcWaveDisp")
        val prcWaveDisp: String = "",
        @SerializedName("dispTypeCd")
        val dispTypeCD: String = "",
        @SerializedName("promLspYn")
        val promLspYn: String = "",
        @SerializedName("dcRate")
        val dcRate: String = "",
        @SerializedName("wished")
        var wished: String = "N", //Y:찜, N:해제
        @SerializedName("mmRntalPrc")
        val mmRntalPrc: String = "", //렌탈가
        @SerializedName("itncatentrynm")
        var itncatentrynm: String?,
        @SerializedName("qcDlvrYn")
        val qcDlvrYn: String? = null,
        @SerializedName("dlvrFreeYn")
        val dlvrFreeYn: String = "", // Y:무료배송,
        @SerializedName("promIfiYn")
        var promIfiYn: String = "",   // Flash 프로모션 Y/N
        @SerializedName("promPadYn")
        val promPadYn: String = "" // Card 프로모션 Y/N

    ) {

        // Text that is not a whole number, such as the empty default, counts as 0. For example,
        // "1234" gives "(" + 1234.decimalFormat() + ")".
        val joinCountString: String
            get() { return "(${(joinCnt.toIntOrNull() ?: 0).decimalFormat()})" }

        // A null name becomes an empty title. The name is passed through getHtmlText twice, like
        // marketingText.
        val productTitle: String
            get() = (itncatentrynm ?: "").getHtmlText().getHtmlText()

        // This appends "%" to the raw text unchanged, so an empty dcRate gives just "%". Check
        // isSale first when deciding whether to show it.
        val salePercent: String
            get() = "$dcRate%"

        // "15" gives true, while "0", "" and "12.5" give false, because toIntOrNull rejects
        // decimals.
        val isSale: Boolean
            get() = (dcRate.toIntOrNull() ?: 0) > 0

        val isAdult: Boolean
            get() = adultItemFlag == "Y"

        // Matches only an exact uppercase "Y", so a null qcDlvrYn gives false.
        val isMorningDelivery: Boolean
            get() = qcDlvrYn == "Y"

        // This checks the numeric promIfiVal, not the promIfiYn flag. "3" gives true, while "" or
        // "0" gives false.
        val isPromIfi: Boolean
            get() = (promIfiVal.toIntOrNull() ?: 0) > 0

        val isPromPad: Boolean
            get() = promPadYn == "Y"

        // Unlike the insurance and rental checks, this one also depends on buschnID.
        val isConsultation: Boolean
            get() = dispTypeCD.isConsultationProduct(buschnID)

        val isInsurance: Boolean
            get() = dispTypeCD.isInsuranceProduct()

        val isRental: Boolean
            get() = dispTypeCD.isRentalProduct()

        // A consultation product never counts as free delivery, even when dlvrFreeYn is "Y".
        val isFreeDeliver: Boolean
            get() = dlvrFreeYn == "Y" && !isConsultation

        // wished is a var, so it can be changed in place, and this getter reflects the current
        // value each time.
        val isWished: Boolean
            get() = wished == "Y"

        var espotImgUrl: String = ""
            get() {
                if (field.isEmpty()) return ""
                return if (field.startsWith("http")) field else "https:$field"
            }
    }


    /**
     * promotion is read from the constructor key, while the two benefit texts are body properties
     * filled from their own keys.
     */
    data class Badge(
        @SerializedName("PROMOTION")
        val promotion: String = ""
    ) {
        /**
         * The stored text is passed through substringBytes(12) on every read, so callers only ever
         * get the shortened form. benefit2 below works the same way.
         */
        @SerializedName("BENEFIT1")
        val benefit1: String = ""
            get() = field.substringBytes(12)

        @SerializedName("BENEFIT2")
        val benefit2: String = ""
            get() = field.substringBytes(12)
    }
}
