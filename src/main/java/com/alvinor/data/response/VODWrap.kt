/*
 * Pairs an optional product detail with a product id that defaults to empty.
 */
package com.alvinor.data.response

data class VODWrap(
        val productDetail: VODProduct?,
        val productId: String = ""
)
