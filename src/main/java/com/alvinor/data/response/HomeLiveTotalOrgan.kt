/*
 * Holds one record of a JSON response as a Gson-mapped data class, where each @SerializedName
 * pairs a JSON key with a property spelled differently, such as "image_url" with
 * totalOrganImageURL. Parsed values stay close to their raw form: prices, amounts and counts are
 * Long, many flags and time stamps are String, and several loosely shaped fields are typed Any?.
 * Only goodsName and imageUrl compute anything; they keep the stored text and rework it through
 * ImageUtils each time they are read. endDttm, startDttm, goodsName and imageUrl are var, so
 * callers can reassign them after parsing.
 */
package com.alvinor.data.response

import app.common.util.ImageUtils
import com.google.gson.annotations.SerializedName

/**
 * Only the constructor parameters take part in the generated equals, hashCode, toString and copy,
 * so two instances that differ only in goodsName or imageUrl compare equal, and copy resets both
 * to their initial values. Several parameters have no default, so the class has no no-argument
 * constructor. When Gson builds it by reflection without one, defaults such as salePrice = 0 or
 * time = "" are not applied, and non-null properties can still hold null for keys the JSON lacks.
 */
data class HomeLiveTotalOrgan(
    val arsAmt: Long,
    val orderItemCount: Long,
    val plusCoupon2EndTime: String,
    val isDepartment: String,
    val arsValue: Long,
    @SerializedName("goodsTypeCd")
    val goodsTypeCD: String,
    val padAmt: Long,
    val commonData: HomLvieCommonData? = null,
    val costBase: Long,
    val everyCpExcptYn: String,
    val wishProduct: Boolean? = null,
    @SerializedName("brandCd")
    val brandCD: String,
    val discountFlag: String,
    val cpcAmt: Long,
    @SerializedName("pgmCd")
    val pgmCD: String? = null,
    val plusCoupon0EndTime: String,
    val urlParam: String,
    val dlvrPrice: Long,
    val plusCoupon2OddTime: Long,
    val installPrice: String,
    val giftPackFlag: String,
    val priceofferprice: Long,
    val applyPrice: Long,
    val company: String,
    @SerializedName("vendorId")
    val vendorID: Long,
    val orderQty: Long,
    @SerializedName("image_url")
    val totalOrganImageURL: String,
    val brdctSttDtm: String,
    val score: Long,
    @SerializedName("catentryId")
    val catentryID: String,
    val padValue: Long,
    val allianceCardBnft: String,
    @SerializedName("catGrpId")
    val catGrpID: String,
    @SerializedName("outgoLocCd")
    val outgoLOCCD: String,
    val plusCoupon0OddTime: Long,
    val arsDcWay: String,
    val brandName: String? = null,
    val isShoppingBook: String,
    val creditCardBnftVal: String,
    val allianceCardBnftVal: String,
    @SerializedName("PGM_CNT")
    val pgmCnt: String? = null,
    val pricedcprice: Long,
    val deliveryInfo: String,
    @SerializedName("clickUrl")
    val clickURL: String,
    val time: String = "",
    val chcChildYn: String? = null,
    val isTvShopping: String,
    @SerializedName("join_cnt")
    val joinCnt: Long,
    val dlvrPriceMsg: String,
    val newMemberBenefit: String,
    val dlvrWayCd1: String,
    val brdctEndDtm: String,
    @SerializedName("videoUrl")
    val videoURL: String? = null,
    @SerializedName("okCashbackUrl")
    val okCashbackURL: String,
    val adultItemFlag: String,
    val minCntrbPfRate: Long,
    val plusCoupon0Way: String,
    val orderYn: String,
    @SerializedName("busChnId")
    val busChnID: String,
    val cardBnftList: Any? = null,
    @SerializedName("goodsId")
    val goodsID: String = "",
    @SerializedName("brandShopUrl")
    val brandShopURL: String,
    @SerializedName("catalogId")
    val catalogID: String? = null,
    val partNumber: String,
    val isTvShopPlus: String,
    val padDcWay: String,
    val liveYn: String? = null,
    val defsort: String,
    val lspValue: Long,
    val giftBnftList: Any? = null,
    val dlvRexPnsCalcType: String,
    val latestOrderQty: Long,
    @SerializedName("coBuyId")
    val coBuyID: String? = null,
    val plusCoupon1EndTime: String,
    @SerializedName("type")
    val totalOrganType: String? = null,
    val saleStat: Any? = null,
    val lspAmt: Long,
    val salePrice: Long = 0,
    val nation: String,
    val price: Long = 0,
    val creditCardBnftSpr: String,
    val modelName: String,
    val allianceCardBnftSpr: String,
    val priodDlvrYn: String,
    val plusCoupon1Way: String,
    val isHappyDeal: String,
    val sequenceNo: String,
    val creditCardBnft: String,
    @SerializedName("goUrl")
    val goURL: String,
    @SerializedName("costTypeCd")
    val costTypeCD: String,
    val designName: String,
    @SerializedName("styleMngYn")
    val styleMNGYn: Any? = null,
    val giftCardWriteFlag: String,
    val dutyUseDur: Long,
    val headCopy: Any? = null,
    @SerializedName("multiCd")
    val multiCD: String = "",
    val brdctYn: String,
    val cpcValue: Long,
    @SerializedName("dispTypeCd")
    val dispTypeCD: String,
    val mmRntalPrc: String = "",
    val cardChrgdcExcptYn: String,
    val catName: String? = null,
    val plusCoupon1OddTime: Long,
    val creditCardSalePrice: Long,
    @SerializedName("alliMallGoodsCd")
    val alliMallGoodsCD: String? = null,
    val vipSalePrice: Long,
    val lspDcWay: String,
    val finishDealFlag: String,
    val goodsType: String? = null,
    val deliveryPrice: Long,
    val plusCoupon2Way: String,
    val saleRate: Long,
    @SerializedName("brand_kor_nm")
    val brandKorNm: String? = null,
    val lumpsumdcExcptYn: String,
    val earlyMorningDiscountFlag: String,
    val plusCoupon0: Long,
    val plusCoupon1: Long,
    val plusCoupon2: Long,
    val dlvrSaveYn: String,
    val maxItemCountOnOnce: Long,
    val installItemFlag: String,
    val couponList: List<String>? = null,
    val ifiValue: String,
    val goodEvalYn: String,
    val bonusGift: String,
    val cpcDcWay: String,
    val prcWaveDisp: String,
    val itncatentrynm: String,
    @SerializedName("_type")
    val type: String? = null,
    @SerializedName("class")
    val totalOrganClass: String? = null,
    @SerializedName("_classname")
    val classname: String? = null,
    var endDttm: String = "",
    var startDttm: String = "",
) {
    // The getter passes the stored text through ImageUtils.getHtmlText and then passes that result
    // through it a second time, on every read. The backing field keeps the text exactly as it was
    // set. If a caller assigns the getter's output back, the next read runs that already-processed
    // text through both calls again.
    var goodsName: String = ""
        get() = ImageUtils.getHtmlText(ImageUtils.getHtmlText(field))


    // Falls back to the wide image of the part number and prefixes scheme-less URLs with "https:"
    var imageUrl: String = ""
        get() = if (field.isNullOrEmpty()) ImageUtils.getWideImageUrl(this.partNumber)
        else if (field.startsWith("http")) field else "https:$field"

}
