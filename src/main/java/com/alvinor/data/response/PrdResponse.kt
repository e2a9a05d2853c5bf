package com.alvinor.data.response

/**
 * 상품상세
 */
data class PrdResponse(
    val productDetail: PrdDetailVO?,
    val espotTitle: String = "",
    val productId: String = ""
)
