/*
 * Holds one goods entry, whose product info defaults to null.
 */
package com.alvinor.data.response

data class NSProductGoods(
    val info: NSProductInfo? = null
)
