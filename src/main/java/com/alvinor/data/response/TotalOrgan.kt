/*
 * Carries one broadcast product entry: name, media addresses, times, prices, rates, a type code
 * and string flags, with a default for every property.
 */
package com.alvinor.data.response

/**
 * Of the numeric fields, only dlvrPrice defaults to -1; all the others start at 0.
 */
data class TotalOrgan(
    val goodsName : String = "", // 방송 상품
    val imageUrl : String = "", // 이미지 주소
    val videoUrl : String = "",
    val endDttm: String = "", // 종료 시간
    val time : String = "", // 시간
    val partNumber : String = "", // 상품아이디
    val salePrice : Int = 0, // 판매가격
    val saleRate : Int = 0,
    val price: Int = 0, // 정상가
    val dispTypeCd: String = "", // 상품대분류코드
    val isTvShopping: String = "",
    val isTvShopPlus: String = "",
    val isHappyDeal: String = "",
    val dlvrPrice: Int = -1,
    val ifiValue: String = "",
    val padValue: Int = 0,
    val giftBnftList: Any? = null,
    val busChnId: String = "",
    val mmRntalPrc: Int = 0,
    val pricedcprice: Int = 0,
    val liveYn: String = ""
)
