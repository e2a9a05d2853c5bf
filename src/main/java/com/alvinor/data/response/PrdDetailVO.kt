/*
 * Immutable holder for one product's detail fields, carried as PrdResponse's nullable
 * productDetail.
 */
package com.alvinor.data.response

/**
 * Four fields have no default and must always be passed; the rest default to an empty string or
 * zero.
 */
data class PrdDetailVO(
    val partNumber: String = "",
    val priceofferprice: Int,
    val pricedcprice: Int,
    val itncatentrynm: String = "",
    val saleRate: Int = 0,
    val isTvShopping: String = "",
    val isTvShopPlus: String = "",
    val isHappyDeal: String = "",
    val dispTypeCd: String = "",
    val dlvrPrice: Int = 0, // 배송가격
    val ifiValue: String = "",
    val padValue: Int = 0,
    val catalogId: String? = "",
    val busChnId: String = "",
    val catentryId: String = "",
    val giftBnftList: Any?,
    val styleMngYn: String
)
