/*
 * Describes one product entry from a JSON response, covering price and discount amounts, coupon
 * slots 0 to 2, card benefits, delivery terms and broadcast times, for Gson to deserialize. Gson
 * reads each JSON key into the property of the same name. Where the key differs, @SerializedName
 * supplies it, for example "busChnId" becomes busChnID and "image_url" becomes imageURL. The type
 * has no methods of its own. Its data-class equality, copy and toString cover all constructor
 * properties.
 */
package com.alvinor.data.response

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these properties by reflection. Several parameters have no default, so the class has
 * no no-arg constructor, and Gson does not run the "= null" defaults. A key missing from the JSON
 * leaves a String property null and a Long property 0, even though neither type is nullable. Each
 * Any? property receives Gson's generic mapping: an object becomes a map, an array becomes a list,
 * and a number becomes a Double. For example, "saleStat": 3 arrives as 3.0. A Long property such
 * as arsAmt accepts only an integral number, so a value like 1.5 makes parsing fail. "class",
 * "_type" and "_classname" are mapped onto homeThingLiveResponseClass, type and classname.
 */
data class HomLvieCommonData(
    val orderYn: String,
    @SerializedName("busChnId")
    val busChnID: String,
    val arsAmt: Long,
    val cardBnftList: Any? = null,
    val orderItemCount: Long,
    @SerializedName("brandShopUrl")
    val brandShopURL: String,
    @SerializedName("catalogId")
    val catalogID: Any? = null,
    val plusCoupon2EndTime: String,
    @SerializedName("_type")
    val type: String,
    val partNumber: String,
    val isDepartment: String,
    val isTvShopPlus: String,
    val padDcWay: String,
    val defsort: String,
    val lspValue: Long,
    val giftBnftList: Any? = null,
    val dlvRexPnsCalcType: String,
    val latestOrderQty: Long,
    val arsValue: Long,
    @SerializedName("goodsTypeCd")
    val goodsTypeCD: String,
    val padAmt: Long,
    @SerializedName("coBuyId")
    val coBuyID: Any? = null,
    val plusCoupon1EndTime: String,
    val saleStat: Any? = null,
    val costBase: Long,
    val lspAmt: Long,
    val everyCpExcptYn: String,
    val nation: String,
    @SerializedName("brandCd")
    val brandCD: String,
    val discountFlag: String,
    val cpcAmt: Long,
    val creditCardBnftSpr: String,
    val modelName: String,
    val allianceCardBnftSpr: String,
    val priodDlvrYn: String,
    val plusCoupon0EndTime: String,
    val urlParam: String,
    val plusCoupon1Way: String,
    val isHappyDeal: String,
    val sequenceNo: String,
    val creditCardBnft: String,
    val dlvrPrice: Long,
    @SerializedName("goUrl")
    val goURL: String,
    @SerializedName("costTypeCd")
    val costTypeCD: String,
    val designName: String,
    val plusCoupon2OddTime: Long,
    @SerializedName("styleMngYn")
    val styleMNGYn: Any? = null,
    val giftCardWriteFlag: String,
    val installPrice: String,
    val dutyUseDur: Long,
    val giftPackFlag: String,
    val headCopy: Any? = null,
    val priceofferprice: Long,
    @SerializedName("class")
    val homeThingLiveResponseClass: String,
    val brdctYn: String,
    @SerializedName("multiCd")
    val multiCD: Any? = null,
    val cpcValue: Long,
    val applyPrice: Long,
    val company: String,
    @SerializedName("dispTypeCd")
    val dispTypeCD: String,
    val mmRntalPrc: Long,
    val cardChrgdcExcptYn: String,
    val catName: Any? = null,
    @SerializedName("vendorId")
    val vendorID: Long,
    @SerializedName("_classname")
    val classname: String,
    val orderQty: Long,
    val plusCoupon1OddTime: Long,
    @SerializedName("image_url")
    val imageURL: String,
    val brdctSttDtm: String,
    val score: Long,
    @SerializedName("catentryId")
    val catentryID: String,
    val creditCardSalePrice: Long,
    @SerializedName("alliMallGoodsCd")
    val alliMallGoodsCD: Any? = null,
    val padValue: Long,
    val allianceCardBnft: String,
    val vipSalePrice: Long,
    val lspDcWay: String,
    @SerializedName("catGrpId")
    val catGrpID: String,
    val finishDealFlag: String,
    @SerializedName("outgoLocCd")
    val outgoLOCCD: String,
    val plusCoupon0OddTime: Long,
    val arsDcWay: String,
    val deliveryPrice: Long,
    val isShoppingBook: String,
    val plusCoupon2Way: String,
    val creditCardBnftVal: String,
    val allianceCardBnftVal: String,
    val pricedcprice: Long,
    val deliveryInfo: String,
    val saleRate: Long,
    @SerializedName("clickUrl")
    val clickURL: String,
    @SerializedName("brand_kor_nm")
    val brandKorNm: String,
    val lumpsumdcExcptYn: String,
    val earlyMorningDiscountFlag: String,
    val plusCoupon0: Long,
    val plusCoupon1: Long,
    val plusCoupon2: Long,
    val chcChildYn: String,
    val isTvShopping: String,
    @SerializedName("join_cnt")
    val joinCnt: Long,
    val dlvrSaveYn: String,
    val maxItemCountOnOnce: Long,
    val installItemFlag: String,
    val dlvrPriceMsg: String,
    val newMemberBenefit: String,
    val couponList: Any? = null,
    val dlvrWayCd1: String,
    val ifiValue: String,
    val brdctEndDtm: String,
    val goodEvalYn: String,
    val bonusGift: String,
    @SerializedName("okCashbackUrl")
    val okCashbackURL: String,
    val adultItemFlag: String,
    val cpcDcWay: String,
    val prcWaveDisp: String,
    val minCntrbPfRate: Long,
    val itncatentrynm: String,
    val plusCoupon0Way: String
)
