/*
 * Wraps a product-detail message's goods list, which stays null when not supplied.
 */
package com.alvinor.data.response

data class NSProductDetailMsg(
    val goods: ArrayList<NSProductGoods>? = null
)
