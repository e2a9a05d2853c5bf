/*
 * Holds one recently viewed product entry; mmRntalPrc has no fixed type and defaults to null,
 * unlike every other field.
 */
package com.alvinor.data.vo

data class RecentViewedProductsResponse(
    val catentryId: Long,
    val productName: String,
    val partNumber: String,
    val dispTypeCd: String,
    val salePrice: Long,
    val mmRntalPrc: Any? = null,
    val hisGubun: String,
    val adultItemFlag: String,
    val settime: String,
    val realIndex: Long
)
